/*
 * Shows a source text and its translation full screen, both read from the launching intent, and
 * closes on any tap. onCreate sets the layout, then initView binds the views and click listeners,
 * then initData fills in the text, which needs the views initView found.
 */
package com.prirator.suitcase.business.translate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;

/**
 * 全屏显示
 */
public class FullScreenActivity extends Activity implements View.OnClickListener {

    TextView Source;
    TextView Translation;
    String SourceTxt;
    String TranslationTxt;

    RelativeLayout fs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translate_page_item_fullscreen);
        initView();
        initData();

    }

    private void initView() {
        Source = (TextView) findViewById(R.id.tv_translate_page_fs_source);
        Translation = (TextView) findViewById(R.id.tv_translate_page_fs_translation);
        fs = (RelativeLayout) findViewById(R.id.ll_translate_page_fs);

        fs.setOnClickListener(this);
        Source.setOnClickListener(this);
        Translation.setOnClickListener(this);

    }

    private void initData() {

        // The caller must supply the extras "sourcetxt" and "translationtxt"; a missing extra
        // gives null.
        SourceTxt = getIntent().getStringExtra("sourcetxt");
        TranslationTxt = getIntent().getStringExtra("translationtxt");
        Source.setText(SourceTxt);
        Translation.setText(TranslationTxt);

    }

    /**
     * The layout and both text views share this listener, so a tap on any of them closes the
     * screen.
     */
    @Override
    public void onClick(View arg0) {
        FullScreenActivity.this.finish();
    }

}
