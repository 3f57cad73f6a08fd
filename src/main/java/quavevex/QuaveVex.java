/*
 * Checked exception carrying an error code, the class and method names it relates to, and its own
 * message text. Constructors given an error code pass it to showMessage, which looks up the text
 * in the classpath resource quavevex/ErrorMessages.properties and stores it as the message. The
 * two-argument form instead takes the text directly and records a cause.
 */
package quavevex;

import java.io.InputStream;
import java.util.Properties;

public class QuaveVex extends Exception {

	private String strErrorCode;
	private String strClassName;
	private String strMethodName;
	private String strMessage;

	public QuaveVex() {
	}

	public QuaveVex(String strErrorCode) {
		this.strErrorCode = strErrorCode;
		showMessage(strErrorCode);
	}

	public String getErrorCode() {
		return strErrorCode;
	}
	/**
	 * Returns the stored text rather than Throwable's detail message, so it is null after the
	 * no-argument constructor.
	 */
	@Override
	public String getMessage(){
		return strMessage;
	}

	public void setMessage(String message) {
		this.strMessage = message;
	}

	public void setClassName(String strClassName) {
		this.strClassName = strClassName;
	}
	
	public String getMethodName() {
		return strMethodName;
	}
	public QuaveVex(String strErrorCode, String strClassName,
			String strMethodName) {
		this.strErrorCode = strErrorCode;
		this.strClassName = strClassName;
		this.strMethodName = strMethodName;
		showMessage(strErrorCode);

	}

	public QuaveVex(String strErrorCode, String strClassName,
			String strMethodName, String strException) {

		try {
			showMessage(strErrorCode);
			this.strErrorCode = strErrorCode;
			this.strClassName = strClassName;
			this.strMethodName = strMethodName;
		}

		catch (Exception e) {

			e.printStackTrace();
		}

	}
	/**
	 * Keeps the text, the wrapped exception as its cause and that exception's class name, and
	 * prints its stack trace when built.
	 */
	public QuaveVex(String errMessage, Exception exception) {
		setMessage(errMessage);
		initCause(exception);
		strClassName = exception.getClass().getName();
		exception.printStackTrace();
		
	}
	/**
	 * Reloads the properties file on every call and prints the value several times. A missing key
	 * stores and returns an empty string. A failure to load is printed, leaves the message
	 * unchanged and returns null.
	 */
	public String showMessage(String errorCode) {
		String strErrMsg = null;
		try {
			InputStream propFileStream = this.getClass().getClassLoader().getResourceAsStream("quavevex/ErrorMessages.properties");
				
			Properties prop = new Properties();
			prop.load(propFileStream);
			propFileStream.close();
			System.out.print(prop.getProperty(errorCode));
			strErrMsg = prop.getProperty(errorCode);
			if (strErrMsg == null) {
				strErrMsg = "";
			}				
			System.out.print(strErrMsg);
			setMessage(strErrMsg);
			System.out.print(getMessage());
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return strErrMsg;
	}
}
