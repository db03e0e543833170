/*
 * Wraps the ScheduleTask whose changes are to be saved as an operation parameter. The no-argument
 * constructor leaves the task null until setScheduleTask is called.
 */
package com.fenvevo.param.operator.jobschedule;

import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.param.OscarParam;

public class UpdateScheduleTaskParam extends OscarParam {
	private ScheduleTask scheduleTask;

	public UpdateScheduleTaskParam() {
		super();
	}

	public UpdateScheduleTaskParam(ScheduleTask scheduleTask) {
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
