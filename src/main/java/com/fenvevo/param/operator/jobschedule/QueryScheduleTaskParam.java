/*
 * Holds the filter for schedule-task queries. The id, name and type are fixed in the constructor,
 * and there are no setters to change them afterwards.
 */
package com.fenvevo.param.operator.jobschedule;

import com.fenvevo.param.OscarParam;

public class QueryScheduleTaskParam extends OscarParam {
	private String taskId;
	private String taskName;
	// 任务类型，-1 表示不限
	private int taskType;

	public QueryScheduleTaskParam(String taskId, String taskName, int taskType) {
		super();
		this.taskId = taskId;
		this.taskName = taskName;
		this.taskType = taskType;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public int getTaskType() {
		return taskType;
	}
}
