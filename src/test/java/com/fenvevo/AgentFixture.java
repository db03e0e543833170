/*
 * Starts one agent per test JVM through StandInAgent.start, with a temporary directory that holds
 * a generated agent.properties, an OSRDB directory copied from stubs/data/OSRDB and an empty
 * ARCHDB directory. agent() creates this setup lazily, and dataDir() and every open(...) call it
 * first, so whichever runs first pays the setup cost. Subclasses get a static SYSDBA session
 * opened before their first test and a factory closed after their last. cause and rootMessage walk
 * exception chains for assertions.
 */
package com.fenvevo;

import com.fenvevo.exception.session.SessionException;
import com.fenvevo.param.environment.ConnectOscarParam;
import com.fenvevo.session.OscarSession;
import com.fenvevo.session.SessionFactory;
import com.fenvevo.stubs.StandInAgent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * 测试用：在本测试JVM中启动一次替身代理，使用临时的设置文件和数据目录（复制自 stubs/data/OSRDB）；
 * 继承本类的测试类在开始时以 SYSDBA 打开会话，结束时关闭
 */
public class AgentFixture {

	/**
	 * Static fields, so every test in a subclass shares one factory and one session, and later
	 * test classes replace them.
	 */
	protected static SessionFactory factory;
	protected static OscarSession session;

	@BeforeClass
	public static void openSession() throws Exception {
		// open() starts the agent if needed before it connects, so no test class has to start it
		// itself.
		factory = open();
		session = factory.getSession();
	}

	@AfterClass
	public static void closeSession() throws Exception {
		factory.close();
	}

	public static final String OSCAR_VERSION = "Oscar 7.0.8 (test)";

	private static StandInAgent agent;

	private static File dataDir;

	/**
	 * synchronized together with the null check, so the setup runs only once even if several
	 * threads call agent() at once.
	 */
	public static synchronized StandInAgent agent() throws IOException {
		if (agent == null) {
			File base = Files.createTempDirectory("stand-in-agent").toFile();
			dataDir = new File(base, "OSRDB");
			dataDir.mkdirs();
			// This relative path resolves against the working directory, so the tests must run
			// from the project root for listFiles to find the source files.
			for (File file : new File("stubs/data/OSRDB").listFiles()) {
				Files.copy(file.toPath(), new File(dataDir, file.getName()).toPath());
			}
			new File(base, "ARCHDB").mkdirs();
			FileWriter writer = new FileWriter(new File(base, "agent.properties"));
			// Declares OSCAR_VERSION as the Oscar version, OSRDB as the default database over the
			// copied files, and ARCHDB with archive logging in the stopped state. It also declares
			// two users; the SYSDBA password written here must match the one that open() passes.
			writer.write("agent.version=2.0.0\noscar.version=" + OSCAR_VERSION + "\n"
					+ "databases=OSRDB, ARCHDB\n"
					+ "database.OSRDB.dataDir=OSRDB\ndatabase.OSRDB.default=TRUE\n"
					+ "database.ARCHDB.dataDir=ARCHDB\ndatabase.ARCHDB.archiveLog=TRUE\n"
					+ "database.ARCHDB.runState=service_stopped\n"
					+ "users=SYSDBA, TESTER\nuser.SYSDBA.password=szoscar\nuser.TESTER.password=tester1\n");
			writer.close();
			agent = StandInAgent.start(new File(base, "agent.properties"));
		}
		return agent;
	}

	/**
	 * OSRDB 的临时数据目录
	 */
	public static File dataDir() throws IOException {
		agent();
		return dataDir;
	}

	/**
	 * agent() is called first so that the connection always finds the agent listening.
	 */
	public static SessionFactory open(String dbName, int auth, String user, String password)
			throws IOException, SessionException {
		agent();
		return new SessionFactory(new ConnectOscarParam("127.0.0.1", 7712, dbName, null, auth, user,
				password, null, null));
	}

	public static SessionFactory open() throws IOException, SessionException {
		return open("OSRDB", ConnectOscarParam.AUTH_OSCAR, "SYSDBA", "szoscar");
	}

	/**
	 * 异常链中第一个此类的异常
	 */
	public static <T extends Throwable> T cause(Throwable th, Class<T> type) {
		// Stops at the first throwable that type accepts. If none matches, th ends as null and
		// type.cast(null) returns null.
		while (th != null && !type.isInstance(th)) {
			th = th.getCause();
		}
		return type.cast(th);
	}

	/**
	 * 异常链最底层的信息
	 */
	public static String rootMessage(Throwable th) {
		// th must not be null. The result is the message of the deepest cause, which may itself be
		// null.
		while (th.getCause() != null) {
			th = th.getCause();
		}
		return th.getMessage();
	}
}
