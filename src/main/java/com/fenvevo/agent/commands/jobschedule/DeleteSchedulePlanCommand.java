/*
 * Builds the agent's delete_schedule request: the Operation and DatabaseName header plus the
 * ScheduleID of the given plan, with no other plan fields.
 */
package com.fenvevo.agent.commands.jobschedule;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.entity.jobschedule.SchedulePlan;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DeleteSchedulePlanCommand extends AgentCommand {
	private SchedulePlan schedulePlan;

	public DeleteSchedulePlanCommand(SchedulePlan schedulePlan) {
		this.schedulePlan = schedulePlan;
	}

	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "delete_schedule";
		String dbName = this.getAgentConnection().getConnectAgentParam()
				.getDbName();
		// Only the plan's ID is read; the plan and the attached connection must both be non-null.
		String id = schedulePlan.getId();
		Element rootElement = document.addElement("root");
		// agent operation
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
		rootElement.addElement("ScheduleID").setText(id);

		return document;
	}

	public SchedulePlan getParam() {
		return this.schedulePlan;
	}
}
