/*
 * Reads a seed string from the agent. The reply is expected to be a map of strings, and only its
 * "seed" entry is returned.
 */
package com.fenvevo.action.server.oscar;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.server.QuerySeedCommand;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.entity.OscarProgress;

import java.util.Map;

/**
 * oscar:加密口令
 * 
 */
public class QuerySeedAction extends OscarAction<String> {

	/**
	 * 进度
	 */
	private OscarProgress progress;

	/**
	 * 显式构造器
	 * 
	 * @param progress
	 *            进度反馈对象
	 */
	public QuerySeedAction(OscarProgress progress) {
		this.progress = progress;
	}

	@Override
	public String execute() throws ActionException {
		String seed = null;
		AgentConnection agentConn = oscarConn.getAgentConnection();
		QuerySeedCommand command = new QuerySeedCommand();
		try {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>)agentConn.executeCommand(command, progress);
			// A null reply, or a map without a "seed" key, makes execute return null.
			if (map != null) {
				seed = map.get("seed");
			}
		} catch (AgentException ex) {
			throw new ActionException(ex);
		}
		return seed;
	}
}
