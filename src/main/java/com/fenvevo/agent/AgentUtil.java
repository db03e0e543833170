/*
 * Provides static helpers for agent work: an MD5 hex digest, and lookups of one schedule task or
 * one backup group by id. Each lookup fills a query parameter with the id, runs the matching query
 * command over the given AgentConnection and returns the first element of the resulting list, or
 * null when the list is null or empty.
 */
package com.fenvevo.agent;

import com.fenvevo.agent.commands.jobschedule.QueryScheduleTaskCommand;
import com.fenvevo.agent.commands.physicalbackup.QueryBackupGroupCommand;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.entity.physicalbackup.BackupGroup;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.operator.jobschedule.QueryScheduleTaskParam;
import com.fenvevo.param.operator.physicalbackup.QueryBackupGroupParam;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * <p>
 * Title: Oscar Agent
 * </p>
 * <p>
 * Description:代理工具：MD5编码，按ID查询任务和备份组
 * </p>
 */
public class AgentUtil
{
	/**
	 * MD5编码
	 *
	 * @param bytes 待编码的字节
	 * @return 小写十六进制的MD5串
	 */
	public static String getMD5(byte[] bytes)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++)
			{
				// Masking with 0xFF turns the signed byte into 0..255, so -1 prints as "ff" rather
				// than a sign-extended value. The 16 digest bytes give 32 lowercase characters.
				sb.append(String.format("%02x", digest[i] & 0xFF));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException ex)
		{
			// Every Java platform must provide MD5, so this branch is reported as an unchecked
			// Error instead of a checked exception.
			throw new Error(UniverLanguage.getString("Exception.agent.unexpected"), ex); // 内部程序错误
		}
	}

	/**
	 * 按ID查询调度任务
	 *
	 * @return 任务，不存在时返回null
	 * @throws AgentException
	 */
	public static ScheduleTask getTaskById(AgentConnection agentConnection, String taskId) throws AgentException
	{
		// Per the parameter's field comment, the type -1 places no limit on the task type.
		QueryScheduleTaskParam param = new QueryScheduleTaskParam(taskId, null, -1);
		List list = (List) agentConnection.executeCommand(new QueryScheduleTaskCommand(param));
		// Only the first match is returned; any further elements in the list are ignored.
		return (list == null || list.isEmpty()) ? null : (ScheduleTask) list.get(0);
	}

	/**
	 * 按ID查询备份组
	 *
	 * @return 备份组，不存在时返回null
	 * @throws AgentException
	 */
	public static BackupGroup getBackupGroupById(AgentConnection agentConnection, String groupId) throws AgentException
	{
		QueryBackupGroupParam param = new QueryBackupGroupParam(groupId, null);
		List list = (List) agentConnection.executeCommand(new QueryBackupGroupCommand(param));
		return (list == null || list.isEmpty()) ? null : (BackupGroup) list.get(0);
	}
}
