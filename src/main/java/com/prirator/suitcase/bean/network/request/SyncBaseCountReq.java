package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;

import java.util.ArrayList;

/**
 * 同步数量请求基类: carries the user lock (user id, device number, token) and the local
 * version(s); each subclass puts them into its own request parameters.
 */
@SuppressWarnings("rawtypes")
public abstract class SyncBaseCountReq extends BaseTravelRequestParams {
	private static final long serialVersionUID = 1L;
	private String deviceNo;
	private String userId;
	private String token;
	private String version;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Also looks up the user's token in TB_UserInfo.
	 */
	public void setUserId(String userId) {
		this.userId = userId;

		if (!StringUtils.isNull(userId)) {
			String[] colums = { "token" };
			String selection = "userId=?";
			ArrayList<String> infos = DBDataImpl.getInstance().select("TB_UserInfo", colums, selection, new String[] { userId }, null);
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	protected boolean needToken() {
		return true;
	}

	@Override
	public abstract String getApi();
}
