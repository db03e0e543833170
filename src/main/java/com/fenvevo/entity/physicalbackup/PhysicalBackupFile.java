/*
 * Describes one file inside a backup set: its type code, id, index id, name, directory and size.
 * The name and the directory are stored apart.
 */
package com.fenvevo.entity.physicalbackup;

import com.fenvevo.util.entity.OscarEntity;

/**
 * 备份集中的文件实体。
 */
public class PhysicalBackupFile extends OscarEntity
{
    /** 文件类型：10 控制文件，11 数据文件，12 日志文件，13 日志归档，-1 未知 */
    private int type;
    private String id;
    private String indexId;
    private String name;
    /**
     * A full path is this value followed by the name, because the directory ends with a separator.
     * For example, "/d/" plus "SYSTEM.dbf" gives "/d/SYSTEM.dbf".
     */
    private String path;
    /**
     * A long holds sizes above the int limit of 2147483647.
     */
    private long size;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getIndexId()
    {
        return indexId;
    }

    public void setIndexId(String indexId)
    {
        this.indexId = indexId;
    }

    /**
     * @return 文件名
     */
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return 文件所在目录，以分隔符结尾
     */
    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize(long size)
    {
        this.size = size;
    }
}
