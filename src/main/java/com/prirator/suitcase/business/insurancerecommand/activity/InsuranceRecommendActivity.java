/*
 * Shows a page of five expandable recommendation items, all inside a single inflated view that the
 * list adapter displays. Clicking an item collapses the others, toggles its own detail layout and
 * arrow, and fills a separate head bar with that item's icon and text. While an item is expanded,
 * the scroll callback compares that item's screen position with the bottom of the status bar and
 * title. It shows the head bar once the item has scrolled under them. A send button records an
 * analytics event and opens a web view activity on a fixed page.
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

/**
 * Registered as click listener for the title action, the head bar, the five items and the send
 * button, and as the list's scroll listener.
 */
public class InsuranceRecommendActivity extends ActivityWithTitle implements View.OnClickListener,
        AbsListView.OnScrollListener {

    private MListView mlistView;
    private MAdapter madapter;

    private LinearLayout childLayout1;
    private LinearLayout childLayout2;
    private LinearLayout childLayout3;
    private LinearLayout childLayout4;
    private LinearLayout childLayout5;

    private Button insuranceHelpBt;

    private List<LinearLayout> childViewList;

    private RelativeLayout itemLayout1;
    private RelativeLayout itemLayout2;
    private RelativeLayout itemLayout3;
    private RelativeLayout itemLayout4;
    private RelativeLayout itemLayout5;
    private List<RelativeLayout> itemViewList;

    /**
     * Holds 1 to 5 for the last clicked item and -1 before any click. Index i in the two lists
     * maps to the value i + 1.
     */
    private int expandbleItemTag = -1;
    private LinearLayout headLayout;
    /**
     * A single view holding all five items and their detail layouts, inflated with no parent and
     * handed whole to MAdapter.
     */
    private View onlyItemView;
    /**
     * True only while the last toggled detail layout is open. onScroll does nothing while it is
     * false.
     */
    private boolean hasExpand = false;

    /**
     * Status bar height. It is measured once in initCache and subtracted in onScroll.
     */
    private int notificationHeight;

    /**
     * The row of the last clicked item, set in openheadView and tracked by onScroll.
     */
    private ViewGroup targetLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_recommand_page_layout);
        // The order matters: initView looks up children inside onlyItemView, which initCache
        // inflates, and initData builds lists from the layouts that initView finds.
        initCache();
        initView();
        initData();
    }

    private void initCache() {
        notificationHeight = DistanceUtils.getStatusBarHeight(this);
        onlyItemView = LayoutInflater.from(this).inflate(
                R.layout.insurance_recommand_list_item_layout, null);
    }

    private void initView() {
        super.getView(R.string.insurance_recommend_page_title);

        // The title action is hidden but still wired up; when clicked, it finishes the activity.
        suitcase_title_right_action.setVisibility(View.GONE);
        suitcase_title_right_action.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.weather_page_home_bg_selector));
        suitcase_title_right_action.setOnClickListener(this);

        mlistView = (MListView) this.findViewById(R.id.insurance_recommand_mlist);
        headLayout = (LinearLayout) this.findViewById(R.id.insurance_recommand_head_view);
        headLayout.setOnClickListener(this);

        childLayout1 = (LinearLayout) onlyItemView.findViewById(R.id.insurance_recommand_child_layout_1);
        childLayout2 = (LinearLayout) onlyItemView.findViewById(R.id.insurance_recommand_child_layout_2);
        childLayout3 = (LinearLayout) onlyItemView.findViewById(R.id.insurance_recommand_child_layout_3);
        childLayout4 = (LinearLayout) onlyItemView.findViewById(R.id.insurance_recommand_child_layout_4);
        childLayout5 = (LinearLayout) onlyItemView.findViewById(R.id.insurance_recommand_child_layout_5);

        itemLayout1 = (RelativeLayout) onlyItemView.findViewById(R.id.insurance_recommand_item_1);
        itemLayout2 = (RelativeLayout) onlyItemView.findViewById(R.id.insurance_recommand_item_2);
        itemLayout3 = (RelativeLayout) onlyItemView.findViewById(R.id.insurance_recommand_item_3);
        itemLayout4 = (RelativeLayout) onlyItemView.findViewById(R.id.insurance_recommand_item_4);
        itemLayout5 = (RelativeLayout) onlyItemView.findViewById(R.id.insurance_recommand_item_5);

        itemLayout1.setOnClickListener(this);
        itemLayout2.setOnClickListener(this);
        itemLayout3.setOnClickListener(this);
        itemLayout4.setOnClickListener(this);
        itemLayout5.setOnClickListener(this);

        // Every detail layout starts collapsed, so the first click on any item expands it.
        childLayout1.setVisibility(View.GONE);
        childLayout2.setVisibility(View.GONE);
        childLayout3.setVisibility(View.GONE);
        childLayout4.setVisibility(View.GONE);
        childLayout5.setVisibility(View.GONE);

        insuranceHelpBt = (Button) onlyItemView.findViewById(R.id.insurance_recommand_page_send_bt);
        insuranceHelpBt.setOnClickListener(this);
    }

    private void initData() {
        // The list order must match the tag numbering, because visibleChange and the head view
        // case index these lists with expandbleItemTag - 1.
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

        // The adapter gets the same view whose children were wired above, so the list shows those
        // exact instances.
        madapter = new MAdapter(this, onlyItemView);
        mlistView.setAdapter(madapter);
        mlistView.setOnScrollListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts analytics tracking for this screen. It is paired with activityStop in onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suitcase_title_right_action:
                finish();
                break;
            case R.id.insurance_recommand_item_1:
                // Each item case sets the tag first, because both visibleChange and openheadView
                // read it.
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
            case R.id.insurance_recommand_head_view:
                // Clicking the head bar toggles the currently tracked item again. This expects an
                // earlier item click, so that expandbleItemTag is between 1 and 5.
                visibleChange(childViewList.get(expandbleItemTag - 1), itemViewList.get(expandbleItemTag - 1));
                openheadView();
                break;
            case R.id.insurance_recommand_page_send_bt:
                // Sends an analytics event built from two string resources, with an empty label
                // and no value, before leaving the page.
                EasyTracker.getInstance(this)
                        .send(MapBuilder.createEvent(getResources().getString(R.string.shengenxian),
                        getResources().getString(R.string.p0901), "", null).build());
                Intent intent = new Intent(InsuranceRecommendActivity.this, InsuranceWebViewActivity.class);
                Bundle bundle = new Bundle();
                // The target page travels in the extras under "webviewUrlKey" for
                // InsuranceWebViewActivity to read.
                bundle.putString("webviewUrlKey",
                        "http://m.partner.example/suitcase/mall-shengen-22.html?utm_source=travelbox&utm_medium=adrefer&utm_campaign=app-promotion");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll, but only while an item is expanded; targetLayout was set by
        // openheadView on the same click.
        if (hasExpand) {
            int[] location = new int[2];
            targetLayout.getLocationOnScreen(location);
            int headHeight = suitcase_title.getMeasuredHeight();

            // This is the distance from the item's top edge to the bottom of the status bar and
            // title. For example, with status bar 50, title 100 and item top at 120, the value is
            // -30 and the head bar shows; at 200, the value is 50 and it hides.
            int targetVaule = location[1] - (notificationHeight + headHeight);
            if (targetVaule < 0) {
                headLayout.setVisibility(View.VISIBLE);
            } else if (targetVaule > 0) {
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
     * First collapses every layout except the tagged one and resets its arrow to closed. Then it
     * toggles the tagged layout and sets hasExpand from the result. Clicking the same item twice
     * therefore opens it and then closes it.
     */
    private void visibleChange(View view, View item) {
        for (int i = 0; i < childViewList.size(); i++) {
            if (i != expandbleItemTag - 1) {
                childViewList.get(i).setVisibility(View.GONE);
                RelativeLayout layout = itemViewList.get(i);
                ImageView arrowIcon = (ImageView) layout.findViewById(R.id.insurance_recommand_item_right_imag_icon);
                arrowIcon.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_recommand_item_close_icon));
            }
        }
        ImageView ic = (ImageView) item.findViewById(R.id.insurance_recommand_item_right_imag_icon);
        // The tagged layout is skipped by the loop above, so its own visibility decides whether
        // this click opens or closes it.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            ic.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_recommand_item_close_icon));
            hasExpand = false;
        } else {
            view.setVisibility(View.VISIBLE);
            ic.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_recommand_item_open_icon));
            hasExpand = true;
        }
    }

    /**
     * Fills the head bar with the icon and text of the tagged item. Any tag outside 1 to 5 leaves
     * the bar's content unchanged.
     */
    private void openheadView() {
        ImageView img = (ImageView) headLayout.findViewById(R.id.insurance_recommand_item_imag);
        TextView tx = (TextView) headLayout.findViewById(R.id.insurance_recommand_item_tv);
        switch (expandbleItemTag) {
            case 1:
                img.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_recommand_signatories_icon1));
                tx.setText(getResources().getString(R.string.insurance_recommend_page_item_text_1));
                break;
            case 2:
                img.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_recommand_signatories_icon2));
                tx.setText(getResources().getString(R.string.insurance_recommend_page_item_text_2));
                break;
            case 3:
                img.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_recommand_signatories_icon3));
                tx.setText(getResources().getString(R.string.insurance_recommend_page_item_text_3));
                break;
            case 4:
                img.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_recommand_signatories_icon4));
                tx.setText(getResources().getString(R.string.insurance_recommend_page_item_text_4));
                break;
            case 5:
                img.setImageDrawable(getResources().getDrawable(R.mipmap.insurance_recommand_signatories_icon5));
                tx.setText(getResources().getString(R.string.insurance_recommend_page_item_text_5));
                break;

            default:
                break;
        }

        // The bar is hidden after every toggle; onScroll decides when it shows again.
        headLayout.setVisibility(View.GONE);
        // Points the scroll check at the clicked item's row, so onScroll measures this item from
        // now on.
        targetLayout = itemViewList.get(expandbleItemTag - 1);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the analytics session that onStart opened.
        EasyTracker.getInstance(this).activityStop(this);
    }

}
