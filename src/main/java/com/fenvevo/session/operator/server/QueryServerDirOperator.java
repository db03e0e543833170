/*
 * Runs one server directory query. It casts the param to a directory query, opens a connection,
 * passes the path and the progress to a QueryServerDirAction, and returns whatever that action
 * produces, typed as a plain Object. A null param skips all work and yields null. Action failures
 * become OperatorException, and the connection is closed whether or not the action succeeds.
 */
package com.fenvevo.session.operator.server;

import com.fenvevo.action.server.oscar.QueryServerDirAction;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.action.ActionException;
import com.fenvevo.exception.server.ServerException;
import com.fenvevo.exception.session.OperatorException;
import com.fenvevo.param.OscarParam;
import com.fenvevo.param.server.QueryServerDirParam;
import com.fenvevo.server.OscarConnection;
import com.fenvevo.session.operator.OscarOperator;
import com.fenvevo.util.entity.OscarProgress;

/**
 * 查询服务器目录文件名称操作单元
 */
public class QueryServerDirOperator extends OscarOperator
{
    /**
     * 执行查询服务器目录文件名称操作
     * 
     * @param param
     *        - 查询服务器目录操作参数
     * @param progress
     *        - 查询进度
     * @return 查询到的服务器目录文件名称
     * @throws OperatorException
     *         - 操作错误
     */
    public Object execute(OscarParam param, OscarProgress progress)
            throws OperatorException
    {
        Object result = null;
        
        // A param of another type throws ClassCastException, while a null param passes the cast
        // and leads straight to returning null.
        QueryServerDirParam queryParam = (QueryServerDirParam) param;
        if (queryParam != null)
        {
            // 获取连接
            OscarConnection connection = this.getConnection();
            
            // 构造操作实例
            QueryServerDirAction action = new QueryServerDirAction(queryParam
                    .getPath(), progress);
            
            // The finally block below closes the connection even when execute throws.
            try
            {
                // 设置连接
                action.setConnection(connection);
                
                // 执行操作，获取结果
                result = action.execute();
            }
            catch (ActionException ex)
            {
                throw new OperatorException(
                        "OSCAR_OPERATOR_EXECUTE_ACTION_0001", UniverLanguage
                                .getString("Exception.session.QueryServerDirOperator.query"),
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
                    // A close failure is only printed, so it cannot hide a result or an
                    // OperatorException already thrown.
                    ex.printStackTrace();
                }
            }
        }
        
        // This is null when param was null, or when the action itself returned null.
        return result;
    }
}
