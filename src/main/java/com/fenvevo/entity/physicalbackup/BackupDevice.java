package com.fenvevo.entity.physicalbackup;

import com.fenvevo.util.entity.OscarEntity;

import java.util.Date;

/**
 * 备份设备实体。
 */
public class BackupDevice extends OscarEntity
{
    /**
     * Every field below is rendered by toString, which equals and hashCode rely on.
     */
    private String dbName;
    private String id;
    private String name;
    private String description;
    private Date modifiedDate;

    public BackupDevice()
    {
        super();
    }

    /**
     * Leaves dbName, id and modifiedDate null; toString prints each of them as "null".
     */
    public BackupDevice(String name, String description)
    {
        super();

        this.name        = name;
        this.description = description;
    }

    public BackupDevice(String dbName, String id, String name, String description, Date modifiedDate)
    {
        super();

        this.dbName        = dbName;
        this.id            = id;
        this.name          = name;
        this.description   = description;
        this.modifiedDate  = modifiedDate;
    }

    /**
     * @return Returns the id.
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param theId The id to set.
     */
    public void setId(String theId)
    {
        this.id = theId;
    }

    /**
     * @return Returns the name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param theName The name to set.
     */
    public void setName(String theName)
    {
        this.name = theName;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param theDescription The description to set.
     */
    public void setDescription(String theDescription)
    {
        this.description = theDescription;
    }

    /**
     * @return Returns the dbName.
     */
    public String getDbName()
    {
        return dbName;
    }

    /**
     * @param theDbName The dbName to set.
     */
    public void setDbName(String theDbName)
    {
        this.dbName = theDbName;
    }

	/**
	 * @return Returns the modifiedDate.
	 */
	public Date getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * @param modifiedDate The modifiedDate to set.
	 */
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString()
    {
        // The format is dbName:id,name,description,modifiedDate. Changing it changes which devices
        // compare equal.
        StringBuffer sb = new StringBuffer();

        sb.append(dbName);
        sb.append(":");
        sb.append(id);
        sb.append(",");
        sb.append(name);
        sb.append(",");
        sb.append(description);
        sb.append(",");
        sb.append(modifiedDate);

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

        // Equality compares the rendered strings, so every field takes part. modifiedDate only
        // matches to the second, in the form Date.toString gives it. A null obj fails instanceof
        // and yields false.
        if (obj instanceof BackupDevice && this.toString().equals(obj.toString()))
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
        // Any setter changes the hash, so do not mutate a device while it is a HashMap key or in a
        // HashSet.
        return toString().hashCode();
    }
}
