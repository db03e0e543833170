package com.fenvevo.stubs;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * <p>
 * Title: StandInAgent
 * </p>
 * <p>
 * Description:替身代理。代替Oscar数据库服务器上的代理（TCP 7712端口，长度前缀的XML报文），
 * 真实的代理在本机无法取得。按本库发送和读取的内容写成（见 ../shared/agent-protocol.md），
 * 在本机上真实地完成工作：登录校验密码，列出本机的目录，执行操作系统脚本，复制、压缩和恢复数据库的文件。
 * 没有数据库引擎：SQL脚本任务不执行。SMTP设置、修改后的密码、任务、计划、备份组和备份记录只保存在内存中，
 * 重启后丢失（备份文件和备份说明留在磁盘上）。
 * </p>
 * <p>
 * 用法：java com.fenvevo.stubs.StandInAgent agent.properties
 * </p>
 */
public class StandInAgent {

	/** 代理端口，与客户端 AgentSocket 相同 */
	public static final int PORT = 7712;

	/** 密码加盐，与客户端登录时相同 */
	static final String SALT = "szoscar55bjsasc";

	/** 代理返回的错误代码 */
	static final String ERROR_CODE = "Oscar_Agent_Refused";

	private final int majorVersion;
	private final int minorVersion;
	private final int revisionVersion;
	private final String oscarVersion;

	/** 数据库名 → 数据库 */
	private final Map<String, Database> databases = new LinkedHashMap<String, Database>();

	/** 用户名 → md5(md5(密码) + SALT) */
	private final Map<String, String> passwordHashes = new HashMap<String, String>();

	/** 用户名 → 该用户最近一次 query_seed 得到的种子 */
	private final Map<String, String> userSeeds = new HashMap<String, String>();

	/** SMTP设置，首次更新之前为null */
	private Element smtp;

	private final BackupStore backupStore;

	private final ScheduleStore scheduleStore;

	private final Set<Socket> openConnections = new HashSet<Socket>();

	private ServerSocket serverSocket;

	private Thread acceptThread;

	private int connectionCount = 0;

	private static final SecureRandom RANDOM = new SecureRandom();

	private static int lastId = 0;

	/**
	 * 读取设置文件。相对目录以设置文件所在目录为准。
	 */
	private StandInAgent(File propertiesFile) throws IOException {
		Properties props = new Properties();
		InputStream in = new FileInputStream(propertiesFile);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		File baseDir = propertiesFile.getAbsoluteFile().getParentFile();
		String[] version = props.getProperty("agent.version", "2.0.0").split("\\.");
		majorVersion = Integer.parseInt(version[0]);
		minorVersion = Integer.parseInt(version[1]);
		revisionVersion = Integer.parseInt(version[2]);
		oscarVersion = props.getProperty("oscar.version");
		backupStore = new BackupStore(oscarVersion);
		scheduleStore = new ScheduleStore(backupStore);
		for (String name : list(props, "databases")) {
			String prefix = "database." + name + ".";
			File dataDir = new File(props.getProperty(prefix + "dataDir"));
			if (!dataDir.isAbsolute()) {
				dataDir = new File(baseDir, dataDir.getPath());
			}
			databases.put(name, new Database(name, dataDir,
					props.getProperty(prefix + "default", "FALSE"),
					props.getProperty(prefix + "archiveLog", "FALSE"),
					props.getProperty(prefix + "runState", "service_running")));
		}
		for (String user : list(props, "users")) {
			String password = props.getProperty("user." + user + ".password");
			passwordHashes.put(user, md5(md5(password) + SALT));
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("用法: java com.fenvevo.stubs.StandInAgent agent.properties");
			System.exit(2);
		}
		StandInAgent agent = start(new File(args[0]));
		System.out.println("替身代理在 127.0.0.1:" + PORT + " 上监听，数据库: " + agent.databases.keySet());
		agent.acceptThread.join();
	}

	/**
	 * 按设置文件启动替身代理，在 127.0.0.1:7712 上监听，每个连接一个线程。
	 */
	public static StandInAgent start(File propertiesFile) throws IOException {
		final StandInAgent agent = new StandInAgent(propertiesFile);
		agent.serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		agent.acceptThread = new Thread(new Runnable() {
			public void run() {
				agent.acceptLoop();
			}
		}, "stand-in-agent");
		agent.acceptThread.setDaemon(true);
		agent.acceptThread.start();
		return agent;
	}

