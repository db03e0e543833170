package com.fenvevo.param.environment;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.server.SslInfo;
import com.fenvevo.param.OscarParam;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * com.fenvevo.param.environment.ConnectOscarParam.java
 * <br>
 * 连接OSCAR服务器所需参数。
 */
public class ConnectOscarParam extends OscarParam {

	/**
	 * 命令行身份验证模式
	 */
	public final static int AUTH_OSCAR = 10;

	/**
	 * 操作系统通道身份验证模式
	 */
	public final static int AUTH_OS = 11;

	private InetAddress hostAddress; /* oscar服务器地址 */ 
	private int port; /* oscar服务器端口 */
	private String dbName; /* oscar服务器的数据库名字 */ 
	private String charset; /* Charset of the server 可为null*/ 
	
	/**
	 * This flag is set only by setHostAdress(String) or setIsIp. The InetAddress constructor and
	 * setter leave it false or at its previous value.
	 */
	private boolean isIp; /* 是否是IP */

	private int auth; /* 验证模式 可为0 */

	private String userName; /* oscar服务器中的用户名字 */

	private String password; /* oscar服务器中的用户密码 */

	private String radius; /*使用何种方式向服务器传输密码*/
	
	private SslInfo sslInfo;
	/**
	 * 构造函数。
	 */
	public ConnectOscarParam() {
		super();
	}

	/**
	 * 构造函数。
	 * 
	 * @param hostName
	 *            Oscar服务器主机名
	 * @param port
	 *            PORT
	 * @param dbName
	 *            DB NAME
	 * @param charset
	 *            Charset Name,可为null
	 * @param authenticateMode
	 *            可为0
	 * @param userName
	 *            User Name
	 * @param password
	 *            User Password
	 * @param radius
	 *            radius
	 * @param sslInfo
	 *            证书信息
	 * @throws UnknownHostException 主机名无效
	 */
	public ConnectOscarParam(String hostName, int port, String dbName,
			String charset, int authenticateMode, String userName, String password,
			String radius, SslInfo sslInfo) throws UnknownHostException {
		super();
		// An invalid host name makes this constructor throw UnknownHostException before any other
		// field is set.
		setHostAdress(hostName);
		this.port = port;
		this.dbName = dbName;
		this.charset = charset;
		this.auth = authenticateMode;
		this.userName = userName;
		this.password = password;
		this.radius = radius;
		this.sslInfo = sslInfo;
	}
	
	/**
	 * 构造函数。
	 * 
	 * @param hostAddress
	 *            Oscar服务器Hostname或IP
	 * @param port
	 *            PORT
	 * @param dbName
	 *            DB NAME
	 * @param charset
	 *            Charset Name
	 * @param authenticateMode
	 *            可为0
	 * @param userName
	 *            User Name
	 * @param password
	 *            User Password
	 * @param radius
	 *            radius
	 * @param sslInfo
	 *            证书信息
	 */
	public ConnectOscarParam(InetAddress hostAddress, int port, String dbName,
			String charset, int authenticateMode, String userName, String password,
			String radius , SslInfo sslInfo) {
		super();
		this.hostAddress = hostAddress;
		this.port = port;
		this.dbName = dbName;
		this.charset = charset;
		this.auth = authenticateMode;
		this.userName = userName;
		this.password = password;
		this.radius = radius;
		this.sslInfo = sslInfo;
	}

	/**
	 * 设置服务器主机名。
	 * @param hostName 服务器主机名
	 * @throws UnknownHostException 主机名无效
	 */
	public void setHostAdress(String hostName)
			throws UnknownHostException {		
		String regexp = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
				
		InetAddress address = null;
		// A null hostName throws NullPointerException here.
		boolean isIP = Pattern.matches(regexp, hostName);
		if(isIP){
			String[] ipStr = hostName.split("\\.");
			int size = ipStr.length;
			int value = 0;
			byte[] ip = new byte[size];
			for (int i = 0; i < size; i++) {
				value = Integer.valueOf(ipStr[i]);
				if(value > 255){
					throw new UnknownHostException(UniverLanguage.getString("param.ConnectOscarParam.illegalIP"));
				}
				// The cast keeps the low 8 bits, so 200 is stored as the byte -56. getByAddress
				// reads the byte as unsigned 200.
				ip[i] = (byte) (value & 0xFF);
			}			
			// A four-byte array gives an IPv4 address without any name lookup.
			address = InetAddress.getByAddress(ip);
		} else {
			// Any other string, such as a host name or an IPv6 literal, goes through getByName.
			// That may do a DNS lookup and throws UnknownHostException on failure.
			address = InetAddress.getByName(hostName);
			
		}
		this.setIsIp(isIP);
		this.hostAddress = address;
	}

