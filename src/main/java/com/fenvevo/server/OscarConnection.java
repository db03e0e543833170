/*
 * Wraps the session with an OSCAR agent for one database, together with its settings and version
 * data. Building an instance opens the agent link at once and records the agent version. The JDBC
 * link and database version are filled only by connectDbServer or by setDbConnection.
 * ConnectionProxy builds instances through a cglib subclass, so this constructor runs when a proxy
 * first creates its connection.
 */
package com.fenvevo.server;

import com.fenvevo.agent.AgentConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.server.OscarVersion;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.exception.server.ConnectionException;
import com.fenvevo.exception.server.ServerException;
import com.fenvevo.jdbc.OscarJdbc2Connection;
import com.fenvevo.param.agent.ConnectAgentParam;
import com.fenvevo.param.environment.ConnectOscarParam;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

/**
 *与database server的实际连接
 *
 */
public class OscarConnection{
	/**
	 * 连接参数信息
	 */
	private ConnectOscarParam connectParam;
	/**
	 * database server的版本信息
	 */
	private OscarVersion oscarVersion = new OscarVersion();
	/**
	 * 与database server的物理连接
	 */
	private OscarJdbc2Connection dbConnection;
	/**
	 * 与database server对应的OSCAR agent的连接
	 */
	private AgentConnection agentConn = null;

	/**
	 * 构造方法
	 * @param connectParam ConnectOscarParam <br/>
	 * 1)hostAddress 为OSCAR agent服务器主机地址 <br/>
	 * 2)port 为OSCAR agent服务器端口 <br/>
	 * 3)dbName 数据库名称或别名 <br/>
	 * 4)auth 数据库认证方式：10 或 11 <br/>
	 * 5)userName 用户名称 <br/>
	 * 6)password 用户密码
	 * @throws ServerException
	 */
	public OscarConnection(ConnectOscarParam connectParam) throws ServerException{
		// The parameters must be stored before connectAgentServer runs, since it reads every
		// connection value from this field; a failed agent login surfaces here as ServerException.
		this.connectParam = connectParam;
		//连接OSCAR agent服务器
		connectAgentServer();
	}

	/**
	 * 连接OSCAR Agent
	 * 
	 * @throws ServerException
	 */
	private void connectAgentServer() throws ServerException {
		String hostIP = connectParam.getHostAddress().getHostAddress();
		int port = connectParam.getPort();
		String dbName = connectParam.getDbName();
		int auth = connectParam.getAuth();
		String userName = connectParam.getUserName();
		String password = connectParam.getPassword();
		// 认证方式只区分11，其余均按10处理
		int agentAuth = ConnectAgentParam.AUTH_OSCAR;
		// Only AUTH_OS is carried over; every other auth value falls back to AUTH_OSCAR.
		if(auth == ConnectOscarParam.AUTH_OS){
			agentAuth = ConnectAgentParam.AUTH_OS;
		}
		ConnectAgentParam agentParamDto = new ConnectAgentParam(hostIP, port, dbName, agentAuth, userName, password);
		try{
			agentConn = AgentConnection.getAgentConnection(agentParamDto);
			// The version is recorded only after a successful login; an AgentException is rethrown
			// as ServerException.
			oscarVersion.setAgentVersion(agentConn.getAgentVersion());
		}catch(AgentException ex){
			throw new ServerException("OSCAR_SERVER_CONNECT_0001", UniverLanguage.getString("Exception.server.OscarConnection.connectAgent"), ex);
		}
	}
	
	/**
	 * 连接database server
	 * @throws ServerException
	 */
	private void connectDbServer() throws ServerException{
		String hostIP = connectParam.getHostAddress().getHostAddress();
		int port = connectParam.getPort();
		String dbName = connectParam.getDbName();
		String userName = connectParam.getUserName();
		String password = connectParam.getPassword();
		String url = "jdbc:oscar://" + hostIP + ":" + port + "/" + dbName;
		Properties prop = new Properties(); 
		prop.setProperty("user", userName);
		prop.setProperty("password", password);
		try {
			// Loading the driver class lets it register with DriverManager before the lookup
			// below.
			Class.forName("com.fenvevo.Driver");
		} catch (ClassNotFoundException ex) {
			throw new ServerException("OSCAR_SERVER_CONNECT_0001", UniverLanguage.getString("Exception.server.OscarConnection.connectError"), ex);
		}
		try {
			// The cast requires the connection returned for this URL to be an
			// OscarJdbc2Connection, whose getVersion supplies the database version.
			dbConnection = (OscarJdbc2Connection)DriverManager.getConnection(url, prop);
		} catch (SQLException ex) {
			throw new ServerException("OSCAR_SERVER_CONNECT_0001", UniverLanguage.getString("Exception.server.OscarConnection.connectDB"), ex);
		}
		oscarVersion.setDbVersion(dbConnection.getVersion());
	}
	
	public OscarVersion getVersion() {
		return oscarVersion;
	}

	public void setVersion(OscarVersion theVersion) {
		oscarVersion = theVersion;
	}

	public ConnectOscarParam getConnectParam() {
		return connectParam;
	}

	public void setConnectParam(ConnectOscarParam theParamDto) {
		connectParam = theParamDto;
	}

	public Connection getDbConnection() {
		return dbConnection;
	}
	public void setDbConnection(OscarJdbc2Connection dbConnection) {
		this.dbConnection = dbConnection;
	}

	public AgentConnection getAgentConnection() {
		return agentConn;
	}

	public void setAgentConnection(AgentConnection theAgentConnection) {
		agentConn = theAgentConnection;
	}	
	
/**
 * 获取database server时间。
 * @return Date 返回database server时间。
 * @throws ServerException
 */
	public  Date getServerTime() throws ServerException {
			try {
				// Time is read from the agent link, not from the JDBC connection.
				return agentConn.getAgentTime();
			} catch (AgentException ex) {
				throw new ServerException("OSCAR_SERVER_ACTION_0001", UniverLanguage.getString("Exception.server.OscarConnection.getCurrentTime"), ex);
			}
	}

	/**
	 * 关闭与OSCAR agent的连接
	 * @throws ConnectionException
	 */
	public void close() throws ConnectionException {
		try{
			// Only the agent link is closed and dbConnection is left as it is; agentConn is
			// cleared only when close succeeds.
			agentConn.close();
			agentConn = null;
		}catch(AgentException ex){
			throw new ConnectionException("OSCAR_SERVER_CONNECT_CLOSE_0001", UniverLanguage.getString("Exception.server.OscarConnection.disconnectAgent"), ex);
		}
	}
	public void executeSQL() {
	}
	
}
