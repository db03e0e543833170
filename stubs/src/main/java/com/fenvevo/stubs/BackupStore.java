package com.fenvevo.stubs;

import com.fenvevo.stubs.StandInAgent.Connection;
import com.fenvevo.stubs.StandInAgent.Database;
import com.fenvevo.stubs.StandInAgent.Refusal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * <p>
 * Title: BackupStore
 * </p>
 * <p>
 * Description:替身代理的备份组、物理备份和恢复（属于替身代理，见 StandInAgent）。
 * 备份把数据库数据目录中的文件复制到 BackupSetPath/备份ID/（Compress 时以gzip压缩），
 * 增量和差异备份只复制自基础备份以来内容有变化的文件，并在该目录写入备份说明 backup.xml。
 * 恢复把备份中的文件放回数据目录（或 FilePath 指定的新路径）。替身代理没有日志可以前滚，
 * 所以 full、backup_point 和 time_point 三种恢复模式都只恢复该备份中的文件。
 * 备份组和备份记录按数据库保存在内存中。
 * </p>
 */
class BackupStore {

	private static final Set<String> OPERATIONS = new HashSet<String>(Arrays.asList(
			"create_backup_group", "update_backup_group", "query_backup_group", "delete_backup_group",
			"backup", "query_backup", "query_path_backup", "delete_backup", "restore"));

	private static final Set<String> RESTORE_MODES = new HashSet<String>(Arrays.asList("full",
			"backup_point", "time_point"));

	/** 备份说明的文件名 */
	private static final String DESCRIPTION_FILE = "backup.xml";

	/** 备份ID → 备份时数据目录中各文件内容的MD5，用于增量和差异备份 */
	private final Map<String, Map<String, String>> snapshots = new HashMap<String, Map<String, String>>();

	private final String oscarVersion;

	BackupStore(String oscarVersion) {
		this.oscarVersion = oscarVersion;
	}

	boolean handles(String operation) {
		return OPERATIONS.contains(operation);
	}

	Document handle(String operation, Element request, Database db, Connection conn)
			throws Refusal, IOException {
		if ("create_backup_group".equals(operation) || "update_backup_group".equals(operation)) {
			if (StandInAgent.text(request, "BackupGroupName") == null) {
				throw new Refusal("备份组名称不能为空");
			}
			Element group = StandInAgent.keep(db.groups, request, db, "BackupGroupID", "备份组");
			return StandInAgent.listReply(operation, Arrays.asList(group));
		}
		if ("query_backup_group".equals(operation)) {
			List<Element> found = new ArrayList<Element>();
			for (Element group : db.groups.values()) {
				if (StandInAgent.matches(group, request, "BackupGroupID")
						&& StandInAgent.matches(group, request, "BackupGroupName")) {
					found.add(group);
				}
			}
			return StandInAgent.listReply(operation, found);
		}
		if ("delete_backup_group".equals(operation)) {
			String id = group(db, StandInAgent.text(request, "BackupGroupID")).elementText("BackupGroupID");
			boolean deleteBackups = Boolean.parseBoolean(StandInAgent.text(request, "DeleteBackup"));
			for (Element backup : new ArrayList<Element>(db.backups.values())) {
				if (id.equals(backup.elementText("BackupGroupID"))) {
					if (deleteBackups) {
						delete(db, backup);
					} else {
						backup.remove(backup.element("BackupGroupID"));
						writeDescription(backup);
					}
				}
			}
			db.groups.remove(id);
			return null;
		}
		if ("backup".equals(operation)) {
			return StandInAgent.listReply(operation, Arrays.asList(backup(db, request, conn)));
		}
		if ("query_backup".equals(operation)) {
			String start = StandInAgent.text(request, "StartTime");
			String finish = StandInAgent.text(request, "FinishTime");
			List<Element> found = new ArrayList<Element>();
			for (Element backup : db.backups.values()) {
				String time = backup.elementText("BackupTime");
				if (StandInAgent.matches(backup, request, "BackupID")
						&& StandInAgent.matches(backup, request, "BackupGroupID")
						&& StandInAgent.matches(backup, request, "BackupSetPath")
						&& StandInAgent.matches(backup, request, "BackupMode")
						&& (start == null || time.compareTo(start) >= 0)
						&& (finish == null || time.compareTo(finish) <= 0)) {
					found.add(backup);
				}
			}
			return StandInAgent.listReply(operation, found);
		}
		if ("query_path_backup".equals(operation)) {
			String path = StandInAgent.text(request, "Path");
			if (path == null || !new File(path).isDirectory()) {
				throw new Refusal("目录不存在：" + path);
			}
			List<Element> found = new ArrayList<Element>();
			findDescriptions(new File(path), found);
			return StandInAgent.listReply(operation, found);
		}
		if ("delete_backup".equals(operation)) {
			delete(db, backup(db, StandInAgent.text(request, "BackupID")));
			return null;
		}
		// restore
		restore(db, request, conn);
		return null;
	}

