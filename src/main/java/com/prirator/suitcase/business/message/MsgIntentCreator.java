/*
 * Turns a system message into an Intent that opens the page for that message, or into null when
 * its type has no page. The integer message type is turned into a decimal string and matched
 * against the type constants. Types 1 to 4 go through a subtype check: subtypes 1 and 2 resolve to
 * the comment page, and other subtypes look up the static table. Insurance messages go to their
 * own lookup. setIntentData then copies the message's link id and type into the Intent as extras.
 */
package com.prirator.suitcase.business.message;

import android.content.Context;
import android.content.Intent;

import com.prirator.suitcase.business.mainpage.activity.FindCommentActivity;
import com.prirator.suitcase.business.message.bean.MsgSystemMessageBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息页面跳转共用类
 */
public class MsgIntentCreator {
	/**
	 * Compared with Integer.toString of the message's int type, so each code must be the plain
	 * decimal form with no leading zeros.
	 */
	public static String MSG_TYPE_YOUJI = "1"; // 游记
	public static String MSG_TYPE_NOTE = "2"; // 游记笔记
	public static String MSG_TYPE_VIEW_SPOT = "3"; // 系统景点
	public static String MSG_TYPE_HOTEL = "4"; // 住宿信息
	public static String MSG_TYPE_INSURANCE = "5"; // 保险

	/**
	 * Used only as a table key, never matched against a type, because "001" cannot come from
	 * Integer.toString.
	 */
	public static String MSG_COMMENT = "001"; // 评论消息 系统消息用

	private Context context;
	private MsgSystemMessageBean message;

	/**
	 * The five type keys hold null and only the comment key holds a class, so a lookup by type
	 * alone always yields null.
	 */
	@SuppressWarnings("rawtypes")
    private static Map<String, Class> msgToActivity = new HashMap<String, Class>();

	static {
		msgToActivity.put(MSG_TYPE_YOUJI, null);
		msgToActivity.put(MSG_TYPE_NOTE, null);
		msgToActivity.put(MSG_TYPE_VIEW_SPOT, null);
		msgToActivity.put(MSG_TYPE_HOTEL, null);
		msgToActivity.put(MSG_TYPE_INSURANCE, null);
		msgToActivity.put(MSG_COMMENT, FindCommentActivity.class);
	}

	public MsgIntentCreator(Context context, MsgSystemMessageBean message) {
		this.context = context;
		this.message = message;

	}

	/**
	 * The target class comes from message type and subtype and may be null; see getMClass. With
	 * no target class there is no page to open, and null is returned.
	 */
	public Intent createIntent() {
		@SuppressWarnings("rawtypes")
        Class mClass = getMClass(message.getMsgType(), message.getMsgSubType());
		if (mClass == null) return null;
		Intent intent = new Intent(context, mClass);
		setIntentData(intent, mClass);
		return intent;
	}

	/**
	 * 为了区分 各个未命名类型之间区别
	 * 
	 * @param intent
	 * @param mClass
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
    private void setIntentData(Intent intent, Class mClass) {
		// Every Intent carries the same two extras, "linkId" and "linkType", whatever target class
		// is chosen; "linkType" holds the numeric message type.
		int linkId = message.getLinkId();
		int linkType = message.getMsgType();
			intent.putExtra("linkId", linkId);
			intent.putExtra("linkType", linkType);
	}

	/**
	 * 返回对应的classs
	 * 
	 * @param msgType
	 * @param msgSubType
	 * @return
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
    private Class getMClass(int msgType, int msgSubType) {
		// Example: msgType 2 with subtype 1 becomes "2" and resolves to FindCommentActivity.
		// msgType 3 with subtype 0 reads key "3", gets null, and createIntent then returns null.
		String type = Integer.toString(msgType);
		Class mClass = null;
		if (type.equals(MSG_TYPE_INSURANCE)) {
			mClass = getInsuranceClass(msgSubType);
		} else if (type.equals(MSG_TYPE_YOUJI)) {
			mClass = getMsgClsss(type, msgSubType);
		} else if (type.equals(MSG_TYPE_NOTE)) {
			mClass = getMsgClsss(type, msgSubType);
		} else if (type.equals(MSG_TYPE_VIEW_SPOT)) {
			mClass = getMsgClsss(type, msgSubType);
		} else if (type.equals(MSG_TYPE_HOTEL)) {
			mClass = getMsgClsss(type, msgSubType);
		}
		return mClass;

	}

	/**
	 * 子类型为1或2时跳转评论页面，否则按消息类型取对应页面
	 * 
	 * @param type
	 * @param msgSubType
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
    private Class getMsgClsss(String type, int msgSubType) {
		Class mClass;
		// Subtypes 1 and 2 override the type and route to the comment page.
		if (msgSubType == 1 || msgSubType == 2) {
			mClass = msgToActivity.get(MSG_COMMENT);
		} else {
			mClass = msgToActivity.get(type);
		}
		return mClass;
	}

	/**
	 * Returns null for every subtype, so insurance messages never produce an Intent.
	 */
	@SuppressWarnings("rawtypes")
    private Class getInsuranceClass(int msgSubType) {
		Class mClass = null;
		return mClass;
	}

}
