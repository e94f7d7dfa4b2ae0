/*
 * Screen for the user's bills: it sets the title and hands the content to
 * UserTravelBillViewPresenter, built with this activity. Results from activities it launches are
 * passed on to that presenter.
 */
package com.prirator.suitcase.business.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.business.TravelBoxBaseActivity;

@BaseAnnotation.setContentView(R.layout.activity_user_travel_bill)
public class UserBillListActivity extends TravelBoxBaseActivity {
    @Override
    protected void initViews(ViewGroup parent) {
        super.initViews(parent);
        setMTitle("我的账单");
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    UserTravelBillViewPresenter userTravelBillViewPresenter;
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        userTravelBillViewPresenter = new UserTravelBillViewPresenter(this);
    }

    public static  void gotoMe(Context context){
        Intent intent = new Intent(context , UserBillListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering, so the presenter must decide which request
        // codes are its own. It must already exist, having been created in initDatas.
        userTravelBillViewPresenter.onActivityResult(requestCode,resultCode,data);
    }
}
