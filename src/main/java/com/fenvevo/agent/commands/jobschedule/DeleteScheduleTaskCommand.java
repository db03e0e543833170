/*
 * Builds the agent's delete_task request, which names the task by its ID and carries a boolean
 * flag in the RemoveFromSche element.
 */
package com.fenvevo.agent.commands.jobschedule;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.entity.jobschedule.ScheduleTask;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DeleteScheduleTaskCommand extends AgentCommand {
	private ScheduleTask scheduleTask;
	/**
	 * Set once in the constructor, sent as RemoveFromSche, and exposed through isDeleteRefer.
	 */
	private boolean deleteRefer;

	public DeleteScheduleTaskCommand(ScheduleTask scheduleTask,
			boolean deleteRefer) {
		this.scheduleTask = scheduleTask;
		this.deleteRefer = deleteRefer;
	}

	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "delete_task";
		String dbName = this.getAgentConnection().getConnectAgentParam()
				.getDbName();

		String id = scheduleTask.getId();
		// Upper-cased to TRUE or FALSE, the same boolean form the plan commands use for Enabled.
		String deleteReferStr = Boolean.toString(deleteRefer).toUpperCase();

		Element rootElement = document.addElement("root");
		// agent operation
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
		rootElement.addElement("TaskID").setText(id);
		rootElement.addElement("RemoveFromSche").setText(deleteReferStr);

		return document;
	}

	public ScheduleTask getParam() {
		return scheduleTask;
	}

	public boolean isDeleteRefer() {
		return deleteRefer;
	}
}
