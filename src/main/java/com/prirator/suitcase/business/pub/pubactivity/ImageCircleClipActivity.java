/*
 * Screen that crops an image to a circle. It shows the file named by the "crop_img_src" extra in a
 * ClipImageView. On confirm it clips the image and saves it with Manager.saveMyBitmap on a worker
 * thread. It then returns the saved path as "after_crop_img_src" with RESULT_OK. Back finishes
 * without setting a result.
 */
package com.prirator.suitcase.business.pub.pubactivity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.dialog.ProgressDialogCircle;
import com.prirator.suitcase.business.login.manager.Manager;
import com.prirator.suitcase.business.pub.pubview.ClipImageView;
import com.prirator.suitcase.common.util.ThreadUtils;

public class ImageCircleClipActivity extends ActivityWithTitle implements
        View.OnClickListener {

    ClipImageView imageView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_circle_clip);

        getView();

        imageView = (ClipImageView) findViewById(R.id.src_pic);
        // BitmapFactory.decodeFile returns null when the path is missing or cannot be decoded,
        // leaving the view without a bitmap.
        imageView
                .setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("crop_img_src")));
    }

    private void getView() {
        getView(R.string.clip_page_tile);

        // Replaces the listener set by the base getView, so back goes through onClick and the
        // ccTitleBack hook is not called.
        suitcase_title_back.setOnClickListener(this);

        suitcase_title_right_action
                .setImageResource(R.drawable.title_finish_bg);
        suitcase_title_right_action.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_back:
                finish();
                break;
            case R.id.suitcase_title_right_action:
                // The dialog is created before the save starts and dismissed once saving is done.
                final ProgressDialogCircle circle = new ProgressDialogCircle(
                        this, "图片处理中", null);
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String path = Manager.saveMyBitmap(imageView
                                .clip());
                        circle.dismiss();
                        // The incoming intent is reused as the result, so the caller gets the
                        // original "crop_img_src" back alongside the new path.
                        getIntent().putExtra("after_crop_img_src", path);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                });
                break;
            default:
        }
    }

}
