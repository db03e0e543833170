/*
 * Holds a plan id, plan name, enable flag and ScheduleTask as an OscarParam, with no validation of
 * any of them. toString joins the four values with commas, and equals and hashCode are both built
 * on that text, so two instances are equal exactly when their joined strings match, including the
 * text produced by the task's own toString.
 */
package com.fenvevo.param.operator.jobschedule;

import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.param.OscarParam;

public class QuerySchedulePlanParam extends OscarParam {
	private String planId;
	private String planName;
	/**
	 * Boxed, so it can stay null: the no-argument constructor leaves it null, while the
	 * three-argument constructor autoboxes its primitive argument and so always sets it.
	 */
	private Boolean enable;
	private ScheduleTask task;

	public QuerySchedulePlanParam() {
		super();
	}

	/**
	 * Sets id, name and flag only; task stays null until setTask is called.
	 */
	public QuerySchedulePlanParam(String planId, String planName, boolean enable) {
		super();
		this.planId = planId;
		this.planName = planName;
		this.enable = enable;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public Boolean isEnable() {
		return enable;
	}

	public void setEnable(Boolean enable) {
		this.enable = enable;
	}

	/**
	 * Field order is id, name, task, enable, with null printed as "null"; for example planId "p1",
	 * no name, no task and enable true give "p1,null,null,true".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(planId);
		sb.append(",");
		sb.append(planName);
		sb.append(",");
		sb.append(task);
		sb.append(",");
		sb.append(enable);
		return sb.toString();
	}

	/**
	 * Any object that is not a QuerySchedulePlanParam, including null, fails the instanceof check
	 * and yields false.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof QuerySchedulePlanParam && this.toString().equals(obj.toString()))
			ret = true;
		return ret;
	}

	/**
	 * 与 equals 一致：按字符串形式计算
	 */
	public int hashCode() {
		return toString().hashCode();
	}

	public ScheduleTask getTask() {
		return task;
	}

	public void setTask(ScheduleTask task) {
		this.task = task;
	}
}
