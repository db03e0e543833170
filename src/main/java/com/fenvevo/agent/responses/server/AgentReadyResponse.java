/*
 * Answers the agent-ready command with the fixed string "agent_ready" without reading the
 * document, so even a null document is accepted.
 */
package com.fenvevo.agent.responses.server;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.exception.agent.AgentException;

import org.dom4j.Document;

/**
 * <b>功能</b>：agent ready 命令响应<br/>
 */
public class AgentReadyResponse extends AbstractResponse {

	@Override
	public String parse(AgentProtocol protocol, Document document) throws AgentException {
		return "agent_ready";
	}

}
