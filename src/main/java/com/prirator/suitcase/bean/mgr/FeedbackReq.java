package com.prirator.suitcase.bean.mgr;

import com.prirator.suitcase.common.annotation.RequestObject;

/**
 * Submits the user's feedback (意见反馈) with the device and product it comes from. The values are
 * sent as query parameters, which HttpHandler URL-encodes.
 */
@RequestObject(hwPath = "/base/fsuit/feedback.do", havePara = true, requestType = "get")
public class FeedbackReq {
	// 设备标识
	private String userPkId;
	// 产品名称
	private String productName;
	// 平台名称
	private String platformName;
	// 产品版本
	private String productVersion;
	// 渠道
	private String productChannel;
	// 提交类型
	private String submitType;
	// 提交内容
	private String submitInfo;

	public void setUserPkId(String userPkId) {
		this.userPkId = userPkId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public void setProductChannel(String productChannel) {
		this.productChannel = productChannel;
	}

	public void setSubmitType(String submitType) {
		this.submitType = submitType;
	}

	public void setSubmitInfo(String submitInfo) {
		this.submitInfo = submitInfo;
	}
}
