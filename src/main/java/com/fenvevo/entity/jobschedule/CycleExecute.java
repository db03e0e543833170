/*
 * Describes a repeating execution strategy: a start date, an optional end date, a frequency and an
 * ExecuteTime together say when a plan recurs. getType reports TYPE_CYCLE, so callers can tell
 * this strategy apart from other ExecuteStrategy subclasses by its code.
 */
package com.fenvevo.entity.jobschedule;

import java.util.Date;

/**
 * 循环性执行策略类：在起止日期内按频率和执行时间重复执行
 */
public class CycleExecute extends ExecuteStrategy {

	/**
	 * 起始日期
	 */
	private Date startDate;

	/**
	 * 结束日期，可为null
	 */
	private Date endDate;

	/**
	 * 执行频率
	 */
	private ExecuteFrequency frequency;

	/**
	 * 执行时间
	 */
	private ExecuteTime executeTime;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public ExecuteFrequency getFrequency() {
		return frequency;
	}

	public void setFrequency(ExecuteFrequency frequency) {
		this.frequency = frequency;
	}

	public ExecuteTime getExecuteTime() {
		return executeTime;
	}

	public void setExecuteTime(ExecuteTime executeTime) {
		this.executeTime = executeTime;
	}

	public int getType() {
		return ExecuteStrategy.TYPE_CYCLE;
	}
}
