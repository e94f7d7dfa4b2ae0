/*
 * Receives the outcome of a share: success, failure with a message, or cancellation.
 */
package com.prirator.suitcase.business.share.proxy;

/**
 * 
 * 分享成功回调接口
 *
 */
public interface ShareSNSCallBackInterface {
	void sharedSucc();
	void sharedFail(String errorMsg);
	void shareCancel();
}
