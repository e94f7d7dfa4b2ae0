/*
 * Shows a list of country information for either outbound finance (flag 0) or outbound safety (any
 * other flag), filled from an in-memory cache, the local database and a network request. onCreate
 * reads the flag, then initData fills infos and sends the request with this activity as observer,
 * and getView binds that same infos list to the adapter. update takes the responses: an
 * InformationResp replaces the list contents, caches them, rewrites the matching database rows and
 * posts to the handler to refresh the list. A DownloadFileResp stores a local picture path on the
 * matching country or item. Back closes the web view first, then the country view, then the
 * activity.
 */
package com.prirator.suitcase.business.information.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.CountryInfo;
import com.prirator.suitcase.bean.db.Information;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.mgr.InformationReq;
import com.prirator.suitcase.bean.mgr.InformationResp;
import com.prirator.suitcase.bean.trans.DownloadFileResp;
import com.prirator.suitcase.business.information.adapter.InformationListAdapter;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.business.travel.activity.SetTravelActivity;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.ErrorInfo;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;

/**
 * 类：(信息页面 目前有两个 ：一个是出境金融，一个是出境安全)
 * 
 */
public class InformationActivity extends ActivityWithTitle implements View.OnClickListener, Observer {

    ListView                         information_page_listview;

    View                             infomation_page_loading;

    View                             information_page_first_page;

    CountryInfoView                  countryInfoView;

    InfoWebView                      infoWebView;

    InformationListAdapter           adapter;

    /**
     * Passed to the adapter in getView and later changed in place by clear and addAll in update,
     * never reassigned after initData, so the list shown and the list updated stay one object.
     */
    ArrayList<CountryInfo>           infos;

    /**
     * 标记(0:出境金融，非0:出境安全)
     */
    int                              flag                 = 0;

    View                             information_page_set_city_toast;

    /**
     * Result of BusinessUtil.getCities(false); entry 0 is always skipped when city and country ids
     * are gathered, and an empty or null list is read as no location having been set.
     */
    ArrayList<City>                  cities;

    /**
     * Message codes for handler; handleMessage acts only on GET_INFORMATION_SUCCESS.
     */
    static class HandlerCode {

        static final int GET_INFORMATION_SUCCESS = 0;

        static final int GET_INFORMATION_NO_NEED = 1;

    }

