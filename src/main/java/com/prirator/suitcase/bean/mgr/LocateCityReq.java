/*
 * Builds a reverse-geocoding request to the Google Maps geocode JSON endpoint. The caller must
 * fill latlng, while language and sensor come preset.
 */
package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

/**
     
        geocode/json	表示要返回JSON输出，另外还支持XML
		latlng	需要被反编码经纬度信息 需要特别注意:    参数先纬度（Lat）后经度（Lng） 
		language	可选 语言信息可以用来指定服务器返回的内容，因为在日本和一些其他国家某些区域会有双语标记。 
		sensor	必须 取值：是或否 是否是移动终端（智能手机、平板电脑等）GPS传感器 
 */
@RequestObject(hwUrl="http://maps.google.com", hwPath = "/maps/api/geocode/json",havePara=true, requestType = "get")
public class LocateCityReq {
	/**
	 * Starts as an empty string, so a request built before setLatlng holds no coordinates.
	 */
	private String latlng = "";
	/**
	 * Defaults to Chinese (China) results; sensor is the string "true", not a boolean.
	 */
	private String language = "zh-CN";
	private String sensor = "true";
	public String getLatlng() {
		return latlng;
	}
	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public String getSensor() {
		return sensor;
	}
	public void setSensor(String sensor) {
		this.sensor = sensor;
	}
	
	
	

}
