/*
 * Screen for adding a hotel by name. As the user types, the candidate list passed to the
 * constructor is filtered by name and shown under the field, with names starting with the typed
 * text ahead of those that only contain it. Tapping a suggestion saves the stored TB_Hotel row for
 * that id, or the suggestion itself if there is none, while the title's right action saves a new
 * HotelItem holding only the typed name. Both paths hand the item to the host activity through
 * FragmentCallback.saveItem with 1, and back returns to the search fragment. initView runs from
 * onActivityCreated and must finish before any listener fires, since the listeners use imm, title
 * and the views it sets.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.HotelItem;
import com.prirator.suitcase.business.hotel.activity.HotelActivity;
import com.prirator.suitcase.business.hotel.adapter.HotelAddFragmentListAdapter;
import com.prirator.suitcase.business.hotel.constant.Constant;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.FragmentCallback;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;

import java.util.ArrayList;

public class HotelAddFragment extends CommonFragment implements View.OnClickListener, AbsListView.OnScrollListener {
    private EditText hotel_page_edittext_associate;
    private ListView hotel_listview_associate;

    ArrayAdapter<HotelItem> adapter;
    FragmentActivityWithTitle title;
    /**
     * Full candidate list; search reads it but never changes it.
     */
    private ArrayList<HotelItem> items = new ArrayList<HotelItem>();
    /**
     * Filtered list bound to the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same list object and only needs notifyDataSetChanged.
     */
    private ArrayList<HotelItem> parts = new ArrayList<HotelItem>();
    View hotel_page_add_line;
    InputMethodManager imm = null;
    int source;

    String cusTitle;

    /**
     * cusTitle, when not empty, is put into the search field by initView, which also runs the
     * first filter.
     */
    public HotelAddFragment(ArrayList<HotelItem> items, int source, String cusTitle) {
        this.items = items;
        this.source = source;
        this.cusTitle = cusTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.hotel_page_fragment_add, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initTitle() {
        title = ((FragmentActivityWithTitle) getActivity());
        title.suitcase_title.setVisibility(View.VISIBLE);
        title.suitcase_title_back.setOnClickListener(this);
        title.suitcase_title_second_right_action.setVisibility(View.GONE);
        title.suitcase_title_right_action.setVisibility(View.GONE);
        // The right action stays hidden until the field holds non-blank text; its image and click
        // listener are prepared now.
        title.suitcase_title_right_action.setImageResource(R.drawable.title_finish_bg);
        title.suitcase_title_right_action.setOnClickListener(this);

    }

    /**
     * Views are found through the host activity, so these ids must be unique in the activity's
     * whole view tree.
     */
    public void initView() {
        initTitle();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        hotel_page_edittext_associate = (EditText) getActivity().findViewById(R.id.hotel_page_edittext_associate);
        hotel_page_edittext_associate.addTextChangedListener(letter_watch);

        hotel_listview_associate = (ListView) getActivity().findViewById(R.id.hotel_listview_associate);
        adapter = new HotelAddFragmentListAdapter(getActivity(), parts);
        hotel_listview_associate.setAdapter(adapter);
        hotel_listview_associate.setOnItemClickListener(itemClick);
        hotel_page_add_line = getActivity().findViewById(R.id.hotel_page_add_line);
        // Setting the text fires letter_watch, so the list is already filtered when the screen
        // appears; this has to come after the adapter and the line view are set up.
        if(!StringUtils.isNull(cusTitle)){
        	hotel_page_edittext_associate.setText(cusTitle);
        }
    }

    // 点击item
    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            imm.hideSoftInputFromWindow(hotel_page_edittext_associate.getWindowToken(), 0);
            HotelItem hotel = (HotelItem) parent.getItemAtPosition(position);
            // Looks up the stored row by id, e.g. where hotelId=12 in TB_Hotel; the first match
            // wins.
            String where = Constant.Database.HOTEL_HOTELID + "=" + hotel.hotelId;
            ArrayList<?> list = (ArrayList<?>) DBDataImpl.getInstance().select(Constant.Database.TB_HOTEL, where,
                    null, HotelItem.class);
            // Falls back to the tapped suggestion when the table has no row for that id.
            HotelItem item = list.size() > 0 ? (HotelItem) list.get(0) : hotel;
            ((FragmentCallback) getActivity()).saveItem(item, 1);
        }

    };

    TextWatcher letter_watch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Blank or space-only text hides the list, the divider line and the save action.
            if (s == null || s.toString() == null || "".equals(s.toString().trim())) {
                title.suitcase_title_right_action.setVisibility(View.GONE);
                hotel_listview_associate.setVisibility(View.GONE);
                hotel_page_add_line.setVisibility(View.GONE);
            } else {
                title.suitcase_title_right_action.setVisibility(View.VISIBLE);
                // search reads the field itself rather than s, so its result follows the field's
                // current text.
                ArrayList<HotelItem> list = search(items);
                parts.clear();
                parts.addAll(list);
                // With no matches the list and line are hidden and the adapter is not notified; it
                // is told about the change when the next non-empty result arrives.
                if (parts.size() == 0) {
                    hotel_listview_associate.setVisibility(View.GONE);
                    hotel_page_add_line.setVisibility(View.GONE);
                } else {
                    hotel_listview_associate.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    hotel_page_add_line.setVisibility(View.VISIBLE);
                }

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private ArrayList<HotelItem> search(ArrayList<HotelItem> srcList) {
        // Spaces are removed from the query only, not from names: "grand ho" becomes "grandho",
        // which matches "grandhotel" but not "grand hotel".
        String letters = hotel_page_edittext_associate.getText().toString().replaceAll(" ", "").toLowerCase();
        ArrayList<HotelItem> destList = new ArrayList<HotelItem>();
        ArrayList<HotelItem> startList = new ArrayList<HotelItem>();
        // Without this check an empty query would match every name, since any string contains "".
        if (letters != null && !"".equals(letters.trim())) {
            int srcListSize = srcList.size();
            for (int i = 0; i < srcListSize; i++) {
                HotelItem item = srcList.get(i);
                if (item.name.toLowerCase().contains(letters)) {
                    if (item.name.toLowerCase().startsWith(letters)) {
                        startList.add(item);
                    } else {
                        destList.add(item);
                    }
                }
            }
        }
        // Prefix matches go first, each group kept in source order; e.g. for "ho", "Hotel A" comes
        // before "Inn Hotel".
        destList.addAll(0, startList);
        return destList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.suitcase_title_back:
            onBack();
            break;
        case R.id.suitcase_title_right_action:
            imm.hideSoftInputFromWindow(hotel_page_edittext_associate.getWindowToken(), 0);
            String hotel_name = hotel_page_edittext_associate.getText().toString().trim();
            HotelItem item = new HotelItem();
            // Only the name is set; every other field keeps HotelItem's defaults.
            item.name = hotel_name;
            ((FragmentCallback) getActivity()).saveItem(item, 1);
        // The right-action case has no break and runs on into default, which only breaks.
        default:
            break;
        }
    }

    @Override
    public boolean onBack() {
        // The keyboard is hidden first, then the host activity switches to the search fragment
        // with 1.
        imm.hideSoftInputFromWindow(hotel_page_edittext_associate.getWindowToken(), 0);
        ((HotelActivity) getActivity()).gotoSearchFragment(1);
        return false;
    }

}
