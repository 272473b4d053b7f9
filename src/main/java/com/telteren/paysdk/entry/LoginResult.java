/*
 * Mutable holder for a login answer: JsonUtils fills it from the server's reply, and it is handed
 * to onLogin, where code "0" marks success. Only code, userNick and sessionid can be read back;
 * the other fields can be set but not read here.
 */
package com.telteren.paysdk.entry;

public class LoginResult {
	/**
	 * A LoginResult created for a cancelled channel login is never filled, so this stays null.
	 */
	private String code;
	private String accountid;
	private String userNick;
	private String password;
	private String sessionid;
	private String token;
	private String userid;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
