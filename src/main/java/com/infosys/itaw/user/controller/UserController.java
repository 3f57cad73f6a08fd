/*
 * REST endpoints for user records that pass each request to UserService and, for reads and
 * updates, turn the service result into a JSON string with Gson. Reads return either the full user
 * list or the list for one id. Creation builds a fixed sample user, checks that its name is not
 * taken, and then creates it with roles 1 and 3. Update and delete pass QuaveVex failures through
 * unchanged and wrap any other exception in a QuaveVex with a fixed code.
 */
package com.infosys.itaw.user.controller;

import com.google.gson.Gson;
import com.infosys.itaw.user.business.service.UserService;
import com.infosys.itaw.user.persistence.dto.UserDTO;

import quavevex.QuaveVex;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserController {

	@Autowired
	UserService userService;

	@RequestMapping("/users")
	public String getAllUsers() throws QuaveVex
	{
		// The raw List is serialized element by element, so the JSON shape follows whatever
		// objects the service puts in it.
		List listUsers = userService.listUsers();
        String json = new Gson().toJson(listUsers);
		return json;
	}
	
	@RequestMapping("/users/{id}")
	public String getUserByID(@PathVariable("id") int iUserId) throws QuaveVex
	{
		// The result is serialized as a list, so even a single id yields a JSON array.
		List listUser = userService.listUser(iUserId);
		String json = new Gson().toJson(listUser);
		return json;
	}

	/**
	 * Creates a fixed sample user with roles 1 and 3.
	 * 
	 * @return result of the user creation, 0 if user name exists
	 */
	@RequestMapping(value = "/user/", method = RequestMethod.GET)
	public int createUser() 
	{
	    UserDTO user = new UserDTO();
	    user.setStrUserName("sample_user01");
	    user.setStrPassword("<PASSWORD>");
	    user.setStrEmailId("sample_user01@mail.example");
		// Zero is returned both when the name already exists and when a QuaveVex is caught,
		// because the exception is only printed.
		int iResult = 0;
		int[] arrRoleId = {1,3};
		System.out.println("Creating User " + user.getStrUserName());
		try
		{
			// Checking the name first means a duplicate skips the createUser call entirely.
			if((userService.checkUserExists((user.getStrUserName()))))
			{
				System.out.println("A User with name " + user.getStrUserName() + "already exist");
			}
			else
			{
				iResult = userService.createUser(user, arrRoleId);
			}
		} 
		catch (QuaveVex e)
		{
			e.printStackTrace();
		}
		return iResult;

	}
	
	/**
	 * @param user
	 * @return JSON of the modified user details
	 * @throws QuaveVex
	 */
	@RequestMapping(value="/users/", 
	        method=RequestMethod.PUT)
	@CrossOrigin(origins = "*", maxAge = 3600, allowedHeaders = { "x-auth-token", "x-requested-with" })
	@ResponseBody
	public String updateUserDetails(@RequestBody UserDTO user) throws QuaveVex
	{
		UserDTO editedUser = new UserDTO();
		// The target id comes from the request body, not from the URL.
		int currentUserId = user.getiUserId();
		String userdetails = "";
		try
		{
			editedUser = userService.modifyUser(user, currentUserId);
			Gson gson = new Gson();
			userdetails = gson.toJson(editedUser);
		}
		catch (QuaveVex ie)
		{
			// Rethrowing here keeps the Exception handler below from wrapping a QuaveVex a second
			// time.
			throw ie;

		}
		catch (Exception e)
		{
			throw new QuaveVex("ITAW-ProjectMetrics-020", "UserController", "userDetails", e.getMessage());
		}
		return userdetails;
	}
	
	/**
	 * @param iUserId
	 * @return result of the user deletion
	 * @throws QuaveVex
	 */
	@RequestMapping(value = "/user/", method = RequestMethod.DELETE)
	public int deleteUserDetails(@RequestBody int iUserId) throws QuaveVex
	{
		int result = 0;
		try
		{
			// The id is read from the request body as a bare integer.
			result = userService.deleteUsers(iUserId);
		}
		catch (QuaveVex ie)
		{
			throw ie;

		}
		catch (Exception e)
		{
			throw new QuaveVex("ITAW-ProjectMetrics-020", "UserController", "userDetails", e.getMessage());
		}
		return result;
	}
}
