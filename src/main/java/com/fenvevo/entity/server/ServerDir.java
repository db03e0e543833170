package com.fenvevo.entity.server;

import com.fenvevo.util.common.OscarUtil;
import com.fenvevo.util.entity.OscarEntity;

/**
 * 主机上的文件或文件夹实体类。
 */
public class ServerDir extends OscarEntity
{
    private boolean isFile     = false;
    private String name        = "";
    private String extension;
    private long occupiedSpace = 0;
    private long totalSpace    = 0;
    private long freeSpace     = 0;
    /**
     * Null marks the root of the chain that getPath walks.
     */
    private ServerDir parent   = null;

    /**
     * @return true为文件，false为文件夹
     */
    public boolean isFile()
    {
        return isFile;
    }

    public void setIsFile(boolean isFile)
    {
        this.isFile = isFile;
    }

    /**
     * @return Returns the name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @param name
     *            The name to set.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return Returns the extension.
     */
    public String getExtension()
    {
        return extension;
    }

    /**
     * @param theExtension
     *            The extension to set.
     */
    public void setExtension(String theExtension)
    {
        this.extension = theExtension;
    }

    /**
     * @return Returns the occupiedSpace.
     */
    public long getOccupiedSpace()
    {
        return occupiedSpace;
    }

    /**
     * @param occupiedSpace
     *            The occupiedSpace to set.
     */
    public void setOccupiedSpace(long occupiedSpace)
    {
        this.occupiedSpace = occupiedSpace;
    }

    /**
     * @return Returns the totalSpace.
     */
    public long getTotalSpace()
    {
        return totalSpace;
    }

    /**
     * @param totalSpace
     *            The totalSpace to set.
     */
    public void setTotalSpace(long totalSpace)
    {
        this.totalSpace = totalSpace;
    }

    /**
     * @return Returns the freeSpace.
     */
    public long getFreeSpace()
    {
        return freeSpace;
    }

    /**
     * @param freeSpace
     *            The freeSpace to set.
     */
    public void setFreeSpace(long freeSpace)
    {
        this.freeSpace = freeSpace;
    }

    /**
     * @return Returns the parent.
     */
    public ServerDir getParent()
    {
        return parent;
    }

    /**
     * @param parent
     *            The parent to set.
     */
    public void setParent(ServerDir parent)
    {
        this.parent = parent;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The format is name(free/total)@isFile: flag. Parent, extension and occupiedSpace are
        // left out, so same-named entries with equal figures under different parents compare
        // equal.
        StringBuffer sb = new StringBuffer();

        sb.append(name);
        sb.append("(");
        sb.append(freeSpace);
        sb.append("/");
        sb.append(totalSpace);
        sb.append(")");
        sb.append("@isFile: ");
        sb.append(isFile);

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

        if (obj instanceof ServerDir && this.toString().equals(obj.toString()))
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
        return toString().hashCode();
    }

    public String getPath()
    {
		// Always "/", whatever the host's file system.
		String fileSeparator ="/";
    	String path = name;
    	// A null name yields null, without walking the parents.
    	if (path==null)
    		return path;
    	ServerDir parentDir = getParent();


		// A directory below the root gets a trailing separator. A file, or a node with no parent,
		// does not.
		if(parentDir!=null && !isFile)
			path +=fileSeparator;
    	// Prepends each ancestor's name. With root "/data/", parent "db" and directory "log", the
    	// result is "/data/db/log/"; a file "a.dbf" directly under that root gives "/data/a.dbf".
    	while (parentDir != null)
    	{
    		String parentName = parentDir.getName();
        	parentDir = parentDir.getParent();
        	// The root's name must be non-empty, since dropping its last character from "" throws
        	// StringIndexOutOfBoundsException.
        	if(parentDir!=null){
        		path = parentName + fileSeparator + path;
        	}else{
        		// the root name carries its own trailing separator; drop it
        		path = parentName.substring(0,parentName.length()-1)+fileSeparator + path;
        	}
    	}
    	OscarUtil.getLog(this.getClass()).debug("Path: " + path);
    	return path;
    }

}
