package com.fenvevo.util.common;

import java.net.URL;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * <p>
 * Title: OscarUtil
 * </p>
 * <p>
 * Description:公用工具：日志对象和XML文件读取
 * </p>
 */
public class OscarUtil {

	/**
	 * 取得类的日志对象
	 * 
	 * @param clazz
	 *            类
	 * @return Logger
	 */
	public static Logger getLog(Class clazz) {
		// log4j names the logger after the class.
		return Logger.getLogger(clazz);
	}

	/**
	 * 读取XML文件
	 * 
	 * @param url
	 *            文件位置
	 * @return Document
	 * @throws DocumentException
	 */
	public static Document readXML(URL url) throws DocumentException {
		SAXReader saxReader = new SAXReader();
		// A new reader is used per call. Malformed XML or an unreadable URL ends in
		// DocumentException.
		return saxReader.read(url);
	}
}
