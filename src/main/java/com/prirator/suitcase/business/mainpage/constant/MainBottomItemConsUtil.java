/*
 * Builds the main page's bottom grid, where each entry pairs a drawable, a display name, a target
 * activity class and a string resource id taken from three parallel static arrays. getBottomItems
 * reads the names from the main_grid_items string array and walks it by index, so position i in
 * that resource lines up with position i in every array here. Reordering or adding an entry means
 * changing the resource and all three arrays together.
 */
package com.prirator.suitcase.business.mainpage.constant;

import android.content.Context;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.account.activity.AccountActivity;
import com.prirator.suitcase.business.emergencyrescue.activity.EmergencyRescueActivity;
import com.prirator.suitcase.business.exrate.activity.ExRateActivity;
import com.prirator.suitcase.business.mainpage.activity.InsuranceActivity;
import com.prirator.suitcase.business.mainpage.activity.TravelInformationActivity;
import com.prirator.suitcase.business.mainpage.bean.MainPageGridItem;
import com.prirator.suitcase.business.strategy.activity.StrategyPageDataCheckActivity;
import com.prirator.suitcase.business.translate.activity.TranslateActivity;
import com.prirator.suitcase.business.viewspot.LocalTcViewSpotListActivity;
import com.prirator.suitcase.business.weather.activity.WeatherPageDataCheckActivity;

import java.util.ArrayList;
import java.util.List;

public class MainBottomItemConsUtil {

	/**
	 * The position in this array decides which name and activity the image belongs to; it has nine
	 * entries, like the other two arrays.
	 */
	private static final int[] itemImg = { R.drawable.main_page_griditem_weather_bg, R.drawable.main_page_griditem_translate_bg, R.drawable.main_page_griditem_inner_viewspot_bg, R.drawable.main_page_griditem_account_bg,
			R.drawable.main_page_griditem_rate_bg, R.drawable.main_page_griditem_insurance_bg, // insurance
			R.drawable.main_page_griditem_information_bg, R.drawable.main_page_griditem_help_bg, R.drawable.main_page_griditem_strategy_bg };

	/**
	 * The last four entries share p0108, so those grid items carry the same string id.
	 */
	private static final int[] itemEvent = { R.string.p0103, // weather
			R.string.p0104, // translate
			R.string.p0105, // viewspot
			R.string.p0106, // account
			R.string.p0107, // exchange
			R.string.p0108, // insurance
			R.string.p0108, // information
			R.string.p0108, // help
			R.string.p0108 // strategy
	};

	/**
	 * Raw Class array; each element becomes the target screen of the item at the same index.
	 */
	private static final Class[] intentClass = { WeatherPageDataCheckActivity.class, // weather
			TranslateActivity.class, // translate
			LocalTcViewSpotListActivity.class, // viewspot
			AccountActivity.class, // account
			ExRateActivity.class, // exchange
			InsuranceActivity.class, // insurance
			TravelInformationActivity.class, // information
			EmergencyRescueActivity.class, // help
			StrategyPageDataCheckActivity.class // strategy
	};

	/**
	 * Returns a new list on each call, one item per name in main_grid_items, in resource order.
	 */
	public static List<MainPageGridItem> getBottomItems(Context context) {
		List<MainPageGridItem> itemList = new ArrayList<MainPageGridItem>();

		String[] itemName = context.getResources().getStringArray(R.array.main_grid_items);
		// The bound is the resource length, not the array length: with more than nine names
		// itemImg[9] throws ArrayIndexOutOfBoundsException, and with fewer the trailing array
		// entries are not used.
		for (int i = 0; i < itemName.length; i++) {
			itemList.add(new MainPageGridItem(itemImg[i], itemName[i], intentClass[i], itemEvent[i]));
		}
		return itemList;
	}
}
