/*
 * Builds the XML request that queries physical backups. Every filter in QueryPhysicalBackupParam
 * is optional and becomes an element only when it is set. Dates are formatted by
 * AgentProtocolParser.dateToServer, and the mode is mapped through its physical backup mode table.
 */
package com.fenvevo.agent.commands.physicalbackup;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.param.operator.physicalbackup.QueryPhysicalBackupParam;

import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class QueryPhysicalBackupCommand extends AgentCommand {

	private QueryPhysicalBackupParam queryParam;
	
	public QueryPhysicalBackupCommand(QueryPhysicalBackupParam queryParam) {
		this.queryParam = queryParam;
	}
	
	public Document toXML() {		
		Document document = DocumentHelper.createDocument();
		String operation = "query_backup";
		String dbName = getAgentConnection().getConnectAgentParam().getDbName();
		
		Element rootElement = document.addElement("root");
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);		
		
		// With a null param, only the header is sent.
		if (queryParam != null) {
			String backupId = queryParam.getPhysicalBackupId();
			BackupGroup groupDto = queryParam.getBackupGroup();
			Date startDate = queryParam.getStartDate();
			Date endDate = queryParam.getEndDate();
			String backupPath = queryParam.getBackupPath();
			int backupMode = queryParam.getBackupMode();
			
			if (backupId != null) {
				rootElement.addElement("BackupID").setText(backupId);
			}
			// The group filter sends only the group's ID.
			if (groupDto != null) {
				String backupGroupId = groupDto.getId();
				rootElement.addElement("BackupGroupID").setText(backupGroupId);
			}
			if (startDate != null) {
				String startDateStr = AgentProtocolParser.dateToServer(startDate);
				rootElement.addElement("StartTime").setText(startDateStr);
			}
			// The end date is sent as FinishTime, paired with StartTime for the start date.
			if (endDate != null) {
				String endDateStr = AgentProtocolParser.dateToServer(endDate);
				rootElement.addElement("FinishTime").setText(endDateStr);
			}
			if (backupPath != null) {
				rootElement.addElement("BackupSetPath").setText(backupPath);
			}
			// Any negative mode, such as -1, means no mode filter; 0 and above are mapped and
			// sent.
			if (backupMode > -1) {
				String backupModeStr = AgentProtocolParser.systemToServer(
						AgentProtocolParser.MODEL_PHYSICAL_BACKUP_MODE, backupMode);				
				rootElement.addElement("BackupMode").setText(backupModeStr);
			}
		}
		return document;		
	}

	public QueryPhysicalBackupParam getParam() {
		return this.queryParam;
	}
}
