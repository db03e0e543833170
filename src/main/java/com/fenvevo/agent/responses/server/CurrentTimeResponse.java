/*
 * Reads the server's current time from the CurrentTime element and falls back to the local clock
 * when the document is null, the text is empty, or conversion fails.
 */
package com.fenvevo.agent.responses.server;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.exception.agent.AgentException;

import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <b>功能</b>：Server当前时间查询命令响应<br/>
 */
public class CurrentTimeResponse extends AbstractResponse {

	@Override
	public Object parse(AgentProtocol protocol, Document document) throws AgentException {
		// The local time is taken first so that every fallback path still returns a Date.
		Date currentTime = new Date();
		if (document != null) {
			Element root = document.getRootElement();
			Element currentTimeElement = root.element("CurrentTime");
			String currentTimeStr = currentTimeElement.getTextTrim();
			if (currentTimeStr != null && currentTimeStr.length() > 0) {
				try {
					currentTime = AgentProtocolParser.dateToSystem(currentTimeStr);
				} catch (AgentException e) {
					e.printStackTrace();
				}
			}
		}
		return currentTime;
	}

}
