/*
 * Builds the XML request that deletes a single physical backup: the header elements plus the
 * backup's ID as BackupID.
 */
package com.fenvevo.agent.commands.physicalbackup;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.entity.physicalbackup.PhysicalBackup;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DeletePhysicalBackupCommand extends AgentCommand {

	private PhysicalBackup backup;
	
	public DeletePhysicalBackupCommand(PhysicalBackup backup) {		
		this.backup = backup;		
	}
	
	/**
	 * Only backup.getId() is used. Both the backup and the agent connection are dereferenced here,
	 * so both must be non-null.
	 */
	public Document toXML() {		
		Document document = DocumentHelper.createDocument();
		String operation = "delete_backup";
		String dbName = getAgentConnection().getConnectAgentParam().getDbName();		
		
		Element rootElement = document.addElement("root");
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
		String id = backup.getId();		
		rootElement.addElement("BackupID").setText(id);		
		return document;		
	}

	public PhysicalBackup getBackup() {
		return backup;
	}

	public void setBackup(PhysicalBackup backup) {
		this.backup = backup;
	}
}
