package com.fenvevo.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvevo.AgentFixture;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.entity.server.OscarDatabase;
import com.fenvevo.entity.server.ServerDir;
import com.fenvevo.entity.server.SslInfo;
import com.fenvevo.exception.server.ConnectionException;
import com.fenvevo.exception.session.SessionException;
import com.fenvevo.param.agent.ConnectAgentParam;
import com.fenvevo.param.environment.ConnectOscarParam;
import com.fenvevo.param.server.QueryDbStatusParam;
import com.fenvevo.param.server.QueryServerDirParam;
import com.fenvevo.param.server.SmtpPropertiesParam;
import com.fenvevo.param.server.UpdatePasswordParam;
import com.fenvevo.server.FactoryParam;
import com.fenvevo.server.OscarConnectionManager;
import com.fenvevo.stubs.StandInAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * 会话和服务器的工作（jobs 1-6），经 SessionFactory / OscarSession.executeOperation 对替身代理执行
 */
public class SessionJobsTest extends AgentFixture {

	@Test
	public void sessionsLogInByPasswordOrOsTrustAndCloseTheirConnections() throws Exception {
		StandInAgent agent = AgentFixture.agent();
		// The agent's open-connection count is taken first, so every later check is relative to
		// whatever other tests left open.
		int before = agent.getOpenConnectionCount();
		SessionFactory byPassword = AgentFixture.open();
		assertNotNull(byPassword.getSession().getServerDate());
		// 读版本用的连接已归还：连接池可借出全部 20 个连接
		for (int i = 0; i < 20; i++) {
			// The connections are borrowed and never returned; the loop only passes if none of the
			// pool's connections is still held by the version read.
			byPassword.getSession().getOscarConnection();
		}
		// OS trust login passes a null password, and the session must still reach the server.
		SessionFactory byOs = AgentFixture.open("OSRDB", ConnectOscarParam.AUTH_OS, "SYSDBA", null);
		assertNotNull(byOs.getSession().getServerDate());
		assertTrue(agent.getOpenConnectionCount() > before);
		byPassword.close();
		byOs.close();
		// The agent may finish closing connections after close returns, so this polls up to 50
		// times at 100 ms, about five seconds, before comparing.
		for (int i = 0; i < 50 && agent.getOpenConnectionCount() > before; i++) {
			Thread.sleep(100);
		}
		// 之前关闭的连接在代理端可能还未结束，所以不多于打开之前
		assertTrue(agent.getOpenConnectionCount() <= before);
	}

	@Test
	public void wrongPasswordOrUnknownDatabaseIsRefused() throws Exception {
		StandInAgent agent = AgentFixture.agent();
		int before = agent.getOpenConnectionCount();
		try {
			AgentFixture.open("OSRDB", ConnectOscarParam.AUTH_OSCAR, "SYSDBA", "wrong");
			fail();
		} catch (SessionException ex) {
			// rootMessage walks to the innermost cause, where the agent's refusal text sits.
			assertTrue(AgentFixture.rootMessage(ex).contains("密码错误"));
			// 没有错误说明的代码只显示一次消息
			assertEquals(ex.getMessage(), ex.getLocalizedMessage());
		}
		// 验证失败的连接已关闭
		for (int i = 0; i < 50 && agent.getOpenConnectionCount() > before; i++) {
			Thread.sleep(100);
		}
		// A connection opened only to verify the password must also be closed on failure, or the
		// count would stay above the starting value.
		assertTrue(agent.getOpenConnectionCount() <= before);
		try {
			// An unknown database name must be refused with a message that names it.
			AgentFixture.open("NODB", ConnectOscarParam.AUTH_OSCAR, "SYSDBA", "szoscar");
			fail();
		} catch (SessionException ex) {
			assertTrue(AgentFixture.rootMessage(ex).contains("NODB"));
		}
	}

	@Test
	public void reconnectClosesTheOldConnections() throws Exception {
		SessionFactory other = AgentFixture.open();
		AgentConnection old = other.getSession().getOscarConnection().getAgentConnection();
		// reconnect must close the old agent connection and still leave a usable session.
		other.reconnect();
		assertTrue(old.isClosed());
		assertNotNull(other.getSession().getServerDate());
		other.close();
	}

	@Test
	public void closedPoolLendsNoNewConnection() throws Exception {
		OscarConnectionManager pool = new OscarConnectionManager(factory.getConnectOscarParam(),
				new FactoryParam(10, 1, 0));
		// FactoryParam(10, 1, 0) is passed as is. After close, the first getFreeConnection is
		// expected to succeed and only the second to fail.
		pool.close();
		pool.getFreeConnection();
		try {
			pool.getFreeConnection();
			fail();
		} catch (ConnectionException ex) {
			// This code is the one whose text in the exception resources reads as no usable
			// connection in the pool.
			assertEquals("OSCAR_SERVER_CONNECTION_POOL_0001", ex.getCode());
		}
	}

