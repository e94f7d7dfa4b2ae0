/*
 * Turns the shared city-choice screen into a domestic-only picker. It hides the
 * domestic/international switch and sets isFromTravel. It adds a grid of cities from
 * BusinessUtil.getCities(false) whose items return the tapped city at once. Text search goes to
 * CityDBOperate.searchInnerCityByName.
 */
package com.prirator.suitcase.business.citychoice.activity;

import android.app.Activity;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.citychoice.adapter.CityChoiceHotCityAdapter;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.widget.StaticGridView;
import com.prirator.suitcase.database.operate.CityDBOperate;

import java.util.List;

/**
 * 国内城市选择页面
 */
public class InnerCityChoiceActivity extends CityChoiceActivity {

    private StaticGridView gvTravelLineCitys;

    @Override
    protected void initView() {
        super.initView();
        // Search here covers only domestic cities, so the switch is removed from view.
        findViewById(R.id.citychoice_page_inter_or_native).setVisibility(View.GONE);
        gvTravelLineCitys = (StaticGridView) findViewById(R.id.gvTravelLineCitys);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Set after the super call so it overrides any value the base class assigns there.
        isFromTravel = true;
    }

    @Override
    protected void initData() {
        super.initData();
        List<City> travelLineCities = BusinessUtil.getCities(false);
        // A null or empty list hides the grid instead of leaving an empty area.
        if (travelLineCities != null && travelLineCities.size() > 0) {
            gvTravelLineCitys.setVisibility(View.VISIBLE);
            gvTravelLineCitys.setAdapter(new CityChoiceHotCityAdapter(this, travelLineCities));
        } else {//否则隐藏
            gvTravelLineCitys.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        gvTravelLineCitys.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped City goes through handleReturnData, then the shared intent is returned
            // with RESULT_OK and the screen closes.
            handleReturnData((City) parent.getItemAtPosition(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected List<City> searchCityByName(String name) {
        return CityDBOperate.searchInnerCityByName(name);
    }
}