	/**
	 * 设置服务器主机。
	 * @param  hostAddress 服务器地址
	 */
	public void setHostAdress(InetAddress hostAddress) {
		this.hostAddress = hostAddress;
	}

	/**
	 * 设置服务器监听端口号。
	 * @param port 端口号
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * 设置服务器数据库名。
	 * @param  dbName 数据库名
	 */
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * 获取服务器主机地址。
	 * @return 服务器主机地址
	 */
	public InetAddress getHostAddress() {
		return hostAddress;
	}

	/**
	 * 获取服务器端口号。
	 * @return 端口号
	 */
	public int getPort() {
		return port;
	}

	/**
	 * 获取服务器数据库名称。
	 * @return 数据库名称。
	 */
	public String getDbName() {
		return dbName;
	}

	/**
	 * 获取Charset Name。
	 * @return
	 */
	public String getCharset() {
		return charset;
	}

	/**
	 * 设置Charset Name。
	 * @param theCharset
	 */
	public void setCharset(String theCharset) {
		this.charset = theCharset;
	}

	/**
	 * 获取验证模式
	 * @return
	 */
	public int getAuth() {
		return auth;
	}

	/**
	 * 设置验证模式
	 * @param auth
	 */
	public void setAuth(int auth) {
		this.auth = auth;
	}

	/**
	 * 获取User Name
	 * @return
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 设置User Name
	 * @param theUserName
	 */
	public void setUserName(String theUserName) {
		this.userName = theUserName;
	}

	/**
	 * 获取User Password
	 * @return
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 设置User Password
	 * @param thePassword
	 */
	public void setPassword(String thePassword) {
		this.password = thePassword;
	}
	
	
	/**
	 * @return the radius
	 */
	public String getRadius() {
		return radius;
	}

	/**
	 * @param theRadius the radius to set
	 */
	public void setRadius(String theRadius) {
		this.radius =theRadius;
	}

	/**
	 * 获取SSL证书
	 * @return 返回用于SSL验证的证书
	 */
	public SslInfo getSslInfo() {
		return sslInfo;
	}

	/**
	 * 设置用于SSL验证的证书
	 * @param theSslInfo 证书信息
	 */
	public void setSslInfo(SslInfo theSslInfo) {
		this.sslInfo = theSslInfo;
	}

	/**
	 * 
	 * @return 是否是IP
	 */
	public boolean isIp() {
		return isIp;
	}

	public void setIsIp(boolean isIp){
		this.isIp = isIp;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(dbName);
		sb.append("@");
		// InetAddress.toString prints "name/address", or "/address" when built from raw bytes. As
		// a result, the same IP given by name and by literal compares unequal.
		sb.append(hostAddress);
		sb.append(":");
		sb.append(port);
		sb.append("(");
		sb.append(charset);
		sb.append(")");
		sb.append("/");
		sb.append(auth);
		sb.append(" ");
		sb.append(userName);
		sb.append(":");
		// The password is masked here and compared separately in equals.
		sb.append("******");
		sb.append("/");
		sb.append(radius);
		sb.append(" ");
		// sslInfo appears here through its toString and is also compared with its own equals.
		sb.append(sslInfo);
		return sb.toString();
	}

	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof ConnectOscarParam && toString().equals(obj.toString())
				&& Objects.equals(password, ((ConnectOscarParam) obj).password)
				&& Objects.equals(sslInfo, ((ConnectOscarParam) obj).sslInfo)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 与 equals 一致：按字符串形式计算
	 */
	public int hashCode() {
		// Equal objects share this string form, so their hashes match, as the equals contract
		// requires.
		return toString().hashCode();
	}
}