	/**
	 * 当前打开的客户端连接数
	 */
	public synchronized int getOpenConnectionCount() {
		return openConnections.size();
	}

	private void acceptLoop() {
		while (true) {
			try {
				Socket socket = serverSocket.accept();
				Connection connection;
				synchronized (this) {
					openConnections.add(socket);
					connection = new Connection(socket, ++connectionCount);
				}
				Thread thread = new Thread(connection, "stand-in-agent-" + connection.number);
				thread.setDaemon(true);
				thread.start();
			} catch (IOException ex) {
				return;
			}
		}
	}

	/**
	 * 处理一个请求。需要返回数据时返回数据报文，否则返回null。
	 */
	private Document handle(Connection conn, String operation, Element request) throws Refusal, IOException {
		if ("connect_agent".equals(operation)) {
			return conn.connectAgent(request);
		}
		if ("authenticate".equals(operation)) {
			return conn.authenticate(request);
		}
		if (!conn.loggedIn) {
			throw new Refusal("尚未登录，不能执行操作：" + operation);
		}
		if ("query_current_time".equals(operation)) {
			Document reply = message(operation);
			reply.getRootElement().addElement("CurrentTime").setText(now());
			return reply;
		}
		if ("query_database".equals(operation)) {
			Document reply = message(operation);
			Element list = reply.getRootElement().addElement("List");
			for (Database db : databases.values()) {
				db.describe(list.addElement("Object"));
			}
			return reply;
		}
		if ("query_database_info".equals(operation)) {
			String name = text(request, "DatabaseName");
			Database db = databases.get(name == null ? conn.database.name : name);
			Document reply = message(operation);
			Element object = reply.getRootElement().addElement("Object");
			object.addElement("IsExist").setText(db == null ? "FALSE" : "TRUE");
			if (db != null) {
				db.describe(object);
			}
			return reply;
		}
		if ("query_path".equals(operation)) {
			return queryPath(text(request, "Path"));
		}
		if ("query_smtp".equals(operation)) {
			Document reply = message(operation);
			if (smtp != null) {
				reply.getRootElement().add(smtp.createCopy());
			}
			return reply;
		}
		if ("update_smtp".equals(operation)) {
			String id = text(request, "SmtpID");
			if (id == null) {
				id = smtp == null ? newId() : smtp.elementText("SmtpID");
			}
			smtp = objectOf(request);
			setField(smtp, "SmtpID", id);
			setField(smtp, "ModifyTime", now());
			Document reply = message(operation);
			reply.getRootElement().add(smtp.createCopy());
			return reply;
		}
		if ("query_seed".equals(operation)) {
			return conn.querySeed();
		}
		if ("change_password".equals(operation)) {
			return conn.changePassword(request);
		}
		Database db = databases.get(text(request, "DatabaseName"));
		if (db == null) {
			db = conn.database;
		}
		if (scheduleStore.handles(operation)) {
			return scheduleStore.handle(operation, request, db, conn);
		}
		if (backupStore.handles(operation)) {
			return backupStore.handle(operation, request, db, conn);
		}
		throw new Refusal("替身代理不支持此操作：" + operation);
	}

	/**
	 * 列出本机目录下的文件和子目录
	 */
	private Document queryPath(String path) throws Refusal {
		File dir = new File(path == null ? "/" : path);
		File[] entries = dir.listFiles();
		if (!dir.isDirectory() || entries == null) {
			throw new Refusal("目录不存在或不可读：" + path);
		}
		Arrays.sort(entries);
		Document reply = message("query_path");
		Element list = reply.getRootElement().addElement("List");
		String freeSpace = String.valueOf(dir.getUsableSpace());
		for (File entry : entries) {
			Element pathName = list.addElement("Object").addElement("PathName");
			pathName.setText(entry.getName());
			pathName.addAttribute("isfile", entry.isFile() ? "TRUE" : "FALSE");
			pathName.addAttribute("freespace", freeSpace);
		}
		return reply;
	}

	/**
	 * 一个客户端连接：登录状态和收发报文
	 */
	class Connection implements Runnable {
		private final Socket socket;
		private final int number;
		private DataInputStream in;
		private OutputStream out;
		private String user = "";
		private Database database;
		private String seed;
		private boolean loggedIn = false;

		Connection(Socket socket, int number) {
			this.socket = socket;
			this.number = number;
		}

