/*
 * Wraps server actions in per-call connection handling: each public method takes a connection from
 * the inherited getConnection, gives it to a newly built action, runs the action, and closes the
 * connection in a finally block. Action failures are rethrown as OperatorException with a fixed
 * code and a localized message. Failures while closing are only printed, so a result, if any,
 * still reaches the caller. The password update hashes the old and new passwords before the action
 * sees them, and it mixes in a seed of the kind querySeed fetches from the server.
 */
package com.fenvevo.session.operator.server;

import com.fenvevo.action.server.oscar.QueryDbAction;
import com.fenvevo.action.server.oscar.QueryDbStatusAction;
import com.fenvevo.action.server.oscar.QuerySeedAction;
import com.fenvevo.action.server.oscar.QuerySmtpAction;
import com.fenvevo.action.server.oscar.UpdatePasswordAction;
import com.fenvevo.action.server.oscar.UpdateSmtpAction;
import com.fenvevo.agent.AgentUtil;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.server.OscarDatabase;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.server.ServerException;
import com.fenvevo.exception.session.OperatorException;
import com.fenvevo.param.OscarParam;
import com.fenvevo.param.server.QueryDbStatusParam;
import com.fenvevo.param.server.SmtpPropertiesParam;
import com.fenvevo.param.server.UpdatePasswordParam;
import com.fenvevo.server.OscarConnection;
import com.fenvevo.session.operator.OscarOperator;
import com.fenvevo.util.entity.OscarProgress;

import java.util.List;

/**
 * 服务器操作单元
 */
public class OscarServerOperator extends OscarOperator {
    /**
     * 查询服务器数据库
     * 
     * @param param
     *            - 查询服务器数据库参数类
     * @param progress
     *            - 查询进度
     * @return 服务器数据库信息
     * @throws OperatorException
     *             - 操作错误
     */
    public List<OscarDatabase> queryDb(OscarParam param,
            OscarProgress progress) throws OperatorException {
        // This stays null only if execute returns null, because an ActionException leaves the
        // method by throwing instead.
        List<OscarDatabase> result = null;

        // 获取连接
        OscarConnection connection = this.getConnection();

        // 构造操作实例
        QueryDbAction action = new QueryDbAction(progress);

        // The finally block closes the connection whether execute succeeds or throws, so every
        // path through this method releases it.
        try {
            // 设置连接
            action.setConnection(connection);

            // 执行操作，获取结果
            result = action.execute();
        } catch (ActionException ex) {
            // The cause is wrapped so callers deal with a single exception type, and the close in
            // finally still runs before this exception propagates.
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage
                            .getString("Exception.session.QueryServerDirOperator.query"),
                    ex);
        } finally {
            try {
                connection.close();
            } catch (ServerException ex) {
                // A close failure is printed and swallowed so it cannot hide the returned result
                // or an OperatorException already in flight.
                ex.printStackTrace();
            }
        }

