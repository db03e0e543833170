/*
 * Serves as the base exception for server-connection failures. Its single constructor forwards
 * code, default message and cause to OscarException, always passing true as the fourth argument.
 */
package com.fenvevo.exception.server;

import com.fenvevo.exception.OscarException;

/**
 * com.fenvevo.exception.server.ServerException.java
 * <br>
 *  服务器异常类。
 * <br>
 *  服务器异常类。在整个OSCAR平台中与数据库服务器连接部分抛出的异常
 * 都应该是这个类或者其子类。
 */
public class ServerException extends OscarException{
	public ServerException(String code, String defaultMessage, Throwable cause) {
		super(code, defaultMessage, cause, true);
	}
}
