/*
 * Carries one complete set of SMTP mail server settings as an operation parameter: identity,
 * description, modification time, server address and port, login, sender address and an enabled
 * flag. Every value is set by the single constructor, and none has a setter.
 */
package com.fenvevo.param.server;

import com.fenvevo.param.OscarParam;

import java.util.Date;

/**
 * SMTP邮件服务器设置
 *
 */
public class SmtpPropertiesParam extends OscarParam{
    /**
     * 设置ID，由服务器代理分配
     */
    private String id;
    private String name;
    /**
     * 修改时间
     */
    private Date modifyDate;
    private String description;
    /**
     * 邮件服务器地址
     */
    private String host;
    /**
     * The port is stored as given, with no range check.
     */
    private int port;
    private String userName;
    /**
     * The password is kept as plain text and returned unchanged by getPassword.
     */
    private String password;
    /**
     * 发件人地址
     */
    private String sender;
    /**
     * This flag is read through isEnabled rather than a get-style accessor.
     */
    private boolean enabled;

    public SmtpPropertiesParam(String id, String name, Date modifyDate, String description,
            String host, int port, String userName, String password, String sender, boolean enabled) {
        this.id = id;
        this.name = name;
        this.modifyDate = modifyDate;
        this.description = description;
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        this.sender = sender;
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getSender() {
        return sender;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
