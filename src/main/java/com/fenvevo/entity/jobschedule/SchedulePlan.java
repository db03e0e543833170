/*
 * Describes a schedule plan: its id and target database, a receiver for notices, an enabled flag,
 * the time of its last change, the tasks to run in order, and the ExecuteStrategy that decides
 * when. All fields are plain data behind getters and setters. The class itself neither runs nor
 * checks anything.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.util.entity.OscarEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 调度计划：按执行策略依次执行所关联的任务
 */
public class SchedulePlan extends OscarEntity
{
	private String dbName;

	private String id;

	private String name;

	private String description;

	// 通知接收人
	private String noteReceiver;

	private boolean enable;

	private Date modifiedDate;

	// 按执行顺序排列的任务(ScheduleTask)
	private List taskList = new ArrayList();

	private ExecuteStrategy executeStrategy;

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNoteReceiver() {
		return noteReceiver;
	}

	public void setNoteReceiver(String noteReceiver) {
		this.noteReceiver = noteReceiver;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public List getTaskList() {
		return taskList;
	}

	/**
	 * Stores the given reference as is. A later change made by the caller shows up in the plan,
	 * and passing null leaves the plan with no list.
	 */
	public void setTaskList(List taskList) {
		this.taskList = taskList;
	}

	public ExecuteStrategy getExecuteStrategy() {
		return executeStrategy;
	}

	public void setExecuteStrategy(ExecuteStrategy executeStrategy) {
		this.executeStrategy = executeStrategy;
	}
}
