package com.fenvevo.exception;

import com.fenvevo.util.common.OscarUtil;

/**
 * 
 * com.fenvevo.exception.OscarError.java
 * <br>
 *  OSCAR应用程序错误类。
 *  继承于Error类,重写了各个构造方法,带参数的构造方法都加上了log语句,
 * 使得这些错误都会被log记录。
 */
public class OscarError extends Error{
	/**
	 * 缺省构造函数。
	 */
	public OscarError() {
		// This constructor alone writes no log entry, because there is no message or cause to
		// record.
		super();
	}
	/**
	 * 构造函数。
	 * @param message 异常信息
	 */
	public OscarError(String message) {
		super(message);
		//输出日志
		OscarUtil.getLog(getClass()).fatal(message,this);
	}
	/**
	 * 构造函数。
	 * @param message 异常信息
	 * @param cause 错误
	 */
	public OscarError(String message, Throwable cause) {
		super(message, cause);
		//输出日志
		OscarUtil.getLog(getClass()).fatal(message,this);
	}
	/**
	 * 构造函数。
	 * @param cause 错误
	 */
	public OscarError(Throwable cause) {
		super(cause);
		//输出日志
		OscarUtil.getLog(getClass()).fatal("",this);
	}
}
