/*
 * Builds the agent's query_task request, adding optional TaskID, TaskName and TaskType filters
 * after the header when a param object is given.
 */
package com.fenvevo.agent.commands.jobschedule;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.param.operator.jobschedule.QueryScheduleTaskParam;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class QueryScheduleTaskCommand extends AgentCommand {
	private QueryScheduleTaskParam queryParam;

	public QueryScheduleTaskCommand(QueryScheduleTaskParam queryParam) {
		this.queryParam = queryParam;
	}

	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "query_task";
		String dbName = this.getAgentConnection().getConnectAgentParam()
				.getDbName();
		Element rootElement = document.addElement("root");
		// agent operation
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);

		if (queryParam != null) {
			String taskId = queryParam.getTaskId();
			String taskName = queryParam.getTaskName();
			int taskType = queryParam.getTaskType();
			// Only null skips these filters; unlike the plan query, an empty string is still sent
			// as an element.
			if (taskId != null) {
				rootElement.addElement("TaskID").setText(taskId);
			}
			if (taskName != null) {
				rootElement.addElement("TaskName").setText(taskName);
			}
			// The type is a primitive int with no unset value, so it is always mapped; the
			// TaskType filter is omitted only when AgentProtocolParser yields null for that
			// number.
			String taskTypeStr = AgentProtocolParser.systemToServer(
					AgentProtocolParser.MODEL_SCHEDULE_TASK_TYPE, taskType);
			if (taskTypeStr != null) {
				rootElement.addElement("TaskType").setText(taskTypeStr);
			}
		}

		return document;
	}

	public QueryScheduleTaskParam getParam() {
		return queryParam;
	}
}
