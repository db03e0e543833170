/*
 * Holds a single SchedulePlan as an OscarParam. The plan stays null after the no-argument
 * constructor until setSchedulePlan supplies one, and the one-argument constructor stores its plan
 * as given.
 */
package com.fenvevo.param.operator.jobschedule;

import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.param.OscarParam;

public class DeleteSchedulePlanParam extends OscarParam {
	private SchedulePlan schedulePlan;

	public DeleteSchedulePlanParam() {
		super();
	}

	public DeleteSchedulePlanParam(SchedulePlan schedulePlan) {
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
