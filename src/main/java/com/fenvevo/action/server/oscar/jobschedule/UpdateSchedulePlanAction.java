/*
 * Updates a schedule plan by sending the SchedulePlan given at construction to the agent, with
 * progress reporting. The agent replies with a list whose first entry is returned as the updated
 * plan.
 */
package com.fenvevo.action.server.oscar.jobschedule;

import com.fenvevo.action.OscarAction;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.commands.jobschedule.UpdateSchedulePlanCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.entity.OscarProgress;

import java.util.List;

/**
 * 更新调度计划的action
 * 
 *
 */
public class UpdateSchedulePlanAction extends OscarAction {
	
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
	public UpdateSchedulePlanAction(SchedulePlan planDto, OscarProgress progress) {
		this.planDto = planDto;
		this.progress = progress;
	}
	
	@Override
	public SchedulePlan execute() throws ActionException {
		SchedulePlan updatePlan = null;
		List resultList = null;
		AgentConnection agentConn = oscarConn.getAgentConnection();
		UpdateSchedulePlanCommand command = new UpdateSchedulePlanCommand(planDto);
		try {
			 // The reply is cast to a raw List. Any other type throws ClassCastException, which is
			 // not caught here.
			 resultList = (List)agentConn.executeCommand(command, progress);
		} catch (AgentException ex) {
			// An agent failure is wrapped with the shared error code and the updateSchedulePlan
			// message key.
			throw new ActionException("Oscar_Server_Action_0001", 
					UniverLanguage.getString("Exception.action.updateSchedulePlan"), ex);
		}
		// A null or empty list makes execute return null. With several entries, only entry 0 is
		// cast to SchedulePlan and returned, and later entries are dropped.
		if (resultList != null && resultList.size() > 0) {
			updatePlan = (SchedulePlan)resultList.get(0);
		}
		return updatePlan;
	}
}
