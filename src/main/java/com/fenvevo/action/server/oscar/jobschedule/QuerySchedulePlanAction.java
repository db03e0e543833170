/*
 * Queries schedule plans using the QuerySchedulePlanParam given at construction. It sends the
 * param in a command with the progress object and returns the agent's reply as a raw List.
 */
package com.fenvevo.action.server.oscar.jobschedule;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.jobschedule.QuerySchedulePlanCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.param.operator.jobschedule.QuerySchedulePlanParam;
import com.fenvevo.util.entity.OscarProgress;

import java.util.List;

/**
 * 查询调度计划的action
 * 
 *
 */
public class QuerySchedulePlanAction extends OscarAction {
	
	/**
	 * 查询计划参数对象
	 */
	private QuerySchedulePlanParam queryPlanParamDto;
	
	/**
	 * 进度
	 */
    private OscarProgress progress;
	
	/**
	 * 构造器
	 * @param queryPlanParamDto
	 * @param progress
	 */
	public QuerySchedulePlanAction(QuerySchedulePlanParam queryPlanParamDto, OscarProgress progress) {
		this.queryPlanParamDto = queryPlanParamDto;
		this.progress = progress;
	}

	/**
	 * The raw List narrows the raw base type's Object return. Callers must cast the elements
	 * themselves.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List execute() throws ActionException {
		List result = null;
		QuerySchedulePlanCommand command = new QuerySchedulePlanCommand(this.queryPlanParamDto);
		AgentConnection agentConn = oscarConn.getAgentConnection();
		try {
			// The cast and the agent call share one try block.
			result = (List)agentConn.executeCommand(command, progress);
		} catch (Exception ex) {
			throw new ActionException("Oscar_Server_Action_0001", 
					UniverLanguage.getString("Exception.action.querySchedulePaln"), ex);
		}
		// A null reply from the agent is returned as null rather than as an empty list.
		return result;
	}
	
}
