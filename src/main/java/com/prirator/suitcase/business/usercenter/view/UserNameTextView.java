/*
 * Text view that shows a user's display nickname with a gender icon to the right of the text. The
 * icon is chosen from the gender code in UserInfo.
 */
package com.prirator.suitcase.business.usercenter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.common.util.ImageUtil;

/**
 * 用户昵称，带性别图标
 */
public class UserNameTextView extends TextView {
	public UserNameTextView(Context context) {
		super(context);
	}

	public UserNameTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(UserInfo info) {
		// A null user leaves the previous name and icon in place.
		if (info == null) {
			return;
		}
		setText(info.getNickNameShow());
		// For an unrecognized gender the right drawable is null, which clears any icon left from
		// an earlier user.
		setCompoundDrawables(null, null, getSexIcon(info.getGender()), null);
	}

	// 1 为女，0 为男，其他无图标
	private Drawable getSexIcon(int gender) {
		if (gender == 1) {
			return ImageUtil.getCompounDrawable(getContext(), R.drawable.user_center_sex_woman_icon);
		} else if (gender == 0) {
			return ImageUtil.getCompounDrawable(getContext(), R.drawable.user_center_sex_man_icon);
		} else {
			return null;
		}
	}
}
