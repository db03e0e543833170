/*
 * Holds a single PhysicalBackup as an OscarParam. The no-argument constructor leaves it null until
 * setPhysicalBackup is called, and the one-argument constructor stores the backup it is given.
 */
package com.fenvevo.param.operator.physicalbackup;

import com.fenvevo.entity.physicalbackup.PhysicalBackup;
import com.fenvevo.param.OscarParam;

public class DeletePhysicalBackupParam extends OscarParam{
	private PhysicalBackup physicalBackup;

    
	public DeletePhysicalBackupParam() {
		super();
	}
	
	public DeletePhysicalBackupParam(PhysicalBackup physicalBackup) {
		super(); 
		this.physicalBackup = physicalBackup;
	} 

	public PhysicalBackup getPhysicalBackup() {
		return physicalBackup;
	}

	public void setPhysicalBackup(PhysicalBackup physicalBackup) {
		this.physicalBackup = physicalBackup;
	}
}
