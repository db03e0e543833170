package com.fenvevo.exception.agent;

import com.fenvevo.exception.OscarException;

/**
 * com.fenvevo.exception.agent.AgentException.java
 * <p>
 * 代理引擎异常类。 代理引擎异常类。在整个OSCAR平台中代理引擎部分抛出的异常 都应该是这个类或者其子类。客户端应用只需要捕获此异常类即
 * 可获得OSCAR平台代理引擎内各部分所抛出的异常。
 */
public class AgentException extends OscarException {

	/**
	 * 构造函数。
	 * 
	 * @param cause
	 *            将被异常类封装的异常
	 */
	public AgentException(Throwable cause) {
		// The default message and showToUser=true both come from the base field initializers.
		super(cause);
	}

	/**
	 * 构造函数。
	 * 
	 * @param defaultMessage
	 *            错误消息
	 */
	public AgentException(String defaultMessage) {
		// Passing true explicitly matches the base field default, so showToUser is the same as
		// with the base one-argument constructor.
		super(defaultMessage, true);
	}

	/**
	 * 构造函数。根据代码显示错误消息。 错误代码会作为错误消息存储文件的关键字。
	 * 
	 * @param code
	 *            错误代码
	 * @param defaultMessage
	 *            默认错误消息
	 */
	public AgentException(String code, String defaultMessage) {
		super(code, defaultMessage, true);
	}

	/**
	 * 构造函数。根据代码显示错误消息。 错误代码会作为错误消息存储文件的关键字。
	 * 
	 * @param code
	 *            错误代码
	 * @param defaultMessage
	 *            默认错误消息
	 * @param cause
	 *            将被异常类封装的异常
	 */
	public AgentException(String code, String defaultMessage, Throwable cause) {
		super(code, defaultMessage, cause, true);
	}

	/**
	 * 构造函数。根据代码显示错误消息。 错误代码会作为错误消息存储文件的关键字。
	 * 
	 * @param code
	 *            错误代码
	 * @param defaultMessage
	 *            默认错误消息
	 * @param cause
	 *            将被异常类封装的异常
	 * @param showToUser
	 *            是否是给用户显示用的异常
	 */
	public AgentException(String code, String defaultMessage, Throwable cause,
			boolean showToUser) {
		// This is the only constructor here that lets the caller set showToUser to false.
		super(code, defaultMessage, cause, showToUser);
	}
}
