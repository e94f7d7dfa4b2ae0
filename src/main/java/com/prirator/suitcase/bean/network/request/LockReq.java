/*
 * Token-authenticated request to datasync/lock that sends userId, deviceNo and token under
 * userLock.* keys. setUserId also loads the stored token from TB_UserInfo and replaces any token
 * set earlier, so call setToken afterwards to override it. getDeviceNo returns the set field, not
 * the device code.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 防止多个端同时修改数据，在修改前进行加锁
 * 
 */
@SuppressWarnings("rawtypes")
public class LockReq extends BaseTravelRequestParams {
	private static final long serialVersionUID = 1L;

	private String deviceNo;
	private String userId;
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("userLock.userId", userId);
		params.put("userLock.deviceNo", deviceNo);
		// When no token is set, the saved preference token is used and written back to the field,
		// so later calls keep using it.
		if (StringUtils.isNull(token)) {
			token = SharedPreferenceUtil.getString("token", "");
		}
		params.put("userLock.token", token);
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/datasync/lock";
	}

	@Override
	protected boolean needToken() {
		return true;
	}

	public void setUserId(String userId) {
		this.userId = userId;

		if (!StringUtils.isNull(userId)) {
			String[] colums = { "token" };
			// Single quotes are doubled, e.g. a'b becomes 'a''b', so the value stays one SQL
			// literal; only the first returned row's token is used.
			String selection = "userId=" + "'" + userId.replace("'", "''") + "'";
			ArrayList<String> infos = DBDataImpl.getInstance().select("TB_UserInfo", colums, selection, null, null);
			if (!ListUtils.isEmpty(infos)) {
				setToken(infos.get(0));
			}
		}
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}
}
