package com.fenvevo.server;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.OscarException;
import com.fenvevo.exception.server.ConnectionException;
import com.fenvevo.param.environment.ConnectOscarParam;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 *与数据库连接管理器配套的连接代理器
 */
public class ConnectionProxy implements MethodInterceptor {
	/**
	 * 与database server的连接
	 */
	private OscarConnection conn = null;
	/**
	 * 连接信息参数
	 */
	private ConnectOscarParam connParam = null;
	/**
	 * database server是否支持事务
	 */
	private boolean supportTransaction = false;
	/**
	 * 代理器内部连接的状态：true空闲，false使用中
	 */
	private boolean free = true;
	long lastAccessTime = 0;
	/**
	 * 代理器针对的目标对象和被代理方法间的关联关系
	 */
	String METHOD_CREATESTATE = "createStatement";
	String METHOD_CLOSE = "close";
	String METHOD_PREPARESTATEMENT = "prepareStatement";
	String METHOD_COMMIT = "commit";
	String METHOD_ROLLBACK = "rollback";
	/**
	 * 是否既关闭物理连接
	 */
	private boolean physicalClose = false;

	/**
	 * 构造函数
	 * @param connDto ConnectOscarParam 连接信息参数
	 */
	protected ConnectionProxy(ConnectOscarParam connDto) {
		this.connParam = connDto;
	}

	/**
	 * 代理器的核心处理器，拦截目标对象的方法
	 * <p>根据被拦截的方法它是否为close()，
	 * 如果为close，则在需要物理关闭时调用父类的close，否则仅将代理器标记为空闲；
	 * 其它方法直接调用父类的方法。</p>
	 * @param object Object
	 * @param method Method
	 * @param objectArray Object[]
	 * @param methodProxy MethodProxy
	 * @return Object
	 * @throws Throwable
	 */
	public Object intercept(Object object, Method method, Object[] objectArray,
							MethodProxy methodProxy) throws Throwable {
		Object obj = null;
		// Matches by name only, so any close overload is caught. Without physicalClose the agent
		// connection stays open, and the proxy is only marked free for the pool to reclaim.
		if (METHOD_CLOSE.equals(method.getName())) {
			if(physicalClose){
				methodProxy.invokeSuper(object, objectArray);
			}
			else{
				setFree(true);
			}
		}
		else {
			// Every other call runs the real OscarConnection method and returns its result; close
			// always returns null.
			obj = methodProxy.invokeSuper(object, objectArray);
		}
		return obj;
	}
	
	/**
	 * 连接代理器的获得方法
	 * @param factory OscarConnectionManager 连接工厂对象
	 * @param connDto ConnectOscarParam 连接参数
	 * @return ConnectionProxy 连接代理器
	 * @throws ConnectionException
	 */
	public static ConnectionProxy getConnection(OscarConnectionManager factory,
				ConnectOscarParam connDto) throws ConnectionException{
		ConnectionProxy conn = null;
		// Returns null once the manager is no longer valid, so callers must check for null before
		// pooling the proxy.
		if(factory.isCreate()){
				conn = new ConnectionProxy(connDto);
				conn.getFreeConnection();
		}
		return conn;
	}	

	/**
	 * 通过cglib为代理器连接管理器所管理的OscarConnection生成动态代理器增强用户对OscarConnection的close().
	 * @return OscarConnection
	 * @throws ConnectionException
	 */
	public OscarConnection getFreeConnection() throws ConnectionException {
		// Built once; later calls return the same instance, whatever the free flag says.
		if(conn == null){
			Enhancer enhancer = new Enhancer();
			enhancer.setCallback(this);
			enhancer.setSuperclass(OscarConnection.class);
			try {
				// The generated subclass runs the OscarConnection constructor, which opens the
				// agent connection.
				conn = (OscarConnection)enhancer.create(new Class[]{ConnectOscarParam.class},new Object[]{connParam});
			} catch (Throwable ex) {
				throw new ConnectionException("", UniverLanguage.getString("Exception.server.ConnectionProxy.connect"), ex, false);
			}
		}		
		return conn;
	}

	/**
	 * 关闭物理连接的方法
	 * @throws OscarException
	 */
	void close() throws OscarException{
		// Must be set before conn.close(), or intercept would only mark the proxy free.
		physicalClose = true;
		conn.close();
	}

	/**
	 * 设置连接状态
	 * @param value boolean: true：空闲，false：使用中
	 */
	public void setFree(boolean value) {
		free = value;
	}
	/**
	 * 查询连接是否处于空闲状态
	 * @return boolean: true：空闲，false：使用中
	 */
	public boolean isFree() {
		return free;
	}

	public boolean isSupportTransaction() {
		return supportTransaction;
	}
}
