/*
 * Shows a trip's diary pages: it reads the trip and an edit flag from the intent, then loads on a
 * worker thread every day that has a diary, along with that day's gallery, viewed spots and
 * hotels. The result is posted to a main-thread Handler, which fills the shared items list and
 * installs a TravelHelperDetailScanFragment over it. When editing is allowed, the activity
 * registers as a diary observer. Add, delete and modify notifications patch the per-day gallery
 * lists in place and ask the fragment to redraw. onDestroy drops pending messages and unregisters
 * the observer.
 */
package com.prirator.suitcase.business.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.DairyObserver;
import com.prirator.suitcase.business.usercenter.mode.YouJiShareMode;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.suitcase.database.operate.HotelDBOperate;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.database.operate.ViewSpotDBOperate;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程游记浏览
 *
 */
@BaseAnnotation.setContentView(R.layout.travel_jour_activity_page)
public class TravelHelperDetailScanActivity extends TravelBoxBaseActivity implements
        View.OnClickListener, DairyObserver ,TravelHelperDetailScanFragment.ClickToEditListener{
    /**
     * The trip from the intent; its id keys the day query, and its title or travelline becomes the
     * screen title.
     */
    private TravelAssistantItem item;
    private static final String intentKey_travelAssistantItem = "travelAssistantItem";
    private static final String intentKey_canEdit = "canEdit";
    /**
     * Decides whether the diary observer is registered and whether the fragment's adapter allows
     * gallery editing.
     */
    private boolean canEdit;

    /**
     * The same list object is passed to the fragment, so in-place edits to a day's gallery list
     * show up there after notifyDataChange.
     */
    private ArrayList<DayAssistantItem> items =  new ArrayList<DayAssistantItem>();;

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // initData must run first because initView dereferences item.
        initData();
        initView();
    }

    public void initData() {
        item = (TravelAssistantItem) this.getIntent().getParcelableExtra(intentKey_travelAssistantItem);
        canEdit = this.getIntent().getBooleanExtra(intentKey_canEdit,false);
        refresh();
    }
    /**
     * The observer is registered right away, before the data arrives; a notification that comes
     * earlier finds no matching day in getDairys and is ignored.
     */
    private void refresh() {
        showProgressDialog();
        ThreadUtils.execute(()->searchDataSync());
        if(canEdit){
            BaseSubject.getInstance().registerObserver(this);
        }
    }

    /**
     * Runs on a worker thread and issues three extra queries per day; days are numbered by their
     * position in the query result, so three returned days get dayNumber 1, 2 and 3.
     */
    final void searchDataSync() {
        // 获取有游记的日程及其图片、景点和酒店
        List<DayAssistantItem> list = TravelDBOperate
                .searchTravelDayItemsWithDairyNotNull(String.valueOf(item.id));

        if (null != list && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                list.get(i).setGalleryItems(
                        TravelDBOperate.searchTravelDayDiary(String
                                .valueOf(list.get(i).id)));
                list.get(i).setViewedSpotItems(
                        ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String
                                .valueOf(list.get(i).id)));
                list.get(i).setHoteledItems(HotelDBOperate
                        .searchHoteledItemByTravelDayId(String.valueOf(list
                                .get(i).id)));
                list.get(i).dayNumber = i + 1;
            }
        }
        // items is replaced on the main thread, and only when the query returned rows.
        handler.obtainMessage(10, null != list && list.size() > 0 ? list : null).sendToTarget();
    }

    /**
     * Set in onDestroy so a load result that is already queued does not touch the UI after
     * destruction.
     */
    private boolean destroyed;

    /**
     * Created during field initialisation on the main thread, so the no-argument Handler is bound
     * to the main Looper and handleMessage runs where the UI may be changed.
     */
    Handler handler = new Handler(){
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if(msg.what == 10){
                if(destroyed) return;
                // With a null payload the previous items stay, which is empty on the first load,
                // and the fragment is still built so it can show its empty state.
                if(msg.obj != null){
                    items.clear();
                    items.addAll((List<DayAssistantItem>) msg.obj);
                }
                dismissProgressDialog();
                loadUIData(items);
            }
        }
    };

    /**
     * replace swaps in a fresh fragment on each load; commitAllowingStateLoss lets the commit go
     * through even if the message arrives after the activity's state was saved.
     */
    private void loadUIData(List<DayAssistantItem> list){
        if(list!=null) {
            travelJourFragment = new TravelHelperDetailScanFragment(list);
            travelJourFragment.setClickToEditListener(this);
            travelJourFragment.setCanEdit(canEdit);
            FragmentTransaction ft = this.getSupportFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.flFragmentContent, travelJourFragment);
            ft.commitAllowingStateLoss();
        }
    }
    /**
     * The default title is set first, then overridden by the trip title or, failing that, by
     * travelline with commas turned into " - ", so "A,B,C" becomes "A - B - C".
     */
    private void initView() {
        setMTitle(R.string.main_page_griditem_travelassistant);
        if(!StringUtils.isNull(item.title)){
            setMTitle(item.title);
        }else{
            setMTitle(item.travelline.replaceAll(",", " - "));
        }
        getIvTitleAction01().setImageResource(R.drawable.strategy_webview_page_title_share_bg);
        getIvTitleAction01().setOnClickListener(this);
    }
    private TravelHelperDetailScanFragment travelJourFragment;

    @Override
    public void clickToEdit() {
    }

    @Override
    protected void rightAction01(View v){
            // Hands the whole trip to YouJiShareMode to start the share flow.
            new YouJiShareMode(TravelHelperDetailScanActivity.this).toShareActivity(item);
    }

    /**
     * Starter for this screen; the extras use the same keys that initData reads back.
     */
    public static void gotoMe(Context context, TravelAssistantItem item,boolean canEdit) {
        Intent intent = new Intent(context, TravelHelperDetailScanActivity.class);
        intent.putExtra(intentKey_travelAssistantItem,item);
        intent.putExtra(intentKey_canEdit,canEdit);
        context.startActivity(intent);
    }
    @Override
    public void notifyDairyHandle(String handleType, TravelGalleryItem t) {
        // Ignores notifications unless editing was enabled; any handleType other than "add" or
        // "del" is treated as a modification.
        if(!canEdit)return;
        if("add".equals(handleType)){
            addDiaryForUI(t);
        }else if("del".equals(handleType)){
            delDiaryForUI(t);
        }else{
            modifyDiaryForUI(t);
        }
    }

    /**
     * Appends the new diary entry to its day's gallery list; the entry is dropped if its day is
     * not among the loaded items.
     */
    private void addDiaryForUI(TravelGalleryItem item){
        List<TravelGalleryItem> itemList = getDairys(item.dayId);
        if(itemList==null) return;
        itemList.add(item);
        travelJourFragment.notifyDataChange();
    }

    /**
     * Matches by id and stops at the first hit, copying the new fields into the existing object;
     * the fragment is redrawn even when nothing matched.
     */
    private void modifyDiaryForUI(TravelGalleryItem item){
        List<TravelGalleryItem> itemList = getDairys(item.dayId);
        if(itemList==null) return;
        for (int i = 0; i < itemList.size(); i++) {
            if(item.id == itemList.get(i).id){
                itemList.get(i).updata(item);
                break;
            }
        }
        travelJourFragment.notifyDataChange();
    }

    /**
     * The loop does not break, so the last matching entry is removed; for gallery ids [4, 7, 7],
     * deleting 7 removes index 2.
     */
    private void delDiaryForUI(TravelGalleryItem item){
        List<TravelGalleryItem> itemList = getDairys(item.dayId);
        if(itemList==null) return;
        int delIndex = -1;
        for (int i = 0; i < itemList.size(); i++) {
            if(itemList.get(i).id == item.id){
                delIndex = i;
            }
        }
        if(delIndex < 0) return;
        itemList.remove(delIndex);
        travelJourFragment.notifyDataChange();
    }

    /**
     * Searches linearly for the day whose id equals dayId and returns that day's live gallery
     * list, or null when no loaded day matches.
     */
    private List<TravelGalleryItem> getDairys(int dayId){
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).id == dayId){
                index = i;
                break;
            }
        }
        if(index>=0){
            return items.get(index).getGalleryItems();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Passing null removes every pending message, including a load result that has not been
        // handled yet.
        handler.removeCallbacksAndMessages(null);
        // Unregisters only in the case where refresh registered, keeping the two calls paired.
        if(canEdit){
            BaseSubject.getInstance().unRegisterObserver(this);
        }
    }
}
