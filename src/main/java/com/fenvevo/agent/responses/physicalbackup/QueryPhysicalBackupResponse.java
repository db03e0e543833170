/*
 * Turns the agent's physical-backup query reply into a list of PhysicalBackup entities, each with
 * its own list of PhysicalBackupFile entries built from its FileDesc children. Each PathName is
 * split into a file name and a directory path, and the FileType text is mapped to a numeric type.
 * When a backup carries a group ID, the matching BackupGroup is fetched through AgentUtil on the
 * protocol's agent connection, which adds one extra lookup for each such backup. The method
 * returns null when there is no List element or it has no Object children.
 */
package com.fenvevo.agent.responses.physicalbackup;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.agent.AgentUtil;
import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.entity.physicalbackup.PhysicalBackup;
import com.fenvevo.entity.physicalbackup.PhysicalBackupFile;
import com.fenvevo.exception.agent.AgentException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <b>功能</b>：物理备份集查询命令响应<br/>
 */
public class QueryPhysicalBackupResponse extends AbstractResponse {

	@Override
	public List parse(AgentProtocol protocol, Document document) throws AgentException {
		List<PhysicalBackup> resultList = null;
		Element root = document.getRootElement();
		Element listElement = root.element("List");
		if (listElement != null) {
			List objectList = listElement.elements("Object");
			if (objectList != null && objectList.size() > 0) {
				resultList = new ArrayList<PhysicalBackup>();
				Element objectElement = null;
				PhysicalBackup backup = null;
				BackupGroup backupGroup = null;
				List<PhysicalBackupFile> fileList = null;
				// These locals are declared outside the loop and overwritten for every Object, so
				// none of these initial values reaches an entity.
				String dbName = "";
				String id = "";
				String backupInfoId = "";
				String description = "";
				String mode = "";
				String backupGroupId = "";
				String path = "";
				String compress = "TRUE";
				String manualDelete = "";
				String backupLsn = "";
				String dbServerVersion = "";
				String backupTimeStr = "";
				Iterator it = objectList.iterator();
				while (it.hasNext()) {
					objectElement = (Element) it.next();
					// A new list is created for every backup so that backups never share file
					// entries.
					fileList = new ArrayList<PhysicalBackupFile>();
					// 基本信息
					dbName = objectElement.elementTextTrim("DatabaseName");
					id = objectElement.elementTextTrim("BackupID");
					description = objectElement.elementTextTrim("BackupDesc");
					mode = objectElement.elementTextTrim("BackupMode");
					path = objectElement.elementTextTrim("BackupSetPath");
					compress = objectElement.elementTextTrim("Compress");
					backupTimeStr = objectElement.elementTextTrim("BackupTime");
					dbServerVersion = objectElement.elementTextTrim("OscarVersion");
					manualDelete = objectElement.elementTextTrim("ManualDelete");
					// 附加信息
					backupInfoId = objectElement.elementTextTrim("BackupInfoID");
					backupGroupId = objectElement.elementTextTrim("BackupGroupID");
					backupLsn = objectElement.elementTextTrim("BackupLsn");
					// 文件描述列表
					List fileDescList = objectElement.elements("FileDesc");
					String fileId = ""; // 文件ID
					String fileIndexId = ""; // 文件描述区ID
					String fileName = ""; // 文件名
					String filePath = ""; // 文件路径
					String serverFileName = ""; // PathName返回的文件全路径
					String fileSize = "0"; // 文件大小
					String fileType = ""; // 文件类型：ctrl_file-控制文件；data_file-数据文件；log_file-日志文件；arch_file-日志归档
					Element fileDescElement = null;
					PhysicalBackupFile backupFile = null;
					Iterator fileIt = fileDescList.iterator();
					while (fileIt.hasNext()) {
						fileDescElement = (Element) fileIt.next();
						// 每个文件重新取名称和路径，不沿用上一个文件的
						fileName = "";
						filePath = "";
						fileId = fileDescElement.elementTextTrim("FileObjId");
						fileIndexId = fileDescElement.elementTextTrim("IndexObjId");
						serverFileName = fileDescElement.elementTextTrim("PathName");
						fileSize = fileDescElement.elementTextTrim("FileSize");
						fileType = fileDescElement.elementTextTrim("FileType");
						// 拆分server端返回的文件全路径
						if (serverFileName != null && serverFileName.length() > 0) {
							// The later of the last '/' and the last '\' is used, so both
							// separator styles work. For example, "/data/bk/f1.dbf" gives index 8,
							// name "f1.dbf" and path "/data/bk/".
							int separatorIndex = serverFileName.lastIndexOf("/");
							int backslashIndex = serverFileName.lastIndexOf("\\");
							if (backslashIndex > separatorIndex) {
								separatorIndex = backslashIndex;
							}
							// A PathName that ends in a separator, or that has none, leaves both
							// name and path empty.
							if (separatorIndex >= 0 && separatorIndex < serverFileName.length() - 1) {
								fileName = serverFileName.substring(separatorIndex + 1);
								filePath = serverFileName.substring(0, separatorIndex + 1);
							}
						}
						backupFile = new PhysicalBackupFile();
						// Control, data, log and archive files map to types 10, 11, 12 and 13, and
						// any other text maps to -1.
						if (fileType.equals("ctrl_file")) {
							backupFile.setType(10);
						} else if (fileType.equals("data_file")) {
							backupFile.setType(11);
						} else if (fileType.equals("log_file")) {
							backupFile.setType(12);
						} else if (fileType.equals("arch_file")) {
							backupFile.setType(13);
							// For an archive entry the whole PathName becomes the directory path,
							// with a '/' appended unless it already ends in a separator, so
							// "/arch" becomes "/arch/" and the name stays empty.
							fileName = "";
							if (serverFileName != null && !serverFileName.endsWith("/") && !serverFileName.endsWith("\\")) {
								serverFileName += "/";
							}
							filePath = serverFileName;
						} else {
							backupFile.setType(-1);
						}
						backupFile.setId(fileId);
						backupFile.setIndexId(fileIndexId);
						backupFile.setName(fileName);
						backupFile.setPath(filePath);
						// FileSize must be a decimal long, otherwise Long.valueOf throws
						// NumberFormatException.
						backupFile.setSize(Long.valueOf(fileSize));
						fileList.add(backupFile);
					}
					backup = new PhysicalBackup();
					backup.setDbName(dbName);
					backup.setId(id);
					backup.setBackupInfoId(backupInfoId);
					backup.setDescription(description);
					// Full is the default, and only "incr" or "diff" override it, so a missing or
					// unknown mode is treated as a full backup.
					backup.setBackupMode(PhysicalBackup.MODE_FULL);
					backup.setDbServerVersion(dbServerVersion);
					if ("incr".equals(mode)) {
						backup.setBackupMode(PhysicalBackup.MODE_INCR);
					} else if ("diff".equals(mode)) {
						backup.setBackupMode(PhysicalBackup.MODE_DIFF);
					}
					if (backupGroupId != null && backupGroupId.length() > 0) {
						// The group is fetched only for a non-empty ID, otherwise the backup keeps
						// whatever group PhysicalBackup starts with.
						backupGroup = AgentUtil.getBackupGroupById(protocol.getAgentConnection(), backupGroupId);
						backup.setBackupGroup(backupGroup);
					}
					backup.setBackupPath(path);
					if (compress != null && compress.length() > 0) {
						// Compress and ManualDelete are applied only when present, and
						// Boolean.valueOf yields true only for "true" in any case.
						backup.setCompress(Boolean.valueOf(compress));
					}
					if (manualDelete != null && manualDelete.length() > 0) {
						backup.setManualDelete(Boolean.valueOf(manualDelete));
					}
					backup.setBackupLsn(backupLsn);
					backup.setBackupDate(AgentProtocolParser.dateToSystem(backupTimeStr));
					backup.setBackupFileList(fileList);
					resultList.add(backup);
				}
				return resultList;
			}
		}
		return resultList;
	}

}
