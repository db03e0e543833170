/*
 * Signals a connection failure on the server side. Two constructors pass code, default message and
 * optional cause straight up to ServerException, while the third also sets showToUser.
 */
package com.fenvevo.exception.server;

/**
 * com.fenvevo.exception.server.ConnectionException.java
 * <br>
 *  连接异常类。
 * <br>
 *  建立、取得或关闭与数据库服务器的连接时抛出的异常。
 */
public class ConnectionException extends ServerException{
	public ConnectionException(String code, String defaultMessage) {
		super(code, defaultMessage, null);
	}
	public ConnectionException(String code, String defaultMessage, Throwable cause) {
		super(code, defaultMessage, cause);
	}
	public ConnectionException(String code, String defaultMessage,
			Throwable cause, boolean showToUser) {
		super(code, defaultMessage, cause);
		// This assignment runs after super(...), so the given value replaces whatever the
		// superclass constructors stored in showToUser.
		this.showToUser = showToUser;
	}
}
