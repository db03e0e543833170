/*
 * Builds the XML request that asks the backup agent to create a backup group. toXML writes the
 * Operation and DatabaseName header, then passes the root element to the static buildDocument,
 * which adds the group's name and description. UpdateBackupGroupCommand reuses that helper, so a
 * change to it alters both requests.
 */
package com.fenvevo.agent.commands.physicalbackup;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.entity.physicalbackup.BackupGroup;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CreateBackupGroupCommand extends AgentCommand {

	private BackupGroup backupGroup;
	
	public CreateBackupGroupCommand(BackupGroup backupGroup) {		
		this.backupGroup = backupGroup;
	}
	
	/**
	 * The database name is read through getAgentConnection(), so the connection must be set before
	 * this is called. The resulting element order is Operation, DatabaseName, BackupGroupName,
	 * BackupGroupDesc.
	 */
	public Document toXML() {		
		Document document = DocumentHelper.createDocument();
		String operation = "create_backup_group";
		String dbName = getAgentConnection().getConnectAgentParam().getDbName();
		
		Element rootElement = document.addElement("root");
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
				
		buildDocument(rootElement, getAgentConnection(), backupGroup);
		return document;		
	}
	
	/**
	 * Appends only the name and description; the caller writes the header and any ID element that
	 * must come before them.
	 */
	static void buildDocument(Element rootElement, AgentConnection agentConnection, BackupGroup groupDto) {
		String name = groupDto.getName();
		String description = groupDto.getDescription();
				
		rootElement.addElement("BackupGroupName").setText(name);
		rootElement.addElement("BackupGroupDesc").setText(description);
	}

	public BackupGroup getBackupGroup() {
		return backupGroup;
	}

	public void setBackupGroup(BackupGroup backupGroup) {
		this.backupGroup = backupGroup;
	}
}
