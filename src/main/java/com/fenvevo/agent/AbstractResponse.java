package com.fenvevo.agent;

/**
 * <p>
 * Title: Oscar Agent
 * </p>
 * <p>
 * Description:应答基础类
 * </p>
 */
public abstract class AbstractResponse<T>
		extends AgentPacket
		implements AgentResponse<T>
{
}
