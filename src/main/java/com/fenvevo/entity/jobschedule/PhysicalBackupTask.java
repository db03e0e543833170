/*
 * Holds a scheduled physical backup job, made of the inherited task fields plus a
 * PhysicalBackupParam that carries the backup settings. toString joins dbName, id, name,
 * description, modifiedDate and the type code, then appends the parameter's own string, and equals
 * and hashCode both compare that text.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.param.operator.physicalbackup.PhysicalBackupParam;

import java.util.Date;

public class PhysicalBackupTask extends ScheduleTask
{
	private PhysicalBackupParam physicalBackupParam ;
	
	public PhysicalBackupTask() {
	}
	public PhysicalBackupTask(String name, String description,
			PhysicalBackupParam physicalBackupParam) {
		super();
		this.name = name;
		this.description = description;
		this.physicalBackupParam = physicalBackupParam;
	}
	
	public PhysicalBackupTask(String dbName, String id, String name, String description,
			PhysicalBackupParam physicalBackupParam, Date modifiedDate) {
		this.dbName=dbName;
		this.id=id;
		this.name = name;
		this.description = description;
		this.physicalBackupParam = physicalBackupParam;
		this.modifiedDate = modifiedDate;
	}
	
	public PhysicalBackupParam getPhysicalBackupParam()
	{
		return physicalBackupParam;
	}
	public void setPhysicalBackupParam(PhysicalBackupParam thePhysicalBackupParam)
	{
		this.physicalBackupParam = thePhysicalBackupParam;
	}
	
	/**
	 * The parameter's toString is called directly, so toString, equals and hashCode all need
	 * physicalBackupParam to be non-null; a task built with the no-argument constructor must get
	 * one through setPhysicalBackupParam first.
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
		temp.append(": ");
		temp.append(physicalBackupParam.toString());
		
		return temp.toString();
	}
	
	/**
	 * Two tasks are equal only if their full strings match, so a different modifiedDate makes
	 * otherwise identical tasks unequal.
	 */
	public boolean equals(Object obj){
		boolean ret = false;
		if(obj instanceof PhysicalBackupTask && this.toString().equals(obj.toString())){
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
		return 10;
	}
	public String getTypeName() {
		return UniverLanguage.getString("entity.PhysicalBackupTask.typeName");
	}
}
