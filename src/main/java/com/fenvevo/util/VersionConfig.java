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

	// 次版本号
	private int subVersion;

	/**
	 * Both parts are stored as given without range checks and cannot change afterwards.
	 */
	public VersionConfig(int mainVersion, int subVersion) {
		this.mainVersion = mainVersion;
		this.subVersion = subVersion;
	}

	public int getMainVersion() {
		return mainVersion;
	}

	public int getSubVersion() {
		return subVersion;
	}
}
