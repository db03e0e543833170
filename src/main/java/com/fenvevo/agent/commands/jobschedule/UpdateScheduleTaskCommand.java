/*
 * Builds the agent's update_task request: the header, the TaskID of the task being changed, then
 * the same task body the create command sends, via CreateScheduleTaskCommand.buildDocument.
 */
package com.fenvevo.agent.commands.jobschedule;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.util.entity.OscarEntity;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 任务计划修改
 */
public class UpdateScheduleTaskCommand extends AgentCommand {
	private ScheduleTask scheduleTask;

	public UpdateScheduleTaskCommand(ScheduleTask scheduleTask) {
		this.scheduleTask = scheduleTask;
	}

	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		Element rootElement = document.addElement("root");
		String operation = "update_task";
		String dbName = this.getAgentConnection().getConnectAgentParam()
				.getDbName();
		String id = scheduleTask.getId();

		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
		// Written before the shared body so that TaskID sits ahead of TaskName and the
		// type-specific elements.
		rootElement.addElement("TaskID").setText(id);

		CreateScheduleTaskCommand.buildDocument(rootElement,
				this.getAgentConnection(), this.scheduleTask);

		return document;
	}

	public OscarEntity getParam() {
		return this.scheduleTask;
	}
}
