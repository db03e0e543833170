/*
 * Runs named operations against a server by looking them up in an XML table that is loaded once
 * for the whole class, then calling the listed operator method by reflection. For each call,
 * executeOperation finds the entry by name, creates a new instance of the operator class, binds it
 * to this session, and invokes a public method taking (OscarParam, OscarProgress). Building a
 * session creates a connection manager from the connect parameters and borrows one connection to
 * read and cache the server version. Operators get their connections through getOscarConnection,
 * so every operation this session runs shares its current connection manager. reconnect swaps that
 * manager for a new one, and disConnection closes it and clears it.
 */
package com.fenvevo.session;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.server.OscarVersion;
import com.fenvevo.exception.OscarException;
import com.fenvevo.exception.server.ConnectionException;
import com.fenvevo.exception.server.ServerException;
import com.fenvevo.exception.session.OperatorException;
import com.fenvevo.exception.session.SessionException;
import com.fenvevo.param.OscarParam;
import com.fenvevo.param.environment.ConnectOscarParam;
import com.fenvevo.server.OscarConnection;
import com.fenvevo.server.OscarConnectionManager;
import com.fenvevo.session.operator.OscarOperator;
import com.fenvevo.util.common.OscarUtil;
import com.fenvevo.util.entity.OscarProgress;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class OscarSession {
	private static final String FILE_NAME = "operations.xml";
	private static final String ELEMENT_ROOT = "operations";
	private static final String ELEMENT_OPERATION = "operation";
	private static final String ATTRIBUTE_OPERATION_NAME = "name";
	private static final String ATTRIBUTE_OPERATION_CLASS = "class";
	private static final String ATTRIBUTE_ACTION_METHOD = "method";
	/**
	 * Filled by a static initializer when the class loads and shared by every session, so the
	 * operation table is read once per class loader rather than once per session.
	 */
	private static Document document = readXML();
	/**
	 * reconnect replaces this and disConnection sets it to null, so getOscarConnection always
	 * reads the current value.
	 */
	private OscarConnectionManager connectionManager;
	/**
	 * Set once during construction from the first connection; getServerVersion returns this cached
	 * value and never queries the server again, even after reconnect.
	 */
	private OscarVersion oscarVersion;
	
	/**
	 * Kept so that reconnect can build a replacement manager with the same settings.
	 */
	private ConnectOscarParam connectParam;
	private Logger logger = OscarUtil.getLog(this.getClass());
	
	public OscarSession(ConnectOscarParam connectParamDto) throws SessionException {
		this.connectParam = connectParamDto;
		initial();
	}
	
	/**
	 * The borrowed connection is only used to read the version. If the manager cannot supply it or
	 * the connection fails to close, the ConnectionException is wrapped in a SessionException with
	 * an empty code.
	 */
	private void initial() throws SessionException {
		try {
			this.connectionManager = new OscarConnectionManager(connectParam);
			OscarConnection conn = connectionManager.getFreeConnection();
			this.setOscarVersion(conn.getVersion());	
			conn.close();
		} catch (ConnectionException e) {
			throw new SessionException("",UniverLanguage.getString("Exception.session.OscarSession.connect"),e);
		}
		
	}
	
	
	
	/**
	 * Each call takes a connection from the current manager, and the caller owns it and must close
	 * it, as every operator method does in its finally block.
	 */
	public OscarConnection getOscarConnection() throws ConnectionException{
			return connectionManager.getFreeConnection();
	}

	/**
	 * Scans the operation elements in document order and acts on the first one whose name
	 * attribute exactly equals operationName, so any later entry with the same name is ignored. It
	 * returns whatever the invoked method returns, which is null for a void method, and every
	 * failure becomes a SessionException. For example, an entry with class
	 * "com.fenvevo.session.operator.jobschedule.SchedulePlanOperator" and method "createPlan"
	 * makes a new SchedulePlanOperator and calls createPlan(operationParam, progress).
	 */
	public Object executeOperation(String operationName,
			OscarParam operationParam,
			OscarProgress progress) throws SessionException {
		Object result = null;
		
		
		Element root = document.getRootElement();
		Iterator operationIt = root.elementIterator(ELEMENT_OPERATION);
		logger.debug("-----------ExecuteOperation: " + operationName + "-------------");
		while (operationIt.hasNext()) {
			Element operationElement = (Element) operationIt.next();

			String xmlOperationName = operationElement
					.attributeValue(ATTRIBUTE_OPERATION_NAME);
			if (xmlOperationName.equals(operationName)) {
				
				String operatorClassName = operationElement
						.attributeValue(ATTRIBUTE_OPERATION_CLASS);
				String methodName = operationElement
						.attributeValue(ATTRIBUTE_ACTION_METHOD);

				Class operatorClass = null;
				OscarOperator operator = null;
				Method operationMethod = null;
				Object[] args = null;

				try {
					// The class named in the entry is loaded by its fully qualified name.
					operatorClass = Class.forName(operatorClassName);
				} catch (ClassNotFoundException e) {
					throw new SessionException(
							"OSCAR_SESSION_EXECUTE_OPERATION_0001",
							UniverLanguage.getString("Exception.session.OscarSession.noClass") + operatorClassName,
							e);
					
				}
				try {
					// Needs an accessible no-argument constructor. A new instance is made on every
					// call, so operator fields are never shared between calls, and a class that
					// does not extend OscarOperator fails the cast with an unwrapped
					// ClassCastException.
					operator = (OscarOperator) operatorClass.newInstance();
				} catch (InstantiationException e) {
	
					throw new SessionException(
							"OSCAR_SESSION_EXECUTE_OPERATION_0001",
							operatorClassName + UniverLanguage.getString("Exception.session.OscarSession.instantiate"),
							e);
					
				} catch (IllegalAccessException e) {
					
					throw new SessionException(
							"OSCAR_SESSION_EXECUTE_OPERATION_0001",
							operatorClassName + UniverLanguage.getString("Exception.session.OscarSession.classError"),
							e);
					
				}
				// Must run before invoke, because OscarOperator.getConnection reads this session
				// to obtain connections.
				operator.setOscarSession(this);
				// Operation methods take (OscarParam, OscarProgress)
				Class[] parameterTypes = { OscarParam.class,
						OscarProgress.class };
				try {
					// getMethod matches only public methods whose declared parameter types are
					// exactly OscarParam and OscarProgress. For that reason operator methods
					// declare OscarParam and cast it to their own parameter type inside the
					// method.
					operationMethod = operatorClass.getMethod(methodName,
							parameterTypes);
				} 
				catch (SecurityException e) {
					String message = MessageFormat.format(UniverLanguage.getString("Exception.session.OscarSession.accessMethod"),methodName);

					throw new SessionException(
							"OSCAR_SESSION_EXECUTE_OPERATION_0001",
							message,
							e);
				} catch (NoSuchMethodException e) {
					String message = MessageFormat.format(UniverLanguage.getString("Exception.session.OscarSession.noMethod"),operatorClassName,methodName);
					throw new SessionException(
							"OSCAR_SESSION_EXECUTE_OPERATION_0001",
							message,
							e);
				}
				// The order must match parameterTypes above.
				args = new Object[] { operationParam, progress };
				try {
					result = operationMethod.invoke(operator, args);
				} catch (IllegalArgumentException argumentException) {
					throw new SessionException(
							"OSCAR_SESSION_EXECUTE_OPERATION_0001",
							UniverLanguage.getString("Exception.session.OscarSession.accessMethodError"),
							argumentException);
				} catch (IllegalAccessException accessException) {
				throw new SessionException(
						"OSCAR_SESSION_EXECUTE_OPERATION_0001",
						UniverLanguage.getString("Exception.session.OscarSession.accessMethodError"),
						accessException);
				} catch (InvocationTargetException invocationException) {
					// Unwraps what the operator method threw. An OperatorException keeps its own
					// message and is attached as the cause, while any other throwable gets the
					// generic localized message and is still attached as the cause.
					Throwable target = invocationException.getTargetException();

					if (target != null && target instanceof OperatorException){
						throw new SessionException(
									"OSCAR_SESSION_EXECUTE_OPERATION_0001",
									target.getMessage(),
									target);
						
					}else{
					throw new SessionException(
							"OSCAR_SESSION_EXECUTE_OPERATION_0001",
							UniverLanguage.getString("Exception.session.OscarSession.methodException"),
							invocationException.getTargetException());
					}
				} 

				logger.debug("-----------SUCCESSED-------------");
				return result;
			}

		}
		logger.debug("-----------ERROR-------------");
		// Reached when no entry has a matching name, including when the root element has no
		// operation elements at all.
		throw new SessionException(
				"OSCAR_SESSION_EXECUTE_OPERATION_0001",
				UniverLanguage.getString("Exception.session.OscarSession.noOperator") + operationName);
	}
	


	/**
	 * Does nothing once disConnection has cleared the manager. The new manager is built before the
	 * old one is closed, so if construction throws, the field still holds the old manager and the
	 * old manager stays open.
	 */
	void reconnect() throws SessionException{
		if(this.connectionManager != null){
			try {
				OscarConnectionManager oldManager = this.connectionManager;
				this.connectionManager = new OscarConnectionManager(connectParam);
				oldManager.close();
			} catch (OscarException exp) {
				throw new SessionException(
						"",
						UniverLanguage.getString("Exception.session.OscarSession.connect"),
						exp);
			}
		}
	}
	
	
	/**
	 * After this call the manager is null, so a later reconnect does nothing.
	 */
	void disConnection() throws SessionException {
		try {
			this.connectionManager.close();
			this.connectionManager = null;
		} catch (OscarException e) {
			throw new SessionException("OSCAR_SESSION_EXECUTE_OPERATION_0001",UniverLanguage.getString("Exception.session.OscarSession.closeSession"),e);
		}
		
	}
	

	
	public void close() throws SessionException{
	}
	/**
	 * The date starts as local time and is replaced by the server's time. The connection is closed
	 * in finally whether or not getServerTime succeeds, and if that close fails, its
	 * SessionException replaces any exception thrown earlier.
	 */
	public Date getServerDate() throws SessionException {
		Date serverDate = new Date();
		OscarConnection conn = null;
		try {
			conn = this.getOscarConnection();
			serverDate = conn.getServerTime();
		} catch (ServerException e) {
			e.printStackTrace();
			throw new SessionException("OSCAR_SESSION_EXECUTE_OPERATION_0001",UniverLanguage.getString("Exception.session.OscarSession.getServerTime"),e);
		}finally{
			if(conn != null){
				try {
					conn.close();
				} catch (ConnectionException e) {
					throw new SessionException("OSCAR_SESSION_EXECUTE_OPERATION_0001",UniverLanguage.getString("Exception.session.OscarSession.disconnect"),e);
				}
			}
		}
		return serverDate;
	}

	public OscarVersion getServerVersion() {
		return this.oscarVersion;
	}
	

	
	protected void setOscarVersion(OscarVersion oscarVersion) {
		this.oscarVersion = oscarVersion;
	}
	/**
	 * The resource is resolved relative to this class's package. On a DocumentException the stack
	 * trace is printed and null is returned.
	 */
	private static Document readXML() {
		URL url = OscarSession.class.getResource(OscarSession.FILE_NAME);
		Document doc = null;
		try {
			doc = OscarUtil.readXML(url);
		} catch (DocumentException ex) {
			ex.printStackTrace();
		}
		return doc;

	}

}
