/*
 * Lets the user type a spot name, prefilled from the "searchKey" extra. On the title action, a
 * non-empty trimmed name is wrapped in a new ViewedSpotItem and sent to ViewSpotPlanActivity under
 * "selectedData".
 */
package com.prirator.suitcase.business.viewspot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.common.util.StringUtils;

@BaseAnnotation.setContentView(R.layout.activity_add_viewspot)
public class AddViewSpotActivity extends TravelBoxBaseActivity{
    private EditText etInput;

    @Override
    protected void initViews(ViewGroup self) {
        super.initViews(self);
        etInput = (EditText) fv(R.id.etAddViewSpotInput);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        getIvTitleAction01().setImageResource(R.drawable.title_finish_bg);
        setMTitle("创建景点");
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        // The key is copied into the field only when StringUtils.isNull returns false, so a
        // missing extra leaves the field blank.
        String searchKey = getIntent().getStringExtra("searchKey");
        if(!StringUtils.isNull(searchKey)){
            etInput.setText(searchKey);

        }
    }

    @Override
    protected void rightAction01(View v) {
        super.rightAction01(v);
        // Trimming first means input made only of spaces counts as empty: it shows the prompt and
        // creates no item.
        String inputString = etInput.getText().toString().trim();
        if(inputString.length()==0){
            Toast.makeText(this,"请输入景点名称",Toast.LENGTH_SHORT).show();
            return;
        }

        // Only name is filled in here; every other field keeps the value the ViewedSpotItem
        // constructor gives it.
        ViewedSpotItem viewedSpotItem = new ViewedSpotItem();
        viewedSpotItem.name = inputString;

        Intent i = new Intent(this,ViewSpotPlanActivity.class);
        i.putExtra("selectedData",viewedSpotItem);
        startActivity(i);

    }

    /**
     * Starts this screen with key stored as the "searchKey" extra, which initDatas reads back into
     * the input field.
     */
    public static void gotoMe(Context context,String key){
        Intent i = new Intent(context,AddViewSpotActivity.class);
        i.putExtra("searchKey",key);
        context.startActivity(i);
    }
}
