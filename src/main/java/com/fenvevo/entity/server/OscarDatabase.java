/*
 * Describes one database on an OscarHost: its name, whether it is the default, whether archive
 * logging is on, and a numeric status code. isRunning checks the status against the STATUS_
 * constants. equals and hashCode both compare the toString form, which embeds the host's own
 * string.
 */
package com.fenvevo.entity.server;

import com.fenvevo.util.entity.OscarEntity;

/**
 * oscar数据库实体类，包括数据库基本信息。
 */
public class OscarDatabase extends OscarEntity
{
    /** 数据库状态：未定义 */
    public static final int STATUS_UNDEFINE         = 0;
    /** 数据库状态：已停止 */
    public static final int STATUS_STOPPED          = 1;
    /** 数据库状态：正在运行 */
    public static final int STATUS_RUNNING          = 2;
    /** 数据库状态：正在启动 */
    public static final int STATUS_START_PENDING    = 3;
    /** 数据库状态：正在停止 */
    public static final int STATUS_STOP_PENDING     = 4;
    /** 数据库状态：正在执行命令 */
    public static final int STATUS_COMMAND_RUNNING  = 5;
    private String name;
    private OscarHost host;
    /**
     * Both flags start false, so the no-arg constructor gives a non-default database without
     * archive logging.
     */
    private boolean isDefault = false;
    private boolean isArchiveLog = false;
    /**
     * Expected to hold one of the STATUS_ values 0 to 5, but setStatus accepts any int. The no-arg
     * constructor leaves 0, which is STATUS_UNDEFINE.
     */
    private int status;

    public OscarDatabase()
    {
        super();
    }

    public OscarDatabase(String name, OscarHost host, boolean isDefault, boolean isArchiveLog, int status)
    {
        this.name = name;
        this.host = host;
        this.isDefault = isDefault;
        this.isArchiveLog = isArchiveLog;
        this.status = status;
    }


    /**
     * @return Returns the name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * 是否为默认数据库。
     * @return 是否为默认数据库
     */
    public boolean isDefault()
    {
        return isDefault;
    }

    /**
     * 设置为默认数据库。
     * @param isDefault 是否为默认数据库
     */
    public void setDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    /**
     * @return 数据库状态
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * 设置数据库状态。
     * @param status 数据库状态
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * @return Returns the host.
     */
    public OscarHost getHost()
    {
        return host;
    }

    /**
     * @param host The host to set.
     */
    public void setHost(OscarHost host)
    {
        this.host = host;
    }

    /**
     * 数据库是否在运行或命令执行中
     * @return 数据库是否在运行
     */
    public boolean isRunning()
    {
        // Only RUNNING (2) and COMMAND_RUNNING (5) count as running. START_PENDING (3) returns
        // false, as does any code outside the constants.
        if ((status != STATUS_RUNNING) && (status != STATUS_COMMAND_RUNNING))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * @return the isArchiveLog
     */
    public boolean isArchiveLog()
    {
        return isArchiveLog;
    }

    /**
     * @param isArchiveLog the isArchiveLog to set
     */
    public void setArchiveLog(boolean isArchiveLog)
    {
        this.isArchiveLog = isArchiveLog;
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

        // Example: name "db1" on a host whose string is "db1@srv:1234", default, no archive log,
        // status 2 gives "db1@db1@srv:1234,true,false,2". A null host appends "null".
        sb.append(getName());
        sb.append("@");
        sb.append(getHost());
        sb.append(",");
        sb.append(isDefault());
        sb.append(",");
        sb.append(isArchiveLog());
        sb.append(",");
        sb.append(getStatus());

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
        // Status is part of the compared string, so a copy taken before a status change no longer
        // equals the database after it.
        if ((null != obj) && (obj instanceof OscarDatabase))
        {
            boolean ret = false;

            if (this.toString().equals(obj.toString()))
            {
                ret = true;
            }

            return ret;
        }
        else
        {
            return false;
        }
    }

    /**
     * 与 equals 一致：按字符串形式计算
     */
    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }
}