	/**
	 * 备份数据库的文件，返回备份说明
	 */
	Element backup(Database db, Element request, Connection conn) throws Refusal, IOException {
		String mode = StandInAgent.text(request, "BackupMode");
		String setPath = StandInAgent.text(request, "BackupSetPath");
		String groupId = StandInAgent.text(request, "BackupGroupID");
		if (!"full".equals(mode) && !"incr".equals(mode) && !"diff".equals(mode)) {
			throw new Refusal("不支持的备份模式：" + mode);
		}
		if (setPath == null) {
			throw new Refusal("未指定备份路径");
		}
		if (groupId != null) {
			group(db, groupId);
		}
		// 增量备份以最近的备份为基础，差异备份以最近的完全备份为基础，请求可指定基础备份
		String baseId = StandInAgent.text(request, "BaseBackupID");
		if (!"full".equals(mode) && baseId == null) {
			for (Element backup : db.backups.values()) {
				if ("incr".equals(mode) || "full".equals(backup.elementText("BackupMode"))) {
					baseId = backup.elementText("BackupID");
				}
			}
		}
		Map<String, String> base = new HashMap<String, String>();
		if (!"full".equals(mode) && baseId != null) {
			base = snapshots.get(backup(db, baseId).elementText("BackupID"));
		}

		String id = StandInAgent.newId();
		boolean compress = Boolean.parseBoolean(StandInAgent.text(request, "Compress"));
		File folder = new File(setPath, id);
		if (!folder.mkdirs()) {
			throw new Refusal("不能建立备份目录：" + folder);
		}
		Element backup = DocumentHelper.createElement("Object");
		backup.addElement("DatabaseName").setText(db.name);
		backup.addElement("BackupID").setText(id);
		backup.addElement("BackupTime").setText(StandInAgent.now());
		backup.addElement("OscarVersion").setText(oscarVersion);
		for (String field : new String[] { "BackupDesc", "BackupMode", "BackupGroupID", "BackupSetPath",
				"Compress", "ManualDelete", "EquipType", "EquipServer" }) {
			if (StandInAgent.text(request, field) != null) {
				backup.addElement(field).setText(StandInAgent.text(request, field));
			}
		}
		if (!"full".equals(mode) && baseId != null) {
			backup.addElement("BaseBackupID").setText(baseId);
		}

		File[] files = db.dataDir.listFiles();
		Arrays.sort(files);
		Map<String, String> snapshot = new HashMap<String, String>();
		List<File> changed = new ArrayList<File>();
		for (File file : files) {
			if (file.isFile()) {
				snapshot.put(file.getName(), checksum(file));
				if (!snapshot.get(file.getName()).equals(base.get(file.getName()))) {
					changed.add(file);
				}
			}
		}
		for (int i = 0; i < changed.size(); i++) {
			File file = changed.get(i);
			conn.progress(i * 100 / changed.size(), "备份文件：" + file.getName());
			copy(file, new File(folder, file.getName() + (compress ? ".gz" : "")), compress, false);
			Element fileDesc = backup.addElement("FileDesc");
			fileDesc.addElement("FileObjId").setText(String.valueOf(i + 1));
			fileDesc.addElement("PathName").setText(file.getAbsolutePath());
			fileDesc.addElement("FileSize").setText(String.valueOf(file.length()));
			fileDesc.addElement("FileType").setText(fileType(file.getName()));
		}
		backup.addElement("FileCount").setText(String.valueOf(changed.size()));
		writeDescription(backup);
		db.backups.put(id, backup);
		snapshots.put(id, snapshot);
		return backup;
	}