	@Test
	public void connectionParamsShowNoPasswords() throws Exception {
		ConnectOscarParam param = new ConnectOscarParam("127.0.0.1", 7712, "OSRDB", null,
				ConnectOscarParam.AUTH_OSCAR, "SYSDBA", "szoscar", null, null);
		// toString must hide the password, while equals and hashCode below still include it: the
		// same password matches and a different one does not.
		assertFalse(param.toString().contains("szoscar"));
		assertEquals(param, new ConnectOscarParam("127.0.0.1", 7712, "OSRDB", null,
				ConnectOscarParam.AUTH_OSCAR, "SYSDBA", "szoscar", null, null));
		assertEquals(param.hashCode(), new ConnectOscarParam("127.0.0.1", 7712, "OSRDB", null,
				ConnectOscarParam.AUTH_OSCAR, "SYSDBA", "szoscar", null, null).hashCode());
		assertFalse(param.equals(new ConnectOscarParam("127.0.0.1", 7712, "OSRDB", null,
				ConnectOscarParam.AUTH_OSCAR, "SYSDBA", "other", null, null)));
		// SSL settings carry their own passwords, which toString must hide as well.
		param.setSslInfo(new SslInfo(true, null, "walletpw", null, null, "keypw", null));
		assertFalse(param.toString().contains("walletpw") || param.toString().contains("keypw"));
		ConnectAgentParam agentParam = new ConnectAgentParam("127.0.0.1", 7712, "OSRDB",
				ConnectAgentParam.AUTH_OSCAR, "SYSDBA", "szoscar");
		assertFalse(agentParam.toString().contains("szoscar"));
		assertFalse(agentParam.equals(new ConnectAgentParam("127.0.0.1", 7712, "OSRDB",
				ConnectAgentParam.AUTH_OSCAR, "SYSDBA", "other")));
		assertEquals(agentParam.hashCode(), new ConnectAgentParam("127.0.0.1", 7712, "OSRDB",
				ConnectAgentParam.AUTH_OSCAR, "SYSDBA", "szoscar").hashCode());
	}

	@Test
	public void serverTimeAndVersionsComeBack() throws Exception {
		long now = System.currentTimeMillis();
		Date serverDate = session.getServerDate();
		// The server clock must be within five seconds of the local clock, which allows for call
		// latency.
		assertTrue(Math.abs(serverDate.getTime() - now) < 5000);
		assertEquals("2.0.0", session.getServerVersion().getAgentVersionString());
		assertEquals(AgentFixture.OSCAR_VERSION, session.getServerVersion().getAgentVersion().getOscarVersion());
	}

	@Test
	public void databasesAndTheirStatusAreListed() throws Exception {
		// queryDb takes no parameter; the first listed database is expected to be the default and
		// running.
		List<OscarDatabase> dbs = (List<OscarDatabase>) session.executeOperation("queryDb", null, null);
		assertEquals(2, dbs.size());
		assertEquals("OSRDB", dbs.get(0).getName());
		assertTrue(dbs.get(0).isDefault());
		assertTrue(dbs.get(0).isRunning());
		OscarDatabase arch = (OscarDatabase) session.executeOperation("queryDbStatus",
				new QueryDbStatusParam("ARCHDB"), null);
		assertEquals("ARCHDB", arch.getName());
		assertFalse(arch.isDefault());
		assertTrue(arch.isArchiveLog());
		assertEquals(OscarDatabase.STATUS_STOPPED, arch.getStatus());
		// An unknown database name gives null from queryDbStatus instead of an exception.
		assertNull(session.executeOperation("queryDbStatus", new QueryDbStatusParam("NODB"), null));
	}

