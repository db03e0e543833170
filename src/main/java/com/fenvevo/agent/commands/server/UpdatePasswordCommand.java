/*
 * Builds the change_password request XML from an UpdatePasswordParam given at construction. It
 * writes the user name when one is present, then the old and new passwords.
 */
package com.fenvevo.agent.commands.server;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.param.server.UpdatePasswordParam;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@SuppressWarnings("rawtypes")
public class UpdatePasswordCommand extends AgentCommand<UpdatePasswordParam> {
	/**
	 * Read on each toXML call and must be non-null, since its getters are called unconditionally.
	 */
	private UpdatePasswordParam param = null;
	
	public UpdatePasswordCommand(UpdatePasswordParam param) {
		this.param = param;
	}
	

	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "change_password";
		Element root = document.addElement("root");
		
		Element elem = root.addElement("Operation");
		elem.setText(operation);
		
		String user = param.getUserName();
		String newPsw = param.getNewPsw();
		String oldPsw = param.getOldPsw();
		
		// UserName is optional and left out when null, while OldPassword and NewPassword always
		// get elements, in that order.
		if (user != null) {
			elem = root.addElement("UserName");
			elem.setText(user);
		}
		
		elem = root.addElement("OldPassword");
		elem.setText(oldPsw);
		
		elem = root.addElement("NewPassword");
		elem.setText(newPsw);
		
		return document;
	}
}
