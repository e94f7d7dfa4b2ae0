/*
 * Shows a paged, pull-to-refresh list of users the current user follows, with
 * AttentionUsersAdapter running the requests. initViews builds the list, its empty view and the
 * adapter. initDatas then registers this activity as the adapter's UI listener and starts the
 * first request, so it relies on initViews having run first. The adapter brackets each request
 * with startRequestForUI and endRequestForUI. An expired token sends the user to login and closes
 * this screen.
 */
package com.prirator.suitcase.business.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.UCAttentionUsersListReq;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.usercenter.apapter.AttentionUsersAdapter;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.widget.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@BaseAnnotation.setContentView(R.layout.activity_user_attention_list)
public class UserAttentionListActivity extends TravelBoxBaseActivity implements BaseNetPageAdapter.UIRequestListener {

    private AttentionUsersAdapter usersListAdapter;
    private PullToRefreshListView usersListView;

    @Override
    protected void initViews(ViewGroup parent) {
        super.initViews(parent);
        usersListView = (PullToRefreshListView) fv(R.id.lvAttentionUsersListView);
        EmptyView emptyView = new EmptyView(this, R.drawable.user_center_attention_no_data_icon, getEmptyStr(), R.drawable.netlost, "");
        // The empty view starts hidden, so the "no data" art does not flash before the first
        // response arrives.
        emptyView.setVisibility(View.INVISIBLE);
        usersListView.setEmptyView(emptyView);
        usersListAdapter = new AttentionUsersAdapter(this, usersListView);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setMTitle("我的关注");
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        usersListAdapter.setUiRequestListener(this);
        requestCollectionUsersList();
    }

    private void requestCollectionUsersList(){
        UCAttentionUsersListReq req = new UCAttentionUsersListReq();
        // The stored userId is sent only when present. It goes through Integer.parseInt, so a
        // non-numeric value throws NumberFormatException.
        if (!StringUtils.isNull(SharedPreferenceUtil.getString("userId", ""))) {
            req.setUserId(Integer.parseInt(SharedPreferenceUtil.getString("userId", "")));
        }
        // Page size is passed as a string. The adapter runs further pages itself once it has these
        // parameters.
        req.setPageSize("10");
        usersListAdapter.setBaseListRequestParams(req);
        usersListAdapter.startQuest();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void startRequestForUI(boolean showLoading) {

       // The dialog is shown only when the adapter asks for it. endRequestForUI dismisses it on
       // every call either way.
       if (showLoading) {
            super.showProgressDialog();
        }

    }

    @Override
    public void endRequestForUI(int type, boolean isOK, HttpError error) {

        super.dismissProgressDialog();
        // Token expiry is the only error handled here. Other errors just close the loading dialog.
        if (error != null && error.getErrorType() == HttpError.ErrorType.TOKEN_DISABLE) {
            //token失效，跳转到登录界面
            LoginActivity.toLoginActivity(UserAttentionListActivity.this);
            finish();
        }

    }

    public static void gotoMe(Context context) {
        context.startActivity(new Intent(context, UserAttentionListActivity.class));
    }

    private String getEmptyStr() {
        return "您还没有关注任何人";
    }
}
