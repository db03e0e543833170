/*
 * Serves as the base for schedulable tasks. It holds the shared id, name, description, target
 * database and modification time, and leaves getType to each subclass. OsScriptTask and
 * SqlScriptTask, for example, return the fixed codes 12 and 13 from the list below.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.util.entity.OscarEntity;

import java.util.Date;

/**
 * 调度任务抽象类，子类有：<li>物理备份任务 = PhysicalBackupTask</li><li>删除物理备份任务 = DeletePhysicalBackupTask</li>
 * <li>操作系统脚本任务 = OsScriptTask</li><li>SQL脚本任务 = SqlScriptTask</li>
 */
public abstract class ScheduleTask extends OscarEntity
{
	/**
	 * These fields are protected, so subclasses can read and set them directly as well as through
	 * the accessors.
	 */
	protected String dbName;

	protected String id;

	protected String name;

	protected String description;

	protected Date modifiedDate;

	/**
	 * 任务类型：10 物理备份，11 删除物理备份，12 操作系统脚本，13 SQL脚本
	 */
	public abstract int getType();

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

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
}
