/*
 * Keeps ConnectionProxy objects for one set of connection parameters in two insertion-ordered
 * sets, free and in use. getFreeConnection moves a proxy from free to in use and returns its
 * OscarConnection. A caller's close() on that connection only flags the proxy free. Flagged
 * proxies go back to the free set when none are free or when schedule runs, and new proxies are
 * added in batches up to the maximum. close() marks the manager invalid and closes every proxy
 * physically.
 */
package com.fenvevo.server;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.OscarError;
import com.fenvevo.exception.OscarException;
import com.fenvevo.exception.server.ConnectionException;
import com.fenvevo.param.environment.ConnectOscarParam;
import com.fenvevo.util.common.OscarUtil;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class OscarConnectionManager {
	/**
	 * 	 对连接池的操作
	 */

    private LinkedHashSet ConnectionPool = null;
    
    private LinkedHashSet FreeConnectionPool = null;

	/**
	 * 连接池中连接数量的最大值
	 */
    private int MaxConnectionCount = 10;
    /**
     * 连接池中连接数量的 最小值
     */
    private int MinConnectionCount = 2;

    /**
     * Counts proxies created and not yet physically closed, across both sets.
     */
    private int current_conn_count = 0;

    /**
     * 连接池工厂的连接
     */
    private ConnectOscarParam connectParamDto = null;

	/**
	 * 连接工厂是否有效
	 */
    private boolean valid = false;

    private boolean supportTransaction = false;

    private int ManageType = 0;

    public OscarConnectionManager(ConnectOscarParam connectParamDto) throws ConnectionException {
    	this(connectParamDto, new FactoryParam());
    }

    public OscarConnectionManager(ConnectOscarParam connectParam, FactoryParam fparam) throws ConnectionException {
    	ConnectionPool = new LinkedHashSet();
    	FreeConnectionPool = new LinkedHashSet();
    	if(connectParam == null || fparam == null){
    		throw new OscarError(UniverLanguage.getString("Exception.server.OscarConnectionManager.paramIsNull"));
    	}
    	synchronized (OscarConnectionManager.class){
    		connectParamDto = connectParam;
    		MaxConnectionCount = fparam.getMaxConn();
    		MinConnectionCount = fparam.getMinConn();
    		ManageType = fparam.getType();
    		// valid must be true before the loop, because ConnectionProxy.getConnection returns
    		// null while isCreate() is false.
    		valid = true;
			OscarUtil.getLog(getClass()).debug("OscarConnectionManager 创建！");
    		// With the default FactoryParam five proxies are opened here, each opening its own
    		// agent link; supportTransaction ends up copied from the last one.
    		for(int i = 0; i < MinConnectionCount; i++){
    			ConnectionProxy connProxy = ConnectionProxy.getConnection(this, connectParamDto);
    			if(connProxy != null) {
					OscarUtil.getLog(getClass()).debug("connection创建");
    				FreeConnectionPool.add(connProxy);
    				current_conn_count++;
    				supportTransaction = connProxy.isSupportTransaction();
    			}
    		}
    	}
    }
    
	/**
	 * 查询连接工厂是否有效。
	 * @return boolean
	 */
	public boolean isCreate(){
		return valid;
	}

	/**
	 * 获得一个空闲连接，从连接池中。
	 */
    public OscarConnection getFreeConnection() throws ConnectionException {
    	//从连接池中取出一个空闲连接
    	OscarConnection conn = null;
    	synchronized(this){
    		Iterator iter = FreeConnectionPool.iterator();
    		// The first free proxy in insertion order is handed out and its free flag cleared, so
    		// a later close() by the caller can set it again.
    		if (iter.hasNext()) {
    			ConnectionProxy connProxy = (ConnectionProxy) iter.next();

    			conn = connProxy.getFreeConnection();
    			connProxy.setFree(false);
    			FreeConnectionPool.remove(connProxy);
    			ConnectionPool.add(connProxy);
    		}
    		//连接池中无空闲连接
    		if (conn == null) {
    				//从使用中的连接里回收一个已释放的连接
    				if(FreeConnectionPool.isEmpty()){
    					// Proxies whose connection the caller has closed stay here with the free
    					// flag set; only the first one found is moved back before the loop stops.
    					iter = ConnectionPool.iterator();		
    					while (iter.hasNext()) {
    						ConnectionProxy connProxy = (ConnectionProxy) iter.next();
    						if(!connProxy.isFree()) continue;
    						connProxy.getFreeConnection();
    						connProxy.setFree(true);
    						ConnectionPool.remove(connProxy);
    						FreeConnectionPool.add(connProxy);
							OscarUtil.getLog(getClass()).debug("Recovery Connection : " + connProxy.getFreeConnection());
    						break;
    					}
						OscarUtil.getLog(getClass()).debug("current connection count: " + current_conn_count);
						OscarUtil.getLog(getClass()).debug("free connection count: " + FreeConnectionPool.size());
    				}
				if(FreeConnectionPool.isEmpty()){
    					//连接数未达上限时，新建一批连接
    					if (current_conn_count < MaxConnectionCount) {
    						int newcount = 0;
    						// The batch is the smaller of MinConnectionCount and the room below
    						// the maximum: with max 10, min 2 and 9 current, one proxy is added.
    						if (MaxConnectionCount - current_conn_count < MinConnectionCount){
								newcount = MaxConnectionCount - current_conn_count;
					
							}else{
								newcount = MinConnectionCount;
							}
    						for (int i = 0; i< newcount; i++) {
    							ConnectionProxy connProxy = ConnectionProxy.getConnection(this, connectParamDto);
    							if(connProxy != null) {
    								FreeConnectionPool.add(connProxy);
    								current_conn_count++;
    							}
    						}
    					}

    				}
			}
    		// Hands out the first proxy added by recovery or by a new batch; if neither added one,
    		// the pool is exhausted and ConnectionException is thrown.
    		if(conn == null){
    			iter = FreeConnectionPool.iterator();
        			if (iter.hasNext()) {
        				ConnectionProxy connProxy = (ConnectionProxy) iter.next();
    
        				conn = connProxy.getFreeConnection();
        				connProxy.setFree(false);
        				FreeConnectionPool.remove(connProxy);
        				ConnectionPool.add(connProxy);
        			}
        			if(conn == null){
            			throw new ConnectionException("OSCAR_SERVER_CONNECTION_POOL_0001", UniverLanguage.getString("Exception.server.OscarConnectionManager.noConnection"));        				
        			}
    		}
    	
        OscarUtil.getLog(getClass()).debug("get connection(" + ConnectionPool.size() + "): " + conn);
    	OscarUtil.getLog(getClass()).debug("free connection count: " + FreeConnectionPool.size());
    	}
    	return conn;
    }

    public synchronized void close() throws OscarException{
    	// Once valid is cleared, ConnectionProxy.getConnection returns null, so later calls add no
    	// proxies.
    	valid = false;
    	OscarException excp = null;
    	Iterator iter = FreeConnectionPool.iterator();
		while(iter.hasNext()) {
			try{
				ConnectionProxy conn = (ConnectionProxy)iter.next();
				// ConnectionProxy.close sets its physical flag first, so this reaches
				// OscarConnection.close instead of only marking the proxy free.
				conn.close();
				OscarUtil.getLog(getClass()).debug( "close connection:free" );
				current_conn_count--;
			}catch(Exception e){
				// Failures do not stop the loop; only the last OscarException is rethrown, and the
				// count drops only for proxies that closed.
				if(e instanceof OscarException){
					excp = (OscarException)e;
				}
			}
		}

	iter = ConnectionPool.iterator();
		while(iter.hasNext()) {
			try{
				ConnectionProxy conn = (ConnectionProxy)iter.next();
				conn.close();
				OscarUtil.getLog(getClass()).debug( "close connection:inused" );
				current_conn_count--;
			}catch(Exception e){
				if(e instanceof OscarException){
					excp = (OscarException)e;
				}
			} 
		}
		
		if(excp != null){
			throw excp;
		}

    }

    /**
     * 数据库管理端是否支持事务。
     * @return boolean
     */
    public boolean isSupportTransaction(){
    	return supportTransaction;
    }

    public ConnectOscarParam getConnectParamDto() {
		return connectParamDto;
	}

	/**
	 * Recovers at most one released proxy, then adds a batch whenever the count is below the
	 * maximum, even if free proxies remain.
	 */
	public void schedule() throws ConnectionException{
    	Iterator iter = ConnectionPool.iterator();		
		while (iter.hasNext()) {
			ConnectionProxy connProxy = (ConnectionProxy) iter.next();
			if(!connProxy.isFree())continue;
			connProxy.getFreeConnection();
			connProxy.setFree(true);
			ConnectionPool.remove(connProxy);
			FreeConnectionPool.add(connProxy);
			break;
		}
		//连接数未达上限时，新建一批连接
		if (current_conn_count < MaxConnectionCount) {
			int newcount = 0;
			if (MaxConnectionCount - current_conn_count < MinConnectionCount){
				newcount = MaxConnectionCount - current_conn_count;
	
			}else{
				newcount = MinConnectionCount;
			}
			for (int i = 0; i< newcount; i++) {
				ConnectionProxy connProxy = ConnectionProxy.getConnection(this, connectParamDto);
				if(connProxy != null) {
					FreeConnectionPool.add(connProxy);
					current_conn_count++;
				}
			}
		}			
    }

	public void setConnectParamDto(ConnectOscarParam connectParamDto) {
		this.connectParamDto = connectParamDto;
	}

}
