/*
 * Drives the app's main page: it shows one clock or weather card per saved city, a grid of bottom
 * menu items, and a switch between clock and weather modes. On creation it polls every 250 ms
 * through the handler until MyApp.isCityDataReadyOk is true. It then hides the loading view,
 * rebuilds the top area and requests an incremental city data update. The server reply comes back
 * through the Observer update method, which writes added and deleted cities to the database, saves
 * the new version and reloads the CityList cache on a background thread. Each onResume reloads the
 * cities, attaches stored weather and sets the shared Constant.isTime flag, which the switcher
 * buttons also change.
 */
package com.prirator.suitcase.business.mainpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AreaWeather;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.mgr.CityDataUpdateReq;
import com.prirator.suitcase.bean.mgr.CityDataUpdateResp;
import com.prirator.suitcase.bean.share.CityData;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.GaoDPositionMgr;
import com.prirator.suitcase.business.general.BaseFragment;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.mainpage.adapter.MainPageAdapter;
import com.prirator.suitcase.business.mainpage.callback.OnTimeListener;
import com.prirator.suitcase.business.mainpage.constant.Constant;
import com.prirator.suitcase.business.mainpage.constant.MainBottomItemConsUtil;
import com.prirator.suitcase.business.mainpage.view.ClockView;
import com.prirator.suitcase.business.pub.pubcallback.WeatherCallback;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.business.pub.pubview.ScrollLayout;
import com.prirator.suitcase.business.travel.activity.SetTravelActivity;
import com.prirator.suitcase.common.annotation.SuitcaseAnnotation;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.GAUtils;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.CityDBOperate;
import com.prirator.suitcase.http.HttpLog;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

@SuitcaseAnnotation.setContentView(R.layout.main_fragment)
public class MainFragment extends BaseFragment<MainPageActivity> implements OnTimeListener, View.OnClickListener, Observer {
    /**
     * Analytics category sent with both "go to travel" click events, from the top area and from
     * each clock page.
     */
    private static String category = "P_首页";
    private static final GAUtils gaUtil = GAUtils.getInstance();
    /**
     *是否判断了市数据
     */
    public static final int CHECK_CITYDATA = 2;

    private View main_page_top;
    private GridView main_page_gridview_first;
    /**
     * Tracks the background last applied, so the image is only reloaded when the state changes: -1
     * means none yet, 0 day, 1 night, 2 day used because there are fewer than two cities.
     */
    private int dayOrNight = -1;
    private MainPageAdapter mianBottomAdapter;
    private LinearLayout main_page_top_set_img;
    private ScrollLayout main_page_top_scrollview;
    private ClockView main_page_first_clock, main_page_second_clock;
    private ImageView main_page_switch_weather, main_page_switch_clock;
    private View main_page_switcher;

    // 透明的动画ImageView，触屏时停止动画并隐藏
    private ImageView trans_anim_IV;

    /**
     * Reloaded on every onResume; displayTimeOrWeatherSwitcher and onTimeChanged also read it, and
     * it is null until the first resume.
     */
    private ArrayList<City> cities;
    public final static String SP_SHOWTRANS_KEY = "isshow_transfunchintanima";
    SharedPreferences sp;
    private GaoDPositionMgr gaoDPositionMgr = new GaoDPositionMgr();
    View main_page_pop;

    /**
     * Reset to 0 in update when the city data response reports a failure.
     */
    int isRequestCity = 0;// 判断是否已经发信息请求市数据

