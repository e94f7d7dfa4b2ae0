/*
 * Shows the scenic-spot list for one domestic city and lets the user switch city from the title.
 * initIntentData chooses the city from located cities, or falls back to a stored location city or
 * a fixed default name looked up in the city database. It sets the city id as the parent's
 * location key and the city name as the title. Tapping the title or its arrow opens
 * InnerCityChoiceActivity; a RESULT_OK reply resets key and title and re-requests topic and spot
 * data through the parent.
 */
package com.prirator.suitcase.business.viewspot;

import android.content.Intent;
import android.view.View;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.citychoice.activity.InnerCityChoiceActivity;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.operate.CityDBOperate;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据当前定位的位置信息展示景点列表
 */
@BaseAnnotation.setContentView(R.layout.activity_tongchen_viewspot_list)
public class LocalTcViewSpotListActivity extends TCViewSpotListActivity {
    //标题请求选择城市的id
    private static final int REQUEST_CODE_CITY_CHOICE = 10;

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitleShowInCenter(true);
        getIvTitleAction02().setVisibility(View.GONE);

        getIvTitleAction01().setImageResource(R.drawable.selector_bt_search);
    }

    @Override
    protected void rightAction01(View v) {
        // The search icon sits on action 01, but its click is forwarded to the parent's
        // rightAction02 handler, whose own button is hidden in initTitleView.
        super.rightAction02(v);
    }

    @Override
    protected void initIntentData() {
        //获取当前定位信息优先展示城市定位的景点列表
        List<City> allCities = BusinessUtil.getCities(false);
        // Foreign cities are dropped first, so the size checks below count only domestic ones;
        // removeForignCity returns null for a null or empty list.
        allCities = removeForignCity(allCities);
        City city = null;
        // With zero cities, the stored location city is looked up by name. With exactly one, that
        // city is used. With two or more, the entry at index 1 is used; for example, [A, B, C]
        // selects B.
        if(allCities == null || allCities.size() == 0){
            String currentCityName = SharedPreferenceUtil.getLocationCity();
            city = getCity(currentCityName);
        }else if(allCities.size() == 1){
            city = allCities.get(0);
        }else{
            city = allCities.get(1);

        }


        //设置搜索关键字
        if (city != null) {
            // The city id becomes the parent's location key as text; for example, id 53 gives
            // "53". Title click handling is only attached when a city was found.
            setLocKey(String.valueOf(city.getCityId()));
            //设置标题
        setMTitle(city.getCityName());
            getIvCenterTitleArrow().setVisibility(View.VISIBLE);
            getTitleTextView().setOnClickListener(this);
            getIvCenterTitleArrow().setOnClickListener(this);
            setIsScan(true);
        }
    }

    /**
     * 排除海外城市
     */
    private List<City> removeForignCity(List<City> allCities) {
        List<City> newList = null;

        if(allCities == null || allCities.size() == 0){
            return null;
        }else{
            newList = new ArrayList<City>();

            // Keeps the original order, so the index positions used in initIntentData refer to the
            // filtered list.
            for(int i = 0;i<allCities.size();i++){
                if(!allCities.get(i).isForeignCity()){
                    newList.add(allCities.get(i));
                }
            }
        }
        return  newList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvCenterTitle || v.getId() == R.id.ivTitleCenterArrow) {
            gotoCityChoiceActivity();
        }
    }

    private void gotoCityChoiceActivity() {
        Intent intent = new Intent(LocalTcViewSpotListActivity.this, InnerCityChoiceActivity.class);
        intent.putExtra("title", "选择景点城市");
        startActivityForResult(intent, REQUEST_CODE_CITY_CHOICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重新请求数据
        if (resultCode == RESULT_OK) {
            //城市跳转信息
            String title = data.getStringExtra("citychoice_to_traveladd");
            // A missing city id extra yields the key "0", and the title is taken as given from the
            // result intent.
            setLocKey(String.valueOf(data.getIntExtra("citychoice_arg_cityid", 0)));
            //设置标题
            setMTitle(title);
            //请求标题数据以及栏状数据
            requestTopicData();
            //请求页全部数据
            requestViewSpotData();
        }
    }

    private City getCity(String currentCityName) {
        List<City> cityList;

            // A null or empty stored name falls back to a fixed default city name. Only the first
            // database match is returned, and no match gives null, which leaves initIntentData
            // without a title or key.
            cityList = CityDBOperate.searchInnerCityByName(StringUtils
                    .isNull(currentCityName) ? "北京" : currentCityName);

        if (cityList != null && cityList.size() > 0) {
            return cityList.get(0);
        } else {
            return null;
        }
    }

    @Override
    protected String getEmptyStr() {
        return "暂无该城市的景点";
    }

}
