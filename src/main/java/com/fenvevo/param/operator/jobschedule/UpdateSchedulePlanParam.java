/*
 * Holds a single SchedulePlan as an OscarParam. The no-argument constructor leaves the plan null
 * until setSchedulePlan is called, and the one-argument constructor stores its plan directly.
 */
package com.fenvevo.param.operator.jobschedule;

import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.param.OscarParam;

public class UpdateSchedulePlanParam extends OscarParam {
	private SchedulePlan schedulePlan;

	public UpdateSchedulePlanParam() {
		super();
	}

	public UpdateSchedulePlanParam(SchedulePlan schedulePlan) {
		super();
		this.schedulePlan = schedulePlan;
	}

	public SchedulePlan getSchedulePlan() {
		return schedulePlan;
	}

	public void setSchedulePlan(SchedulePlan schedulePlan) {
		this.schedulePlan = schedulePlan;
	}
}
