/*
 * Builds the connect_agent request XML from the state of an AgentConnection: its protocol version
 * numbers and its connect parameters for client address, authentication kind, database and user
 * name. All values are read when toXML runs, so the XML reflects the connection at that moment.
 */
package com.fenvevo.agent.requests;

import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.AgentPacket;
import com.fenvevo.agent.AgentRequest;
import com.fenvevo.agent.ProtocolVersion;
import com.fenvevo.param.agent.ConnectAgentParam;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@SuppressWarnings("rawtypes")
public class ConnectRequest extends AgentPacket implements AgentRequest {
	private AgentConnection agentConn = null;

	public ConnectRequest(AgentConnection agentConnection) {
		this.agentConn = agentConnection;
	}

	public Document toXML() {
		ProtocolVersion pv = agentConn.getProtocolVersion();
		int majorVersion = pv.getMajorVersion();
		int minorVersion = pv.getMinorVersion();
		int revisionVersion = pv.getRevisionVersion();
		String clientIP = agentConn.getConnectAgentParam().getClientIP();
		int auth = agentConn.getConnectAgentParam().getAuth();
		String dbname = agentConn.getConnectAgentParam().getDbName();
		String username = agentConn.getConnectAgentParam().getUserName();

		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("root");

		Element operation = root.addElement("Operation");
		operation.setText("connect_agent");
		
		// Each version number is sent as its own decimal text element, e.g. 1, 2, 0 give
		// MajorVersion 1, MinorVersion 2, RevisionVersion 0.
		Element major = root.addElement("MajorVersion");
		major.setText(majorVersion + "");
		Element minor = root.addElement("MinorVersion");
		minor.setText(minorVersion + "");
		Element revision = root.addElement("RevisionVersion");
		revision.setText(revisionVersion + "");

		String serverIP = agentConn.getConnectAgentParam().getHost();
		if ("localhost".equalsIgnoreCase(serverIP)
				|| "127.0.0.1".equalsIgnoreCase(serverIP)) {
			clientIP = "localhost";
		}
		Element ip = root.addElement("ClientIP");
		ip.setText(clientIP);

		// The Auth text is "os" only for AUTH_OS; any other auth value falls back to the default
		// string.
		String authStr = "oscar";
		if (auth == ConnectAgentParam.AUTH_OS) {
			authStr = "os";
		}
		Element aut = root.addElement("Auth");
		aut.setText(authStr);

		Element dbNm = root.addElement("DatabaseName");
		dbNm.setText(dbname);
		
		// A null or empty user name becomes an empty string, so a UserName element is always
		// written.
		if (username == null || username.length() <= 0)
			username = "";
		
		Element element = root.addElement("UserName");
		element.setText(username);
		
		return document;
	}

}
