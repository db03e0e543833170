/*
 * Carries the name of the database whose status is queried. It is set once by the constructor and
 * has no setter.
 */
package com.fenvevo.param.server;

import com.fenvevo.param.OscarParam;

/**
 * 查询数据库状态参数
 *
 */
public class QueryDbStatusParam extends OscarParam{
    /**
     * 数据库名
     */
    private String dbName;

    public QueryDbStatusParam(String dbName) {
        this.dbName = dbName;
    }

    public String getDbName() {
        return dbName;
    }
}
