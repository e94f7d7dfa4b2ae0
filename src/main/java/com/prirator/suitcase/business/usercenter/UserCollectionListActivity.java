/*
 * Shows the current user's collected articles in a pull-to-refresh list driven by
 * AdNoteListAdapter. initViews builds the list, its empty view and the adapter. initDatas shows a
 * loading dialog, and onResume issues the request, so the list reloads each time the screen comes
 * back. endRequestForUI closes the dialog, and on an expired token sends the user to login and
 * finishes.
 */
package com.prirator.suitcase.business.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.CollectionListReq;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.mainpage.adapter.AdNoteListAdapter;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.widget.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 文章收藏列表
 *
 */
@BaseAnnotation.setContentView(R.layout.activity_user_collection)
public class UserCollectionListActivity extends TravelBoxBaseActivity implements BaseNetPageAdapter.UIRequestListener {
    private AdNoteListAdapter adNoteListAdapter ;
    private PullToRefreshListView lvCollectionListView;

    @Override
    protected void initViews(ViewGroup parent) {
        super.initViews(parent);
        lvCollectionListView = (PullToRefreshListView)fv(R.id.lvCollectionList);
        setMTitle("我的收藏");
        EmptyView emptyView = new EmptyView(this, R.drawable.no_data_user_collection, "您还没有收藏任何文章~", R.drawable.netlost, "");
        // Hidden at first so the empty message does not show before the first reply.
        emptyView.setVisibility(View.INVISIBLE);
        lvCollectionListView.setEmptyView(emptyView);

        adNoteListAdapter = new AdNoteListAdapter(this, lvCollectionListView);
        lvCollectionListView.setAdapter(adNoteListAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestCollection();
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // This dialog is shown once, before the first request. Reloads on later resumes show no
        // dialog, but their endRequestForUI still calls dismiss.
        showProgressDialog();
    }



    private void requestCollection(){
        CollectionListReq req = new CollectionListReq();
        // The current user must exist, since a null user throws here. UserCenterFragment opens
        // this screen only when a user is logged in.
        req.operUserId= MyApplication.getInstance().getCurrUser().getUserId();
        adNoteListAdapter.setBaseListRequestParams(req);
        // The listener and parameters are set again on each resume before startQuest, so every
        // reload reports back to this activity.
        adNoteListAdapter.setUiRequestListener(this);
        adNoteListAdapter.startQuest();
    }

    public static void gotoMe(Context context){
        context.startActivity(new Intent(context,UserCollectionListActivity.class));
    }


    @Override
    public void startRequestForUI(boolean isFirstLoad) {

    }

    @Override
    public void endRequestForUI(int type, boolean isOK, HttpError error) {
        dismissProgressDialog();

        // Only token expiry is handled. Other errors just close the dialog and leave the list as
        // the adapter left it.
        if (error != null && error.getErrorType() == HttpError.ErrorType.TOKEN_DISABLE) {
            //token失效，跳转到登录界面
            LoginActivity.toLoginActivity(UserCollectionListActivity.this);
            finish();
        }

    }


}
