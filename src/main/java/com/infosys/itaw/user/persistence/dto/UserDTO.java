/*
 * JPA entity for one user row, holding the name, encrypted password, mail address and the dates
 * and counters that the log-in checks read. The id is generated by the database on insert, so it
 * stays 0 until the row is stored.
 */
package com.infosys.itaw.user.persistence.dto;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A user of ITAW with the log-in details that the lock-out and expiry rules read.
 */
@Entity
public class UserDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	int iUserId;
	String strUserName;
	String strPassword;
	String strEmailId;
	Date dateCreation;
	/**
	 * The failed-log-in time and count have getters only and no code here sets them, so they
	 * change only through the stored row.
	 */
	Date dateFailedLogin;
	int failedLoginAttempts;
	/**
	 * Read together with endDate by the log-in check: a user with intTemp 1 and an endDate in the
	 * past is refused with -4.
	 */
	int intTemp;
	Date endDate;

	public int getiUserId() {
		return iUserId;
	}
	public void setiUserId(int iUserId) {
		this.iUserId = iUserId;
	}
	public String getStrUserName() {
		return strUserName;
	}
	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}
	public String getStrPassword() {
		return strPassword;
	}
	public void setStrPassword(String strPassword) {
		this.strPassword = strPassword;
	}
	public String getStrEmailId() {
		return strEmailId;
	}
	public void setStrEmailId(String strEmailId) {
		this.strEmailId = strEmailId;
	}
	public Date getDateCreation() {
		return dateCreation;
	}
	public void setDateCreation(Date dateCreation) {
		this.dateCreation = dateCreation;
	}
	public Date getDateFailedLogin() {
		return dateFailedLogin;
	}
	public int getFailedLoginAttempts() {
		return failedLoginAttempts;
	}
	public int getIntTemp() {
		return intTemp;
	}
	public void setIntTemp(int intTemp) {
		this.intTemp = intTemp;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

}
