/*
 * Pairs a BackupGroup with a deleteBackup flag as an OscarParam. The two-argument constructor
 * takes the group first and the flag second, while the no-argument constructor leaves the group
 * null and the flag false.
 */
package com.fenvevo.param.operator.physicalbackup;

import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.param.OscarParam;

public class DeleteBackupGroupParam extends OscarParam {
	private BackupGroup backupGroup;
	/**
	 * A primitive, so it reads false unless the two-argument constructor or setDeleteBackup sets
	 * it.
	 */
	private boolean deleteBackup;

	public DeleteBackupGroupParam() {
		super();
	}

	public DeleteBackupGroupParam(BackupGroup backupGroup, boolean deleteBackup) {
		super();
		this.backupGroup = backupGroup;
		this.deleteBackup = deleteBackup;
	}

	public BackupGroup getBackupGroup() {
		return backupGroup;
	}

	public boolean isDeleteBackup() {
		return deleteBackup;
	}

	public void setBackupGroup(BackupGroup backupGroup) {
		this.backupGroup = backupGroup;
	}

	public void setDeleteBackup(boolean delBackup) {
		this.deleteBackup = delBackup;
	}
}
