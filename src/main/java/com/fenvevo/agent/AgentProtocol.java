/*
 * Carries requests between the client and an Oscar server agent as XML documents over an
 * AgentSocket. connect opens the socket and authenticates: a ConnectRequest yields the server
 * version and a random seed, and the version must equal the client's protocol version. Unless the
 * OS auth mode is set, a salted MD5 digest of the password, bound to the seed, is then sent. Each
 * request is sent whole, and receive then reads response documents in a loop until one ends the
 * exchange. Transport failures close the owning AgentConnection, and unreadable XML also reopens
 * it.
 */
package com.fenvevo.agent;

import com.fenvevo.agent.requests.AuthenticateRequest;
import com.fenvevo.agent.requests.ConnectRequest;
import com.fenvevo.agent.responses.server.AgentReadyResponse;
import com.fenvevo.agent.responses.server.AgentVersionResponse;
import com.fenvevo.agent.responses.server.ErrorResponse;
import com.fenvevo.agent.responses.server.ProgressResponse;
import com.fenvevo.agent.responses.server.SeedResponse;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.common.OscarError;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.param.agent.ConnectAgentParam;
import com.fenvevo.util.entity.OscarProgress;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;

/**
 * <p>
 * Title: Oscar Agent
 * </p>
 * <p>
 * Description:处理客户端和Oscar服务器Agent之间通信协议
 * </p>
 */
public class AgentProtocol
{
	private static final String AUTH_AGENT_VERSION = "agentVersion";
	private static final String AUTH_SEED = "seed";
	
	private AgentConnection agentConnection;
	private AgentSocket agentSocket;
	private AgentServerVersion agentServerVersion;
	private ProtocolVersion protocolVersion = ProtocolVersion.getInstance();

	public AgentProtocol(AgentConnection agentConnection)
	{
		this.agentConnection = agentConnection;
		String host = agentConnection.getConnectAgentParam().getHost();
		int port = agentConnection.getConnectAgentParam().getPort();
		// Host and port are fixed here from the connection's parameter, which must already be set.
		agentSocket = new AgentSocket(host, port);
	}

	public Object sendRequest(AgentRequest request) throws AgentException
	{
		return sendRequest(request, null);
	}

	/**
	 * 向服务器发送命令并返回处理结果
	 *
	 * @param request
	 *            请求
	 * @param progress
	 *            进度
	 * @return 处理完成后的结果
	 * @throws AgentException
	 */
	public Object sendRequest(AgentRequest request, OscarProgress progress)
			throws AgentException
	{
		this.send(request);
		return receive(progress);
	}

	/**
	 * 向服务器端发送请求但不需要返回处理结果
	 *
	 * @param request
	 *            请求
	 * @throws AgentException
	 */
	protected void send(AgentRequest request) throws AgentException
	{
		if (request != null)
		{
			try
			{
				// 先把请求信息产生XML格式
				agentSocket.sendXML(request.toXML());
			}
			catch (UnsupportedEncodingException ex) // 字符编码不正确
			{
				throw new AgentException("Oscar_Agent_Connect_0003",
						UniverLanguage.getString("Exception.agent.incorrectXmlEncoding"), ex);
			}
			catch (IOException ex)
			{
				// An IO failure closes the owning connection, so later requests are refused until
				// it reconnects; encoding failures are caught first and leave it open.
				agentConnection.close();
				throw new AgentException("Oscar_Agent_Connect_0004",
						UniverLanguage.getString("Exception.agent.sendXml.io"), ex);
			}
			catch (Throwable th)
			{
				throw new AgentException("Oscar_Agent_Connect_0004",
						UniverLanguage.getString("Exception.agent.sendXml"), th);
			}
		}
		else
		{
			throw new Error(UniverLanguage.getString("Exception.agent.unexpected")); // 内部程序错误
		}
	}

