package com.infosys.itaw.login.persistence.dao;

import com.infosys.itaw.user.persistence.dto.UserDTO;
import com.infosys.itaw.util.GenericHibernateDAO;

import quavevex.QuaveVex;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

/**
 * <p><b>LoginDAO</b></p>
 * 
 */
@Repository
public class LoginDAO extends GenericHibernateDAO {

	int iRoleId = 0;
	
	/**
	 * <p><code>Constructor of the LoginDAO class.This method
	 * calls the DAO constructor.  </code></p>
	 */
	public LoginDAO() throws QuaveVex {
	}

	/**
	 * <p><code>This method is used when a login attempt is done, 
	 * it checks the user name and the password of the user.  </code></p>
	 *@param <code>String strUserName</code> - user Name of the User. 
	 *@param <code>String strPassword</code> - Password of the user.
	 *@throws QuaveVex in case any problem occurs while executing the function .
	 */
	public int intCheckUser(String strUserName,String strPassword) throws QuaveVex {
		int iUserId = 0;
		try {
			UserDTO userDTO = getUser(strUserName);
			if(userDTO != null)
			{
				boolean isValidated = validateUserPassword(strUserName,strPassword) != null;
				iUserId = updateFailedLoginDetails(userDTO, isValidated);
			}
			return iUserId;
		} catch (Exception exception) {
			exception.printStackTrace();
			throw new QuaveVex("ITAW2503");
		}
	}
	
	
	/**
	 * <p><code>The method is used to get the privileges of the user.</code></p>
	 * @param <code>int iUserId - id of the user.</code>
	 *@throws QuaveVex in case any problem occurs while executing the function .
	 */
	public ArrayList arrGetPrivileges(int iUserId) throws QuaveVex {
		ArrayList arrPrivilege = new ArrayList();

		String strQuery = "SELECT DISTINCT p.IPrivilegeId,p.strObject,p.COperation from RolePrivilegesDTO as rp,PrivilegeDTO as p where rp.IPrivilegeId = p.IPrivilegeId";
		strQuery += " and rp.IRoleId IN (SELECT  ur.IRoleId from UserRoleDTO as ur,RoleDTO as r where ur.IRoleId = r.IRoleId and r.IEnableStatus=1 and ur.IUserId=" + iUserId + ")";
		
		return arrPrivilege;
	}
	
	/**
	 * <p><code>This method is used to enable a new password to be generated, if a person has forgotten the same.</code></p>
	 *@param <code>String strUserName</code> - user Name of the User.
	 *@return <code>String - The e-mail address to which the password is to be send.</code> 
	 *@throws QuaveVex in case any problem occurs while executing the function .
	 */
	public String strForgetPassword(String strUserName,String strNewPassword) throws QuaveVex {
		String strEmail = "";
		String strQuery = null;
		Query query = null;
		ArrayList user = new ArrayList();
		try
		{
			strQuery = getSQL("SELECT_BY_NAME");
			query = createQuery(strQuery);
			user = (ArrayList) query.setString(0,strUserName).list();
			System.out.println("ITAW-LoginDAO Size:"+user.size());
			if(user.size() > 0)
			{
				UserDTO userDto = (UserDTO)user.get(0);		
				int iUserId = userDto.getiUserId();
				System.out.println("ITAW-LoginDAO UserId:"+iUserId);
				Timestamp currentDate = new Timestamp(new Date().getTime());
				userDto.setiUserId(iUserId);
				userDto.setStrUserName(strUserName);
				userDto.setStrPassword(strNewPassword);
				userDto.setDateCreation(currentDate);
				strEmail = userDto.getStrEmailId();
				update(userDto);
			}
			else
			{
				System.out.println("ITAW-LoginDAOUser doesnt exist");
			}
		}
		catch(Exception exception)
		{
			throw new QuaveVex("ITAW2510");
		}
	return strEmail;
	}

