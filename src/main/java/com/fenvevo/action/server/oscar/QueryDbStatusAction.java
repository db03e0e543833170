/*
 * Asks the agent for the status of one database, named at construction, and returns the reply cast
 * to OscarDatabase.
 */
package com.fenvevo.action.server.oscar;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.server.QueryDbStatusCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.server.OscarDatabase;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;

/**
 * 查询数据库状态的action
 * 
 *
 */
public class QueryDbStatusAction extends OscarAction<OscarDatabase> {
	
	/**
	 * 数据库名
	 */
	private String dbName;
	
	/**
	 * 构造器
	 * @param dbName
	 */
	public QueryDbStatusAction(String dbName) {
		this.dbName = dbName;
	}

	@Override
	public OscarDatabase execute() throws ActionException {
		OscarDatabase db = null;
		AgentConnection agentConn = oscarConn.getAgentConnection();
		// The name goes into the command as given, since null or empty names are not checked here.
		QueryDbStatusCommand command = new QueryDbStatusCommand(this.dbName);
		try {
			// This call uses the executeCommand overload without a progress object. A reply of
			// another type throws ClassCastException, which the catch below does not take.
			db = (OscarDatabase)agentConn.executeCommand(command);
		} catch (AgentException ex) {
			// The failure is rewrapped with the shared error code and a message read through
			// UniverLanguage by key.
			throw new ActionException("Oscar_Server_Action_0001", 
					UniverLanguage.getString("Exception.action.queryServerDir"), ex);
		}
		return db;
	}
}
