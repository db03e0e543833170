/*
 * Tracks progress as a percent with a message, and can hold child progress entries that form a
 * tree. createChild adds a fresh entry at 0 percent with empty info and returns it, so the caller
 * updates the child in place.
 */
package com.fenvevo.util.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 此实体用来描述进度
 */
public class OscarProgress  extends OscarEntity{
	private int percent;
	private String info;
	private List children;
	public OscarProgress(){
		this.percent = 0;
		this.info = "";
		this.children = new ArrayList();
	}
	
	public OscarProgress(int percent,String info){
		this.percent = percent;
		this.info = info;
		this.children = new ArrayList();
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
	
	/** 
	 * 获取进度描述信息
	 * @return 进度描述信息
	 */
	public String getInfo() {
		return info;
	}
	
	/**
	 * 获取子任务
	 * @return 子任务
	 */
	public List getChildren(){
		// Returns the list itself, so changes made through it alter this entry's children.
		return this.children;
	}
	
	public OscarProgress createChild(){
		OscarProgress progress = new OscarProgress();
		children.add(progress);
		return progress;
	}
	
	/** 
	 * 设置进度描述信息
	 * @param info 进度描述信息
	 */
	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * Only percent and info form the string, so 40 and copying give 40%/copying, and equals and
	 * hashCode ignore children.
	 */
	public String toString() {
		StringBuffer temp = new StringBuffer();

		temp.append(percent);
		temp.append("%");
		temp.append("/");
		temp.append(info);
		return temp.toString();
	}
	
	public boolean equals(Object obj){
		boolean ret = false;
		if(obj instanceof OscarProgress && this.toString().equals(obj.toString())){
			ret = true ;
		}
		return ret;
	}

	/**
	 * 与 equals 一致：按字符串形式计算
	 */
	public int hashCode() {
		return toString().hashCode();
	}
}
