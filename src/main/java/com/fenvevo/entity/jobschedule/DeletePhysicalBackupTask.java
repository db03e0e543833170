/*
 * Holds a scheduled job that deletes physical backups from one backup group while keeping a set
 * number of them, and adds the group and the retain count to the task fields of ScheduleTask. Its
 * constructors fill the inherited fields: name and description, and in the full form also dbName,
 * id and modifiedDate. toString joins all these fields with the type code, and equals and hashCode
 * both work on that string, so two tasks match only when every listed field renders the same text.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.physicalbackup.BackupGroup;

import java.util.Date;

public class DeletePhysicalBackupTask extends ScheduleTask
{
	//需要删除的物理备份组
	private BackupGroup backupGroup;
	//要保留最近的几份物理备份
	private int retain;
	
	public DeletePhysicalBackupTask() {
	}
	public DeletePhysicalBackupTask(String name, String description,
			BackupGroup backupGroup, int retainCount) {
		super();
		this.name = name;
		this.description = description;
		this.backupGroup = backupGroup;
		this.retain = retainCount;
	}
	
	public DeletePhysicalBackupTask(String dbName, String id, String name, String description,
			BackupGroup backupGroup, int retainCount, Date modifiedDate) {
		this.dbName=dbName;
		this.id=id;
		this.name = name;
		this.description = description;
		this.backupGroup = backupGroup;
		this.retain = retainCount;
		this.modifiedDate = modifiedDate;
	}
	
	public BackupGroup getBackupGroup() {
		return backupGroup;
	}
	public void setBackupGroup(BackupGroup backupGroup) {
		this.backupGroup = backupGroup;
	}
	public int getRetain() {
		return retain;
	}
	public void setRetain(int retainCount) {
		this.retain = retainCount;
	}

	/**
	 * Null fields are appended as the text null, so a task without a group still prints; with
	 * retain 3, for example, the string ends in ,null,3.
	 */
	public String toString(){
		StringBuffer temp = new StringBuffer();
		temp.append(dbName);
		temp.append(":");
		temp.append(id);
		temp.append(",");
		temp.append(name);
		temp.append(",");
		temp.append(description);
		temp.append(",");
		temp.append(modifiedDate);
		temp.append(",");
		temp.append(getType());
		temp.append(",");
		temp.append(backupGroup);
		temp.append(",");
		temp.append(retain);
		
		return temp.toString();
	}
	public boolean equals(Object obj){
		boolean ret = false;
		if(obj instanceof DeletePhysicalBackupTask && this.toString().equals(obj.toString())){
			ret = true ;
		}
		return ret;
	}

	/**
	 * 与 equals 一致：按字符串形式计算
	 */
	public int hashCode() {
		return toString().hashCode();
	}
	public int getType() {
		return 11;
	}
	public String getTypeName() {
		return UniverLanguage.getString("entity.DeletePhysicalBackupTask.typeName");
	}
	
}
