/*
 * Builds the XML request that deletes one backup group on the agent. The group is identified only
 * by its ID, and a flag says whether its backups are deleted along with it.
 */
package com.fenvevo.agent.commands.physicalbackup;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.entity.physicalbackup.BackupGroup;

import java.util.Locale;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DeleteBackupGroupCommand extends AgentCommand {

	private BackupGroup backupGroup;
	/**
	 * Sent as the DeleteBackup element.
	 */
	private boolean deleteBackup;
	
	public DeleteBackupGroupCommand(BackupGroup backupGroup, boolean deleteBackup) {		
		this.backupGroup = backupGroup;
		this.deleteBackup = deleteBackup;
	}
	
	/**
	 * backupGroup must be non-null, because its ID is read before any element is built.
	 */
	public Document toXML() {		
		Document document = DocumentHelper.createDocument();
		String operation = "delete_backup_group";
		String dbName = getAgentConnection().getConnectAgentParam().getDbName();
		String id = backupGroup.getId();
		// The flag is sent in upper case, so true becomes "TRUE" and false becomes "FALSE".
		String deleteBackupStr = Boolean.toString(deleteBackup).toUpperCase(Locale.getDefault());		
		
		Element rootElement = document.addElement("root");
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
				
		rootElement.addElement("BackupGroupID").setText(id);
		rootElement.addElement("DeleteBackup").setText(deleteBackupStr);		
		return document;		
	}	

	public boolean isDeleteBackup() {
		return deleteBackup;
	}

	public BackupGroup getBackupGroup() {
		return backupGroup;
	}

	public void setBackupGroup(BackupGroup backupGroup) {
		this.backupGroup = backupGroup;
	}

	public void setDeleteBackup(boolean deleteBackup) {
		this.deleteBackup = deleteBackup;
	}
}
