/*
 * Token-free request that sets a note's sharing level, sending serverId as helperId and sharePower
 * as root.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

@SuppressWarnings("rawtypes")
public class GallerySharePowerReq extends BaseTravelRequestParams {

	long serverId;
	// sharePower 共享权限 2私有, 1公开
	int sharePower;

	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public int getSharePower() {
		return sharePower;
	}

	public void setSharePower(int sharePower) {
		this.sharePower = sharePower;
	}

	@Override
	protected void buildRequestParams(RequestParams params) {
		// sharePower is not checked, so any int, including the default 0, is sent as root, whereas
		// SetYouJiPrivaReq maps everything except "1" to "2".
		params.put("helperId", serverId);
		params.put("root", sharePower);
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/note/root";
	}

	@Override
	protected boolean needToken() {
		return false;
	}

}
