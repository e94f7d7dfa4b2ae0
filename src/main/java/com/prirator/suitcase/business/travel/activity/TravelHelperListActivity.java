/*
 * Shows travel assistant items from the local database in a pull-to-refresh list, and handles row
 * callbacks to open, retitle, re-cover, edit, make private, delete, share or sync an item. With an
 * empty userId extra it lists the items from searchUserTravelAssistantItems, and a tap returns the
 * chosen item as the activity result. With a userId it lists getTravelHelperList, and a tap opens
 * a detail screen, downloading images first for some operation types. The datas list is shared
 * with the adapter and reloaded in onResume and after a pull-down frame download, and one progress
 * dialog field serves both image download and sync.
 */
package com.prirator.suitcase.business.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.dialog.RoundProgressDialog;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.DataCommObserver;
import com.prirator.suitcase.business.observer.ObserverTag;
import com.prirator.suitcase.business.usercenter.UseHelpActivity;
import com.prirator.suitcase.business.usercenter.mode.YouJiShareMode;
import com.prirator.suitcase.business.usercenter.view.TravelHelperListAdapter;
import com.prirator.suitcase.business.usercenter.view.TravelHelperViewItem;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.manager.TripHelperManager;
import com.prirator.suitcase.sync.SyncData;
import com.prirator.suitcase.sync.SyncPresenter;
import com.prirator.suitcase.sync.impl.ImageDownOrUpListener;
import com.prirator.suitcase.sync.impl.SyncProgressIF;
import com.prirator.suitcase.sync.impl.UIDownloadFrameListener;
import com.prirator.suitcase.sync.impl.UiSyncProgressListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程助手列表
 */
@BaseAnnotation.setContentView(R.layout.activity_user_youji_list)
public class TravelHelperListActivity extends TravelBoxBaseActivity implements TravelHelperViewItem.YouJiItemOperateListener, DataCommObserver {

    /**
     * Set in initViews to refresh only when pulled from the top, which triggers requestFrameData.
     */
    private PullToRefreshListView lvYouJiList;
    private String userId;
    /**
     * Same instance the adapter holds, so initData clears and refills it instead of reassigning,
     * and edits mutate it and then notify.
     */
    private List<TravelAssistantItem> datas = new ArrayList<>();
    private TravelHelperListAdapter travelHelperListAdapter;

    /**
     * The single progress dialog currently shown, or null; dismissSyncProgress closes it and
     * clears the field before a new one replaces it.
     */
    SyncProgressIF circle;

    /**
     * Request code used when the title action starts SetTravelActivity.
     */
    private static final int REQUEST_CODE_ADD_YOU_JI = 100;

    @Override
    protected void initViews(ViewGroup rootView) {
        super.initViews(rootView);
        lvYouJiList = (PullToRefreshListView) fv(R.id.lvListView);
        lvYouJiList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvYouJiList.getRefreshableView().setDividerHeight(15);
        // Inflated with no parent and used as the list's empty view; its help link is routed to
        // onClick.
        View noDataView = LayoutInflater.from(this).inflate(R.layout.no_data_user_center_youji_view, null);
        noDataView.findViewById(R.id.tvHowToWriteYouJi).setOnClickListener(this);
        lvYouJiList.setEmptyView(noDataView);
        getIvTitleAction01().setImageResource(R.drawable.account_assistant_page_title_action_bg);
        // Paired with unRegisterObserver in onDestroy so dataChange receives notifications only
        // while this activity exists.
        BaseSubject.getInstance().registerObserver(this);

        lvYouJiList.setOnRefreshListener(base -> requestFrameData());
    }

