/*
 * Draws a coloured strip the height of the system status bar above an activity's content, and
 * switches the status-bar icons to dark on MIUI and Flyme through reflection. A single shared
 * instance caches the status bar height, which is looked up from internal dimension resources. On
 * KitKat and later the translucent flags are set first. Then replaceStatusBarHeight wraps the
 * decor view's first child under a view with a known id. The colour and visibility setters find
 * that view by id and do nothing until it exists. MIUI is detected from keys in build.prop, and
 * Flyme by probing for a Build method.
 */
package com.prirator.xyzInsurance.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * statusBar的管理类(所有方法一定要在setContentView之后再使用)
 * 
 */
public class StatusBarManager {

	/**
	 * Created eagerly, so the cached statusHeight is shared by every caller for the life of the
	 * process.
	 */
	private static StatusBarManager manager = new StatusBarManager();

	private StatusBarManager() {
	}

	public synchronized static StatusBarManager getInstences() {
		return manager;
	}

	/**
	 * 设置全屏的window所设置的statusBar(透明状态栏和导航栏)
	 * 
	 * @param window
	 */
	public void toChangeStatusBarColor(Window window) {
		// Below KitKat nothing is changed and the window keeps its normal status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	/**
	 * 设置非全屏的activty所设置的statusBar(透明状态栏,并在顶部放入指定颜色的statusBar)
	 * 
	 * @param activity
	 * @param colorId
	 */
	public void toChangeStatusBarColor(Activity activity,int colorId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = activity.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// colorId is a colour resource id, resolved to an ARGB int here before it reaches the
			// strip.
			replaceStatusBarHeight(activity, activity.getWindow(),
					activity.getResources().getColor(colorId));
		}
	}

	// 动态设置statusBar的高度
	public void replaceStatusBarHeight(Context context, Window window,
			int statusColor) {
		int statusHeight = getStatusHeight(context);
		ViewGroup contentView = (ViewGroup) window.getDecorView();
		View view = contentView.findViewById(R.id.status_bar_top_view);
		// A strip with this id means the decor view was already wrapped, so a repeated call only
		// recolours it instead of nesting another layout.
		if (view != null) {
			// 已经设置过了
			view.setBackgroundColor(statusColor);
			return;
		}

		// The content must be detached from the decor view before it goes into the new
		// LinearLayout, because adding a view that still has a parent throws; any children after
		// index 0 are dropped.
		View mConentView = contentView.getChildAt(0); // 得到计划添加到新view中的view
		contentView.removeAllViews();
		LinearLayout inerLayout = new LinearLayout(context);
		inerLayout.setOrientation(LinearLayout.VERTICAL);
		View statusView = new View(context);
		statusView.setId(R.id.status_bar_top_view);
		statusView.setBackgroundColor(statusColor);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Math.max(statusHeight, 0));
		inerLayout.addView(statusView, lp);
		inerLayout.addView(mConentView);

