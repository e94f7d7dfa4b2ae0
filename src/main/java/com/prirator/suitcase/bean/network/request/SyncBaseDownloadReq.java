/*
 * Base for data-sync download requests that holds the lock identity (userId, deviceNo, token) plus
 * paging start and batchSize. buildRequestParams sends those five values and leaves version for
 * subclasses, which add it under their own key after calling super. setUserId also loads the
 * user's stored token from TB_UserInfo and replaces any token set earlier, so call setToken
 * afterwards to override it. Subclasses supply getApi.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 同步类请求基类
 * 
 */
public abstract class SyncBaseDownloadReq extends BaseTravelRequestParams {
	private static final long serialVersionUID = 1L;
	private String deviceNo;
	private String userId;
	private String token;
	private int start;
	private int batchSize;
	private String version;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;

		if (!StringUtils.isNull(userId)) {
			String[] colums = { "token" };
			// Quotes are doubled, e.g. a'b becomes 'a''b', which keeps the value one SQL literal;
			// when several rows match, the first token is used.
			String selection = "userId=" + "'" + userId.replace("'", "''") + "'";
			ArrayList<String> infos = DBDataImpl.getInstance().select("TB_UserInfo", colums, selection, null, null);
			if (!ListUtils.isEmpty(infos)) {
				setToken(infos.get(0));
			}
		}
	}

	@Override
	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("userLock.userId", userId);
		params.put("userLock.deviceNo", deviceNo);
		params.put("userLock.token", token);
		// start and batchSize are sent as 0 if they were never set.
		params.put("start", start);
		params.put("batchSize", batchSize);
	}

	@Override
	protected boolean needToken() {
		return true;
	}

	@Override
	public abstract String getApi();
}
