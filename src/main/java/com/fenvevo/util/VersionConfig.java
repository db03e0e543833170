package com.fenvevo.util;

/**
 * <p>
 * Title: VersionConfig
 * </p>
 * <p>
 * Description:数据库版本信息
 * </p>
 */
public class VersionConfig {

	// 主版本号
	private int mainVersion;

	public VersionConfig(int mainVersion) {
		this.mainVersion = mainVersion;
	}

	public int getMainVersion() {
		return mainVersion;
	}
}
