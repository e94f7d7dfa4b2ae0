package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.business.load.bean.LoadingPicReqInfo;
import com.prirator.suitcase.business.load.bean.PicInfo;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ResponseObject;

import java.util.ArrayList;

/**
 * The start page picture: its sizes (picInfos), the page it links to and the dates it is shown
 * between.
 */
@ResponseObject
public class LoadingPicResp {
	public ArrayList<PicInfo> getPicInfos() {
		return picInfos;
	}

	public void setPicInfos(ArrayList<PicInfo> picInfos) {
		this.picInfos = picInfos;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getValstarttime() {
		return valstarttime;
	}

	public void setValstarttime(String valstarttime) {
		this.valstarttime = valstarttime;
	}

	public String getValendtime() {
		return valendtime;
	}

	public void setValendtime(String valendtime) {
		this.valendtime = valendtime;
	}

	/**
	 * Whether today lies inside the picture's validity window.
	 */
	public boolean isValidate() {
		return LoadingPicReqInfo.todayIsValidate(valstarttime, valendtime);
	}

	@FieldProp(type = "list")
	private ArrayList<PicInfo> picInfos;

	@FieldProp
	private String link;

	@FieldProp
	private String valstarttime;

	@FieldProp
	private String valendtime;
}