	@Test
	public void serverFoldersAreBrowsedFromTheRoot() throws Exception {
		File dataDir = AgentFixture.dataDir();
		// The extra folder makes the final listing include a directory next to the data files.
		new File(dataDir, "archive").mkdir();
		ServerDir root = new ServerDir();
		root.setName("/");
		ServerDir parent = root;
		// 从根目录逐级进入临时数据目录
		for (String name : dataDir.getAbsolutePath().substring(1).split("/")) {
			// Dropping the leading slash before splitting avoids an empty first segment. The root
			// is queried with a null path, and each deeper level with the path rebuilt so far.
			String path = parent == root ? null : parent.getPath();
			List<ServerDir> entries = (List<ServerDir>) session.executeOperation("queryServerDir",
					new QueryServerDirParam(path), null);
			ServerDir next = find(entries, name);
			assertFalse(next.isFile());
			// Linking each found entry to its parent lets getPath rebuild the full absolute path
			// for the next query.
			next.setParent(parent);
			parent = next;
		}
		// Assumes a slash-separated absolute path, so the rebuilt directory path equals the real
		// one plus a trailing slash.
		assertEquals(dataDir.getAbsolutePath() + "/", parent.getPath());
		List<ServerDir> entries = (List<ServerDir>) session.executeOperation("queryServerDir",
				new QueryServerDirParam(parent.getPath()), null);
		List<String> names = new ArrayList<String>();
		for (ServerDir entry : entries) {
			// Directories get a trailing slash, so the expected list tells files from folders, for
			// example "archive/".
			names.add(entry.getName() + (entry.isFile() ? "" : "/"));
			assertTrue(entry.getFreeSpace() > 0);
		}
		// The expected order is the listing order the agent returns: names sorted, with upper-case
		// names before lower-case.
		assertEquals("[OSRDB.ctl, SYSTEM.dbf, USERS.dbf, archive/, redo01.log]", names.toString());
		try {
			// A missing folder must raise an error whose root message names it.
			session.executeOperation("queryServerDir", new QueryServerDirParam(parent.getPath() + "missing"), null);
			fail();
		} catch (SessionException ex) {
			assertTrue(AgentFixture.rootMessage(ex).contains("missing"));
		}
	}

	@Test
	public void smtpSettingsAreKept() throws Exception {
		// No SMTP settings exist at first, so querySmtp gives null. updateSmtp with a null id then
		// creates a record, which gets an id.
		assertNull(session.executeOperation("querySmtp", null, null));
		session.executeOperation("updateSmtp", new SmtpPropertiesParam(null, "mail", null, "告警邮件",
				"smtp.example.com", 2525, "admin", "secret", "oscar@example.com", false), null);
		SmtpPropertiesParam smtp = (SmtpPropertiesParam) session.executeOperation("querySmtp", null, null);
		assertNotNull(smtp.getId());
		assertEquals("mail", smtp.getName());
		assertEquals("告警邮件", smtp.getDescription());
		assertEquals("smtp.example.com", smtp.getHost());
		assertEquals(2525, smtp.getPort());
		assertEquals("admin", smtp.getUserName());
		// The password is expected back exactly as stored.
		assertEquals("secret", smtp.getPassword());
		assertEquals("oscar@example.com", smtp.getSender());
		assertFalse(smtp.isEnabled());
	}

	@Test
	public void passwordIsChangedOnlyWithTheRightOldPassword() throws Exception {
		SessionFactory tester = AgentFixture.open("OSRDB", ConnectOscarParam.AUTH_OSCAR, "TESTER", "tester1");
		OscarSession testerSession = tester.getSession();
		UpdatePasswordParam wrong = new UpdatePasswordParam(null, "bad", "tester2");
		// Each updatePassword call gets a fresh seed from querySeed set on its parameter before it
		// is sent.
		wrong.setSeed((String) testerSession.executeOperation("querySeed", null, null));
		try {
			testerSession.executeOperation("updatePassword", wrong, null);
			fail();
		} catch (SessionException ex) {
			assertTrue(AgentFixture.rootMessage(ex).contains("旧密码错误"));
		}
		UpdatePasswordParam change = new UpdatePasswordParam(null, "tester1", "tester2");
		change.setSeed((String) testerSession.executeOperation("querySeed", null, null));
		// After the change, the tester's session is closed, and new logins prove that only the new
		// password is accepted.
		testerSession.executeOperation("updatePassword", change, null);
		tester.close();

		AgentFixture.open("OSRDB", ConnectOscarParam.AUTH_OSCAR, "TESTER", "tester2").close();
		try {
			AgentFixture.open("OSRDB", ConnectOscarParam.AUTH_OSCAR, "TESTER", "tester1");
			fail();
		} catch (SessionException ex) {
			assertTrue(AgentFixture.rootMessage(ex).contains("密码错误"));
		}
	}

	@Test
	public void unknownOperationIsRefused() throws Exception {
		try {
			session.executeOperation("dropEverything", null, null);
			fail();
		} catch (SessionException ex) {
			// The refusal names the unknown operation in its own message, not only in a cause.
			assertTrue(ex.getMessage().contains("dropEverything"));
		}
	}

	private static ServerDir find(List<ServerDir> entries, String name) {
		for (ServerDir entry : entries) {
			if (entry.getName().equals(name)) {
				return entry;
			}
		}
		// Fails the test with the names it searched, so a missing folder shows what the agent
		// listed instead.
		throw new AssertionError(name + " not in " + entries);
	}
}
