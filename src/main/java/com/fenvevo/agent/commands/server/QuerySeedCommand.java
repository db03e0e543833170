/*
 * Builds the request XML for the query_seed operation: a root element whose single child is the
 * Operation element, with no parameters.
 */
package com.fenvevo.agent.commands.server;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.param.server.QueryServerDirParam;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@SuppressWarnings("rawtypes")
public class QuerySeedCommand extends AgentCommand {
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "query_seed";
		Element root = document.addElement("root");

		Element elem = root.addElement("Operation");
		elem.setText(operation);

		return document;
	}
	
	/**
	 * Always returns null, because the command carries no parameter object.
	 */
	public QueryServerDirParam getParam() {
		return null;
	}
}
