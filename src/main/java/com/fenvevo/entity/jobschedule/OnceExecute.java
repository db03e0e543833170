package com.fenvevo.entity.jobschedule;

import java.util.Date;

/**
 * 一次性执行策略类
 */
public class OnceExecute extends ExecuteStrategy {
	
	/**
	 * 日期
	 */
	private Date executeDate;
	
	public OnceExecute(){	
	}
	
	public OnceExecute(Date executeDate){
		this.executeDate = executeDate;
	}
	
	/**
	 * 获取日期
	 * @return executeDate 日期
	 */
	public Date getExecuteDate() {
		return executeDate;
	}

	/** 
	 * 设置日期
	 * @param executeDate 日期
	 */
	public void setExecuteDate(Date executeDate) {
		this.executeDate = executeDate;
	}

	public int getType() {
		return ExecuteStrategy.TYPE_ONCE;
	}
	
	/**
	 * 将实体转成字符串
	 * @return 实体字符串
	 */
	public String toString(){
		StringBuffer temp = new StringBuffer();
		// The string is Date.toString, which drops milliseconds, so dates differing only in
		// milliseconds compare equal. A null date prints "null".
		temp.append(executeDate);
		return temp.toString();
	}
	
	/**
	 * 比较二个实体内容是否相同
	 * @param obj 需要比较的实体
	 * @return true=相同  false=不同
	 */
	public boolean equals(Object obj){
		boolean ret = false;
		if(obj instanceof OnceExecute && this.toString().equals(obj.toString())){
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
