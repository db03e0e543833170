/*
 * Turns the agent's backup-group query reply into a list of BackupGroup entities, one for each
 * Object child of the root's List element. For each Object it copies the database name, group ID,
 * name and description as trimmed text, and converts ModifyTime with
 * AgentProtocolParser.dateToSystem. The method returns null rather than an empty list when List
 * has no Object children.
 */
package com.fenvevo.agent.responses.physicalbackup;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.exception.agent.AgentException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <b>功能</b>：备份组查询命令响应<br/>
 */
public class QueryBackupGroupResponse extends AbstractResponse {

	@Override
	public List parse(AgentProtocol protocol, Document document) throws AgentException {
		List resultList = null;
		Element root = document.getRootElement();
		Element listElement = root.element("List");
		// root.element returns null when the reply has no List element, so the reply must contain
		// one or this call fails.
		List objectList = listElement.elements("Object");
		if (objectList != null && objectList.size() > 0) {
			resultList = new ArrayList();
			Iterator it = objectList.iterator();
			while (it.hasNext()) {
				Element objectElement = (Element) it.next();
				String dbName = objectElement.elementTextTrim("DatabaseName");
				String id = objectElement.elementTextTrim("BackupGroupID");
				String name = objectElement.elementTextTrim("BackupGroupName");
				String description = objectElement.elementTextTrim("BackupGroupDesc");
				String modifyDateStr = objectElement.elementTextTrim("ModifyTime");
				BackupGroup backupGroupDto = new BackupGroup();
				backupGroupDto.setDbName(dbName);
				backupGroupDto.setId(id);
				backupGroupDto.setName(name);
				backupGroupDto.setDescription(description);
				// A conversion failure here is thrown as an AgentException out of parse, and the
				// groups already built are discarded.
				Date modifiedDate = AgentProtocolParser.dateToSystem(modifyDateStr);
				backupGroupDto.setModifiedDate(modifiedDate);
				resultList.add(backupGroupDto);
			}
			return resultList;
		}
		return resultList;
	}

}
