/*
 * City-choice variant that adds a tappable "all cities" entry, opens on the international tab and
 * turns off the current-location option.
 */
package com.prirator.suitcase.business.citychoice.activity;

import android.app.Activity;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;

public class YouJiCityChoiceActivity extends CityChoiceActivity {
    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.tvYouJiAllCity).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tvYouJiAllCity).setOnClickListener(view -> youJiAllCityClick());
    }

    private void youJiAllCityClick() {
        // The all-cities choice is a City built in memory with id 0, not a database row, so the
        // caller receives id 0 rather than a real city id.
        City city = new City();
        city.setCityName("全部城市");
        city.setCityId(0);
        handleReturnData(city);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Runs after the base loading so the screen settles on the international tab.
        switchNativeInter(R.id.citychoice_inter_txt);
    }

    @Override
    protected boolean isShowCurrLocation() {
        return false;
    }
}
