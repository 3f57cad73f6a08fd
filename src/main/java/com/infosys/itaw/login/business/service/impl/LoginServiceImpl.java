/*
 * Checks logins, encrypts passwords, and resets or changes passwords, all by way of LoginDAO. Each
 * DAO-backed method rethrows QuaveVex unchanged, turns any other exception into a QuaveVex with
 * its own code, and closes the DAO session in finally, so the session is released even on failure.
 * Stored passwords are compared and written only in encrypted form, so login lookups rely on
 * encrypt giving the same text for the same password every time. SMTP host and port for the reset
 * mail are injected from properties.
 */
package com.infosys.itaw.login.business.service.impl;

import com.infosys.itaw.login.business.service.LoginService;
import com.infosys.itaw.login.persistence.dao.LoginDAO;
import com.infosys.itaw.user.persistence.dto.UserDTO;

import quavevex.QuaveVex;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * <b>LoginService</b>
 * </p>
 * 
 */
@Service("LoginService")
@Transactional
public class LoginServiceImpl implements LoginService {

	@Autowired
	LoginDAO loginDAO;

	@Value("${mail.smtp.host}")
	String host;

	@Value("${mail.smtp.port}")
	String port;

	public void destroy() {
	}

	public String getName() {
		return null;
	}

	public void start() {
	}

	public void stop() {
	}

	public void init() {
	}

	public LoginServiceImpl() throws QuaveVex {
	}

	/**
	 * Returns whatever privilege list the DAO builds for the user id; a failure other than
	 * QuaveVex becomes ITAW2512.
	 */
	public ArrayList arrValidateRole(int iUserId) throws QuaveVex {
		ArrayList lstResult = null;
		try {
			lstResult = loginDAO.arrGetPrivileges(iUserId);
		}
		catch (QuaveVex quaveVex) {
			throw quaveVex;
		}
		catch (Exception exception) {
			throw new QuaveVex("ITAW2512");
		}

		finally {
			loginDAO.closeSession();
		}
		return lstResult;
	}

	/**
	 * Looks the user up by name only, with no password; the DAO handles the found user as a
	 * successful login. The result is the user id, 0 for an unknown name, or a negative status
	 * from the DAO.
	 */
	public int intValidateUser(String strUserName) throws QuaveVex {
		int iResult = 0;
		try {
			iResult = loginDAO.intCheckUser(strUserName);
		}
		catch (QuaveVex quaveVex) {
			throw quaveVex;
		}
		catch (Exception exception) {
			throw new QuaveVex("ITAW2514");
		} finally {
			loginDAO.closeSession();
		}

		return iResult;
	}

	@Override
	public int intValidateUser(UserDTO userDto) throws QuaveVex {
		int iResult = 0;
		String strUserName = userDto.getStrUserName();
		String strPassword = userDto.getStrPassword();
		try {
			strPassword = encrypt(strPassword);
			iResult = loginDAO.intCheckUser(strUserName, strPassword);
		} 
		catch (QuaveVex quaveVex) {
			throw quaveVex;
		}
		catch (Exception exception) {
			throw new QuaveVex("ITAW2514");
		} finally {
			loginDAO.closeSession();
		}
		return iResult;
	}

