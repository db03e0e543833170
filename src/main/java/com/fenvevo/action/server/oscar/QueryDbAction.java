/*
 * Fetches the list of database configurations by sending a QueryDbCommand over the agent
 * connection of the set OscarConnection. The progress object given at construction is handed to
 * the agent call.
 */
package com.fenvevo.action.server.oscar;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.server.QueryDbCommand;
import com.fenvevo.entity.server.OscarDatabase;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.entity.OscarProgress;

import java.util.List;

// oscar:查询数据库配置信息

public class QueryDbAction extends OscarAction<List<OscarDatabase>> {
	
	/**
	 * 进度
	 */
	private OscarProgress progress;
	
	public QueryDbAction(OscarProgress progress) {
		this.progress = progress;
		
	}
	
	@Override
	public List<OscarDatabase> execute() throws ActionException {
		List<OscarDatabase> result = null;
		AgentConnection agentConn = oscarConn.getAgentConnection();
		QueryDbCommand command = new QueryDbCommand();
		try {
			// The agent returns a plain object, which is cast without a check to a list, so its
			// element types are not verified here. A null reply is returned as null.
			result = (List<OscarDatabase>)agentConn.executeCommand(command, progress);
		} catch (AgentException ex) {
			// An agent failure is rethrown as ActionException with no error code or message of its
			// own.
			throw new ActionException(ex);
		}
		return result;
	}
}
