/*
 * Edits a free-text remark capped at 200 characters. It starts from the "account_to_remark_remark"
 * extra unless that equals the placeholder title string, and the finish button returns the text as
 * "remark_to_account_remark" with RESULT_OK.
 */
package com.prirator.suitcase.business.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.common.util.ImageManager;

public class RemarkActivity extends ActivityWithTitle implements View.OnClickListener{
	
	EditText account_page_remark_edittext;
	Intent intent;
	ImageManager imManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_remark_page);
		intent = getIntent();
		imManager = ImageManager.from(this);
		initViews();
	}
	
	private void initViews(){
		getView(R.string.account_page_remark);
		account_page_remark_edittext=(EditText)findViewById(R.id.account_page_remark_edittext);
		account_page_remark_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When the trimmed text is longer than 200, the raw text is cut to its first 200
				// characters and the cursor moved to the end. setText fires this watcher again,
				// but the new text is at most 200 characters, so the cycle stops.
				if(s!=null&&s.toString()!=null&&("").equals(s.toString().trim())==false&&s.toString().trim().length()>200){
					account_page_remark_edittext.setText(s.subSequence(0, 200));
					account_page_remark_edittext.setSelection(200);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// A remark equal to the placeholder string leaves the box empty; otherwise the cursor is
		// placed after the loaded text.
		if(getString(R.string.account_page_remark).equals(intent.getStringExtra("account_to_remark_remark"))==false){
			account_page_remark_edittext.setText(intent.getStringExtra("account_to_remark_remark"));
			account_page_remark_edittext.setSelection(account_page_remark_edittext.getText().toString().length());
		}
		suitcase_title_right_action.setImageResource(R.drawable.travel_page_title_finish_bg);
		suitcase_title_right_action.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.suitcase_title_right_action){
			// Replies on the launching intent, with "" when the text is null.
			intent.putExtra("remark_to_account_remark", account_page_remark_edittext.getText()!=null?account_page_remark_edittext.getText().toString():"");
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
	}
	
}
