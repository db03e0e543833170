package com.fenvevo.param.operator.physicalbackup;

public class RestoreFile {
	String oldFileName;
	String newFileName;
	String dataType;
	public RestoreFile(String dataType, String oldFileName) {
		super();
		this.oldFileName = oldFileName;
		this.dataType = dataType;
	}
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
	
}
