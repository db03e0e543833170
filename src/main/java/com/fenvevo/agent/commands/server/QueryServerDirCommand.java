/*
 * Builds the request XML that asks the agent to list a server path. When it is built, it reads the
 * database name and the agent version from the command's agent connection.
 */
package com.fenvevo.agent.commands.server;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.param.server.QueryServerDirParam;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@SuppressWarnings("rawtypes")
public class QueryServerDirCommand extends AgentCommand {

	private String path = null;
	
	public QueryServerDirCommand(String path) {
		this.path = path;
	}
	
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "query_path";
		String dbName = getAgentConnection().getConnectAgentParam().getDbName();

		Element root = document.addElement("root");

		Element elem = root.addElement("Operation");
		elem.setText(operation);
		
		elem = root.addElement("DatabaseName");
		elem.setText(dbName);
		
		// A non-empty path is sent as given. Otherwise the root path depends on the agent version
		// string: exactly "2.0.0" gets "/", and any other version gets a backslash.
		if ((path != null) && (path.length() > 0)) {
		    elem = root.addElement("Path");
		    elem.setText(path);
		} else {
			if ("2.0.0".equals(this.getAgentConnection().getAgentVersion().getVersion())) {
				elem = root.addElement("Path");
			    elem.setText("/");
			} else {
				elem = root.addElement("Path");
			    elem.setText("\\");
			}
		}

		return document;
	}
	
	public QueryServerDirParam getParam() {
		return null;
	}

}
