package com.prirator.suitcase.business.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.message.adapter.MsgAdvertMsgListAdapter;
import com.prirator.suitcase.business.message.bean.MsgAdvertMessageInfoBean;
import com.prirator.suitcase.business.message.bean.MsgSystemMessageBean;
import com.prirator.suitcase.business.message.req.MsgAdvertMessageListReq;
import com.prirator.suitcase.business.message.req.MsgSystemMesageListReq;
import com.prirator.suitcase.business.message.response.MsgSystemMessageListResp;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.SystemMsgUnreadNumObserver;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.DateUtils;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.widget.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 系统通知列表的activity
 */
@BaseAnnotation.setContentView(R.layout.activity_new_message)
public class MessageListActivity extends TravelBoxBaseActivity implements BaseNetPageAdapter.UIRequestListener, SystemMsgUnreadNumObserver {

    /**
     * This is read once, when the activity object is constructed.
     */
    private String userID = SharedPreferenceUtil.getString("userId", "");

    private PullToRefreshListView lvadvertListView;
    private MsgAdvertMsgListAdapter msgListAdapter;
    
    private boolean processing;
    private RelativeLayout rlSystemMessageEnter;
    private TextView tvPoint;
    private TextView tvSystemMsgUnreadNum;
    private TextView tvSystemLastMsgContent;
    private int unReadSystemMsgNum = 0;
    private EmptyView emptyView;
    // 系统消息是否有数据，true代表有数据，false代表没有数据
    private boolean haveSystemMsg = false;
    //标记全部已读的时间
    public static String allReadedAdvertMsgLastTime = "";
    @Override
    protected void initViews(ViewGroup mainContainer) {
        super.initViews(mainContainer);
        rlSystemMessageEnter = (RelativeLayout) fv(R.id.rlSystemMessageEnter);
        tvPoint = (TextView) fv(R.id.tvPoint);
        tvSystemMsgUnreadNum = (TextView) fv(R.id.tvSystemMsgUnreadNum);
        tvSystemLastMsgContent = (TextView) fv(R.id.tvSystemLastMsgContent);
        lvadvertListView = (PullToRefreshListView) fv(R.id.lvAdvertMessageInfoList);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // This static value is loaded from preferences here and written back only in onDestroy. A
        // mark-all-read made before then lives only in memory.
        allReadedAdvertMsgLastTime = SharedPreferenceUtil.getString("allReadedAdvertMsgLastTime", "");
        msgListAdapter = new MsgAdvertMsgListAdapter(this, lvadvertListView);
        msgListAdapter.setUiRequestListener(this);
        super.showProgressDialog();
        // The adapter's first request calls startRequestForUI, and this flag stops it from showing
        // a second dialog. endRequestForUI clears it.
        processing=true;//防止重复显示进度对话框
        requestSystemMsgList();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        this.getIvTitleAction01().setImageResource(R.drawable.travel_page_title_finish_bg);
        this.getIvTitleAction01().setVisibility(View.VISIBLE);
        setMTitle("消息中心");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // This registration is paired with unRegisterObserver in onDestroy.
        BaseSubject.getInstance().registerObserver(this);
        rlSystemMessageEnter.setOnClickListener(this);
    }
    
    /**
     * 请求系统消息列表 最新一条
     */
    private void requestSystemMsgList() {
        MsgSystemMesageListReq msgSystemMesageListReq = new MsgSystemMesageListReq();
        // Without a user id the system entry is hidden and the ad list is requested at once.
        // Otherwise the ad list is requested only after the system result, on both success and
        // error, so haveSystemMsg is settled before the empty view is built.
        if (StringUtils.isNull(userID)) {
            rlSystemMessageEnter.setVisibility(View.GONE);
            requestAdvertMsgList();
        } else {
            // The stored id must be numeric, or Long.parseLong throws NumberFormatException.
            msgSystemMesageListReq.setUserId(Long.parseLong(userID));
        FocusHttpClient.getInstance().requestGet(this, msgSystemMesageListReq, MsgSystemMessageListResp.class,
                new RequestListener<MsgSystemMessageListResp>() {

                    @Override
                    public void onRequestSuccess(MsgSystemMessageListResp resp) {
                        rlSystemMessageEnter.setVisibility(View.VISIBLE);
                        setSystemMsgData(resp);
                    }

                    @Override
                    public void onRequestError(HttpError error) {
                        haveSystemMsg = false;
                        rlSystemMessageEnter.setVisibility(View.GONE);
                        requestAdvertMsgList();
                    }
                }, new DefaultJsonParserProxy());
        }
    }

    /**
     * 设置系统消息数据
     * 
     * @param msgSystemMessageListResp service返回
     */
    private void setSystemMsgData(MsgSystemMessageListResp msgSystemMessageListResp) {
        // A null response or a zero total hides the entry. Either way, the ad list request below
        // still runs.
        if(msgSystemMessageListResp == null || msgSystemMessageListResp.getTotalNum() == 0){
            haveSystemMsg = false;
            rlSystemMessageEnter.setVisibility(View.GONE);
        }else{
            haveSystemMsg=true;
        unReadSystemMsgNum = msgSystemMessageListResp.getUnreadNum();
        setUnReadSystemMsgNum();
        ArrayList<MsgSystemMessageBean> msgSystemmessagelist = (ArrayList<MsgSystemMessageBean>) msgSystemMessageListResp.getListData();
        if (msgSystemmessagelist != null) {
            // A nonzero total is expected to come with at least one item. An empty, non-null list
            // would make get(0) throw.
            MsgSystemMessageBean lastSystemMsg = msgSystemmessagelist.get(0);

            tvSystemLastMsgContent.setText(lastSystemMsg.getContent());
        } else {
            tvSystemLastMsgContent.setText("没有系统消息~~");
        }
        }
        requestAdvertMsgList();
    }


