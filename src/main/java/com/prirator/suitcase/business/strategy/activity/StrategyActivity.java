/*
 * Shows travel strategy guides for the user's chosen cities as a pager, with one grid page per
 * area. onCreate derives areas from the cities, loads cached area and column details from the
 * local database, builds pages from that cache and then asks the server for fresh area details.
 * update() receives every server answer as an Observer: it rewrites the database tables, refreshes
 * the cache map and rebuilds the pages. Tapping a grid cell matches its label to a cached column,
 * then either requests that column's contents when online or reads them from the database when
 * offline, and opens one article or a list. isRequestingItem and the areaId, columnId and
 * columnName fields carry state from a contents request to its response.
 */
package com.prirator.suitcase.business.strategy.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.mgr.StrategyAreasReq;
import com.prirator.suitcase.bean.mgr.StrategyAreasResp;
import com.prirator.suitcase.bean.mgr.StrategyContentsReq;
import com.prirator.suitcase.bean.mgr.StrategyContentsResp;
import com.prirator.suitcase.bean.trans.DownloadFileResp;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.business.pub.pubview.PointView;
import com.prirator.suitcase.business.strategy.adapter.StrategyPageViewPageAdapter;
import com.prirator.suitcase.business.strategy.bean.Area;
import com.prirator.suitcase.business.strategy.bean.AreaDetail;
import com.prirator.suitcase.business.strategy.bean.ColumnDetail;
import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.business.strategy.bean.StrategyPageGridItem;
import com.prirator.suitcase.business.strategy.manager.Manager;
import com.prirator.suitcase.business.travel.activity.SetTravelActivity;
import com.prirator.suitcase.common.util.ConnUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class StrategyActivity extends ActivityWithTitle implements View.OnClickListener, AdapterView.OnItemClickListener, Observer {

  /**
   * One inflated page per AreaDetail, tagged with that detail; the pager adapter is built on this
   * same list, so it is cleared and refilled in place and never replaced.
   */
  private ArrayList<View> viewList = new ArrayList<>();
  ViewPager strategy_page_viewpager;
  private PointView strategy_page_pointView;
  private TextView stategy_page_pos;
  PagerAdapter mPageAdapter;
  ImageManager imManager;
  /**
   * Derived from the cities by Manager.getAreas; its order drives the request id list and the
   * order kept by filterAreaDetails.
   */
  private ArrayList<Area> areas = new ArrayList<>();
  private ArrayList<AreaDetail> areaDetails = new ArrayList<>();
  /**
   * Cache from string areaId to AreaDetail with its columns attached; onItemClick looks the tapped
   * page up here.
   */
  private HashMap<String, AreaDetail> areaMap = new HashMap<>();
  private View loading;
  private ImageView loadingSun;
  private ArrayList<ColumnDetail> columnDetails = new ArrayList<>();
  private ArrayList<City> cities;
  /**
   * Snapshot of the cities taken in initData, compared with a fresh read by isChanged after the
   * trip-setting screen returns.
   */
  private ArrayList<City> preCities = new ArrayList<>();
  private View strategy_page_no_data_toast;
  private TextView strategy_page_data_check_no_cities_text;
  private TextView strategy_page_data_check_no_cities_sorry;
  private ImageView strategy_page_data_check_image;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.strategy_page);
    imManager = ImageManager.from(this);
    loading = findViewById(R.id.strategy_page_loading_layout_rl);
    loadingSun = (ImageView) findViewById(R.id.loading_sun);
    initData();
    getView();
  }

  private void initData() {
    // Builds an OR clause with one placeholder per area, e.g. area ids 3 and 7 give "areaId=? OR
    // areaId=?" with args {"3","7"}, so cached details are loaded only for current areas.
    cities = BusinessUtil.getCities(false);
    // The snapshot is retaken on every call, so the next isChanged compares against the cities in
    // use now.
    preCities.clear();
    preCities.addAll(cities);
    areas = Manager.getAreas(cities);
    areaDetails.clear();
    // With no areas nothing is loaded from the database and requestStrategy returns at once,
    // leaving getView to show the no-area message.
    if (areas.size() != 0) {
      StringBuffer areaIdsBF = new StringBuffer();
      String[] areaIdArgs = new String[areas.size()];
      for (int i = 0, size = areas.size(); i < size; i++) {
        areaIdArgs[i] = String.valueOf(areas.get(i).getAreaId());
        if (i == size - 1) {
          areaIdsBF.append("areaId=?");
        } else {
          areaIdsBF.append("areaId=?" + " OR ");
        }
      }
      ArrayList<Module> areaList = DBDataImpl.getInstance().select("TB_AreaDetail", areaIdsBF.toString(), areaIdArgs, AreaDetail.class);
      if (areaList != null && areaList.size() > 0) {
        // All column rows are read once and scanned per area, so each column ends up under the
        // area whose areaId string equals its own.
        ArrayList<Module> columlList = DBDataImpl.getInstance().select("TB_ColumnDetail", null, null, ColumnDetail.class);
        for (Module module : areaList) {
          AreaDetail areaDetail = (AreaDetail) module;
          areaDetails.add(areaDetail);
          if (columlList != null && columlList.size() > 0) {
            for (Module columModule : columlList) {
              ColumnDetail colDetail = (ColumnDetail) columModule;
              if (colDetail.areaId.equals(areaDetail.areaId)) {
                areaDetail.getColumnDetails().add(colDetail);
              }
            }
          }
          areaMap.put(areaDetail.areaId, areaDetail);// 缓存
        }
      }
    }
    // The server request starts even when cache was found, so cached pages show first and are
    // replaced when the answer arrives.
    requestStrategy();
  }

  /**
   * Remembered by requestStrategyItem so that update() can store the returned contents under the
   * right area and column and pass the label to the list screen.
   */
  String areaId;
  String columnId;
  String columnName;

  /**
   * 查询攻略列表
   */
  private void requestStrategy() {
    if (areas.size() <= 0) {
      return;
    }
    // The spinner shows only when nothing is cached; with cached details the refresh runs behind
    // the pages already shown.
    if (areaDetails.size() <= 0) {
      loading.setVisibility(View.VISIBLE);
      Animation roAnim = AnimationUtils.loadAnimation(this, R.anim.translate_page_rotate);
      loadingSun.startAnimation(roAnim);
    }
    StrategyAreasReq req = new StrategyAreasReq();
    int areaSize = areas.size();
    // Joins the ids with "&areaIds=", e.g. ids 3, 7, 9 give "3&areaIds=7&areaIds=9".
    StringBuffer areaIdsBF = new StringBuffer(areas.get(0).getAreaId() + "");
    for (int i = 1; i < areaSize; i++) {
      areaIdsBF.append("&areaIds=" + areas.get(i).getAreaId());
    }
    req.setAreaIds(areaIdsBF.toString());
    SCRequest<StrategyAreasReq> request = new SCRequest<StrategyAreasReq>(req);
    // Registering this activity routes the answer, or an error message, to update().
    request.addObserver(this);
    ICMgr.Creator.newInstance().requestStrategyAreas(request);
  }

  /**
   * Runs after initData, so areas and areaDetails already reflect the cache when the pages and
   * no-data overlay are decided.
   */
  private void getView() {
    getView(R.string.strategy_page_tile);
    suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_action_bg);
    suitcase_title_right_action.setOnClickListener(this);
    suitcase_title_back.setOnClickListener(this);
    strategy_page_viewpager = (ViewPager) findViewById(R.id.strategy_page_viewpager);
    strategy_page_pointView = (PointView) findViewById(R.id.strategy_page_pointView);
    // viewList is still empty here, so the point count starts at zero until initViewList fills it.
    strategy_page_pointView.setPointNum(viewList.size());
    stategy_page_pos = (TextView) findViewById(R.id.stategy_page_pos);
    strategy_page_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Position is zero-based, e.g. the third of five pages shows "3/5".
        strategy_page_pointView.setCurrentPoint(position);
        // 当前viewpage位置/总页数
        stategy_page_pos.setText(position + 1 + "/" + strategy_page_pointView.getPointNum());
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    strategy_page_no_data_toast = findViewById(R.id.strategy_page_no_data_toast);
    strategy_page_data_check_no_cities_text = (TextView) findViewById(R.id.strategy_page_data_check_no_cities_text);
    strategy_page_data_check_no_cities_sorry = (TextView) findViewById(R.id.strategy_page_data_check_no_cities_sorry);
    strategy_page_data_check_image = (ImageView) findViewById(R.id.strategy_page_data_check_image);
    // 选国家情况
    if (areas.size() <= 0) {
      noDataToast(true, getString(R.string.strategy_page_no_data_native));
      strategy_page_pointView.setVisibility(View.GONE);
    }

    if (areaDetails.size() > 0) {
      initViewList();
    }
  }

  /**
   * visible toggles the overlay and hides the right title action while it shows; a null txt leaves
   * text and image as they are, which back() uses to just hide it. The native message picks its
   * own image, colour and sorry line; any other text uses the generic image and hides that line.
   */
  private void noDataToast(boolean visible, String txt) {
    strategy_page_no_data_toast.setVisibility(visible ? View.VISIBLE : View.GONE);
    // 显示cion image时，title区不显示。
    suitcase_title_right_action.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    if (txt != null) {
      strategy_page_data_check_no_cities_text.setText(txt);
      if (txt.equals(getString(R.string.strategy_page_no_data_native))) {
        imManager.displayImage(strategy_page_data_check_image, R.mipmap.strategy_page_no_native, false);
        strategy_page_data_check_no_cities_text.setTextColor(getResources().getColor(R.color.strategy_page_no_data_native));
        strategy_page_data_check_no_cities_sorry.setVisibility(View.VISIBLE);
      } else {
        imManager.displayImage(strategy_page_data_check_image, R.mipmap.weather_page_data_check_bg_cion, false);
        strategy_page_data_check_no_cities_text.setTextColor(getResources().getColor(R.color.text_color_52));
        strategy_page_data_check_no_cities_sorry.setVisibility(View.GONE);
      }
    }
  }

  /**
   * 攻略自定义九宫个
   */
  private void initViewList() {
    // Pages are re-inflated from areaDetails each time; the adapter is created once and afterwards
    // only notified, since it holds this same list.
    viewList.clear();
    int size = areaDetails.size();
    AreaDetail areaDetail;
    for (int i = 0; i < size; i++) {
      areaDetail = areaDetails.get(i);
      View view = LayoutInflater.from(this).inflate(R.layout.strategy_page_viewpage_item, null);
      view.setTag(areaDetail);
      viewList.add(view);
    }
    if (viewList.size() > 0) {
      if (mPageAdapter != null) {
        mPageAdapter.notifyDataSetChanged();
      } else {
        mPageAdapter = new StrategyPageViewPageAdapter(this, viewList);
        strategy_page_viewpager.setVisibility(View.VISIBLE);
        strategy_page_viewpager.setAdapter(mPageAdapter);
      }

      // After any rebuild the pager returns to the first page and the counter resets to "1/N".
      strategy_page_viewpager.setCurrentItem(0);
      strategy_page_pointView.setPointNum(viewList.size());
      // 当前viewpage位置/总页数
      stategy_page_pos.setText("1/" + strategy_page_pointView.getPointNum());
    } else {
      strategy_page_viewpager.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onClick(View v) {
    // The right action opens the trip-setting screen for a result; onActivityResult then checks
    // whether the cities changed.
    switch (v.getId()) {
      case R.id.suitcase_title_back:
        back();
        break;
      case R.id.suitcase_title_right_action:
        startActivityForResult(new Intent(this, SetTravelActivity.class), Constant.QuestCode.FROM_STRATEGY_TO_TRAVEL);
        break;
    }
  }

  /**
   * A per-column no-data overlay is closed by back instead of leaving; the native no-area overlay
   * has no pages beneath it, so back finishes the activity.
   */
  private void back() {
    if (strategy_page_no_data_toast.getVisibility() == View.VISIBLE) {
      if (!strategy_page_data_check_no_cities_text.getText().toString().equals(getString(R.string.strategy_page_no_data_native))) {
        noDataToast(false, null);
        return;
      }
    }
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key goes through back() and is consumed so the overlay rule applies.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      back();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Guards against a second contents request before the first answer; update() clears it on an
   * error message or a contents response.
   */
  boolean isRequestingItem = false;

  /**
   * 请求写攻略详细列表
   */
  private void requestStrategyItem(String areaId, String columnId, String columnName) {
    // Only one contents request runs at a time. The flag is cleared when a
    // StrategyContentsResp or an error message arrives.
    if (isRequestingItem) {
      return;
    }
    // The flag and the three fields are set before the request so update() can read them however
    // soon the answer comes.
    isRequestingItem = true;
    this.areaId = areaId;
    this.columnId = columnId;
    this.columnName = columnName;
    StrategyContentsReq req = new StrategyContentsReq();
    req.setAreaId(areaId);
    req.setColumnId(columnId);
    SCRequest<StrategyContentsReq> request = new SCRequest<StrategyContentsReq>(req);
    request.addObserver(this);
    ICMgr.Creator.newInstance().requestStrategyContents(request);
  }

  /**
   * 攻略页 九宫格响应事件
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The cell's tag holds its grid item and the grid's tag holds the page's AreaDetail; the
    // cached detail with columns is found through areaMap by its areaId.
    StrategyPageGridItem grid = (StrategyPageGridItem) view.getTag();
    AreaDetail parentAreaDetail = (AreaDetail) parent.getTag();
    AreaDetail cannteAreaDetail = areaMap.containsKey(String.valueOf(parentAreaDetail.areaId)) ? areaMap.get(String
        .valueOf(parentAreaDetail.areaId)) : null;
    // 未加载出数据
    if (cannteAreaDetail == null || cannteAreaDetail.getColumnDetails() == null || cannteAreaDetail.getColumnDetails().size() == 0) {
      noDataToast(true, getString(parentAreaDetail.isCity() ? R.string.strategy_page_no_data_toast
          : R.string.strategy_page_no_data_country_toast));
    } else {
      columnDetails = cannteAreaDetail.getColumnDetails();
      for (int i = 0, size = columnDetails.size(); i < size; i++) {
        // A column matches when its name equals the cell label; a column named "购物" also matches
        // the label "购物指南".
        if (columnDetails.get(i).columnName.equals(getString(grid.getTxt())) || ("购物".equals(columnDetails.get(i).columnName) && "购物指南"
            .equals(getString(grid.getTxt())))) {
          // Online, the contents are fetched and update() opens the screen; offline, the stored
          // rows for this area and column decide it directly.
          if (ConnUtil.detect(this)) {
            // 网络请求
            requestStrategyItem(cannteAreaDetail.areaId, columnDetails.get(i).columnId, getString(grid.getTxt()));
          } else {
            ArrayList<Module> contentDetails = DBDataImpl.getInstance().select("TB_ContentDetail",
                "areaId=? AND columnId=?", new String[] { String.valueOf(cannteAreaDetail.areaId),
                    String.valueOf(columnDetails.get(i).columnId) },
                ContentDetail.class);
            // One stored article opens the web view for it; several open the list screen; none
            // opens nothing.
            if (contentDetails.size() == 1) {
              // 攻略文章详细
              Intent it = new Intent(this, StrategyWebViewActivity.class);
              it.putExtra("areaId", cannteAreaDetail.areaId);
              it.putExtra("columnId", columnDetails.get(i).columnId);
              it.putExtra("url", "http://www.strategy.example/suitcase/2-" + ((ContentDetail) contentDetails.get(0)).contentId);
              it.putExtra("contentId", ((ContentDetail) contentDetails.get(0)).contentId);
              it.putExtra("title", ((ContentDetail) contentDetails.get(0)).contentTitle);
              it.putExtra("text", ((ContentDetail) contentDetails.get(0)).contentSynopsic + "http://www.strategy.example/suitcase/1-"
                  + ((ContentDetail) contentDetails.get(0)).contentId);
              startActivity(it);
            } else if (contentDetails.size() > 1) {
              // 攻略列表
              Intent it = new Intent(this, StrategyItemActivity.class);
              it.putExtra("areaId", cannteAreaDetail.areaId);
              it.putExtra("columnId", columnDetails.get(i).columnId);
              it.putExtra("columnName", getString(grid.getTxt()));
              startActivity(it);
            }
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
          }
          // The first matching column ends the handler, so the no-data message below appears only
          // when no column matches the label.
          return;
        }
      }
      // 未加载出数据
      noDataToast(true, getString(parentAreaDetail.isCity() ? R.string.strategy_page_no_data_toast : R.string.strategy_page_no_data_country_toast));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Runs for any request code; the pages are rebuilt only when the city list differs from the
    // snapshot.
    super.onActivityResult(requestCode, resultCode, data);
    // 修改城市
    cities = BusinessUtil.getCities(false);
    if (isChanged()) {
      // initData rereads the cities, retakes the snapshot, reloads cache and starts a new area
      // request.
      initData();
      if (areas.size() <= 0) {
        noDataToast(true, getString(R.string.strategy_page_no_data_native));
        // The position counter is cleared when there are no areas or no cached details to page
        // through.
        stategy_page_pos.setText("");
      }
      if (areaDetails.size() > 0) {
        initViewList();
      } else {
        stategy_page_pos.setText("");
      }
    }
  }

  /**
   * Compares size first, then cityId at each position, so the same cities in a new order also
   * count as a change, e.g. [1,2] against [2,1] returns true.
   */
  private boolean isChanged() {
    if (cities.size() != preCities.size()) {
      return true;
    }
    for (int i = 0, size = cities.size(); i < size; i++) {
      if (cities.get(i).getCityId() != preCities.get(i).getCityId()) {
        return true;
      }
    }
    return false;
  }

  /**
   * 按areas排序 areaDetails有但areaDetail没的过滤掉
   */
  private ArrayList<AreaDetail> filterAreaDetails(ArrayList<AreaDetail> areaDetailList) {
    // Walks areas in order. For a city area it finds the detail with the same id; one without
    // columns is removed from both lists and the index steps back so the next area is not skipped,
    // otherwise the detail is marked as a city. For other areas the matching detail is appended to
    // the result in area order. The result is returned when not empty, otherwise the input list,
    // possibly shortened.
    ArrayList<AreaDetail> toShowareaDetailList = new ArrayList<AreaDetail>();// 按areaDetail排序更新
    if (areas.size() > 0) {
      for (int i = 0; i < areas.size(); i++) {
        Area area = areas.get(i);
        if (area.isCity()) {// mayContainsAreaDetails
          for (int j = 0, jSize = areaDetailList.size(); j < jSize; j++) {
            AreaDetail areaDetail = areaDetailList.get(j);
            // Integer.parseInt throws on an areaId that is not a number, so server ids must be
            // numeric here.
            if (area.getAreaId() == Integer.parseInt(areaDetail.areaId)) {
              if (areaDetail.getColumnDetails() == null || areaDetail.getColumnDetails().size() == 0) {
                areas.remove(area);
                areaDetailList.remove(areaDetail);
                // Removing the current area shifts the next one into index i, so i is stepped back
                // before the loop increments it.
                i--;
                break;
              }
              areaDetail.isCity = area.isCity() ? "1" : "0";
              break;
            }
          }
        } else {
          for (int j = 0, jSize = areaDetailList.size(); j < jSize; j++) {
            AreaDetail areaDetail = areaDetailList.get(j);
            // This branch checks for a null areaId before parsing; the city branch above does not.
            if (areaDetail.areaId != null && Integer.parseInt(areaDetail.areaId) == area.getAreaId()) {// mayContainsAreaDetails
              toShowareaDetailList.add(areaDetail);
              break;
            }
          }
        }
      }
    }
    return toShowareaDetailList.size() == 0 ? areaDetailList : toShowareaDetailList;
  }

  @Override
  public void update(Observable observable, Object data) {
    // A non-null data is an error message: it is shown as a toast, the spinner is hidden and the
    // contents-request flag is released.
    if (data != null && !StringUtils.isNull(data.toString())) {
      Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show();
    }
    if (data != null) {
      loading.setVisibility(View.GONE);
      this.isRequestingItem = false;
    }
    // A null data means a successful answer, and the observable is then the SCResponse holding it.
    if (data == null) {
      SCResponse response = (SCResponse) observable;
      if (response.getResponse() instanceof StrategyAreasResp) {
        StrategyAreasResp strategyAreasResponse = (StrategyAreasResp) response.getResponse();
        // An empty area answer changes nothing, so cached pages stay on screen.
        if (strategyAreasResponse.getAreaDetails() == null || strategyAreasResponse.getAreaDetails().size() == 0) {
          ;
        } else {
          // 过滤和排序
          areaDetails = filterAreaDetails(strategyAreasResponse.getAreaDetails());
          // 更新areaDetail
          DBDataImpl.getInstance().delete("TB_AreaDetail", null, null);
          DBDataImpl.getInstance().insert("TB_AreaDetail", areaDetails);

          // The cache map is rebuilt from the new details in the same loop that stores their
          // columns.
          areaMap.clear();
          int areaDetailSize = areaDetails.size();
          if (areaDetailSize > 0) {
            for (int i = 0; i < areaDetailSize; i++) {
              DBDataImpl.getInstance().delete("TB_ColumnDetail", "areaId=?", new String[] { String.valueOf(areaDetails.get(i).areaId) });
              if (areaDetails.get(i).getColumnDetails() != null) {
                int colSize = areaDetails.get(i).getColumnDetails().size();
                for (int colIdx = 0; colIdx < colSize; colIdx++) {
                  areaDetails.get(i).getColumnDetails().get(colIdx).areaId = areaDetails.get(i).areaId;
                }
                DBDataImpl.getInstance().insert("TB_ColumnDetail", areaDetails.get(i).getColumnDetails());
              }
              areaMap.put(areaDetails.get(i).areaId, areaDetails.get(i));// 更新缓存
            }
            // Pages are rebuilt only when at least one detail survives filtering.
            initViewList();
          }
        }
        loading.setVisibility(View.GONE);
      } else if (response.getResponse() instanceof DownloadFileResp) {
        // A finished download whose id equals an areaId updates that area's local picture; the
        // database is written only when the path differs, and the matching page's tag is updated
        // before the adapter is notified.
        DownloadFileResp downloadFileResp = (DownloadFileResp) response.getResponse();
        int areaDetailSize = areaDetails.size();
        // 获取批量下载景点信息
        for (int i = 0; i < areaDetailSize; i++) {
          AreaDetail area = areaDetails.get(i);
          // 文件名不同时才更新DB
          if (downloadFileResp.getId().equals(area.areaId) && downloadFileResp.getLocalPath() != null
              && !downloadFileResp.getLocalPath().equals(area.localPicture)) {
            area.localPicture = downloadFileResp.getLocalPath();
            ContentValues wt_area = new ContentValues();
            wt_area.put("localPicture", area.localPicture);
            DBDataImpl.getInstance().update("TB_AreaDetail", wt_area, "areaId=?", new String[] { String.valueOf(area.areaId) });
            // 更新viewList
            for (int seat = 0; seat < viewList.size(); seat++) {
              if (seat < viewList.size()) {
                View view = viewList.get(seat);
                AreaDetail areaDetail = (AreaDetail) view.getTag();
                if (areaDetail.areaId == area.areaId) {
                  areaDetail.localPicture = area.localPicture;
                  if (mPageAdapter != null) {
                    mPageAdapter.notifyDataSetChanged();
                    // Returns after the first updated page, since each download belongs to one
                    // area.
                    return;
                  }
                }
              }
            }
            break;
          }
        }
      } else if (response.getResponse() instanceof StrategyContentsResp) {
        // New rows keep the collect state and local picture of stored rows with the same
        // contentId; then the rows for this area and column are replaced, stamped with both ids
        // and used to pick the next screen.
        StrategyContentsResp strategyContentsResp = (StrategyContentsResp) response.getResponse();
        if (strategyContentsResp.getContentDetails() != null && strategyContentsResp.getContentDetails().size() != 0) {
          ArrayList<Module> olds = DBDataImpl.getInstance().select("TB_ContentDetail", "areaId=? AND columnId=?",
              new String[] { String.valueOf(areaId), String.valueOf(columnId) }, ContentDetail.class);
          ArrayList<ContentDetail> oldContentDetails = new ArrayList<>();
          if (olds != null && olds.size() > 0) {
            for (Module module : olds) {
              oldContentDetails.add((ContentDetail) module);
            }
          }
          // 保留本地的收藏状态和图片
          for (int i = 0; i < strategyContentsResp.getContentDetails().size(); i++) {
            ContentDetail contentDetail = strategyContentsResp.getContentDetails().get(i);
            for (int j = 0; j < oldContentDetails.size(); j++) {
              if (oldContentDetails.get(j).contentId.equals(contentDetail.contentId)) {
                contentDetail.isCollect = oldContentDetails.get(j).isCollect;
                contentDetail.localPicture = oldContentDetails.get(j).localPicture;
                break;
              }
            }
          }
          oldContentDetails.clear();
          oldContentDetails.addAll(strategyContentsResp.getContentDetails());

          // 更新数据库
          if (oldContentDetails.size() > 0) {
            DBDataImpl.getInstance().delete("TB_ContentDetail", "areaId=? AND columnId=?",
                new String[] { String.valueOf(areaId), String.valueOf(columnId) });
            // 设置areaId columnId
            for (ContentDetail contentDetail : oldContentDetails) {
              contentDetail.areaId = areaId;
              contentDetail.columnId = columnId;
            }
            DBDataImpl.getInstance().insert("TB_ContentDetail", oldContentDetails);
            // One article opens the web view directly, any larger count opens the list screen with
            // the remembered column label.
            if (oldContentDetails.size() == 1) {
              // 攻略文章详细
              Intent it = new Intent(this, StrategyWebViewActivity.class);
              it.putExtra("areaId", areaId);
              it.putExtra("columnId", columnId);
              it.putExtra("url", "http://www.strategy.example/suitcase/2-" + oldContentDetails.get(0).contentId);
              it.putExtra("contentId", oldContentDetails.get(0).contentId);
              it.putExtra("title", oldContentDetails.get(0).contentTitle);
              it.putExtra("text", oldContentDetails.get(0).contentSynopsic + "http://www.strategy.example/suitcase/1-"
                  + oldContentDetails.get(0).contentId);
              startActivity(it);
            } else {
              // 攻略列表
              Intent it = new Intent(this, StrategyItemActivity.class);
              it.putExtra("areaId", areaId);
              it.putExtra("columnId", columnId);
              it.putExtra("columnName", columnName);
              startActivity(it);
            }
          }
        }
        // The flag is cleared even when the answer has no contents, so the next tap can request
        // again.
        this.isRequestingItem = false;
      }
    }
  }
}
