/*
 * Carries the values a game passes to init (cpid, game id, key and name), which FqhxSDKManager and
 * ThirdPartySDKManager forward unchanged to the BaseSDK adapter.
 */
package com.telteren.paysdk.entry;

public class InitEntry extends BaseEntry {
	private String cpid;
	private String gameid;
	/**
	 * 游戏密钥
	 */
	private String gamekey;
	private String gamename;

	public InitEntry(String cpid, String gameid, String gamekey, String gamename) {
		super();
		this.cpid = cpid;
		this.gameid = gameid;
		this.gamekey = gamekey;
		this.gamename = gamename;
	}

	/**
	 * Leaves all four fields null until the setters fill them; the other constructor sets them at
	 * once.
	 */
	public InitEntry() {
	};

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getGamekey() {
		return gamekey;
	}

	public void setGamekey(String gamekey) {
		this.gamekey = gamekey;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

}
