/*
 * Holds a backup group id and name as an OscarParam, with equality defined by the comma-joined
 * text of the two. equals and hashCode both work from that string, so instances match exactly when
 * their id and name print the same, and either field may be null.
 */
package com.fenvevo.param.operator.physicalbackup;

import com.fenvevo.param.OscarParam;

public class QueryBackupGroupParam extends OscarParam {
	private String backupGroupId;
	private String backupGroupName;

	public QueryBackupGroupParam() {
		super();
	}

	public QueryBackupGroupParam(String backupGroupId, String backupGroupName) {
		super();
		this.backupGroupId = backupGroupId;
		this.backupGroupName = backupGroupName;
	}

	public String getBackupGroupId() {
		return backupGroupId;
	}

	public void setBackupGroupId(String theBackupGroupId) {
		this.backupGroupId = theBackupGroupId;
	}

	public String getBackupGroupName() {
		return backupGroupName;
	}

	public void setBackupGroupName(String theBackupGroupName) {
		this.backupGroupName = theBackupGroupName;
	}

	/**
	 * For example id "g1" with a null name gives "g1,null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(backupGroupId);
		sb.append(",");
		sb.append(backupGroupName);

		return sb.toString();
	}

	public boolean equals(Object obj) {
		// Fails for null or any other class through the instanceof check, and otherwise compares
		// the joined id and name.
		boolean ret = false;
		if (obj instanceof QueryBackupGroupParam && this.toString().equals(obj.toString()))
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
