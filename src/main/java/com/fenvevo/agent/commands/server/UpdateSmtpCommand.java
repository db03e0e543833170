/*
 * Builds the update_smtp request XML by copying each field of the SmtpPropertiesParam given at
 * construction into a child element of root, in a fixed order.
 */
package com.fenvevo.agent.commands.server;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.param.server.SmtpPropertiesParam;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@SuppressWarnings("rawtypes")
public class UpdateSmtpCommand extends AgentCommand<SmtpPropertiesParam> {

	private SmtpPropertiesParam param = null;
	
	public UpdateSmtpCommand(SmtpPropertiesParam param) {
		this.param = param; 
	}
	
	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "update_smtp";
		Element root = document.addElement("root");

		Element elem = root.addElement("Operation");
		elem.setText(operation);
		
		String id = param.getId();
		String name = param.getName();
		String desc = param.getDescription();
		String host = param.getHost();
		int port = param.getPort();
		String userName = param.getUserName();
		String password = param.getPassword();
		String sender = param.getSender();
		boolean enabled = param.isEnabled();
		
		// SmtpID is written only when the param has an id, so a param without one gives a request
		// with no SmtpID element.
		if (id != null) {
			elem = root.addElement("SmtpID");
			elem.setText(id);
		}
		
		elem = root.addElement("SmtpName");
		elem.setText(name);
		
		// SmtpDesc is also optional; every other field always gets its element.
		if (desc != null) {
		    elem = root.addElement("SmtpDesc");
		    elem.setText(desc);
		}
		
		elem = root.addElement("SmtpServer");
		elem.setText(host);
		
		// The int port becomes decimal text, e.g. 25 becomes "25".
		elem = root.addElement("SmtpPort");
		elem.setText(String.valueOf(port));
		
		elem = root.addElement("SmtpLogin");
		elem.setText(userName);
		
		elem = root.addElement("SmtpPassword");
		elem.setText(password);
		
		elem = root.addElement("SmtpFromMail");
		elem.setText(sender);
		
		// Written as "true" or "false".
		elem = root.addElement("SmtpEnabled");
		elem.setText(Boolean.toString(enabled));
		
		return document;
	}

}
