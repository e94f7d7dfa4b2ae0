/*
 * Application subclass that prepares process-wide state before any screen runs. MultiDex is
 * installed in attachBaseContext, and onCreate then publishes the static instance and starts the
 * SDKs, storage directory, cache tag, crash handler, image loader and hot-fix manager in a fixed
 * order. It also keeps the signed-in user, which it loads lazily from the local database by the
 * userId stored in SharedPreferences.
 */
package com.prirator.suitcase.business;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.frontia.FrontiaApplication;
import com.prirator.baseandroid.BaseApp;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.common.hotfix.HotFixManager;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.xyzInsurance.manager.picasso.PicassoPatchManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xyz.sdk.XYZSDKManager;
import com.xyz.sdk.http.manager.HttpRequestManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Android全局变量
 */
public class MyApplication extends FrontiaApplication {
	/**
	 * Null until onCreate runs, so getInstance must not be used before then.
	 */
	private static MyApplication sysApplication;
	private UserInfo user;
	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex is installed here, before onCreate, so classes kept in secondary dex files can
		// load during startup.
		super.attachBaseContext(base);
		// 添加对分包支持
		MultiDex.install(this);
	}

	/**
	 * 获取全局实例
	 */
	public static MyApplication getInstance() {
		return sysApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the other initialisers, so any of them that calls getInstance gets this
		// object.
		sysApplication = this;
        BaseApp.init(this);

		XYZSDKManager.init(this);
		HttpRequestManager.setHttpManager(null);

		// 获得目录
		String suitcaseDir = Constant.Path.SUITCASE_ABSOLUTE_PATH;
		File pathFile = new File(suitcaseDir);
		// 判读该目录是否存在, 如果不存在则创建
		if (!pathFile.exists()) {
			// mkdir creates only the last path element, so the parent directories must already
			// exist.
			pathFile.mkdir();
		}
		
		// The tag is written only when missing, so a stored value survives restarts.
		if(!CacheUtils.getInstance().isExsit("cf_tag")) {
			CacheUtils.getInstance().addData("cf_tag", "c_tag");
		}
		
		CrashHandler.getInstance().init(this.getApplicationContext());
		
		initImageLoader(this.getApplicationContext());
		// Picasso's picture cache folder (PicassoProxy's cached covers) and its download hook
		PicassoPatchManager.onSolveSDCatch(this);
		//HotFiex SDK初始化
		HotFixManager.getInstence().init(this.getApplicationContext());
	}
	
	
	public static void initImageLoader(Context context) {

		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). LIFO loads the most recently
		// requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 不缓存多种尺寸
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();

		ImageLoader.getInstance().init(config);

	}

	/**
	 * 内存清理
	 */
	@Override
	public void onLowMemory() {
		// Frees the image loader's memory cache and keeps its disk cache.
		ImageLoader.getInstance().clearMemoryCache();
		super.onLowMemory();
	}

	public UserInfo getCurrUser() {
		// The lookup is cached only when a row is found. While user stays null, each call runs the
		// query again.
		if(user==null && SharedPreferenceUtil.containsKey("userId")) {//从SharedPreference获取userId查询UserInfo
			ArrayList<Module> users = DBDataImpl.getInstance().select("TB_UserInfo","userId='"+SharedPreferenceUtil.getString("userId","")+"'",null,UserInfo.class);
			if(users!=null&&users.size()>0){
				user = (UserInfo) users.get(0);
			}
		}
		return user;
	}

	public void setCurrUser(UserInfo user) {
		// Passing null clears the cache, so the next getCurrUser reloads from the database.
		this.user = user;
	}
}