        return result;

    }

    

    /**
     * 查询数据库状态
     */
    public OscarDatabase queryDbStatus(OscarParam param,OscarProgress progress) throws OperatorException{
    	
    	OscarDatabase result = null;
    	// A param of any other type throws ClassCastException here. A null param passes the cast,
    	// so the method returns null without opening a connection.
    	QueryDbStatusParam queryParam = (QueryDbStatusParam)param;
    	if (queryParam != null) {
	    	  // 获取连接
	        OscarConnection connection = this.getConnection();
	
	        // 构造操作实例
	        QueryDbStatusAction action = new QueryDbStatusAction(queryParam.getDbName());
	
	        try {
	            // 设置连接
	            action.setConnection(connection);
	
	            // 执行操作，获取结果
	            result = action.execute();
	        } catch (ActionException ex) {
	            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
	                    UniverLanguage
	                            .getString("Exception.session.QueryServerDirOperator.query"),
	                    ex);
	        } finally {
	            try {
	                connection.close();
	            } catch (ServerException ex) {
	                ex.printStackTrace();
	            }
	        }
    	}
		// This is null when param was null, or when the action returned null.
		return result;
    }
    
    
    /**
     * 查询smtp配置信息
     */
	public SmtpPropertiesParam querySmtp(OscarParam param, OscarProgress progress) throws OperatorException
	{
		// The param is not read, so the query depends only on the connection that getConnection
		// supplies.
		SmtpPropertiesParam result = null;
		
		// 获取连接
		OscarConnection connection = this.getConnection();
		
		// 构造操作实例
		QuerySmtpAction action = new QuerySmtpAction();
		
		try
		{
            // 设置连接
            action.setConnection(connection);

            // 执行操作，获取结果
            result = action.execute();
		}
        catch (ActionException ex)
        {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage.getString("Exception.session.OscarServerOperator.query"),
                    ex);
        }
        finally
        {
            try
            {
                // As in the other methods, closing happens after both success and failure, and an
                // error on close is only printed.
                connection.close();
            }
            catch (ServerException ex)
            {
                ex.printStackTrace();
            }
        }	
		
		return result;
	}
	
	/**
	 * 更新smtp信息
	 */
	public void updateSmtp(OscarParam param, OscarProgress progress) throws OperatorException
	{
		// A null param makes the update a no-op with no connection opened. A param of another type
		// throws ClassCastException.
		SmtpPropertiesParam updateParam = (SmtpPropertiesParam)param;
		
		if (updateParam != null)
		{
	        // 获取连接
	        OscarConnection connection = this.getConnection();			
			
	        // 创建操作实例
	        UpdateSmtpAction action = new UpdateSmtpAction(updateParam);
	        
	        try
	        {
	            // 设置连接对象
	            action.setConnection(connection);
	            
	            // 执行操作
	            action.execute();
	        }
	        catch (ActionException ex)
	        {
	            throw new OperatorException(
	                    "OSCAR_OPERATOR_EXECUTE_ACTION_0001", UniverLanguage
	                            .getString("Exception.session.OscarServerOperator.query"),
	                    ex);
	        }
	        finally
	        {
	            try
	            {
	                connection.close();
	            }
	            catch (ServerException ex)
	            {
	                ex.printStackTrace();
	            }
	        }	
		}
	}
	
	/**
	 * 更新服务器用户密码
	 */
	public void updatePassword(OscarParam param, OscarProgress progress) throws OperatorException
	{
		// A null param makes the method do nothing and opens no connection.
		UpdatePasswordParam updateParam = (UpdatePasswordParam)param;
		
		if (updateParam != null)
		{
	        // 获取连接
	        OscarConnection connection = this.getConnection();			
			// A separate param receives only derived values, so the caller's plain-text passwords
			// are not placed on the action's param.
			UpdatePasswordParam encryptedParam = new UpdatePasswordParam();
			// The seed is read from the caller's param. querySeed is the method in this class that
			// fetches one from the server.
			String seed=updateParam.getSeed();
			//对旧密码加密
			String psw = AgentUtil.getMD5(updateParam.getOldPsw().getBytes());
			psw = AgentUtil.getMD5((psw + "szoscar55bjsasc").getBytes());
			psw = AgentUtil.getMD5((psw+seed).getBytes());
			encryptedParam.setOldPsw(psw);
			//对新密码加密
			psw = AgentUtil.getMD5(updateParam.getNewPsw().getBytes());
			psw = AgentUtil.getMD5((psw + "szoscar55bjsasc").getBytes());
			encryptedParam.setNewPsw(psw);
			//设置用户名
			String userName=connection.getConnectParam().getUserName();
			// For the name "os" the user name stays unset on the param. Any other value is copied,
			// and a null name is copied as null because "os".equals(null) is false.
			if (!"os".equals(userName))
			{
				encryptedParam.setUserName(userName);
			}
	        // 创建操作实例
	        UpdatePasswordAction action = new UpdatePasswordAction(encryptedParam);
	        
	        try
	        {
	            // 设置连接对象
	            action.setConnection(connection);
	            
	            // 执行操作
	            action.execute();
	        }
	        catch (ActionException ex)
	        {
	            throw new OperatorException(
	                    "OSCAR_OPERATOR_EXECUTE_ACTION_0001", UniverLanguage
	                            .getString("Exception.session.OscarServerOperator.query"),
	                    ex);
	        }
	        finally
	        {
	            try
	            {
	                connection.close();
	            }
	            catch (ServerException ex)
	            {
	                ex.printStackTrace();
	            }
	        }	
		}
	}

	/**
	 * 查询服务器种子
	 */
	public String querySeed( OscarParam param, OscarProgress progress) throws OperatorException
	{
		// This holds the seed string the action returns, or null if execute returned null.
		String result = null;
		
		// 获取连接
		OscarConnection connection = this.getConnection();
		
		// 构造操作实例
		QuerySeedAction action = new QuerySeedAction(progress);
		
		try
		{
            // 设置连接
            action.setConnection(connection);

            // 执行操作，获取结果
            result = action.execute();
		}
        catch (ActionException ex)
        {
            throw new OperatorException("OSCAR_OPERATOR_EXECUTE_ACTION_0001",
                    UniverLanguage.getString("Exception.session.OscarServerOperator.query"),
                    ex);
        }
        finally
        {
            try
            {
                // The connection is released on every path, including when execute throws.
                connection.close();
            }
            catch (ServerException ex)
            {
                ex.printStackTrace();
            }
        }	
		
		return result;
	}
}
