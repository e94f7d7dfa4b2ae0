/*
 * Shows the cached currency list as a single-choice screen and hands the user's pick back to the
 * caller. onCreate reads the current currency name from the launch intent. initData finds that
 * currency's index in the list. getView builds the list with an adapter that highlights that
 * currency, and scrolls to it. Tapping a row puts that row's name, abbreviation and symbol on the
 * launch intent and finishes with RESULT_OK.
 */
package com.prirator.suitcase.business.moneychoice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.share.Money;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.business.moneychoice.adapter.MoneyChoiceListAdapter;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.ArrayList;

/**
 * 币种选择页面
 */
public class MoneyChoiceActivity extends ActivityWithTitle implements AdapterView.OnItemClickListener
{
	private ListView listview = null;

    private ArrayAdapter<Money> adapter = null;
    
    /**
     * Name sent by the caller; it sets both the starting scroll position and which row the adapter
     * highlights.
     */
    String curMoneyName = "";
    String curMoneyAbb = "";
    /**
     * Index of the current currency in moneys. It stays 0 when no name matches, including a null
     * name, so the list then opens at the top.
     */
    int position = 0;
    
    Intent intent;
    
    ImageManager imManager;
    
    private ArrayList<Money> moneys;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.moneychoice_page);
		MoneyList.init();
		imManager = ImageManager.from(this);
    	intent = getIntent();
    	if (intent != null)
		{
			curMoneyName = intent.getStringExtra("account_to_moneychoice_moneyname");
		}
    	
    	initData();
    	getView();
    }

	/**
	 * The linear scan stops at the first name match, so with duplicate names the earliest entry
	 * wins.
	 */
	private void initData() 
	{
		moneys = (ArrayList<Money>) CacheUtils.getInstance().getData("total_moneys");
		
		int size = moneys.size();
		for (int i = 0; i < size; i++) 
		{
			if (moneys.get(i).name.equals(curMoneyName)) 
			{
				position = i;
				break;
			}
		}
		
	}
	
	private void getView()
	{
		getView(R.string.moneychoice_page_title);
		suitcase_title_right_action.setVisibility(View.INVISIBLE);
		listview = (ListView) this.findViewById(R.id.moneychoice_listview);
		adapter = new MoneyChoiceListAdapter(this, moneys, curMoneyName);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		listview.setSelection(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) 
	{
		// Results go onto the launch intent itself, so the caller gets back its own extras along
		// with these three.
		intent.putExtra("moneychoice_to_account_moneyname", adapter.getItem(itemPosition).name);
		intent.putExtra("moneychoice_to_exrate_moneyabb", adapter.getItem(itemPosition).abbreviation);
		intent.putExtra("moneychoice_to_account_moneymark", adapter.getItem(itemPosition).symbol);
		setResult(RESULT_OK, intent);
		this.finish();
	}
}