    /**
     * 设置未读消息数量
     */
    private void setUnReadSystemMsgNum() {
        // Zero or negative counts hide both the dot and the number.
        if (unReadSystemMsgNum <= 0) {
            tvPoint.setVisibility(View.GONE);
            tvSystemMsgUnreadNum.setVisibility(View.GONE);
            return;
        }
        tvPoint.setVisibility(View.VISIBLE);
        tvSystemMsgUnreadNum.setVisibility(View.VISIBLE);
        // Counts of 99 and above all display "99", so 150 shows "99".
        if (unReadSystemMsgNum >= 99) {
            tvSystemMsgUnreadNum.setText("99");
        } else {
            tvSystemMsgUnreadNum.setText(unReadSystemMsgNum+"");
        }
    }
    
    
    private void requestAdvertMsgList() {
        
        // When system messages exist, the empty view shows a plain background and no text. The
        // screen then does not claim there are no messages.
        emptyView = new EmptyView(this, getNoDataImgId(), getEmptyStr(), R.drawable.netlost, "");
        emptyView.setVisibility(View.INVISIBLE);
        lvadvertListView.setEmptyView(emptyView);
        MsgAdvertMessageListReq msgMessageListReq = new MsgAdvertMessageListReq();
        if(!StringUtils.isNull(userID)) {
            msgMessageListReq.setUserId(Long.parseLong(SharedPreferenceUtil.getString("userId", "")));
        }
        msgListAdapter.setBaseListRequestParams(msgMessageListReq);
        msgListAdapter.startQuest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.rlSystemMessageEnter:
            gotoSystemMessageActivity();
            break;

        default:
            break;
        }
    }
    
    @Override
    protected void rightAction01(View v) {
        super.rightAction01(v);
        // The adapter's data source is taken to hold MsgAdvertMessageInfoBean items.
        ArrayList<MsgAdvertMessageInfoBean> list = (ArrayList) msgListAdapter.getDataSource();
        if(list==null || list.size()==0){
            return;
        }
        if(!isAllAdvertMsgReaded(list)){
            setAllAdvertMsgFlagRead(list);
            msgListAdapter.notifyDataSetChanged();
            showToast("设置全部消息已读成功");
        }else{
            showToast("您已设置全部消息已读");
        }
        // The cutoff time is recorded even when every item was already read.
        changeAllAdvertMsgReadedTime(list);
    }

    /**
     * 记录全部广告消息已读的时间
     * @param list
     */
    private void changeAllAdvertMsgReadedTime(ArrayList<MsgAdvertMessageInfoBean> list) {
            // The first item's putoutTime becomes the cutoff. The list is non-empty here because
            // rightAction01 returns early on an empty list.
            allReadedAdvertMsgLastTime=list.get(0).getPutoutTime();
    }

    /**
     * 判断所有广告消息是否是已读
     * @param list
     * @return
     */
    private boolean isAllAdvertMsgReaded(ArrayList<MsgAdvertMessageInfoBean> list) {
        for (int i = 0; i < list.size(); i++) {
            MsgAdvertMessageInfoBean bean = list.get(i);
            if(!msgListAdapter.isMessageReaded(bean)){
                return false;
            }
        }
        return true;
    }

    /**
     * 将广告消息标记为已读
     * @param list
     */
    private void setAllAdvertMsgFlagRead(ArrayList<MsgAdvertMessageInfoBean> list){
        for (int i = 0; i < list.size(); i++) {
            // This changes only the in-memory beans. The caller refreshes the adapter.
            list.get(i).setFlag(1);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean isInAllReadTime(String putoutTime) {
        // An empty cutoff always yields false. Otherwise the result depends on
        // DateUtils.compareDateStr(cutoff, putoutTime) being zero or negative.
        return !StringUtils.isNull(allReadedAdvertMsgLastTime) && DateUtils.compareDateStr(allReadedAdvertMsgLastTime, putoutTime)<=0;
    }

    @Override
    public void notifySystemMsgUnreadNumChange(int unReadNum) {
        unReadSystemMsgNum = unReadNum;
        setUnReadSystemMsgNum();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseSubject.getInstance().unRegisterObserver(this);
        SharedPreferenceUtil.saveString("allReadedAdvertMsgLastTime", allReadedAdvertMsgLastTime);
    }

    private void gotoSystemMessageActivity() {
        SystemMessageActivity.goToMe(this);
    }
    
    /**
     * 第一次进来显示进度对话框，列表自动刷新的时候不显示
     */
    @Override
    public void startRequestForUI(boolean showDialog) {
        // Refreshes show the dialog only when no request is already marked as processing.
        if (showDialog&&!processing) {
            super.showProgressDialog();
        }
    }
    
    /**
     * 隐藏对话框
     */
    @Override
    public void endRequestForUI(int requestId, boolean status, HttpError errMsg) {
        // Each finished request dismisses the dialog and clears processing, so later requests may
        // show it again.
        super.dismissProgressDialog();
        processing=false;
    }
    
    /**
     * 跳入次消息列表的入口
     * 
     * @param context
     */
    public static void gotoMe(Context context) {
        // A null context is ignored.
        if(context==null){
            return;
        }
        Intent intent=new Intent(context,MessageListActivity.class);
        context.startActivity(intent);
    }

    private String getEmptyStr() {
        if(haveSystemMsg){
            return "";
        }else{
            return "暂无消息~~~";
        }
    }

    private int getNoDataImgId() {
        if(haveSystemMsg){
           return R.color.general_bg;
        }else{
            return R.mipmap.viewpoint_nodata;
        }
    }
}
