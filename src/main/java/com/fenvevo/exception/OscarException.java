package com.fenvevo.exception;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * com.fenvevo.exception.OscarException.java
 * <p>
 *  OSCAR应用程序异常基类。
 *  <p>
 * 所有OSCAR异常类的基类，OSCAR中使用的异常类必须继承这个异常类。<BR>
 * 此异常类根据代码可以提供显示带编码和不带编码的错误信息。要使用代码的形<BR>
 * 式显示错误信息，必须在创建异常时指定代码字符串。OSCAR会根据错误编码作<BR>
 * 为关键字查找错误说明文件中的错误描述信息（文件名一般为ExceptionCode）。<BR>
 * 也可以不指定代码字符串而只提供默认的错误消息，OSCAR会将默认的错误消息<BR>
 * 显示出来。
 */
public class OscarException extends Exception {
	
	/** 默认的错误信息的资源文件名 **/
	public static final String DEFAULT_EXCEPTION_RES_FILE_NAME = "com.fenvevo.exception.ExceptionCode";

	/**错误消息资源文件名**/
	private static String resFileName = DEFAULT_EXCEPTION_RES_FILE_NAME;

	/**错误编码**/
	private String code;

	/**默认显示错误信息**/
	private String defaultMessage = "Error occurred in OSCAR application.";

	/**嵌套的异常**/
	private Throwable cause = null;
	
	/** 根据constructor选择是否是给用户显示用的异常信息 */
	protected boolean showToUser = true;

	/**
	 * 缺省构造函数。
	 */
	public OscarException() {
	}

	/**
	 * 构造函数。
	 * 
	 * @param cause
	 *            将被异常类封装的异常
	 */
	public OscarException(Throwable cause) {
		// The cause is kept in this class's own field, and the generic default message stays in
		// place. getMessage never falls back to the cause's text.
		this.cause = cause;
	}

	/**
	 * 构造函数。
	 * 
	 * @param defaultMessage
	 *            错误消息
	 */
	public OscarException(String defaultMessage) {
		// super() leaves the inherited Throwable cause unset. All state lives in the fields of
		// this class.
		super();
		this.defaultMessage = defaultMessage;
	}

	/**
	 * 构造函数。
	 * 
	 * @param defaultMessage
	 *            错误消息
	 * @param showToUser
	 *            是否是给用户显示用的异常
	 */
	public OscarException(String defaultMessage, boolean showToUser) {
		super();
		this.defaultMessage = defaultMessage;
		this.showToUser = showToUser;
	}

	/**
	 * 构造函数。
	 * 
	 * @param defaultMessage
	 *            错误消息
	 * @param cause
	 *            将被异常类封装的异常
	 */
	public OscarException(String defaultMessage, Throwable cause) {
		super();
		this.defaultMessage = defaultMessage;
		this.cause = cause;
	}

	/**
	 * 构造函数。
	 * 
	 * @param defaultMessage
	 *            错误消息
	 * @param cause
	 *            将被异常类封装的异常
	 * @param showToUser
	 *            是否是给用户显示用的异常
	 */
	public OscarException(String defaultMessage, Throwable cause,
			boolean showToUser) {
		super();
		this.defaultMessage = defaultMessage;
		this.cause = cause;
		this.showToUser = showToUser;
	}

	/**
	 * 构造函数。根据代码显示错误消息。
	 * 错误代码会作为错误消息存储文件的关键字。
	 * @param code 错误代码
	 * @param defaultMessage 默认错误消息
	 */
	public OscarException(String code, String defaultMessage) {
		super();
		this.code = code;
		this.defaultMessage = defaultMessage;
	}

	/**
	 * 构造函数。根据代码显示错误消息。
	 * 错误代码会作为错误消息存储文件的关键字。
	 * @param code 错误代码
	 * @param defaultMessage 默认错误消息
	 * @param showToUser 是否是给用户显示用的异常
	 */
	public OscarException(String code, String defaultMessage,
			boolean showToUser) {
		super();
		this.code = code;
		this.defaultMessage = defaultMessage;
		this.showToUser = showToUser;
	}

	/**
	 * 构造函数。根据代码显示错误消息。
	 * 错误代码会作为错误消息存储文件的关键字。
	 * @param code 错误代码
	 * @param defaultMessage 默认错误消息
	 * @param cause 将被异常类封装的异常
	 */
	public OscarException(String code, String defaultMessage, Throwable cause) {
		super();
		this.code = code;
		this.defaultMessage = defaultMessage;
		this.cause = cause;
	}

