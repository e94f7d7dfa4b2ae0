package com.prirator.suitcase.bean.network;

import com.loopj.android.http.RequestParams;

/**
 * Base of the paged list requests: carries the page number and page size that
 * BaseNetPageAdapter sets before each page is asked for.
 */
public abstract class BaseListRequestParams extends BaseTravelRequestParams {

	private static final long serialVersionUID = 1L;

	// 页码
	private String pageNo;

	// 每页条数
	private String pageSize;

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Puts pageNo and pageSize; subclasses add their own parameters after calling this.
	 */
	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
	}
}