	/**
	 * <p>
	 * <code>This is the password that has to be encrypted to the DES scheme to
	 * be stored in the backend.</code>
	 * </p>
	 * 
	 * @param <code>String strPassword - password to encryted before storing in the
	 * db.</code>
	 * @return <code>String - the encrypted string for the password.</code>
	 */
	public String encrypt(String strPassword) throws QuaveVex {
		// DESKeySpec uses the first 8 bytes of this key and rejects shorter input. Changing the
		// key stops every stored password from matching.
		String encryptionKey = "PLACEHOLDER_ENCRYPTION_KEY";
		String encryptionScheme = "DES";
		try {
			byte[] keyAsBytes = encryptionKey.getBytes("UTF8");
			KeySpec keySpec = new DESKeySpec(keyAsBytes);
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(encryptionScheme);
			// With only "DES", the provider's default mode and padding apply (ECB with PKCS5
			// padding in the standard JDK provider). There is no IV, so equal passwords give equal
			// ciphertext.
			Cipher cipher = Cipher.getInstance(encryptionScheme);
			SecretKey key = keyFactory.generateSecret(keySpec);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] cleartext = strPassword.getBytes("UTF8");
			byte[] ciphertext = cipher.doFinal(cleartext);

			// Base64 turns the raw cipher bytes into text that can be stored and compared as a
			// string.
			return Base64.getEncoder().encodeToString(ciphertext);
		} catch (Exception e) {
			throw new QuaveVex("ITAW2523");
		}
	}

	/**
	 * <p>
	 * <code>Generates a new password for the user, stores it and mails it.</code>
	 * </p>
	 * 
	 * @param <code>String strUserName - user name of the user.</code>
	 * @return <code>Boolean - true if the user is in the db, false if not.</code>
	 */
	public boolean isGetNewPassword(String strUserName) throws QuaveVex {
		String strNewPassword = "";
		String strEmail = "";
		String strEncryptedPassword = "";
		boolean isCheck = false;
		try {
			// Gives 64 random bits as a base-36 string of at most 13 characters. A small value
			// gives a shorter string; for example, 35 becomes "z".
			strNewPassword = new BigInteger(64, new SecureRandom()).toString(36);
			strEncryptedPassword = encrypt(strNewPassword);
			// The DAO stores the encrypted password and returns the user's e-mail. An empty string
			// means no such user, so isCheck stays false and no mail is sent.
			strEmail = loginDAO.strForgetPassword(strUserName,
					strEncryptedPassword);
			if (strEmail.length() > 0) {
				isCheck = true;
				String from = "admin@sender.example";
				Properties props = new Properties();
				props.put("mail.smtp.host", host);
				props.put("mail.smtp.port", port);
				props.put("mail.debug", "false");
				Session session = Session.getInstance(props);

				Message msg = new MimeMessage(session);
				msg.setFrom(new InternetAddress(from));
				InternetAddress[] address = { new InternetAddress(strEmail) };
				msg.setRecipients(Message.RecipientType.TO, address);

				msg.setSubject("New Password");
				msg.setSentDate(new Date());
				msg.setText("Username: " + strUserName + " ,"
						+ "New Password: " + strNewPassword);

				Transport.send(msg);
			}
		} 
		catch (QuaveVex quaveVex) {
			throw quaveVex;
		}
		catch(Exception exception) {
			throw new QuaveVex("ITAW2516");
		} finally {
			loginDAO.closeSession();
		}
		return isCheck;
	}

	/**
	 * <p>
	 * <code>Stores the given password, encrypted, for the user.</code>
	 * </p>
	 * 
	 * @param <code>String strUserName - user name of the user.</code>
	 * @param strPassword - the new password.
	 */
	public void changePassword(String strUserName, String strPassword)
			throws QuaveVex {
		String strEncryptedPassword = "";
		try {
			// This method runs its own transaction on the DAO session. It commits only after the
			// update and rolls back on any exception before the session is closed.
			// strForgetPassword does the update; an unknown user name changes nothing and raises
			// no error.
			loginDAO.getSession().beginTransaction();
			strEncryptedPassword = encrypt(strPassword);
			loginDAO.strForgetPassword(strUserName,
					strEncryptedPassword);
			loginDAO.getTransaction().commit();
		}
		catch (QuaveVex quaveVex) {
			loginDAO.getTransaction().rollback();
			throw quaveVex;
		} 
		catch (Exception exception) {
			loginDAO.getTransaction().rollback();
			throw new QuaveVex("ITAW2534");
		} finally {
			loginDAO.closeSession();
		}
	}

}// end of class
