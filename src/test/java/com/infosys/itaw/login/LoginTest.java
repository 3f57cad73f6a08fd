/*
 * Drives log-in end to end through the HTTP endpoint on a random port and checks its numeric
 * result codes. It also calls LoginServiceImpl directly for mailed and changed passwords, user
 * checks and privileges. Test users are inserted through UserDAO with backdated creation dates and
 * temporary flags, and each test creates users under its own names.
 */
package com.infosys.itaw.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.infosys.itaw.login.business.service.impl.LoginServiceImpl;
import com.infosys.itaw.user.persistence.dao.UserDAO;
import com.infosys.itaw.user.persistence.dto.UserDTO;

import quavevex.QuaveVex;

import java.util.Date;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.ActiveProfiles;

/**
 * Log-in over HTTP with its lock-out and expiry rules, and the LoginService calls beside it.
 */
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
@ActiveProfiles("test")
class LoginTest {

	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 1000L * 60 * 60 * 24;

	@Autowired
	TestRestTemplate rest;

	@Autowired
	LoginServiceImpl loginService;

	@Autowired
	UserDAO userDAO;

	/**
	 * Inserts through the DAO rather than UserService, so no role rows are made and the password
	 * must be encrypted here. iDaysOld times the long DAY is computed in long, so 61 days is
	 * 5,270,400,000 ms with no int overflow.
	 */
	private int newUser(String strUserName, int iDaysOld, int intTemp, Date endDate) throws QuaveVex {
		UserDTO user = new UserDTO();
		user.setStrUserName(strUserName);
		user.setStrPassword(loginService.encrypt("secret"));
		user.setStrEmailId(strUserName + "@mail.example");
		user.setDateCreation(new Date(System.currentTimeMillis() - iDaysOld * DAY));
		user.setIntTemp(intTemp);
		user.setEndDate(endDate);
		return userDAO.createUser(user);
	}

	/**
	 * Sends a GET with the name and password as path segments and unboxes the Integer body. The
	 * result is the user id on success, and 0 or a negative code otherwise.
	 */
	private int login(String strUserName, String strPassword) {
		return rest.getForObject("/login/{username}/{password}", Integer.class, strUserName, strPassword);
	}

	private int failedLoginAttempts(int iUserId) throws QuaveVex {
		return ((UserDTO) userDAO.getUserByUserID(iUserId).get(0)).getFailedLoginAttempts();
	}

	@Test
	void logsInWithTheRightPassword() throws QuaveVex {
		int iUserId = newUser("login01", 0, 0, null);
		assertEquals(iUserId, login("login01", "secret"));
	}

	@Test
	void appliesTheLockOutAndExpiryRules() throws QuaveVex {
		// An unknown name gives 0. Each wrong password returns minus the running count and stores
		// that count, and after three failures the right password still gets -3.
		assertEquals(0, login("nobody", "secret"));

		int iLocked = newUser("locked01", 0, 0, null);
		for (int i = 1; i <= 3; i++) {
			assertEquals(-i, login("locked01", "wrong"));
			assertEquals(i, failedLoginAttempts(iLocked));
		}
		assertEquals(-3, login("locked01", "secret"));

		int iReset = newUser("reset01", 0, 0, null);
		// One failure followed by the right password logs in and resets the stored count to 0.
		assertEquals(-1, login("reset01", "wrong"));
		assertEquals(iReset, login("reset01", "secret"));
		assertEquals(0, failedLoginAttempts(iReset));

		// A temporary user whose endDate was yesterday gets -4, and a user created 61 days ago
		// gets -5.
		newUser("temp01", 0, 1, new Date(System.currentTimeMillis() - DAY));
		assertEquals(-4, login("temp01", "secret"));
		newUser("old01", 61, 0, null);
		assertEquals(-5, login("old01", "secret"));
	}

	@Test
	void mailsANewPassword() throws Exception {
		GreenMail greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.start();
		try {
			int iUserId = newUser("forgot01", 0, 0, null);
			// Only one message arrives, so the unknown name sends none.
			assertTrue(loginService.isGetNewPassword("forgot01"));
			assertFalse(loginService.isGetNewPassword("nobody"));

			MimeMessage[] mails = greenMail.getReceivedMessages();
			assertEquals(1, mails.length);
			assertEquals("New Password", mails[0].getSubject());
			assertEquals("forgot01@mail.example", mails[0].getAllRecipients()[0].toString());
			String strText = GreenMailUtil.getBody(mails[0]);
			assertTrue(strText.startsWith("Username: forgot01 ,"));
			// The 14 skips the label "New Password: " itself. The mailed password must then log
			// in, which shows the stored password was replaced.
			String strPassword = strText.substring(strText.indexOf("New Password: ") + 14).trim();
			assertFalse(strPassword.startsWith("forgot01"));
			assertEquals(iUserId, login("forgot01", strPassword));
		} finally {
			greenMail.stop();
		}
	}

	@Test
	void changesThePassword() throws QuaveVex {
		int iUserId = newUser("change01", 0, 0, null);
		loginService.changePassword("change01", "newpw");
		assertEquals(iUserId, login("change01", "newpw"));
	}

	@Test
	void checksAUser() throws QuaveVex {
		int iUserId = newUser("check01", 0, 0, null);
		// intValidateUser returns the same codes as the HTTP log-in: the id, then -3 once three
		// failures are stored.
		assertEquals(iUserId, loginService.intValidateUser("check01"));
		for (int i = 0; i < 3; i++) {
			login("check01", "wrong");
		}
		assertEquals(-3, loginService.intValidateUser("check01"));
	}

	@Test
	void listsThePrivileges() throws QuaveVex {
		// A user made through the DAO has no role rows, so the privilege list is empty.
		assertTrue(loginService.arrValidateRole(newUser("roles01", 0, 0, null)).isEmpty());
	}
}
