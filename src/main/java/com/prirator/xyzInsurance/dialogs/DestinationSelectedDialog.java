/*
 * Dialog that lists the countries the caller has already chosen and lets the user remove them. The
 * SparseArray given through setSelectArray is edited in place: tapping a row removes that entry.
 * The back button returns the array as message what = 0 with no checks. The confirm button checks
 * the combined name length against a limit and, if it passes, sends the array as what = 1.
 * setSelectArray, setPlan and setHandler must be called before the dialog is shown, because
 * onCreate, sure() and back() read those fields.
 */
package com.prirator.xyzInsurance.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.adapter.DestinationInPlanAdapter;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.model.bean.Plan;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.xyz.sdk.product.bean.plan.Country;
import com.xyz.sdk.utils.StringUtils;

public class DestinationSelectedDialog extends Dialog {

    private Activity mActivity;

    private TextView title;
    private Button back;
    private Button save;

    private ListView destinationList;
    private DestinationInPlanAdapter adapter;
    private Handler callBack;

    private Plan plan;
    /**
     * Holds the same SparseArray object the caller passed in, so removals made here are visible to
     * the caller.
     */
    private SparseArray<Country> selectedCountry;

    /**
     * An extra count added into the length check in sure(); it is set only through setSize.
     */
    private int size;

    public DestinationSelectedDialog(Activity context) {
        super(context,R.style.dialog_destination_selected);
        this.mActivity = context;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.publicTitleBack){
                back();
            }else if(id == R.id.publicTitleSave){
                sure();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Treats the row position as an index into the SparseArray, converts it to the key
            // with keyAt, and removes that entry.
            selectedCountry.remove(selectedCountry.keyAt(position));
            adapter.notifyDataSetChanged();
        }
    };

    public void setSize(int size) {
        this.size = size;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setHandler(Handler handler){
        this.callBack = handler;
    }

    public void setSelectArray(SparseArray<Country> selectedCountries) {
        this.selectedCountry = selectedCountries;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_destination_select);
        initData();
        initView();

        if (StatusBarManager.getInstences().canSetStatusBarDarkMode()) {
            StatusBarManager.getInstences().initStatusBarWhiteFontBlack(this.getWindow());
            StatusBarManager.getInstences().replaceStatusBarHeight(this.getContext(), this.getWindow(), Color.parseColor("#F9F9F9"));
        }

    }

    private void initData() {
        for(int i=0;i<selectedCountry.size();i++) {
           // Every passed country gets setSave(1) before the adapter is built.
           selectedCountry.valueAt(i).setSave(1);
        }
        adapter = new DestinationInPlanAdapter(mActivity,selectedCountry);
    }

    private void initView(){
        title = (TextView)this.findViewById(R.id.publicTitle);
        title.setText("已选择目的地");

        back = (Button)this.findViewById(R.id.publicTitleBack);
        back.setOnClickListener(clickListener);

        save = (Button)this.findViewById(R.id.publicTitleSave);
        save.setVisibility(View.VISIBLE);
        save.setText("确定");
        save.setOnClickListener(clickListener);

        destinationList = (ListView)this.findViewById(R.id.lv_destination_in_plan);
        destinationList.setAdapter(adapter);
        destinationList.setOnItemClickListener(itemClickListener);
    }

    private void back(){
        // Back returns the array, possibly shortened by taps, with what = 0 and skips the length
        // validation done in sure().
        callBack.obtainMessage(0,selectedCountry).sendToTarget();
        this.dismiss();
    }

    private void sure(){
        if(selectedCountry.size()!=0){
            String s = "";
            for(int i=0;i<selectedCountry.size();i++){
                // Names are joined with no separator.
                s+=selectedCountry.get(selectedCountry.keyAt(i)).getName();
            }
            // Length is getCharSize(s) + size − 1, with a limit of 50 when the plan's insurer ID
            // is "102" and 110 otherwise. For example, a char size of 40 with size 12 gives 51,
            // which is rejected under the 50 limit but accepted under 110.
            if("102".equals(plan.getInsComId()) && StringUtils.getCharSize(s)+ size-1 >50){
                ToastUtil.showToast(mActivity, "选择的目的地或国家超出字符长度限制，只需选择主目的地或主签国+申根国家即可，无需选择全部目的地。");
            }else if(!"102".equals(plan.getInsComId()) && StringUtils.getCharSize(s) + size - 1 > 110){
                ToastUtil.showToast(mActivity, "选择的目的地或国家超出字符长度限制，只需选择主目的地或主签国+申根国家即可，无需选择全部目的地。");
            }else{
                // Only this path sends what = 1, which lets the Handler tell a confirmed result
                // from a back press.
                callBack.obtainMessage(1, selectedCountry).sendToTarget();
                this.dismiss();
            }
        }else{
            ToastUtil.showToast(mActivity, "您还没有选择任何城市!");
        }

    }
}
