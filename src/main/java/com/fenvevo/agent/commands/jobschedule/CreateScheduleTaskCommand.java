/*
 * Serializes a ScheduleTask into the agent's create_task XML request. toXML writes the Operation
 * and DatabaseName header, then the static buildDocument appends the task name, an optional
 * description, the protocol task type, and a body chosen by the task's numeric type.
 * UpdateScheduleTaskCommand calls the same buildDocument after adding a TaskID.
 */
package com.fenvevo.agent.commands.jobschedule;

import com.fenvevo.agent.AgentCommand;
import com.fenvevo.agent.AgentConnection;
import com.fenvevo.agent.AgentProtocolParser;
import com.fenvevo.agent.commands.physicalbackup.PhysicalBackupCommand;
import com.fenvevo.entity.jobschedule.DeletePhysicalBackupTask;
import com.fenvevo.entity.jobschedule.OsScriptTask;
import com.fenvevo.entity.jobschedule.PhysicalBackupTask;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.entity.jobschedule.SqlScriptTask;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.dom.DOMCDATA;

public class CreateScheduleTaskCommand extends AgentCommand {
	private ScheduleTask scheduleTask;

	public CreateScheduleTaskCommand(ScheduleTask scheduleTask) {
		this.scheduleTask = scheduleTask;
	}

	@Override
	public Document toXML() {
		Document document = DocumentHelper.createDocument();
		Element rootElement = document.addElement("root");
		String operation = "create_task";
		String dbName = this.getAgentConnection().getConnectAgentParam()
				.getDbName();
		// agent operation
		rootElement.addElement("Operation").setText(operation);
		rootElement.addElement("DatabaseName").setText(dbName);
		buildDocument(rootElement, this.getAgentConnection(), scheduleTask);

		return document;
	}

	public static void buildDocument(Element rootElement,
			AgentConnection agentConnection, ScheduleTask task) {
		// 开始建立XML

		String name = task.getName();
		String description = task.getDescription();

		int taskType = task.getType();

		rootElement.addElement("TaskName").setText(name);
		// TaskDesc is optional and skipped when null, whereas TaskName is always written.
		if (description != null) {
			rootElement.addElement("TaskDesc").setText(description);
		}

		// The internal type number is mapped to the agent's type string through
		// AgentProtocolParser; the raw number still drives the switch below.
		String taskTypeStr = AgentProtocolParser.systemToServer(
				AgentProtocolParser.MODEL_SCHEDULE_TASK_TYPE, taskType);

		rootElement.addElement("TaskType").setText(taskTypeStr);

		// The task object's class must match its type number, since each branch casts to the
		// matching subclass; any other type number adds no body.
		switch (taskType) {
		case 10: { // physical backup task
			PhysicalBackupTask backupTaskDto = (PhysicalBackupTask) task;
			// The physical backup body is produced by PhysicalBackupCommand.buildDocument on the
			// same root, so its elements follow TaskType directly.
			PhysicalBackupCommand.buildDocument(rootElement, agentConnection,
					backupTaskDto.getPhysicalBackupParam());
			break;
		}
		case 11: { // delete physical backup task
			DeletePhysicalBackupTask deleteTaskDto = (DeletePhysicalBackupTask) task;
			rootElement.addElement("BackupGroupID").setText(
					deleteTaskDto.getBackupGroup().getId());
			rootElement.addElement("Retain").setText(
					Integer.toString(deleteTaskDto.getRetain()));
			break;
		}
		case 12: { // OS script task
			OsScriptTask osScriptTaskDto = (OsScriptTask) task;
			String osScript = osScriptTaskDto.getScript();
			Element osScriptEl = rootElement.addElement("OSScript");
			osScriptEl.setText(osScript);
			break;
		}
		case 13: { // SQL script task
			SqlScriptTask sqlScriptTaskDto = (SqlScriptTask) task;
			String sqlScript = sqlScriptTaskDto.getScript();
			Element sqlScriptEl = rootElement.addElement("SQLScript");
			// The SQL text goes in a CDATA section so characters such as < and & are kept
			// literally, rather than escaped as the OS script's setText text is.
			sqlScriptEl.add(new DOMCDATA(sqlScript));
			break;
		}
		}
	}

	public ScheduleTask getParam() {
		return scheduleTask;
	}
}
