/*
 * Holds the current user's session state: account, password, auth token, login status, login
 * reply, daily download count and SNS type. It extends Observable. Only setUserStatus marks the
 * object changed and notifies observers with the new status; every other setter changes state
 * silently. The nested LoginResponse and Vip hold the server's login and membership data, and
 * getAuthFromLoginResponse reads the auth cookie from the stored login reply.
 */
package org.velreren.android.corejar.model;

import java.util.HashMap;
import java.util.Observable;

import org.velreren.android.corejar.thread.IfaceResultCode;
import org.velreren.android.corejar.utils.StringUtils;

public class UserInfo extends Observable implements IfaceResultCode {
	private String userAccount;
	private String password;
	private String mAuth;
	/**
	 * Starts as LOGOUT, so a new object reports logged out until setUserStatus is called.
	 */
	private USER_STATUS userStatus = USER_STATUS.LOGOUT;
	private LoginResponse loginResponse;
	private int currentDayDownloadCount;
	private int snsType;

	/**
	 * Created in the constructor, so it is non-null on a fresh object. Because it is public, it
	 * can later be replaced with anything, including null.
	 */
	public HashMap mBindMap = null;

	public UserInfo() {
		mBindMap = new HashMap();
	}

	/**
	 * 用户的登录状态
	 */
	public static enum USER_STATUS {
		/** 非登录状态 */
		LOGOUT,
		/***登录状态 **/
		LOGIN,
		LOGOUT_FROMUSER
	}

	/**
	 * setChanged must come before notifyObservers, or Observable skips the notification. Observers
	 * receive the new status as the argument. This runs even when the status is unchanged.
	 */
	public void setUserStatus(USER_STATUS userStatus) {
		this.userStatus = userStatus;
		setChanged();
		notifyObservers(this.userStatus);
	}

	public USER_STATUS getUserStatus() {
		return this.userStatus;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Stores a separate token that does not change with setLoginResponse.
	 */
	public void setAuth(String auth) {
		this.mAuth = auth;
	}

	public String getAuth() {
		return this.mAuth;
	}

	/**
	 * Returns "" when no login reply is stored or when StringUtils.isEmpty reports the cookie
	 * empty; otherwise it returns cookie_qencry unchanged.
	 */
	public String getAuthFromLoginResponse() {
		if (loginResponse == null) {
			return "";
		} else if (StringUtils.isEmpty(loginResponse.cookie_qencry)) {
			return "";
		} else {
			return loginResponse.cookie_qencry;
		}
	}

	public LoginResponse getLoginResponse() {
		return loginResponse;
	}

	/**
	 * Does not notify observers; pair it with setUserStatus if listeners must react.
	 */
	public void setLoginResponse(LoginResponse loginResponse) {
		this.loginResponse = loginResponse;
	}

	public int getCurrentDayDownloadCount() {
		return currentDayDownloadCount;
	}

	public void setCurrentDayDownloadCount(int currentDayDownloadCount) {
		this.currentDayDownloadCount = currentDayDownloadCount;
	}

	@Override
	public String toString() {
		// Shows six asterisks in place of a non-null password, and null when it is unset.
		return "UserInfo [mUserAccount=" + userAccount + ", mPassword=" + (password == null ? null : "******") + ", userStatus=" + userStatus
				+ ", mLoginResponse=" + loginResponse + ", currentDayDownloadCount=" + currentDayDownloadCount + "]";
	}



	/**
	 * Carries membership details from the server, all as strings. toString omits surplus.
	 */
	public static class Vip {
		public String code;
		public String msg;
		/** vip等级**/
		public String level;
		/** vip状态**/
		public String status;
		/** 付费类型**/
		public String type;
		/** 支付渠道**/
		public String pay_type;
		/** vip名称**/
		public String name;
		/** vip类型**/
		public String v_type;
		/** vip过期时间 **/
		public String deadline;
		public String channel;
		public String surplus;
		@Override
		public String toString() {
			return "Vip [code=" + code + ", msg=" + msg + ", level=" + level + ", status=" + status
					+ ", pay_type=" + pay_type + ", name=" + name + ", v_type=" + v_type
					+ ", type=" + type + ", deadline=" + deadline + ", channel=" + channel + "]";
		}
	}


	/**
	 * Login reply: user id, names, auth cookie, membership and account type, which defaults to
	 * "0".
	 */
	public static class LoginResponse {
		public SubUserInfo mSubUserInfo;
		/**
		 * Private, unlike the other fields, and reached through setUserId and getUserId.
		 */
		private String uid;
		/**用户登录账号**/
		public String email;
		public String uname;
		public String cookie_qencry;
		public Vip vip;
		public String loginState;
		public String icon;
		public String accountType="0";

		public void setUserId(String uid) {
			this.uid = uid;
		}

		public String getUserId() {
			return this.uid;
		}

		@Override
		public String toString() {
			// Masks a non-null cookie as six asterisks and leaves out email, icon, loginState and
			// mSubUserInfo.
			return "LoginResponse [uid=" + uid + ", uname=" + uname + ", cookie_qencry=" + (cookie_qencry == null ? null : "******")
					+ ", vip=" + vip + ", accountType=" + accountType + "]";
		}

	}
	/**
	 * Plain int setter; it does not notify observers.
	 */
	public void setSNSType(int type)
	{
		snsType=type;
	}
	public int getSNSType()
	{
		return snsType;
	}
}
