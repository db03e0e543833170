/*
 * Builds the XML request that queries physical backups under a path; the Path element is added
 * only when a path was given.
 */
package com.fenvevo.agent.commands.physicalbackup;

import com.fenvevo.agent.AgentCommand;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class QueryPathPhysicalBackupCommand extends AgentCommand {

	private String path = null;
	
	/**
	 * Leaves path null, so toXML sends only Operation and DatabaseName.
	 */
	public QueryPathPhysicalBackupCommand() {
		
	}
	
	public QueryPathPhysicalBackupCommand(String path) {
		this.path = path;
	}
	
	public Document toXML() {		
		Document document = DocumentHelper.createDocument();
		String operation = "query_path_backup";
		String dbName = getAgentConnection().getConnectAgentParam().getDbName();
		
		Element rootElement = document.addElement("root");
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
		
		if (path != null) {
			rootElement.addElement("Path").setText(path);
		}
		return document;
	}
}
