/*
 * Defines a schedule task that carries SQL script text. getType always returns type code 13.
 */
package com.fenvevo.entity.jobschedule;

/**
 * SQL脚本任务
 */
public class SqlScriptTask extends ScheduleTask
{
	// 脚本内容
	private String script;

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public int getType() {
		return 13;
	}
}
