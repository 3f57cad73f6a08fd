/*
 * Serializable bean pairing a user id with a role id; both fields stay 0 until they are set.
 */
package com.infosys.itaw.user.persistence.dto;

import java.io.Serializable;

public class UserRoleDTO implements Serializable {
	private static final long serialVersionUID = 1L; 
	
	int iUserId;
	int iRoleId;
	
	public int getiUserId() {
		return iUserId;
	}
	public void setiUserId(int iUserId) {
		this.iUserId = iUserId;
	}
	public int getiRoleId() {
		return iRoleId;
	}
	public void setiRoleId(int iRoleId) {
		this.iRoleId = iRoleId;
	}
	
}
