/*
 * Deletes the SchedulePlan given at construction through the agent, with progress reporting.
 * Whatever the agent replies is discarded.
 */
package com.fenvevo.action.server.oscar.jobschedule;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.jobschedule.DeleteSchedulePlanCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.entity.OscarProgress;

/**
 * 删除调度计划的action
 * 
 *
 */
public class DeleteSchedulePlanAction extends OscarAction {
	
	/**
	 * 计划对象
	 */
	private SchedulePlan planDto;
	
	/**
	 * 进度
	 */
	private OscarProgress progress;
	
	/**
	 * 构造器
	 * @param planDto
	 * @param progress
	 */
	public DeleteSchedulePlanAction(SchedulePlan planDto, OscarProgress progress) {
		this.planDto = planDto;
		this.progress = progress;
	}

	@Override
	public Object execute() throws ActionException {
		AgentConnection agentConn = oscarConn.getAgentConnection();
		DeleteSchedulePlanCommand command = new DeleteSchedulePlanCommand(planDto);
		try {
			// The return value is ignored, so success is signalled only by this call returning
			// without an exception.
			agentConn.executeCommand(command, progress);
		} catch (AgentException ex) {
			// An agent failure is wrapped with the shared error code and the deleteSchedulePlan
			// message key.
			throw new ActionException("Oscar_Server_Action_0001",
					UniverLanguage.getString("Exception.action.deleteSchedulePlan"), ex);
		}
		// The result is always null, so callers learn nothing from the return value.
		return null;
	}
}
