/*
 * Hosts a TravelHelperEditFragment for the trip passed under "list_detail_item" and forwards
 * activity results to it. The back key is turned into a finish with RESULT_OK, so the caller gets
 * an OK result whenever the user backs out.
 */
package com.prirator.suitcase.business.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.TravelBoxBaseActivity;

/**
 * 旅游助手 编辑状态
 *
 */
@BaseAnnotation.setContentView(R.layout.activity_travelhelper)
public class TravelHelperEditActivity extends TravelBoxBaseActivity {
	
	TravelHelperEditFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	/**
	 * The fragment is built directly with the trip and added to flFragmentContent on each
	 * onCreate.
	 */
	private void initData(){
		TravelAssistantItem item = this.getIntent().getParcelableExtra("list_detail_item");
		fragment = new TravelHelperEditFragment(item);
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		ft.add(R.id.flFragmentContent, fragment);
		ft.commit();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result explicitly so the fragment's own onActivityResult receives requests
		// made through the activity.
		fragment.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK and returns false, so the default back handling does not
        // run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.setResult(Activity.RESULT_OK);
            this.finish();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
