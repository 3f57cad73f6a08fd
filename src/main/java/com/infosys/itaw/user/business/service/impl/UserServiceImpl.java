/*
 * Runs user administration over UserDAO: reads and deletes pass straight through, createUser adds
 * encryption, a creation date and role links, and modifyUser re-reads the row. The class-level
 * @Transactional makes each public method one transaction.
 */
package com.infosys.itaw.user.business.service.impl;

import com.infosys.itaw.login.business.service.impl.LoginServiceImpl;
import com.infosys.itaw.user.business.service.UserService;
import com.infosys.itaw.user.persistence.dao.UserDAO;
import com.infosys.itaw.user.persistence.dto.UserDTO;

import quavevex.QuaveVex;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * <b>UserService</b>
 * </p>
 * 
 */
@Service("UserService")
@Transactional
public class UserServiceImpl implements UserService {

	@Autowired
	UserDAO userDAO;

	@Autowired
	LoginServiceImpl loginService;

	@Override
	public List listUsers() throws QuaveVex {
		return userDAO.listUsers();
	}

	@Override
	public List listUser(int iUserId) throws QuaveVex {
		return userDAO.getUserByUserID(iUserId);
	}

	@Override
	public boolean checkUserExists(String strUserName) throws QuaveVex {
		return userDAO.checkUserExists(strUserName);
	}

	@Override
	public int createUser(UserDTO user, int[] arrRoleId) throws QuaveVex {
		user.setStrPassword(loginService.encrypt(user.getStrPassword()));
		user.setDateCreation(new Date());
		int iUserId = userDAO.createUser(user);
		for (int iRoleId : arrRoleId) {
			userDAO.associateNewUserRole(iRoleId, iUserId);
		}
		return iUserId;
	}

	@Override
	public UserDTO modifyUser(UserDTO user, int iUserId) throws QuaveVex {
		userDAO.modifyUser(user, iUserId);
		return (UserDTO) userDAO.getUserByUserID(iUserId).get(0);
	}

	@Override
	public int deleteUsers(int iUserId) throws QuaveVex {
		return userDAO.deleteUsers(iUserId);
	}

}
