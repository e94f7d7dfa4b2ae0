/*
 * Token-authenticated request to note/root that sets a note's sharing level from the public
 * helperId and root strings.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

public class SetYouJiPrivaReq extends BaseTravelRequestParams {

	// helperId:攻略ID
	public String helperId;

	// root:共享权限，2：私有，1：公开
	public String root;

	@Override
	protected void buildRequestParams(RequestParams params) {
		params.add("helperId", helperId);
		// Only "1" stays public: null, "2" or any other string sends "2".
		params.add("root", "1".equals(root) ? "1" : "2");
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/note/root";
	}

	/**
	 * 该请求是否需要token验证，有些接口不需要token验证，则在具体的请求参数类里面覆盖此方法，返回false
	 * @return true: 需要token验证, false: 不需要
	 */
	@Override
	protected boolean needToken() {
		return true;
	}

}
