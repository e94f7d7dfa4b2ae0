/*
 * Shows the picture records passed in the launching intent one at a time, and lets the user swipe
 * between them and, when allowed, delete the one on screen. initData reads the records and builds
 * a matching File array, initViews sets up the "n/total" title and the delete button, and
 * displayPic shows the starting picture. Flings call goNext or goPrevious, which wrap
 * currentLookIndex around picCount before the title is refreshed. Deleting changes the database
 * row, shrinks both arrays and moves on; the title back button, the back key and deleting the last
 * picture all return the remaining records with result code 11.
 */
package com.prirator.suitcase.business.account.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.common.util.Config;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 1.能看可以删除的图片，不能再加，但可以删除 2.能看不可以删除的图片，不能再加，也不能删除
 */
@SuppressLint("NewApi")
public class AccountAddPicActivity extends ActivityWithTitle implements
		View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
	/**
	 * Index into photos and picF of the picture on screen; goNext and goPrevious keep it in
	 * 0..picCount-1.
	 */
	int currentLookIndex;// 当前第几幅图
	/**
	 * Starting index from the "index" extra, -1 when the extra is absent; initData folds it into
	 * range.
	 */
	int index_in;// 传递进来点击的第几幅图，绝对的,origin
	int picCount;// 一共多少图
	ImageView pic_iv;
	/**
	 * One File per record, in the same order as photos; it is rebuilt whenever photos shrinks so
	 * the two stay index-aligned.
	 */
	File[] picF;// 图片文件们数组
	private List<SuitcaseImage> photos;
	GestureDetector gestureDetector;// 手势检测器
	/**
	 * Read from the "isDelable" extra, default true, and sent back unchanged in every result
	 * intent.
	 */
	boolean isDelable;// 是否出现删除按钮，由启动页面时决定
	/**
	 * Bitmaps that clearLocalBitmap recycles and then clears in onDestroy.
	 */
	ArrayList<Bitmap> bitmap_list = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accout_add_page_pic);
		initData();
		initViews();
		displayPic(index_in);
	}

	/**
	 * One-based counter, e.g. currentLookIndex 4 with 3 pictures gives 4 % 3 + 1 = "2/3"; empty
	 * text when there are no pictures.
	 */
	private String getCurrentLookIndex_Display() {
		return picCount==0 ? "" : (currentLookIndex % picCount + 1) + "/" + picCount;
	}

	private void initViews() {
		getView(R.string.pic_see_title);
		setCustomTitle(getCurrentLookIndex_Display());
		suitcase_title_back.setOnClickListener(this);
		if (isDelable) {
			suitcase_title_right_action.setVisibility(View.VISIBLE);
			suitcase_title_right_action
					.setImageResource(R.drawable.pic_see_title_rightsbutton_del);
			suitcase_title_right_action.setOnClickListener(this);
		} else {
			suitcase_title_right_action.setVisibility(View.GONE);
		}
		pic_iv = (ImageView) findViewById(R.id.AccountAddPic_Pic);
		// This activity is the gesture listener; onTouch feeds the image view's touch events to
		// this detector.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
		pic_iv.setOnTouchListener(this);
		pic_iv.setLongClickable(true);
	}

	private void updateTitle() {
		setCustomTitle(getCurrentLookIndex_Display());
	}

	/**
	 * A record with a nonzero serviceId is only marked with status "3" and updated, while any
	 * other record is deleted from the database outright. If pictures remain, goNext shows the one
	 * that followed the deleted one; otherwise the now-empty list is returned and the screen
	 * closes.
	 */
	public void delpicDeal(int tempLookIndex) {
		SuitcaseImage itemInfo = photos.get(tempLookIndex);
		if (itemInfo.serviceId != 0) {
			itemInfo.status = "3";
			ImageDBOperate.updateImg(itemInfo);
		} else {
			ImageDBOperate.realDelImg(itemInfo);
		}
		updateAfterDel(tempLookIndex);
		if (picCount > 0) {
			goNext();
			updateTitle();
		} else {
			setResult(11, new Intent().putParcelableArrayListExtra("picinfo",(ArrayList<? extends Parcelable>) photos)
					.putExtra("isDelable", isDelable));
			finish();
		}
	}

	/**
	 * Precondition: tempLookIndex is a valid index into photos. When the list becomes empty, picF
	 * and currentLookIndex are left as they were, since delpicDeal finishes the activity straight
	 * away.
	 */
	public void updateAfterDel(int tempLookIndex) {
		photos.remove(tempLookIndex);
		picCount = photos.size();// 得重新更新下

		if (picCount > 0) {
			picF = new File[picCount];
			for (int i = 0; i < picCount; i++) {
				picF[i] = new File(photos.get(i).path);
			}

			// Steps one slot back so that the goNext() in delpicDeal lands on the picture that
			// followed the removed one; e.g. index 2 deleted from 4, 3 left: (2 % 3 - 1 + 3) % 3 = 1,
			// then goNext gives 2.
			currentLookIndex = (currentLookIndex % picCount - 1 + picCount) % picCount;
		}
	}

	public void displayPic(int position) {
		if (!StringUtils.isNull(getIndexPic_S(position))) {
			String url = "file://" + getIndexPic_S(position);
			ImageUtil.Display disPlayer = ImageUtil.getDimenAccordingWidth(this, getIndexPic_S(position), 0);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) pic_iv
					.getLayoutParams();
			param.width = disPlayer.width;
			param.height = disPlayer.height;
			pic_iv.setLayoutParams(param);
			ImageLoader.getInstance().displayImage(url, pic_iv, Config.options, null);
		}
	}

	/**
	 * Returns "" only when picF is null; an index outside picF's range throws.
	 */
	public String getIndexPic_S(int index) {
		if(picF != null) {
			return picF[index].getAbsolutePath();
		}else {
			return "";
		}
	}

	/**
	 * Without a "picinfo" extra this returns early, leaving picF null and picCount 0, so
	 * displayPic shows nothing and the title counter is empty.
	 */
	public void initData() {
		isDelable = getIntent().getBooleanExtra("isDelable", true);
		photos = getIntent().getParcelableArrayListExtra("picinfo");
		if(photos == null) {
			return;
		}
		index_in = getIntent().getIntExtra("index", -1);
		picCount = photos.size();
		// Folds indices at or past the last slot, e.g. index 5 with 3 pictures becomes 2; index 2
		// with 3 stays 2.
		if (picCount > 0 && index_in >= picCount - 1)// 传递下来的数字有可能有，但照片却被逻辑删掉，所以无法相等后picCount过大
			index_in = index_in % picCount;
		currentLookIndex = index_in;
		picF = new File[picCount];
		for (int i = 0; i < picCount; i++) {
			picF[i] = new File(photos.get(i).path);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Returns the current records and isDelable with result code 11, the same result the back
		// key and the last deletion send.
		switch (arg0.getId()) {
		case R.id.suitcase_title_back:
			setResult(11, new Intent().putParcelableArrayListExtra("picinfo",(ArrayList<? extends Parcelable>) photos)
					.putExtra("isDelable", isDelable));
			finish();
			break;
		case R.id.suitcase_title_right_action:
			// Deletion runs only from the positive button and uses currentLookIndex as it is at
			// that moment; the negative button just closes the dialog.
			AlertDialog.Builder dialog = new AlertDialog.Builder(this)
					.setTitle("")
					.setMessage("确定删除该照片吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									delpicDeal(currentLookIndex);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
			dialog.create().show();
		}
	}

	/**
	 * Wraps past the end, e.g. index 2 of 3 becomes 3 % 3 = 0; with no pictures it resets to 0.
	 * Callers refresh the title themselves.
	 */
	public void goNext() {
		currentLookIndex++;
		if (picCount != 0)
			currentLookIndex = Math.abs(currentLookIndex % picCount);
		else
			currentLookIndex = 0;
		displayPic(currentLookIndex);
	}

	/**
	 * From 0 it jumps to the last picture, e.g. with 3 pictures 0 becomes -1 and then 2.
	 */
	public void goPrevious() {
		currentLookIndex--;
		if (currentLookIndex < 0)
			currentLookIndex = picCount - 1;
		if (picCount != 0)
			currentLookIndex = Math.abs(currentLookIndex % picCount);
		else
			currentLookIndex = 0;
		displayPic(currentLookIndex);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always consumes the event; the detector's own return value is ignored.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A negative horizontal velocity (finger moving left) shows the next picture and a
		// positive one the previous; a velocity of exactly 0 changes nothing.
		if (velocityX < 0) {// left
			goNext();
			updateTitle();
		} else if (velocityX > 0) {// right
			goPrevious();
			updateTitle();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Recycles the held bitmaps before the base class tears the activity down.
		clearLocalBitmap();
		super.onDestroy();
	}

	/**
	 * 捕获back键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the same result as the title back button before closing, instead of the default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(11, new Intent().putParcelableArrayListExtra("picinfo",(ArrayList<? extends Parcelable>) photos)
					.putExtra("isDelable", isDelable));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A first pass with inJustDecodeBounds reads only the size. The sample size is the pixel count
	 * divided by five screens' worth of pixels, using integer division: a 4000x3000 image on a
	 * 1080x1920 screen gives 12,000,000 / 10,368,000 = 1, so it decodes at full size.
	 */
	public Bitmap getBitmapByPicFiles(String filename) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Bitmap bm = null;
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = 1;
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, option);
		int sampleSize = option.outHeight * option.outWidth / (width * height * 5);
		if (sampleSize > 1) {
			option.inSampleSize = sampleSize;
		} else {
			option.inSampleSize = 1;
		}
		option.inJustDecodeBounds = false;
		bm = BitmapFactory.decodeFile(filename, option);
		return bm;
	}

	/**
	 * Recycles each non-null bitmap not yet recycled, then empties the list, so a second call does
	 * nothing.
	 */
	public void clearLocalBitmap() {//这个bitmap因为不写本地，所以可以直接回收掉，记得按照列表回收
		Log.w("my", "AccountAddPicActivity_'Just'clearLocalBitmap()_happen");
		if (bitmap_list.size()>0) {
			for (Bitmap bitmap : bitmap_list) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					Log.w("my", "AccountAddPicActivity_bitmap.recycle()_happen");
				}
			}
			bitmap_list.clear();
		}
	}

	/**
	 * Only EXIF orientations 90, 180 and 270 produce a rotated copy. Any other value, or an EXIF
	 * read that fails, returns the input bitmap unchanged, and the input is not recycled here.
	 */
	@SuppressLint("NewApi") public Bitmap rotateBitmap(Bitmap b, String path) {
		Bitmap bitmap = b;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif != null) {
			int degree = 0;
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
			if (degree != 0) {
				// 旋转图片
				Matrix m = new Matrix();
				m.postRotate(degree);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), m, true);
			}
		}
		return bitmap;
	}

}