	/**
	 * 构造函数。根据代码显示错误消息。
	 * 错误代码会作为错误消息存储文件的关键字。
	 * @param code 错误代码
	 * @param defaultMessage 默认错误消息
	 * @param cause 将被异常类封装的异常
	 * @param showToUser 是否是给用户显示用的异常
	 */
	public OscarException(String code, String defaultMessage, Throwable cause,
			boolean showToUser) {
		super();
		this.code = code;
		this.defaultMessage = defaultMessage;
		this.cause = cause;
		this.showToUser = showToUser;
	}

	/**
	 * 为异常类指定一个嵌套的异常。
     * 
     * @param cause
     *            将被异常类封装的异常
	 */
	public synchronized Throwable initCause(Throwable cause) {
		// Replaces the cause every time it is called. Unlike Throwable.initCause, it neither
		// rejects a second call nor rejects this as its own cause.
		this.cause = cause;
		return this;
	}

	/**
	 * 继承的方法。返回异常的默认错误消息。 
	 * @return 错误消息. 如果没有会返回空字符串。
	 */
	public String getMessage() {
		// A null message passed to a constructor comes back as "", so callers never see null here.
		return defaultMessage == null?"":defaultMessage;
	}

	/**
	 * 获得嵌套异常。
     * 
	 * @return 被封装的异常。如果没有则返回null。
	 */
	public Throwable getCause() {
		return cause;
	}

	/**
	 * 获取错误代码。
	 * @return 错误代码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 设置错误代码。
	 * @param code 错误代码
	 */
	public void setCode(String code) {
		this.code = code;
	}


	/**
	 * 根据当前操作系统的locale获取本地化的异常信息
	 */
	public String getLocalizedMessage() {
		// Example: code "E01" with bundle text "Disk full" and message "m" gives "Disk full:
		// m(Error code: E01)". Without bundle text the result is "m(Error code: E01)". Without a
		// code it is just "m".
		String ret = "";
		String message = getMessage();
		String codeMessage = getCodeString();
		if (codeMessage != null && codeMessage.length() > 0) {
			codeMessage += ": " + message;			
		}else{
			codeMessage = message;
		}
		if (this.code != null && this.code.length() > 0) {
			ret = codeMessage + "(Error code: " + this.code + ")";
		}else{
			ret = codeMessage;
		}			
		return ret;
	}

	/**
	 * 获得经过本地化处理的错误信息。
	 * @return 国际化处理过的信息
	 */
	private String getCodeString(){
		String str = "";
		ResourceBundle bundle = null;
		try {
			// The bundle name is static and read on every call, so setResFileName changes the
			// lookup for all exceptions, including ones created earlier.
			bundle = ResourceBundle.getBundle(resFileName);
		} catch (MissingResourceException ex) {
			// 资源文件不存在时改用默认资源文件
		}
		// The default bundle is tried only when the configured name differs from it. If the
		// default itself is missing, bundle stays null and the result is "".
		if ((bundle==null) && (!resFileName.endsWith(DEFAULT_EXCEPTION_RES_FILE_NAME))){
			bundle = ResourceBundle.getBundle(DEFAULT_EXCEPTION_RES_FILE_NAME);
		}
		if (bundle != null){
			try{
				// A null code makes getString throw, so the catch below turns both null and
				// unknown codes into "".
				str = bundle.getString(code);
			} catch (Throwable tot){
				// 没有代码或找不到代码的说明时只显示默认错误消息
				str = "";
			}
		}
		return str;
	}

	public static String getResFileName() {
		return resFileName;
	}

	/**
	 * This sets a global value that is shared by every OscarException subclass.
	 */
	public static void setResFileName(String aResFileName) {
		resFileName = aResFileName;
	}

	/**
	 * 判断是否是给用户显示用的异常信息
	 * @return 是否是给用户显示用的异常信息
	 */
	public boolean isShowToUser() {
		return showToUser;
	}

	/**
	 * 设置是否是给用户显示用的异常信息
	 * @param showToUser 是否是给用户显示用的异常信息
	 */
	public void setShowToUser(boolean showToUser) {
		this.showToUser = showToUser;
	}
}
