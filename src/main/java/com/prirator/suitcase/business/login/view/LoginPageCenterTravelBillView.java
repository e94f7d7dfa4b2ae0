/*
 * Runs the travel bill grid page: bills read from the TB_TravelBill table, led by a placeholder
 * bill that opens the add screen. A long press enters edit mode, which removes the placeholder,
 * shows the delete bar and hides the main bottom navigation. In edit mode taps toggle selection,
 * and the delete bar removes the picked bills from the grid and the database. Outside edit mode
 * taps open the add or detail activity with request code 15. This class is not an Activity, so the
 * host must forward results to onActivityResult. A touch listener turns early vertical flings into
 * scrollListener calls.
 */
package com.prirator.suitcase.business.login.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.business.login.Listener.ListViewScrollListener;
import com.prirator.suitcase.business.login.manager.ParallaxListViewAnimManager;
import com.prirator.suitcase.business.login.manager.ScrollTabHolder;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.travelbill.activity.TravelBillAddActivity;
import com.prirator.suitcase.business.travelbill.activity.TravelBillDetailActivity;
import com.prirator.suitcase.business.travelbill.adapter.TravelBillGridListAdapter;

import java.util.ArrayList;

public class LoginPageCenterTravelBillView implements View.OnClickListener, AdapterView.OnItemLongClickListener, TravelBillGridListAdapter.OnBillItemListener {

    public Activity activity;
    public View view;
    // 账单列表
    GridView travel_bill_gridview;
    TravelBillGridListAdapter adapter;
    ArrayList<TravelBill> bills = new ArrayList<TravelBill>();
    /**
     * Bills picked in edit mode; each one also carries its own selected flag, and both are cleared
     * together.
     */
    ArrayList<TravelBill> selected = new ArrayList<TravelBill>();
    // 用于添加的占位账单
    TravelBill blankBill;
    // 账单列表底部信息条
    public LinearLayout travel_bill_page_bottom_delete;
    public TextView travel_bill_page_bottom_delete_txt;
    public ImageView travel_bill_page_bottom_cancel_txt;
    // 滑动监听器
    public ListViewScrollListener scrollListener;

    public LoginPageCenterTravelBillView(View view, Activity activity) {
	this.view = view;
	this.activity = activity;
	// initData must run first because the adapter is built around bills.
	initData();
	getView();
    }

