/*
 * Holds the criteria for finding physical backups as an OscarParam: a backup id, a BackupGroup, a
 * start and end Date, a path and a mode. toString joins them with commas, and equals and hashCode
 * are both derived from that string, so the nested group's toString and the Date text decide
 * equality together with the plain fields.
 */
package com.fenvevo.param.operator.physicalbackup;

import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.param.OscarParam;

import java.util.Date;

public class QueryPhysicalBackupParam extends OscarParam {
	private String physicalBackupId;
	private BackupGroup backupGroup;
	private Date startDate;
	private Date endDate;
	private String backupPath;
	/**
	 * Starts at -1, unlike the other mode fields in this package, so an unset mode is
	 * distinguishable from 0.
	 */
	private int backupMode=-1;
	public QueryPhysicalBackupParam() {
		super();
		
	}
	/**
	 * Does not take a path, so backupPath stays null until setBackupPath is called.
	 */
	public QueryPhysicalBackupParam(String backupId, BackupGroup backupGroup,
			Date startTime, Date endTime, int backupMode) {
		super();
		this.physicalBackupId = backupId;
		this.backupGroup = backupGroup;
		this.startDate = startTime;
		this.endDate = endTime;
		this.backupMode = backupMode;
	}
	
	public String getPhysicalBackupId() {
		return physicalBackupId;
	}
	public void setPhysicalBackupId(String thePhysicalBackupId) {
		this.physicalBackupId = thePhysicalBackupId;
	}
	public BackupGroup getBackupGroup() {
		return backupGroup;
	}
	public void setBackupGroup(BackupGroup theBackupGroup) {
		this.backupGroup = theBackupGroup;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startTime) {
		this.startDate = startTime;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public int getBackupMode() {
		return backupMode;
	}
	public String getBackupPath() {
		return backupPath;
	}
	public void setBackupMode(int theBackupMode) {
		this.backupMode = theBackupMode;
	}
	
	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}
	/**
	 * The group part and its comma are omitted when the group is null; the rest always prints, so
	 * for example a fresh instance gives "null,null,null,null,-1".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(physicalBackupId);
		sb.append(",");
		if(backupGroup != null) {
			sb.append(backupGroup.toString());
			sb.append(",");
		}
		sb.append(startDate);
		sb.append(",");
		sb.append(endDate);
		sb.append(",");
		sb.append(backupPath);
		sb.append(",");
		sb.append(backupMode);
		
		return sb.toString();
	}
	/**
	 * Compares only the toString output, so two queries match whenever their joined text is
	 * identical.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof QueryPhysicalBackupParam && this.toString().equals(obj.toString()))
			ret = true;
		return ret;
		
	}

	/**
	 * 与 equals 一致：按字符串形式计算
	 */
	public int hashCode() {
		return toString().hashCode();
	}
}
