/*
 * Shows one day's planned sights on a Baidu map and hands navigation off to an installed map app.
 * onCreate runs setup in a fixed order. initView gets the map and button, and initConfig starts a
 * one-shot location fix into currentLatitude/currentLongitude. initDatas reads the spot list that
 * ViewSpotPlanActivity caches under "current_viewspots", and initaMap draws numbered markers and a
 * connecting line. getView sets the title and shows the choice button only when a listed map app
 * is installed; that button leads through showChooseNavigationPop to gotoMap, which routes from
 * the stored fix to the first spot.
 */
package com.prirator.suitcase.business.viewspot;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.GaoDPositionMgr;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.common.util.AnimationUtil;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.LocalMapUtil;
import com.prirator.suitcase.common.util.PopupWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewSpotLineMapActivity extends ActivityWithTitle
        implements View.OnClickListener {

    /**
     * An entry's index here is the index gotoMap switches on: 0 opens Baidu Map and 1 opens the
     * Gaode app, so this order must stay in step with that switch.
     */
    public static String[] mapPackages = {"com.baidu.BaiduMap", "com.autonavi.minimap"};
    private GaoDPositionMgr gaoDPositionMgr;

    private ArrayList<ViewedSpotItem> items = new ArrayList<ViewedSpotItem>();
    private MapView mapView;

    private BaiduMap aMap;
    private PolylineOptions polylineOptions;
    private UiSettings uiSettings;
    private Button btnMapPageChoice;
    private ArrayList<String> installedMaps;
    private PopNavigationView popContentView;

    /**
     * These stay null until the first non-null fix arrives, and gotoMap does nothing while
     * currentLatitude is null.
     */
    private Double currentLatitude;
    private Double currentLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_page);
        mapView = (MapView) findViewById(R.id.map_page_mapview);

        // initView must run first because initConfig and initaMap use the aMap, gaoDPositionMgr
        // and button it assigns, and initDatas must fill items before initaMap draws them.
        initView();
        initConfig();
        initDatas();
        initaMap();
        getView();
    }

    private void initView() {
        gaoDPositionMgr = new GaoDPositionMgr();
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        btnMapPageChoice = (Button) findViewById(R.id.btnMapPageChoice);
    }

    private void initConfig() {

        aMap.setMyLocationEnabled(true);
        // The listener keeps only the first non-null fix and then ends location updates, so the
        // route start is where the user was when the page opened, not a live position.
        gaoDPositionMgr.startLocation(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {

                if (location != null) {
                    currentLatitude = location.getLatitude();
                    currentLongitude = location.getLongitude();
                    gaoDPositionMgr.endLocation();
                }
            }
        });
        btnMapPageChoice.setOnClickListener(this);
    }

    /**
     * Spots whose latitude or longitude string equals "200" are skipped. If all are skipped, one
     * spot at 39.915, 116.404 is added on the last pass so items is not left empty. Example: a
     * cached list of ("200", "116") and ("30", "120") keeps only the second spot.
     */
    private void initDatas() {
        ArrayList<ViewedSpotItem> datas = null;
        datas = (ArrayList<ViewedSpotItem>) CacheUtils.getInstance()
                .getData("current_viewspots");
        // An absent or empty cache is replaced by one blank item so the loop below still runs
        // once.
        if (datas == null || datas.size() == 0) {
            datas = new ArrayList<ViewedSpotItem>();
            ViewedSpotItem fallbackSpot = new ViewedSpotItem();
            datas.add(fallbackSpot);
        }
        this.items.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (!datas.get(i).getLatitude().equals("200")
                    && !datas.get(i).getLongitude().equals("200")) {
                items.add(datas.get(i));
            } else {
                // 没有有效坐标时使用默认位置
                if (i == datas.size() - 1 && items.size() == 0) {
                    ViewedSpotItem fallbackSpot = new ViewedSpotItem();
                    fallbackSpot.setLatitude("39.915");
                    fallbackSpot.setLongitude("116.404");
                    items.add(fallbackSpot);
                }
            }
        }
    }

    /**
     * Markers and the polyline share the same points in list order, so the line follows the plan
     * order.
     */
    private void initaMap() {
        List<LatLng> list = new ArrayList<LatLng>();
        polylineOptions = new PolylineOptions();
        for (int i = 0; i < items.size(); i++) {
            LatLng latLng = new LatLng(Double.parseDouble(items.get(i)
                    .getLatitude()), Double.parseDouble(items.get(i)
                    .getLongitude()));
            list.add(latLng);
            // 在地图上添加Marker，并显示
            final MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.draggable(true);
            // The icon is looked up by name from the spot's 1-based position: the third spot asks
            // R.mipmap for map_page_d3. If no such field exists, the exception is swallowed and
            // the marker is added without a custom icon.
            try {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(
                        R.mipmap.class.getField("map_page_d" + (i + 1)).getInt(R.mipmap.class)));
            } catch (Exception e) {
            }
            aMap.addOverlay(markerOptions);
        }
        // A polyline needs at least two points, so a single spot gets only its marker.
        if (list.size() > 1) {
            polylineOptions.points(list);
            polylineOptions.color(this.getResources().getColor(R.color.map_page_line_color));
            aMap.addOverlay(polylineOptions);
        }
        // The camera centres on the first spot, the same spot gotoMap uses as the destination.
        if (items != null && items.size() > 0) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(
                    new LatLng(Double.parseDouble(items.get(0).getLatitude()),
                            Double.parseDouble(items.get(0).getLongitude())
                    ));
            aMap.animateMapStatus(u);
        }
    }

    public void getView() {
        super.getView(R.string.map_page_tile);
        showChooseMapButton();
    }

    /**
     * Keeps the installed subset of mapPackages in array order. Because the button is hidden when
     * none are installed, a click only reaches showChooseNavigationPop with at least one entry.
     */
    private void showChooseMapButton() {

        installedMaps = new ArrayList<String>();
        for (int i = 0; i < mapPackages.length; i++) {
            String pkName = mapPackages[i];
            if (ifInstalledMap(this, pkName)) {

                installedMaps.add(pkName);
            }
        }

        if (installedMaps.size() != 0) {
            btnMapPageChoice.setVisibility(View.VISIBLE);
        } else {
            btnMapPageChoice.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the whole installed-package list and logs every name on each call, then checks for an
     * exact package-name match. showChooseMapButton calls it once per entry in mapPackages.
     */
    private boolean ifInstalledMap(Context context, String name) {

        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            String packageName = packageInfo.packageName;
            names.add(packageName);
            Log.v("手机应用包名", "" + packageName);
        }
        return names.contains(name);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnMapPageChoice:
                showChooseNavigationPop();
                break;

            default:
                break;
        }
    }

    private void showChooseNavigationPop() {

        // With both apps installed, the user picks from a bottom popup; the popup view is built
        // once and reused on later clicks.
        if (installedMaps.size() > 1) {
            if (popContentView == null) {
                popContentView = new PopNavigationView(this, installedMaps);
                popContentView.setButtonClickListener(new PopNavigationView.ButtonClickListener() {
                    @Override
                    public void onClick(int index) {
                        // gotoMap treats index 0 as Baidu and 1 as Gaode.
                        gotoMap(index);
                    }
                });
            }

            PopupWindowUtil instance = PopupWindowUtil.getInstance();
            instance.configPopwindow(this, popContentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            AnimationUtil.showViewUpWithFatherGroupGrey(popContentView);
            instance.showAtLocation(findViewById(R.id.flMapContent), Gravity.BOTTOM, 0, 0);

        } else {
            // Here installedMaps holds at most one entry, so at most one of these two calls runs.
            if (installedMaps.contains("com.baidu.BaiduMap")) {
                gotoMap(0);
            }
            if (installedMaps.contains("com.autonavi.minimap")) {
                gotoMap(1);
            }
        }

    }

    private void gotoMap(int index) {

        // Without a location fix yet, a tap does nothing.
        if (currentLatitude == null) {
            return;
        }
        // The route ends at items.get(0); later spots are not passed to either app.
        String[] selfLatLng = new String[]{currentLatitude.toString(), currentLongitude.toString()};
        ViewedSpotItem first = items.get(0);
        String[] aimLatLng = new String[]{first.getLatitude(), first.getLongitude()};
        switch (index) {
            case 0:
                // 手机必须拥有该应用
                // 高德地图转成百度地图显示
                String[] newStrings = LocalMapUtil.coordinateGaoDeToBaiDu(selfLatLng);
                // Only the start point is converted; aimLatLng goes through unchanged.
                LocalMapUtil.gotoBaiDuMap(this, newStrings, aimLatLng);

                break;
            case 1:
                // 手机必须拥有该应用
                LocalMapUtil.gotoGaoDeMap(this, selfLatLng, aimLatLng, first.getName());
                break;
        }
    }

    /************ 重写地图的生命周期 ***************/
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
        // Ends location updates again in case no fix arrived before the page closed, since the
        // listener only stops them after a non-null location.
        gaoDPositionMgr.endLocation();
    }

}
