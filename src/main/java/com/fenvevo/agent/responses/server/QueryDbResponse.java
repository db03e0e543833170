/*
 * Turns the agent's database query reply into a list of OscarDatabase entities, one for each
 * Object under the List element. For each entry it sets the name, the default and archive-log
 * flags, and the run state translated through AgentProtocolParser.serverToSystem with
 * MODEL_DB_STATUS. The method returns null when there are no Object children.
 */
package com.fenvevo.agent.responses.server;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.entity.server.OscarDatabase;
import com.fenvevo.exception.agent.AgentException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <b>功能</b>：实例中数据库查询命令响应<br/>
 */
public class QueryDbResponse extends AbstractResponse {

	@Override
	public List<OscarDatabase> parse(AgentProtocol protocol, Document document) throws AgentException {
		List<OscarDatabase> resultList = null;
		Element root = document.getRootElement();
		Element listElement = root.element("List");
		// The reply must contain a List element, because root.element returns null otherwise.
		List objectList = listElement.elements("Object");
		if (objectList != null && objectList.size() > 0) {
			resultList = new ArrayList<OscarDatabase>();
			Iterator it = objectList.iterator();
			String dbName = "";
			String isDefault = "";
			String isArchiveLog = "";
			String statusStr = "";
			while (it.hasNext()) {
				Element objElement = (Element) it.next();
				dbName = objElement.elementTextTrim("DatabaseName");
				isDefault = objElement.elementTextTrim("IsDefaultDB");
				isArchiveLog = objElement.elementTextTrim("ArchiveLog");
				statusStr = objElement.elementTextTrim("RunState");
				OscarDatabase oscarDb = new OscarDatabase();
				oscarDb.setName(dbName);
				// The flags are set only when the text is non-empty, and parseBoolean gives true
				// only for "true" in any case, so "yes" becomes false.
				if (isDefault != null && isDefault.length() > 0) {
					oscarDb.setDefault(Boolean.parseBoolean(isDefault));
				}
				if (isArchiveLog != null && isArchiveLog.length() > 0) {
					oscarDb.setArchiveLog(Boolean.parseBoolean(isArchiveLog));
				}
				// Only a missing RunState is skipped, so empty text still goes to serverToSystem,
				// whose result is cast to Integer and unboxed.
				if (statusStr != null) {
					int status = (Integer) AgentProtocolParser.serverToSystem(AgentProtocolParser.MODEL_DB_STATUS, statusStr);
					oscarDb.setStatus(status);
				}
				resultList.add(oscarDb);
			}
		}
		return resultList;
	}

}
