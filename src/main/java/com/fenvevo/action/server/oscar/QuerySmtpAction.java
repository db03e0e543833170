/*
 * Reads the SMTP settings from the agent and returns them as a SmtpPropertiesParam. It takes no
 * parameters and passes no progress object.
 */
package com.fenvevo.action.server.oscar;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.server.QuerySmtpCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.server.SmtpPropertiesParam;

/**
 * 查询smtp的action
 * 
 *
 */
public class QuerySmtpAction extends OscarAction<SmtpPropertiesParam> {
	
	@Override
	public SmtpPropertiesParam execute() throws ActionException {
		SmtpPropertiesParam smtp = null;
		AgentConnection agentConn = oscarConn.getAgentConnection();
		QuerySmtpCommand command = new QuerySmtpCommand();
		try {
			// A reply of any other type throws ClassCastException, which is not wrapped because
			// only AgentException is caught. A null reply returns null.
			smtp = (SmtpPropertiesParam)agentConn.executeCommand(command);
		} catch (AgentException ex) {
			// The failure uses the shared error code with the querySmtp message key.
			throw new ActionException("Oscar_Server_Action_0001", 
					UniverLanguage.getString("Exception.action.querySmtp"), ex);
		}
		return smtp;
	}
}
