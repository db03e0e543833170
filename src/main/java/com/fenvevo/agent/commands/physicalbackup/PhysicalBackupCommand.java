/*
 * Builds the XML request that starts a physical backup. toXML writes the Operation and
 * DatabaseName header, then the public static buildDocument turns a PhysicalBackupParam into the
 * remaining elements. Optional elements are added only when their values are present.
 */
package com.fenvevo.agent.commands.physicalbackup;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.entity.physicalbackup.PhysicalBackup;
import com.fenvevo.param.operator.physicalbackup.PhysicalBackupParam;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class PhysicalBackupCommand extends AgentCommand {

	private PhysicalBackupParam backupParam;
	
	public PhysicalBackupCommand(PhysicalBackupParam backupParam) {
		this.backupParam = backupParam;
	}
	
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "backup";
		String dbName = getAgentConnection().getConnectAgentParam().getDbName();
		
		Element rootElement = document.addElement("root");
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);		
		
		buildDocument(rootElement, getAgentConnection(), backupParam);
		
		return document;		
	}
	
	/**
	 * The element order is BackupDesc and BackupMode, then the optional BaseBackupID, UserName,
	 * Password, Port and BackupGroupID, then EquipType, BackupSetPath, Compress and ManualDelete.
	 */
	public static void buildDocument(Element rootElement, AgentConnection agentConnection, 
			PhysicalBackupParam backupParamDto) {
		String description = backupParamDto.getDescription();
		BackupGroup groupDto = backupParamDto.getBackupGroup();	
		int backupMode = backupParamDto.getBackupMode();
		String backupPath = backupParamDto.getBackupPath();
		PhysicalBackup basicBackup = backupParamDto.getBasicBackup();
		boolean compress = backupParamDto.isCompress();
		boolean manualDelete = backupParamDto.isManualDelete();
		String userName = backupParamDto.getUserName();
		String password = backupParamDto.getPassword();
		int port = backupParamDto.getPort();
		
		rootElement.addElement("BackupDesc").setText(description);	
		
		// 10 = full, 11 = incremental, 12 = differential
		String backupModeStr = "full";
		String basicBackupId = null;		
		switch(backupMode) {
		case PhysicalBackup.MODE_FULL:
			backupModeStr = "full";
			basicBackupId = null;
			break;
		// Incremental and differential backups name their base backup when one is given. For
		// example, incremental mode with a base backup of ID "b1" gives BackupMode "incr" and
		// BaseBackupID "b1". Full mode never sends a base ID.
		case PhysicalBackup.MODE_INCR:
			backupModeStr = "incr";
			if (basicBackup != null) basicBackupId = basicBackup.getId(); 
			break;
		case PhysicalBackup.MODE_DIFF:
			backupModeStr = "diff";
			if (basicBackup != null) basicBackupId = basicBackup.getId(); 
			break;
		}	
				
		rootElement.addElement("BackupMode").setText(backupModeStr);
		if (basicBackupId != null) {
			rootElement.addElement("BaseBackupID").setText(basicBackupId);
		}
		// Credentials are sent only when non-empty; a null or "" value leaves the element out.
		if (userName != null && userName.length() > 0) {
			rootElement.addElement("UserName").setText(userName);
		}
		if (password != null && password.length() > 0) {
			rootElement.addElement("Password").setText(password);
		}
		// -1 means no port, and the element is left out. Any other value is sent as decimal text,
		// so 5432 becomes "5432".
		if (port != -1) {
			rootElement.addElement("Port").setText(port + "");
		}
		
		if (groupDto != null) {
			String groupId = groupDto.getId();
			rootElement.addElement("BackupGroupID").setText(groupId);
		}		
		
		// deviceType is a fixed non-null value, so EquipType is always written as "oscar".
		String deviceType = "oscar";
		String deviceServer = null;		
		
		if (deviceType != null) {
			rootElement.addElement("EquipType").setText(deviceType);
		}
		if (deviceServer != null) {
			rootElement.addElement("EquipServer").setText(deviceServer);
		}
		
		rootElement.addElement("BackupSetPath").setText(backupPath);
		
		// Both flags are sent in upper case, as "TRUE" or "FALSE".
		String compressStr = Boolean.toString(compress).toUpperCase();
		rootElement.addElement("Compress").setText(compressStr);
		
		String manualDeleteStr = Boolean.toString(manualDelete).toUpperCase();
		rootElement.addElement("ManualDelete").setText(manualDeleteStr);
	}
}
