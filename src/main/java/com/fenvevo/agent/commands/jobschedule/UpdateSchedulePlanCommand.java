/*
 * Builds the agent's update_schedule request: the header, the ScheduleID of the plan being
 * changed, then the full plan content written by CreateSchedulePlanCommand.buildDocument.
 */
package com.fenvevo.agent.commands.jobschedule;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.util.entity.OscarEntity;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UpdateSchedulePlanCommand extends AgentCommand {
	private SchedulePlan schedulePlan;

	public UpdateSchedulePlanCommand(SchedulePlan schedulePlan) {
		this.schedulePlan = schedulePlan;
	}

	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "update_schedule";
		String dbName = this.getAgentConnection().getConnectAgentParam()
				.getDbName();
		String id = schedulePlan.getId();
		Element rootElement = document.addElement("root");
		// agent operation
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
		// ScheduleID must be added before the shared builder runs, because dom4j keeps children in
		// insertion order and it would otherwise land after the task list.
		rootElement.addElement("ScheduleID").setText(id);
		CreateSchedulePlanCommand.buildDocument(rootElement,
				this.getAgentConnection(), schedulePlan);

		return document;
	}

	public OscarEntity getParam() {
		return null;
	}
}
