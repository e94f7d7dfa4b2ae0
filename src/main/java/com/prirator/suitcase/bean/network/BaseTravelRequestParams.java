/*
 * Base for request parameter classes: getParams creates a new RequestParams, lets the subclass
 * fill it, always adds the signing fields uid, ts and sig, and adds token, v and userId only when
 * needToken returns true and a user is logged in. These later steps use put, which replaces a key,
 * so they overwrite any subclass value under the same name.
 */
package com.prirator.suitcase.bean.network;

import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.common.http.BaseRequestParams;
import com.prirator.suitcase.common.util.AppPlatCodeUtil;
import com.prirator.suitcase.common.util.Config;
import com.prirator.suitcase.common.util.DeviceUtil;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;

public abstract class BaseTravelRequestParams extends BaseRequestParams implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public final RequestParams getParams() {
		RequestParams params = new RequestParams();
		buildRequestParams(params);
		encodeRequestParams(params);
		if (needToken()) {
			this.addToken(params);
		}
		return params;
	}

	/**
	 * 构建需要传给Server的参数，如果有需要加密的局部数据，可以单独在此方法中处理。 <br>
	 * <b>如果要加密，对参数key重新赋值使用params.put(key, newValue)方法</b>
	 * @param params 待请求的参数
	 */
	protected abstract void buildRequestParams(RequestParams params);

	/**
	 * 该请求是否需要token验证，有些接口不需要token验证，则在具体的请求参数类里面覆盖此方法，返回false
	 * @return true: 需要token验证, false: 不需要
	 */
	protected abstract boolean needToken();

	/**
	 * 添加签名参数（uid、时间戳ts、签名sig）
	 * @param params 待请求的参数
	 */
	private void encodeRequestParams(RequestParams params) {
		// Read once, so ts and the signed string carry the same millisecond value; sig is
		// Config.toMd5 of the uid, the fixed signing string and this time, joined by ':::'.
		long time = System.currentTimeMillis();
		params.put("uid", "YOUR_APP_UID");
		params.put("ts", String.valueOf(time));
		StringBuffer str = new StringBuffer("YOUR_APP_UID");
		str.append(":::");
		str.append("YOUR_SIGN_SECRET");
		str.append(":::");
		str.append(time);
		params.put("sig", Config.toMd5(str.toString()));
	}

	/**
	 * 添加token到参数
	 * @param params 待请求的参数
	 */
	protected void addToken(RequestParams params) {
		// Without a current user nothing is added, so a request whose needToken is true still goes
		// out with only the signing fields.
		if (MyApplication.getInstance().getCurrUser() == null) {
			return;
		}
		params.put("token", SharedPreferenceUtil.getString("token", ""));
		params.put("v", AppPlatCodeUtil.getVersion(MyApplication.getInstance()));
		params.put("userId", MyApplication.getInstance().getCurrUser().getUserId());
	}

	/**
	 * 获取设备唯一标识
	 */
	public String getDeviceNo() {
		return DeviceUtil.deviceCode(MyApplication.getInstance());
	}
}
