package com.prirator.suitcase.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirator.suitcase.business.gallery.activity.CustomGalleryActivity;
import com.prirator.suitcase.constant.Constant;

import java.io.File;

/**
 * Bottom popup that asks where a picture should come from: a new camera shot or the gallery. It
 * opens as soon as it is created. The choice starts an activity for result on the given
 * activity with CAMERA_PIC, PHOTO_PIC_SINGLE or PHOTO_PIC_MORE (when setGetMore(true)). A camera
 * shot is saved under the suitcase folder in the sub-folder set by setFolderName; read its path
 * with getImgpath when the result arrives, and call refresh to add it to the media store.
 */
public class ImageGetPop {

    public static final int CAMERA_PIC = Constant.QuestCode.TO_CAPTURE_PIC;
    public static final int PHOTO_PIC_SINGLE = Constant.QuestCode.TO_CHOOSE_PIC;
    public static final int PHOTO_PIC_MORE = 25;

    private final Activity activity;
    private final PopupWindow popupWindow;
    private String folderName = "";
    private boolean getMore;
    private String imgpath;
    private Object item;

    public ImageGetPop(Activity activity) {
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(makeOption("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                takePhoto();
            }
        }));
        content.addView(makeOption("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                pickPhoto();
            }
        }));
        content.addView(makeOption("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private TextView makeOption(String text, View.OnClickListener listener) {
        TextView option = new TextView(activity);
        option.setText(text);
        option.setTextSize(16);
        option.setTextColor(Color.parseColor("#333333"));
        option.setGravity(Gravity.CENTER);
        option.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DpPxUtil.dip2px(activity, 50)));
        option.setOnClickListener(listener);
        return option;
    }

    private void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Starts the camera, which writes the shot to a new file in the folder. */
    private void takePhoto() {
        File dir = new File(Constant.Path.SUITCASE_ABSOLUTE_PATH, folderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photo = new File(dir, System.currentTimeMillis() + ".jpg");
        imgpath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, CAMERA_PIC);
    }

    /** Opens the app's gallery for one picture, or several when getMore is set. */
    private void pickPhoto() {
        Intent intent = new Intent(activity, CustomGalleryActivity.class)
                .putExtra(CustomGalleryActivity.EXTRA_GET_MORE, getMore);
        activity.startActivityForResult(intent, getMore ? PHOTO_PIC_MORE : PHOTO_PIC_SINGLE);
    }

    /** Sets the sub-folder of the suitcase folder that camera shots go to. */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /** true lets the gallery return several pictures. */
    public void setGetMore(boolean getMore) {
        this.getMore = getMore;
    }

    /** @return the path of the last camera shot, or null before one was started */
    public String getImgpath() {
        return imgpath;
    }

    /** Adds the last camera shot to the media store so that galleries list it. */
    public void refresh() {
        if (imgpath != null) {
            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[] { imgpath },
                    null, null);
        }
    }

    /** Keeps an object of the caller's (e.g. the item the picture is for) across the pick. */
    public void setItem(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }
}
