/*
 * Reads a single Object element describing one database and returns it as an OscarDatabase, or
 * null when IsExist says the database does not exist. The name, flags and status are filled in the
 * same way as for a database list entry.
 */
package com.fenvevo.agent.responses.server;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.entity.server.OscarDatabase;
import com.fenvevo.exception.agent.AgentException;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <b>功能</b>：判断数据库是否存在的命令响应<br/>
 */
public class QueryDbStatusResponse extends AbstractResponse<OscarDatabase> {

	@Override
	public OscarDatabase parse(AgentProtocol protocol, Document document) throws AgentException {
		OscarDatabase oscarDb = null;
		Element root = document.getRootElement();
		// The reply must contain an Object element, because its text is read without a null check.
		Element objElement = root.element("Object");
		String existedStr = objElement.elementTextTrim("IsExist");
		// A missing or empty IsExist is treated as existing, so only explicit non-"true" text such
		// as "false" yields null.
		boolean existed = true;
		if (existedStr != null && existedStr.length() > 0) {
			existed = Boolean.parseBoolean(existedStr);
		}
		if (existed) {
			oscarDb = new OscarDatabase();
			String dbName = objElement.elementTextTrim("DatabaseName");
			String isDefault = objElement.elementTextTrim("IsDefaultDB");
			String isArchiveLog = objElement.elementTextTrim("ArchiveLog");
			String statusStr = objElement.elementTextTrim("RunState");
			int status = 0;
			oscarDb.setName(dbName);
			if (isDefault != null && isDefault.length() > 0) {
				oscarDb.setDefault(Boolean.parseBoolean(isDefault));
			}
			if (isArchiveLog != null && isArchiveLog.length() > 0) {
				oscarDb.setArchiveLog(Boolean.parseBoolean(isArchiveLog));
			}
			// The status is converted only when RunState is present, otherwise it keeps the
			// default OscarDatabase gives it.
			if (statusStr != null) {
				status = (Integer) AgentProtocolParser.serverToSystem(AgentProtocolParser.MODEL_DB_STATUS, statusStr);
				oscarDb.setStatus(status);
			}
		}
		return oscarDb;
	}

}