    /**
     * 下拉更新时去查询行程助手帧数据
     */
    private void requestFrameData(){
        SyncPresenter syncPresenter = SyncPresenter.getSyncInstance(this, 1);
        // setIsJustDownloadFrame(true) marks this sync as a frame-only download.
        SyncData syncData = new SyncData("", 1, true);
        syncData.setIsJustDownloadFrame(true);
        syncPresenter.setUiSyncProgressListener(new UIDownloadFrameListener() {
            public void end() {
                // Both end and error stop the refresh header, but only a successful end reloads
                // the list from the database.
                lvYouJiList.onRefreshComplete();
                initData();
            }

            public void error(String errorStr) {
                lvYouJiList.onRefreshComplete();
            }
        });
        syncPresenter.sync(syncData);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        setMTitle(getIntent().getStringExtra("title"));
        // Whether this extra is empty decides the mode of the whole screen: which query initData
        // runs and what toDetail does on a tap.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets changes made in the edit, detail or create screens appear
        // when returning here.
        initData();
    }

    private void initData() {
        List<TravelAssistantItem> tmp;
        if (StringUtils.isNull(userId)) {
            tmp = TravelDBOperate.searchUserTravelAssistantItems();
        } else {
            tmp = TravelDBOperate.getTravelHelperList();
            // The add action in the title bar is hidden when listing by userId.
            getIvTitleAction01().setVisibility(View.GONE);
        }
        // A null query result leaves the previous contents in place rather than emptying the list.
        if (tmp != null) {
            datas.clear();
            datas.addAll(tmp);
        }
        // The adapter is created once, on the first load, and later loads only notify it.
        if (travelHelperListAdapter == null) {
            travelHelperListAdapter = new TravelHelperListAdapter(this, datas);
            travelHelperListAdapter.setListener(this);
            lvYouJiList.setAdapter(travelHelperListAdapter);
        } else {
            travelHelperListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void rightAction01(View v) {
        super.rightAction01(v);
        Intent intent = new Intent(this, SetTravelActivity.class);
        intent.putExtra("forResult", true);
        startActivityForResult(intent, REQUEST_CODE_ADD_YOU_JI);
    }

    @Override
    public void toDetail(TravelAssistantItem data, int operType, TravelHelperViewItem viewItem) {
        // With a userId, operation types 0 and 2 open the detail directly, and any other type
        // first downloads the item's images, which needs a logged-in user.
        if (!StringUtils.isNull(userId)) {
            if (operType != 2 && operType != 0) {
                //需要下载图片
                if (MyApplication.getInstance().getCurrUser() == null) {
                    LoginActivity.toLoginActivity(this);
                    return;
                }
                // Any earlier dialog is closed before the field is overwritten.
                dismissSyncProgress();
                //下载图片
                SyncPresenter syncPresenter = data.getSyncPresenter(this);
                syncPresenter.setSyncData(new SyncData(String.valueOf(data.id), 1, false));
                // Cancelling the dialog cancels the presenter's download.
                circle = new RoundProgressDialog(this, () -> syncPresenter.cancel());
                circle.setToast("开始下载图片");
                circle.setProgress(0);
                syncPresenter.downloadImg(new ImageDownOrUpListener() {
                    @Override
                    public void processing(int current, int total) {
                        // Integer percentage, for example 3 of 4 images gives 300 / 4 = 75.
                        circle.setProgress(current * 100 / total);
                    }

                    @Override
                    public void end() {
                        dismissSyncProgress();
                        // The detail opens only after all images are downloaded, and the row is
                        // redrawn to reflect the new local state.
                        TravelHelperDetailScanActivity.gotoMe(TravelHelperListActivity.this, data, true);
                        viewItem.refreshData();
                    }

                    @Override
                    public void cancel() {
                        dismissSyncProgress();
                    }

                    @Override
                    public void error() {
                        dismissSyncProgress();
                    }
                });
            } else {
                TravelHelperDetailScanActivity.gotoMe(this, data, true);
            }
        } else {//选择游记，返回结果
            // Selection mode: the chosen item goes back on the launching intent with RESULT_OK and
            // the screen closes.
            Intent intent = getIntent();
            intent.putExtra("data", data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void editTitle(TravelAssistantItem item, String changedTitle) {
        // The in-memory item is changed and redrawn first, then the new title is written to the
        // database.
        item.title = changedTitle;
        travelHelperListAdapter.notifyDataSetChanged();
        TravelDBOperate.updateTravelAssistantItemTitle(item);
    }

    /**
     * Item whose cover is being chosen; setTravelCoverImg reads it when the picture result arrives
     * in onActivityResult.
     */
    private TravelAssistantItem currentOperateData;

    @Override
    public void setCover(TravelAssistantItem item) {
        currentOperateData = item;
        // The image picker's results come back through onActivityResult with CAMERA_PIC or
        // PHOTO_PIC_SINGLE.
        imageGet = new ImageGetPop(this);
        imageGet.setFolderName("travelassistant");
        imageGet.setItem(item);
    }


    @Override
    public void editContent(TravelAssistantItem item) {
        Intent intent = new Intent(this, TravelHelperEditActivity.class);
        intent.putExtra("list_detail_item", item);
        // Position of the item in datas, or -1 if it is no longer in the list.
        intent.putExtra("list_detail_pos", datas.indexOf(item));
        startActivityForResult(intent, 1);
    }

    @Override
    public void setPrivate(TravelAssistantItem item, String changedPriva) {
        item.priva = changedPriva;
        TravelDBOperate.updateTravelAssistantItemPriva(item);
        travelHelperListAdapter.notifyDataSetChanged();
    }

    @Override
    public void del(TravelAssistantItem item) {
        // The row disappears at once, and the item is logically deleted by its id.
        datas.remove(item);
        travelHelperListAdapter.notifyDataSetChanged();
        TripHelperManager.logicDeleteTripHelper(String.valueOf(item.id));
        //没同步过的行程助手 就可以直接删除内容
        //若同步过，就需要在同步成功后删除
        if(StringUtils.isNull(item.serverId)){
            ImageDBOperate.realDelTripHelperImgs(item.id);
        }
    }

    @Override
    public void share(TravelAssistantItem item) {
        //分享
        new YouJiShareMode(this).toShareActivity(item);
    }

    @Override
    public void sync(TravelAssistantItem item, TravelHelperViewItem viewItem) {
        // Syncing needs a logged-in user, otherwise the login screen is opened.
        if (MyApplication.getInstance().getCurrUser() == null) {
            LoginActivity.toLoginActivity(this);
            return;
        }
        //同步
        if (circle != null) {
            circle.dismiss();
            circle = null;
        }
        SyncPresenter syncPresenter = item.getSyncPresenter(this);
        SyncData syncData = new SyncData(String.valueOf(item.id), 1, false);
        syncPresenter.setUiSyncProgressListener(new UiSyncProgressListener() {

            // Each sync start replaces any open dialog with a fresh one at 0 percent whose cancel
            // stops the presenter.
            public void start() {
                if (circle != null) {
                    circle.dismiss();
                    circle = null;
                }
                circle = new RoundProgressDialog(TravelHelperListActivity.this, () -> syncPresenter.cancel());
                circle.setToast("开始同步数据");
                circle.setProgress(0);
            }

            public void startDownloadFrame() {
                // Progress bands: frame download sets 10, image download fills 10 to 50, frame
                // upload sets 60, image upload fills 60 to 100.
                circle.setProgress(10);
            }

            @Override
            public void startDownloadImg(int current, int total) {
                if (current == 0) {
                    circle.setToast("开始下载图片");
                }
                // Multiplying before dividing keeps precision, for example image 2 of 4 gives 10 +
                // 80 / 4 = 30.
                circle.setProgress(10 + (40 * current / total));
            }

            public void startUpLoadFrame() {
                circle.setProgress(60);
            }

            @Override
            public void startUpLoadImg(int current, int total) {
                if (current == 0) {
                    circle.setToast("开始上传图片");
                }
                // For example image 3 of 4 gives 60 + 120 / 4 = 90.
                circle.setProgress(60 + (40 * current / total));
            }

            @Override
            public void end() {
                circle.setProgress(100);
                // Holding 100 percent for 500 ms before refreshing the row and closing the dialog;
                // the Handler is bound to the looper of the thread calling end.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewItem.refreshData();
                        dismissSyncProgress();
                    }
                }, 500);
            }

            @Override
            public void cancel() {
                dismissSyncProgress();
            }

            @Override
            public void error(String errorStr) {
                dismissSyncProgress();
            }
        });
        syncPresenter.sync(syncData);
    }

    @Override
    public void notifyRemoved(TravelAssistantItem item) {
        // Removes the item by equality when another part of the app reports it removed; a list
        // that is already empty is left untouched.
        if (!ListUtils.isEmpty(datas)) {
            datas.remove(item);
            travelHelperListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Safe to call repeatedly; after it runs, circle is null.
     */
    final void dismissSyncProgress(){
        if(circle != null){
            circle.dismiss();
            circle = null;
        }
    }

    //更改封面的dialog
    private ImageGetPop imageGet;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvHowToWriteYouJi:
                UseHelpActivity.gotoMe(this);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == ImageGetPop.CAMERA_PIC) {
            // A camera shot is read from the path imageGet stored, and refresh is called on the
            // picker before the cover is set.
            String path = imageGet.getImgpath();
            imageGet.refresh();
            setTravelCoverImg(path);
        } else if (requestCode == ImageGetPop.PHOTO_PIC_SINGLE) {
            // A gallery pick arrives as the "single_path" extra.
            setTravelCoverImg(data.getStringExtra("single_path"));
        }
    }


    private void setTravelCoverImg(String path) {
        if (StringUtils.isNull(path)) {
            return;
        }

        // The scaled bitmap only proves the file can be decoded; it is recycled once the cover is
        // saved.
        Bitmap bm = ImageUtil.scaleImgByScreen(path, this);
        if (bm != null && currentOperateData != null) {
            currentOperateData.imgPath = path;
            TravelDBOperate.updateTravelAssistantItemCoverImg(currentOperateData);
            // An existing cover record is repointed to the new file with status "2", otherwise a
            // new record with status "1" is added and attached to the item; both are flagged for
            // upload.
            if (currentOperateData.getCoverImg() != null) {
                currentOperateData.getCoverImg().path = path;
                currentOperateData.getCoverImg().needUpload = 1;
                currentOperateData.getCoverImg().status = "2";
                ImageDBOperate.updateImg(currentOperateData.getCoverImg());
            } else {
                SuitcaseImage img = new SuitcaseImage(SuitcaseImage.moduleTypeTripHelper);
                // Cover image records use the item id as both module id and frame id.
                img.moduleId = currentOperateData.id;
                img.frameId = currentOperateData.id;
                img.path = path;
                img.needUpload = 1;
                img.status = "1";
                ImageDBOperate.addImg(img);
                currentOperateData.setCoverImg(img);
            }
            travelHelperListAdapter.notifyDataSetChanged();
            bm.recycle();
        } else {
            // Shown when the file could not be decoded or no item was chosen for a new cover.
            Toast.makeText(this, "对不起，您选择的图片不存在，或因设备问题获取不到，请见谅。", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Opens the list for browsing; pass a userId so taps open details instead of returning a
     * result.
     */
    public static void gotoMe(Context context, String userId, String title) {
        Intent intent = new Intent(context, TravelHelperListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Opens the list for a result; with an empty userId the tapped item comes back in the "data"
     * extra.
     */
    public static void gotoMeForResult(Activity activity, String userId, String title, int requestCode) {
        Intent intent = new Intent(activity, TravelHelperListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册
        BaseSubject.getInstance().unRegisterObserver( this);
    }

    @Override
    public void dataChange(String what, Object arg) {
        // Copies the new privacy value onto the first item with the same id and redraws; items not
        // in the list are ignored.
        if(ObserverTag.TAG_YOU_JI_PRIVA_CHANGE.equals(what)){//某个行程助手公开属性的变更通知
            TravelAssistantItem item = (TravelAssistantItem) arg;
            for(int i = 0 ; i < datas.size() ; i++){
                if(datas.get(i).id == item.id){
                    datas.get(i).priva = item.priva;
                    travelHelperListAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left entirely to the base activity.
        return super.onKeyDown(keyCode, event);
    }
}
