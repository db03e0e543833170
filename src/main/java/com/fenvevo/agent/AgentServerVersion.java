/*
 * Holds the agent's major, minor and revision numbers, each set through its own setter, plus the
 * Oscar database version text the agent reports. getVersion joins the three numbers with dots.
 */
package com.fenvevo.agent;

/**
 * <p>
 * Title: Oscar Agent
 * </p>
 * <p>
 * Description:服务器代理版本信息
 * </p>
 */
public class AgentServerVersion
{
	private int majorVersion;
	private int minorVersion;
	private int revisionVersion;
	// Oscar数据库版本
	private String oscarVersion;

	public int getMajorVersion()
	{
		return majorVersion;
	}

	public void setMajorVersion(int majorVersion)
	{
		this.majorVersion = majorVersion;
	}

	public int getMinorVersion()
	{
		return minorVersion;
	}

	public void setMinorVersion(int minorVersion)
	{
		this.minorVersion = minorVersion;
	}

	public int getRevisionVersion()
	{
		return revisionVersion;
	}

	public void setRevisionVersion(int revisionVersion)
	{
		this.revisionVersion = revisionVersion;
	}

	public String getOscarVersion()
	{
		return oscarVersion;
	}

	public void setOscarVersion(String oscarVersion)
	{
		this.oscarVersion = oscarVersion;
	}

	/**
	 * @return 版本字符串，形如"2.0.0"
	 */
	public String getVersion()
	{
		// Each part is printed as it stands, with no padding or check, so major 2, minor -1 and
		// revision 5 give "2.-1.5".
		return majorVersion + "." + minorVersion + "." + revisionVersion;
	}
}
