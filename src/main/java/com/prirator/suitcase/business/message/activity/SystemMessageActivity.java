/*
 * Shows a paged, pull-to-refresh list of system messages for the stored user and lets the user
 * mark them read, either one by one by tapping or all at once through the title action. The
 * adapter loads each page and caches the unread count the server reports, while the activity edits
 * that count locally and publishes every change through BaseSubject. Tapping an unread row lowers
 * the count at once, sends a per-message read request and sets the row's flag to 1 when that
 * request returns, whatever its outcome. The bulk action clears flags and count only after a reply
 * with status 0. The adapter is built from listView, so initViews must run before initDatas.
 */
package com.prirator.suitcase.business.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.message.MsgIntentCreator;
import com.prirator.suitcase.business.message.adapter.MsgSystemMessageListAdapter;
import com.prirator.suitcase.business.message.bean.MsgSystemMessageBean;
import com.prirator.suitcase.business.message.bean.MsgUnreadMessageNumbean;
import com.prirator.suitcase.business.message.req.MsgClickMessageReadReq;
import com.prirator.suitcase.business.message.req.MsgSystemMesageListReq;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.widget.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@BaseAnnotation.setContentView(R.layout.activity_system_message)
public class SystemMessageActivity extends TravelBoxBaseActivity implements AdapterView.OnItemClickListener, BaseNetPageAdapter.UIRequestListener {

    private PullToRefreshListView listView;
    private MsgSystemMessageListAdapter messageListAdapter;
    /**
     * Row from the most recent tap; replaced on every click.
     */
    private MsgSystemMessageBean lastClickItem;

    private EmptyView emptyView;

    @Override
    protected void initViews(ViewGroup viewChild) {
        super.initViews(viewChild);
        listView = (PullToRefreshListView) fv(R.id.lvSystemMessageInfoList);
        // Starts invisible and is handed to the list as its empty view, with a no-data image and
        // text.
        emptyView = new EmptyView(this, R.mipmap.viewpoint_nodata, getEmptyStr(), R.drawable.netlost, "");
        emptyView.setVisibility(View.INVISIBLE);
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        getIvTitleAction01().setImageResource(R.drawable.travel_page_title_finish_bg);
        getIvTitleAction01().setVisibility(View.VISIBLE);
        setMTitle("系统消息");
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // The UI listener is registered before the first request, so startRequestForUI can show
        // the dialog for page one.
        messageListAdapter = new MsgSystemMessageListAdapter(this, listView);
        messageListAdapter.setUiRequestListener(this);
        requestSystemMsgList();
    }

    @Override
    protected void initListener() {
        super.initListener();
        listView.getRefreshableView().setOnItemClickListener(this);
    }

    private void requestSystemMsgList() {
        MsgSystemMesageListReq req = new MsgSystemMesageListReq();
        // Precondition: a numeric userId must be stored; an empty or non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        req.setUserId(Long.parseLong(SharedPreferenceUtil.getString("userId", "")));
        messageListAdapter.setBaseListRequestParams(req);
        // Progress for this load is shown in startRequestForUI and hidden in endRequestForUI.
        messageListAdapter.startQuest();
    }

    @Override
    protected void rightAction01(View v) {
        // No request is sent when the cached count is already 0; the dialog opened here is closed
        // in allRequestFinishedSet on both outcomes.
        if (!isAllMsgReaded()) {
            super.showProgressDialog();
            requestAllMsgRead();
        } else {
            showToast("您已设置全部消息已读");
        }
    }

    /**
     * Reads only the adapter's cached count, not the flags of the loaded items.
     */
    public boolean isAllMsgReaded() {
        if (messageListAdapter.getUnReadNum() == 0) {
            return true;
        } else {
            return false;
        }
    }

    private void requestAllMsgRead() {
        MsgClickMessageReadReq req = new MsgClickMessageReadReq();
        req.setUserId(Long.parseLong(SharedPreferenceUtil.getString("userId", "")));
        // Type 2 is the value this file sends for the whole list; the single-message request sends
        // 4 together with a messageId.
        req.setClickType(2);
        FocusHttpClient.getInstance().requestGet(this, req, MsgUnreadMessageNumbean.class, new RequestListener<MsgUnreadMessageNumbean>() {
            @Override
            public void onRequestSuccess(MsgUnreadMessageNumbean msgUnreadMessageNumbean) {
                // Counts as success only for a non-null body with status 0; a null body or any
                // other status takes the same path as a network error.
                boolean ifSuccess = false;
                if (msgUnreadMessageNumbean != null) {
                    if (msgUnreadMessageNumbean.getStatus() == 0) {
                        ifSuccess = true;
                    }
                }
                allRequestFinishedSet(ifSuccess);
            }

            @Override
            public void onRequestError(HttpError error) {
                allRequestFinishedSet(false);
            }
        }, new DefaultJsonParserProxy());
    }

