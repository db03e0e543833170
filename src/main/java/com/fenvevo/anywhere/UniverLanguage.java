/*
 * Loads language.properties from this class's package once, during class initialization, and
 * serves its texts by key. getString passes on ResourceBundle's MissingResourceException for a key
 * the file lacks.
 */
package com.fenvevo.anywhere;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * <p>
 * Title: UniverLanguage
 * </p>
 * <p>
 * Description:多语言资源，按关键字取得界面和异常信息（资源文件为UTF-8编码）
 * </p>
 */
public class UniverLanguage {

	// 资源文件名，与本类同一包
	private static final String RES_FILE_NAME = "language.properties";

	// 资源对象
	private static ResourceBundle bundle = loadBundle();

	/**
	 * 取得关键字对应的信息
	 * 
	 * @param key
	 *            关键字
	 * @return 信息
	 */
	public static String getString(String key) {
		return bundle.getString(key);
	}

	/**
	 * 以UTF-8读取资源文件
	 */
	private static ResourceBundle loadBundle() {
		InputStream in = UniverLanguage.class.getResourceAsStream(RES_FILE_NAME);
		try {
			try {
				// An explicit UTF-8 reader fixes the charset of the file regardless of the
				// platform default.
				return new PropertyResourceBundle(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			// Wrapping the IOException in an initializer error makes class loading fail, so every
			// later use of UniverLanguage fails as well.
			throw new ExceptionInInitializerError(ex);
		}
	}
}
