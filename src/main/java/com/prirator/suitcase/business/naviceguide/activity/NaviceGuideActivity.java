/*
 * Shows a four-page image guide in a ViewPager on first install or after a version change, and
 * otherwise jumps straight to MainPageActivity. onCreate runs initCache, initView and initData in
 * that order. initCache decides whether to skip the guide and creates viewList, initView fills it
 * with one inflated ImageView per logo, and initData hands the list to the pager adapter. The
 * current version is written to preferences in onDestroy, and the start button opens the main
 * page.
 */
package com.prirator.suitcase.business.naviceguide.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.naviceguide.adapter.NaviceGuideAdapter;
import com.prirator.suitcase.business.naviceguide.constant.Constant;
import com.prirator.suitcase.common.util.AppPlatCodeUtil;

import java.util.ArrayList;

public class NaviceGuideActivity extends Activity implements OnClickListener{

    private Button startSuitcaseBt;
    private ViewPager mViewPager;
    private ArrayList<View> viewList;
    private NaviceGuideAdapter shAdapter;
    private int[] logo = new int[]{R.mipmap.navice_guide_logo_icon_1, R.mipmap.navice_guide_logo_icon_2, R.mipmap.navice_guide_logo_icon_3, R.mipmap.navice_guide_logo_icon_4};

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navice_guide_page_layout);
        initCache();
        initView();
        initData();
    }

    private void initCache() {
        boolean isFirstBoot,isUpdated;
        preferences=getSharedPreferences(Constant.NAVICE_GUIDE_PREFERENCE_TAG, Context.MODE_PRIVATE);
        // The flag defaults to true and is set to false straight away, so only the very first
        // launch reads true.
        isFirstBoot=preferences.getBoolean(Constant.NEED_SHOW_NATICE_GUIDE, true);
        preferences.edit().putBoolean(Constant.NEED_SHOW_NATICE_GUIDE, false).commit();
        String currentVersion = AppPlatCodeUtil.getVersion(this);
        // With an empty default, a launch with no stored version counts as updated.
        String oldversion = preferences.getString(Constant.APP_VERSION_TAG, "");
        isUpdated = !currentVersion.equals(oldversion);
        // finish() does not end onCreate, so initView and initData still run before the activity
        // closes.
        if (!isFirstBoot&&!isUpdated) {//isFirstBoot非首次安装
            startActivity(new Intent(this, MainPageActivity.class));
            finish();
        }
        // Created here because initView adds to it next; running initView before initCache would
        // find it null.
        viewList = new ArrayList<View>();
    }

    private void initView() {
        startSuitcaseBt = (Button) findViewById(R.id.navice_guide_start_suitcase_bt);
        startSuitcaseBt.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.navice_guide_page_viewpager);
        ImageView guideItemlogo;
        // The bound of 4 matches the length of logo.
        for (int i=0; i<4; i++) {
            guideItemlogo = (ImageView) LayoutInflater.from(this).inflate(R.layout.natice_guide_item_layout, null);
            guideItemlogo.setImageDrawable(getResources().getDrawable(logo[i]));
            viewList.add(guideItemlogo);
        }
    }

    private void initData() {
        shAdapter = new NaviceGuideAdapter(this, viewList);
        mViewPager.setAdapter(shAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navice_guide_start_suitcase_bt:
                startActivity(new Intent(this, MainPageActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The version is stored only here, so isUpdated stays true on later launches until this
        // activity has been destroyed once under the current version.
        String version = AppPlatCodeUtil.getVersion(this);
        preferences.edit().putString(Constant.APP_VERSION_TAG, version).commit();
    }
}
