/*
 * Logs in to the database through the agent on the local host as SYSDBA, then prints the server
 * time and versions, the databases, the root directory entries and the SMTP settings, all through
 * one OscarSession taken from the factory. The queries must run before factory.close(). An
 * exception at any step ends main before the close is reached.
 */
import com.fenvevo.entity.server.OscarDatabase;
import com.fenvevo.entity.server.OscarVersion;
import com.fenvevo.entity.server.ServerDir;
import com.fenvevo.param.environment.ConnectOscarParam;
import com.fenvevo.param.server.QueryServerDirParam;
import com.fenvevo.session.OscarSession;
import com.fenvevo.session.SessionFactory;

import java.util.List;

/**
 * 示例：以 SYSDBA 登录 127.0.0.1 上的 OSRDB，显示服务器时间和版本、数据库、根目录和SMTP设置，然后关闭会话。
 * 用法见 README（需先启动替身代理）。
 */
public class SessionExample {

	public static void main(String[] args) throws Exception {
		// The first command-line argument, if given, replaces the built-in password.
		String password = args.length > 0 ? args[0] : "szoscar";
		ConnectOscarParam param = new ConnectOscarParam("127.0.0.1", 7712, "OSRDB", null,
				ConnectOscarParam.AUTH_OSCAR, "SYSDBA", password, null, null);
		SessionFactory factory = new SessionFactory(param);
		OscarSession session = factory.getSession();

		System.out.println("server time: " + session.getServerDate());
		OscarVersion version = session.getServerVersion();
		System.out.println("agent version: " + version.getAgentVersionString()
				+ ", Oscar version: " + version.getAgentVersion().getOscarVersion());

		// executeOperation returns Object, so each result is cast to the list type the operation
		// is expected to yield. A wrong element type fails only when the loop reads an element.
		List<OscarDatabase> databases = (List<OscarDatabase>) session.executeOperation("queryDb", null, null);
		for (OscarDatabase db : databases) {
			System.out.println("database: " + db.getName() + " default=" + db.isDefault()
					+ " archiveLog=" + db.isArchiveLog() + " running=" + db.isRunning());
		}

		// A null path asks for the root directory. Entries that are not files get a trailing slash
		// when printed.
		List<ServerDir> root = (List<ServerDir>) session.executeOperation("queryServerDir",
				new QueryServerDirParam(null), null);
		for (ServerDir entry : root) {
			System.out.println("/" + entry.getName() + (entry.isFile() ? "" : "/"));
		}

		System.out.println("smtp: " + session.executeOperation("querySmtp", null, null));
		factory.close();
	}
}
