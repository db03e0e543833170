/*
 * Holds agent connection settings: host, port, database name, authentication mode and credentials,
 * filled in by the constructor or the setters. toString gives a log line with the password masked.
 * equals and hashCode build on that string, and equals adds a password check. getClientIP reports
 * the local machine's address, not any stored field.
 */
package com.fenvevo.param.agent;

import com.fenvevo.param.OscarParam;
import com.fenvevo.util.common.OscarUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;

public class ConnectAgentParam extends OscarParam {
	
	/**
	 * 命令行身份验证模式
	 */
	public final static int AUTH_OSCAR = 10;

	/**
	 * 操作系统通道身份验证模式
	 */
	public final static int AUTH_OS = 11;
	
	private String host; // oscar服务器地址
	private int port; // oscar服务器端口
	private String dbName; // oscar服务器的数据库名字
	private String userName; // oscar服务器中的用户名字
	private String password; // oscar服务器中的用户密码
	/**
	 * Authentication mode such as AUTH_OSCAR or AUTH_OS; the constructor and setter store any int
	 * without checking it.
	 */
	private int auth;

	/**
	 * 缺省构造函数。
	 */
	public ConnectAgentParam() {
		super();
	}
	
	/**
	 * 构造函数。
	 * @param host
	 * @param port
	 * @param dbName
	 * @param auth
	 * @param userName
	 * @param password
	 */
	public ConnectAgentParam(String host, int port, String dbName,
			int auth, String userName, String password) {
		super();
		this.host = host;
		this.port = port;
		this.dbName = dbName;
		this.auth = auth;
		this.userName = userName;
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String theHost) {
		this.host = theHost;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int thePort) {
		this.port = thePort;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String theDbName) {
		this.dbName = theDbName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String theUserName) {
		this.userName = theUserName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String thePassword) {
		this.password = thePassword;
	}
	
	/**
	 * 获取显示LOG时的字符串（不含密码）
	 */
	public String toString() {
		// Format is host:port:dbName/auth/userName:******, for example h:54321:db/10/u:******;
		// null fields print as "null".
		StringBuffer sb = new StringBuffer();
		sb.append(host);
		sb.append(":");
		sb.append(port);
		sb.append(":");
		sb.append(dbName);
		sb.append("/");
		sb.append(auth);
		sb.append("/");
		sb.append(userName);
		sb.append(":");
		sb.append("******");
		return sb.toString();
	}

	/**
	 * 比较自身是否等于另外一个对象（包括密码）
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		// toString masks the password, so the string comparison covers every other field and the
		// password is compared separately with Objects.equals, which treats two nulls as equal.
		if (obj instanceof ConnectAgentParam && toString().equals(obj.toString())
				&& Objects.equals(password, ((ConnectAgentParam) obj).password)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 与 equals 一致：按字符串形式计算
	 */
	public int hashCode() {
		// The hash ignores the password, which still agrees with equals because equal objects
		// always produce equal strings.
		return toString().hashCode();
	}
	
	/**
	 * 获取实际的客户端IP。
	 * @return
	 */
	public String getClientIP(){
		String clientIP = "localhost";
		InetAddress localHost = null;
		try {
			// If the lookup fails, the error is logged and the literal "localhost" is returned in
			// place of an address.
			localHost = InetAddress.getLocalHost();
			clientIP = localHost.getHostAddress();
		} catch (UnknownHostException e) {
			OscarUtil.getLog(getClass()).error("",e);
		}
		return clientIP;
	}
	
	/**
	 * 获取身份验证模式
	 */
	public int getAuth() {
		return auth;
	}
	
	/**
	 * 设置身份验证模式
	 */
	public void setAuth(int auth) {
		this.auth = auth;
	}
}
