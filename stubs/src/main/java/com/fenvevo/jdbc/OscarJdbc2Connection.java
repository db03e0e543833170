package com.fenvevo.jdbc;

import com.fenvevo.util.VersionConfig;

import java.sql.Connection;

/**
 * 替身：仅在编译时代替Oscar数据库的JDBC驱动中的连接类（驱动不在任何仓库中提供）。
 * 只声明本库调用的成员；不打入本库的jar，运行时由真实驱动提供。
 */
public abstract class OscarJdbc2Connection implements Connection {

	/**
	 * @return 数据库版本信息
	 */
	public abstract VersionConfig getVersion();
}
