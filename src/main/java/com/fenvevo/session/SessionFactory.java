/*
 * Creates one OscarSession per factory on first use, built from the stored connect parameters, and
 * hands out that same session afterwards. The parameter constructor creates the session at once.
 * After the no-argument constructor, setConnectOscarParam must come before getSession. reconnect
 * and close are passed on to the cached session.
 */
package com.fenvevo.session;

import com.fenvevo.exception.session.SessionException;
import com.fenvevo.param.environment.ConnectOscarParam;

public class SessionFactory {
	private ConnectOscarParam connectOscarParam;
	private OscarSession defaultSession=null;



	
	public SessionFactory(){
	}
	public SessionFactory(ConnectOscarParam connectOscarParam) throws SessionException{
		this.connectOscarParam = connectOscarParam;
		this.connectServer();
	}
	public OscarSession getSession() throws SessionException {
		if(defaultSession == null){
			defaultSession = new OscarSession(connectOscarParam);
		}
		return defaultSession;
	}
	private void connectServer() throws SessionException  {
		 getSession();
	}
	 

	public ConnectOscarParam getConnectOscarParam() {
		return connectOscarParam;
	}
	
	public void reconnect() throws SessionException{
		if (defaultSession != null) {
			defaultSession.reconnect();
		}
	}
	/**
	 * Has no effect on a session that already exists.
	 */
	public void setConnectOscarParam(ConnectOscarParam connectOscarParam) {
		this.connectOscarParam = connectOscarParam;
	}
	/**
	 * Creates the session first if none exists yet, then closes its connection manager.
	 */
	public void close() throws SessionException{
		this.getSession().disConnection();
	}
}
