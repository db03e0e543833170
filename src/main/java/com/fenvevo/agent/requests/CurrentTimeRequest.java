/*
 * Builds the request XML that asks the agent for its current time: a root element whose only child
 * is the query_current_time Operation element.
 */
package com.fenvevo.agent.requests;

import com.fenvevo.agent.AgentPacket;
import com.fenvevo.agent.AgentRequest;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@SuppressWarnings("rawtypes")
public class CurrentTimeRequest extends AgentPacket implements
		AgentRequest {

	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("root");

		Element operation = root.addElement("Operation");
		operation.setText("query_current_time");

		return document;
	}
}
