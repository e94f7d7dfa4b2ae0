/*
 * Shares a ShareContentBean to WeChat Moments through ShareSDK. The constructor initialises the
 * SDK and stores the context, the callback and a mode number. share builds a parameter map whose
 * fields depend on that mode and hands it, with the platform, to ShareCore. getTheUrl uses the
 * same mode to choose which link prefix to look for. The listener reports success and error back
 * to the callback.
 */
package com.prirator.suitcase.business.share.proxy;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.prirator.suitcase.business.share.bean.ShareBeanBase;
import com.prirator.suitcase.business.share.bean.ShareContentBean;
import com.prirator.suitcase.business.share.sharesdk.ShareCore;

import java.util.HashMap;

public class PengYouShareProxy implements Shared{
	private ShareSNSCallBackInterface sharedCallBack;
	private Context context;
	
	/**
	 * Mode set at construction: 0, HOWSHAREIS_WEBPAGE (1) or HOWSHAREIS_TXT (2). Any other value
	 * leaves the map holding only the title.
	 */
	private int howshare = 0;
	public static final int HOWSHAREIS_TXT = 2;
	public static final int HOWSHAREIS_WEBPAGE = 1;
	
	
	public PengYouShareProxy(Context context,ShareSNSCallBackInterface sharedCallBack,int howshare) {
		ShareSDK.initSDK(context); 
		this.context = context;
		this.sharedCallBack = sharedCallBack;
		this.howshare = howshare;
	}
	
	@Override
	public void share(ShareBeanBase shareBeanBase){
		// The cast needs a ShareContentBean; any other ShareBeanBase subclass throws
		// ClassCastException here.
		ShareContentBean shareContentBean = (ShareContentBean) shareBeanBase;
		Platform weixincircle = ShareSDK.getPlatform(context,
				WechatMoments.NAME);
		weixincircle.getName();
		weixincircle
				.setPlatformActionListener(new PlatformActionListener() {
					public void onError(Platform platform, int action,
							Throwable throwable) {
						PengYouShareProxy.this.sharedCallBack.sharedFail("");
					}

					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						System.out.println("WEIXINPENGYOU_onComplete");
						PengYouShareProxy.this.sharedCallBack.sharedSucc();
					}

					// Cancellation is not passed on to the callback.
					public void onCancel(Platform platform, int action) {
					}
				});
		// 设置分享参数
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("title", shareContentBean.getTitle());
		String sharefileson = "";
		
		
		
		switch (this.howshare) {
		// Mode 0 replaces the title with the share text. It adds image, URL and shareType 4 only
		// when an image is present.
		case 0:
			map.put("title", shareContentBean.getText());

			// Concatenating with an empty string turns a null URI into the text null, which is why
			// that word is checked along with the empty string.
			sharefileson = shareContentBean.getImageUri() + "";
			if (!sharefileson.equalsIgnoreCase("")
					&& !sharefileson.equalsIgnoreCase("null")) {
				map.put("imagePath", sharefileson);

				map.put("url", getTheUrl(shareContentBean.getText()));

				// 将分享类型修正一下
				map.put("shareType", 4);
			}

			break;
		// Works like mode 0, but the title stays the bean's title and getTheUrl looks for the
		// suitcase prefix.
		case HOWSHAREIS_WEBPAGE:
			sharefileson = shareContentBean.getImageUri() + "";
			if (!sharefileson.equalsIgnoreCase("")
					&& !sharefileson.equalsIgnoreCase("null")) {
				map.put("imagePath", sharefileson);

				map.put("url", getTheUrl(shareContentBean.getText()));
				// 将分享类型修正一下
				map.put("shareType", 4);
			}
			
			break;
		// Without an image, this mode keeps the bean's title and sends no URL.
		case HOWSHAREIS_TXT:
			sharefileson = shareContentBean.getImageUri()+"";
			if(!sharefileson.equalsIgnoreCase("")&&!sharefileson.equalsIgnoreCase("null")){
				map.put("imagePath", sharefileson);

				map.put("url",getTheUrl(shareContentBean.getText()));
				
				String tempText = shareContentBean.getText();
				// For text starting with the fixed prefix, the title keeps everything from the
				// marker on. indexOf finds the marker at 3, so the first three characters are
				// dropped.
				if (tempText.startsWith("晒晒我这趟")) {
					map.put("title", tempText.substring(tempText.indexOf("这趟")));
				} else {
					map.put("title", tempText);
				}
				map.put("shareType", 4);//将分享类型修正一下
			}
			break;

		default:
			break;
		}

		
		
		

		// A new ShareCore is made per call, and the map is sent even when no image branch added
		// anything.
		ShareCore shareCore = new ShareCore();
		shareCore.share(weixincircle, map);
	}
	
	// 从分享内容中提取有用的url
	public String getTheUrl(String text) {
		String theUrl = null;
		switch (howshare) {
		case 0:
		case HOWSHAREIS_TXT:
			String filterString = "http://m.travelshare.example/special/";
			int indexOf = text.indexOf(filterString);
			if (indexOf<=0) {
				indexOf = text.indexOf("http://");
			}
			theUrl = indexOf >= 0 ? text.substring(indexOf) : null;
			break;
		case HOWSHAREIS_WEBPAGE:
			filterString = "http://m.travelshare.example/suitcase/";
			indexOf = text.indexOf(filterString);
			if (indexOf<=0) {
				indexOf = text.indexOf("http://");
			}
			theUrl = indexOf >= 0 ? text.substring(indexOf) : null;
			break;
		default:
			break;
		}
		
	
		return theUrl;
	}
}
