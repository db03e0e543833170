/*
 * Builds the request XML that asks the agent for database information, naming one database when a
 * name was given to the constructor.
 */
package com.fenvevo.agent.commands.server;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.param.server.QueryServerDirParam;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@SuppressWarnings("rawtypes")
public class QueryDbStatusCommand extends AgentCommand {
	private String dbName = null;
	
	public QueryDbStatusCommand(String dbName) {
		this.dbName = dbName;
	}
	
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "query_database_info";
		Element root = document.addElement("root");

		Element elem = root.addElement("Operation");
		elem.setText(operation);
		
		// A null or empty name leaves out DatabaseName, so the request then holds only the
		// Operation element.
		if ((dbName != null) && (dbName.length() > 0)) {
			elem = root.addElement("DatabaseName");
			elem.setText(dbName);
		}

		return document;
	}

	/**
	 * Carries no parameter object, so it always returns null.
	 */
	public QueryServerDirParam getParam() {
		return null;
	}

}
