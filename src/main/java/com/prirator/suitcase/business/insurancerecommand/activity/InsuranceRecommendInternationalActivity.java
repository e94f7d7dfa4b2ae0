/*
 * Shows five expandable insurance rows and a help button, all placed in one inflated item view
 * that MAdapter receives and an MListView displays. onCreate calls initCache, initView and
 * initData in sequence: the first inflates the view, the second finds and wires rows inside it,
 * and the third collects those rows into index-matched lists. A row tap stores the row number in
 * expandbleItemTag, visibleChange collapses every other row and toggles the tapped one, and
 * openheadView fills the header with that row's icon and text. While a row stays open, onScroll
 * reveals the header once the row's top passes under the title bar, and tapping the header closes
 * the row.
 */
package com.prirator.suitcase.business.insurancerecommand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.insurancerecommand.adapter.MAdapter;
import com.prirator.suitcase.business.insurancerecommand.utils.DistanceUtils;
import com.prirator.suitcase.business.insurancerecommand.view.MListView;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.List;

public class InsuranceRecommendInternationalActivity extends
        ActivityWithTitle implements View.OnClickListener, AbsListView.OnScrollListener {

    private MListView mlistView;
    private LinearLayout headLayout;
    private Button insuranceHelpBt;

    private MAdapter madapter;
    /**
     * Result of DistanceUtils.getStatusBarHeight, summed with the title bar height in onScroll to
     * give the screen y where the list area begins.
     */
    private int notificationHeight;

    private LinearLayout childLayout1;
    private LinearLayout childLayout2;
    private LinearLayout childLayout3;
    private LinearLayout childLayout4;
    private LinearLayout childLayout5;

    private RelativeLayout itemLayout1;
    private RelativeLayout itemLayout2;
    private RelativeLayout itemLayout3;
    private RelativeLayout itemLayout4;
    private RelativeLayout itemLayout5;

    /**
     * Entry i is the detail layout for row i + 1; itemViewList uses the same order, so one index
     * selects a row and its details together.
     */
    private List<LinearLayout> childViewList;
    private List<RelativeLayout> itemViewList;

    /**
     * Row number 1 to 5 of the last tap, or -1 before any tap; it is turned into a list index by
     * subtracting one, so only 1 to 5 are valid when it is used.
     */
    private int expandbleItemTag = -1;
    /**
     * The row whose on-screen position onScroll compares with the title bar; openheadView assigns
     * it.
     */
    private ViewGroup targetLayout;
    /**
     * Single inflated view holding all rows, their detail layouts and the help button; the lookups
     * in initView search it rather than the activity content.
     */
    private View onlyItemView;
    /**
     * Gates onScroll: the header is shown or hidden only while this is true.
     */
    private boolean hasExpand = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_recommand_page_layout);
        initCache();
        initView();
        initData();
    }

    private void initCache() {
        notificationHeight = DistanceUtils.getStatusBarHeight(this);
        // Inflated with a null parent so nothing is attached here; initData passes this instance
        // to MAdapter.
        onlyItemView = LayoutInflater
                .from(this)
                .inflate(
                        R.layout.insurance_recommand_international_list_item_layout,
                        null);
    }

    private void initView() {
        super.getView(R.string.insurance_recommend_page_title_outer);
        // Hidden, yet still given the click listener; onClick finishes the activity for it.
        suitcase_title_right_action.setVisibility(View.GONE);
        suitcase_title_right_action.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.weather_page_home_bg_selector));
        suitcase_title_right_action.setOnClickListener(this);
        mlistView = (MListView) findViewById(R.id.insurance_recommand_mlist);
        headLayout = (LinearLayout) findViewById(R.id.insurance_recommand_head_view);
        // A header click toggles the row in expandbleItemTag once more, closing it if it is open.
        headLayout.setOnClickListener(this);

        childLayout1 = (LinearLayout) onlyItemView
                .findViewById(R.id.insurance_recommand_child_layout_1);
        childLayout2 = (LinearLayout) onlyItemView
                .findViewById(R.id.insurance_recommand_child_layout_2);
        childLayout3 = (LinearLayout) onlyItemView
                .findViewById(R.id.insurance_recommand_child_layout_3);
        childLayout4 = (LinearLayout) onlyItemView
                .findViewById(R.id.insurance_recommand_child_layout_4);
        childLayout5 = (LinearLayout) onlyItemView
                .findViewById(R.id.insurance_recommand_child_layout_5);

        itemLayout1 = (RelativeLayout) onlyItemView
                .findViewById(R.id.insurance_recommand_item_1);
        itemLayout2 = (RelativeLayout) onlyItemView
                .findViewById(R.id.insurance_recommand_item_2);
        itemLayout3 = (RelativeLayout) onlyItemView
                .findViewById(R.id.insurance_recommand_item_3);
        itemLayout4 = (RelativeLayout) onlyItemView
                .findViewById(R.id.insurance_recommand_item_4);
        itemLayout5 = (RelativeLayout) onlyItemView
                .findViewById(R.id.insurance_recommand_item_5);

        itemLayout1.setOnClickListener(this);
        itemLayout2.setOnClickListener(this);
        itemLayout3.setOnClickListener(this);
        itemLayout4.setOnClickListener(this);
        itemLayout5.setOnClickListener(this);

        // All detail layouts begin hidden, so the first tap on a row finds it GONE and expands it.
        childLayout1.setVisibility(View.GONE);
        childLayout2.setVisibility(View.GONE);
        childLayout3.setVisibility(View.GONE);
        childLayout4.setVisibility(View.GONE);
        childLayout5.setVisibility(View.GONE);
        insuranceHelpBt = (Button) onlyItemView
                .findViewById(R.id.insurance_recommand_page_send_bt);
        insuranceHelpBt.setOnClickListener(this);
    }

    private void initData() {
        childViewList = new ArrayList<LinearLayout>();
        childViewList.add(childLayout1);
        childViewList.add(childLayout2);
        childViewList.add(childLayout3);
        childViewList.add(childLayout4);
        childViewList.add(childLayout5);

        itemViewList = new ArrayList<RelativeLayout>();
        itemViewList.add(itemLayout1);
        itemViewList.add(itemLayout2);
        itemViewList.add(itemLayout3);
        itemViewList.add(itemLayout4);
        itemViewList.add(itemLayout5);

        // The adapter is built with onlyItemView, the same view whose children were wired in
        // initView.
        madapter = new MAdapter(this, onlyItemView);
        mlistView.setAdapter(madapter);
        // Scroll events reach onScroll, which handles the header.
        mlistView.setOnScrollListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Google Analytics
        EasyTracker.getInstance(this).activityStart(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.suitcase_title_right_action:
            this.finish();
            break;
        case R.id.insurance_recommand_item_1:
            // Set before both calls: visibleChange leaves index tag - 1 out of its collapse loop,
            // and openheadView chooses the header content from it.
            expandbleItemTag = 1;
            visibleChange(childLayout1, itemLayout1);
            openheadView();
            break;
        case R.id.insurance_recommand_item_2:
            expandbleItemTag = 2;
            visibleChange(childLayout2, itemLayout2);
            openheadView();
            break;
        case R.id.insurance_recommand_item_3:
            expandbleItemTag = 3;
            visibleChange(childLayout3, itemLayout3);
            openheadView();
            break;
        case R.id.insurance_recommand_item_4:
            expandbleItemTag = 4;
            visibleChange(childLayout4, itemLayout4);
            openheadView();
            break;
        case R.id.insurance_recommand_item_5:
            expandbleItemTag = 5;
            visibleChange(childLayout5, itemLayout5);
            openheadView();
            break;
        case R.id.insurance_recommand_page_send_bt:
            //Google Analytics
            EasyTracker.getInstance(this).send(
                    MapBuilder
                            .createEvent(getResources().getString(
                                    R.string.jingneilvyoubaoxian),getResources().getString(R.string.p1001),
                                            "", null)
                            .build());
            // Once the analytics event is sent, starts InsuranceWebViewActivity with the page
            // address stored as a string extra under webviewUrlKey.
            Intent intent = new Intent(
                    InsuranceRecommendInternationalActivity.this,
                    InsuranceWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("webviewUrlKey",
                    "http://m.xyz.cn/suitcase/mall-jingwaiyou-19.html?utm_source=travelbox&utm_medium=adrefer&utm_campaign=app-promotion ");
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        case R.id.insurance_recommand_head_view:

            // Re-toggles the last tapped row; when that row is open this closes it and sets its
            // arrow back to the closed icon.
            visibleChange(childViewList.get(expandbleItemTag - 1),
                    itemViewList.get(expandbleItemTag - 1));
            openheadView();
            break;
        default:
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Example: status bar 48 and title 96 give 144; a row top at 100 gives -44 and shows the
        // header, a top of 200 gives 56 and hides it, and a top of 144 gives 0 and shows it.
        if (hasExpand) {
            int[] location = new int[2];
            // location[1] is the row's top y on screen, measured from the same origin as the
            // status bar and title heights.
            targetLayout.getLocationOnScreen(location);
            // Uses the measured height, so the title bar must have been laid out; scroll callbacks
            // come after layout.
            int tableTitleHeight = suitcase_title.getMeasuredHeight();
            int rowTop = location[1];
            int nMinus = rowTop - (notificationHeight + tableTitleHeight);
            if (nMinus < 0) {
                headLayout.setVisibility(View.VISIBLE);
            } else if (nMinus > 0) {
                headLayout.setVisibility(View.GONE);
            } else {
                headLayout.setVisibility(View.VISIBLE);
            }
            headLayout.invalidate();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * view is the tapped row's detail layout, and item is the row holding its arrow icon. Every
     * other row is collapsed with a closed icon before the tapped one is toggled.
     */
    private void visibleChange(View view, View item) {
        for (int i = 0; i < childViewList.size(); i++) {
            // Index tag - 1 is left alone here so its visibility before this call decides whether
            // it opens or closes.
            if (i != (expandbleItemTag - 1)) {
                childViewList.get(i).setVisibility(View.GONE);
                ImageView imageView = (ImageView) itemViewList.get(i)
                        .findViewById(
                                R.id.insurance_recommand_item_right_imag_icon);
                imageView.setImageDrawable(getResources().getDrawable(
                        R.mipmap.insurance_recommand_item_close_icon));
            }
        }
        ImageView im = (ImageView) item
                .findViewById(R.id.insurance_recommand_item_right_imag_icon);
        // Only the tapped row can still be open after the loop, so hasExpand reflects the whole
        // list.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            im.setImageDrawable(getResources().getDrawable(
                    R.mipmap.insurance_recommand_item_close_icon));
            hasExpand = false;
        } else {
            view.setVisibility(View.VISIBLE);
            im.setImageDrawable(getResources().getDrawable(
                    R.mipmap.insurance_recommand_item_open_icon));
            hasExpand = true;
        }
    }

    /**
     * Puts the icon and text for expandbleItemTag into the header, hides the header, and stores
     * the tapped row in targetLayout for onScroll to track.
     */
    private void openheadView() {
        ImageView im = (ImageView) headLayout
                .findViewById(R.id.insurance_recommand_item_imag);
        TextView tv = (TextView) headLayout
                .findViewById(R.id.insurance_recommand_item_tv);
        // A tag outside 1 to 5 matches no case and leaves the header content unchanged.
        switch (expandbleItemTag) {
        case 1:
            im.setImageDrawable(getResources().getDrawable(
                    R.mipmap.insurance_recommand_international_icon1));
            tv.setText(getResources().getString(
                    R.string.insurance_recommend_page_international_item_text_1));
            break;
        case 2:
            im.setImageDrawable(getResources().getDrawable(
                    R.mipmap.insurance_recommand_international_icon2));
            tv.setText(getResources().getString(
                    R.string.insurance_recommend_page_international_item_text_2));
            break;
        case 3:
            im.setImageDrawable(getResources().getDrawable(
                    R.mipmap.insurance_recommand_international_icon3));
            tv.setText(getResources().getString(
                    R.string.insurance_recommend_page_international_item_text_3));
            break;
        case 4:
            im.setImageDrawable(getResources().getDrawable(
                    R.mipmap.insurance_recommand_international_icon4));
            tv.setText(getResources().getString(
                    R.string.insurance_recommend_page_international_item_text_4));
            break;
        case 5:
            im.setImageDrawable(getResources().getDrawable(
                    R.mipmap.insurance_recommand_international_icon5));
            tv.setText(getResources().getString(
                    R.string.insurance_recommend_page_international_item_text_5));
            break;
        }
        // Every tap hides the header; onScroll shows it again only when the open row reaches the
        // title bar.
        headLayout.setVisibility(View.GONE);
        // Even a collapsing tap updates targetLayout, but onScroll ignores it while hasExpand is
        // false.
        targetLayout = itemViewList.get(expandbleItemTag - 1);
    }

    @Override
    public void onStop() {
        // Paired with activityStart in onStart, so the tracker sees each visible period of the
        // activity.
        super.onStop();
        //Google Analytics
        EasyTracker.getInstance(this).activityStop(this); 
    }

}
