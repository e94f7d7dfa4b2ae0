/*
 * Result type whose getUrl always returns an empty string and whose validate always returns false.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelResult;

/**
 * 热更新业务的返回结果
 *
 */
public class HotFixResult extends BaseTravelResult {

    public String getUrl(){
        return "";
    }

	@Override
	public boolean validate() {
		return false;
	}

}
