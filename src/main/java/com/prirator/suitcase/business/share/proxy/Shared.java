/*
 * Single entry point that every platform proxy implements to share a content bean.
 */
package com.prirator.suitcase.business.share.proxy;

import com.prirator.suitcase.business.share.bean.ShareBeanBase;

/**
 * 
 * 分享接口
 *
 */
public interface Shared {
	void share(ShareBeanBase shareBeanBase);
}
