/*
 * Sends a server path, given at construction, to the agent in a QueryServerDirCommand together
 * with the progress object. It returns whatever list the agent reports for that path.
 */
package com.fenvevo.action.server.oscar;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.server.QueryServerDirCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.entity.OscarProgress;

import java.util.List;

/**
 * 查询服务器某目录下所有子目录的action
 * 
 *
 */
public class QueryServerDirAction extends OscarAction {
	
	/**
	 * 路径
	 */
	private String path;
	
	/**
	 * 进度
	 */
	private OscarProgress progress;
	
	/**
	 * 构造器
	 * @param path
	 * @param progress
	 */
	public QueryServerDirAction(String path, OscarProgress progress) {
		this.path = path;
		this.progress = progress;
	}

	/**
	 * The class extends the raw OscarAction, so execute returns Object. Callers must cast the
	 * result to List themselves.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Object execute() throws ActionException {
		List result = null;
		AgentConnection agentConn = oscarConn.getAgentConnection();
		QueryServerDirCommand command = new QueryServerDirCommand(this.path);
		try {
			// No element type is checked. The list is returned exactly as the agent call produced
			// it, or null.
			result = (List)agentConn.executeCommand(command, progress);
		} catch (AgentException ex) {
			// The failure uses the shared error code with the queryServerDir message key.
			throw new ActionException("Oscar_Server_Action_0001", 
					UniverLanguage.getString("Exception.action.queryServerDir"), ex);
		}
		return result;
	}
}
