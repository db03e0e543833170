/*
 * Holds one backup set: its database name, its BackupGroup, a mode code, some flags, a log
 * position, a date, a file list, and an optional base backup that is itself a PhysicalBackup.
 * getBackupModeText turns the mode code into display text through UniverLanguage keys. toString
 * builds a comma-joined string from only some of the fields. equals and hashCode both compare that
 * string, so fields left out of it never affect equality.
 */
package com.fenvevo.entity.physicalbackup;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.util.entity.OscarEntity;

import java.util.Date;
import java.util.List;

/**
 * 备份集实体。
 */
public class PhysicalBackup extends OscarEntity
{
    /** 备份模式：完全 */
    public static final int MODE_FULL  = 10;
    /** 备份模式：增量 */
    public static final int MODE_INCR  = 11;
    /** 备份模式：差异 */
    public static final int MODE_DIFF  = 12;
    /**
     * Only id, dbName, description, backupGroup, backupMode and backupDate feed toString, and
     * through it equals and hashCode.
     */
    private String id;
    private String description;
    private String dbName;
    private BackupGroup backupGroup;
    /**
     * Meant to hold one of the MODE_ constants, but the setter accepts any int. The no-arg
     * constructor leaves it at 0, which matches no constant.
     */
    private int backupMode;
    private String backupInfoId;
    /**
     * A backup this one builds on, of the same class. Because toString skips it, a chain of base
     * backups is never walked when printing or comparing.
     */
    private PhysicalBackup basicBackup;
    private String dbServerVersion;
    private boolean manualDelete;
    private boolean compress;
    private String backupLsn;
    private Date backupDate;
    /**
     * Raw List with no element type. The constructor and setter store the reference passed in, so
     * later changes made by the caller show through getBackupFileList.
     */
    private List backupFileList;
    private String backupPath;

    public PhysicalBackup()
    {
        super();
    }

    /**
     * dbName, id, backupInfoId, backupDate, backupFileList, basicBackup and dbServerVersion stay
     * null, so toString begins with "null:null,".
     */
    public PhysicalBackup(String description, BackupGroup backupGroup, boolean manualDelete, int backupMode,
                                     boolean compress, String backupLsn, String backupPath)
    {
        super();

        this.description  = description;
        this.backupGroup  = backupGroup;
        this.manualDelete = manualDelete;
        this.backupMode   = backupMode;
        this.compress     = compress;
        this.backupLsn    = backupLsn;
        this.backupPath   = backupPath;
    }

    /**
     * basicBackup and dbServerVersion are not parameters here; they must be set through their
     * setters.
     */
    public PhysicalBackup(String dbName, String id, String backupInfoId, String description, BackupGroup backupGroup, boolean manualDelete,
                                     int backupMode, boolean compress, String backupLsn, Date backupDate, List backupFileList, String backupPath)
    {
        super();

        this.dbName         = dbName;
        this.id             = id;
        this.backupInfoId   = backupInfoId;
        this.description    = description;
        this.backupGroup    = backupGroup;
        this.manualDelete   = manualDelete;
        this.backupMode     = backupMode;
        this.compress       = compress;
        this.backupLsn      = backupLsn;
        this.backupDate     = backupDate;
        this.backupFileList = backupFileList;
        this.backupPath     = backupPath;
    }

    /**
     * @return Returns the id.
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param theDescription the description to set
     */
    public void setDescription(String theDescription)
    {
        this.description = theDescription;
    }

    /**
     * @return the dbName
     */
    public String getDbName()
    {
        return dbName;
    }

    /**
     * @param dbName the dbName to set
     */
    public void setDbName(String dbName)
    {
        this.dbName = dbName;
    }

    /**
     * @return the backupGroup
     */
    public BackupGroup getBackupGroup()
    {
        return backupGroup;
    }

    /**
     * @param backupGroup the backupGroup to set
     */
    public void setBackupGroup(BackupGroup backupGroup)
    {
        this.backupGroup = backupGroup;
    }

    /**
     * @return the manualDelete
     */
    public boolean isManualDelete()
    {
        return manualDelete;
    }

    /**
     * @param manualDelete the manualDelete to set
     */
    public void setManualDelete(boolean manualDelete)
    {
        this.manualDelete = manualDelete;
    }

    /**
     * @return the backupMode
     */
    public int getBackupMode()
    {
        return backupMode;
    }