    private void initData() {
	bills.clear();
	// A fresh placeholder is made on every reload and kept at index 0; later remove and insert
	// calls use the current one.
	blankBill = new TravelBill();
	bills.add(blankBill);
	DBManagerWithUser db = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL);
	// Ordered by endDate descending; onActivityResult keeps that order when it inserts a new bill.
	ArrayList<TravelBill> lists = db.select("TB_TravelBill", null, null, "endDate desc", TravelBill.class);
	int size = lists.size();
	for (int i = 0; i < size; i++) {
	    bills.add(lists.get(i));
	}
    }

    public void refresh() {
	initData();
	adapter.notifyDataSetChanged();
    }

    private void getView() {
	travel_bill_gridview = (GridView) activity.findViewById(R.id.travel_bill_gridview);
	// The view's tag must be a ScrollTabHolder, or this cast fails.
	ParallaxListViewAnimManager.getInstance().register(travel_bill_gridview,
			(ScrollTabHolder) view.getTag());
	adapter = new TravelBillGridListAdapter(activity, bills, this);
	travel_bill_gridview.setAdapter(adapter);
	travel_bill_gridview.setOnItemLongClickListener(this);

	travel_bill_page_bottom_delete = (LinearLayout) activity.findViewById(R.id.travel_bill_page_bottom_delete);
	travel_bill_page_bottom_delete_txt = (TextView) activity.findViewById(R.id.travel_bill_page_bottom_delete_txt);
	travel_bill_page_bottom_cancel_txt = (ImageView) activity.findViewById(R.id.travel_bill_page_bottom_cancel_txt);
	travel_bill_page_bottom_delete_txt.setOnClickListener(this);
	travel_bill_page_bottom_cancel_txt.setOnClickListener(this);
	setBillBottomVis(View.GONE, null);

	travel_bill_gridview.setOnTouchListener(new View.OnTouchListener() {
	    private VelocityTracker mVt = null;
	    private float mVx = 0;
	    private float mVy = 0;
	    private int mMoveCount = 0;

	    // 1右; 2左; 3下; 4上
	    private int judgeDir(float x, float y) {
		// sqrt(3)/3 is tan 30°, so a velocity counts as right, left, down or up only within 30
		// degrees of that axis; otherwise the result is 0. Example: vx 100, vy 50 gives 0.5 ≤
		// 0.577, so 1. vx 0, vy 200 gives 3. Zero velocity makes y/x NaN, so 0.
		if (x >= 0 && Math.abs(y / x) <= Math.sqrt(3) / 3) {
		    return 1;
		} else if (x < 0 && Math.abs(y / x) <= Math.sqrt(3) / 3) {
		    return 2;
		} else if (y > 0 && Math.abs(x / y) <= Math.sqrt(3) / 3) {
		    return 3;
		} else if (y < 0 && Math.abs(x / y) <= Math.sqrt(3) / 3) {
		    return 4;
		} else {
		    return 0;
		}
	    }

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		    mMoveCount = 0;
		    mVt = VelocityTracker.obtain();
		    mVt.addMovement(event);
		    break;
		case MotionEvent.ACTION_MOVE:
		    if (mVt == null) {
			mVt = VelocityTracker.obtain();
		    }
		    mMoveCount++;
		    mVt.addMovement(event);
		    break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
		    if (mVt != null) {
			mVt.clear();
			mVt.recycle();
			mVt = null;
		    }
		    mMoveCount = 0;
		    break;
		}

		if (mVt != null) {
		    // Velocity in pixels per second. After ACTION_UP the old values remain, but the move
		    // count is 0, so nothing fires.
		    mVt.computeCurrentVelocity(1000);
		    mVx = mVt.getXVelocity();
		    mVy = mVt.getYVelocity();
		}

		int dir = judgeDir(mVx, mVy);
		// A gesture is judged once, on its second move event; a diagonal velocity resets the count
		// so that it is judged again two moves later.
		if (mMoveCount == 2 && (dir == 1 || dir == 2)) {
		    // 左右滑动不处理
		} else if (mMoveCount == 2 && dir == 3) {
		    // A downward swipe is reported only when the grid already shows its first item.
		    if (travel_bill_gridview.getFirstVisiblePosition() == 0) {
			// scrollListener is never set in this class, so the owner must assign it before the
			// first vertical swipe.
			scrollListener.listViewScrollToTop(null);
		    }
		} else if (mMoveCount == 2 && dir == 4) {
		    scrollListener.listViewScrollDown(null);
		}

		if (dir == 0) {
		    mMoveCount = 0;
		}

		// Returning false leaves the grid's own scrolling and clicks in effect.
		return false;
	    }
	});
    }

    public void setBillBottomVis(int visType, String size) {
	travel_bill_page_bottom_delete_txt.setText("删除" + size + "个账单");
	// The host must be a MainPageActivity; its bottom navigation shows exactly when the delete bar
	// is hidden.
	travel_bill_page_bottom_delete.setVisibility(visType);
	((MainPageActivity) activity).getBottomNav().setVisibility(visType == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.travel_bill_page_bottom_cancel_txt:
	    // Cancel acts only in edit mode: it restores the placeholder at index 0 and clears every
	    // selection flag.
	    if (adapter.isEditMode()) {
		setBillBottomVis(View.GONE, null);
		adapter.setEditMode(false);
		adapter.insert(blankBill, 0);
		for (int i = 0, size = selected.size(); i < size; i++) {
		    selected.get(i).setSelected(false);
		}
		selected.clear();
	    }
	    break;
	case R.id.travel_bill_page_bottom_delete_txt:
	    for (int i = 0; i < selected.size(); i++) {
		// Bills leave the grid first; their rows are then deleted from the database in one
		// statement.
		adapter.remove(selected.get(i));
	    }
	    String whereClause = "";
	    int size = selected.size();
	    for (int i = 0; i < size; i++) {
		// Selected ids 3 and 7 build "id=3 OR id=7".
		whereClause += "id=" + selected.get(i).id + (i == size - 1 ? "" : " OR ");
	    }
	    // 条件拼接完整后再一次性删除
	    if (size > 0) {
		DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).delete("TB_TravelBill", whereClause,
				null);
	    }

	    // Leaves edit mode and restores the placeholder when still in edit mode or when no bills
	    // remain.
	    if (bills.size() == 0 || adapter.isEditMode()) {
		setBillBottomVis(View.GONE, null);
		adapter.setEditMode(false);
		adapter.insert(blankBill, 0);
	    }
	    selected.clear();
	    break;
	}
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (resultCode == Activity.RESULT_OK) {
	    switch (requestCode) {
	    // 15 is the request code used by both startActivityForResult calls in onItemClick.
	    case 15:
		TravelBill bean = (TravelBill) data.getParcelableExtra("billresult");
		int position = data.getIntExtra("billposition", 0);
		String old_endDate = data.getStringExtra("bill_enddate");

		boolean isContain = false;
		int size = bills.size();
		// Position 0 means the add screen returned a new bill.
		if (position == 0) {
		    if (size > 1) {
			for (int i = 1; i < size; i++) {
			    // endDate strings are compared, and the new bill goes before the first bill that
			    // is not later, which keeps the order descending. Example: with placeholder, "C",
			    // "B", "A" and a new "B", the bill is inserted at index 2. If no bill qualifies,
			    // it is appended.
			    if (bills.get(i).endDate.compareTo(bean.endDate) <= 0) {
				adapter.insert(bean, i);
				isContain = true;
				break;
			    }
			}
		    }

		    DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).insert("TB_TravelBill", bean);
		    if (!isContain) {
			adapter.add(bean);
		    }
		} else {
		    TravelBill old = (TravelBill) data.getParcelableExtra("billbean");
		    if (old != null) {
			// Only a changed bill is written back, by id; if the original is missing the update is
			// skipped, but the grid is still reloaded.
			if (!old.isSame(bean)) {
			    ContentValues updateValues = new ContentValues();
			    updateValues.put("billName", bean.billName);
			    updateValues.put("billPic", bean.billPic);
			    updateValues.put("endDate", bean.endDate);
			    updateValues.put("money", bean.money);
			    updateValues.put("peopleNum", bean.peopleNum);
			    updateValues.put("startDate", bean.startDate);
			    updateValues.put("travelLine", bean.travelLine);

			    DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).update("TB_TravelBill",
					updateValues, "id=" + bean.id, null);
			}
		    }

		    initData();
		    adapter.notifyDataSetChanged();
		}
		break;
	    default:
		break;
	    }
	}
    }

    public void onItemClick(int position) {
	if (adapter.isEditMode()) {
	    // Edit mode has removed the placeholder, so every position here is a real bill.
	    TravelBill bill = adapter.getItem(position);
	    bill.setSelected(!bill.isSelected());
	    adapter.notifyDataSetChanged();
	    boolean isContain = selected.indexOf(bill) != -1 ? true : false;
	    if (bill.isSelected() && !isContain) {
		selected.add(bill);
	    } else {
		selected.remove(bill);
	    }

	    if (selected.size() >= 1) {
		// The label shows the current count; the bar stays visible even at zero.
		setBillBottomVis(View.VISIBLE, String.valueOf(selected.size()));
	    } else {
		setBillBottomVis(View.VISIBLE, String.valueOf(0));
	    }
	} else {
	    // Outside edit mode position 0 is the placeholder, which opens the add screen with an
	    // empty bill.
	    if (position == 0) {
		activity.startActivityForResult(new Intent(activity, TravelBillAddActivity.class)
			.putExtra("billbean", new TravelBill()).putExtra("billposition", position), 15);
	    } else {
		activity.startActivityForResult(
			new Intent(activity, TravelBillDetailActivity.class)
				.putExtra("billbean", adapter.getItem(position)).putExtra("billposition", position)
				.putExtra("bill_enddate", adapter.getItem(position).endDate),
			15);
	    }
	}
    }

    public void onLongClick(int position) {
	// A size of 1 means only the placeholder is present, so a toast saying no bills are available
	// is shown instead of entering edit mode.
	if (bills.size() == 1 && !adapter.isEditMode()) {
	    Toast.makeText(activity, "当前没有可用账单", Toast.LENGTH_SHORT).show();
	    return;
	}
	setBillBottomVis(View.VISIBLE, String.valueOf(0));
	adapter.setEditMode(true);
	adapter.remove(blankBill);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	// Same as onLongClick; returning true consumes the long press so that no item click follows.
	if (bills.size() == 1 && !adapter.isEditMode()) {
	    Toast.makeText(activity, "当前没有可用账单", Toast.LENGTH_SHORT).show();
	    return true;
	}
	setBillBottomVis(View.VISIBLE, String.valueOf(0));
	adapter.setEditMode(true);
	adapter.remove(blankBill);

	return true;
    }
}
