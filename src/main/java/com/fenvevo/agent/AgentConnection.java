/*
 * Manages one client connection to an Oscar server agent, with the closed flag recording whether
 * it is open. getAgentConnection is the only way to build one, and it connects at once. Commands
 * then pass through sendRequest to the AgentProtocol, and are refused while the connection is
 * closed. The protocol may itself close or reopen this connection on transport errors.
 */
package com.fenvevo.agent;

import com.fenvevo.agent.requests.CurrentTimeRequest;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.agent.ConnectAgentParam;
import com.fenvevo.util.entity.OscarProgress;

import java.util.Date;

/**
 * <p>Title: Oscar Agent</p>
 * <p>Description:用于管理Oscar服务器Agent连接</p>
 */
public class AgentConnection
{
	private AgentProtocol protocol = null;
	private ConnectAgentParam connectAgentParam;
	/**
	 * Starts true so that the first connect actually opens the socket; connect sets it false only
	 * after the protocol has connected and authenticated.
	 */
	private boolean closed = true;

	private AgentConnection(ConnectAgentParam connectAgentParam) throws AgentException
	{
		// The parameter must be stored before the protocol is built, because AgentProtocol reads
		// host and port from it in its constructor.
		this.connectAgentParam = connectAgentParam;
		protocol = new AgentProtocol(this);
		this.connect();
	}

	public void connect() throws AgentException
	{
		// Does nothing when already open, so repeated calls never open a second socket.
		if (closed)
		{
			try
			{
				protocol.connect();
				closed = false;
			}
			catch (AgentException ex)
			{
				throw new AgentException("Oscar_Agent_Connect_0001", UniverLanguage.getString("Exception.action.connect"), ex);
			}
		}
	}

	public void reconnect() throws AgentException
	{
		if (closed)
		{
			connect();
		}
		else
		{
			close();
			connect();
		}
	}

	public ConnectAgentParam getConnectAgentParam()
	{
		return connectAgentParam;
	}

	/**
	 * Host and port were copied into the socket when the protocol was built, so a new parameter
	 * changes only what later authentication reads, such as the auth mode and password.
	 */
	public void setConnectAgentParam(ConnectAgentParam connectAgentParam)
	{
		this.connectAgentParam = connectAgentParam;
	}

	public AgentProtocol getProtocol()
	{
		return protocol;
	}

	public boolean isClosed()
	{
		return closed;
	}

	public void setProtocol(AgentProtocol theProtocol)
	{
		this.protocol = theProtocol;
	}

	/**
	 * 获得服务器代理连接
	 * @param connectAgentParam ConnectAgentParam
	 * @return AgentConnection
	 * @throws AgentException
	 */
	public static AgentConnection getAgentConnection(ConnectAgentParam connectAgentParam) throws AgentException
	{
		AgentConnection agentConn = new AgentConnection(connectAgentParam);
		return agentConn;
	}

	public Object executeCommand(AgentCommand<?> command) throws AgentException
	{
		return executeCommand(command, null);
	}

	/**
	 * 执行代理命令
	 * @param command AgentCommand
	 * @param progress OscarProgress
	 * @return Object
	 * @throws AgentException
	 */
	public Object executeCommand(AgentCommand<?> command, OscarProgress progress) throws AgentException
	{
		command.setAgentConnection(this);
		return sendRequest(command, progress);
	}

	/**
	 * 向服务器发送请求将返回处理结果
	 * @param request 请求
	 * @param progress 进度
	 * @return 处理完成后的结果
	 * @throws AgentException
	 */
	public Object sendRequest(AgentRequest request, OscarProgress progress) throws AgentException
	{
		if (this.closed)
		{
			throw new AgentException("Oscar_Agent_Connect_0001", UniverLanguage.getString("Exception.action.disconnected"));
		}
		else
		{
			return protocol.sendRequest(request, progress);
		}
	}

	/**
	 * 获得Agent服务器版本信息
	 *
	 * @return
	 */
	public AgentServerVersion getAgentVersion()
	{
		return protocol.getVersion();
	}

	/**
	 * 获得协议版本信息
	 *
	 * @return
	 */
	public ProtocolVersion getProtocolVersion()
	{
		return protocol.getProtocolVersion();
	}

	/**
	 * 获取当前服务器时间
	 * @return
	 * @throws AgentException
	 */
	public Date getAgentTime() throws AgentException
	{
		CurrentTimeRequest timeRequest = new CurrentTimeRequest();
		// Goes straight to the protocol, so the closed check in sendRequest is not applied here;
		// any result that is not a Date gives null.
		Object result = protocol.sendRequest(timeRequest);

		if (result != null && result instanceof Date)
		{
			return (Date) result;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 关闭连接
	 */
	public void close() throws AgentException
	{
		try
		{
			if (!closed)
			{
				protocol.close();
			}
			// Reached only if the protocol close succeeds; a failed close leaves the flag
			// unchanged and rethrows the error wrapped.
			closed = true;
		}
		catch (AgentException ex)
		{
			throw new AgentException("Oscar_Agent_Connect_0001", UniverLanguage.getString("Exception.action.disconnect"), ex);
		}
	}
}
