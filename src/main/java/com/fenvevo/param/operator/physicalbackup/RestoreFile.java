/*
 * Names one file in a restore by its data type and old name, plus a new name set after
 * construction. equals and hashCode compare and hash all three fields null-safely, which lets
 * PhysicalRestoreParam compare file lists element by element.
 */
package com.fenvevo.param.operator.physicalbackup;

import java.util.Objects;

public class RestoreFile {
	/**
	 * The fields are package-private, so other classes in this package can read or write them
	 * without the accessors.
	 */
	String oldFileName;
	String newFileName;
	String dataType;
	/**
	 * The data type comes first and the old file name second; newFileName stays null until
	 * setNewFileName is called.
	 */
	public RestoreFile(String dataType, String oldFileName) {
		super();
		this.oldFileName = oldFileName;
		this.dataType = dataType;
	}
	/**
	 * Changing the new name also changes hashCode, so an instance should not be renamed while it
	 * sits in a hash-based collection.
	 */
	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}
	public String getOldFileName() {
		return oldFileName;
	}
	public String getNewFileName() {
		return newFileName;
	}
	public String getDataType() {
		return dataType;
	}

	public boolean equals(Object obj) {
		return obj instanceof RestoreFile && Objects.equals(dataType, ((RestoreFile) obj).dataType)
				&& Objects.equals(oldFileName, ((RestoreFile) obj).oldFileName)
				&& Objects.equals(newFileName, ((RestoreFile) obj).newFileName);
	}

	public int hashCode() {
		return Objects.hash(dataType, oldFileName, newFileName);
	}
	
}
