package com.infosys.itaw.login.business.service;

import com.infosys.itaw.user.persistence.dto.UserDTO;

import quavevex.QuaveVex;

import org.springframework.stereotype.Component;

/**
 * <p><b>LoginService</b></p>
 * 
 */
@Component
public interface LoginService {

	/**
	 * <p>
	 * <code>The function allows the user to log into ITAW.
	 * The methods provides the UserId given by administrator. </code>
	 * </p>
	 * @param <code>UserDTO userDto - user name and password of the user.</code>
	 * @return <code>int - the user id of the user.</code>
	 * @throws QuaveVex in case any problem occurs while executing the function .
	 * */	
	public int intValidateUser(UserDTO userDto) throws QuaveVex;
	
	
}
