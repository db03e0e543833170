/*
 * Asks the agent to run the ScheduleTask given at construction, with progress reporting. It
 * returns nothing of the agent's reply.
 */
package com.fenvevo.action.server.oscar.jobschedule;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.jobschedule.ExecuteScheduleTaskCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.entity.OscarProgress;

/**
 * 执行调度任务的action
 * 
 *
 */
public class ExecuteScheduleTaskAction extends OscarAction {
	
	/**
	 * 调度任务对象
	 */
	private ScheduleTask taskDto;
	
	/**
	 * 进度
	 */
	private OscarProgress progress;
	
	/**
	 * 构造器
	 * @param taskDto
	 * @param progress
	 */
	public ExecuteScheduleTaskAction(ScheduleTask taskDto, OscarProgress progress) {
		this.taskDto = taskDto;
		this.progress = progress;
	}

	@Override
	public Object execute() throws ActionException {
		// A new command is built on every call, so calling execute twice asks the agent to run the
		// task twice.
		ExecuteScheduleTaskCommand command = new ExecuteScheduleTaskCommand(taskDto);
		AgentConnection agentConn = oscarConn.getAgentConnection();
		try {
			// The reply is discarded, and only an AgentException signals failure.
			agentConn.executeCommand(command, progress);
		} catch (AgentException ex) {
			// The failure uses the shared error code with the executeScheduleTask message key.
			throw new ActionException("Oscar_Server_Action_0001", 
					UniverLanguage.getString("Exception.action.executeScheduleTask"), ex);
		}
		// The result is always null, so any run outcome has to be obtained through another action.
		return null;
	}
}
