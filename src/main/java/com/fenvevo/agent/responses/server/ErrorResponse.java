/*
 * Converts an error reply into an OscarError holding the trimmed Code and Info texts. For a null
 * document it returns null instead of an empty error.
 */
package com.fenvevo.agent.responses.server;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.entity.common.OscarError;
import com.fenvevo.exception.agent.AgentException;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <b>功能</b>：错误信息命令响应<br/>
 */
public class ErrorResponse extends AbstractResponse {

	@Override
	public OscarError parse(AgentProtocol protocol, Document document) throws AgentException {
		OscarError errorDto = null;
		if (document != null){
			errorDto = new OscarError();
			Element root = document.getRootElement();
			// Both Code and Info elements must exist, because getTextTrim is called directly on
			// the results of element().
			Element codeElement = root.element("Code");
			String code = codeElement.getTextTrim();
			Element infoElement = root.element("Info");
			String info = infoElement.getTextTrim();
			errorDto.setCode(code);
			errorDto.setInfo(info);
		}
		return errorDto;
	}

}
