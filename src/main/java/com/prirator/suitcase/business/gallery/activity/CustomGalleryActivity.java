/*
 * Reads image paths from MediaStore once in onCreate, newest first by DATE_ADDED, into pictures.
 * The grid adapter and both click handlers read that list by position. In single mode a tap
 * finishes at once with the path. In multi mode taps flip isSeleted, and the done button sends the
 * ticked entries to the preview under TO_PREVIEW. onActivityResult forwards a RESULT_OK reply
 * unchanged and finishes; any other reply leaves the grid open.
 */
package com.prirator.suitcase.business.gallery.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.gallery.bean.CustomGallery;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.travel.activity.PhotoPreviewActivity;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The phone's pictures from the media store in a grid, newest first. A tap on a picture returns
 * its path as "single_path". With EXTRA_GET_MORE taps tick pictures instead, and the done button
 * shows the ticked ones in PhotoPreviewActivity, whose "all_path" answer is handed back.
 */
public class CustomGalleryActivity extends ActivityWithTitle {

	public static final String EXTRA_GET_MORE = "getMore";
	/**
	 * Request code that onActivityResult matches to recognise the preview's reply.
	 */
	private static final int TO_PREVIEW = 1;

	private final ArrayList<CustomGallery> pictures = new ArrayList<CustomGallery>();
	private boolean getMore;
	private GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		getView(R.string.gallery_title);
		getMore = getIntent().getBooleanExtra(EXTRA_GET_MORE, false);

		// Only the DATA column is requested, so column 0 of each row is the file path.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves pictures empty and the grid blank.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomGallery picture = new CustomGallery();
				picture.sdcardPath = cursor.getString(0);
				pictures.add(picture);
			}
			cursor.close();
		}

		GridView grid = (GridView) findViewById(R.id.gridGallery);
		adapter = new GalleryAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomGallery picture = pictures.get(position);
				if (getMore) {
					// notifyDataSetChanged redraws the rows so each tick icon matches the flipped
					// flag.
					picture.isSeleted = !picture.isSeleted;
					adapter.notifyDataSetChanged();
				} else {
					setResult(RESULT_OK, new Intent().putExtra("single_path", picture.sdcardPath));
					finish();
				}
			}
		});

		View done = findViewById(R.id.btnGalleryOk);
		// The done button is hidden in single mode, where a tap already finishes.
		done.setVisibility(getMore ? View.VISIBLE : View.GONE);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collected in grid order, newest first; with nothing ticked the preview still
				// opens with an empty list.
				ArrayList<CustomGallery> ticked = new ArrayList<CustomGallery>();
				for (CustomGallery picture : pictures) {
					if (picture.isSeleted) {
						ticked.add(picture);
					}
				}
				startActivityForResult(new Intent(CustomGalleryActivity.this, PhotoPreviewActivity.class)
						.putExtra(PhotoPreviewActivity.INTENT_KEY_PHOTOS, ticked), TO_PREVIEW);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_PREVIEW && resultCode == RESULT_OK) {
			// The preview's intent is passed back as it is, so the caller reads "all_path" from
			// it.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its views; everything below is set again for each position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.gallery_item, parent, false);
			}
			CustomGallery picture = pictures.get(position);
			int size = DpPxUtil.dip2px(CustomGalleryActivity.this, 100);
			// Picasso decodes the file resized and center-cropped to a square of size pixels
			// rather than at full size.
			Picasso.with(CustomGalleryActivity.this).load(new File(picture.sdcardPath)).resize(size, size)
					.centerCrop().into((ImageView) convertView.findViewById(R.id.gallery_item_img));
			ImageView check = (ImageView) convertView.findViewById(R.id.gallery_item_check);
			// Visibility and image are both set every time, so a recycled row never shows the tick
			// state of an earlier picture.
			check.setVisibility(getMore ? View.VISIBLE : View.GONE);
			check.setImageResource(picture.isSeleted ? R.mipmap.gallert_icon_checked : R.mipmap.gallert_icon_unchecked);
			return convertView;
		}
	}
}
