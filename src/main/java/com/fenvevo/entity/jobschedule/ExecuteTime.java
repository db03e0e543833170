/*
 * Holds the time-of-day settings of a strategy: an interval with its unit, and a start and end
 * time. The values are plain data, and nothing here checks them.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.util.entity.OscarEntity;

import java.util.Date;

/**
 * 执行时间类
 * 间隔小于等于-1时在startTime执行一次，否则在startTime和endTime之间每隔interval执行
 */
public class ExecuteTime extends OscarEntity
{
	private int interval;

	// 间隔单位：10 = 小时, 11 = 分钟
	private int intervalUnit = 11;

	private Date startTime;

	private Date endTime;

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public int getIntervalUnit() {
		return intervalUnit;
	}

	public void setIntervalUnit(int intervalUnit) {
		this.intervalUnit = intervalUnit;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
