/*
 * Pushes SMTP settings to the agent in an UpdateSmtpCommand. It returns the reply the agent sends
 * back, cast to SmtpPropertiesParam.
 */
package com.fenvevo.action.server.oscar;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.server.UpdateSmtpCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.server.SmtpPropertiesParam;

/**
 * 更新smtp的action
 * 
 *
 */
public class UpdateSmtpAction extends OscarAction<SmtpPropertiesParam> {
	
	/**
	 * 参数
	 */
	private SmtpPropertiesParam param;
	
	/**
	 * 构造函数
	 * @param param
	 */
	public UpdateSmtpAction(SmtpPropertiesParam param) {
		this.param = param;
	}

	@Override
	public SmtpPropertiesParam execute() throws ActionException {
		SmtpPropertiesParam smtp = null;
		AgentConnection agentConn = oscarConn.getAgentConnection();
		// The param object passed to the constructor goes into a new command on every call, so
		// running execute twice sends the same settings twice.
		UpdateSmtpCommand command = new UpdateSmtpCommand(param);
		try {
			smtp = (SmtpPropertiesParam)agentConn.executeCommand(command);
		} catch (AgentException ex) {
			// The failure uses the shared error code with the updateSmtp message key. Cast errors
			// are not caught.
			throw new ActionException("Oscar_Server_Action_0001", 
					UniverLanguage.getString("Exception.action.updateSmtp"), ex);
		}
		return smtp;
	}
}
