/*
 * Shows the logged-in user's orders in a pull-to-refresh list whose paging adapter does the
 * fetching and calls back into this screen. initViews creates the list and the adapter, and
 * requestOrders depends on that adapter already existing. initDatas raises a progress dialog. Each
 * resume then either hands the adapter a fresh request or leaves for login. endRequestForUI always
 * closes the dialog and also leaves for login when the server refused the token.
 */
package com.prirator.suitcase.business.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.SuitcaseOrderListReq;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.usercenter.apapter.SuitcaseOrderListAdapter;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.widget.EmptyView;

/**
 * 我的订单: the current user's insurance orders, a page at a time, refetched on every resume.
 * Without a logged-in user the login screen opens instead.
 */
@BaseAnnotation.setContentView(R.layout.activity_suitcase_order_list)
public class SuitcaseOrderListActivity extends TravelBoxBaseActivity implements BaseNetPageAdapter.UIRequestListener {

    private SuitcaseOrderListAdapter orderListAdapter;
    private PullToRefreshListView lvOrderList;

    @Override
    protected void initViews(ViewGroup parent) {
        super.initViews(parent);
        setMTitle("我的订单");
        lvOrderList = (PullToRefreshListView) fv(R.id.lvOrderList);
        EmptyView emptyView = new EmptyView(this, R.drawable.no_data_order_icon, "您还没有任何订单~", R.drawable.netlost, "");
        emptyView.setVisibility(View.INVISIBLE);
        lvOrderList.setEmptyView(emptyView);

        orderListAdapter = new SuitcaseOrderListAdapter(this, lvOrderList);
        lvOrderList.setAdapter(orderListAdapter);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // Shown once here; it is dismissed in endRequestForUI, or in requestOrders when no user is
        // logged in.
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestOrders();
    }

    private void requestOrders() {
        // The dialog from initDatas must be closed before leaving. finish removes this screen, so
        // it does not remain under the login screen.
        if (MyApplication.getInstance().getCurrUser() == null) {
            dismissProgressDialog();
            LoginActivity.toLoginActivity(this);
            finish();
            return;
        }
        // The request object and listener are set again on each call, so every resume asks with
        // new parameters.
        orderListAdapter.setBaseListRequestParams(new SuitcaseOrderListReq());
        orderListAdapter.setUiRequestListener(this);
        orderListAdapter.startQuest();
    }

    public static void gotoMe(Context context) {
        context.startActivity(new Intent(context, SuitcaseOrderListActivity.class));
    }

    @Override
    public void startRequestForUI(boolean isFirstLoad) {
    }

    @Override
    public void endRequestForUI(int type, boolean isOK, HttpError error) {
        // Dismissed whatever the outcome, including success and network errors.
        dismissProgressDialog();
        // token失效,跳转到登录界面
        if (error != null && error.getErrorType() == HttpError.ErrorType.TOKEN_DISABLE) {
            LoginActivity.toLoginActivity(this);
            finish();
        }
    }
}
