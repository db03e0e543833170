/*
 * Builds the agent's query_schedule request, in which every filter element is optional; with a
 * null param, only the Operation and DatabaseName header is sent.
 */
package com.fenvevo.agent.commands.jobschedule;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.param.operator.jobschedule.QuerySchedulePlanParam;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class QuerySchedulePlanCommand extends AgentCommand {
	private QuerySchedulePlanParam queryParam;

	public QuerySchedulePlanCommand(QuerySchedulePlanParam queryParam) {
		this.queryParam = queryParam;
	}

	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		String operation = "query_schedule";
		String dbName = this.getAgentConnection().getConnectAgentParam()
				.getDbName();

		Element rootElement = document.addElement("root");
		// agent operation
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);

		if (queryParam != null) {
			String planId = queryParam.getPlanId();
			String planName = queryParam.getPlanName();
			Boolean enable = queryParam.isEnable();
			// Null and empty strings both mean no filter for ID and name.
			if (planId != null && planId.length() > 0) {
				rootElement.addElement("ScheduleID").setText(planId);
			}
			if (planName != null && planName.length() > 0) {
				rootElement.addElement("ScheduleName").setText(planName);
			}
			ScheduleTask task = queryParam.getTask();
			// A task filter is added whenever a task is set, using its ID without checking that
			// ID.
			if (task != null) {
				rootElement.addElement("TaskID").setText(task.getId());
			}
			// Enabled is a nullable Boolean, so null leaves the state unfiltered, while true is
			// sent as TRUE.
			if (enable != null) {
				String enableStr = queryParam.isEnable().toString()
						.toUpperCase();
				rootElement.addElement("Enabled").setText(enableStr);
			}
		}

		return document;
	}

	public QuerySchedulePlanParam getParam() {
		return queryParam;
	}
}
