/*
 * Builds an AgentServerVersion from the MajorVersion, MinorVersion, RevisionVersion and
 * OscarVersion elements under the reply's root. The three version numbers are parsed as ints,
 * while OscarVersion is kept as the trimmed text.
 */
package com.fenvevo.agent.responses.server;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.agent.AgentServerVersion;
import com.fenvevo.exception.agent.AgentException;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <b>功能</b>：Server版本号查询命令响应<br/>
 */
public class AgentVersionResponse extends AbstractResponse {

	@Override
	public AgentServerVersion parse(AgentProtocol protocol, Document document) throws AgentException {
		AgentServerVersion version = new AgentServerVersion();
		Element root = document.getRootElement();
		String majorVersionStr = root.elementTextTrim("MajorVersion");
		String minorVersionStr = root.elementTextTrim("MinorVersion");
		String revisionVersionStr = root.elementTextTrim("RevisionVersion");
		String oscarVersion = root.elementTextTrim("OscarVersion");
		// A missing or non-numeric version element makes Integer.parseInt throw
		// NumberFormatException, which is not caught here.
		int majorVersion = Integer.parseInt(majorVersionStr);
		int minorVersion = Integer.parseInt(minorVersionStr);
		int revisionVersion = Integer.parseInt(revisionVersionStr);
		version.setMajorVersion(majorVersion);
		version.setMinorVersion(minorVersion);
		version.setRevisionVersion(revisionVersion);
		version.setOscarVersion(oscarVersion);
		return version;
	}

}
