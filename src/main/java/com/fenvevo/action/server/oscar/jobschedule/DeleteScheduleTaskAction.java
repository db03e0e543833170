/*
 * Deletes the ScheduleTask given at construction through the agent, with progress reporting. A
 * flag chosen at construction is carried along so the command can also drop the task's plan
 * relations. The agent's reply is discarded.
 */
package com.fenvevo.action.server.oscar.jobschedule;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.jobschedule.DeleteScheduleTaskCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.entity.OscarProgress;

/**
 * 删除调度任务的action
 * 
 *
 */
public class DeleteScheduleTaskAction extends OscarAction {
	
	/**
	 * 调度任务对象
	 */
	private ScheduleTask taskDto;
	
	/**
	 * 是否连带删除和计划的关系
	 */
	private boolean deleteRefer;
	
	/**
	 * 进度
	 */
	private OscarProgress progress;
	
	/**
	 * 构造器
	 * @param taskDto
	 * @param deleteRefer
	 * @param progress
	 */
	public DeleteScheduleTaskAction(ScheduleTask taskDto, boolean deleteRefer, OscarProgress progress) {
		this.taskDto = taskDto;
		this.deleteRefer = deleteRefer;
		this.progress = progress;
	}

	@Override
	public Object execute() throws ActionException {
		// Both the task and the flag are packed into the command. How the flag is applied is left
		// to DeleteScheduleTaskCommand and the agent.
		DeleteScheduleTaskCommand command = new DeleteScheduleTaskCommand(this.taskDto, this.deleteRefer);
		AgentConnection agentConn = oscarConn.getAgentConnection();
		try {
			// The reply is ignored, so reaching the next line means the agent reported no failure.
			agentConn.executeCommand(command, progress);
		} catch (AgentException ex) {
			// An agent failure is wrapped with the shared error code and the deleteScheduleTask
			// message key.
			throw new ActionException("Oscar_Server_Action_0001", 
					UniverLanguage.getString("Exception.action.deleteScheduleTask"), ex);
		}
		// The result is always null, whatever the value of deleteRefer.
		return null;
	}
}
