/*
 * Carries the rate history answer as a result code and a list of history items; validate treats
 * only result 0 as success, so any other code fails whatever the list holds.
 */
package com.prirator.suitcase.bean.exrate;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.business.exrate.bean.ExrateHistoryItem;

import java.util.List;

/**
 * Answer to the rate history request: one history per requested currency code.
 */
public class ExrateHistoryResp extends BaseTravelResult {

	private static final long serialVersionUID = 1L;

	private int result;

	private List<ExrateHistoryItem> response;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<ExrateHistoryItem> getResponse() {
		return response;
	}

	public void setResponse(List<ExrateHistoryItem> response) {
		this.response = response;
	}

	@Override
	public boolean validate() {
		return result == 0;
	}
}
