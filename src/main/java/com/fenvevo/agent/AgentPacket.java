/*
 * Base for packets that carry the AgentConnection they belong to; executeCommand sets it before
 * sending.
 */
package com.fenvevo.agent;

/**
 * <p>Title: Oscar Agent</p>
 * <p>Description:Agent数据包基础类</p>
 */
public class AgentPacket
{
	private AgentConnection agentConnection;

	public void setAgentConnection(AgentConnection agentConnection)
	{
		this.agentConnection = agentConnection;
	}

	public AgentConnection getAgentConnection()
	{
		return agentConnection;
	}
}
