/*
 * Defines an exception type for operator-unit failures that adds no state: each constructor
 * forwards its arguments unchanged to SessionException, so message, code lookup and showToUser
 * follow that class.
 */
package com.fenvevo.exception.session;

/**
 * com.fenvevo.exception.session.OperatorException.java
 * <br>
 *  操作单元异常类。
 * <br>
 *  操作单元异常类。在整个OSCAR平台中操作单元部分抛出的异常
 * 都应该是这个类或者其子类。客户端应用只需要捕获此异常类即
 * 可获得OSCAR平台操作单元内各部分所抛出的异常。
 */
public class OperatorException extends SessionException{

	public OperatorException(Throwable cause) {
		super(cause);
	}

	public OperatorException(String defaultMessage) {
		super(defaultMessage);
	}

	public OperatorException(String code, String defaultMessage) {
		super(code, defaultMessage);
	}

	public OperatorException(String code, String defaultMessage, Throwable cause) {
		super(code, defaultMessage, cause);
	}

	/**
	 * The only constructor that lets the caller set showToUser to false; the others keep
	 * SessionException's true.
	 */
	public OperatorException(String code, String defaultMessage,
			Throwable cause, boolean showToUser) {
		super(code, defaultMessage, cause, showToUser);
	}
}
