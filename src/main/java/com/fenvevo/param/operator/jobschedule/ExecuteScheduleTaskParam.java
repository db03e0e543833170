/*
 * Wraps the ScheduleTask to run as an operation parameter, as the executeTask operation receives
 * it. The no-argument constructor leaves the task null until setScheduleTask is called.
 */
package com.fenvevo.param.operator.jobschedule;

import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.param.OscarParam;

public class ExecuteScheduleTaskParam extends OscarParam {
	private ScheduleTask scheduleTask;

	public ExecuteScheduleTaskParam() {
		super();
	}

	public ExecuteScheduleTaskParam(ScheduleTask scheduleTask) {
		super();
		this.scheduleTask = scheduleTask;
	}

	public ScheduleTask getScheduleTask() {
		return scheduleTask;
	}

	public void setScheduleTask(ScheduleTask scheduleTask) {
		this.scheduleTask = scheduleTask;
	}
}
