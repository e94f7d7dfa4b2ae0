/*
 * Wraps a Plan and turns its raw protection-period, underwriting-age and destination data into
 * values a quote form can use. The constructor first builds the list of editable fields. It then
 * pre-selects the age when the plan yields exactly one, so the plan must be non-null for both
 * steps. Age choices are re-parsed from the plan on every getTrialAges call and sorted with
 * TrialAgeComparator, while protection periods go through parseProtectionPlans and mergeAutoTime.
 * The chosen destinations, age, period and begin/end dates are plain fields set by callers and
 * read by the display methods to build labels and day counts.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.model.enums.PeriodType;
import com.prirator.xyzInsurance.model.enums.PlanTrialOptType;
import com.prirator.xyzInsurance.utils.DateUtil;
import com.xyz.sdk.product.bean.plan.ActiveTimeUnit;
import com.xyz.sdk.product.bean.plan.KeyValues;
import com.xyz.sdk.product.bean.plan.UnderwAge;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 计划的时间信息,这里完全隔离了计划本身的数据格式的解析工作,给调用者更加纯粹的时间信息
 * 
 */
public class Scheme{
		
	public Scheme(Plan plan){
		// Both init steps read this.plan, so it is assigned first; a null plan makes
		// initPlanTrialOptTypes throw.
		this.plan = plan;
		this.initPlanTrialOptTypes();
		this.initSchemeValue();
	}
	
	//原始计划信息
	private Plan plan;
	
	public Plan getPlan() {
		return plan;
	}

	/**
	 * Replacing the plan here does not rebuild planTrialOptTypes or the pre-selected trialAge,
	 * which were derived from the constructor's plan.
	 */
	public void setPlan(Plan plan) {
		this.plan = plan;
	}

	//-------------------------------用作计数和统计---------------------------------------
	
	/**可编辑的项*/
	private ArrayList<PlanTrialOptType> planTrialOptTypes = new ArrayList<PlanTrialOptType>();
	
	public void setPlanTrialOptTypes(ArrayList<PlanTrialOptType> planTrialOptTypes) {
		this.planTrialOptTypes = planTrialOptTypes;
	}

	//-----------------------------------------试算四大因子---------------------------
	
	private ArrayList<Destination> tourDestination;
	
	public ArrayList<Destination> getTourDestination() {
		return tourDestination;
	}

	public void setTourDestination(ArrayList<Destination> tourDestination) {
		this.tourDestination = tourDestination;
	}


	public TrialAge getTrialAge() {
		return trialAge;
	}

	public void setTrialAge(TrialAge trialAge) {
		this.trialAge = trialAge;
	}

	public ProtectionPeriod getProtectionPeriod() {
		return protectionPeriod;
	}

