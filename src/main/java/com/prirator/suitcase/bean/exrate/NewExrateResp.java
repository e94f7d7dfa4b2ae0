package com.prirator.suitcase.bean.exrate;

import com.prirator.suitcase.bean.network.BaseTravelResult;

/**
 * Answer to the current rates request: the rate of every currency in response.
 */
public class NewExrateResp extends BaseTravelResult {

	private static final long serialVersionUID = 1L;

	private int result;

	private ExrateResp response;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public ExrateResp getResponse() {
		return response;
	}

	public void setResponse(ExrateResp response) {
		this.response = response;
	}

	@Override
	public boolean validate() {
		return result == 0;
	}
}
