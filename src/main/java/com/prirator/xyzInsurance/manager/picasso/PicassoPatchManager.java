/*
 * Patches the shared Picasso instance through reflection on its private fields, keeping the
 * settings in static state. onSolveSDCatch installs an HttpResponseCache in the cache directory
 * and wraps the network handler's Downloader with DownLoadInvocation, which serves files from that
 * same directory; replaceMemoryCatch swaps Picasso's memory cache for a PicassoLruCatch.
 * setCatchDir and setMaxSize take effect only if called before the first onSolveSDCatch, since it
 * runs once.
 */
package com.prirator.xyzInsurance.manager.picasso;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Build;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个类用来扩展picasso的功能 <br/>
 * <p>
 * 1。用来替代picasso的memory cache机制 </p>
 */
public class PicassoPatchManager {

	private static PicassoLruCatch lrucatch;
	
	public static File getCatchDir() {
		return DIR;
	}

	public static void setCatchDir(File catchDir) {
		PicassoPatchManager.DIR = catchDir;
	}

	public static void setMaxSize(long maxSize) {
		PicassoPatchManager.MAX_SIZE = maxSize;
	}

	private static File DIR;

	/**
	 * 1024 * 1024 * 1024 = 1,073,741,824 bytes, still within int range before widening to long.
	 */
	private static long MAX_SIZE = 1024 * 1024 * 1024;

	private static boolean hasSolveSDCatch = false;

	/**
	 * A directory from setCatchDir must exist or be creatable, else a RuntimeException escapes to
	 * onSolveSDCatch's caller; otherwise picasso_catch under the external cache dir is used,
	 * falling back to the internal cache dir.
	 */
	private static void mkdirs(Context context) {
		if (DIR != null) {
			if (!DIR.exists()) {
				if (!DIR.mkdirs()) {
					throw new RuntimeException("设置的缓存路径，无法创建");
				}
			}
			return;
		}
		DIR = new File(context.getExternalCacheDir(), "picasso_catch");
		if (!DIR.exists()) {
			if (!DIR.mkdirs()) {
				// 设置默认路径
				DIR = new File(context.getCacheDir(), "picasso_catch");
				if (!DIR.exists()) {
					DIR.mkdirs();
				}
			}
		}
	}

	/**
	 * 代理实现picasso的持久化缓存
	 */
	public static void onSolveSDCatch(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return;
		}
		if (hasSolveSDCatch)
			return;
		// The flag is set before the work, so a later failure is not retried.
		hasSolveSDCatch = true;
		Picasso p = Picasso.with(context);

		mkdirs(context);
		// Every failure inside is swallowed, leaving earlier steps in place.
		try {
			HttpResponseCache.install(DIR, MAX_SIZE);

			Field field = p.getClass().getDeclaredField("requestHandlers");
			field.setAccessible(true);
			List<RequestHandler> handlers = (List<RequestHandler>) field
					.get(p);

			// Handlers are copied in their original order into a fresh list, which replaces
			// Picasso's.
			List<RequestHandler> replaceHandler = new ArrayList<RequestHandler>();
			for (RequestHandler handler : handlers) {
				if (handler.getClass().getName()
						.contains("NetworkRequestHandler")) {
					Field downloaderField = handler.getClass()
							.getDeclaredField("downloader");
					downloaderField.setAccessible(true);

					Downloader origin = (Downloader) downloaderField
							.get(handler);

					downloaderField.set(handler, (new DownLoadInvocation(origin,
							context)).create());
				}
				replaceHandler.add(handler);
			}
			field.set(p, replaceHandler);

		} catch (Exception e) {

		}
	}

	public static PicassoLruCatch getLrucatch() {
		return lrucatch;
	}

	@SuppressWarnings("unchecked")
	public static <T extends PicassoLruCatch> void replaceMemoryCatch(
			Context context, T t) {
		Picasso p = Picasso.with(context);
		try {
			// Picasso, its stats and its dispatcher each hold a cache reference, and all three are
			// pointed at t; a missing field stops the chain silently, yet lrucatch is still set to
			// t.
			Field field = p.getClass().getDeclaredField("cache");
			field.setAccessible(true);
			field.set(p, t);

			field = p.getClass().getDeclaredField("stats");
			field.setAccessible(true);
			Object stats = field.get(p);

			field = stats.getClass().getDeclaredField("cache");

			field.setAccessible(true);

			field.set(stats, t);

			field = p.getClass().getDeclaredField("dispatcher");
			field.setAccessible(true);
			Object dispatcher = field.get(p);

			field = dispatcher.getClass().getDeclaredField("cache");
			field.setAccessible(true);
			field.set(dispatcher, t);

		} catch (NoSuchFieldException e) {

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		lrucatch = t;
	}

	/**
	 * 替换默认的内存缓存机制 <br/>
	 * 使用这个，我们可以替换我们的缓存机制
	 * 
	 * @param context
	 */
	public static <T extends LruCache> void replaceMemoryCatch(Context context) {
		lrucatch = new PicassoLruCatch(context);
		replaceMemoryCatch(context, lrucatch);
	}

}
