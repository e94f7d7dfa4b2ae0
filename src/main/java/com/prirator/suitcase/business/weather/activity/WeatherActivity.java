/*
 * Shows stored weather and forecasts for each area in an expandable list, and asks for fresh data
 * when the stored data is not for today or does not match the set travel cities. initData must run
 * before initView, because initView builds the adapter over the weathers list and decides from its
 * size whether to show the loading view. Requests go through WeatherCallback, which is given this
 * activity and handler; update turns a non-null notification into a failure message, and a success
 * message replaces the contents of weathers in place. The cached "cf_tag" value ("c_tag" or
 * "f_tag") holds the temperature mode, which the switch button shows and flips.
 */
package com.prirator.suitcase.business.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AreaWeather;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.DayWeather;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.WeatherCallback;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.business.travel.activity.SetTravelActivity;
import com.prirator.suitcase.business.weather.Constant.Constant;
import com.prirator.suitcase.business.weather.adapter.WeatherPageListAdapter;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.database.DBDataImpl;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class WeatherActivity extends ActivityWithTitle implements Observer, View.OnClickListener {

    private ExpandableListView weather_page_listview;

    private Button weather_page_tempmode_switch;

    private View loading;
    private WeatherPageListAdapter adapter;// weather_page_listview的数据适配器

    /**
     * The adapter holds this same list instance, so the handler clears and refills it rather than
     * assigning a new list; a new list would never reach the adapter.
     */
    private ArrayList<AreaWeather> weathers;// 天气数据

    private View weather_page_pullToRefresh;
    private TextView updated_at;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weather_page);

        initData();
        initView();
    }

    /**
     * Set from BusinessUtil.getCities(false) in initData and again in onActivityResult; the
     * refresh button acts only when this holds at least two entries.
     */
    private ArrayList<City> cities;

    /**
     * 初始化数据
     */
    private void initData() {

        cities = BusinessUtil.getCities(false);
        ArrayList<Module> areaweathers = DBDataImpl.getInstance().select(
                "TB_AreaWeather", null, AreaWeather.class);

        weathers = new ArrayList<AreaWeather>(areaweathers.size());

        if (areaweathers.size() > 0) {
            for (int i = 0; i < areaweathers.size(); i++) {

                AreaWeather areaWeather = (AreaWeather) areaweathers.get(i);

                // Loads the forecast rows for one area by filtering TB_DayWeather on that area's
                // woeid.
                ArrayList<?> daywethers = DBDataImpl.getInstance().select(
                        "TB_DayWeather",
                        "woeid=" + areaWeather.getWoeid(), null,
                        DayWeather.class);
                ArrayList<DayWeather> forecast = new ArrayList<DayWeather>();

                for (int j = 0; j < daywethers.size(); j++) {
                    forecast.add((DayWeather) daywethers.get(j));
                }

                areaWeather.setForecast(forecast);

                weathers.add(areaWeather);
            }
            // 天气城市是否跟设置的旅行城市一致
            if (comparecities()) {
                // Pairs weather i with city i by position; comparecities has already checked that
                // both lists have the same size, so every index is valid here.
                for (int i = 0; i < weathers.size(); i++) {
                    cities.get(i).setWeather(weathers.get(i));
                }
            }

            // 不是当天天气 或 天气城市跟设置的旅行城市不一致时重新请求
            if (!(compareDate(weathers.get(0).getDate()) && comparecities())) {
                requestWeather();
            }

        } else {
            requestWeather();
        }

        // 判断温度是否有切换
        if (!CacheUtils.getInstance().isExsit("cf_tag")) {
            CacheUtils.getInstance().addData("cf_tag", "c_tag");
        }
    }

    /**
     * 初始化view
     */
    private void initView() {

        // The title action views used below are inherited fields of ActivityWithTitle, not
        // declared here.
        super.getView(R.string.weather_page_title);

        suitcase_title_right_action.setVisibility(View.VISIBLE);
        suitcase_title_right_action.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.weather_page_title_refresh_bg_selector));
        suitcase_title_right_action.setOnClickListener(this);

        suitcase_title_second_right_action.setVisibility(View.VISIBLE);
        suitcase_title_second_right_action.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.travel_page_title_action_bg));
        suitcase_title_second_right_action.setOnClickListener(this);

        weather_page_listview = (ExpandableListView) findViewById(R.id.weather_page_listview);
        adapter = new WeatherPageListAdapter(weathers, this);
        weather_page_listview.setAdapter(adapter);

        weather_page_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // The boolean tag tracks the open or closed state of each group row and picks the
                // arrow icon. Rows without the tag are left untouched. Returning false lets the
                // list still do its default expand or collapse.
                if (v.getTag(R.id.weather_page_group_item_tag_id) != null) {
                    if ((Boolean) v.getTag(R.id.weather_page_group_item_tag_id)) {
                        ImageManager.from(WeatherActivity.this).displayImage(
                                (ImageView) v.findViewById(R.id.weather_page_arrow),
                                R.mipmap.insurance_recommand_item_close_icon, false);
                        v.setTag(R.id.weather_page_group_item_tag_id, false);
                    } else {
                        ImageManager.from(WeatherActivity.this).displayImage(
                                (ImageView) v.findViewById(R.id.weather_page_arrow),
                                R.mipmap.insurance_recommand_item_open_icon, false);
                        v.setTag(R.id.weather_page_group_item_tag_id, true);
                    }
                }
                return false;
            }
        });
        // 数据加载页面
        loading = findViewById(R.id.weather_page_loading_layout_rl);
        // The loading view appears only when nothing is stored; the handler hides it on both
        // success and failure.
        loading.setVisibility(weathers.size() > 0 ? View.GONE : View.VISIBLE);
        if (loading.getVisibility() == View.VISIBLE) {
            ImageView sun = (ImageView) findViewById(R.id.loading_sun);
            sun.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_page_rotate));
        }

        weather_page_tempmode_switch = (Button) findViewById(R.id.weather_page_tempmode_switch);
        weather_page_tempmode_switch.setOnClickListener(this);
        // 判断温度是否有切换，展示不同的切换按钮
        if ("c_tag".equals(CacheUtils.getInstance().getData("cf_tag"))) {
            ImageManager.from(this).setBackground(weather_page_tempmode_switch,
                    R.mipmap.selector_weather_c, false);
        } else {
            ImageManager.from(this).setBackground(weather_page_tempmode_switch,
                    R.mipmap.selector_weather_f, false);
        }
        weather_page_pullToRefresh = findViewById(R.id.weather_page_pullToRefresh);
        updated_at = (TextView) findViewById(R.id.updated_at);

    }

    /*
     * 以下为EasyTracker跟踪代码
     */
    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.set(Fields.SCREEN_NAME, "WeatherActivity");
        easyTracker.send(MapBuilder.createAppView().build());
    }

    /*
     * (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {

        // Only non-null data counts as a failure, and its toString becomes the toast text. The
        // text is passed through the handler, which was created on the thread that built the
        // activity, so the view changes run there and not on the notifying thread.
        if (data != null) {
            Message msg = new Message();
            // 请求失败
            msg.what = Constant.REQUEST_WEATHER_Fail;

            Bundle bundle = new Bundle();
            bundle.putString("msg", data.toString());
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * what REQUEST_WEATHER_Fail carries failure text under "msg" in the bundle; what
     * REQUEST_WEATHER_SUCC carries an ArrayList<AreaWeather> in obj; other codes are ignored.
     */
    Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 请求失败
                case Constant.REQUEST_WEATHER_Fail:
                    loading.setVisibility(View.GONE);
                    // Reads the "msg" key that update puts into the bundle.
                    Toast.makeText(WeatherActivity.this, msg.getData().get("msg").toString(),
                            Toast.LENGTH_SHORT).show();
                    break;

                // 请求成功
                case Constant.REQUEST_WEATHER_SUCC:
                    loading.setVisibility(View.GONE);
                    // Hides the "last updated" header that refreshUpdatedAtValue shows before a
                    // manual or post-settings request.
                    weather_page_pullToRefresh.setVisibility(View.GONE);
                    ArrayList<AreaWeather> aws = (ArrayList<AreaWeather>) msg.obj;
                    // A null or empty result keeps the old list on screen instead of blanking it.
                    if (aws != null && aws.size() > 0) {
                        weathers.clear();
                        for (int i = 0, j = aws.size(); i < j; i++) {
                            weathers.add(aws.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    public void requestWeather() {

        WeatherCallback.from(this, this.handler).requestWeather();
    }

    /**
     * Shows the header with the time from the "updated_at" preference. This method only reads that
     * preference and never writes it. A stored value of -1, which is also the default, means no
     * update yet. A stored time later than the device clock makes timePassed negative and shows
     * the time error text. Otherwise the time is formatted as month, day, hour and minute.
     */
    private void refreshUpdatedAtValue() {
        this.weather_page_pullToRefresh.setVisibility(View.VISIBLE);
        // 上次下载数据的时间记录
        long lastUpdateTime = PreferenceManager.getDefaultSharedPreferences(this).getLong(
                "updated_at", -1);

        long timePassed = System.currentTimeMillis() - lastUpdateTime;
        String updated_at;

        if (lastUpdateTime == -1) {
            updated_at = getResources().getString(R.string.not_updated_yet);
        } else if (timePassed < 0) {
            updated_at = getResources().getString(R.string.time_error);
        } else {
            SimpleDateFormat ft = new SimpleDateFormat("MM月dd日 HH:mm");
            updated_at = "上次更新时间   " + ft.format(new Date(lastUpdateTime));
        }

        this.updated_at.setText(updated_at);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.suitcase_title_right_action:

                // With fewer than two cities, a tap on refresh does nothing: no header and no
                // request.
                if (cities != null && cities.size() >= 2) {
                    this.refreshUpdatedAtValue();
                    requestWeather();
                }
                break;

            case R.id.suitcase_title_second_right_action:

                Intent it = new Intent(this, SetTravelActivity.class);
                // Request code 0 is the one onActivityResult checks before it compares cities
                // again.
                startActivityForResult(it, 0);

                break;

            case R.id.weather_page_tempmode_switch:

                // The button image always shows the current mode: switching to Fahrenheit sets the
                // f image and stores "f_tag", and the reverse. Notifying the adapter then redraws
                // the rows.
                if ("c_tag".equals(CacheUtils.getInstance().getData("cf_tag"))) {

                    ImageManager.from(this).setBackground(weather_page_tempmode_switch,
                            R.mipmap.selector_weather_f, false);
                    CacheUtils.getInstance().addData("cf_tag", "f_tag");
                } else {

                    ImageManager.from(this).setBackground(weather_page_tempmode_switch,
                            R.mipmap.selector_weather_c, false);
                    CacheUtils.getInstance().addData("cf_tag", "c_tag");
                }
                adapter.notifyDataSetChanged();
                break;

            default:

                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * 判断当前日期是否与所要日期相同
     * @param date 所要比较的日期
     * @return boolean true相同 false不同
     */
    private boolean compareDate(String date) {

        // Equal only when the stored string is exactly today's local date in "yyyy-MM-dd" form; a
        // date stored in any other form never matches, so it always leads to a new request.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currDate = sdf.format(new Date(System.currentTimeMillis()));
        if (currDate.equals(date)) {
            return true;
        }
        return false;
    }

    /**
     * 比较 已存天气的城市 与 设置的城市是否一致
     */
    private boolean comparecities() {

        // The match ignores order: the woeids of the stored weathers are gathered first, then each
        // city is looked up by membership. Sizes must be equal, and every city must already carry
        // a weather object, or the result is false.
        ArrayList<String> arrayList = new ArrayList<String>();

        for (int i = 0; i < weathers.size(); i++) {

            arrayList.add(weathers.get(i).getWoeid());
        }

        if (arrayList.size() != cities.size()) {
            return false;
        }
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getWeather() == null) {
                return false;
            }

            if (!arrayList.contains(cities.get(i).getWoeid())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cities are reloaded for any result code, because the settings screen may have changed
        // them even when it was not confirmed.
        cities = BusinessUtil.getCities(false);
        if (requestCode == 0) {
            // 天气城市是否跟设置的旅行城市一致
            if (!comparecities()) {
                this.refreshUpdatedAtValue();
                requestWeather();
            }
        }
    }
}
