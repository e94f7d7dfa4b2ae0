package com.prirator.suitcase.business.share.bean;

/**
 * 
 * 分享bean基类
 *
 */
public abstract class ShareBeanBase {
	
}