	/**
	 * <p><code>This method is used when a login attempt is done, 
	 * it calls all the other methods to validate the user entry forgetPassword page.  </code></p>
	 *@param <code>String strUserName</code> - user Name of the User. 
	 *@throws QuaveVex in case any problem occurs while executing the function .
	 */
	public int intCheckUser(String strUserName) throws QuaveVex {
		int iUserId = 0;
				
		try {
			
			UserDTO userDTO = getUser(strUserName);
			if(userDTO != null)
			{
				iUserId = updateFailedLoginDetails(userDTO, true);
			}
		} catch (Exception exception) {
			throw new QuaveVex("ITAW2503");
		}
		
		return iUserId;
	}


/**
* <p><code>This is used to get the details of a user.</code></p>
*@param strUserName - user name to find the details of.
* @return <code>UserDTO - user detials with the username strUserName, null if there is none.</code>
* @throws Exception in case any problem occurs while executing the function .
*/
private UserDTO getUser(String strUserName) throws Exception{
	String strQuery = null;
	Query query = null;
	ArrayList user = new ArrayList();
	strQuery = getSQL("SELECT_BY_NAME");
	query = createQuery(strQuery);
	user = (ArrayList) query.setString(0,strUserName).list();
	return (user.size() > 0) ? (UserDTO) user.get(0) : null;
}


/**
 * <p>This method is used to check for the correct password for a person with a user name.</p>
 * @param strUserName - User Name of the user.
 * @param strPassword - Password of the user.
 * @return the user if the password is correct <br> null if the password is incorrect.
 * @throws Exception in case any problem occurs while executing the function .
 */
private UserDTO validateUserPassword(String strUserName, String strPassword) throws Exception{
	String strQuery = null;
	Query query = null;
	ArrayList user = new ArrayList();
	strQuery = getSQL("SELECT_BY_PASSWORD");
	query = createQuery(strQuery);
	user = (ArrayList) query.setString(0,strUserName).
	setString(1,strPassword).list();
	
	return (user.size() > 0) ? (UserDTO) user.get(0) : null;
}

/**
 * <p>This method is used to update the details after user login or not.</p>
 * @param userDTO - UserDTO object.
 * @param isValidated - boolean.
 * @return the user id, or a negative status code.
 * @throws Exception.
 */
private int updateFailedLoginDetails(UserDTO userDTO, boolean isValidated) throws Exception{
	int iUserId = 0;
	int diffInDays = 0;
	boolean isUserExpired = false;
	
	if(isValidated)
	{
		iUserId = userDTO.getiUserId();
		Date dateFailedLogin = userDTO.getDateFailedLogin();
		if(dateFailedLogin != null)
		{
			//if dateFailedLogin is present, then find the difference between current date and
			//dateFailedLogin
			Date currentDate = new Date();
			diffInDays = (int)((currentDate.getTime() - dateFailedLogin.getTime())/ (1000 * 60 * 60 * 24));
			//if NoOfFailedLogins is 3 and dateFailedLogin is < 1 -> return3
			if((diffInDays < 1) && 
					    (userDTO.getFailedLoginAttempts() >= 3))
			{
				iUserId = -3;
			}
			else
			{
				//On successful login, reset noOfFailedLogins,dateFailedLogin as 0,null
				String strQuery = getSQL("UPDATE_dateFailedLogin");
				Query query = createQuery(strQuery);
				query.setInteger(0,0).
				setDate(1,null).
				setInteger(2,userDTO.getiUserId()).
				executeUpdate();
				getTransaction().commit();
				
			}
		}
		int itemp = userDTO.getIntTemp();
		Date dateCreation = userDTO.getDateCreation();
		Date endDate = userDTO.getEndDate();
	    Date currentDate = new Date();
	    diffInDays = (int)((currentDate.getTime() - dateCreation.getTime())/ (1000 * 60 * 60 * 24));
	    if(endDate != null)
	    	isUserExpired = currentDate.after(endDate);
	    
	    if(itemp == 1)
	    {
	    	if (isUserExpired)
	    		iUserId = -4;
	    }
	    else
	    {
	    	if (diffInDays > 60)
	    		iUserId = -5;
	    }
	}
	// un successful login
	else
	{
		//If today is the first failed login
		//If dateFailedLogin is null, update NoOfFailedLogins to 1.
		if(userDTO.getDateFailedLogin() == null)
		{
			//NoOfLogins=1
			//dateFailedLogin=sysdate
			String strQuery = getSQL("UPDATE_dateFailedLogin");
			Query query = createQuery(strQuery);
			query.setInteger(0,1).
			setDate(1,new Date()).
			setInteger(2,userDTO.getiUserId()).
			executeUpdate();
			getTransaction().commit();
			iUserId = -1;
		}
		//If today is not the first failed login
		else
		{
			diffInDays = (int)(((new Date()).getTime() - userDTO.getDateFailedLogin().getTime())/ (1000 * 60 * 60 * 24));
			if(diffInDays >= 1)
			{
				//last failed login is a day or more ago: restart the count at 1
				//dateFailedLogin=sysdate
				String strQuery = getSQL("UPDATE_dateFailedLogin");
				Query query = createQuery(strQuery);
				query.setInteger(0,1).
				setDate(1,new Date()).
				setInteger(2,userDTO.getiUserId()).
				executeUpdate();
				getTransaction().commit();
				iUserId = -1;
			}
			else
			{
				int currentNoOfFailedAttempts = userDTO.getFailedLoginAttempts();
				currentNoOfFailedAttempts++;
				Date dateFailedLogin = new Date();
				
				//if countFailedLogin > 3 , account stays locked
				if(currentNoOfFailedAttempts > 3)
				{
					iUserId = -3;
				}
				//if countFailedLogin==3
				else if(currentNoOfFailedAttempts == 3)
				{
					//1. NoOfFailedLogins = 3
					//2. store dateFailedLogins = sysdate
					
					String strQuery = getSQL("UPDATE_NoOfFailedAttempts");
					Query query = createQuery(strQuery);
					query.setInteger(0,currentNoOfFailedAttempts).
					setDate(1,dateFailedLogin).
					setInteger(2,userDTO.getiUserId()).
					executeUpdate();
					getTransaction().commit();
					
					iUserId = -3; //Account is blocked temporarily for 1 day and dateFailedLogins is recorded
				}
				else if(currentNoOfFailedAttempts == 2)
				{
					//update NoOfLogins=2
					//dateFailedLogin=sysdate
					String strQuery = getSQL("UPDATE_NoOfFailedAttempts");
					Query query = createQuery(strQuery);
					query.setInteger(0,currentNoOfFailedAttempts).
					setDate(1,dateFailedLogin).
					setInteger(2,userDTO.getiUserId()).
					executeUpdate();
					getTransaction().commit();
					iUserId = -2;
				}
			}
		}
	}
	
return iUserId;	
}

	
}// end of class
