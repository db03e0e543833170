/*
 * Formats a Date as text. The one-argument form uses the pattern "yyyy-MM-dd HH:mm:ss" with the
 * default locale and time zone.
 */
package com.fenvevo.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Title: DateUtil
 * </p>
 * <p>
 * Description:日期格式化工具
 * </p>
 */
public class DateUtil {

	// 默认日期时间格式
	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String format(Date date) {
		return format(date, DEFAULT_PATTERN);
	}

	public static String format(Date date, String pattern) {
		// A new SimpleDateFormat is built on each call; that class is not thread-safe, so
		// concurrent callers never share one.
		return new SimpleDateFormat(pattern).format(date);
	}
}
