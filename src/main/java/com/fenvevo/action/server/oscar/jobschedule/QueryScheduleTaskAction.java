/*
 * Queries schedule tasks using the QueryScheduleTaskParam given at construction. The param is sent
 * in a QueryScheduleTaskCommand with the progress object, and the agent's reply is returned as a
 * raw List.
 */
package com.fenvevo.action.server.oscar.jobschedule;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.jobschedule.QueryScheduleTaskCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.operator.jobschedule.QueryScheduleTaskParam;
import com.fenvevo.util.entity.OscarProgress;

import java.util.List;

/**
 * 查询调度任务的action
 * 
 *
 */
public class QueryScheduleTaskAction extends OscarAction {
	
	/**
	 * 查询任务参数对象
	 */
	private QueryScheduleTaskParam queryTaskDto;
	
	/**
	 * 进度
	 */
	private OscarProgress progress;	
	
	/**
	 * 构造函数
	 * 
	 * @param queryTaskDto
	 *            查询任务param对象
	 * @param progress
	 *            进度反馈对象
	 */
	public QueryScheduleTaskAction(QueryScheduleTaskParam queryTaskDto, OscarProgress progress) {
		this.queryTaskDto = queryTaskDto;
		this.progress = progress;
	}

	/**
	 * Returning a raw List narrows the raw base class's Object return. Element types are never
	 * checked here.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List execute() throws ActionException {
		List result = null;
		AgentConnection agentConn = oscarConn.getAgentConnection();
		// The param object is passed into the command as is, with no null check.
		QueryScheduleTaskCommand command = new QueryScheduleTaskCommand(this.queryTaskDto);
		try {
			// A non-list reply throws ClassCastException, which escapes unwrapped because only
			// AgentException is caught below.
			result = (List)agentConn.executeCommand(command, progress);
		} catch (AgentException ex) {
			// An agent failure is wrapped with the shared error code and the queryScheduleTask
			// message key.
			throw new ActionException("Oscar_Server_Action_0001",
					UniverLanguage.getString("Exception.action.queryScheduleTask"), ex);
		}
		// A null reply is returned as null rather than as an empty list.
		return result;
	}
	
}