	/**
	 * 从服务器端接收命令执行后的返回结果
	 *
	 * @return
	 * @throws AgentException
	 */
	protected synchronized Object receive(OscarProgress progress)
			throws AgentException
	{
		Object result = null;
		AbstractResponse dataResponse = null;
		Document dataDoc = null;
		Document document = null;
		Map authMap = null;
		// Reads documents until one ends the exchange: an error throws, a ready or seed message
		// returns, and progress, version or data messages loop for more.
		while (true)
		{
			try
			{
				document = agentSocket.receiveXML();
			}
			catch (DocumentException ex)
			{
				agentConnection.close();
				// Reopening runs a fresh authenticate, which re-enters this synchronized method on
				// the same thread, so the connection is reopened before the caller sees the error.
				agentConnection.connect();
				throw new AgentException("Oscar_Agent_Connect_0003",
						UniverLanguage.getString("Exception.agent.readXml"),
						ex); // 读取Oscar服务端XML数据包(文档)发生异常
			}
			catch (IOException ex)
			{
				throw new AgentException("Oscar_Agent_Connect_0005",
						UniverLanguage.getString("Exception.agent.receive.io"),
						ex); // 接收数据发生IO错误
			}

			// 如果接收的文档为空抛出网络异常
			if (document == null)
			{
				throw new AgentException("Oscar_Agent_Connect_0005",
						UniverLanguage.getString("Exception.agent.nonresponse")); // 服务器未返回任何数据
			}

			// 产生AgentResponse对象并获得XML文档中的内容
			AbstractResponse response = AgentResponseFactory
					.getResponse(document);

			if (response instanceof ErrorResponse) // 请求不成功
			{
				OscarError error = (OscarError) response.parse(this, document);
				throw new AgentException(error.getCode(), error.getInfo());
			}
			else if ((response instanceof ProgressResponse) && // 只有当想接此收进度信息才传入progress
					(progress != null))
			{
				OscarProgress theProgress = (OscarProgress) response.parse(
						this, document);
				// A positive percent is lowered by one so progress never shows 100 until the ready
				// message arrives; for example, server 100 shows 99 and server 40 shows 39, while
				// zero or below passes through unchanged.
				if (theProgress.getPercent() <= 0)
				{
					progress.setPercent(theProgress.getPercent());
				}
				else
				{
					progress.setPercent(theProgress.getPercent() - 1);
				}
				progress.setInfo(theProgress.getInfo());
			}
			else if (response instanceof AgentReadyResponse)
			{
				if (progress != null)
				{
					progress.setPercent(100);
					progress.setInfo("");
				}

				// Only the last data document before ready is parsed; if none came, result is
				// whatever earlier branches left, such as the auth map after a version message, or
				// null.
				if (dataResponse != null)
				{
					result = dataResponse.parse(this, dataDoc);
				}

				return result;
			}
			else if (response instanceof AgentVersionResponse) // 得到服务器代理版本信息
			{
				if (authMap == null)
				{
					authMap = new HashMap();
				}
				result = response.parse(this, document);
				authMap.put(AUTH_AGENT_VERSION, result);
				// Keeps looping; the map is returned by the seed branch, or by ready if no seed
				// arrives.
				result = authMap;
			}
			else if (response instanceof SeedResponse) // 得到服务器随机种子
			{
				if (authMap == null)
				{
					authMap = new HashMap();
				}
				result = response.parse(this, document);
				authMap.put(AUTH_SEED, result);
				return authMap; // 登陆请求只返回版本和随机种子
			}
			else
			{
				// Any other response type is held as data, replacing an earlier one, and is parsed
				// only once ready arrives.
				dataResponse = response;
				dataDoc = document;
			}
		}
	}

	/**
	 * 连接服务器
	 *
	 * @throws AgentException
	 */
	public void connect() throws AgentException
	{
		agentSocket.connect();
		try
		{
			authenticate();
		}
		catch (AgentException ex)
		{
			// Closing here covers a version mismatch and a rejected password, so a failed connect
			// never leaves the socket open; AgentConnection then keeps its closed flag true.
			close(); // 验证失败时关闭已打开的连接
			throw ex;
		}
	}

	/**
	 * 身份验证
	 */
	private void authenticate() throws AgentException
	{
		ConnectRequest connectRequest = new ConnectRequest(agentConnection); // 登陆服务器
		// This class's own sendRequest is used, not the one on AgentConnection, because the
		// connection is still marked closed during authentication.
		Map authMap = (Map) this.sendRequest(connectRequest);
		if (authMap == null)
		{
			throw new AgentException(UniverLanguage.getString("Exception.agent.updateAgent"));
		}
		
		AgentServerVersion agentVersion = (AgentServerVersion)authMap.get(AUTH_AGENT_VERSION);

		// 版本比较
		int version = protocolVersion.compareServerVersion(agentVersion);
		// Any difference in either direction fails; only an exact version match continues.
		if (version < 0)
		{
			throw new AgentException(UniverLanguage.getString("Exception.agent.updateClient")); // 客户端版本低于服务器请更新客户端
		}
		else if (version > 0)
		{
			throw new AgentException(UniverLanguage.getString("Exception.agent.ClientNewer")); // 客户端版本高于服务器版本
		}

		this.setVersion(agentVersion);

		// MD5编码处理:
		// (1) 密码先进行MD5编码
		// (2) 后面再加"szoscar55bjsasc"进行MD5编码
		// (3) 以上面的编码+服务器产生的随机种子做MD5编码
		
		int auth = agentConnection.getConnectAgentParam().getAuth();

		// 11 表示无需密码验证
		if (auth != ConnectAgentParam.AUTH_OS)
		{
			// Worked order: digest the password, digest that result plus the fixed salt, then
			// digest that plus the server seed, so the password itself is never sent.
			String seed = (String)authMap.get(AUTH_SEED);
			String password = agentConnection.getConnectAgentParam().getPassword();
	
			String encode = AgentUtil.getMD5(password.getBytes()); // MD5编码密码
			// (2)
			encode = AgentUtil.getMD5((encode + "szoscar55bjsasc").getBytes());
			// (3)
			encode = AgentUtil.getMD5((encode + seed).getBytes()); // 准备发送的加密包
	
			AuthenticateRequest request = new AuthenticateRequest(encode);
			// The reply is not used; a rejection arrives as an error response, which receive turns
			// into an AgentException.
			this.sendRequest(request);
		}
	}

	public void close() throws AgentException
	{
		try
		{
			agentSocket.close();
		}
		catch (IOException ex)
		{
			throw new AgentException("Oscar_Agent_Connect_0002", UniverLanguage.getString("Exception.agent.disconnect.io"), ex);
		}
	}

	public AgentConnection getAgentConnection()
	{
		return agentConnection;
	}

	public AgentServerVersion getVersion()
	{
		return agentServerVersion;
	}

	public void setAgentConnection(AgentConnection agentConnection)
	{
		this.agentConnection = agentConnection;
	}

	public void setVersion(AgentServerVersion agentServerVersion)
	{
		this.agentServerVersion = agentServerVersion;
	}

	public ProtocolVersion getProtocolVersion()
	{
		return protocolVersion;
	}
}