		contentView.addView(inerLayout);
	}

	/**
	 * 设置statusBar的是否可视功能
	 * 
	 * @param activity
	 * @param visiable
	 */
	public void setStatusBarViewVisible(Activity activity, int visiable) {
		// Finds the strip only after replaceStatusBarHeight has inserted it; otherwise this call
		// does nothing.
		View statusView = activity.findViewById(R.id.status_bar_top_view);
		if (statusView != null) {
			statusView.setVisibility(visiable);
		}
	}

	/**
	 * 动态设置statusBar的颜色
	 * 
	 * @param activity
	 * @param statusColor
	 */
	public void setStatusBarColor(Activity activity, int statusColor) {
		View view = activity.findViewById(R.id.status_bar_top_view);
		if (view != null) {
			view.setBackgroundColor(statusColor);
		}
	}

	/**
	 * 动态设置statusBar的颜色
	 * 
	 * @param dialogView
	 * @param statusColor
	 */
	public void setStatusBarColor(View dialogView, int statusColor) {
		View view = dialogView.findViewById(R.id.status_bar_top_view);
		if (view != null) {
			view.setBackgroundColor(statusColor);
		}
	}

	/**
	 * 动态设置statusBar的颜色
	 * 
	 * @param dialog
	 * @param statusColor
	 */
	public void setStatusBarColor(Dialog dialog, int statusColor) {
		View view = dialog.findViewById(R.id.status_bar_top_view);
		if (view != null) {
			view.setBackgroundColor(statusColor);
		}
	}

	/**
	 * -1 marks "not looked up yet". A failed lookup leaves it at -1, so the lookup is tried again
	 * on the next call.
	 */
	private int statusHeight = -1;

	/**
	 * 获取手机statusBar的高度
	 * 
	 * @param context
	 * @return
	 */
	public int getStatusHeight(Context context) {
		if (statusHeight != -1) {
			return statusHeight;
		}
		try {
			// The internal R$dimen class holds the resource id as a static int field; the instance
			// only serves as the target for Field.get.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimenInstance = dimenClass.newInstance();
			int dimenId = Integer
					.parseInt(dimenClass.getField("status_bar_height")
							.get(dimenInstance).toString());
			statusHeight = context.getResources().getDimensionPixelSize(dimenId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	/**
	 * 设置statusBar的字体颜色(手机需要正确识别，魅族或小米手机才设置自定义的statusBar功能)
	 * 
	 * @param dark
	 * @param activity
	 */
	public void setStatusBarDarkMode(boolean dark, Activity activity) {
		// MIUI is checked first, so Flyme handling runs only when the MIUI keys are absent. On
		// other systems the call does nothing.
		if (MIUIUtils.isMIUI()) {
			setMIStatusBarDarkMode(dark, activity.getWindow());
		} else if (FlymeUtils.isFlyme()) {
			setMEIZUStatusBarDarkMode(dark,activity.getWindow());
		}
	}

	/**
	 * 设置statusBar的字体颜色(手机需要正确识别，魅族或小米手机才设置自定义的statusBar功能)
	 * 
	 * @param dark
	 * @param window
	 */
	public void setStatusBarDarkMode(boolean dark, Window window) {
		if (MIUIUtils.isMIUI()) {
			setMIStatusBarDarkMode(dark, window);
		} else if (FlymeUtils.isFlyme()) {
			setMEIZUStatusBarDarkMode(dark,window);
		}
	}

	//当前是否能够设置statusBar
	private boolean isOpen;
	
	/**
	 * Returns false while isOpen holds its default of false. Otherwise it returns true only on
	 * MIUI or Flyme.
	 */
	public boolean canSetStatusBarDarkMode() {
		if(!isOpen){
			return false;
		}
		if (MIUIUtils.isMIUI() || FlymeUtils.isFlyme()) {
            return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否能够设置statusbar(4.4以上)
	 * @return
	 */
	public boolean canSetStatusBar(){
		if(!isOpen){
			return false;
		}
        // Needs both vendor dark-mode support and KitKat or later.
        if ((canSetStatusBarDarkMode()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return false;
        }
	}
	
	public void initStatusBarWhiteFontBlack(Activity activity){
		if (StatusBarManager.getInstences().canSetStatusBarDarkMode()) {
        	// Applies the public_title colour strip, then dark icons, and only when dark mode can
        	// be set.
        	StatusBarManager.getInstences().toChangeStatusBarColor(activity,R.color.public_title);
			StatusBarManager.getInstences().setStatusBarDarkMode(true,activity);
			
		}
	}
	
	public void initStatusBarWhiteFontBlack(Window window){
		if (StatusBarManager.getInstences().canSetStatusBarDarkMode()) {
        	// The Window overload only makes the bars translucent and adds no colour strip, since
        	// it has no activity whose content it could wrap.
        	StatusBarManager.getInstences().toChangeStatusBarColor(window);
			StatusBarManager.getInstences().setStatusBarDarkMode(true,window);
		}
		
	}
	
	
	// 设置小米statusBar的字体颜色
	private void setMIStatusBarDarkMode(boolean dark, Window window) {
		Class<? extends Window> clazz = window.getClass();
		try {
			int darkModeFlag = 0;
			// Reads the dark-mode bit from MIUI's own LayoutParams class. On other systems forName
			// throws and the exception is only printed.
			Class<?> layoutParams = Class
					.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams
					.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			darkModeFlag = field.getInt(layoutParams);
			Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class,
					int.class);
			// setExtraFlags takes a value and a mask: passing the bit as the value sets it, and 0
			// clears it; the mask limits the change to that single bit.
			setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Detects MIUI when any of three MIUI keys appears in build.prop. If the file can't be read,
	 * the check returns false.
	 */
	private static class MIUIUtils {
		private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
		private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
		private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

		/**
		 * check whether is MIUI system.
		 * 
		 * @return true if is MIUI system. false otherwise.
		 */
		public static boolean isMIUI() {
			try {
				final BuildProperties prop = BuildProperties.newInstance();
				return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
						|| prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
						|| prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
			} catch (final IOException e) {
				return false;
			}
		}
	}

	private static class FlymeUtils {
		/**
		 * check whether is Flyme os.
		 * 
		 * @return true if flyme os. false otherwise.
		 */
		public static boolean isFlyme() {
			try {
				// getMethod throws rather than returning null when the method is absent. So this
				// is true exactly when Build declares hasSmartBar, and false through the catch
				// otherwise.
				return Build.class.getMethod("hasSmartBar") != null;
			} catch (final Exception e) {
				return false;
			}
		}
	}

	private static boolean setMEIZUStatusBarDarkMode(boolean dark, Window window) {
		boolean result = false;
		if (window != null) {
			try {
				// Edits the window's current attributes and writes them back with setAttributes;
				// changing the field alone does not update the window.
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				// Only one bit of meizuFlags changes. For example, value 0101 with bit 0010
				// becomes 0111 when dark and stays 0101 when clearing.
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				window.setAttributes(lp);
				// Reached only if every reflective step succeeded. Any failure is logged and
				// returns false.
				result = true;
			} catch (Exception e) {
				Log.e("MeiZu", "setStatusBarDarkIcon: failed");
			}
		}
		return result;
	}

	/**
	 * Reads the system build.prop under Environment.getRootDirectory() into a Properties object.
	 * Each newInstance rereads the file, so every isMIUI call does file I/O.
	 */
	public static class BuildProperties {

		private final Properties properties;

		private BuildProperties() throws IOException {
			properties = new Properties();
			FileInputStream in = new FileInputStream(new File(
					Environment.getRootDirectory(), "build.prop"));
			try {
				properties.load(in);
			} finally {
				// The stream is closed even when load throws, and the IOException still propagates
				// to newInstance's caller.
				in.close();
			}
		}

		public String getProperty(String name, String defaultValue) {
			return properties.getProperty(name, defaultValue);
		}

		public static BuildProperties newInstance() throws IOException {
			return new BuildProperties();
		}
	}

}
