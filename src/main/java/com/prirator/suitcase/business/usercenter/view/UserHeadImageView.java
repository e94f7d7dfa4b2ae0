/*
 * Circular avatar that loads an image URL through PicassoProxy, with a default avatar image, and
 * keeps a user id. When it is made clickable, a tap opens UserInfoActivity for that id.
 */
package com.prirator.suitcase.business.usercenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubview.CircleImageView;
import com.prirator.suitcase.business.usercenter.UserInfoActivity;
import com.prirator.suitcase.common.util.PicassoProxy;

/**
 * 用户头像，点击跳转至用户详情
 */
public class UserHeadImageView extends CircleImageView implements View.OnClickListener {
	private String userId;

	public UserHeadImageView(Context context) {
		super(context);
	}

	public UserHeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passing clickable as false does not remove a listener set by an earlier call, so a reused
	 * view stays clickable.
	 */
	public void setData(String userId, String url, boolean clickable) {
		this.userId = userId;
		PicassoProxy.loadImg(url, this, R.mipmap.find_page_list_item_usericon_default, true);
		if (clickable) {
			setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Uses the id from the latest setData call.
		UserInfoActivity.goToMe(getContext(), userId);
	}
}
