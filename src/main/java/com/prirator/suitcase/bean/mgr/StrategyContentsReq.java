/*
 * Paged content query by area and column. Every value here, including pageSize and pageNo, travels
 * as a string, so a caller passes "20" and "2" rather than ints.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwUrl="http://api.travelhub.example",hwPath="/trip/contents/get",havePara=true,hasSuffix= true)
public class StrategyContentsReq {

	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getColumnId() {
		return columnId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	/**
	 * Kept as a String, so this class checks no range and accepts empty or non-numeric text.
	 */
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getPageNo() {
		return pageNo;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	// 地区id
	private String areaId;
	// 栏目id
	private String columnId;
	// 每页条数
	private String pageSize;
	// 页码
	private String pageNo;
}
