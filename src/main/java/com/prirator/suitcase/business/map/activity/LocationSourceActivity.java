/*
 * Lets the user pick their current position and return it to the caller. The screen starts a
 * location request, centres and zooms the map on the first fix, drops a marker, then ends
 * locating. The title-bar finish action sends the address and coordinates back as the activity
 * result. The location callback stores address, latitude and longitude in fields and posts to a
 * Handler that reveals the finish button, so the button only appears once a fix has been stored.
 * onCreate must build the views before initMap, because the map comes from the MapView found in
 * initView, and the MapView is forwarded the activity's resume, pause, save and destroy calls.
 */
package com.prirator.suitcase.business.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.GaoDPositionMgr;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;

public class LocationSourceActivity extends ActivityWithTitle {
    private MapView mapView;
    private BaiduMap baiduMap;
    private GaoDPositionMgr gaoDPositionMgr;
    /**
     * Guards the camera move so only the first non-null location recentres and zooms the map;
     * later callbacks skip straight to storing and marking.
     */
    private boolean isFirst = true;
    /**
     * Filled in the location callback and read only by rightAction; they stay null until a fix
     * arrives.
     */
    private String address, latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locationsource_activity);
        initView();
        initMap();
    }

    private void initView() {
        mapView = (MapView) findViewById(R.id.map);

        // 抬头栏设置
        getView(R.string.auto_get);
        // Kept hidden until the handler shows it after a location has been received, so the result
        // is not offered before a fix exists.
        suitcase_title_right_action.setVisibility(View.GONE);
        suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
        suitcase_title_right_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightAction();
            }
        });
    }

    /**
     * Only shows the finish button; the message code is never read, so any message sent here has
     * the same effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            suitcase_title_right_action.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 初始化配置
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(1);
        baiduMap.setMyLocationEnabled(true);
        gaoDPositionMgr = new GaoDPositionMgr();
        gaoDPositionMgr.startLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (null != location) {
                    if (isFirst) {
                        // 设置地图中心点
                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                            location.getLongitude()));
                        // 执行位置修改动画
                        baiduMap.animateMapStatus(msu);
                        // Zooms in by 5 levels from the current zoom, queued after the recentre
                        // animation.
                        msu = MapStatusUpdateFactory.zoomBy(5.0f);
                        baiduMap.animateMapStatus(msu);

                        isFirst = false;
                    }
                    handler.sendEmptyMessage(1);

                    address = location.getAddrStr();
                    latitude = String.valueOf(location.getLatitude());
                    longitude = String.valueOf(location.getLongitude());

                    // 经纬度
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.locate_red_img);
                    // 图层
                    MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap);
                    // 在地图上添加marker，并显示
                    baiduMap.addOverlay(option);
                    // 关闭
                    gaoDPositionMgr.endLocation();
                }
            }
        });
    }

    /**
     * 返回地址信息
     */
    private void rightAction() {
        // The address is a string, the coordinates floats, as the callers read them.
        Intent intent = new Intent();
        // Latitude and longitude are reparsed from their stored strings into floats, which keep
        // fewer digits than the doubles they came from.
        intent.putExtra("map_address", address);
        intent.putExtra("map_lat", Float.parseFloat(latitude));
        intent.putExtra("map_long", Float.parseFloat(longitude));
        setResult(RESULT_OK, intent);
        finish();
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
        // Location updates are ended here as well, covering the case where the activity closes
        // before any fix arrives.
        gaoDPositionMgr.endLocation();
        super.onDestroy();
        mapView.onDestroy();
    }
}
