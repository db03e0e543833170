package com.fenvevo.exception.action;

import com.fenvevo.exception.OscarException;

/**
 * com.fenvevo.exception.action.ActionException.java
 * <br>
 *  动作引擎异常类。
 * <br>
 *  动作引擎异常类。在整个OSCAR平台中动作引擎部分抛出的异常
 * 都应该是这个类或者其子类。客户端应用只需要捕获此异常类即
 * 可获得OSCAR平台动作引擎内各部分所抛出的异常。
 */
public class ActionException extends OscarException{
	/**
	 * 构造函数。
	 * 
	 * @param cause
	 *            将被异常类封装的异常
	 */
	public ActionException(Throwable cause) {
		// The cause is stored without copying its message, so getMessage returns the generic
		// default text.
		super(cause);
	}
	/**
	 * 构造函数。
	 * @param defaultMessage 错误消息
	 */
	public ActionException(String defaultMessage) {
		super(defaultMessage);
	}
	/**
	 * 构造函数。根据代码显示错误消息。
	 * 错误代码会作为错误消息存储文件的关键字。
	 * @param code 错误代码
	 * @param defaultMessage 默认错误消息
	 */
	public ActionException(String code, String defaultMessage) {
		super(code, defaultMessage);
	}
	/**
	 * 构造函数。根据代码显示错误消息。
	 * 错误代码会作为错误消息存储文件的关键字。
	 * @param code 错误代码
	 * @param defaultMessage 默认错误消息
	 * @param cause 将被异常类封装的异常
	 */
	public ActionException(String code, String defaultMessage, Throwable cause) {
		super(code, defaultMessage, cause);
	}
	/**
	 * 构造函数。根据代码显示错误消息。
	 * 错误代码会作为错误消息存储文件的关键字。
	 * @param code 错误代码
	 * @param defaultMessage 默认错误消息
	 * @param cause 将被异常类封装的异常
	 * @param showToUser 是否是给用户显示用的异常
	 */
	public ActionException(String code, String defaultMessage,
			Throwable cause, boolean showToUser) {
		// This is the only constructor here that can clear showToUser. The others keep the
		// inherited default of true.
		super(code, defaultMessage, cause, showToUser);
	}
}
