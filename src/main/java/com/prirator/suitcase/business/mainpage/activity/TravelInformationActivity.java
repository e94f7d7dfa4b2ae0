/*
 * Shows a pull-to-refresh list of travel information entries loaded through AdNoteListAdapter.
 * initViews creates the adapter bound to the list view. initDatas then builds request params,
 * adding the stored user id if one exists, registers the activity as the adapter's UI request
 * listener and starts the request. The adapter reports back through endRequestForUI, which
 * dismisses the progress dialog shown by requestData. Comment-count changes arrive through
 * notifyCommentNumChange and are passed to the adapter by position.
 */
package com.prirator.suitcase.business.mainpage.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.TravelInformationReqParams;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.mainpage.adapter.AdNoteListAdapter;
import com.prirator.suitcase.business.observer.CommentNumObserver;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@BaseAnnotation.setContentView(R.layout.activity_information)
public class TravelInformationActivity extends TravelBoxBaseActivity implements CommentNumObserver, BaseNetPageAdapter.UIRequestListener{

    private PullToRefreshListView pullToRefreshListView;
    private AdNoteListAdapter adNoteListAdapter;

    @Override
    public void startRequestForUI(boolean hasMore) {
    }

    @Override
    public void endRequestForUI(final int count, final boolean hasMore, final HttpError error) {
        // Dismisses the dialog whatever the count, hasMore or error values are.
        dismissProgressDialog();
    }

    @Override
    protected void initViews(ViewGroup parent) {
        super.initViews(parent);
        setMTitle("旅游资讯");
        pullToRefreshListView = (PullToRefreshListView) fv(R.id.pullListView);
        // The adapter is given the list view itself as well as the activity.
        adNoteListAdapter = new AdNoteListAdapter(this,pullToRefreshListView);
        pullToRefreshListView.setAdapter(adNoteListAdapter);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        requestData();
    }

    private void requestData() {
        TravelInformationReqParams travelInformationReqParams = new TravelInformationReqParams();
        String userId = SharedPreferenceUtil.getString("userId", "");
        // An empty stored id means no user, and the params go out without one; a stored id must
        // parse as an int.
        if(userId.length() > 0){
            travelInformationReqParams.setUserId(Integer.parseInt(userId));
        }
        adNoteListAdapter.setBaseListRequestParams(travelInformationReqParams);
        // The listener is set before startQuest, so the callbacks for this first request reach the
        // activity.
        adNoteListAdapter.setUiRequestListener(this);
        adNoteListAdapter.startQuest();
        showProgressDialog();
    }

    @Override
    public void notifyCommentNumChange(int position, int commentNum) {
        // Passes the position and the new count on to the adapter unchanged.
        adNoteListAdapter.notifyCommentNumChange(position,commentNum);
    }
}