		public void run() {
			try {
				in = new DataInputStream(socket.getInputStream());
				out = socket.getOutputStream();
				while (true) {
					Element request = receive().getRootElement();
					String operation = text(request, "Operation");
					System.out.println("[agent #" + number + " " + user + "@"
							+ (database == null ? "-" : database.name) + "] " + operation);
					try {
						Document reply;
						synchronized (StandInAgent.this) {
							reply = handle(this, operation, request);
						}
						if (reply != null) {
							send(reply);
						}
						if (!"connect_agent".equals(operation) && !"query_seed".equals(operation)) {
							send(message("agent_ready"));
						}
					} catch (Refusal ex) {
						Document error = message("error");
						error.getRootElement().addElement("Code").setText(ERROR_CODE);
						error.getRootElement().addElement("Info").setText(ex.getMessage());
						send(error);
					}
				}
			} catch (EOFException ex) {
				// 客户端关闭了连接
			} catch (IOException ex) {
				System.out.println("[agent #" + number + "] " + ex);
			} catch (DocumentException ex) {
				System.out.println("[agent #" + number + "] " + ex);
			} finally {
				synchronized (StandInAgent.this) {
					openConnections.remove(socket);
				}
				try {
					socket.close();
				} catch (IOException ex) {
					// 已关闭
				}
			}
		}

		/**
		 * 读取一个报文：4字节大端长度（含自身），然后是UTF-8的XML
		 */
		private Document receive() throws IOException, DocumentException {
			int length = in.readInt();
			byte[] bytes = new byte[length - 4];
			in.readFully(bytes);
			return DocumentHelper.parseText(new String(bytes, "UTF-8"));
		}

		void send(Document document) throws IOException {
			byte[] bytes = document.asXML().getBytes("UTF-8");
			byte[] length = BigInteger.valueOf(bytes.length + 4).toByteArray();
			byte[] head = new byte[4];
			System.arraycopy(length, 0, head, 4 - length.length, length.length);
			out.write(head);
			out.write(bytes);
			out.flush();
		}

		/**
		 * 发送进度报文
		 */
		void progress(int percent, String info) throws IOException {
			Document process = message("process");
			process.getRootElement().addElement("Percent").setText(String.valueOf(percent));
			process.getRootElement().addElement("Info").setText(info);
			send(process);
		}

		/**
		 * connect_agent：返回版本和种子，操作系统认证(os)无需密码
		 */
		Document connectAgent(Element request) throws Refusal, IOException {
			String dbName = text(request, "DatabaseName");
			database = databases.get(dbName);
			if (database == null) {
				throw new Refusal("数据库不存在：" + dbName);
			}
			user = request.elementTextTrim("UserName");
			Document version = message("version");
			Element root = version.getRootElement();
			root.addElement("MajorVersion").setText(String.valueOf(majorVersion));
			root.addElement("MinorVersion").setText(String.valueOf(minorVersion));
			root.addElement("RevisionVersion").setText(String.valueOf(revisionVersion));
			root.addElement("OscarVersion").setText(oscarVersion);
			send(version);
			seed = newSeed();
			loggedIn = "os".equals(text(request, "Auth"));
			Document reply = message("seed");
			reply.getRootElement().addElement("Seed").setText(seed);
			return reply;
		}

		/**
		 * authenticate：Password = md5(md5(md5(密码) + SALT) + 种子)
		 */
		Document authenticate(Element request) throws Refusal {
			String hash = passwordHashes.get(user);
			if (seed == null || hash == null || !md5(hash + seed).equals(text(request, "Password"))) {
				throw new Refusal("用户名或密码错误：" + user);
			}
			loggedIn = true;
			return null;
		}

		/**
		 * change_password：旧密码以该用户最近一次 query_seed 的种子校验
		 */
		Document changePassword(Element request) throws Refusal {
			String target = text(request, "UserName");
			if (target == null) {
				target = user;
			}
			String hash = passwordHashes.get(target);
			String lastSeed = userSeeds.remove(user);
			if (hash == null || lastSeed == null
					|| !md5(hash + lastSeed).equals(text(request, "OldPassword"))) {
				throw new Refusal("旧密码错误，密码未修改：" + target);
			}
			passwordHashes.put(target, text(request, "NewPassword"));
			return null;
		}

		/**
		 * query_seed：新的种子，只返回种子报文
		 */
		Document querySeed() {
			String newSeed = newSeed();
			userSeeds.put(user, newSeed);
			Document reply = message("seed");
			reply.getRootElement().addElement("Seed").setText(newSeed);
			return reply;
		}
	}

