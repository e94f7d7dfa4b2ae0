package com.prirator.suitcase.business.mainpage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.ClickAdvertisementReq;
import com.prirator.suitcase.business.advertisement.activity.AdvertisementWebViewActivity;
import com.prirator.suitcase.business.mainpage.activity.YouJiActivity;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.business.mainpage.manager.CommentDataMode;
import com.prirator.suitcase.business.mainpage.manager.CommentDataModeIF;
import com.prirator.suitcase.business.usercenter.view.UserHeadImageView;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.util.PicassoProxy;

import java.net.URLEncoder;

/**
 * Item -- 广告和游记列表: one advertisement or travel note of a list, with its cover, title, author
 * head and its look, like and comment counts. A tap on the item opens the note (YouJiActivity) or
 * the advertisement page; the like and comment buttons act on it in place. The context must be an
 * Activity.
 */
public class AdNoteViewItem extends LinearLayout implements View.OnClickListener {

	/** linkType of comments and likes: 1 travel note, 2 advertisement */
	private static final int LINK_TYPE_NOTE = 1;
	private static final int LINK_TYPE_ADVERT = 2;

	private ImageView ivCover;
	private TextView tvTitle, tvLook, tvZan, tvComment;
	private UserHeadImageView ivUserHead;
	private AdvertisementItem data;

	public AdNoteViewItem(Context context) {
		super(context);
		initView(context);
	}

	public AdNoteViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		addView(LayoutInflater.from(context).inflate(R.layout.advertisement_list_item, null));
		ivCover = (ImageView) findViewById(R.id.advertisement_list_item_iv);
		tvTitle = (TextView) findViewById(R.id.advertisement_list_item_tv);
		ivUserHead = (UserHeadImageView) findViewById(R.id.advertisement_list_item_user_icon);
		tvLook = (TextView) findViewById(R.id.find_list_look_button);
		tvZan = (TextView) findViewById(R.id.find_list_zan_button);
		tvComment = (TextView) findViewById(R.id.find_list_comment_button);
		findViewById(R.id.advertisement_list_item_view).setOnClickListener(this);
		tvZan.setOnClickListener(this);
		tvComment.setOnClickListener(this);
	}

	/**
	 * Shows item; the view keeps it for the clicks.
	 */
	public void initData(AdvertisementItem item) {
		this.data = item;
		tvTitle.setText(item.getTitle());
		if (item.getPicInfo() != null) {
			PicassoProxy.loadImg(item.getPicInfo().getUrl(), ivCover, R.mipmap.find_page_list_item_img_default, true);
		} else {
			ivCover.setImageResource(R.mipmap.find_page_list_item_img_default);
		}
		// Only a note has an author whose page can be opened.
		ivUserHead.setData(String.valueOf(item.getUserId()), item.getUserIconUrl(), item.isNote());
		tvLook.setText(String.valueOf(item.getClickNum()));
		showZan();
		tvComment.setText(String.valueOf(item.getCommentNum()));
	}

	/**
	 * The user head, so that a list of one user's notes can hide it.
	 */
	public View getUserHeadImgView() {
		return ivUserHead;
	}

	private int getLinkType() {
		return data.isNote() ? LINK_TYPE_NOTE : LINK_TYPE_ADVERT;
	}

	private void showZan() {
		tvZan.setText(String.valueOf(data.getZanNum()));
		tvZan.setSelected(data.getZanStatus() == 1L);
	}

	@Override
	public void onClick(View v) {
		if (data == null) {
			return;
		}
		if (v.getId() == R.id.find_list_zan_button) {
			// clickZan marks the item liked at once and calls handleSuccess(null); an item already
			// liked is left alone.
			CommentDataMode.clickZan((Activity) getContext(), data, getLinkType(),
					new CommentDataModeIF.Callback<Object>() {
						@Override
						public void handleSuccess(Object o) {
							showZan();
						}

						@Override
						public void handleError(HttpError error) {
						}
					});
		} else if (v.getId() == R.id.find_list_comment_button) {
			CommentDataMode.gotoCommentListActivity((Activity) getContext(),
					data.getAdvertisementIdInt(), getLinkType());
		} else {
			openDetail();
		}
	}

	/**
	 * A note opens its detail page. An advertisement opens its web page with what the page shares
	 * (title, text and the cached cover) and is counted as clicked.
	 */
	private void openDetail() {
		if (data.isNote()) {
			YouJiActivity.gotoMe(getContext(), data.getAdvertisementId());
			return;
		}
		ClickAdvertisementReq clickReq = new ClickAdvertisementReq();
		clickReq.setAdvertisementId(data.getAdvertisementId());
		FocusHttpClient.getInstance().requestGet(getContext(), clickReq, String.class, null, null);

		Intent intent = new Intent(getContext(), AdvertisementWebViewActivity.class);
		intent.putExtra(AdvertisementItem.WEB_VIEW_URL_KEY, data.getLink());
		intent.putExtra(AdvertisementItem.SHARE_TITLE, data.getTitle());
		intent.putExtra(AdvertisementItem.SHARE_TEXT, data.getMentor());
		if (data.getPicInfo() != null && data.getPicInfo().getUrl() != null) {
			intent.putExtra(AdvertisementItem.SHARE_IMAGE_PATH, PicassoProxy.initCacheImagePath().getPath() + "/"
					+ URLEncoder.encode(data.getPicInfo().getUrlUI()));
		}
		intent.putExtra("linkId", data.getAdvertisementId());
		intent.putExtra("commentNum", data.getCommentNum());
		getContext().startActivity(intent);
	}
}
