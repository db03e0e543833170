/*
 * Updates a schedule task by sending the ScheduleTask given at construction to the agent, with
 * progress reporting. The agent replies with a list, and its first entry is returned as the
 * updated task. The class extends the raw OscarAction while narrowing execute to ScheduleTask.
 */
package com.fenvevo.action.server.oscar.jobschedule;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.jobschedule.UpdateScheduleTaskCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.entity.OscarProgress;

import java.util.List;

/**
 * 更新调度任务的action
 * 
 *
 */
public class UpdateScheduleTaskAction extends OscarAction {
	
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
	public UpdateScheduleTaskAction(ScheduleTask taskDto, OscarProgress progress) {
		this.taskDto = taskDto;
		this.progress = progress;
	}
	
	@Override
	public ScheduleTask execute() throws ActionException {
		ScheduleTask updateTask = null;
		List resultList = null;
		// The command is built before the connection is fetched. Either order works, since neither
		// step depends on the other.
		UpdateScheduleTaskCommand command = new UpdateScheduleTaskCommand(this.taskDto);
		AgentConnection agentConn = oscarConn.getAgentConnection();
		try {
			// The reply must be a List. Any other type throws ClassCastException, which escapes
			// unwrapped.
			resultList = (List)agentConn.executeCommand(command, progress);
		} catch (AgentException ex) {
			// An agent failure is wrapped with the shared error code and the updateScheduleTask
			// message key.
			throw new ActionException("Oscar_Server_Action_0001",
					UniverLanguage.getString("Exception.action.updateScheduleTask"), ex);
		}
		// A null or empty list yields null. Otherwise element 0 must be a ScheduleTask or the cast
		// throws.
		if (resultList != null && resultList.size() > 0) {
			updateTask = (ScheduleTask)resultList.get(0);
		}
		return updateTask;
	}
}