    /**
     * @param backupMode the backupMode to set
     */
    public void setBackupMode(int backupMode)
    {
        this.backupMode = backupMode;
    }

    /**
     * @return the compress
     */
    public boolean isCompress()
    {
        return compress;
    }

    /**
     * @param theCompress the compress to set
     */
    public void setCompress(boolean theCompress)
    {
        this.compress = theCompress;
    }

    /**
     * @return the backupLsn
     */
    public String getBackupLsn()
    {
        return backupLsn;
    }

    /**
     * @param theBackupLsn the backupLsn to set
     */
    public void setBackupLsn(String theBackupLsn)
    {
        this.backupLsn = theBackupLsn;
    }

    /**
     * @return the backupDate
     */
    public Date getBackupDate()
    {
        return backupDate;
    }

    /**
     * @param backupDate the backupDate to set
     */
    public void setBackupDate(Date backupDate)
    {
        this.backupDate = backupDate;
    }

    /**
     * @return the backupFileList
     */
    public List getBackupFileList()
    {
        return backupFileList;
    }

    /**
     * @param theBackupFileList the backupFileList to set
     */
    public void setBackupFileList(List theBackupFileList)
    {
        this.backupFileList = theBackupFileList;
    }

    /**
     * @return the backupPath
     */
    public String getBackupPath()
    {
        return backupPath;
    }

    /**
     * @param theBackupPath the backupPath to set
     */
    public void setBackupPath(String theBackupPath)
    {
        this.backupPath = theBackupPath;
    }

	/**
	 * @return the backupInfoId
	 */
	public String getBackupInfoId() {
		return backupInfoId;
	}

	/**
	 * @return the basicBackup
	 */
	public PhysicalBackup getBasicBackup() {
		return basicBackup;
	}

	/**
	 * @param backupInfoId the backupInfoId to set
	 */
	public void setBackupInfoId(String backupInfoId) {
		this.backupInfoId = backupInfoId;
	}

	/**
	 * @param basicBackup the basicBackup to set
	 */
	public void setBasicBackup(PhysicalBackup basicBackup) {
		this.basicBackup = basicBackup;
	}

    /**
     * @return backupMode的显示内容
     */
    public String getBackupModeText()
    {
        String modeText = "";

        // Maps 10, 11 and 12 to the full, incremental and differential text keys. Any other value,
        // such as 0 from the no-arg constructor, falls to default and returns the empty string.
        switch (backupMode)
        {
        case MODE_FULL:
            modeText = UniverLanguage.getString("entity.PhysicalBackup.mode.full");
            break;
        case MODE_INCR:
            modeText = UniverLanguage.getString("entity.PhysicalBackup.mode.incr");
            break;
        case MODE_DIFF:
            modeText = UniverLanguage.getString("entity.PhysicalBackup.mode.diff");
            break;
        default:
            break;
        }

        return modeText;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString()
    {
        StringBuffer sb = new StringBuffer();

        // Example: dbName "db1", id "7", description "d", no group, mode 11 and a null date give
        // "db1:7,d,11,null".
        sb.append(dbName);
        sb.append(":");
        sb.append(id);
        sb.append(",");
        sb.append(description);
        sb.append(",");

        // The group segment and its trailing comma appear only when a group is set. A grouped
        // backup embeds the group's own dbName:id,name,description,modifiedDate string here.
        if(backupGroup != null)
        {
            sb.append(backupGroup.toString());
            sb.append(",");
        }

        sb.append(backupMode);
        sb.append(",");
        sb.append(backupDate);

        return sb.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
	public boolean equals(Object obj)
    {
        boolean ret = false;

        // instanceof is false for null, so equals(null) returns false. Two backups that differ
        // only in fields outside toString, such as backupPath or compress, compare equal.
        if (obj instanceof PhysicalBackup && this.toString().equals(obj.toString()))
        {
            ret = true;
        }

        return ret;
    }

    /**
     * 与 equals 一致：按字符串形式计算
     */
    @Override
    public int hashCode()
    {
        // Computed from the same string as equals, so the hash changes whenever any field in
        // toString changes.
        return toString().hashCode();
    }

    /**
     * @return the dbServerVersion
     */
    public String getDbServerVersion()
    {
        return dbServerVersion;
    }

    /**
     * @param dbServerVersion the dbServerVersion to set
     */
    public void setDbServerVersion(String dbServerVersion)
    {
        this.dbServerVersion = dbServerVersion;
    }
}
