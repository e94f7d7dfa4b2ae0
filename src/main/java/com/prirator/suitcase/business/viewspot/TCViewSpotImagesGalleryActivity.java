/*
 * Pages through a list of image URLs from the intent and keeps the title as a 1-based
 * "current/total" counter. The start index from the intent is shifted by one before the pager is
 * positioned. Every page change passes through a wrap step: the page before the first image jumps
 * to the last image, the page after the last jumps to the first, and then the title is updated.
 */
package com.prirator.suitcase.business.viewspot;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.viewspot.adapter.TCViewSpotImagesGalleryAdapter;
import com.prirator.suitcase.widget.PhotoViewPager;

import java.util.ArrayList;

/**
 * 景点图片
 */
@BaseAnnotation.setContentView(R.layout.activity_tc_viewspot_images_gallery)
public class TCViewSpotImagesGalleryActivity extends TravelBoxBaseActivity {
    private ArrayList<String> imagesUrl;
    private TCViewSpotImagesGalleryAdapter viewSpotImagesGalleryAdapter;
    private PhotoViewPager vpImagesGallery;

    //图片浏览位置（从１开始展现）
    private int viewPagerCurrentPosition = 1;

    @Override
    protected void initViews(ViewGroup self) {
        super.initViews(self);

        setTitleShowInCenter(true);
        vpImagesGallery = (PhotoViewPager) fv(R.id.vpImagesGallery);


    }

    @Override
    protected void initListener() {
        super.initListener();
        vpImagesGallery.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //用于显示View Pager 头尾跳转处理
                position = viewPagerHeadAndEndSkip(position);
                setImagePositionTitle(position);
            }
        });
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // Intent data must be read and shifted before the adapter is built and the current item is
        // set. For example, POSITION 2 with five images opens page 3 with the title "3/5".
        initIntentDatas();
        setIntentDatas();
        viewSpotImagesGalleryAdapter = new TCViewSpotImagesGalleryAdapter(this, imagesUrl);
        vpImagesGallery.setAdapter(viewSpotImagesGalleryAdapter);
        vpImagesGallery.setCurrentItem(viewPagerCurrentPosition);
    }

    /**
     * 读取传入的参数
     */
    private void initIntentDatas() {

        imagesUrl = getIntent().getStringArrayListExtra("IMAGESURL");
        // A missing position defaults to 0. setIntentDatas then adds one, so the default opens
        // page 1.
        viewPagerCurrentPosition = getIntent().getIntExtra("POSITION", 0);

    }


    private void setIntentDatas() {
        //设置标题显示
        viewPagerCurrentPosition++;
        setImagePositionTitle(viewPagerCurrentPosition);
    }

    /**
     * 用于View Pager头尾跳转处理
     */
    private int viewPagerHeadAndEndSkip(int position) {
        // With one image or none, no wrapping happens. With three images, page 0 jumps to 3 and
        // page 4 jumps to 1, without animation, and the adjusted number is returned for the title.
        if (imagesUrl.size() > 1) {
            if (position < 1) {
                position = imagesUrl.size();
                vpImagesGallery.setCurrentItem(position, false);

            } else if (position > imagesUrl.size()) {
                position = 1;
                vpImagesGallery.setCurrentItem(position, false);
            }
        }
        return position;
    }

    private void setImagePositionTitle(int position) {

        // imagesUrl must be non-null here because its size is read; for example, position 2 of 4
        // images shows "2/4".
        setMTitle(position + "/" + imagesUrl.size());
    }


}
