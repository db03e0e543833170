/*
 * Sends a password update, described by the UpdatePasswordParam given at construction, through the
 * agent. It returns the agent's reply unchanged.
 */
package com.fenvevo.action.server.oscar;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.server.UpdatePasswordCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.server.UpdatePasswordParam;

/**
 * 更新用户口令的action
 * 
 *
 */
public class UpdatePasswordAction extends OscarAction<Object> {
	
	/**
	 * 参数
	 */
	private UpdatePasswordParam param;
	
	/**
	 * 构造函数
	 * 
	 * @param param
	 *            参数
	 */
	public UpdatePasswordAction(UpdatePasswordParam param) {
		this.param = param;
	}

	@Override
	public Object execute() throws ActionException {
		Object result = null;
		AgentConnection agentConn = oscarConn.getAgentConnection();
		UpdatePasswordCommand command = new UpdatePasswordCommand(param);
		try {
			// No cast is made here. Whatever object the agent returns, including null, reaches the
			// caller as is.
			result = agentConn.executeCommand(command);
		} catch (AgentException ex) {
			// Only AgentException is translated, using the shared error code and the message under
			// the ui.updatepsw.failed key.
			throw new ActionException("Oscar_Server_Action_0001", UniverLanguage.getString("ui.updatepsw.failed"), ex);
		}
		return result;
	}
}
