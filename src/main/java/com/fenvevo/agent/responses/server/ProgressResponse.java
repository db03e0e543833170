/*
 * Builds an OscarProgress from the reply's Percent element as an int and its Info element as text.
 */
package com.fenvevo.agent.responses.server;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.entity.OscarProgress;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <b>功能</b>：进度信息命令响应<br/>
 */
public class ProgressResponse extends AbstractResponse {

	@Override
	public OscarProgress parse(AgentProtocol protocol, Document document) throws AgentException {
		OscarProgress progress = new OscarProgress();
		Element root = document.getRootElement();
		Element codeElement = root.element("Percent");
		// Percent must hold an integer, otherwise Integer.parseInt throws NumberFormatException. A
		// missing element fails on the null result.
		int percent = Integer.parseInt(codeElement.getTextTrim());
		Element infoElement = root.element("Info");
		String info = infoElement.getTextTrim();
		progress.setPercent(percent);
		progress.setInfo(info);
		return progress;
	}

}
