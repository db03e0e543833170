/*
 * Builds the XML request that updates a backup group. It writes the header and the group's
 * BackupGroupID, then CreateBackupGroupCommand.buildDocument adds the name and description, so the
 * update shares the create request's layout.
 */
package com.fenvevo.agent.commands.physicalbackup;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.entity.physicalbackup.BackupGroup;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UpdateBackupGroupCommand extends AgentCommand {
	
	private BackupGroup backupGroup;
	
	public UpdateBackupGroupCommand(BackupGroup backupGroup) {		
		this.backupGroup = backupGroup;
	}
	
	public Document toXML() {		
		Document document = DocumentHelper.createDocument();
		String operation = "update_backup_group";
		String dbName = getAgentConnection().getConnectAgentParam().getDbName();
		String id = backupGroup.getId();
		
		Element rootElement = document.addElement("root");
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
				
		// The ID goes before the name and description, giving the order Operation, DatabaseName,
		// BackupGroupID, BackupGroupName, BackupGroupDesc.
		rootElement.addElement("BackupGroupID").setText(id);
		CreateBackupGroupCommand.buildDocument(rootElement, getAgentConnection(), backupGroup);		
		return document;		
	}
	
	public BackupGroup getParam() {
		return this.backupGroup;
	}

}
