/*
 * Keeps a two-way lookup table in two HashMaps, one for each direction, and put fills both at
 * once. Lookups return null when a value is missing.
 */
package com.fenvevo.util.common;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title: MatchMap
 * </p>
 * <p>
 * Description:双向字典匹配表，左值为系统内部值，右值为服务器值
 * </p>
 */
public class MatchMap<L, R> {

	// 左值到右值
	private Map<L, R> leftMap = new HashMap<L, R>();

	// 右值到左值
	private Map<R, L> rightMap = new HashMap<R, L>();

	public void put(L left, R right) {
		leftMap.put(left, right);
		// Each map overwrites only its own entry. After put(a, 1) and then put(a, 2),
		// getRightKey(a) gives 2, yet getLeftKey(1) still gives a.
		rightMap.put(right, left);
	}

	public boolean containsLeftKey(L left) {
		return leftMap.containsKey(left);
	}

	public boolean containsRightKey(R right) {
		return rightMap.containsKey(right);
	}

	/**
	 * 由左值取得右值
	 */
	public R getRightKey(L left) {
		return leftMap.get(left);
	}

	/**
	 * 由右值取得左值
	 */
	public L getLeftKey(R right) {
		return rightMap.get(right);
	}
}
