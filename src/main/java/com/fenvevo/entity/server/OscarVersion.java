/*
 * Pairs the database version, held in a VersionConfig, with the agent service version, held in an
 * AgentServerVersion. Delegating getters expose their numeric parts. Unlike the other server
 * entities, it does not extend OscarEntity.
 */
package com.fenvevo.entity.server;

import com.fenvevo.agent.AgentServerVersion;
import com.fenvevo.util.VersionConfig;

/**
 * oscar版本实体类，包括oscar版本信息和oscaragentservice版本信息
 */
public class OscarVersion
{
	private VersionConfig dbVersion;
	private AgentServerVersion agentServerVersion;


	/**
	 * Leaves both version objects null. Each derived getter dereferences one of them, so set both
	 * before calling those getters.
	 */
	public OscarVersion()
	{
		super();
	}

	public OscarVersion(VersionConfig dbVersion, AgentServerVersion agentServerVersion)
	{
		super();
		this.dbVersion = dbVersion;
		this.agentServerVersion = agentServerVersion;
	}

	/**
	 * @return Returns the dbVersion.
	 */
	public VersionConfig getDbVersion()
	{
		return dbVersion;
	}

	/**
	 * @param dbVersion The dbVersion to set.
	 */
	public void setDbVersion(VersionConfig dbVersion)
	{
		this.dbVersion = dbVersion;
	}

	/**
	 * @return the agentVersion
	 */
	public AgentServerVersion getAgentVersion()
	{
		return agentServerVersion;
	}

	/**
	 * @param theAgentVersion the agentVersion to set
	 */
	public void setAgentVersion(AgentServerVersion theAgentVersion)
	{
		this.agentServerVersion = theAgentVersion;
	}

    /**
     * @return数据库的主版本号
     */
    public int getDbPrimaryVersion()
    {
        return dbVersion.getMainVersion();
    }

    /**
     * @return数据库的次版本号
     */
    public int getDbBetaVersion()
    {
    	return dbVersion.getSubVersion();
    }

    /**
     * @return the agentPrimaryVersion
     */
    public int getAgentPrimaryVersion()
    {
        return agentServerVersion.getMajorVersion();
    }

    /**
     * @return the agentSecondaryVersion
     */
    public int getAgentSecondaryVersion()
    {
        return agentServerVersion.getMinorVersion();
    }
    /**
     * Revision part of the agent version, read from the same AgentServerVersion as the major and
     * minor numbers.
     */
    public int getAgentRevisedVersion()
    {
    	return this.agentServerVersion.getRevisionVersion();
    }

    public String getAgentVersionString()
    {
    	return agentServerVersion.getVersion();
    }

    /**
     * @return 数据库是否是安全模式的
     */
    public boolean isSecurity()
    {
        // Returns a constant false without consulting either version object.
        return false;
    }
}
