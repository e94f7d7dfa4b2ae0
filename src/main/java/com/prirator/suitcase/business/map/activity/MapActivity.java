/*
 * Shows travel destinations on a map and hands navigation off to an external map app. initData
 * reads an optional "position" extra of the form "lat,lng": when present it marks and zooms to
 * that single point; otherwise it marks every saved city, joins them with a polyline and centres
 * on the first. The choice button goes through onClick to gotoMapNavigation, which builds a
 * driving-direction URI from the stored location point to the extra's point or the last city and
 * starts it as an intent. The cities list loaded in initData is shared with gotoMapNavigation, so
 * initData must run first.
 */
package com.prirator.suitcase.business.map.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.xyzInsurance.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地地图展示及导航
 *
 */
public class MapActivity extends ActivityWithTitle implements View.OnClickListener {

    private MapView mapView;

    private BaiduMap aMap;
    private Button btnMapPageChoice;
    /**
     * Loaded once in initData and reused by gotoMapNavigation; index 0 becomes the map centre and
     * the last entry the navigation target.
     */
    private ArrayList<City> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_page);
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        getView(R.string.map_page_tile);
        mapView = (MapView) findViewById(R.id.map_page_mapview);
        btnMapPageChoice = (Button) findViewById(R.id.btnMapPageChoice);
        (btnMapPageChoice).setOnClickListener(this);
        mapView.showZoomControls(false);// 设置缩放按钮是否显示
        // 初始化地图
        aMap = mapView.getMap();
    }

    /**
     * 得到从上个页面传过来需要显示的地图
     */
    private void initData() {
        Log.e("initData", "initData--------------------------");
        // The extra is expected as "latitude,longitude": split puts latitude at index 0 and
        // longitude at index 1, so "31.2,121.5" marks (31.2, 121.5).
        String location = (String) getIntent().getSerializableExtra("position");
        cities = BusinessUtil.getCities(true);
        if (location != null && location.length() > 0) {
            String [] str = location.split(",");
            LatLng ll = new LatLng(Double.parseDouble(str[0]), Double.parseDouble(str[1]));
            // 画图标
            MarkerOptions option = new MarkerOptions();
            option.position(ll);
            option.perspective(true);
            option.draggable(true); // 设置拖动
            option.animateType(MarkerOptions.MarkerAnimateType.jump); // 设置跳动动画
            option.icon(BitmapDescriptorFactory.fromResource(R.mipmap.locate_red_img));
            aMap.addOverlay(option);
            //设置中心点   
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
            aMap.animateMapStatus(msu);
            // Zooms in by 6 levels for the single destination, whereas the route view below zooms
            // out by 6 to fit several cities.
            msu = MapStatusUpdateFactory.zoomBy(6);
            aMap.animateMapStatus(msu);
        } else {
            //画线
            PolylineOptions poly = new PolylineOptions();
            List<LatLng> listPoints = new ArrayList<LatLng>();
            // A route needs at least two cities; with zero or one city and no extra, nothing is
            // drawn and the map keeps its default view.
            if (cities != null && cities.size() > 1) {
                LatLng ll = null;
                for (int i = 0; i < cities.size(); i++) {
                    // Each city adds both a polyline vertex and its own marker, so the line passes
                    // through the markers in list order.
                    ll = new LatLng(Double.parseDouble(cities.get(i).getLatitude()),
                        Double.parseDouble(cities.get(i).getLongitude()));
                    listPoints.add(ll);
                    // 画图标
                    MarkerOptions option = new MarkerOptions();
                    option.position(ll);
                    option.perspective(true);
                    option.draggable(true); // 设置拖动
                    option.icon(BitmapDescriptorFactory.fromResource(R.mipmap.locate_red_img));
                    aMap.addOverlay(option);
                }
                // 添加多段折线
                poly.points(listPoints);
                poly.color(getResources().getColor(R.color.map_page_line_color)); 
                aMap.addOverlay(poly);
                
                //设置中心点
                ll = new LatLng(
                    Double.parseDouble(cities.get(0).getLatitude()),
                    Double.parseDouble(cities.get(0).getLongitude()));
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
                aMap.animateMapStatus(msu);
                msu = MapStatusUpdateFactory.zoomBy(-6);
                aMap.animateMapStatus(msu);
            }
        }
        Log.e("initData", "initData--------------------------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    
    /**
     * 导航至目的地
     */
    private void gotoMapNavigation() {
        try {
            // The stored location point is the route origin; the destination comes from the extra
            // if given, else from the last city.
            LatLng ll = SharedPreferenceUtil.getLocationPoint();
            String location = (String) getIntent().getSerializableExtra("position");
            LatLng ll2 = null;
            if (location != null && location.length() > 0) {
                String [] str = location.split(",");
                // This exact coordinate pair, compared as strings, is turned away with the
                // not-supported-abroad message instead of navigating.
                if ("39.915".equals(str[0]) && "116.404".equals(str[1])) {
                    ToastUtil.showToast(this, "暂不支持境外导航！");
                    return;
                }
                ll2 = new LatLng(Double.parseDouble(str[0]), Double.parseDouble(str[1]));
            } else {
                if (cities != null && cities.size() > 1) {
                    // The last city is the final stop and becomes the target, but only when its
                    // country name equals "中国".
                    City city = cities.get(cities.size() - 1);
                    if (!"中国".equals(city.getCountryName())) {
                        ToastUtil.showToast(this, "暂不支持境外导航！");
                        return;
                    }
                    ll2 = new LatLng(Double.parseDouble(city.getLatitude()),
                        Double.parseDouble(city.getLongitude()));
                } 
            }
            // Reached when there is no extra and fewer than two cities, leaving nothing to
            // navigate to.
            if (ll2 == null) {
                ToastUtil.showToast(this, "请选择目的地!");
                return;
            }
            String str = String.format(
                "baidumap://map/direction?origin=%s,%s&destination=%s,%s&mode=driving&src=com.prirator.suitcase",
                ll.latitude, ll.longitude, ll2.latitude, ll2.longitude);

            Intent intent = new Intent();
            intent.setData(Uri.parse(str));

            startActivity(intent); // 启动调用
        } catch (ActivityNotFoundException e) { // 如果没有安装百度地图客户端弹出消息
            ToastUtil.showToast(this, "请安装百度地图");
        } 
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMapPageChoice:
                gotoMapNavigation();
                break;

            default:
                break;
        }
    }
}
