/*
 * Builds the authenticate request XML: an Operation element followed by a Password element that
 * carries the password passed to the constructor.
 */
package com.fenvevo.agent.requests;

import com.fenvevo.agent.AgentPacket;
import com.fenvevo.agent.AgentRequest;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@SuppressWarnings("rawtypes")
public class AuthenticateRequest extends AgentPacket implements
		AgentRequest {
	/**
	 * Becomes the Password element's text exactly as supplied, with no encoding applied here.
	 */
	private String password = null;

	public AuthenticateRequest(String password) {
		this.password = password;
	}
	
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("root");

		Element operation = root.addElement("Operation");
		operation.setText("authenticate");
		Element passwd = root.addElement("Password");
		passwd.setText(password);

		return document;
	}	
}
