/*
 * A full-screen pager over CustomGallery photos passed in as a serializable extra, where the user
 * toggles each photo's selection and then confirms. Changing page and tapping the title's right
 * action both update the check icon for the current page, and the confirm button shows how many
 * photos are selected. Selection flags live on the CustomGallery objects in photoPaths, which the
 * pager adapter shares. Confirm runs on a worker thread: it converts each selected photo's path
 * through ImageUtil.getimage, returns the paths as "all_path" with RESULT_OK, and finishes.
 */
package com.prirator.suitcase.business.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.dialog.ProgressDialogCircle;
import com.prirator.suitcase.business.gallery.bean.CustomGallery;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览界面
 */
public class PhotoPreviewActivity extends ActivityWithTitle {

	public static final String INTENT_KEY_PHOTOS = "photoPaths";
	private ViewPager mViewPager;
	private ArrayList<CustomGallery> photoPaths;
	private TextView confirmTextView;
	/**
	 * Created when the activity is constructed, on the main thread. The confirm worker uses it to
	 * post the dialog dismissal back to that thread.
	 */
	Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_photo_preview);
		// The extra must be present, because getView and the adapter read photoPaths at once.
		photoPaths = (ArrayList<CustomGallery>) getIntent().getSerializableExtra(INTENT_KEY_PHOTOS);
		getView();
	}

	private void getView() {
		super.getView(R.string.blank_string);
		// This empty listener is replaced further down, where the back button gets mClickListener;
		// the later setOnClickListener call is the one that applies.
		this.suitcase_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		confirmTextView = (TextView) findViewById(R.id.btnGalleryOk);

		confirmTextView.setOnClickListener(mClickListener);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageSelected(int position) {
				// Each page change redraws the right-hand icon from the new page's selection flag.
				CustomGallery customGallery = photoPaths.get(position);
				updateCheckStatus(customGallery);
				super.onPageSelected(position);
			}
		});
		mViewPager.setAdapter(new PhtotPagerAdapter(this, photoPaths));

		this.suitcase_title.setBackgroundDrawable(null);
		this.suitcase_title.setBackgroundResource(R.color.black_a2f);
		//返回按钮
		Picasso.with(this).load(R.mipmap.back_transparent_normal)
				.resize(DpPxUtil.dip2px(this, 20), DpPxUtil.dip2px(this, 20)).into(this.suitcase_title_back);
		this.suitcase_title_back.setScaleType(ImageView.ScaleType.CENTER);
		this.suitcase_title_back.setOnClickListener(mClickListener);
		//右右上角按钮
		Picasso.with(this).load(R.mipmap.gallert_icon_checked)
				.resize(DpPxUtil.dip2px(this, 20), DpPxUtil.dip2px(this, 20)).into(this.suitcase_title_right_action);
		this.suitcase_title_right_action.setScaleType(ImageView.ScaleType.CENTER);
		this.suitcase_title_right_action.setOnClickListener(mClickListener);
		// Sets the initial count from the flags the photos arrived with.
		updateConfirmButton();
	}

	private void updateCheckStatus(CustomGallery customGallery) {
		if (customGallery.isSeleted) {
			Picasso.with(this).load(R.mipmap.gallert_icon_checked)
					.resize(DpPxUtil.dip2px(this, 20), DpPxUtil.dip2px(this, 20)).into(suitcase_title_right_action);
		} else {
			Picasso.with(this).load(R.mipmap.gallert_icon_unchecked)
					.resize(DpPxUtil.dip2px(this, 20), DpPxUtil.dip2px(this, 20)).into(suitcase_title_right_action);
		}
	}

	/** 返回、选中及确认按钮点击事件 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.suitcase_title_back:
					finish();
					break;
				case R.id.suitcase_title_right_action: {
					// The toggle always applies to the page currently shown, and the icon and
					// count are refreshed right after.
					int currentItem = mViewPager.getCurrentItem();
					CustomGallery customGallery = photoPaths.get(currentItem);
					customGallery.isSeleted = !customGallery.isSeleted;
					updateCheckStatus(customGallery);
					updateConfirmButton();
				}
					break;
				case R.id.btnGalleryOk: {
					// The progress dialog is dismissed through handler from the worker thread.
					final ProgressDialogCircle circle = new ProgressDialogCircle(PhotoPreviewActivity.this,
							getString(R.string.dialog_file_progress), null);
					ThreadUtils.execute(new Runnable() {
						@Override
						public void run() {
							ArrayList<CustomGallery> list = photoPaths;
							// The array has one slot for every photo, not only the selected ones,
							// and unselected slots stay null. For example, five photos with the
							// 2nd and 4th selected give length 5 with three nulls.
							String[] allPath = new String[list.size()];
							for (int i = 0; i < allPath.length; i++) {
								if (list.get(i).isSeleted) {
									// Each selected path is processed on the worker thread, so
									// this work keeps the main thread free.
									allPath[i] = ImageUtil.getimage(list.get(i).sdcardPath);
								}
							}

							handler.post(new Runnable() {
								@Override
								public void run() {
									circle.dismiss();
								}
							});

							// The receiver reads "all_path" as a string array.
							Intent data = new Intent().putExtra("all_path", allPath);
							setResult(RESULT_OK, data);
							finish();
						}
					});
				}
					break;
			}

		}
	};

	private void updateConfirmButton() {
		int num = 0;
		for (CustomGallery customGallery : photoPaths) {
			if (customGallery.isSeleted) {
				num++;
			}
		}
		// The label shows the selected count. For example, two selected photos give "确定(2)".
		confirmTextView.setText("确定(" + num + ")");
	}

	/** viewpage 适配器 */
	static class PhtotPagerAdapter extends PagerAdapter {

		private Context mContext;
		private ArrayList<CustomGallery> photoPaths;

		public PhtotPagerAdapter(Context context, ArrayList<CustomGallery> photoPaths) {
			this.mContext = context;
			this.photoPaths = photoPaths;
		}

		@Override
		public int getCount() {
			return photoPaths.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			String photoUri = "file://" + photoPaths.get(position).sdcardPath;
			Picasso.with(mContext).load(photoUri).into(photoView);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, so pages that leave the pager do
			// not pile up.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so comparing by identity is
			// enough.
			return view == object;
		}

	}

}
