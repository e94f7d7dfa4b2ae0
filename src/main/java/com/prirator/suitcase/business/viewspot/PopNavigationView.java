/*
 * Builds an inflated panel with two navigation buttons and shows only those whose constant appears
 * in the localMaps list given to the constructor. The constructor inflates the layout, wires
 * clicks, then reveals buttons, so the found buttons exist before listeners and visibility are
 * set. Clicks become an index for the optional ButtonClickListener: 0 for the BAI_DU button and 1
 * for the GAO_DE button.
 */
package com.prirator.suitcase.business.viewspot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;

import java.util.ArrayList;

/**
 * <p/>
 * 地图导航选择页面
 */
public class PopNavigationView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private Button btBaiDuNavigation;
    private Button btGaoDeNavigation;

    private ArrayList<String> localMaps;
    private ButtonClickListener buttonClickListener;

    //百度地图
    public static final String BAI_DU = "com.baidu.BaiduMap";
    //高德
    public static final String GAO_DE = "com.autonavi.minimap";

    /**
     * localMaps must be non-null, since showPop calls contains on it during construction.
     */
    public PopNavigationView(Context context,ArrayList<String> localMaps) {
        this(context, null,localMaps);
    }

    public PopNavigationView(Context context, AttributeSet attrs,ArrayList<String> localMaps) {
        super(context, attrs);
        this.context = context;
        this.localMaps = localMaps;
        initView();
        initListener();
        showPop();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.map_pop, this, true);

        btBaiDuNavigation = (Button) findViewById(R.id.btBaiDuNavigation);
        btGaoDeNavigation = (Button) findViewById(R.id.btGaoDeNavigation);
        // Both buttons start hidden, so a map absent from localMaps stays invisible; showPop then
        // turns on only the matching ones.
        btBaiDuNavigation.setVisibility(View.GONE);
        btGaoDeNavigation.setVisibility(View.GONE);
    }

    private void initListener() {

        btBaiDuNavigation.setOnClickListener(this);
        btGaoDeNavigation.setOnClickListener(this);
    }

    //显示存在的地图
    private void showPop() {
        if(localMaps.contains(BAI_DU))
            btBaiDuNavigation.setVisibility(View.VISIBLE);
        if(localMaps.contains(GAO_DE))
        btGaoDeNavigation.setVisibility(View.VISIBLE);
    }


    /**
     * 自定义按钮点击事件
     */
    public interface ButtonClickListener {
        public void onClick(int which);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored rather than queued.
        switch (v.getId()) {
            case R.id.btBaiDuNavigation:
                if(buttonClickListener != null)
                    buttonClickListener.onClick(0);
                break;
            case R.id.btGaoDeNavigation:
                if(buttonClickListener != null)
                    buttonClickListener.onClick(1);
                break;
        }
    }

    /**
     * Can be set any time after construction; only the latest listener receives clicks, and
     * passing null stops reporting.
     */
    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
