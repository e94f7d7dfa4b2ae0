package com.prirator.suitcase.business.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.StringEntry;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.PopupWindowUtil;
import com.prirator.xyzInsurance.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class YouJiConditionBar extends LinearLayout implements OnClickListener, AdapterView.OnItemClickListener {

    /**
     * This starts at "0", the id of the default entry, and is compared with entry ids by equals.
     */
    private String currDescId = "0";
    private TextView tvCityName;

    /**
     * selectCity fires when the city control is tapped; desc receives the id of the sort option
     * the user picks.
     */
    public interface ConditionChangeListener {
        void desc(String id);

        void selectCity();
    }

    private ConditionChangeListener mListener;
    private View popContentView;
    private ListView popListView;
    /**
     * A static list shared by every bar instance. The display order is "0", "2", "1", so a list
     * position is not the same as an id.
     */
    private static List<StringEntry> stringEntries = new ArrayList<>();

    static {
        stringEntries.add(new StringEntry("默认排序", "0"));
        stringEntries.add(new StringEntry("热门排序", "2"));
        stringEntries.add(new StringEntry("最新时间排序", "1"));
    }

    public YouJiConditionBar(Context context) {
        super(context);
        initView(context);
    }

    public YouJiConditionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null root and then added with explicit MATCH_PARENT by WRAP_CONTENT
        // parameters, because the XML root's own parameters are dropped.
        View v = LayoutInflater.from(context).inflate(R.layout.view_youji_condition, null);
        this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        v.findViewById(R.id.tvYouJiCityChoice).setOnClickListener(this);
        v.findViewById(R.id.tvYouJiDesc).setOnClickListener(this);
        tvCityName = ((TextView) v.findViewById(R.id.tvYouJiCityName));
    }

    public void setMListener(ConditionChangeListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvYouJiCityChoice:
                if (mListener != null) {
                    mListener.selectCity();
                }
                break;
            case R.id.tvYouJiDesc:
                showPop(v);
                break;
            default:
                break;
        }
    }

    private void showPop(View v) {
        // The popup content, list and adapter are built on the first tap and reused afterward;
        // only the popup configuration is redone on each tap.
        if (popContentView == null) {
            popContentView = LayoutInflater.from(getContext()).inflate(R.layout.condition_youji_choice, null);
            popListView = (ListView) popContentView.findViewById(R.id.lvYouJiDesc);
            popListView.setOnItemClickListener(this);
            popListView.setAdapter(new ArrayAdapter<StringEntry>(getContext(), R.layout.item_tongchen_viewspot_theme, stringEntries) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView textView = (TextView) view;
                    // The colour is chosen at bind time from currDescId, so a change is repainted
                    // only through the notifyDataSetChanged call in setCurrDescId.
                    if (stringEntries.get(position).getId().equals(currDescId)) {
                        textView.setTextColor(getResources().getColor(R.color.weather_page_refresh_head_title));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.gray));
                    }
                    return view;
                }
            });
        }
        // The popup is half the screen width and 110dp tall, and it drops down below the tapped
        // control.
        PopupWindowUtil.getInstance()
            .configPopwindow(getContext(), popContentView, ViewUtils.getScreenWidth(getContext()) / 2, DpPxUtil.dip2px(getContext(), 110));
        PopupWindowUtil.getInstance()
            .showAsDropDown(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StringEntry item = (StringEntry) parent.getItemAtPosition(position);
        // The selection is recorded only when a listener is set; without one, a pick just closes
        // the popup.
        if (mListener != null) {
            mListener.desc(item.getId());
            setCurrDescId(item.getId());
        }
        PopupWindowUtil.getInstance()
            .dismissPopuWindow();
    }

    public void setCurrDescId(String currDescId) {
        this.currDescId = currDescId;
        // popListView is null until the first tap, so a call before then only updates the label.
        if (popListView != null) {
            ((ArrayAdapter) popListView.getAdapter()).notifyDataSetChanged();
        }
        // The label is looked up on every call. An unknown id shows the default entry's text,
        // because getEntry falls back to it.
        TextView tvDesc = (TextView) findViewById(R.id.tvYouJiDescSelected);
        tvDesc.setText(getEntry(currDescId).getStr());
    }

    public void setCity(String currCityName) {
        tvCityName.setText(currCityName);
    }

    /**
     * A linear search over the three entries. An unknown id returns a new default entry, and a
     * null id throws NullPointerException at id.equals.
     */
    private StringEntry getEntry(String id) {
        for (int i = 0; i < stringEntries.size(); i++) {
            if (id.equals(stringEntries.get(i)
                .getId())) {
                return stringEntries.get(i);
            }
        }
        return new StringEntry("默认排序", "0");
    }
}
