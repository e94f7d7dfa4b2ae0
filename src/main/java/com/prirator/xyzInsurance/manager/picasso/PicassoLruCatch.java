/*
 * Extends Picasso's LruCache so that each stored bitmap key is filed under the simple name of the
 * activity on top of the task when it was set, letting clearClassImg drop all images cached under
 * one activity. The int-size constructor reads the superclass's private map and maxSize by
 * reflection into local fields, and setMaxSize writes the superclass's maxSize the same way.
 */
package com.prirator.xyzInsurance.manager.picasso;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.LruCache;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>
 * 这个类是picasso框架的lrucatch的patch
 * </p>
 * <p>按当前栈顶activity记录缓存图片的key，以便按activity清除缓存的图片
 * </p>
 * 
 */
public class PicassoLruCatch extends LruCache {

	private Context context;

	private LinkedHashMap<String, Bitmap> maps = new LinkedHashMap<String, Bitmap>(
			0, 0.75f, true);

	private int maxSize = 0;

	/**
	 * key是activity的name value是图片的uri集合
	 */
	private HashMap<String, List<String>> keysByActivity = new HashMap<String, List<String>>();

	public void setMaxSize(int maxSize) {
		try {
			Field field = this.getClass().getSuperclass()
					.getDeclaredField("maxSize");
			field.setAccessible(true);
			// If the superclass field is missing or inaccessible, the exception is swallowed and
			// neither limit changes.
			field.set(this, maxSize);
			this.maxSize = maxSize;
		} catch (NoSuchFieldException e) {

		} catch (IllegalAccessException e) {

		}
	}

	public PicassoLruCatch(Context context) {
		super(context);
		this.context = context;
	}

	public PicassoLruCatch(int maxSize) {
		super(maxSize);
		init();
	}

	private void init() {
		maps = (LinkedHashMap<String, Bitmap>) getValue("map");
		maxSize = (Integer) getValue("maxSize");
	}

	private Object getValue(String field) {
		try {
			Field f = this.getClass().getSuperclass().getDeclaredField(field);
			f.setAccessible(true);
			return f.get(this);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
		return null;
	}

	@Override
	public void set(String key, Bitmap bitmap) {

		// Needs context, which only the Context constructor assigns; a short class name such as
		// ".ui.MainActivity" is cut to "MainActivity", and with no running task the key is filed
		// under the empty name.
		String clas = getTopActivityName();
		clas = clas.substring(clas.lastIndexOf(".") + 1);
		List<String> keys = keysByActivity.get(clas);
		if (keys == null) {
			keys = new ArrayList<String>();
		}
		// A key set twice under the same activity is listed once.
		if (!keys.contains(key)) {
			keys.add(key);
		}
		keysByActivity.put(clas, keys);
		super.set(key, bitmap);
	}

	/**
	 * 清除这个class里面的所有adapter image
	 * 
	 * @param clas
	 */
	public void clearClassImg(String clas) {

		List<String> keys = keysByActivity.get(clas);
		if (keys == null) {
			return;
		}

		Iterator<String> ite = keys.iterator();
		while (ite.hasNext()) {
			String key = ite.next();
			// Trailing newlines are stripped before each key goes to clearKeyUri.
			key = key.replaceAll("\\n+$", "");
			clearKeyUri(key);
		}
	}

	private String getTopActivityName() {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
		if (taskInfo != null && taskInfo.size() > 0) {
			String packAndClassName = taskInfo.get(0).topActivity
					.getShortClassName();
			return packAndClassName;
		}
		return "";
	}

}
