/*
 * Describes a restore from a PhysicalBackup as an OscarParam: a backup type, a restore mode, an
 * optional time point, an ignore-error flag and a list of RestoreFile entries. The public
 * constants list the expected type and mode values, but nothing here checks backupType or
 * restoreMode against them. equals compares the toString text plus the time point, flag and file
 * list, while hashCode uses the text alone.
 */
package com.fenvevo.param.operator.physicalbackup;

import com.fenvevo.entity.physicalbackup.PhysicalBackup;
import com.fenvevo.param.OscarParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PhysicalRestoreParam extends OscarParam {
	/**
	 * The two backup type constants and the three restore mode constants below use separate hex
	 * ranges, so a type value never matches a mode value.
	 */
	public final static int BACKUP_TYPE_INNER = 0x0A;
	public final static int BACKUP_TYPE_OUTER = 0x0B;

	public final static int MODE_FULL = 0x14;
	public final static int MODE_BACKUP_POINT = 0x15;
	public final static int MODE_TIME_POINT = 0x16;

	private int backupType;
	private PhysicalBackup physicalBackup;
	private int restoreMode;
	private Date timePoint;
	private boolean ignoreError = false;

	/**
	 * Starts as an empty ArrayList, so getFileList returns a list callers can add to; setFileList
	 * can replace it with any list, including null.
	 */
	private List<RestoreFile> fileList = new ArrayList<RestoreFile>();

	public PhysicalRestoreParam() {
		super();
	}

	/**
	 * Leaves fileList as the empty list created by the field initializer.
	 */
	public PhysicalRestoreParam(PhysicalBackup backupPoint, int backupType,
			int restoreMode, Date timePoint, boolean ignoreError) {
		super();
		this.physicalBackup = backupPoint;
		this.backupType = backupType;
		this.restoreMode = restoreMode;
		this.timePoint = timePoint;
		this.ignoreError = ignoreError;
	}

	public int getRestoreMode() {
		return restoreMode;
	}

	/**
	 * Returns the field itself, so changes made by the caller are seen by this param and by
	 * equals.
	 */
	public List<RestoreFile> getFileList() {
		return fileList;
	}

	public void setFileList(List<RestoreFile> fileList) {
		this.fileList = fileList;
	}

	public void setRestoreMode(int restoreMode) {
		this.restoreMode = restoreMode;
	}

	public int getBackupType() {
		return backupType;
	}

	public void setBackupType(int backupType) {
		this.backupType = backupType;
	}

	public void setPhysicalBackup(PhysicalBackup backup) {
		this.physicalBackup = backup;
	}

	public PhysicalBackup getPhysicalBackup() {
		return physicalBackup;
	}

	public Date getTimePoint() {
		return timePoint;
	}

	public void setTimePoint(Date timePoint) {
		this.timePoint = timePoint;
	}

	public boolean isIgnoreError() {
		return ignoreError;
	}

	public void setIgnoreError(boolean ignoreError) {
		this.ignoreError = ignoreError;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(getBackupType());
		sb.append(", ");
		if (physicalBackup != null) {
			sb.append(physicalBackup.toString());
			sb.append(", ");
		}

		sb.append(restoreMode);

		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		// Objects.equals handles a null timePoint or fileList on either side, and the file lists
		// match only if they hold equal RestoreFile entries in the same order.
		boolean ret = false;
		if (obj instanceof PhysicalRestoreParam && this.toString().equals(obj.toString())
				&& Objects.equals(timePoint, ((PhysicalRestoreParam) obj).timePoint)
				&& ignoreError == ((PhysicalRestoreParam) obj).ignoreError
				&& Objects.equals(fileList, ((PhysicalRestoreParam) obj).fileList))
			ret = true;
		return ret;

	}

	/**
	 * 与 equals 一致：按字符串形式计算（时间点、忽略错误和文件列表另行比较）
	 */
	@Override
	public int hashCode() {
		// Two params that differ only in time point, flag or files share a hash yet compare
		// unequal, which still keeps hashing consistent with equals.
		return toString().hashCode();
	}
}
