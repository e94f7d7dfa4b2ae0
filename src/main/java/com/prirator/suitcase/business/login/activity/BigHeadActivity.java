/*
 * Displays an image passed in as encoded bytes and closes when that image is tapped. onCreate
 * inflates the layout, wires the click listener in initView, and then decodes and shows the bytes
 * in getView. getView must run after initView, because it writes into big_head_page_iv.
 */
package com.prirator.suitcase.business.login.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prirator.suitcase.R;

/**
 * 点击头像放大效果
 */
public class BigHeadActivity extends Activity implements View.OnClickListener{
    private ImageView big_head_page_iv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_head_page_layout);
        initView();
        getView();
    }

    private void initView() {
        big_head_page_iv=(ImageView)findViewById(R.id.big_head_page_iv);
        big_head_page_iv.setOnClickListener(this);
    }

    /**
     * 获取传过来的位图
     */
    private void getView() {
        // The caller must supply the "bitmap" extra; without it bis is null and reading bis.length
        // fails.
        byte[] bis=this.getIntent().getByteArrayExtra("bitmap");
        // decodeByteArray returns null for bytes it cannot decode, and the image view is then left
        // empty.
        Bitmap bitmap =BitmapFactory.decodeByteArray(bis, 0, bis.length);
        big_head_page_iv.setImageBitmap(bitmap);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Tapping the enlarged image is the only way this class closes the screen.
            case R.id.big_head_page_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