	/**
	 * 代理拒绝请求，以 error 报文返回
	 */
	static class Refusal extends Exception {
		Refusal(String info) {
			super(info);
		}
	}

	/**
	 * 代理所服务的数据库
	 */
	static class Database {
		final String name;
		final File dataDir;
		private final String isDefault;
		private final String archiveLog;
		private final String runState;
		/** 任务ID → 任务 */
		final Map<String, Element> tasks = new LinkedHashMap<String, Element>();
		/** 计划ID → 计划 */
		final Map<String, Element> plans = new LinkedHashMap<String, Element>();
		/** 备份组ID → 备份组 */
		final Map<String, Element> groups = new LinkedHashMap<String, Element>();
		/** 备份ID → 备份说明，按备份的先后 */
		final Map<String, Element> backups = new LinkedHashMap<String, Element>();

		Database(String name, File dataDir, String isDefault, String archiveLog, String runState) {
			this.name = name;
			this.dataDir = dataDir;
			this.isDefault = isDefault;
			this.archiveLog = archiveLog;
			this.runState = runState;
		}

		void describe(Element object) {
			object.addElement("DatabaseName").setText(name);
			object.addElement("IsDefaultDB").setText(isDefault);
			object.addElement("ArchiveLog").setText(archiveLog);
			object.addElement("RunState").setText(runState);
		}
	}

	/**
	 * 新建报文：&lt;root&gt;&lt;ResultType&gt;type&lt;/ResultType&gt;&lt;/root&gt;
	 */
	static Document message(String resultType) {
		Document document = DocumentHelper.createDocument();
		document.addElement("root").addElement("ResultType").setText(resultType);
		return document;
	}

	/**
	 * 新建列表报文：&lt;List&gt; 中是各对象的副本
	 */
	static Document listReply(String resultType, Collection<Element> objects) {
		Document reply = message(resultType);
		Element list = reply.getRootElement().addElement("List");
		for (Element object : objects) {
			list.add(object.createCopy());
		}
		return reply;
	}

	/**
	 * 以请求的字段建立对象：复制请求，去掉 Operation
	 */
	static Element objectOf(Element request) {
		Element object = request.createCopy("Object");
		object.remove(object.element("Operation"));
		return object;
	}

	/**
	 * 保存新建或修改的对象：请求的字段，加上数据库名、ID和修改时间。
	 * 请求中没有ID时新建，由代理分配ID；有ID时修改，对象必须已存在。
	 */
	static Element keep(Map<String, Element> objects, Element request, Database db, String idField,
			String what) throws Refusal {
		String id = text(request, idField);
		if (id == null) {
			id = newId();
		} else {
			find(objects, id, what);
		}
		Element object = objectOf(request);
		setField(object, "DatabaseName", db.name);
		setField(object, idField, id);
		setField(object, "ModifyTime", now());
		objects.put(id, object);
		return object;
	}

	/**
	 * 按ID取得对象，不存在时拒绝
	 */
	static Element find(Map<String, Element> objects, String id, String what) throws Refusal {
		Element object = objects.get(id);
		if (object == null) {
			throw new Refusal(what + "不存在：" + id);
		}
		return object;
	}

	/**
	 * 设置对象的字段，没有时添加
	 */
	static void setField(Element object, String name, String value) {
		Element field = object.element(name);
		if (field == null) {
			field = object.addElement(name);
		}
		field.setText(value);
	}

	/**
	 * 字段的文字，没有或为空时返回null
	 */
	static String text(Element element, String name) {
		String value = element.elementTextTrim(name);
		return value == null || value.length() == 0 ? null : value;
	}

	/**
	 * 对象的某字段等于请求中同名的条件，或请求中没有此条件
	 */
	static boolean matches(Element object, Element request, String name) {
		String wanted = text(request, name);
		return wanted == null || wanted.equals(text(object, name));
	}

	static String now() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	}

	static synchronized String newId() {
		return String.valueOf(++lastId);
	}

	private static String newSeed() {
		return new BigInteger(64, RANDOM).toString(16);
	}

	static String md5(String text) {
		return md5(text.getBytes(Charset.forName("UTF-8")));
	}

	static String md5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static String[] list(Properties props, String key) {
		String value = props.getProperty(key, "").trim();
		return value.length() == 0 ? new String[0] : value.split("\\s*,\\s*");
	}
}
