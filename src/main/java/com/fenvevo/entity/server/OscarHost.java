/*
 * Describes a database server host by keeping the host address, port and database name inside a
 * ConnectOscarParam, to which the setters and getters delegate. Attaching a SessionFactory swaps
 * in the factory's own connection parameters. toString, equals and hashCode all work from the form
 * dbName@hostName:port.
 */
package com.fenvevo.entity.server;

import com.fenvevo.param.environment.ConnectOscarParam;
import com.fenvevo.session.SessionFactory;
import com.fenvevo.util.entity.OscarEntity;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * oscar主机实体类，包括主机基本信息
 */
public class OscarHost extends OscarEntity
{
    private InetAddress address;
    /**
     * Created at field initialization so that a host built with the no-arg constructor still has a
     * parameter object for its setters to write into. setConnectParam or setSessionFactory may
     * replace it later.
     */
    private ConnectOscarParam connectParam = new ConnectOscarParam();
    private SessionFactory sessionFactory = null;

    public OscarHost()
    {
        super();
    }

    /**
     * Writes host, port and database name into the parameter object created at field
     * initialization. UnknownHostException is declared for the host-name step.
     */
    public OscarHost(String hostName, int port, String dbName)
            throws UnknownHostException
    {
        super();

        this.connectParam.setHostAdress(hostName);
        this.connectParam.setPort(port);
        this.connectParam.setDbName(dbName);
    }

    public void setHostName(String hostName)
            throws UnknownHostException
    {
        connectParam.setHostAdress(hostName);
    }

    public void setPort(int port)
    {
        connectParam.setPort(port);
    }

    public void setDbName(String dbName)
    {
        connectParam.setDbName(dbName);
    }

    public String getHostName()
    {
        return connectParam.getHostAddress().getHostName();
    }


    public String getHostIp()
    {
        return connectParam.getHostAddress().getHostAddress();
    }

    public int getPort()
    {
        return connectParam.getPort();
    }

    public String getDbName()
    {
        return connectParam.getDbName();
    }

    /**
     * 获得主机名称或IP（取决于构造实例时使用的参数）
     * @return 主机名称或IP
     */
    public String getHost()
    {
        // The choice between IP and name comes from the parameter object's isIp flag.
        if (isIp())
        {
            return getHostIp();
        }
        else
        {
            return  getHostName();
        }
    }

    public ConnectOscarParam getConnectParam()
    {
        return connectParam;
    }

    public void setConnectParam(ConnectOscarParam connectParam)
    {
        this.connectParam = connectParam;
    }

    public SessionFactory getSessionFactory()
    {
        return sessionFactory;
    }

    public boolean isIp()
    {
        return connectParam.isIp();
    }

    public void setSessionFactory(SessionFactory sessionFactory)
    {
        // A null factory is stored but leaves connectParam unchanged. Otherwise connectParam
        // becomes the factory's object, read while holding the factory's lock, and later
        // setHostName, setPort or setDbName calls write into that shared object.
        this.sessionFactory = sessionFactory;
        if (sessionFactory != null)
        {
            synchronized (this.sessionFactory)
            {
                connectParam = sessionFactory.getConnectOscarParam();
            }
        }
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

        sb.append(getDbName());
        sb.append("@");
        // Uses the name even when the host was given as an IP, and the session factory is not part
        // of the string, so neither affects equality.
        sb.append(getHostName());
        sb.append(":");
        sb.append(getPort());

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
        if ((null != obj) && (obj instanceof OscarHost))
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
