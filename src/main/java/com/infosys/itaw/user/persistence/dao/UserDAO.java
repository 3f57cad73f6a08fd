package com.infosys.itaw.user.persistence.dao;

import com.infosys.itaw.user.persistence.dto.SessionDetailsDTO;
import com.infosys.itaw.user.persistence.dto.UserDTO;
import com.infosys.itaw.user.persistence.dto.UserRoleDTO;
import com.infosys.itaw.util.GenericHibernateDAO;

import quavevex.QuaveVex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class UserDAO extends GenericHibernateDAO
{

	/**
	 * Constructor
	 * 
	 * @throws QuaveVex
	 */
	public UserDAO() throws QuaveVex
	{
	}

	/**
	 * @param user
	 * @return the id of the created user
	 * @throws QuaveVex
	 */
	public int createUser(UserDTO user) throws QuaveVex
	{
		int iResult = 0;
		try
		{
			Object createdUserId = create(user);
			System.out.println("Create User DAO:Created the user");
			iResult = Integer.parseInt(createdUserId.toString());
		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0502");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0503");
		}
		return iResult;

	}

	/**
	 * 
	 * Will add session details on Login
	 * 
	 * @param sessiondetails
	 * @return 1 if the session details were added
	 * @throws QuaveVex
	 */
	public int addSessionDetails(SessionDetailsDTO sessiondetails) throws QuaveVex
	{
		int iResult = 0;
		try
		{
			System.out.println(" ITAW-UserDAOhi userdao add session details");
			create(sessiondetails);
			iResult = 1;

		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW12609");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW12610");
		}
		return iResult;
	}

	/**
	 * @param strUserName
	 * @return true if user exists, false otherwise
	 * @throws QuaveVex
	 */
	public boolean checkUserExists(String strUserName) throws QuaveVex
	{
		String strQuery = null;
		Query query = null;
		ArrayList user = new ArrayList();
		try
		{
			strQuery = getSQL("SELECT_BY_NAME");
			query = createQuery(strQuery);
			user = (ArrayList) query.setString(0, strUserName).list();
			if (user.size() == 0)
			{
				System.out.println(" ITAW-UserDAOThe User name does not exists");
				return false;
			}
			System.out.println(" ITAW-UserDAOThe User name already exists");
			return true;
		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0505");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0506");
		}
	}

	/**
	 * @return List
	 * @throws QuaveVex
	 */
	public List listUsers() throws QuaveVex
	{
		List lstUser = null;
		try
		{
			String strQuery = getSQL("SELECT_ALL_USERS");
			Query query = createQuery(strQuery);
			lstUser = query.list();
			System.out.println(" ITAW-UserDAOretrieved the users");

		}
		catch (HibernateException e)
		{
			e.printStackTrace();
			throw new QuaveVex("ITAW0508");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new QuaveVex("ITAW0509");
		}
		return lstUser;

	}
	
	/**
	 * @param userId
	 * @return String, null if the user does not exist
	 * @throws QuaveVex
	 */
	public String fetchUserPassword(int userId) throws QuaveVex
	{
		String strQuery = null;
		Query query = null;
		UserDTO user=null; 
		ArrayList users = new ArrayList();

		try
		{
			strQuery = getSQL("SELECT_BY_ID");
			query = createQuery(strQuery);
			users = (ArrayList) query.setInteger(0, userId).list();
			if (users.size() == 0) {
				System.out.println(" ITAW-UserDAOThe User name does not exists");
				return null;
			}
			user = (UserDTO)users.get(0);
			return user.getStrPassword();
		}
		catch (HibernateException e) {
			throw new QuaveVex("ITAW0505");
		}
		catch (Exception exception)	{
			throw new QuaveVex("ITAW0506");
		}
	}
	
	/**
	 * @param strUserName
	 * @return user id, -1 if the user does not exist
	 * @throws QuaveVex
	 */
	public int fetchUserID(String strUserName) throws QuaveVex
	{
		String strQuery = null;
		Query query = null;
		UserDTO user=null; 
		ArrayList users = new ArrayList();

		try
		{
			strQuery = getSQL("SELECT_BY_NAME");
			query = createQuery(strQuery);
			users = (ArrayList) query.setString(0, strUserName).list();
			if (users.size() == 0) {
				System.out.println(" ITAW-UserDAOThe User name does not exists");
				return -1;
			}
			user = (UserDTO)users.get(0);
			return user.getiUserId();
		}
		catch (HibernateException e) {
			throw new QuaveVex("ITAW0505");
		}
		catch (Exception exception)	{
			throw new QuaveVex("ITAW0506");
		}
	}
	/**
	 * Method to delete the existing user and its role mappings
	 * 
	 * @param iUserId
	 * @return number of deleted user rows
	 * @throws QuaveVex
	 */

	public int deleteUsers(int iUserId) throws QuaveVex
	{
		Query queryDelete = null;
		String strQueryDeleteRoles = "";
		String strQueryDelete = "";
		Query queryDeleteRoles = null;
		int iResult = 0;
		try
		{
			strQueryDeleteRoles = getSQL("DELETE_USER_ROLE_DETAILS");
			queryDeleteRoles = createQuery(strQueryDeleteRoles);
			queryDeleteRoles.setInteger(0, iUserId);
			queryDeleteRoles.executeUpdate();
			strQueryDelete = getSQL("DELETE_USER_DETAILS");
			queryDelete = createQuery(strQueryDelete);
			iResult = queryDelete.setInteger(0, iUserId).executeUpdate();
		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0511");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0512");
		}
		return iResult;
	}

	/**
	 * 
	 * Modify User , update details of user with given user id
	 * 
	 * @param user
	 * @param iUserId
	 * @return int, number of updated rows, 0 if another user already has the name
	 * @throws QuaveVex
	 */
	public int modifyUser(UserDTO user, int iUserId) throws QuaveVex
	{
		String strQuery = null;
		String strQueryUpdate = null;
		Query query = null;
		Query queryUpdate = null;
		int iResult = 0;
		String strUserName=null;

		try
		{
			strUserName=user.getStrUserName();
			
			strQuery = getSQL("CHECK_FOR_SAME_USERNAME_ON_UPDATE");
			strQueryUpdate = getSQL("UPDATE_USER_DETAILS");
			query = createQuery(strQuery);
			queryUpdate = createQuery(strQueryUpdate);
			Collection colUser = query.setString(0, strUserName).setInteger(1, iUserId).list();

			if (colUser.size() == 0)
			{
				iResult = queryUpdate.setString(0, user.getStrUserName()).setString(1,user.getStrEmailId())
				        .setInteger(2, iUserId).executeUpdate();
			}
			else
			{
				iResult = 0;
			}
		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0514");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0515");
		}
		return iResult;

	}

	/**
	 * @param iUserId
	 * @return ArrayList of user DTO containing details of user with given user id
	 * @throws QuaveVex
	 */
	public ArrayList getUserByUserID(int iUserId) throws QuaveVex
	{
		String strQuery = null;
		Query query = null;
		ArrayList user = new ArrayList();

		try
		{
			strQuery = getSQL("SELECT_BY_ID");
			query = createQuery(strQuery);
			user = (ArrayList) query.setInteger(0, iUserId).list();
		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0517");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0518");
		}
		return user;
	}

	/**
	 * @param iUserId
	 * @return null, no roles are fetched
	 * @throws QuaveVex
	 */
	public List fetchRole(int iUserId) throws QuaveVex
	{
		List roles = null;
		try
		{
			System.out.println(" ITAW-UserDAOInside DAO...about to execute query.");
			System.out.println(" ITAW-UserDAOFetches a particular role corresponding to the given userId in DAO.");

		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0520");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0521");
		}
		return roles;
	}

	/**
	 * @param iUserId
	 * @return null, the prepared query is not executed
	 * @throws QuaveVex
	 */
	public List fetchProjectMappedToUserByUserID(int iUserId) throws QuaveVex
	{
		List project = null;
		String strQuery = null;
		Query query = null;
		try
		{
			strQuery = getSQL("SELECT_BY_NAME");
			query = createQuery(strQuery);
		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0523");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0524");
		}
		return project;
	}

	/**
	 * @return null, no roles are fetched
	 * @throws QuaveVex
	 */
	public List fetchRoles() throws QuaveVex
	{
		List lstRole = null;
		return lstRole;
	}

	/**
	 * Associate a User with a Role
	 * 
	 * @param iRoleId
	 * @param iUserId
	 * @return int, 1 if successfully inserted into the DB
	 * @throws QuaveVex
	 */
	public int associateNewUserRole(int iRoleId, int iUserId) throws QuaveVex
	{
		int iResult = 0;
		try
		{
			UserRoleDTO userRole = new UserRoleDTO();
			userRole.setiRoleId(iRoleId);
			userRole.setiUserId(iUserId);
			create(userRole);

			System.out.println("AssociateUserRole-DAORoles associated");
			System.out.println("AssociateUserRole-DAOValues inserted into database");
			iResult = 1;
		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0529");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0530");
		}
		return iResult;
	}

	/**
	 * Disassociate a user from a role
	 * 
	 * @param iRoleId
	 * @param iUserId
	 * @return int, 1 if successfully deleted
	 * @throws QuaveVex
	 */
	public int disassociateUserRole(int iRoleId, int iUserId) throws QuaveVex
	{
		int iResult = 0;
		try
		{
			UserRoleDTO userRole = new UserRoleDTO();
			userRole.setiRoleId(iRoleId);
			userRole.setiUserId(iUserId);
			delete(userRole);

			System.out.println("DisassociateUserRoleRoles deleted");
			System.out.println("DisassociateUserRolesValues deleted from database");
			iResult = 1;
		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0532");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0533");
		}
		return iResult;
	}

	/**
	 * @param strRoleName
	 * @return null, no roles are searched
	 * @throws QuaveVex
	 */
	public List searchRole(String strRoleName) throws QuaveVex
	{
		List lstRole = null;
		try
		{

			System.out.println("UserDAO : searchRolesRetrieved Roles");

		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0589");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0590");
		}
		return lstRole;
	}

	/**
	 * @param strSearchString
	 * @return null, no users are searched
	 * @throws QuaveVex
	 */
	public List searchUser(String strSearchString) throws QuaveVex
	{
		List lstUser = null;
		return lstUser;
	}

	/**
	 * @param strSearchString
	 * @return UserDTO object when exactly one user is found
	 * @throws QuaveVex if no single user is found
	 */
	public UserDTO getUser(String strSearchString) throws QuaveVex
	{
		UserDTO userDTO = null;
		List lstUser = null;
		try
		{
			if ((lstUser != null) && (lstUser.size() == 1) && (lstUser.get(0) != null))
			{
				userDTO = (UserDTO) lstUser.get(0);
			}
			else
			{
				throw new Exception("Invalid UserName");
			}
		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0583");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0585");
		}
		return userDTO;
	}

	/**
	 * Resets the password for a particular user
	 * 
	 * @param strPassWord
	 * @param iUserId
	 * @return int, 1 in case of success, 2 if old password is same as the new password
	 * @throws QuaveVex
	 */
	public int resetPassword(String strPassWord, int iUserId) throws QuaveVex
	{
		int iResult = 0;
		UserDTO user = null;
		ArrayList colUser = new ArrayList();
		try
		{
			colUser = getUserByUserID(iUserId);
			user = (UserDTO) colUser.get(0);
			String strOldPassword = user.getStrPassword();

			if (strPassWord.equals(strOldPassword))
			{
				iResult = 2;
			}
			else
			{
				user.setStrPassword(strPassWord);
				update(user);
				iResult = 1;
			}
		}
		catch (HibernateException e)
		{
			throw new QuaveVex("ITAW0592");
		}
		catch (Exception exception)
		{
			throw new QuaveVex("ITAW0593");
		}

		return iResult;
	}

}