	/**
	 * 删除组中的备份，只保留最新的 retain 份
	 */
	void deleteOldBackups(Database db, String groupId, int retain) throws IOException {
		List<Element> inGroup = new ArrayList<Element>();
		for (Element backup : db.backups.values()) {
			if (groupId.equals(backup.elementText("BackupGroupID"))) {
				inGroup.add(backup);
			}
		}
		for (int i = 0; i < inGroup.size() - retain; i++) {
			delete(db, inGroup.get(i));
		}
	}

	/**
	 * 把备份中的文件放回数据目录，FilePath 的 oldpath 为原文件全路径时放到 newpath
	 */
	private void restore(Database db, Element request, Connection conn) throws Refusal, IOException {
		Element backup = backup(db, StandInAgent.text(request, "BackupID"));
		String mode = StandInAgent.text(request, "RestoreMode");
		if (!RESTORE_MODES.contains(mode)) {
			throw new Refusal("不支持的恢复模式：" + mode);
		}
		Map<String, String> newPaths = new HashMap<String, String>();
		Element fileList = request.element("FileList");
		if (fileList != null) {
			for (Element filePath : fileList.elements("FilePath")) {
				newPaths.put(filePath.attributeValue("oldpath"), filePath.attributeValue("newpath"));
			}
		}
		boolean compress = Boolean.parseBoolean(backup.elementText("Compress"));
		List<Element> fileDescs = backup.elements("FileDesc");
		for (int i = 0; i < fileDescs.size(); i++) {
			String pathName = fileDescs.get(i).elementText("PathName");
			String target = newPaths.containsKey(pathName) ? newPaths.get(pathName) : pathName;
			conn.progress(i * 100 / fileDescs.size(), "恢复文件：" + target);
			String name = new File(pathName).getName() + (compress ? ".gz" : "");
			copy(new File(folder(backup), name), new File(target), false, compress);
		}
	}

	private void delete(Database db, Element backup) {
		File folder = folder(backup);
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		folder.delete();
		db.backups.remove(backup.elementText("BackupID"));
		snapshots.remove(backup.elementText("BackupID"));
	}

	private static Element group(Database db, String id) throws Refusal {
		return StandInAgent.find(db.groups, id, "备份组");
	}

	private static Element backup(Database db, String id) throws Refusal {
		return StandInAgent.find(db.backups, id, "备份");
	}

	private static File folder(Element backup) {
		return new File(backup.elementText("BackupSetPath"), backup.elementText("BackupID"));
	}

	private static void writeDescription(Element backup) throws IOException {
		OutputStream out = new FileOutputStream(new File(folder(backup), DESCRIPTION_FILE));
		try {
			out.write(DocumentHelper.createDocument(backup.createCopy()).asXML().getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/**
	 * 在目录及其子目录中找出备份说明
	 */
	private static void findDescriptions(File dir, List<Element> found) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				findDescriptions(file, found);
			} else if (DESCRIPTION_FILE.equals(file.getName())) {
				try {
					found.add(new SAXReader().read(file).getRootElement());
				} catch (DocumentException ex) {
					System.out.println("[agent] 无法读取备份说明 " + file + "：" + ex.getMessage());
				}
			}
		}
	}

	private static String fileType(String name) {
		if (name.endsWith(".ctl")) {
			return "ctrl_file";
		}
		return name.endsWith(".log") ? "log_file" : "data_file";
	}

	private static String checksum(File file) throws IOException {
		return StandInAgent.md5(Files.readAllBytes(file.toPath()));
	}

	/**
	 * 复制文件，可以在写入时压缩或在读取时解压
	 */
	private static void copy(File from, File to, boolean zip, boolean unzip) throws IOException {
		File parent = to.getAbsoluteFile().getParentFile();
		parent.mkdirs();
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try {
			if (unzip) {
				in = new GZIPInputStream(in);
			}
			if (zip) {
				out = new GZIPOutputStream(out);
			}
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
