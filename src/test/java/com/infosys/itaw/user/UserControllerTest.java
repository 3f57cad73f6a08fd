/*
 * Exercises user administration through the HTTP endpoints and checks the effects in the database
 * through UserDAO and raw SQL on user_role. Users are created through UserService, so their
 * passwords get encrypted and each user receives role 2. List and fetch responses are read as JSON
 * strings and parsed with Gson into UserDTO arrays.
 */
package com.infosys.itaw.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.infosys.itaw.user.business.service.UserService;
import com.infosys.itaw.user.persistence.dao.UserDAO;
import com.infosys.itaw.user.persistence.dto.UserDTO;

import quavevex.QuaveVex;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;

/**
 * The user administration over HTTP, and the UserDAO writes beside it.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class UserControllerTest {

	@Autowired
	TestRestTemplate rest;

	@Autowired
	UserService userService;

	@Autowired
	UserDAO userDAO;

	@Autowired
	JdbcTemplate jdbcTemplate;

	private int newUser(String strUserName) throws QuaveVex {
		UserDTO user = new UserDTO();
		user.setStrUserName(strUserName);
		user.setStrPassword("secret");
		user.setStrEmailId(strUserName + "@mail.example");
		return userService.createUser(user, new int[] {2});
	}

	private UserDTO[] users(String strUrl, Object... args) {
		return new Gson().fromJson(rest.getForObject(strUrl, String.class, args), UserDTO[].class);
	}

	/**
	 * Reads role ids straight from user_role and sorts them, so comparing against a list does not
	 * depend on row order.
	 */
	private List<Integer> roles(int iUserId) {
		return jdbcTemplate.queryForList("select i_role_id from user_role where i_user_id = ? order by i_role_id",
				Integer.class, iUserId);
	}

	private UserDTO modify(int iUserId, String strUserName) {
		UserDTO user = new UserDTO();
		user.setiUserId(iUserId);
		user.setStrUserName(strUserName);
		user.setStrEmailId(strUserName + "@mail.example");
		// Sends a PUT to /users/ with the user as the body. No password is set, and the response
		// is the stored user.
		String json = rest.exchange("/users/", HttpMethod.PUT, new HttpEntity<>(user), String.class).getBody();
		return new Gson().fromJson(json, UserDTO.class);
	}

	private int delete(int iUserId) {
		// Sends a DELETE to /user/ with the bare id as the body. The result is the number of user
		// rows removed.
		return rest.exchange("/user/", HttpMethod.DELETE, new HttpEntity<>(iUserId), Integer.class).getBody();
	}

	@Test
	void listsAllUsers() throws QuaveVex {
		newUser("list01");
		assertTrue(Arrays.stream(users("/users")).anyMatch(user -> user.getStrUserName().equals("list01")));
	}

	@Test
	void getsOneUser() throws QuaveVex {
		int iUserId = newUser("get01");
		UserDTO[] found = users("/users/{id}", iUserId);
		assertEquals(1, found.length);
		assertEquals("get01", found[0].getStrUserName());
		// An unknown id gives an empty array, not an error.
		assertEquals(0, users("/users/{id}", 999999).length);
	}

	@Test
	void createsTheSampleUser() {
		// GET /user/ creates the fixed sample user with roles 1 and 3, and that user can log in at
		// once. A second call returns 0.
		int iUserId = rest.getForObject("/user/", Integer.class);
		assertTrue(iUserId > 0);
		assertEquals(List.of(1, 3), roles(iUserId));
		assertEquals(iUserId, rest.getForObject("/login/{username}/{password}", Integer.class, "sample_user01", "<PASSWORD>"));
		assertEquals(0, rest.getForObject("/user/", Integer.class));
	}

	@Test
	void updatesAUser() throws QuaveVex {
		int iUserId = newUser("update01");
		int iOtherId = newUser("update02");
		UserDTO user = modify(iUserId, "renamed01");
		assertEquals("renamed01", user.getStrUserName());
		assertEquals("renamed01@mail.example", user.getStrEmailId());
		// Renaming a second user to a name already taken leaves its name as it was.
		assertEquals("update02", modify(iOtherId, "renamed01").getStrUserName());
	}

	@Test
	void deletesAUser() throws QuaveVex {
		int iUserId = newUser("delete01");
		assertEquals(1, delete(iUserId));
		assertEquals(0, users("/users/{id}", iUserId).length);
		// Deleting a user also removes its role rows, and a repeat delete affects 0 rows.
		assertTrue(roles(iUserId).isEmpty());
		assertEquals(0, delete(iUserId));
	}

	@Test
	void writesThroughTheUserDAO() throws QuaveVex {
		int iUserId = newUser("write01");
		// resetPassword stores the given string as is, with no encryption. The first call returns
		// 1 and the same call again returns 2.
		assertEquals(1, userDAO.resetPassword("newpw", iUserId));
		assertEquals("newpw", userDAO.fetchUserPassword(iUserId));
		assertEquals(2, userDAO.resetPassword("newpw", iUserId));
		UserDTO user = (UserDTO) userDAO.getUserByUserID(iUserId).get(0);
		user.setStrEmailId("write02@mail.example");
		// saveOrUpdate writes the changed mail address, so the HTTP fetch sees it.
		userDAO.saveOrUpdate(user);
		assertEquals("write02@mail.example", users("/users/{id}", iUserId)[0].getStrEmailId());
		// Removing the only role leaves the user with no user_role rows.
		userDAO.disassociateUserRole(2, iUserId);
		assertTrue(roles(iUserId).isEmpty());
	}
}
