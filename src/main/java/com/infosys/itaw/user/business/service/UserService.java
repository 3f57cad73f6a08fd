package com.infosys.itaw.user.business.service;

import com.infosys.itaw.user.persistence.dto.UserDTO;

import quavevex.QuaveVex;

import java.util.List;

/**
 * <p><b>UserService</b></p>
 * 
 */
public interface UserService {

	public List listUsers() throws QuaveVex;

	public List listUser(int iUserId) throws QuaveVex;

	public boolean checkUserExists(String strUserName) throws QuaveVex;

	/**
	 * @return <code>int - the id of the new user.</code>
	 */
	public int createUser(UserDTO user, int[] arrRoleId) throws QuaveVex;

	/**
	 * @return <code>UserDTO - the stored user after the change.</code>
	 */
	public UserDTO modifyUser(UserDTO user, int iUserId) throws QuaveVex;

	/**
	 * @return <code>int - the number of deleted user rows.</code>
	 */
	public int deleteUsers(int iUserId) throws QuaveVex;

}
