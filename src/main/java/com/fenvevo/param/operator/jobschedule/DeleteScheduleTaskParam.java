/*
 * Pairs a ScheduleTask with a deleteRefer flag as an OscarParam. The two-argument constructor sets
 * both, and the no-argument constructor leaves the task null and the flag false until the setters
 * run.
 */
package com.fenvevo.param.operator.jobschedule;

import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.param.OscarParam;

public class DeleteScheduleTaskParam extends OscarParam {
	/**
	 * Only the two-argument constructor or setDeleteRefer can change this flag; being a primitive,
	 * it is false otherwise.
	 */
	private boolean deleteRefer;
	private ScheduleTask scheduleTask;

	public DeleteScheduleTaskParam() {
		super();
	}

	public DeleteScheduleTaskParam(ScheduleTask scheduleTask, boolean deleteRefer) {
		super();
		this.scheduleTask = scheduleTask;
		this.deleteRefer = deleteRefer;
	}

	public boolean isDeleteRefer() {
		return deleteRefer;
	}

	public void setDeleteRefer(boolean deleteRefer) {
		this.deleteRefer = deleteRefer;
	}

	public ScheduleTask getScheduleTask() {
		return scheduleTask;
	}

	public void setScheduleTask(ScheduleTask scheduleTask) {
		this.scheduleTask = scheduleTask;
	}
}
