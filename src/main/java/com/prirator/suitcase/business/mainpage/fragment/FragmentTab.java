/*
 * Maps each bottom-navigation view id to a tab and lazily builds that tab's fragment.
 * toFragmentValue resolves its own id back through getTabById, then checks the static tabFragmnet
 * cache; on a miss it creates the matching fragment, stores it and returns the stored entry, so
 * each tab reuses one instance while the map holds it.
 */
package com.prirator.suitcase.business.mainpage.fragment;

import android.support.v4.app.Fragment;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.usercenter.UserCenterFragment;

import java.util.HashMap;

public enum FragmentTab {

	// 第一个标签
	MAINFRAGMENT(R.id.suitcase_nav_work_box),
	// 第二个标签
	TRAVEFRAGMENT(R.id.suitcase_nav_travelassistant),
	// 第三个标签
	FINDFRAGMENT(R.id.suitcase_nav_find),
	// 第四个标签
	LOGINFRAGMENT(R.id.suitcase_nav_myself);

	// 对应的值
	private final int value;
	/**
	 * Static and shared by all constants; entries stay until removed, so repeated calls hand back
	 * the same fragment object.
	 */
	public static HashMap<FragmentTab, Fragment> tabFragmnet = new HashMap<FragmentTab, Fragment>();

	private FragmentTab(int value) {
		this.value = value;
	}

	public int toIntValue() {
		return value;
	}

	/**
	 * Decimal text of the view id; an id of 5 gives "5".
	 */
	public String toStringValue() {
		return String.valueOf(value);
	}

	public Fragment toFragmentValue() {

		// Checks run in declaration order, so this round trip yields this constant as long as no
		// earlier constant has the same id.
		FragmentTab tab = getTabById(this.value);

		if (tabFragmnet.containsKey(tab)) {
			return tabFragmnet.get(tab);
		}
		switch (tab) {
		case MAINFRAGMENT:
			MainFragment mainFragment = new MainFragment();
			tabFragmnet.put(FragmentTab.MAINFRAGMENT, mainFragment);
			break;
		case TRAVEFRAGMENT:
			MainTravelHelperFragment mainTravelHelperFragment = new MainTravelHelperFragment();
			tabFragmnet.put(FragmentTab.TRAVEFRAGMENT,
					mainTravelHelperFragment);
			break;
		case FINDFRAGMENT:
			YouJiListFragment youJiListFragment = new YouJiListFragment();
			tabFragmnet.put(FragmentTab.FINDFRAGMENT, youJiListFragment);
			break;
		case LOGINFRAGMENT:
			UserCenterFragment loginFragment = new UserCenterFragment();
			tabFragmnet.put(FragmentTab.LOGINFRAGMENT, loginFragment);
			break;
		default:
			break;
		}

		// Read back from the map so the cached path and the freshly created path return the same
		// stored instance.
		return tabFragmnet.get(tab);

	}

	/***
	 * 根据id获取对于的枚举对象
	 */
	public static FragmentTab getTabById(int id) {
		if (FragmentTab.MAINFRAGMENT.toIntValue() == id) {
			return FragmentTab.MAINFRAGMENT;
		} else if (FragmentTab.TRAVEFRAGMENT.toIntValue() == id) {
			return FragmentTab.TRAVEFRAGMENT;
		} else if (FragmentTab.FINDFRAGMENT.toIntValue() == id) {
			return FragmentTab.FINDFRAGMENT;
		} else if (FragmentTab.LOGINFRAGMENT.toIntValue() == id) {
			return FragmentTab.LOGINFRAGMENT;
		}
		// Any other view id gives null, so callers passing arbitrary ids must check the result.
		return null;
	}

}
