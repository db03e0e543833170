/*
 * Carries the user name, the current and new passwords, and a seed for encrypting the password, as
 * an OscarParam for a password-change message. Plain getters and setters give access to each
 * value.
 */
package com.fenvevo.param.server;

import com.fenvevo.param.OscarParam;

/**
 * 修改密码消息填充类
 *
 */
public class UpdatePasswordParam extends OscarParam{
    /**
     * 用户名
     */
    private String userName;
    /**
     * 原来密码
     */
    private String oldPsw;
    /**
     * 新密码
     */
    private String newPsw;

    /**
     * 加密密码的种子值
     */
    private String seed;

    public UpdatePasswordParam() {
    }

    /**
     * The seed is not set here, so it stays null until setSeed is called.
     */
    public UpdatePasswordParam(String userName, String oldPsw, String newPsw) {
        this.userName = userName;
        this.oldPsw = oldPsw;
        this.newPsw = newPsw;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOldPsw() {
        return oldPsw;
    }

    public void setOldPsw(String oldPsw) {
        this.oldPsw = oldPsw;
    }

    public String getNewPsw() {
        return newPsw;
    }

    public void setNewPsw(String newPsw) {
        this.newPsw = newPsw;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }
}
