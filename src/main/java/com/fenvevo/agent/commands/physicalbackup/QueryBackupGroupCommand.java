/*
 * Builds the XML request that queries backup groups, filtered by ID and by name when the optional
 * QueryBackupGroupParam supplies them.
 */
package com.fenvevo.agent.commands.physicalbackup;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.param.operator.physicalbackup.QueryBackupGroupParam;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class QueryBackupGroupCommand extends AgentCommand {

	private QueryBackupGroupParam queryParam;
	
	public QueryBackupGroupCommand(QueryBackupGroupParam queryParam) {
		this.queryParam = queryParam;
	}
	
	public Document toXML() {		
		Document document = DocumentHelper.createDocument();		
		String operation = "query_backup_group";
		String dbName = getAgentConnection().getConnectAgentParam().getDbName();
		
		Element rootElement = document.addElement("root");
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);		
		
		// With a null param, only the header is sent. Each filter is added only when it is
		// non-null, so an empty string is still sent, as an empty element.
		if (queryParam != null) {
			String backupGroupId = queryParam.getBackupGroupId();
			String backupGroupName = queryParam.getBackupGroupName();
			
			if (backupGroupId != null) {
				rootElement.addElement("BackupGroupID").setText(backupGroupId);
			}
			if (backupGroupName != null) {
				rootElement.addElement("BackupGroupName").setText(backupGroupName);
			}
		}
		return document;		
	}

	public QueryBackupGroupParam getParam() {
		return this.queryParam;
	}
}
