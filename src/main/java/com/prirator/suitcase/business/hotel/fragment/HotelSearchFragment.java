/*
 * Shows a searchable, paged list of the hotels stored for one locKey and lets the user pick one or
 * go on to add a new one. initView loads the stored hotels into items and copies up to 30 of them
 * into parts, the list the adapter shows; parts always starts with a blank placeholder row.
 * Scrolling to the end copies the next page from items, and typing filters items into parts with
 * paging turned off. Unless locKey is already in Constant.Constants.requested, one server query
 * per locKey is sent, and update merges the reply into memory and replaces the stored rows on a
 * background thread.
 */
package com.prirator.suitcase.business.hotel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.HotelItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.business.hotel.activity.HotelActivity;
import com.prirator.suitcase.business.hotel.adapter.HotelSearchFragmentListAdapter;
import com.prirator.suitcase.business.hotel.bean.HotelLockeyQueryReq;
import com.prirator.suitcase.business.hotel.bean.HotelLockeyQueryResp;
import com.prirator.suitcase.business.hotel.constant.Constant;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.FragmentCallback;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 联想搜索界面
 * 
 */
public class HotelSearchFragment extends CommonFragment implements View.OnClickListener, AbsListView.OnScrollListener, Observer {
    /**
     * Page size, used both for the first page and for each page added while scrolling.
     */
    private static int LOADNUMBER = 30;
    
    private EditText hotel_page_edittext_associate;
    private ListView hotel_listview_associate;
    private FrameLayout hotel_page_search_btn_associate;
    
    /**
     * Every hotel known for locKey; parts holds the placeholder at index 0 and then only the rows
     * shown so far.
     */
    private ArrayList<HotelItem> items = new ArrayList<HotelItem>();
    private ArrayList<HotelItem> parts = new ArrayList<HotelItem>();
    
    HotelSearchFragmentListAdapter adapter;
    
    InputMethodManager imm = null;
    
    /**
     * Key whose hotels are loaded, queried and stored; it is kept in the saved state because a
     * recreated fragment is built with the no-argument constructor.
     */
    private int locKey;
    
    public HotelSearchFragment() {
    }
    
