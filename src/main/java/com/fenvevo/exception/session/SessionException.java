/*
 * Defines the base exception for session failures. Each constructor maps onto an OscarException
 * one, and the message and coded forms pass showToUser as true explicitly, so only the
 * five-argument form can hide the message from users.
 */
package com.fenvevo.exception.session;

import com.fenvevo.exception.OscarException;

/**
 * com.fenvevo.exception.session.SessionException.java
 * <br>
 *  SESSION异常类。
 * <br>
 *  SESSION异常类。在整个OSCAR平台中SESSION部分抛出的异常
 * 都应该是这个类或者其子类。客户端应用只需要捕获此异常类即
 * 可获得OSCAR平台SESSION内各部分所抛出的异常。
 */
public class SessionException extends OscarException{
	/**
	 * Sets no message, so getMessage returns OscarException's built-in default text, and
	 * showToUser keeps its default of true.
	 */
	public SessionException(Throwable cause) {
		super(cause);
	}
	public SessionException(String defaultMessage) {
		super(defaultMessage,true);
	}
	public SessionException(String code, String defaultMessage) {
		super(code, defaultMessage,true);
	}
	public SessionException(String code, String defaultMessage, Throwable cause) {
		super(code, defaultMessage, cause,true);
	}
	public SessionException(String code, String defaultMessage,
			Throwable cause, boolean showToUser) {
		super(code, defaultMessage, cause, showToUser);
	}
}
