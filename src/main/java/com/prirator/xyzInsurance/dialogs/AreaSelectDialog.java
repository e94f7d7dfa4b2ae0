/*
 * Full-screen dialog that lets the user drill down from province to city to county in a single
 * ListView, swapping the adapter's data at each level. Each tap stores the chosen item in a Bundle
 * under "province", "city" or "county". Selection ends when a county is tapped or when a city has
 * no counties; the Bundle is then sent to the caller's Handler as message what = 0 and the dialog
 * closes. Back navigation works out the current level from the type of the adapter's first item
 * and returns one level up, closing the dialog at the province level. The root list comes from the
 * caller or, if that is empty, from AreaManager with three regions filtered out.
 */
package com.prirator.xyzInsurance.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.adapter.AreaSelectAdapter;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.xyz.sdk.product.bean.plan.City;
import com.xyz.sdk.product.bean.plan.County;
import com.xyz.sdk.product.bean.plan.Province;
import com.xyz.sdk.product.manager.AreaManager;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectDialog extends Dialog {

    private ArrayList<Province> provinces;
    /**
     * Holds the cities of the most recently tapped province, so back() can return to them from the
     * county level.
     */
    private ArrayList<City> citys;
    private TextView tv_title;
    private Activity mActivity;
    private Handler callBack;
    private String title;
    /**
     * Created in onCreate and reused for every tap; a later selection at the same level overwrites
     * the earlier key.
     */
    private Bundle bundle;


    private Button btn_back;
    private ListView lv_areaSelect;
    private AreaSelectAdapter adapter;

    private View.OnClickListener onClickListenre = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.publicTitleBack) {
                back();
            }
        }
    };

    public AreaSelectDialog(Activity mActivity, Handler callBack, ArrayList<Province> provinces, String title) {

        super(mActivity,R.style.dialog_full);
        init(mActivity, callBack, provinces, title, false);
    }

    public AreaSelectDialog(Activity mActivity, Handler callBack, String title, boolean clear) {
        super(mActivity,R.style.dialog_full);
        init(mActivity, callBack, null, title, clear);
    }

    public AreaSelectDialog(Activity mActivity, Handler callBack, ArrayList<Province> provinces, String title, boolean clear) {
        super(mActivity,R.style.dialog_full);
        init(mActivity, callBack, provinces, title, clear);
    }


    private void init(Activity mActivity, Handler callBack, ArrayList<Province> provinces, String title, boolean clear) {
        this.mActivity = mActivity;
        this.callBack = callBack;
        this.provinces = provinces;
        this.title = title;
        // A caller list is used only when it is non-empty; otherwise the list comes from
        // AreaManager, with `clear` choosing getProvincesContairCounty over getProvinces. Either
        // way, the result goes through filterArea.
        if (this.provinces == null || this.provinces.size() == 0) {
            if(clear){
                this.provinces = filterArea(AreaManager.getInstance().getProvincesContairCounty());
            }else{
                this.provinces = filterArea(AreaManager.getInstance().getProvinces());
            }

        }
        // Tints the status bar to match the title bar colour, but only when the manager reports
        // that dark status-bar mode is supported.
        if (StatusBarManager.getInstences().canSetStatusBarDarkMode()) {
            StatusBarManager.getInstences().initStatusBarWhiteFontBlack(this.getWindow());
            StatusBarManager.getInstences().replaceStatusBarHeight(this.getContext(), this.getWindow(), Color.parseColor("#F9F9F9"));
        }
    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            // The level is decided by the runtime type of the tapped item, not by a stored state
            // field.
            if (adapter.getItem(arg2) instanceof Province) {
                Province province = (Province) adapter.getItem(arg2);
                bundle.putSerializable("province", province);
                citys = province.getLeaves();
                adapter.notifyAreaDataChanged(citys);
            } else if (adapter.getItem(arg2) instanceof City) {
                City city = (City) adapter.getItem(arg2);
                bundle.putSerializable("city", city);
                List<County> countyList = city.getLeaves();
                // A city whose county list is null or empty ends the selection there, so the
                // Bundle then holds only "province" and "city".
                if (countyList != null && countyList.size() != 0) {
                    adapter.notifyAreaDataChanged(countyList);
                } else {
                    selectedCompute();
                }
            } else if (adapter.getItem(arg2) instanceof County) {
                County county = (County) adapter.getItem(arg2);
                bundle.putSerializable("county", county);
                selectedCompute();
            }
        }
    };

    public AreaSelectDialog(Activity context, Handler callBack, String title) {
        // Unlike the other constructors, this one passes no style, so the default dialog theme
        // applies instead of dialog_full.
        super(context);
        init(context, callBack, null, title, false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_area_select);
        // The Bundle must exist before initView attaches the item click listener that writes into
        // it.
        bundle = new Bundle();
        initView();

    }

    /**
     * Builds a new list in the original order and leaves the source untouched. It drops provinces
     * named the Macau or Hong Kong Special Administrative Region or Taiwan Province; with the
     * empty if-branch, matching entries are simply skipped.
     */
    private ArrayList<Province> filterArea(ArrayList<Province> provinces) {
        ArrayList<Province> list = new ArrayList<Province>();
        for(int i=0;i<provinces.size();i++){
            Province province = provinces.get(i);
            if(province.getName().equals("澳门特别行政区")||
                    province.getName().equals("香港特别行政区")||
                    province.getName().equals("台湾省")){
            }else{
                list.add(provinces.get(i));
            }
        }
        return list;
    }

    private void initView() {
        tv_title = (TextView) this.findViewById(R.id.publicTitleBack);
        // Falls back to the default destination-choice title when none was given.
        if (XYZSdkUtils.isEmpty(title)) {
            tv_title.setText(R.string.destination_choice);
        } else {
            tv_title.setText(title);
        }
        btn_back = (Button) this.findViewById(R.id.publicTitleBack);
        btn_back.setOnClickListener(onClickListenre);
        lv_areaSelect = (ListView) this.findViewById(R.id.area_select_list);
        lv_areaSelect.setOnItemClickListener(this.onItemClickListener);
        // The adapter starts at the province level; later levels reuse this same adapter through
        // notifyAreaDataChanged.
        adapter = new AreaSelectAdapter(mActivity, provinces);
        lv_areaSelect.setAdapter(adapter);

    }

    private void selectedCompute(){
        // The message uses what = 0 and carries the accumulated Bundle. sendToTarget delivers it
        // on the Handler's thread, and the dialog is then dismissed.
        Message message = callBack.obtainMessage(0);
        message.setData(bundle);
        message.sendToTarget();
        this.dismiss();
    }

    @Override
    public void onBackPressed() {
        back();
    }


    private void back(){
        if (provinces != null && provinces.size() != 0) {
            // Item 0 shows the level currently on screen: at City level the view returns to
            // provinces, at County level it returns to the saved `citys`, and at Province level
            // the dialog closes.
            if (adapter.getItem(0) instanceof City) {
                adapter.notifyAreaDataChanged(provinces);
                lv_areaSelect.setAdapter(adapter);
            } else if (adapter.getItem(0) instanceof County) {
                adapter.notifyAreaDataChanged(citys);
                lv_areaSelect.setAdapter(adapter);
            } else if (adapter.getItem(0) instanceof Province) {
                this.dismiss();
            }
        } else {
            this.dismiss();
        }
    }
}
