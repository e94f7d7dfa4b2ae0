/*
 * Base for response objects that keep a display message; setMsg expects a JSON object and stores
 * the first value its iteration yields, e.g. {"info":"done"} stores "done".
 */
package com.prirator.suitcase.bean.network;

import com.alibaba.fastjson.JSONObject;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.common.http.BaseResult;

import java.io.Serializable;
import java.util.Iterator;

public abstract class BaseTravelResult extends BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msg = "";

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		try {
			JSONObject obj_json = JSONObject.parseObject(msg);
			Iterator<Object> iterator = obj_json.values().iterator();
			// 没有任何值时按网络错误处理
			if (!iterator.hasNext()) {
				throw new Exception();
			}
			this.msg = String.valueOf(iterator.next());
		}
		catch (Exception e) {
			// Input that fails to parse, or an object with no values, ends here and stores the
			// localized network_error string instead.
			this.msg = MyApplication.getInstance().getString(R.string.network_error);
		}
	}
}
