/*
 * Collects the settings for one physical backup as an OscarParam: a description, group, device,
 * path, an earlier PhysicalBackup, compression and manual-deletion flags, credentials, port and
 * mode. Three constructors fill growing subsets of these, and the setters adjust single fields
 * afterwards. toString joins the fields with commas, and equals and hashCode are both derived from
 * that string, so equality rests on every field's text, including the toString of the nested
 * group, device and backup objects.
 */
package com.fenvevo.param.operator.physicalbackup;

import com.fenvevo.entity.physicalbackup.BackupDevice;
import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.entity.physicalbackup.PhysicalBackup;
import com.fenvevo.param.OscarParam;

public class PhysicalBackupParam extends OscarParam{
	/**
	 * Starts as "" rather than null; setDescription keeps it non-null, but the constructors store
	 * desc as given, so a null passed there stays null.
	 */
	private String description = "";
	private BackupGroup backupGroup;
	private BackupDevice backupDevice;
	/**
	 * Starts as "", but every constructor with arguments overwrites it, so it can become null that
	 * way.
	 */
	private String backupPath = "";
	private PhysicalBackup basicBackup;		
	private boolean compress;
	private boolean manualDelete;
	private String userName;
	private String password;
	/**
	 * Stays at -1 unless a constructor that takes a port, or setPort, supplies another value.
	 */
	private int port = -1;
	/**
	 * No default is assigned, so it reads 0 after the no-argument constructor.
	 */
	private int backupMode;
	
	public PhysicalBackupParam() {
		super();
	}
	
	/**
	 * Leaves backupDevice, userName and password null and port at -1.
	 */
	public PhysicalBackupParam(String desc, BackupGroup backupGroup, int backupMode,
							   String backupPath, PhysicalBackup basicBackup,
							   boolean compress, boolean manualDelete) {
		super();
		this.description = desc;
		this.backupGroup = backupGroup;
		this.backupMode = backupMode;
		this.backupPath = backupPath;
		this.basicBackup = basicBackup;
		this.compress = compress;
		this.manualDelete = manualDelete;
	}
	
	/**
	 * Sets the credentials and port but still leaves backupDevice null; the only constructor that
	 * accepts a device is the next one.
	 */
	public PhysicalBackupParam(String desc, BackupGroup backupGroup, int backupMode,
							   String backupPath, PhysicalBackup basicBackup,
							   String userName, String password, int port, boolean compress, boolean manualDelete) {
		super();
		this.description = desc;
		this.backupGroup = backupGroup;
		this.backupMode = backupMode;
		this.backupPath = backupPath;
		this.basicBackup = basicBackup;
		this.userName = userName;
		this.password = password;
		this.port = port;
		this.compress = compress;
		this.manualDelete = manualDelete;
	}
	
	/**
	 * Sets every field, including backupDevice; note that its argument order puts the flags before
	 * the credentials and the mode last, unlike the two constructors above.
	 */
	public PhysicalBackupParam(String desc, BackupGroup backupGroup, BackupDevice backupDevice,
							   String backupPath, PhysicalBackup basicBackup, boolean compress, boolean manualDelete,
							   String userName, String password, int port, int backupMode) {
		super();
		this.description = desc;
		this.backupGroup = backupGroup;
		this.backupDevice = backupDevice;
		this.backupPath = backupPath;
		this.basicBackup = basicBackup;
		this.compress = compress;
		this.manualDelete = manualDelete;
		this.userName = userName;
		this.password = password;
		this.port = port;
		this.backupMode = backupMode;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Replaces a null argument with "" so getDescription never returns null after this setter
	 * runs.
	 */
	public void setDescription(String description) {
		this.description = description;
		if (this.description == null) {
			this.description = "";
		}
	}

	public BackupDevice getBackupDevice() {
		return backupDevice;
	}

	public void setBackupDevice(BackupDevice backupDevice) {
		this.backupDevice = backupDevice;
	}

	public BackupGroup getBackupGroup() {
		return backupGroup;
	}

	public void setBackupGroup(BackupGroup backupGroup) {
		this.backupGroup = backupGroup;
	}

	public int getBackupMode() {
		return backupMode;
	}

	public void setBackupMode(int backupMode) {
		this.backupMode = backupMode;
	}

	public String getBackupPath() {
		return backupPath;
	}

	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}

	public PhysicalBackup getBasicBackup() {
		return basicBackup;
	}

	public void setBasicBackup(PhysicalBackup basicBackup) {
		this.basicBackup = basicBackup;
	}

	public boolean isCompress() {
		return compress;
	}

	public void setCompress(boolean compress) {
		this.compress = compress;
	}

	public boolean isManualDelete() {
		return manualDelete;
	}

	public void setManualDelete(boolean manualDelete) {
		this.manualDelete = manualDelete;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
	
	/**
	 * The device and group parts, each with its trailing comma, are left out entirely when null,
	 * while every other field always appears; for example description "d", no device or group,
	 * mode 1, path "/p", no basic backup, compress false, manualDelete true, no user or password
	 * and port -1 give "d,1,/p,null,false,true,null,null,-1".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(description);
		sb.append(",");
		if(backupDevice != null){
			sb.append(backupDevice.toString());
			sb.append(",");
		}
		if (backupGroup != null) {
			sb.append(backupGroup.toString());
			sb.append(",");
		}
		sb.append(backupMode);
		sb.append(",");
		sb.append(backupPath);
		sb.append(",");
		sb.append(basicBackup);
		sb.append(",");
		sb.append(compress);
		sb.append(",");
		sb.append(manualDelete);
		sb.append(",");
		sb.append(userName);
		sb.append(",");
		sb.append(password);
		sb.append(",");
		sb.append(port);

		return sb.toString();
	}
	
	/**
	 * Equality is decided only by comparing the toString output of both objects, so any field that
	 * toString prints affects the result.
	 */
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj instanceof PhysicalBackupParam && this.toString().equals(obj.toString()))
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