    @Override
    protected void initView() {
        main_page_top = fv(R.id.main_page_top);
        main_page_top.setBackgroundResource(R.mipmap.main_page_top_day_bg);
        main_page_gridview_first = (GridView) fv(R.id.main_page_gridview);
        main_page_top_set_img = (LinearLayout) fv(R.id.main_page_top_set_img);
        main_page_top_scrollview = (ScrollLayout) fv(R.id.main_page_top_scrollview);
        main_page_pop = fv(R.id.main_page_pop);
        // If the city data is already prepared, skip the poll and request the update at once;
        // otherwise the handler keeps checking every 250 ms.
        if (MyApp.isCityDataReadyOk == true) {
            main_page_pop.setVisibility(View.GONE);
            requestCityDataUpdate();
        } else {
            handler.sendEmptyMessageDelayed(CHECK_CITYDATA, 250);
        }

        main_page_switch_weather = (ImageView) fv(R.id.main_page_switch_weather);
        main_page_switch_clock = (ImageView) fv(R.id.main_page_switch_clock);
        main_page_switcher = fv(R.id.main_page_switcher);
        // cities is still null here on first creation, so this hides the switcher until onResume
        // has loaded the cities.
        displayTimeOrWeatherSwitcher();

        trans_anim_IV = (ImageView) fv(R.id.trans_menu_anima_IV);
    }

