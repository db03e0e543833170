/*
 * Builds the agent's execute_task request, which names the database and the task by ID and carries
 * no other task data.
 */
package com.fenvevo.agent.commands.jobschedule;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.util.entity.OscarEntity;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ExecuteScheduleTaskCommand extends AgentCommand {
	private ScheduleTask scheduleTask;

	public ExecuteScheduleTaskCommand(ScheduleTask scheduleTask) {
		this.scheduleTask = scheduleTask;
	}

	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "execute_task";
		String dbName = this.getAgentConnection().getConnectAgentParam()
				.getDbName();
		// The task's ID is the only field read, so the task must be non-null.
		String id = scheduleTask.getId();

		Element rootElement = document.addElement("root");
		// agent operation
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
		rootElement.addElement("TaskID").setText(id);

		return document;
	}

	/**
	 * Returns the task given to the constructor, typed as OscarEntity, which compiles only because
	 * ScheduleTask is an OscarEntity.
	 */
	public OscarEntity getParam() {
		return this.scheduleTask;
	}
}
