/*
 * Creates a schedule task by sending the ScheduleTask given at construction to the agent, with
 * progress reporting. The reply is read as a list whose first entry becomes the returned task. The
 * class extends the raw OscarAction but narrows execute to ScheduleTask.
 */
package com.fenvevo.action.server.oscar.jobschedule;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.jobschedule.CreateScheduleTaskCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.entity.OscarProgress;

import java.util.List;

/**
 * 创建调度任务的action
 * 
 *
 */
public class CreateScheduleTaskAction extends OscarAction {
	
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
	public  CreateScheduleTaskAction(ScheduleTask taskDto, OscarProgress progress) {
		this.taskDto = taskDto;
		this.progress = progress;
	}

	@Override
	public ScheduleTask execute() throws ActionException {
		ScheduleTask task = null;
		AgentConnection agentConn = oscarConn.getAgentConnection();
		CreateScheduleTaskCommand command = new CreateScheduleTaskCommand(taskDto);
		List result = null;
		try {
			// The reply must be a List or a ClassCastException escapes. A null reply is allowed
			// and handled below.
			result = (List)agentConn.executeCommand(command, progress);
		} catch (AgentException ex) {
			// An agent failure is wrapped with the shared error code and a message read through
			// UniverLanguage.
			throw new ActionException("Oscar_Server_Action_0001",
					UniverLanguage.getString("Exception.action.Exception.action.createScheduleTask"), ex);
		}
		// A null or empty result yields null. Otherwise only element 0 is used, and it must be a
		// ScheduleTask or the cast throws.
		if (result != null && result.size() > 0) {
			task = (ScheduleTask)result.get(0);
		}
		return task;
	}
}
