/*
 * Base for actions whose execute returns a T. setConnection must be called first, because each
 * subclass's execute reads oscarConn to reach the agent connection.
 */
package com.fenvevo.action;

import com.fenvevo.exception.action.ActionException;
import com.fenvevo.server.OscarConnection;

public abstract class OscarAction <T> {

	protected OscarConnection oscarConn;
	
	
	public abstract T execute() throws ActionException;
	
	public OscarConnection getConnection() {
		return oscarConn;
	}
	
	public void setConnection(OscarConnection oscarConn) {
		this.oscarConn = oscarConn;
	}
	
}
