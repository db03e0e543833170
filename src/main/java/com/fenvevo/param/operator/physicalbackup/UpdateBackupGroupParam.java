/*
 * Holds a single BackupGroup as an OscarParam. The group is null after the no-argument constructor
 * until setBackupGroup runs, and the one-argument constructor stores it directly.
 */
package com.fenvevo.param.operator.physicalbackup;

import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.param.OscarParam;

public class UpdateBackupGroupParam extends OscarParam {
	private BackupGroup backupGroup;

	public UpdateBackupGroupParam() {
		super();
	}

	public UpdateBackupGroupParam(BackupGroup backupGroup) {
		super();
		this.backupGroup = backupGroup;
	}

	public BackupGroup getBackupGroup() {
		return backupGroup;
	}

	public void setBackupGroup(BackupGroup backupGroup) {
		this.backupGroup = backupGroup;
	}
}
