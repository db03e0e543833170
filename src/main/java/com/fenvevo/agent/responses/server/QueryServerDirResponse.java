/*
 * Lists the entries of a server directory as ServerDir objects, taking each name from an Object's
 * PathName text and the isfile and freespace attributes. Objects without PathName, and the "." and
 * ".." entries, are skipped.
 */
package com.fenvevo.agent.responses.server;

import com.fenvevo.agent.AbstractResponse;
import com.fenvevo.agent.AgentProtocol;
import com.fenvevo.entity.server.ServerDir;
import com.fenvevo.exception.agent.AgentException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * <b>功能</b>：查询Server端目录及其文件列表命令响应<br/>
 */
public class QueryServerDirResponse extends AbstractResponse {

	@Override
	public List parse(AgentProtocol protocol, Document document) throws AgentException {
		List resultList = null;
		Element root = document.getRootElement();
		Element listElement = root.element("List");
		// root.element returns null when List is absent, so the reply must contain one.
		List objectList = listElement.elements("Object");
		if (objectList != null && objectList.size() > 0) {
			// Filtering happens after this list is created, so a directory holding only "." and
			// ".." returns an empty list rather than null.
			resultList = new ArrayList();
			Iterator it = objectList.iterator();
			while (it.hasNext()) {
				Element objectElement = (Element) it.next();
				Element pathNameElement = objectElement.element("PathName");
				if (pathNameElement != null){
					ServerDir serverDir = new ServerDir();
					String name = pathNameElement.getTextTrim();
					// 文件还是目录的标志
					// 文件所在磁盘的空闲空间
					String isFileStr = pathNameElement.attributeValue("isfile");
					String freeSpaceStr = pathNameElement.attributeValue("freespace");
					// getTextTrim never yields null for an existing element, so the null check has
					// no effect here and only "." and ".." are filtered out.
					if (name != null && !name.equals(".") && !name.equals("..")) {
						serverDir.setName(name);
						if (isFileStr != null && isFileStr.length() > 0) {
							serverDir.setIsFile(Boolean.parseBoolean(isFileStr));
						}
						if (freeSpaceStr != null && freeSpaceStr.length() > 0) {
							// freespace must be a decimal long when present, otherwise
							// Long.parseLong throws NumberFormatException.
							serverDir.setFreeSpace(Long.parseLong(freeSpaceStr));
						}
						resultList.add(serverDir);
					}
				}
			}
		}
		return resultList;
	}

}