    @Override
    protected void initDatas() {
        // 获取到高德定位数据
        gaoDPositionMgr.startLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (null != location) {
                    // Coordinates are saved only when both are positive; the city name below is
                    // still processed either way.
                    if (location.getLatitude() > 0 && location.getLongitude() > 0) {
                        SharedPreferenceUtil.saveLocation(location.getLongitude() + "", location.getLatitude() + "");
                    }
                    HttpLog.logE("longitude----" + location.getLongitude() + "latitude---" + location.getLatitude());
                    String city = location.getCity();
                    if (city == null || "".equals(city.trim())) {
                        // A fix without a city name returns before endLocation, so location
                        // updates keep coming until a named city arrives.
                        return;
                    }
                    // Drops the trailing "市" suffix, so "上海市" is saved and matched as "上海".
                    if (city.endsWith("市")) {
                        city = city.substring(0, city.length() - 1);
                    }
                    SharedPreferenceUtil.saveLocationCity(city);
                    // 刷新城市列表当前城市数据
                    CityList.getInstance().setCurrentLocationCity(city);
                    // Stops locating after the first fix that yields a usable city name.
                    gaoDPositionMgr.endLocation();
                }
            }
        });
        sp = getActivity().getSharedPreferences(SP_SHOWTRANS_KEY, Context.MODE_PRIVATE);
        WeatherCallback.from(getActivity(), handler);
        // Adds the "cf_tag" cache entry only once; later runs find it and skip this step.
        if (!CacheUtils.getInstance().isExsit("cf_tag")) {
            // 不存在cf_tag
            CacheUtils.getInstance().addData("cf_tag", "c_tag");
        }
    }

    @Override
    protected void initListener() {
        main_page_top.setOnClickListener(this);
        main_page_switch_weather.setOnClickListener(this);
        main_page_switch_clock.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the bottom grid adapter only on the first resume; after that the existing adapter
        // is kept.
        initBottomGridView();
        // 以下是刷新上部数据
        cities = BusinessUtil.getCities(false);
        // A null or empty city list shows the "set" prompt instead of the clocks, and the switcher
        // ends up hidden.
        if (cities == null || cities.size() == 0) {
            // 判断cities长度是否为0
            main_page_top_set_img.setVisibility(View.VISIBLE);
            main_page_top_scrollview.setVisibility(View.GONE);
            displayTimeOrWeatherSwitcher();
        } else {
            // 设置天气
            setCitysWeather(cities);
            // Weather must be refreshed if any city has no stored weather, or if the first city's
            // weather is not dated today.
            boolean needWeatherRefresh = false; /* 判断是否需要刷新天气 */
            // 是否全部为国内城市
            boolean allDomestic = true;
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getWeather() == null) {
                    needWeatherRefresh = true;
                }
                // allDomestic stays true only when every city has country id 101. Any other id makes
                // Constant.isTime true below.
                if (101 != cities.get(i).getCountryId()) {
                    allDomestic = false;
                }
            }
            if (!needWeatherRefresh) {
                // 主城市天气是否为当前日期
                if (cities.get(0).getWeather() != null) {
                    // The formatted date must match getDate() exactly, so stored weather dates
                    // have to use the same yyyy-MM-dd pattern.
                    SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
                    String today = sim.format(new Date(System.currentTimeMillis()));
                    if (!today.equals(cities.get(0).getWeather().getDate())) {
                        needWeatherRefresh = true;
                    }
                }
            }
            // Any city whose country id is not 101 forces clock mode; this overrides the user's
            // last switcher choice on every resume.
            Constant.isTime = !allDomestic;
            displayTimeOrWeatherSwitcher();
            if (needWeatherRefresh) {
                // 需要刷新天气
                WeatherCallback.from(getActivity(), handler).requestWeather();
            }
            // Always true inside this branch, since the empty case was handled above.
            if (cities != null && cities.size() > 0) {
                setClockView(cities);
            } else {
                main_page_top.setBackgroundResource(R.mipmap.main_page_top_day_bg);
            }
        }

    }

    private void initBottomGridView() {
        if (mianBottomAdapter == null) {
            mianBottomAdapter = new MainPageAdapter(getActivity(), MainBottomItemConsUtil.getBottomItems(getMActivity()));
            main_page_gridview_first.setAdapter(mianBottomAdapter);
            main_page_gridview_first.setOnItemClickListener(mianBottomAdapter);
        }
    }

    /**
     * 判断是否有海外城市
     */
    private boolean isContainForeignCity(List<City> citys) {
        // A null list counts as having no foreign city; the loop stops at the first foreign one it
        // finds.
        if (citys == null) {
            return false;
        }
        boolean contain = false;
        for (int i = 0; i < citys.size(); i++) {
            if (citys.get(i).isForeignCity()) {
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * 从数据库读取天气并设置到对应城市
     */
    private void setCitysWeather(ArrayList<City> cities) {
        // Reads every stored weather row and attaches it to each city with the same woeid. Cities
        // with a null woeid get nothing; if several rows share a woeid, the last one read wins.
        ArrayList<com.prirator.suitcase.bean.db.Module> weatherdb = DBDataImpl.getInstance().select("TB_AreaWeather", null, AreaWeather.class);
        if (weatherdb.size() > 0) {
            for (int i = 0; i < weatherdb.size(); i++) {
                AreaWeather dbweather = (AreaWeather) weatherdb.get(i);
                for (int j = 0; j < cities.size(); j++) {
                    String temp = cities.get(j).getWoeid();
                    if (temp != null && temp.equals(dbweather.woeid)) {
                        cities.get(j).setWeather(dbweather);
                    }
                }
            }
        }
    }

    /**
     * 若有城市数据的情况,则调用该方法
     */
    private void setClockView(ArrayList<City> cities) {
        // 计算布局个数
        int citySize = cities.size();
        main_page_top_set_img.setVisibility(View.GONE);
        main_page_top_scrollview.setVisibility(View.VISIBLE);
        // Clears the old pages first, so repeated resumes do not add duplicate pages.
        main_page_top_scrollview.removeAllViews();
        // Two clocks fit on each page, so the page count is the city count divided by 2, rounded
        // up. For example, 5 cities give pageCount = 2 + 1 = 3 pages, and the last page shows a single
        // clock.
        int pageCount = citySize / 2;
        int oddCity = citySize % 2;
        pageCount += oddCity == 0 ? 0 : 1;
        // Each page inflates a fresh clock layout; clicking anywhere on it opens the travel setup
        // screen.
        for (int i = 0; i < pageCount; i++) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View childView = inflater.inflate(R.layout.main_page_top_clock, null);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 跳转到行程
                    gaUtil.send(category, getString(R.string.p0102));
                    startActivity(new Intent(getActivity(), SetTravelActivity.class));
                }
            });
            main_page_top_scrollview.addView(childView);
            // These fields are overwritten on each page, so after the loop they point at the last
            // page's two clocks.
            main_page_first_clock = (ClockView) childView.findViewById(R.id.main_page_first_clock);
            main_page_second_clock = (ClockView) childView.findViewById(R.id.main_page_second_clock);
            // 设置第一屏与最后一屏的线条的透明度
            if (i == 0) {
                childView.findViewById(R.id.main_page_line_left).setVisibility(View.INVISIBLE);
                // Only the very first clock gets the time listener, so onTimeChanged is driven by
                // the first city's clock.
                main_page_first_clock.setonTimeListener(this);
            }
            if (i == pageCount - 1) {
                childView.findViewById(R.id.main_page_line_right).setVisibility(View.INVISIBLE);
                if (oddCity == 1) {
                    // With an odd city count, the last page hides its divider and second clock;
                    // the GONE check below then tags that clock with null.
                    childView.findViewById(R.id.main_page_line_between_clock).setVisibility(View.GONE);
                    main_page_second_clock.setVisibility(View.GONE);
                }
            }
            // Page i shows cities 2i and 2i+1. With 5 cities, page 2 shows index 4 in its first
            // clock and leaves the second clock untagged.
            main_page_first_clock.setTag(cities.get(i * 2));
            main_page_second_clock.setTag(main_page_second_clock.getVisibility() == View.GONE ? null : cities.get(i * 2 + 1));
        }
        // Always starts on the first page after a rebuild.
        main_page_top_scrollview.setToScreen(0);
    }

    /**
     * 是否显示更换时间或则天气的栏目
     */
    public void displayTimeOrWeatherSwitcher() {
        if (cities != null) {
            // The switcher appears once at least one city exists; the isTime flag only picks which
            // pair of images marks the selected mode.
            main_page_switcher.setVisibility(cities.size() >= 1 ? View.VISIBLE : View.GONE);
            if (Constant.isTime) {
                ImageManager.from(getActivity()).displayImage(main_page_switch_weather, R.mipmap.main_page_clock_checked_weather, true);
                ImageManager.from(getActivity()).displayImage(main_page_switch_clock, R.mipmap.main_page_clock_checked_clock, true);
            } else {
                ImageManager.from(getActivity()).displayImage(main_page_switch_weather, R.mipmap.main_page_weather_checked_weather, true);
                ImageManager.from(getActivity()).displayImage(main_page_switch_clock, R.mipmap.main_page_weather_checked_clock, true);
            }
        } else {
            main_page_switcher.setVisibility(View.GONE);
        }
        // Redraws the clocks the fields point to, which are those of the last built page. The null
        // check covers calls made before any page exists.
        if (main_page_first_clock != null) {
            main_page_first_clock.refreshOndraw();
            main_page_second_clock.refreshOndraw();
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.main_page_top:
            gaUtil.send(category, getString(R.string.p0102));
            // 跳转到行程
            startActivity(new Intent(getActivity(), SetTravelActivity.class));
            break;
        case R.id.main_page_switch_weather:
            // 切换到天气
            Constant.isTime = false;
            displayTimeOrWeatherSwitcher();
            // 即要显示本地城市
            main_page_top_scrollview.setToScreen(0);
            break;
        case R.id.main_page_switch_clock:
            Constant.isTime = true;
            displayTimeOrWeatherSwitcher();
            main_page_top_scrollview.setToScreen(0);
            break;
        default:
            break;
        }
    }

    /**
     * 轮询检查城市数据是否准备完成
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CHECK_CITYDATA:
                // 城市数据已准备完成
                if (MyApp.isCityDataReadyOk == true) {
                    main_page_pop.setVisibility(View.GONE);
                    onResume();
                    requestCityDataUpdate();
                } else {
                    // Data not ready yet, so check again in 250 ms; onDestroy removes this message
                    // to end the loop.
                    handler.sendEmptyMessageDelayed(CHECK_CITYDATA, 250);
                }
                break;

            default:
                break;
            }

        }
    };

    /**
     * 数据返回
     */
    @Override
    public void update(Observable observable, Object data) {
        // The observable is always treated as an SCResponse. A null data argument means success;
        // any non-null value is taken as failure.
        SCResponse resp = (SCResponse) observable;
        if (resp.getResponse() instanceof CityDataUpdateResp) {
            if (null == data) {
                CityDataUpdateResp r = (CityDataUpdateResp) resp.getResponse();
                // 成功提示
                CityData cityData = r.getAreaInfo();
                // The database and version are only updated when the reply holds at least one
                // city. The version is saved after the rows are written, and the cache reload runs
                // off the calling thread.
                if (null != cityData && null != cityData.getAllCity() && cityData.getAllCity().size() > 0) {
                    updateServerCityDataToDB(cityData.getAllCity());
                    SharedPreferenceUtil.saveString("cityDataVersion", r.getVersionNo());
                    new Thread() {
                        public void run() {
                            CityList.getInstance().loadCache();
                        }
                    }.start();
                }
            } else {
                isRequestCity = 0;
            }
        }

    }

    /**
     * Applies each server city by its update type: add inserts or updates, delete removes by city
     * id. Null entries and other types are skipped.
     */
    private void updateServerCityDataToDB(List<City> citys) {
        for (int i = 0; i < citys.size(); i++) {
            if (citys.get(i) == null) {
                continue;
            }
            // 添加
            if (City.UPDATE_TYPE_ADD.equals(citys.get(i).getUpdateType())) {
                boolean isAdd = CityDBOperate.updateOrInsertCityData(citys.get(i));
                HttpLog.logE(isAdd == true ? "成功" : "失败");
            } else if (City.UPDATE_TYPW_DEL.equals(citys.get(i).getUpdateType())) {
                // 删除城市数据
                boolean isDelete = CityDBOperate.deleteCityDataById(String.valueOf(citys.get(i).getCityId()));
                Log.e("---", "删除城市数据--" + citys.get(i).getCityName() + "" + (isDelete == true ? "成功" : "失败"));
            }
        }
    }

    /******************************
     * 请求协议获取城市数据增量更新
     *
     *******************************/
    private void requestCityDataUpdate() {
        Log.e("tag", "请求city数据增量更新");
        CityDataUpdateReq requestEntity = new CityDataUpdateReq();
        // Sends the last saved version, or "1.59" if none has been saved, so the server can return
        // only the changes since then.
        requestEntity.setVersionNo(SharedPreferenceUtil.getString("cityDataVersion", "1.59"));
        SCRequest<CityDataUpdateReq> request = new SCRequest<CityDataUpdateReq>(requestEntity);
        // Registers this fragment so the reply is delivered to update.
        request.addObserver(this);
        ICMgr.Creator.newInstance().requestCityDataUpdate(request);

    }

    /**
     * 当系统时间改变时 8：00 设置首页背景白天的图片 20:00时 设置背景夜晚的图片
     */
    @Override
    public void onTimeChanged(Time time) {
        // Daytime runs from 8:00 through 20:00 inclusive. For example, 20:00 counts as day and
        // 20:01 as night; any minute of hour 8 passes the second test.
        if ((time.hour > 8 && time.hour < 20) || (time.hour == 8 && time.minute >= 0) || (time.hour == 20 && time.minute == 0)) {
            // 设置白天图片
            if (dayOrNight != 0) {
                ImageManager.from(getActivity()).setBackground(main_page_top, R.mipmap.main_page_top_day_bg, false);
                dayOrNight = 0;
            }
        } else if (cities != null && cities.size() >= 2) {
            // 设置首页背景夜晚的图片
            if (dayOrNight != 1) {
                ImageManager.from(getActivity()).setBackground(main_page_top, R.mipmap.main_page_top_night_bg, false);
                dayOrNight = 1;
            }
        } else {
            if (dayOrNight != 2) {
                ImageManager.from(getActivity()).setBackground(main_page_top, R.mipmap.main_page_top_day_bg, false);
                dayOrNight = 2;
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指触屏时若透明ImageView可见，停止动画
        if (trans_anim_IV.getVisibility() == View.VISIBLE) {
            // 停止波纹动画
            AnimationDrawable animationDrawable = (AnimationDrawable) trans_anim_IV.getDrawable();
            animationDrawable.stop();
            // 透明ImageView隐藏
            trans_anim_IV.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭一下定位信息
        gaoDPositionMgr.endLocation();
        // Removes any pending poll message, so the handler does not touch views after the fragment
        // is destroyed.
        handler.removeMessages(CHECK_CITYDATA);
    }

    @Override
    public boolean onBack() {
        return false;
    }

}
