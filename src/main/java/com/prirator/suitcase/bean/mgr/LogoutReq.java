package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

/**
 * Logs the current user out; ICMgr.logout fills in the user id, token and login id.
 */
@RequestObject(hwPath = "/user/logout", hwUrl = "http://api.suitcase.example", havePara = true, hasSuffix = true)
public class LogoutReq {
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginid() {
		return loginid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	private String userid;

	private String token;

	private String loginid;
}
