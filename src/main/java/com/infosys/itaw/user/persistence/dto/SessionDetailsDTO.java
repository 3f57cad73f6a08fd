package com.infosys.itaw.user.persistence.dto;

import java.io.Serializable;

/**
 * This is a Java Bean for the Session Details
 */
public class SessionDetailsDTO implements Serializable {

	/**
	 * Holds a user id with its session id; until set, the id reads 0 and the session id null.
	 */
	int iUserId;
	String strSessionId;

	public int getiUserId() {
		return iUserId;
	}

	public void setiUserId(int userId) {
		iUserId = userId;
	}

	public String getStrSessionId() {
		return strSessionId;
	}

	public void setStrSessionId(String strSessionId) {
		this.strSessionId = strSessionId;
	}

}