    /**
     * Both paths dismiss the dialog first. On success the local state is matched to the server:
     * loaded flags set to 1, count zeroed, observers told 0, list redrawn.
     */
    private void allRequestFinishedSet(boolean isSuccess) {
        super.dismissProgressDialog();
        if (isSuccess) {
            Log.v("数据库端操作成功~~~", "RequestAllMsgRead");
            setAllMsgReadedFlag();
            messageListAdapter.setUnReadNum(0);
            notifyUnreadMsgNumChange(0);
            messageListAdapter.notifyDataSetChanged();
            showToast("您已设置全部消息已读");
        } else {
            showToast("操作失败~~~");
            Log.v("数据库端操作失败~~~", "RequestAllMsgRead");
        }
    }

    private void setAllMsgReadedFlag() {
        // Only pages loaded so far are flagged; the cast expects getDataSource to hold an
        // ArrayList.
        ArrayList<MsgSystemMessageBean> dataSource = (ArrayList<MsgSystemMessageBean>) messageListAdapter.getDataSource();
        for (int i = 0; i < dataSource.size(); i++) {
            dataSource.get(i).setFlag(1);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flag 0 means unread, the same test the adapter uses to draw the dot.
        lastClickItem = (MsgSystemMessageBean) parent.getItemAtPosition(position);

        if (lastClickItem.getFlag() == 0) {
            // The count drops before the server answers, e.g. 3 unread, tap an unread row,
            // observers get 2. Rows already read leave the count alone and send no request.
            messageListAdapter.setUnReadNum(messageListAdapter.getUnReadNum() - 1);
            notifyUnreadMsgNumChange(messageListAdapter.getUnReadNum());
            requestClickItemReaded(parent, position);
        }
        // Every tap navigates, read or not, without waiting for the read request.
        gotoActivity(lastClickItem);
    }

    private void requestClickItemReaded(AdapterView<?> parent, int position) {
        // Fetched again into a final local so the callbacks update this exact row even if another
        // tap replaces the lastClickItem field first.
        final MsgSystemMessageBean lastClickItem = (MsgSystemMessageBean) parent.getItemAtPosition(position);
        MsgClickMessageReadReq req = new MsgClickMessageReadReq();
        req.setUserId(Long.parseLong(SharedPreferenceUtil.getString("userId", "")));
        req.setMessageId(lastClickItem.getMessageId());
        req.setClickType(4);
        FocusHttpClient.getInstance().requestGet(this, req, MsgUnreadMessageNumbean.class, new RequestListener<MsgUnreadMessageNumbean>() {
            @Override
            public void onRequestSuccess(MsgUnreadMessageNumbean msgUnreadMessageNumbean) {
                if (msgUnreadMessageNumbean != null) {
                    if (msgUnreadMessageNumbean.getStatus() != 0) {
                        Log.e("服务器异常", "requestMsgReaded");
                    }
                } else {
                    Log.e("服务器异常", "requestMsgReaded");
                }
                // The flag is set whatever the status; the count was already lowered in
                // onItemClick.
                lastClickItem.setFlag(1);
                messageListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestError(HttpError error) {
                Log.e("网络异常", "requestMsgReaded");
                // A network error also marks the row read locally.
                lastClickItem.setFlag(1);
                messageListAdapter.notifyDataSetChanged();
            }
        }, new DefaultJsonParserProxy());
    }

    private void itemClickRequestFinishedSet() {
        lastClickItem.setFlag(1);
        messageListAdapter.notifyDataSetChanged();
    }

    private void gotoActivity(MsgSystemMessageBean clickedItem) {
        Intent intent = new MsgIntentCreator(this, clickedItem).createIntent();
        // When MsgIntentCreator yields no intent, the tap only marks the message read.
        if (intent != null) startActivity(intent);
    }

    /**
     * 当未读消息数目改变时，通知界面更新
     */
    public void notifyUnreadMsgNumChange(int unread) {
        // Also called by the adapter when a page reports a count different from its cached one.
        BaseSubject.getInstance().notifyUnReadSystemMsgNumChange(unread);
    }

    @Override
    public void startRequestForUI(boolean isFirstPage) {
        // Only the first page shows the dialog; later pages load without it.
        if (isFirstPage) {
            super.showProgressDialog();
        }
    }

    @Override
    public void endRequestForUI(int requestCode, boolean succeed, HttpError error) {
        // Dismissed for every page and outcome.
        super.dismissProgressDialog();
    }

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void goToMe(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        context.startActivity(intent);
    }

    private String getEmptyStr() {
        return "暂无系统消息~~~";
    }
}