    ImageManager imManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_page);
        if (getIntent() != null) {
            // A missing extra gives 0, so the page defaults to the finance variant.
            flag = getIntent().getIntExtra("main_info", 0);
        }
        // Must run before getView, which hands infos to the adapter and reads infos.size();
        // imManager is likewise created first because getView uses it for the set-city toast.
        initData();
        imManager = ImageManager.from(this);
        getView();
        // Both overlay views are built after getView; back() and the two public show methods rely
        // on them being non-null.
        countryInfoView = new CountryInfoView(InformationActivity.this, flag);
        infoWebView = new InfoWebView(InformationActivity.this);
    }

    /**
     * Collects the city id string and country id set, fills infos from cache or database, then
     * always sends a fresh network request so the list is refreshed even when cached data was
     * shown.
     */
    private void initData() {
        cities = BusinessUtil.getCities(false);

        // A TreeSet keeps country ids unique and sorted, so two cities in the same country add one
        // id.
        Set<Integer> CountryIdList = new TreeSet<Integer>();
        // Stays null when there are no cities, which makes the request carry a null city id.
        StringBuffer cityIdsBuffer = null;

        if (!ListUtils.isEmpty(cities)) {
            cityIdsBuffer = new StringBuffer();
            final int size = cities.size();
            for (int i = 1; i < size; i++) { // 跳过第一个城市
                cityIdsBuffer.append(cities.get(i).getCityId() + ",");
                CountryIdList.add(cities.get(i).getCountryId());
            }
            // This drops the trailing comma, e.g. ids 3 and 7 give "3,7," and then "3,7". A lone
            // first city leaves the buffer empty, with no comma to drop.
            if (cityIdsBuffer.length() > 0) {
                cityIdsBuffer.deleteCharAt(cityIdsBuffer.length() - 1);
            }
        }

        // Reads the list saved under "informations" by update; when nothing is cached a new empty
        // list is used.
        infos = CacheUtils.getInstance().getData("informations") == null ? new ArrayList<CountryInfo>() : (ArrayList<CountryInfo>) CacheUtils.getInstance()
                .getData("informations");

        // The database is consulted only when the cache gave nothing and at least one country id
        // was gathered.
        if (infos == null || infos.size() == 0) {
            if (CountryIdList.size() != 0) {

                // Builds a literal IN clause; ids 2 and 5 give "countryId in (2,5,-1)", the
                // closing -1 absorbing the last comma instead of trimming it.
                StringBuffer queryStr = new StringBuffer("countryId in (");
                for (Iterator iterator = CountryIdList.iterator(); iterator.hasNext();) {
                    queryStr.append(((Integer) iterator.next()).intValue() + ",");
                }
                queryStr.append("-1)");

                ArrayList<Module> rstList = DBDataImpl.getInstance().select("TB_CountryInfo", queryStr.toString(), null, CountryInfo.class);

                if (rstList != null && rstList.size() > 0) {

                    // Loads every item of this page's infoType once, ordered by infoWeight
                    // descending, then matches items to countries in memory.
                    ArrayList<Module> information_db = DBDataImpl.getInstance().select("TB_Information",
                            "infoType=" + flag, null, "infoWeight desc", Information.class);

                    for (Module module : rstList) {
                        CountryInfo countryInfo = (CountryInfo) module;
                        countryInfo.setSuitCases(new ArrayList<Information>());
                        infos.add(countryInfo);

                        if (information_db != null && information_db.size() > 0) {

                            for (Module module_one : information_db) {
                                Information information = (Information) module_one;
                                // Items are linked to a country by comparing countryId with
                                // equals, so the types on both sides must agree for any match.
                                if (information.countryId.equals(countryInfo.getCountryId())) {

                                    // Caps each country at five items; with the descending order
                                    // these are the five heaviest, e.g. eight matches keep weights
                                    // ranked 1 to 5.
                                    if (countryInfo.getSuitCases().size() < 5)
                                        countryInfo.getSuitCases().add(information);

                                }
                            }
                        }
                    }

                }
            }
        }

        InformationReq req = new InformationReq();
        req.setCityId(cityIdsBuffer != null ? cityIdsBuffer.toString() : null);
        // The server type is "1" for finance and "3" for safety, while the stored infoType is the
        // flag value itself (see update).
        req.setInfoType(flag == 0 ? "1" : "3");
        SCRequest<InformationReq> scRequest = new SCRequest<InformationReq>(req);
        // Registers this activity so the response reaches update.
        scRequest.addObserver(this);
        ICMgr.Creator.newInstance().requestInformation(scRequest);
    }

    private void getView() {
        int titleId = flag == 0 ? R.string.information_page_money_title : R.string.information_page_safe_title;
        getView(titleId);
        suitcase_title_right_action.setImageResource(R.drawable.weather_page_home_bg_selector);
        suitcase_title_right_action.setOnClickListener(this);
        suitcase_title_back.setOnClickListener(this);
        information_page_listview = (ListView) findViewById(R.id.information_page_listview);
        adapter = new InformationListAdapter(InformationActivity.this, infos);
        information_page_listview.setAdapter(adapter);
        information_page_first_page = findViewById(R.id.information_page_first_page);

        infomation_page_loading = findViewById(R.id.infomation_page_loading);
        // The rotating loading view appears only when neither cache nor database gave data; the
        // handler hides it after a successful response.
        if (infos.size() == 0) {
            infomation_page_loading.setVisibility(View.VISIBLE);
            View loadingview = findViewById(R.id.loading_sun);
            loadingview.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_page_rotate));
        }

        information_page_set_city_toast = findViewById(R.id.information_page_set_city_toast);
        // Shows the set-city prompt with its images; onActivityResult hides it again once cities
        // exist.
        if (ListUtils.isEmpty(cities)) {// 说明没有设置过所在地
            imManager.setBackground(information_page_set_city_toast, R.mipmap.information_page_set_city_toast, false);
            imManager.displayImage((ImageView) information_page_set_city_toast
                    .findViewById(R.id.information_page_no_setting_img), R.mipmap.information_page_no_setting_img, false);
            imManager.displayImage((ImageView) information_page_set_city_toast
                    .findViewById(R.id.information_page_set_city_img), R.mipmap.information_page_set_city_img, false);
            information_page_set_city_toast.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so back() can close overlays before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes layers from the top: web view, then country view (restoring the list page and its
     * title), then the activity itself.
     */
    private void back() {
        if (infoWebView.isVisible()) {
            infoWebView.setVisibility(View.GONE);
        } else if (countryInfoView.isVisible()) {
            countryInfoView.setVisibility(View.GONE);
            information_page_first_page.setVisibility(View.VISIBLE);
            setCustomTitle(flag == 0 ? R.string.information_page_money_title : R.string.information_page_safe_title);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.suitcase_title_back:
            back();
            break;
        case R.id.suitcase_title_right_action:
            // Goes to the main page and finishes this activity so it is removed from the back
            // stack.
            Intent intent_a = new Intent(this, MainPageActivity.class);
            startActivity(intent_a);
            finish();
            break;
        case R.id.information_page_no_setting:
            information_page_set_city_toast.setVisibility(View.GONE);
            break;
        case R.id.information_page_set_city_zone: {
            Intent intent = new Intent(this, SetTravelActivity.class);
            intent.putExtra("forResult", true);
            // The result comes back in onActivityResult, which refreshes data after the user sets
            // a location.
            startActivityForResult(intent, Constant.QuestCode.FROM_INFO_TO_TRAVEL);
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK is handled without checking requestCode; it reloads cities and resends the
        // request, but unlike initData it neither gathers country ids nor reads the database.
        if (resultCode == RESULT_OK) {

            cities = BusinessUtil.getCities(false);
            if (!ListUtils.isEmpty(cities)) {

                StringBuffer cityIdsBuffer = new StringBuffer();
                final int size = cities.size();
                for (int i = 1; i < size; i++) { // 跳过第一个城市

                    cityIdsBuffer.append(cities.get(i).getCityId() + ",");

                }
                if (cityIdsBuffer.length() > 0) {
                    cityIdsBuffer.deleteCharAt(cityIdsBuffer.length() - 1);
                }

                InformationReq req = new InformationReq();
                req.setCityId(cityIdsBuffer != null ? cityIdsBuffer.toString() : null);
                req.setInfoType(flag == 0 ? "1" : "3");
                
                SCRequest<InformationReq> scRequest = new SCRequest<InformationReq>(req);
                scRequest.addObserver(this);
                ICMgr.Creator.newInstance().requestInformation(scRequest);

                // The prompt is hidden only when the reloaded city list is non-empty.
                information_page_set_city_toast.setVisibility(View.GONE);// 隐藏掉这个
            }
        }
    }

    /**
     * Created while the activity is constructed, so its messages are handled on that thread;
     * update posts here instead of touching the adapter and loading view directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HandlerCode.GET_INFORMATION_SUCCESS) {
                adapter.notifyDataSetChanged();
                infomation_page_loading.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void update(Observable observable, Object data) {

        // Error results are dropped, leaving the loading view in whatever state it was.
        if (data instanceof ErrorInfo) {
            return;
        }
        SCResponse response = (SCResponse) observable;

        if (response.getResponse() instanceof InformationResp) {

            InformationResp rst = (InformationResp) response.getResponse();
            // Only result code 1 is treated as success; other codes change nothing.
            if (rst.getRstCode() == 1) {

                infos.clear();
                infos.addAll(rst.getRstInfo());

                // Caches the new list under the key initData reads, so the next opening shows it
                // at once.
                CacheUtils.getInstance().addData("informations", infos);

                // The refresh is posted before the database writes below, so the UI does not wait
                // for them.
                handler.sendEmptyMessage(HandlerCode.GET_INFORMATION_SUCCESS);

                if (infos.size() > 0) {
                    ArrayList<Information> informations = new ArrayList<Information>();

                    StringBuffer queryStrCountry = new StringBuffer("countryId in (");
                    StringBuffer queryStrInfor = new StringBuffer("infoId in (");
                    ArrayList<String> countryArgs = new ArrayList<String>();
                    ArrayList<String> inforArgs = new ArrayList<String>();

                    for (int i = 0; i < infos.size(); i++) {

                        // An empty countryId becomes "-1" so it still binds as a value in the
                        // delete and insert below.
                        if ("".equals(infos.get(i).countryId))
                            infos.get(i).countryId = "-1";

                        // One placeholder per country; three countries give "countryId in (?,?,?,"
                        // which the trim and ")" below turn into "(?,?,?)".
                        queryStrCountry.append("?,");
                        countryArgs.add(String.valueOf(infos.get(i).countryId));

                        if (infos.get(i).getSuitCases() != null) {

                            final int length = infos.get(i).getSuitCases().size();
                            for (int j = 0; j < length; j++) {
                                Information information_item = infos.get(i).getSuitCases().get(j);
                                // Each item is stamped with its country id and the flag as
                                // infoType, which is what the infoType query and countryId match
                                // in initData look for.
                                information_item.countryId = infos.get(i).countryId;
                                information_item.infoType=String.valueOf(flag);
                                queryStrInfor.append("?,");
                                inforArgs.add(String.valueOf(information_item.getInfoId()));
                            }

                            informations.addAll(infos.get(i).getSuitCases());

                        }

                    }

                    // Safe to trim because infos is non-empty here, so at least one "?," was
                    // appended.
                    queryStrCountry.deleteCharAt(queryStrCountry.length() - 1);
                    queryStrCountry.append(")");

                    // Deletes then inserts, replacing the stored rows for exactly these countries.
                    DBDataImpl.getInstance().delete("TB_CountryInfo", queryStrCountry.toString(),
                            countryArgs.toArray(new String[countryArgs.size()]));
                    DBDataImpl.getInstance().insert("TB_CountryInfo", infos);

                    // Skipped when no items exist, since "infoId in (" would otherwise be left
                    // without placeholders.
                    if (informations.size() != 0) {
                        queryStrInfor.deleteCharAt(queryStrInfor.length() - 1);
                        queryStrInfor.append(")");

                        DBDataImpl.getInstance().delete("TB_Information", queryStrInfor.toString(),
                                inforArgs.toArray(new String[inforArgs.size()]));
                        DBDataImpl.getInstance().insert("TB_Information", informations);

                    }

                    informations.clear();
                }

            }
        }else if(response.getResponse() instanceof DownloadFileResp){
            DownloadFileResp downloadFileResp=(DownloadFileResp)response.getResponse();
            
            if(infos!=null&&infos.size()!=0&&downloadFileResp.getLocalPath()!=null){
                int size=infos.size();
                for(int i=0;i<size;i++){
                    CountryInfo countryInfo=infos.get(i);
                    // A country matches when its id equals the download id and the path is new;
                    // after updating countryPicture the loop breaks, so that download is not
                    // applied to any item.
                    if(downloadFileResp.getId().equals(countryInfo.getCountryId())&&!downloadFileResp.getLocalPath().equals(countryInfo.localPicture)){
                        countryInfo.localPicture=downloadFileResp.getLocalPath();
                        
                        ContentValues values = new ContentValues();
                        values.put("countryPicture", countryInfo.localPicture);
                        DBDataImpl.getInstance().update("TB_CountryInfo", values, "countryId=?",
                                new String[] { String.valueOf(countryInfo.getCountryId()) });
                        adapter.notifyDataSetChanged();
                        break;
                        
                    }
                    //检查该国家下的资讯列表，下载下来的图片是否与之对应
                    ArrayList<Information> informations=countryInfo.getSuitCases();
                    if(informations!=null){
                        int length=informations.size();
                        
                        for(int j=0;j<length;j++){
                            Information information=informations.get(j);
                            
                            // Otherwise the download id is checked against this country's item
                            // ids; the first item with a new path gets it stored in localPicture
                            // and the method returns.
                            if(downloadFileResp.getId().equals(information.getInfoId())&&!downloadFileResp.getLocalPath().equals(information.localPicture)){
                                information.localPicture=downloadFileResp.getLocalPath();
                                
                                ContentValues values = new ContentValues();
                                values.put("localPicture", information.localPicture);
                                DBDataImpl.getInstance().update("TB_Information", values, "infoId=?",
                                        new String[] { String.valueOf(information.getInfoId()) });
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                        
                    }
                    
                }
            }
        }
    }

    /**
     * 显示国家详情页面
     */
    public void getMore(CountryInfo countryInfo) {
        // Swaps the list page for the country detail view; back() reverses this and restores the
        // title.
        countryInfoView.setCountryInfo(countryInfo);
        countryInfoView.setVisibility(View.VISIBLE);
        information_page_first_page.setVisibility(View.GONE);
    }

    /**
     * 拿到对应的url展示
     */
    public void getInformation(Information information) {
        // Loads the item into the web view and shows it on top; back() hides it before any other
        // layer.
        infoWebView.getInformation(information);
        infoWebView.setVisibility(View.VISIBLE);
    }
}
