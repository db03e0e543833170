/*
 * Builds the XML request that restores a physical backup. toXML reads a PhysicalRestoreParam and
 * maps its backup type and restore mode to protocol text. It then adds the elements a given mode
 * needs and lists the data files to relocate, each with its old and new path.
 */
package com.fenvevo.agent.commands.physicalbackup;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.entity.physicalbackup.PhysicalBackup;
import com.fenvevo.param.operator.physicalbackup.PhysicalRestoreParam;
import com.fenvevo.param.operator.physicalbackup.RestoreFile;

import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class PhysicalRestoreCommand extends AgentCommand {

	private PhysicalRestoreParam restoreParam;
	
	public PhysicalRestoreCommand(PhysicalRestoreParam restoreParam) {
		this.restoreParam = restoreParam;
	}
	
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "restore";
		String dbName = getAgentConnection().getConnectAgentParam().getDbName();
		int backupType = restoreParam.getBackupType();
		int restoreMode = restoreParam.getRestoreMode();
		Date timePoint = restoreParam.getTimePoint();
		boolean ignoreError = restoreParam.isIgnoreError();
		
		Element rootElement = document.addElement("root");
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);		
		
		// 10 = local backup, 11 = remote backup
		String backupTypeStr = null;
		// A backup type that matches neither constant leaves the BackupType element out entirely.
		switch(backupType) {
		case PhysicalRestoreParam.BACKUP_TYPE_INNER:
			backupTypeStr = "local";
			rootElement.addElement("BackupType").setText(backupTypeStr);
			break;
		case PhysicalRestoreParam.BACKUP_TYPE_OUTER:
			backupTypeStr = "remote";
			rootElement.addElement("BackupType").setText(backupTypeStr);
			break;
		}		
		
		// The param's physical backup must be non-null; its ID and path are always sent.
		PhysicalBackup backupDto = restoreParam.getPhysicalBackup();
		String backupId = backupDto.getId();
		String backupPath = backupDto.getBackupPath();
		
		rootElement.addElement("BackupID").setText(backupId);
		rootElement.addElement("BackupSetPath").setText(backupPath);
		
		// The wire text for the restore mode comes from AgentProtocolParser's physical restore
		// mode mapping, not from a local switch.
		String restoreModeStr = AgentProtocolParser.systemToServer(
				AgentProtocolParser.MODEL_PHYSICAL_RESTORE_MODE, restoreMode);
		
		rootElement.addElement("RestoreMode").setText(restoreModeStr);
		// IgnoreError is sent only for a full restore. Unlike the flags in the other commands, it
		// stays lower case ("true" or "false").
		if (PhysicalRestoreParam.MODE_FULL == restoreMode) {
			String tmp = Boolean.toString(ignoreError);
			rootElement.addElement("IgnoreError").setText(tmp);
		}
		// A time-point restore adds the target time, formatted by
		// AgentProtocolParser.dateToServer.
		if (PhysicalRestoreParam.MODE_TIME_POINT == restoreMode) {
			String tmp = AgentProtocolParser.dateToServer(timePoint);
			rootElement.addElement("TimePoint").setText(tmp);
		}
		
		List<RestoreFile> list = restoreParam.getFileList();
		// The file list must be non-null. count is the size of the whole list: with three entries,
		// one of which has an empty type, count is "3" but only two FilePath children are written.
		Element e = rootElement.addElement("FileList").addAttribute(
				"count", list.size() + "");
		for (int i = 0;i < list.size();i++) {
			RestoreFile r = list.get(i);
			String type = r.getDataType();
			String oldPath = r.getOldFileName();
			String newPath = r.getNewFileName();
			// Entries whose type is null or empty are skipped, and their paths are not sent.
			if (type != null && !type.equals("")) {
				e.addElement("FilePath")
				.addAttribute("type", type)
				.addAttribute("oldpath", oldPath)
				.addAttribute("newpath", newPath);
			}
		}
		return document;
	}

	public PhysicalRestoreParam getParam() {
		return this.restoreParam;
	}
}
