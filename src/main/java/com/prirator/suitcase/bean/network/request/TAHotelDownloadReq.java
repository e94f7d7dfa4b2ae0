/*
 * Sync download for hotel data that uses the same triphelper/download endpoint as TADownloadReq
 * and differs only by sending version as the first hotel entry's version.
 */
package com.prirator.suitcase.bean.network.request;

import com.loopj.android.http.RequestParams;

@SuppressWarnings("rawtypes")
public class TAHotelDownloadReq extends SyncBaseDownloadReq {

	private static final long serialVersionUID = 1L;
	
	@Override
	protected void buildRequestParams(RequestParams params) {
		super.buildRequestParams(params);
		params.put("tripHelperReqDto.hotelDtoList[0].version", getVersion());
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/datasync/triphelper/download";
	}

}
