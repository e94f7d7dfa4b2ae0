/*
 * Loads network images into ImageViews through Picasso after making sure the disk-cache patch is
 * installed, and resolves relative image paths against a fixed root URL. getLocalCachePathByImgUrl
 * computes the same MD5-based file name that DownLoadInvocation checks, so passing the complete
 * URL handed to Picasso, before any rewriting, locates that image's cached body.
 */
package com.prirator.xyzInsurance.manager.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.xyz.sdk.utils.StringUtils;

import java.io.File;

public class PicassoProxy {

	public static final String img_picasso_official = "http://api.example";

	/**
	 * 设置view的图片
	 * 
	 * @param context
	 * @param imgUrl
	 * @param imgView
	 * @param isEnableMemoryCache
	 *            是否从memcache 里面缓存图片
	 *            （如果adapter里面存在list且图片都一样可能会导致图片延时显示异常或者重复显示，可以禁用内存缓存）
	 */
	public static void loadImgToView(Context context, String imgUrl,
			ImageView imgView, boolean isEnableMemoryCache) {

		PicassoPatchManager.onSolveSDCatch(context);

		RequestCreator req = Picasso.with(context).load(
				getCompleteUrl(imgUrl));

		if (!isEnableMemoryCache) {
			// NO_CACHE skips reading and NO_STORE skips writing the memory cache for this request.
			req.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
		}
		// RGB_565 uses 2 bytes per pixel and drops alpha.
		req.config(Bitmap.Config.RGB_565);
		req.into(imgView);

	}

	/**
	 * 设置view的图片，并且默认isEnableMemoryCache为false
	 * 
	 * @param context
	 * @param imgUrl
	 * @param imgView
	 */
	public static void loadImgToView(Context context, String imgUrl,
			ImageView imgView) {
		loadImgToView(context, imgUrl, imgView, false);
	}

	/**
	 * <p>这个方法用于根据网络图片url计算本地缓存图片并
	 * 返回图片缓存路径，前提条件是已经安装了磁盘缓存
	 * 的补丁，此方法没有做容错处理，没有确保一定有缓存 </p>
	 * @param imgUrl
	 * @return 本地缓存路径
	 */
	public static String getLocalCachePathByImgUrl(String imgUrl) {
		return new File(PicassoPatchManager.getCatchDir(),
				MD5.MD532(imgUrl.toString()) + ".1").getAbsolutePath();
	}
	
	/**
	 * 返回图片完整路径，以img_picasso_official为根url前缀
	 * @param appendImgUrl
	 * @return 完整url
	 */
	public static String getCompleteUrl(String appendImgUrl) {
		return getCompleteUrl(appendImgUrl,img_picasso_official);
	}
	
	/**
	 * 组装url，以/开头时拼接根url前缀，为空时返回根url前缀，否则原样返回
	 * @param appendImgUrl 图片url地址
	 * @param img_url 根url前缀
	 * @return 完整url
	 */
	public static String getCompleteUrl(String appendImgUrl,String img_url) {
		if (appendImgUrl == null) {
			appendImgUrl = "";
		}

		// E.g. "/a.png" becomes img_url + "/a.png"; a value not starting with "/" returns
		// unchanged unless StringUtils.isNull accepts it, in which case img_url itself is
		// returned.
		if (appendImgUrl.startsWith("/")) {
			appendImgUrl = img_url+appendImgUrl;
		}
		
		if (StringUtils.isNull(appendImgUrl)){
			appendImgUrl = img_url;
		}
		
		return appendImgUrl;
	}
	
}
