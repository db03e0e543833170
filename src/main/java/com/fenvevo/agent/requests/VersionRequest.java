/*
 * Produces no XML body: toXML always returns null, so the request has no document.
 */
package com.fenvevo.agent.requests;

import com.fenvevo.agent.AgentPacket;
import com.fenvevo.agent.AgentRequest;

import org.dom4j.Document;

@SuppressWarnings("rawtypes")
public class VersionRequest extends AgentPacket implements AgentRequest {
	
	public Document toXML() {		
		return null;	
	}	
}
