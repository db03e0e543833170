/*
 * Carries the directory path to list on the server. It is fixed at construction, and
 * SessionExample passes null to list the root.
 */
package com.fenvevo.param.server;

import com.fenvevo.param.OscarParam;

/**
 * 查询服务器目录参数
 *
 */
public class QueryServerDirParam extends OscarParam{
    /**
     * 目录路径，为null时查询根目录
     */
    private String path;

    public QueryServerDirParam(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
