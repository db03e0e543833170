package com.fenvevo.agent;

/**
 * <p>
 * Title: Oscar Agent
 * </p>
 * <p>
 * Description:Agent命令基础类
 * </p>
 */
public abstract class AgentCommand<T> extends AgentPacket implements
		AgentRequest {

}
