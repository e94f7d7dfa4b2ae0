/*
 * Sync count request that sends the lock identity plus six module versions split out of one
 * comma-separated version string.
 */
package com.prirator.suitcase.bean.network.request;

import com.loopj.android.http.RequestParams;

@SuppressWarnings("rawtypes")
public class TACountReq extends SyncBaseCountReq {

	private static final long serialVersionUID = 1L;
	
	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("userLock.userId", getUserId());
		params.put("userLock.deviceNo", getDeviceNo());
		params.put("userLock.token", getToken());
		
		// version 为逗号分隔的各模块版本号
		String[] versions = getVersion().split(",");
		// The string needs at least six parts: "3,0,2,1,0,4" sends 3 here and 0, 2, 1, 0, 4 to the
		// list entries below. Fewer parts throw ArrayIndexOutOfBoundsException, and a null version
		// throws NullPointerException.
		params.put("tripHelperReqDto.version", versions[0]);
		params.put("tripHelperReqDto.weatherDtoList[0].version", versions[1]);
		params.put("tripHelperReqDto.viewSpotDtoList[0].version", versions[2]);
		params.put("tripHelperReqDto.hotelDtoList[0].version", versions[3]);
		params.put("tripHelperReqDto.remindDtoList[0].version", versions[4]);
		params.put("tripHelperReqDto.noteDtoList[0].version", versions[5]);
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/datasync/triphelper/count";
	}

}