    public HotelSearchFragment(int locKey) {
        this.locKey = locKey;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("locKey", locKey);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hotel_page_fragment_search, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Keeps the constructor value when the bundle has no entry.
            locKey = savedInstanceState.getInt("locKey", locKey);
        }
        initView();
    }
    
    private void initTitle() {
        FragmentActivityWithTitle title = (FragmentActivityWithTitle) getActivity();
        title.suitcase_title.setVisibility(View.GONE);
        title.suitcase_title_second_right_action.setVisibility(View.GONE);
    }
    
    /**
     * A null list reloads items from TB_Hotel for locKey; otherwise items is replaced by the list,
     * so callers pass a copy when the source is items itself, since items is cleared first.
     * Example: 45 hotels give parts of 31 rows, the placeholder and the first 30.
     */
    private void initData(ArrayList<HotelItem> list) {
        items.clear();
        parts.clear();
        parts.add(new HotelItem());
        if (list == null) {
            ArrayList<HotelItem> array = DBDataImpl.getInstance().select("TB_Hotel", Constant.Database.HOTEL_SIMPLE_FIELDS, "locKey=" + locKey,
                    null, null, null, HotelItem.class);
            for (int i = 0, size = array.size(); i < size; i++) {
                items.add(array.get(i));
            }
        } else {
            items.addAll(list);
        }
        int loop = items.size() < LOADNUMBER ? items.size() : LOADNUMBER;
        List<HotelItem> part = items.subList(0, loop);
        for (int a = 0; a < loop; a++) {
            parts.add(part.get(a));
        }
    }
    
    /**
     * Looks the views up through the activity, so it must run after the activity's layout holds
     * this fragment's view, which is why it is called from onActivityCreated.
     */
    public void initView() {
        // 初始化Title
        initTitle();
        
        initData(null);
        
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        hotel_page_search_btn_associate = (FrameLayout) getActivity().findViewById(R.id.hotel_page_search_btn_associate);
        hotel_page_search_btn_associate.setOnClickListener(this);
        
        hotel_page_edittext_associate = (EditText) getActivity().findViewById(R.id.hotel_page_edittext_associate);
        hotel_page_edittext_associate.addTextChangedListener(letter_watch);
        
        hotel_listview_associate = (ListView) getActivity().findViewById(R.id.hotel_listview_associate);
        adapter = new HotelSearchFragmentListAdapter(getActivity(), parts);
        hotel_listview_associate.setAdapter(adapter);
        // 绑定滚动加载
        hotel_listview_associate.setOnScrollListener(this);
        hotel_listview_associate.setOnItemClickListener(itemClick);
        
        // 网络请求
        if (!Constant.Constants.requested.contains(locKey)) {
            // The loading row is shown only when nothing stored can be shown while the query runs.
            if (items.size() == 0) {
                adapter.setNeedShowLoading(true);
            } else {
                adapter.setNeedShowLoading(false);
            }
            requestLockeyQuery();
        }
    }
    
    /**
     * Returns the items whose lower-cased name contains the query with all spaces removed, with
     * the names that start with it first, each group keeping its order in dataList. Example: query
     * "a b" becomes "ab"; names "Xab", "Abc" give "Abc", "Xab". Blank text gives an empty list.
     */
    private ArrayList<HotelItem> search(ArrayList<HotelItem> dataList) {
        String searchStr = hotel_page_edittext_associate.getText().toString().replaceAll(" ", "").toLowerCase();
        ArrayList<HotelItem> list = new ArrayList<HotelItem>();
        ArrayList<HotelItem> first = new ArrayList<HotelItem>();
        if (searchStr != null && !"".equals(searchStr.trim())) {
            for (int position = 0, size = dataList.size(); position < size; position++) {
                HotelItem item = dataList.get(position);
                if(item.name.toLowerCase().contains(searchStr)){
                    if(item.name.toLowerCase().startsWith(searchStr)){
                        first.add(item);
                    }else{
                        list.add(item);
                    }
                }
            }
        }
        list.addAll(0, first);
        return list;
    }
    
    TextWatcher letter_watch = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-blank text replaces parts with the first 30 matches and removes the scroll
            // listener, so paging cannot append unfiltered hotels to the filtered rows.
            if (s != null && s.toString() != null && !"".equals(s.toString().trim())) {
                ArrayList<HotelItem> data = search(items);
                parts.clear();
                parts.add(new HotelItem());
                int loadCount = data.size() < LOADNUMBER ? data.size() : LOADNUMBER;
                List<HotelItem> list = data.subList(0, loadCount);
                for (int position = 0; position < loadCount; position++) {
                    parts.add(list.get(position));
                }
                hotel_listview_associate.setOnScrollListener(null);
                adapter.notifyDataSetChanged();
            } else {
                // Blank text restores the unfiltered first page and turns paging back on; the copy
                // is needed because initData clears items before adding the list.
                initData(new ArrayList<HotelItem>(items));
                adapter.notifyDataSetChanged();
                hotel_listview_associate.setOnScrollListener(HotelSearchFragment.this);
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    private void requestLockeyQuery() {
        HotelLockeyQueryReq req = new HotelLockeyQueryReq();
        req.setLocKey(locKey);

        // -1 tells the server nothing is stored; otherwise the highest stored version for locKey
        // is sent, which must parse as an int.
        int version = -1;
        if(items.size() > 0){
            String max = DBDataImpl.getInstance().getMax("TB_Hotel", "version",
                    "locKey=" + locKey,null);
            version = Integer.parseInt(max);
        }
        req.setVersion(version);   //发送目前的版本信息给服务器           

        SCRequest<HotelLockeyQueryReq> request = new SCRequest<HotelLockeyQueryReq>(req);
        request.addObserver(this);
        ICMgr.Creator.newInstance().requestHotelWithLockey(request);
    }

    @Override
    public void update(Observable observable, Object data) {
        // A non-null data argument, a reply of another type, a non-zero result or an empty hotel
        // list all only hide the loading row.
        boolean failFlag = false;
        if (data == null) {
            SCResponse response = (SCResponse) observable;
            if (response.getResponse() instanceof HotelLockeyQueryResp) {
                HotelLockeyQueryResp r = (HotelLockeyQueryResp) response.getResponse();
                // Marked as requested whatever the result, so initView will not query this locKey
                // again.
                Constant.Constants.requested.add(locKey);
                if (r.getResult() == 0 && r.getResponse().size() > 0) {
                    final ArrayList<HotelItem> list = r.getResponse();
                    // Builds a condition such as "hotelId in(3,7,9)" from every returned id, so
                    // each returned hotel is deleted from the table, and only those with status 1
                    // are written back.
                    final StringBuffer condition = new StringBuffer("hotelId in(");
                    final ArrayList<HotelItem> insert = new ArrayList<HotelItem>();
                    for (int i = 0, size = list.size(); i < size; i++) {
                        condition.append(i == size - 1 ? list.get(i).hotelId : (list.get(i).hotelId + ","));
                        if (list.get(i).status == 1) {
                            insert.add(list.get(i));
                        }
                    }
                    condition.append(")");
                    
                    // With an empty list the first page is rebuilt from the new hotels. Otherwise
                    // stored copies of returned hotels are dropped and the new ones are appended
                    // to items and appear through scroll paging.
                    if (items.size() == 0) {
                        initData(insert);
                    } else {
                        ArrayList<HotelItem> old = new ArrayList<HotelItem>();
                        for (HotelItem stored : items) {
                            for (HotelItem returned : list) {
                                // Ids are compared as strings so that the match does not depend on
                                // the type of hotelId.
                                if (String.valueOf(stored.hotelId).equals(String.valueOf(returned.hotelId))) {
                                    old.add(stored);
                                }
                            }
                        }
                        items.removeAll(old);
                        parts.removeAll(old);
                        items.addAll(insert);
                    }

                    adapter.setNeedShowLoading(false);
                    adapter.notifyDataSetChanged();
                    // Database work runs off the UI thread; the condition and insert list are
                    // final so the Runnable can read them.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            DBDataImpl.getInstance().delete("TB_Hotel", condition.toString(), null);
                            if (insert.size() > 0) {
                                DBDataImpl.getInstance().insert("TB_Hotel", insert);
                            }
                        }
                    });
                } else {
                    failFlag = true;
                }
            } else {
                failFlag = true;
            }
        } else {
            failFlag = true;
        }
        if (failFlag) {
            adapter.setNeedShowLoading(false);
            adapter.notifyDataSetChanged();
        }
    }
    
    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            imm.hideSoftInputFromWindow(hotel_page_edittext_associate.getWindowToken(), 0);
            // Row 0 is the placeholder; it opens the add screen with all hotels and the current
            // search text.
            if (position == 0) {
                ((HotelActivity) getActivity()).gotoAddFragment(1, items, hotel_page_edittext_associate.getText().toString());
            } else {
                Module item = (Module) parent.getItemAtPosition(position);
                // A hotel with locKey 0 is swapped for the first stored row with the same hotelId,
                // when one exists, before it is saved.
                if (((HotelItem)item).locKey != 0) {
                    ((FragmentCallback) getActivity()).saveItem(item, 1);
                } else {
                    ArrayList<HotelItem> array = DBDataImpl.getInstance().select("TB_Hotel", "hotelId=" + ((HotelItem)item).hotelId,
                            null, HotelItem.class);
                    item = array.size() > 0 ? array.get(0) : item;
                    ((FragmentCallback) getActivity()).saveItem(item, 1);
                }
            }
        }
    };
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // The search button and the title back button both leave this screen.
        case R.id.hotel_page_search_btn_associate:
        case R.id.suitcase_title_back:
            onBack();
            break;
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs only when the last row is visible and items holds rows not yet copied into parts;
        // parts.size() - 1 is the count of real rows shown. Example: 75 items and 31 parts add
        // items 30 to 59; the next time 75 - 60 = 15 is under 30, so items 60 to 74 are added.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (parts.size() - 1 < items.size()) {
                int length = items.size() - (parts.size() - 1) < LOADNUMBER ? (items.size() - (parts.size() - 1)) : LOADNUMBER;
                List<HotelItem> more = items.subList(parts.size() - 1, parts.size() - 1 + length);
                for (int position = 0; position < length; position++) {
                    parts.add(more.get(position));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    
    @Override
    public boolean onBack() {
        // Hides the keyboard first, then asks the activity to show fragment 1; false is returned
        // in every case.
        imm.hideSoftInputFromWindow(hotel_page_edittext_associate.getWindowToken(), 0);
        ((HotelActivity) getActivity()).chooseFragment(1);
        return false;
    }
}
