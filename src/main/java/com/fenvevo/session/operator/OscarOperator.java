/*
 * Base class for the operators that OscarSession.executeOperation creates by reflection. It holds
 * the session that is set before any operation method runs and borrows connections from it. A
 * ConnectionException is wrapped in an OperatorException, so executeOperation passes its localized
 * message through unchanged.
 */
package com.fenvevo.session.operator;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.server.ConnectionException;
import com.fenvevo.exception.session.OperatorException;
import com.fenvevo.server.OscarConnection;
import com.fenvevo.session.OscarSession;

public abstract class OscarOperator {
	private OscarSession oscarSession;
	
	public void setOscarSession(OscarSession oscarSession){
		this.oscarSession = oscarSession;
	}
	
	public OscarSession getOscarSession(){
		return this.oscarSession;
	}
	
	public OscarConnection getConnection() throws OperatorException {
		OscarConnection oscarConnection = null;
		try {
			oscarConnection = oscarSession.getOscarConnection();
		} catch (ConnectionException ex) {
			throw new OperatorException("OSCAR_OPERATOR_GET_CONNECTION",
					UniverLanguage.getString("Exception.session.OscarOperator.getConnection"),
					ex);
		}
		return oscarConnection;
	}

}