	public void setProtectionPeriod(ProtectionPeriod protectionPeriod) {
		this.protectionPeriod = protectionPeriod;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**被保人年龄*/
	private TrialAge trialAge = null;
	
	/**开始日期*/
	private Date beginDate;
	
	/**结束日期*/
	private Date endDate;
	
	/**保障时间类型和保障时间值*/
	private ProtectionPeriod protectionPeriod;
	
	private void initSchemeValue(){
		//判断年龄是否只有一个,有一个则预填充
		ArrayList<TrialAge> ageList = this.getTrialAges();
		// Only a single parsed age is pre-selected; with zero or several, trialAge stays null
		// until a caller sets it.
		if(ageList.size() == 1){
			this.trialAge = ageList.get(0);
		}
	}
	
	//-----------------------------------------------自报价下拉选项--------------------------------------

	/**可选年龄*/
	public ArrayList<TrialAge> getTrialAges(){
		// A new list is parsed on every call, and TrialAge computes its dates from the current
		// time, so results can differ between calls.
		ArrayList<TrialAge> list = TrialAge.parseAge(this.plan.getUnderwAge());
		//排序,使用list
		Collections.sort(list, new TrialAgeComparator());
		return list;
	}
	
	private class TrialAgeComparator implements Comparator<TrialAge>{
		@Override
		public int compare(TrialAge object1, TrialAge object2) {
			int result;

			// Orders by descending minDate, so the band with the later earliest birth date comes
			// first; equal minDates compare as 0 and keep their parsed order because
			// Collections.sort is stable.
			if (object2.getMinDate().compareTo(object1.getMinDate()) > 0) {
				result = 1; //object1 < object2
			} else if (object2.getMinDate().compareTo(object1.getMinDate()) < 0) {
				result = -1; //object1 > object2
			} else {
				result = 0; //object1 = object2
			}
			return result;
		}
	}

	/**可编辑的项*/
	public ArrayList<PlanTrialOptType> getPlanTrialOptTypes(){
		return this.planTrialOptTypes;
	}
	
	private void initPlanTrialOptTypes(){
			// Fields are added in a fixed order: Destination, Age, Scheme, then StartDate and
			// EndDate, which are always present.
			ArrayList<String> tourDestination = plan.getTourDestinations();
			UnderwAge underwAge = plan.getUnderwAge();

			if(tourDestination != null && tourDestination.size() > 0){
				this.planTrialOptTypes.add(PlanTrialOptType.Destination);
			}
			
			// Age is editable only when the raw underwriting list has more than one entry; this
			// counts unparsed strings, not the parsed TrialAge list used for pre-selection.
			if(underwAge != null && underwAge.getValues() != null && underwAge.getValues().size() > 1){
				this.planTrialOptTypes.add(PlanTrialOptType.Age);
			}
			
			// The period choice is left out when the plan offers only one free-length period,
			// since the user then picks dates directly.
			if(!this.isOnlyContainedFreePreiod()){
				this.planTrialOptTypes.add(PlanTrialOptType.Scheme);
			}
			this.planTrialOptTypes.add(PlanTrialOptType.StartDate);
			this.planTrialOptTypes.add(PlanTrialOptType.EndDate);
	}
	
	
	
	
	/**计划是否只有一个任意天数,表示只能自行选择时间*/
	private boolean isOnlyContainedFreePreiod(){
		ArrayList<ProtectionPeriod> parsedScheme = this.getParsedScheme();
		// parseProtectionPlans puts the merged free period at index 0, then each original free
		// period, then the normal ones. Size 2 with a free type at index 1 therefore means exactly
		// one free period and no normal ones, e.g. [merged, free]. Two normal periods also give
		// size 2 but fail the type check.
		if(parsedScheme.size() != 2){
			return false;
		}
		
		if(parsedScheme.get(1).getType().equals(PeriodType.PeriodTypeFreedom)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取解析后的计划枚举
	 * 
	 */
	private ArrayList<ProtectionPeriod> getParsedScheme(){
		return parseProtectionPlans(this.plan.getProtectionPeriod());
	}
	
	private static ArrayList<ProtectionPeriod> parseProtectionPlans(KeyValues kv){
		ArrayList<ProtectionPeriod> ret = new ArrayList<ProtectionPeriod>();
		if(XYZSdkUtils.isEmpty(kv)){
			return ret;
		}
		
		ArrayList<String> pps = kv.getValues();
		if(XYZSdkUtils.isEmpty(pps)){
			return ret;
		}
		
		ArrayList<ProtectionPeriod> planTimes = new ArrayList<ProtectionPeriod>();
		ArrayList<ProtectionPeriod> normalTimes = new ArrayList<ProtectionPeriod>();
	
		//去除重复的计划
		Set<String> set = new HashSet<String>(pps);
		Iterator<String> itr = set.iterator();
		while (itr.hasNext()) {
			String scheme = itr.next();
			// A string that ProtectionPeriod.parse rejects is skipped silently.
			try {
				ProtectionPeriod p = ProtectionPeriod.parse(scheme);
				if (p.getType().equals(PeriodType.PeriodTypeFreedom)){
					planTimes.add(p);
				}
				else{
					normalTimes.add(p);
				}
			} catch (Exception e) {
				
			}
		}
		
		//自行输入的保障时间合并为一次
		try {
			// mergeAutoTime throws when there are no free periods, and then no free entries are
			// added at all. On success it has already sorted planTimes in place, and the merged
			// range goes ahead of them.
			ProtectionPeriod p = mergeAutoTime(planTimes);
			planTimes.add(0, p);
			ret.addAll(planTimes);
		} catch (Exception e) {
			
		}
		
		try {
			// If sorting throws, none of the normal periods are returned.
			Collections.sort(normalTimes);
			ret.addAll(normalTimes);
		} catch (Exception e) {}
		
		return ret;
	}
	
	/**将自行输入的天数合并为一个最大的区间。*/
	private static ProtectionPeriod mergeAutoTime(ArrayList<ProtectionPeriod> times) throws Exception{
		if(XYZSdkUtils.isEmpty(times)){
			throw new Exception("MergeAutoTime:PlanTimes is null.");
		}
		
		// This reorders the caller's list in place; the first-period unit and upper value come
		// from the smallest element after sorting.
		Collections.sort(times);
		ProtectionPeriod minPT = times.get(0);
		ProtectionPeriod maxPT = times.get(0);
		ProtectionPeriod ret = new ProtectionPeriod();
		ret.setFirestPeriodUnit(minPT.getUnit());
		ret.setFirestPeriodToValue(minPT.getToValue());
		// Finds the lowest entry by lessThan and the highest by moreThan; e.g. if 1-30 is lowest
		// and 31-90 highest, the result runs from fromValue 1 to toValue 90 in the upper one's
		// unit.
		for (int i = 0; i < times.size(); i++) {
			ProtectionPeriod t = times.get(i);
			if(t.lessThan(minPT)) minPT = times.get(i);
			if(t.moreThan(maxPT)) maxPT = times.get(i);
		}
		
		ret.setFromValue(minPT.getFromValue());
		ret.setToValue(maxPT.getToValue());
		ret.setUnit(maxPT.getUnit());
		ret.setType(PeriodType.PeriodTypeFreedom);
		// Marked custom so schemeDateDescription counts days from the chosen dates instead of
		// using the period's own text.
		ret.setCustom(true);
		return ret;
	}
	
	
	
	//-----------------------------界面显示相关--------------------------
	
	public String getTourDestinationDescription(){
		if(tourDestination == null || tourDestination.size() == 0){
			return "请选择";
		}
		
		StringBuffer sb = new StringBuffer();
		// Names are concatenated with no separator.
		for (Destination destination : tourDestination) {
			sb.append(destination.getName());
		}
		
		return sb.toString();
	}
	
	/**
	 * 获取开始日期字符串(带"时"后缀)
	 * 
	 */
	public String getBeginDateStringDescription(){ 
		// With a null beginDate this returns only the suffix, because getBeginDateStringValue
		// yields an empty string.
		return getBeginDateStringValue() + "时";

	}

	/**
	 * 获取结束日期字符串(带"时"后缀)
	 * 
	 */
	public String getEndDateStringDescription(){ 
		return getEndDateStringValue() + "时";
	}

	/**
	 * 获取开始日期字符串
	 * 
	 */
	public String getBeginDateStringValue(){ 
		String ret = "";
		if(this.beginDate == null){
			return ret;
		}
		// The format comes from the plan's fastest active time unit, so the string's precision
		// follows that unit.
		return this.plan.getFastestActiveTimeUnit().getStartDateFormat().format(this.beginDate);

	}

	/**
	 * 获取结束日期字符串
	 * 
	 */
	public String getEndDateStringValue(){ 
		String ret = "";
		if(this.endDate == null){
			return ret;
		}
		return this.plan.getFastestActiveTimeUnit().getEndDateFormat().format(this.endDate);
	}
	
	/**获取保障时间的天数的描述,例如90天*/
	public String schemeDateDescription() {
		// protectionPeriod must be set before this call; for a custom period beginDate and endDate
		// are used as well, so they must be set too.
		if(this.protectionPeriod.isCustom()){
			Date minDate;
			Date maxDate;
			minDate = this.beginDate;
			maxDate = this.endDate;
			
			return this.schemeInternalDateNum(minDate ,maxDate) + "天";
		}else{
			return this.protectionPeriod.showValueDescription();
		}
	}

	/** 通过开始时间和结束时间,计算间隔天数 */
	public long schemeInternalDateNum(Date minDate, Date maxDate) {
		ActiveTimeUnit fastestActiveTimeUnit = this.plan.getFastestActiveTimeUnit();

		// 计算间隔天数 如果是天的话，相差加1，否则直接返回相差的天数
		if (fastestActiveTimeUnit.equals(ActiveTimeUnit.DAY)) {
			return DateUtil.getDaysBetween(minDate, maxDate) + 1;
		}

		return DateUtil.getDaysBetween(minDate, maxDate);

	}

}
