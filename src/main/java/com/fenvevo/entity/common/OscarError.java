/*
 * Carries an error code and its message text as returned by the server agent, with plain accessors
 * and no checks.
 */
package com.fenvevo.entity.common;

import com.fenvevo.util.entity.OscarEntity;

/**
 * 此实体用来描述服务器代理返回的错误
 */
public class OscarError extends OscarEntity {
	// 错误代码
	private String code;
	// 错误信息
	private String info;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
