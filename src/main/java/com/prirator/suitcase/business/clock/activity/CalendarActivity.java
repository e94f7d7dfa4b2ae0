/*
 * Shows a one-month date picker and hands the tapped date back to the caller. onCreate reads the
 * intent extras and then builds the month window around the "account_to_calendar" date.
 * onDateSelected writes "calendar_to_account" into the same intent and finishes with RESULT_OK.
 * The previous and next buttons shift the shared start and end Calendars by a month and
 * re-initialise the picker. The title action opens MyAccountActivity at start's date.
 */
package com.prirator.suitcase.business.clock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.clock.view.CalendarPickerView;
import com.prirator.suitcase.business.myaccount.activity.MyAccountActivity;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.constant.Constant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历
 */
public class CalendarActivity extends ActivityWithTitle implements CalendarPickerView.OnDateSelectedListener,
        View.OnClickListener {

    private CalendarPickerView calendar;
    /**
     * Together start and end bound the shown month: start ends up on the 1st of the month, end on
     * the 1st of the following month.
     */
    Calendar start = Calendar.getInstance();
    Calendar end = Calendar.getInstance();
    /**
     * Stays the current moment when no usable date extra arrives.
     */
    Date selectedDate = new Date();
    boolean billSource = false;// 是否属于账单展示源
    Intent intent;
    String date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_page);
        // initData must run first, because getView reads date, billSource and intent.
        initData();
        getView();
    }

    private void initData() {
        intent = this.getIntent();
        date = intent.getStringExtra("account_to_calendar");
        billSource = intent.getBooleanExtra("bill_source", false);
    }

    private void getView() {
        super.getView(R.string.calendar_page_title);
        suitcase_title_right_action.setVisibility(View.INVISIBLE);

        //所选日期的月、日
        if (date != null && date.split("/").length == 3) {
            String[] arr = date.split("/");
            start.set(Integer.parseInt(arr[0]), Integer.parseInt(DateUtil.getDate(arr[1])) - 1,
                    Integer.parseInt(DateUtil.getDate(arr[2])));
            end.set(Integer.parseInt(arr[0]), Integer.parseInt(DateUtil.getDate(arr[1])) - 1,
                    Integer.parseInt(DateUtil.getDate(arr[2])));
            selectedDate = start.getTime();
        }
        start.set(Calendar.DAY_OF_MONTH, 1);//每月的1日
        end.set(Calendar.DAY_OF_MONTH, 1);
        // Example: a selected day in month M leaves start at M/1 and end at (M+1)/1; a December
        // start rolls end into January of the next year.
        end.add(Calendar.MONTH, 1);

        ArrayList<Date> dates = new ArrayList<Date>();
        dates.add(selectedDate);
        dates.add(new Date());

        calendar = (CalendarPickerView)findViewById(R.id.calendar_view);
        calendar.init(start.getTime(), end.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE, true, billSource)
                .withSelectedDate(selectedDate);
        calendar.setOnDateSelectedListener(this);

        if(intent.hasExtra("fromWhere")){
            // Only FROM_MYACCOUNTFILTER_TO_CALENDAR triggers this. A missing extra reads as -1 and
            // never matches.
            if(intent.getIntExtra("fromWhere", -1) == Constant.QuestCode.FROM_MYACCOUNTFILTER_TO_CALENDAR){
                calendar.dealWhenFromMyAccountFilter();
            }
        }
    }

    @Override
    public void onDateSelected(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The reply reuses the launching intent, so the caller gets its own extras back plus
        // "calendar_to_account".
        intent.putExtra("calendar_to_account", DateUtil.getDate(c));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDateUnselected(Date date) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_right_action:
                //跳转到账本选定月份
                startActivity(new Intent(CalendarActivity.this, MyAccountActivity.class)
                        .putExtra("to_myaccount",
                                start.get(Calendar.YEAR) + "/" + (start.get(Calendar.MONTH) + 1)
                                        + "/" + start.get(Calendar.DAY_OF_MONTH)));
                break;
            case R.id.calendar_month_previous://上一个月
                // Both bounds move together so the window stays one month wide. Unlike the first
                // init, this re-init passes only the single-argument mode and no selected date.
                start.add(Calendar.MONTH, -1);
                end.add(Calendar.MONTH, -1);
                calendar.init(start.getTime(), end.getTime())
                        .inMode(CalendarPickerView.SelectionMode.SINGLE);
                break;
            case R.id.calendar_month_next://下一个月
                start.add(Calendar.MONTH, 1);
                end.add(Calendar.MONTH, 1);
                calendar.init(start.getTime(), end.getTime())
                        .inMode(CalendarPickerView.SelectionMode.SINGLE);
                break;
            default:
                break;
        }
    }
}
