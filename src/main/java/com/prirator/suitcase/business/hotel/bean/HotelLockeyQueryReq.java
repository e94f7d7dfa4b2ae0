/*
 * Request bean carrying a location key and a version for a hotel area query. The class annotation
 * holds the request path and flags, and the two ints are plain getter/setter pairs.
 */
package com.prirator.suitcase.business.hotel.bean;

import com.prirator.suitcase.common.annotation.RequestObject;

@RequestObject(hwUrl = "http://api.travel.example", hwPath = "/hotel/area/query", hasSuffix = true, havePara = true)
public class HotelLockeyQueryReq {
    /**
     * 城市编号
     */
    private int locKey;
    /**
     * Starts at -1 and keeps that value unless a caller sets one.
     */
    private int version = -1;
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public int getLocKey() {
		return locKey;
	}
	public void setLocKey(int locKey) {
		this.locKey = locKey;
	}
}
