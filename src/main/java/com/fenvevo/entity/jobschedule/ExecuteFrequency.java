/*
 * Describes how often a cyclic schedule runs, as a type code (DAY, WEEK or MONTH), an interval and
 * type-specific data. ExecuteStrategy reads data as a List of day-name Strings for WEEK and as a
 * day String for MONTH, and ignores it for DAY. Equality and hash code compare the text
 * type,interval,data, so a DAY frequency every 2 days with null data becomes 10,2,null.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.util.entity.OscarEntity;

/**
 * 执行频率类
 * 频率类型
 */
public class ExecuteFrequency extends OscarEntity
{
	public static final int DAY = 10 ;
	
	public static final int WEEK = 11 ;
	
	public static final int MONTH = 12;

	private int type;

	private int interval;

	private Object data;
	
	public ExecuteFrequency() {
	}

	public ExecuteFrequency(int type, int interval, Object data) {
		super();
		this.type = type;
		this.interval = interval;
		this.data = data;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public int getInterval() {
		return interval;
	}

	public Object getData() {
		return data;
	}

	public String toString(){
		StringBuffer temp = new StringBuffer();
		temp.append(type);
		temp.append(",");
		temp.append(interval);
		temp.append(",");
		temp.append(data);
		
		return temp.toString();
	}
	public boolean equals(Object obj){
		boolean ret = false;
		if(obj instanceof ExecuteFrequency && this.toString().equals(obj.toString())){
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
