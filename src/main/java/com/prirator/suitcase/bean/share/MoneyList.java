/*
 * Parses the money.json asset into a static list and indexes it in two maps, by name and by
 * moneyid as text. getMoney and getMoneyWithId call init first, so the first lookup triggers
 * loading. clearmoneyList releases the list and both maps, and init recreates the maps before
 * parsing again.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.SCJsonParser;

import java.util.ArrayList;
import java.util.HashMap;

@ValueObject
public class MoneyList { 
	@FieldProp(type="list")
	private static ArrayList<Money> moneys;
	@FieldProp(hide=true)
	private static MoneyList moneyList;
	private static HashMap<String,Money> moneyMap= new HashMap<String,Money>();
	private static HashMap<String,Money> moneyIdMap= new HashMap<String,Money>();

	private MoneyList() {
	}

	public static void init() {
		// Runs only while no instance exists or moneys is null. If parsing throws before moneys is
		// set, the failure is printed, moneys stays null, and the next lookup parses again.
		if(moneyList == null || moneys == null) {
			moneyList = new MoneyList();
			// maps are released by clearmoneyList()
			if(moneyMap == null) {
				moneyMap = new HashMap<String,Money>();
			}
			if(moneyIdMap == null) {
				moneyIdMap = new HashMap<String,Money>();
			}
			try {
				SCJsonParser.parseAssets(moneyList, "money.json");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(moneys != null && moneys.size() > 0) {
				CacheUtils.getInstance().addData("total_moneys", moneys);
				int count=moneys.size();
				// Later entries overwrite earlier ones with the same name or moneyid. A moneyid of
				// 5 is stored under the key "5", which is what getMoneyWithId expects.
				for (int i=0;i<count;i++){
					moneyMap.put(moneys.get(i).name, moneys.get(i));
					moneyIdMap.put(String.valueOf(moneys.get(i).moneyid), moneys.get(i));
				}
            }
		}
	}
	/**
	 * 获取货币单位
	 * @param name
	 */
    public static Money getMoney(String name){
    	init();
		// Returns null when no currency has this name.
		return moneyMap.get(name);
	}
    /**
     * 获取货币单位
     * @param id
     */
	public static Money getMoneyWithId(String id){
	    init();
	    return moneyIdMap.get(id);
	}
	/**
	 * The collections are cleared before being nulled, so any holder of the same list or map
	 * object sees it empty rather than stale.
	 */
	public static void clearmoneyList() {
		if(moneys != null) {
			moneys.clear();
			moneys = null;
		}
		if(moneyIdMap != null) {
			moneyIdMap.clear();
			moneyIdMap = null;
		}
		if(moneyMap != null) {
			moneyMap.clear();
			moneyMap = null;
		}
		moneyList =null;
	}
}
