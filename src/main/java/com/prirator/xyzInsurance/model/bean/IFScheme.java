/*
 * Holds one insurance quote's choices: the list of protection-period schemes and which one is
 * selected, the begin and end dates, the trial age, the travel destinations and a few plain string
 * fields. It derives date limits from a Plan. The constructor builds the scheme list and sets the
 * start dates. After that, setBeginDate derives endDate from the current protectionPeriod, and
 * setProtectionPeriod re-runs that step so the end date follows a scheme change. The static
 * parseProtectionPlans builds scheme lists: a merged custom freedom period first, then the sorted
 * freedom periods, then the sorted fixed ones. setTrialAge tells Observable listeners about age
 * changes.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.baseandroid.manager.ACache;
import com.prirator.xyzInsurance.model.enums.PeriodType;
import com.prirator.xyzInsurance.model.enums.PlanTrialOptType;
import com.prirator.xyzInsurance.model.enums.SchemePeriodUnit;
import com.prirator.xyzInsurance.model.request.params.SchemeReq;
import com.prirator.xyzInsurance.utils.DateUtil;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.xyz.sdk.XYZSDKManager;
import com.xyz.sdk.product.bean.plan.ActiveTimeUnit;
import com.xyz.sdk.product.bean.plan.KeyValues;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Observable;

public class IFScheme extends Observable implements Serializable{
	/**
	 * Used as both the key and the value of the ACache entry that stops
	 * checkCriticalPointOfInsuredDate from repeating its check for an hour.
	 */
	private static final String CRITICAL_POINT_CHECK_FLAG = "CRITICAL_POINT_CHECK_FLAG";//判断是否检查了关键点日期的标志

	private static final long serialVersionUID = 1L;
	private ArrayList<ProtectionPeriod> schemes;// 保险方案
	private int selectedSchemeIndex;// 选中方案index
	private TrialAge trialAge = null;//默认为空   若传入只有一个年龄段的试算年龄，则默认把试算年龄设为该年龄段内的默认试算年龄
	private ArrayList<Destination> tourDestination;//旅游目的地
	private Date beginDate;//起保日期
	private Date endDate;//终保日期
	/**
	 * Computed lazily on the first getFastActiveDate call and reused afterwards, so it stays fixed
	 * at that moment's value unless setFastActiveDate replaces it.
	 */
	private Date fastActiveDate;//最快生效时间
	private ProtectionPeriod protectionPeriod;//试算周期
	private ActiveTimeUnit fastestActiveTimeUnit;//最快生效周期单位
	private int fastestActiveTime;//最快生效周期值

	private Plan plan;

	private String sex = "";//性别
	private String jichu_baoer = "";//基础保额
	private String baoer_qixian = "";//保额期限

	private String code = "";


	private String baseInsured;//年龄或出生日期或保险人数
	private String periodOfPayment;//缴费期or缴费年龄
	public String getBaseInsured() {
		return baseInsured;
	}

	public void setBaseInsured(String baseInsured) {
		this.baseInsured = baseInsured;
	}

	public String getPeriodOfPayment() {
		return periodOfPayment;
	}

	public void setPeriodOfPayment(String periodOfPayment) {
		this.periodOfPayment = periodOfPayment;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getJichu_baoer() {
		return jichu_baoer;
	}

	public void setJichu_baoer(String jichu_baoer) {
		this.jichu_baoer = jichu_baoer;
	}

	public String getBaoer_qixian() {
		return baoer_qixian;
	}

	public void setBaoer_qixian(String baoer_qixian) {
		this.baoer_qixian = baoer_qixian;
	}

	/**
	 * 根据下单选中方案和投保信息初始化投保方案
	 * 
	 * @param plan
	 * @param application
	 */
	public IFScheme(Plan plan, Application application, boolean isRebuy) {
		
		this.plan = plan;

		// The scheme list must be non-empty, because parseProtectionPeriod reads schemes.get(0)
		// without a size check.
		parseProtectionPeriod(plan.getParsedScheme());

		if (plan.getTrialAges().size() == 1) {//若传入只有一个年龄段的试算年龄，则默认把试算年龄设为该年龄段内的默认试算年龄
			trialAge = plan.getTrialAges().get(0);
		}
		fastestActiveTimeUnit = plan.getFastestActiveTimeUnit();
		// The plan gives the fastest active time as a string, so a non-numeric value makes this
		// constructor throw NumberFormatException.
		fastestActiveTime = Integer.valueOf(plan.getFastestActiveTime());
		
		// With no application, or when rebuying, the dates start from the fastest active date.
		// Otherwise they are copied from the earlier application.
		if(application != null) {
			this.tourDestination = Destination.parseDestinations(application.getTourDestination());//旅游目的地

			if (isRebuy) {
				setupDefaultBeginDateWithFastestActiveTime(Integer.valueOf(plan.getFastestActiveTime()));
			} else {
				// 直接从application初始化时间
				beginDate = application.getInsureStartTimeDate();
				endDate = application.getInsureEndTimeDate();
				protectionPeriod = application.getProtectionPeriod();
				// In freedom mode the stored period is replaced by the non-custom freedom scheme
				// whose upper bound equals the day count. If no scheme matches, the scheme at
				// index 0 is used.
				if (protectionPeriod.getType().equals(PeriodType.PeriodTypeFreedom)){//自由模式（即定制日期保险   例如保险周期1-13天）
					protectionPeriod = periodFromBeginDateAndEndDate(beginDate, endDate); //根据开始和结束时间解析周期方案
					if(protectionPeriod == null){
						selectedSchemeIndex = 0;
						protectionPeriod = schemes.get(0);
					}else {
						selectedSchemeIndex = indexOfProtectPeriod(protectionPeriod);
					}
				}else{
					selectedSchemeIndex = indexOfProtectPeriod(protectionPeriod);
				}

			}
		}else{
			setupDefaultBeginDateWithFastestActiveTime(Integer.valueOf(plan.getFastestActiveTime()));// 初始化起保时间
		}
		

	}
	
	public IFScheme(Plan plan, Application application) {
		this(plan, application, false);
	}
	
	// 根据计划初始化投保方案
	public IFScheme(Plan plan) {
		this(plan, null, false);
	}
	
	/**
	 * Returns 0 both for a match at index 0 and for no match at all, so callers can't tell the two
	 * apart.
	 */
	public int indexOfProtectPeriod(ProtectionPeriod  protectionPeriod) {		
		for(int i=0; i<schemes.size(); i++) {
			if(protectionPeriod.equals(schemes.get(i))) {
				return i;
			}
		}
		return 0;
	}

	public Date getMinBeginDate(){
		return getFastActiveDate();	
	}
	
	public Date getMaxBeginDate(Plan plan){
		Calendar calendar = Calendar.getInstance();
		ActiveTimeUnit activeTimeUnit = plan.getMaxActiveUnit();//最晚生效周期单位
		// Adds the plan's maximum active time plus the compensation for its unit, then the
		// compensation for the fastest unit. Minutes and seconds are then set to 59, so any begin
		// time within that last hour still passes the range check.
		calendar.add(activeTimeUnit.getCompensateUnit(), Integer.valueOf(plan.getMaxActiveTime()) + activeTimeUnit.getCompensateValue());
		calendar.add(fastestActiveTimeUnit.getCompensateUnit(), fastestActiveTimeUnit.getCompensateValue());	
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}	
	
	/**
	 * 计算最小的终保日期
	 * @param plan
	 * @return
	 */
	public Date getMinEndDate(Plan plan) {
		// Adds fromValue plus the unit offset to beginDate. For example, a day unit with offset 0,
		// fromValue 3 and a begin of the 10th at 00:00 gives the 13th at 00:00. This is the lower
		// bound that setEndDate checks.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(beginDate);
		SchemePeriodUnit periodUnit = protectionPeriod.getUnit();
		calendar.add(periodUnit.getUnit(), Integer.valueOf(protectionPeriod.getFromValue() + periodUnit.getOffset()));		
		if(fastestActiveTimeUnit.equals(ActiveTimeUnit.DAY)) {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
		}
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		calendar.set(Calendar.MILLISECOND,0);
		return calendar.getTime();
	}	
	
	/**
	 * 计算最大的终保日期
	 * @param plan
	 * @return
	 */
	public Date getMaxEndDate(Plan plan) {
		
		// Same as getMinEndDate but uses toValue, and rounds up to 23:59:59 for DAY units (or to
		// :59:59 otherwise), so an end date truncated to the same day or hour still counts as in
		// range.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(beginDate);//当前选择起保日
		SchemePeriodUnit periodUnit = protectionPeriod.getUnit();//方案周期单位		
		calendar.add(periodUnit.getUnit(), Integer.valueOf(protectionPeriod.getToValue() + periodUnit.getOffset()));		
		if(fastestActiveTimeUnit.equals(ActiveTimeUnit.DAY)) {
			calendar.set(Calendar.HOUR_OF_DAY, 23);	
		}
		calendar.set(Calendar.MINUTE,59);
		calendar.set(Calendar.SECOND,59);
		calendar.set(Calendar.MILLISECOND,0);
		return calendar.getTime();
	}
	
	/**
	 * 根据fastestActiveTime和计划默认周期生成起保日期保险生效时间
	 * @param fastestActiveTime 最快生效时间
	 */
	public void setupDefaultBeginDateWithFastestActiveTime(int fastestActiveTime){
		// Without a unit, no begin date can be normalised, so the dates stay unset. Otherwise
		// setBeginDate also derives endDate.
		if(fastestActiveTimeUnit == null) {
			return;
		}
		
		setBeginDate(this.getFastActiveDate());
	}
	
	public Date getFastActiveDate() {
		if(fastActiveDate == null) {
			// 初始化起保日期
			Date currentDate = new Date();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(currentDate);
			// For example, with a DAY unit whose compensation is one day of zero and
			// fastestActiveTime 1, a call at 15:20 on the 10th yields the 11th at 00:00. Other
			// units keep the hour and drop only the minutes.
			calendar.add(fastestActiveTimeUnit.getCompensateUnit(), fastestActiveTimeUnit.getCompensateValue() + fastestActiveTime);
			calendar.set(Calendar.MINUTE,0);
			calendar.set(Calendar.SECOND,0);
			calendar.set(Calendar.MILLISECOND,0);
			if(fastestActiveTimeUnit.equals(ActiveTimeUnit.DAY)) {
				calendar.set(Calendar.HOUR_OF_DAY, 0);				
			}
			fastActiveDate = calendar.getTime();
		}

		return fastActiveDate;
	}

	public void setFastActiveDate(Date fastActiveDate) {
		this.fastActiveDate = fastActiveDate;
	}
	
	public String getTourDestinationDescription() {
		// Names are joined with no separator. The prompt string is returned when nothing is
		// selected.
		if(tourDestination == null || tourDestination.size() == 0) {
			return "请选择";
		}
		
		StringBuffer sb = new StringBuffer();
		for(Destination p : tourDestination) {
			sb.append(p.getName());
		}
		return sb.toString();
	}

	public ArrayList<Destination> getTourDestination() {
		return tourDestination;
	}

	public void setTourDestination(ArrayList<Destination> tourDestination) {
		this.tourDestination = tourDestination;
	}

	/**
	 * 设置周期方案并初始化选中的方案
	 * 
	 * @param periodsOfProtection
	 */
	public void parseProtectionPeriod(ArrayList<ProtectionPeriod> periodsOfProtection) {
		this.schemes = periodsOfProtection;
		// When the list comes from parseProtectionPlans, index 0 is the merged custom range, so
		// index 1 preselects the first real scheme.
		if(schemes.get(0).isCustom()) {//若自建包含不限制的方案，则设默认选中index为不限制方案
			this.setSelectedSchemeIndex(1);//1表示选择第一个方案之后的index
		}		
		// If the first scheme is not custom, the earlier selectedSchemeIndex is kept, which is 0
		// on construction.
		if (schemes.size() > selectedSchemeIndex) {
			protectionPeriod = periodsOfProtection.get(selectedSchemeIndex);
		}
	}

	public Date getBeginDate() {
		return beginDate;
	}
	
	/**
	 * 设置起保日期, 不检查日期范围
	 * @param beginDate
	 */
	public void setBeginDate(Date beginDate) {
		// Without the range check, the only likely failures are a null date or a null
		// protectionPeriod. Those are printed and swallowed, leaving both dates unchanged.
		try {
			setBeginDate(beginDate, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置起保时间 可检查日期范围
	 * @param beginDate
	 * @param checkDateRange
	 * @throws
	 */
	public void setBeginDate(Date beginDate, boolean checkDateRange) throws Exception {
		// 将选择时间转化为零点开始
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(beginDate);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		calendar.set(Calendar.MILLISECOND,0);
		// The time is normalised the same way as getFastActiveDate, so comparing against the
		// minimum begin date is exact.
		if(fastestActiveTimeUnit.equals(ActiveTimeUnit.DAY)) {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
		}
		beginDate = calendar.getTime();
		
		// The minimum is the lazily computed fastest active date. Both branches then derive
		// endDate from the current protectionPeriod.
		if(checkDateRange) {// 检查日期范围
			Date maxBeginDate = getMaxBeginDate(plan);
			if(!(beginDate.getTime() >= getMinBeginDate().getTime() && beginDate.getTime() <= maxBeginDate.getTime())) {
				throw new Exception("起保时间必须在" + getFastDateStringValue() + "到" + getMaxBeginDateStringValue() + "时");
			}
			this.beginDate = beginDate;
			this.endDate = protectionPeriod.calculateSchemeEndDateByBeginDateAndFastestActiveTimeUnit(beginDate, fastestActiveTimeUnit);
		}else {
			this.beginDate = beginDate;
			this.endDate = protectionPeriod.calculateSchemeEndDateByBeginDateAndFastestActiveTimeUnit(beginDate, fastestActiveTimeUnit);
		}
	}

	/**
	 * 获取起保日期字符串
	 * @return  返回选择的起保时间
	 */
	public String getBeginDateStringValue() {
		
		if(beginDate == null){
			return "";
		}else {
			return fastestActiveTimeUnit.getStartDateFormat().format(beginDate);
		}
	}
	public String getFastDateStringValue() {

		// Unlike getMinBeginDate, this does not trigger the lazy computation, so it returns an
		// empty string until fastActiveDate has been computed or set.
		if(fastActiveDate == null){
			return "";
		}else {
			return fastestActiveTimeUnit.getStartDateFormat().format(fastActiveDate);
		}
	}
	public String getBeginDateStringDescription() {
		return getBeginDateStringValue() + "时";
	}

	/**
	 * 获取终保时间字符串值
	 * @return
	 */
	public String getEndDateStringValue() {		
		if(endDate == null){
			return "";
		}else{
			return fastestActiveTimeUnit.getEndDateFormat().format(endDate);
		}

	}
	public String getMaxBeginDateStringValue() {
		Date maxBeginDate = getMaxBeginDate(plan);
		if(maxBeginDate == null){
			return "";
		}else{
			return fastestActiveTimeUnit.getEndDateFormat().format(maxBeginDate);
		}

	}
	
	/**
	 * 获取终保时间字符串描述
	 * @return
	 */
	public String getEndDateStringDescription() {
		return getEndDateStringValue() + "时";
	}

	/**
	 * 根据起保时间终保时间更新默认选择方案
	 * 
	 */
	public void updateSeletedSchemeIndex() {
		// An unmatched period leaves selectedSchemeIndex unchanged, unlike indexOfProtectPeriod,
		// which falls back to 0.
		if(protectionPeriod == null) {
			return;
		}
		for(ProtectionPeriod scheme : schemes) {
			if(protectionPeriod.equals(scheme)) {
				selectedSchemeIndex = schemes.indexOf(scheme);
				break;
			}
		}
	}
	
	/**
	 * 方案选择日期描述
	 * @return
	 */
	public String schemeDateDescription() {
		// A custom scheme has no fixed length, so the real day span between the dates is shown
		// instead.
		if(protectionPeriod.isCustom()) {//若为定制方案  则算出日期差 
			return schemeInternalDateNum(beginDate, endDate) + "天";
		}else {
			return protectionPeriod.showValueDescription();
		}
	}
	
	public long schemeInternalDateNum(Date beginDate, Date endDate) {
		// DAY-unit dates sit on midnight boundaries and count both ends. For example, if
		// getDaysBetween gives 2 for the 1st to the 3rd, the result is 3.
		if(fastestActiveTimeUnit.equals(ActiveTimeUnit.DAY)) {//若周期单位为天，则保单内天数需要加1天
			return DateUtil.getDaysBetween(beginDate, endDate) + 1;
		}else {
			return DateUtil.getDaysBetween(beginDate, endDate);
		}
	}
	
	/**
	 * 根据起保时间和终保时间算出保期 (仅用于自由模式（即定制日期保险   例如保险周期1-13天）)
	 * @param beginDate
	 * @param endDate
	 * @return
	 */
	public ProtectionPeriod periodFromBeginDateAndEndDate(Date beginDate, Date endDate) {
		// 自由模式 若计算的天数与其中保险周期的某一个方案的最大周期相等，则视为选中的是这一个方案
		long day = schemeInternalDateNum(beginDate, endDate);
		for(ProtectionPeriod scheme : schemes) {
			// Only an exact match on the upper bound counts. The merged custom entry is skipped,
			// and the first match in list order wins.
			if(!scheme.isCustom() && scheme.getType().equals(PeriodType.PeriodTypeFreedom) && scheme.getToValue() == day) {
				return scheme;				
			}
		}
		return null;
	}

	public ProtectionPeriod getProtectionPeriod() {
		return protectionPeriod;
	}


	public void setProtectionPeriod(ProtectionPeriod protectionPeriod) {
		
		// Re-running setBeginDate with the current begin date recomputes endDate for the new
		// period without a range check. selectedSchemeIndex is not updated here.
		this.protectionPeriod = protectionPeriod;
		
		// 根据起保时间和 新的保险周期 生成终保时间
		this.setBeginDate(beginDate);	
	}


	public int getSelectedSchemeIndex() {
		return selectedSchemeIndex;
	}


	public void setSelectedSchemeIndex(int selectedSchemeIndex) {
		this.selectedSchemeIndex = selectedSchemeIndex;
	}


	public ActiveTimeUnit getFastestActiveTimeUnit() {
		return fastestActiveTimeUnit;
	}


	public void setFastestActiveTimeUnit(ActiveTimeUnit fastestActiveTimeUnit) {
		this.fastestActiveTimeUnit = fastestActiveTimeUnit;
	}

	public Date getEndDate() {
		return endDate;
	}


	public void setEndDate(Date endDate) throws Exception {
		// 将选择时间转化为整点
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(endDate);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		calendar.set(Calendar.MILLISECOND,0);
		if(fastestActiveTimeUnit.equals(ActiveTimeUnit.DAY)) {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
		}
		endDate = calendar.getTime();
		
		// The value is stored only for freedom periods. For other types the call checks nothing
		// and leaves endDate as it was.
		if(PeriodType.PeriodTypeFreedom.equals(protectionPeriod.getType())) {
			if(endDate.getTime() < beginDate.getTime()) {
				throw new Exception("终保时间必须大于起保时间");
			}
			
			
			// The end date must lie within the from and to values of the period.
			if(endDate.getTime() < getMinEndDate(plan).getTime() || endDate.getTime() > getMaxEndDate(plan).getTime()) {
				throw new Exception(MessageFormat.format("终保时间必须在{0}天到{1}天范围内", 
						String.valueOf(protectionPeriod.getFromValue()), String.valueOf(protectionPeriod.getToValue())));
			}
			// Reached only after both checks pass, so an invalid input leaves the previous endDate
			// in place.
			this.endDate = endDate;
		}
	}

	public ArrayList<ProtectionPeriod> getSchemes() {
		return schemes;
	}


	public void setSchemes(ArrayList<ProtectionPeriod> schemes) {
		this.schemes = schemes;
	}
	
	public TrialAge getTrialAge() {
		return trialAge;
	}


	public void setTrialAge(TrialAge trialAge) {
		// Observable only notifies after setChanged. Observers receive the new age as the argument
		// while getTrialAge still returns the old value during notification.
		setChanged();
		notifyObservers(trialAge);
		this.trialAge = trialAge;
	}
	
	/**
	 *  解析保险方案
	 * @return
	 */
	public static ArrayList<ProtectionPeriod> parseProtectionPlans(KeyValues planTime) {
		ArrayList<ProtectionPeriod> allProtectionPeriods = new ArrayList<ProtectionPeriod>();
		// Missing or empty input yields an empty list. A constructor given that list would then
		// fail on schemes.get(0).
		if (XYZUtils.isEmpty(planTime)) {
			return allProtectionPeriods;
		}
		
		ArrayList<String> plns = planTime.getValues();
		if(XYZUtils.isEmpty(plns)) {
			return allProtectionPeriods;
		}

		ArrayList<ProtectionPeriod> autoTimes = new ArrayList<ProtectionPeriod>();
		ArrayList<ProtectionPeriod> fixTimes = new ArrayList<ProtectionPeriod>();
		// Duplicate strings are removed. Any order lost by the set is restored by the sorts below,
		// and entries that fail to parse are skipped silently.
		HashSet<String> hs = new HashSet<String>(plns); 
		for(String p : hs) {
			try {
				ProtectionPeriod period = ProtectionPeriod.parse(p);
				if(period.getType().equals(PeriodType.PeriodTypeFreedom)) {
					autoTimes.add(period);
				}else {
					fixTimes.add(period);
				}
			} catch (Exception e) {
				//nothing
			}
		}
		
		try {
			// With no freedom periods, mergeAutoTime throws and nothing from this group is added,
			// so the list then begins with the fixed periods.
			autoTimes.add(0, mergeAutoTime(autoTimes));	
			allProtectionPeriods.addAll(autoTimes);
		}catch (Exception e) {
			//no auto times
		}
		
		try {
			Collections.sort(fixTimes);
			allProtectionPeriods.addAll(fixTimes);
		}catch (Exception e) {
			// no fix times
		}
		
		return allProtectionPeriods;
	}

	private static ProtectionPeriod mergeAutoTime(ArrayList<ProtectionPeriod>  autoTimes) throws Exception {
		if (XYZUtils.isEmpty(autoTimes)) {
			throw new Exception("MergeAutoTime:PlanTimes is null.");
		}
		// Sorts the caller's list in place, which is the order the freedom periods appear in after
		// the merged entry.
		Collections.sort(autoTimes);
		ProtectionPeriod minTime = autoTimes.get(0);
		ProtectionPeriod maxTime = autoTimes.get(0);
		ProtectionPeriod merged = new ProtectionPeriod();
		// The first-period fields come from the smallest element after sorting, before the loop
		// below looks for the extremes.
		merged.setFirestPeriodUnit(minTime.getUnit());
		merged.setFirestPeriodToValue(minTime.getToValue());
		for(int i = 0 ; i < autoTimes.size(); i ++) {
			ProtectionPeriod tmp = autoTimes.get(i);
			if (tmp.lessThan(minTime)) {
				minTime = autoTimes.get(i);
			}
			if (tmp.moreThan(maxTime)) {
				maxTime = autoTimes.get(i);
			}
		}
		// The merged range runs from the smallest fromValue to the largest toValue, in the larger
		// period's unit. For example, merging 1–7 days and 8–30 days gives 1–30.
		merged.setFromValue(minTime.getFromValue());
		merged.setToValue(maxTime.getToValue());
		merged.setUnit(maxTime.getUnit());
		merged.setType(PeriodType.PeriodTypeFreedom);
		merged.setCustom(true);
		return merged;
	}
	
	/**
	 * 临近零点时检查起保时间是否为次日零点，检查结果缓存一小时
	 */
	public boolean checkCriticalPointOfInsuredDate() {
		// A cached flag means the warning was already given within the last hour, so the check
		// reports no problem.
		if (ACache.get(XYZSDKManager.getContext()).getAsString(
				IFScheme.CRITICAL_POINT_CHECK_FLAG) != null) {
			return true;
		}
		Date currentDate=new Date();
		Calendar c = Calendar.getInstance();  
        c.setTime(currentDate); 
        // 3540 seconds is 59 minutes. Only when that time falls on another day than now is the
        // current time close enough to midnight to matter.
        c.add(Calendar.SECOND, 3540);//当前时间59分钟后的时间
        Date nearestMorningTime=c.getTime();
		if(DateUtil.getDay(currentDate) == DateUtil.getDay(nearestMorningTime)){//若当前时间和59分钟后的日期相同，则无需进行任何处理
			return true;
		}else{//生成次日凌晨日期和起保日期进行比较
			String curentDay = DateUtil.dateToDateString(currentDate, "yyyy-MM-dd 00:00:00");//0:00整点
			c.setTime(DateUtil.getDate(curentDay, "yyyy-MM-dd HH:mm:ss"));
            c.add(Calendar.DAY_OF_MONTH, 1);
            Date nextMorningTime = c.getTime();
            String nextMorningTimeStr = DateUtil.dateToDateString(nextMorningTime, "yyyy-MM-dd HH");//与起保时间进行比较
            String beginDateStr = DateUtil.dateToDateString(beginDate, "yyyy-MM-dd HH");//与起保时间进行比较
			// Compares to the hour: a begin date of next day 00:00 matches, but 01:00 does not.
			if(nextMorningTimeStr.equals(beginDateStr)){//若起保时间为次日零点，则临近零点时可能无法投保
				//放一个缓存,一个小时内不再判断
				ACache.get(XYZSDKManager.getContext()).put(IFScheme.CRITICAL_POINT_CHECK_FLAG, IFScheme.CRITICAL_POINT_CHECK_FLAG, 3600);
				return false;
			}
			return true;
		}
	}
	/**
	 * 判断是否已经超过了起保时间
	 * Boolean 起保时间早于最快可生效日期时返回true
	 */
	public boolean judgeStartTimeIsOver() {
		String str = plan.getFastestActiveTime();
		int dayNum =  Integer.valueOf(str);
		Calendar ca = Calendar.getInstance();
		// Counts the plan's fastest active time in days regardless of fastestActiveTimeUnit.
		ca.add(Calendar.DAY_OF_MONTH, dayNum); //当前时间的n天后
		ca.set(ca.get(ca.YEAR), ca.get(ca.MONTH), ca.get(ca.DAY_OF_MONTH), 0,0,0);
		// Drops the milliseconds that Calendar.set leaves in place. For example, with n = 1 on the
		// 10th the limit is the 11th at 00:00.000, so a begin date of exactly that moment returns
		// false.
		long dateMillis = ca.getTime().getTime()/1000*1000;
		long selectDate = beginDate.getTime();
		if(dateMillis>selectDate){
			return true;
		}
		return false;
	}

	/*
	封装SchemeReq
	 */
	public SchemeReq getSchemeRequest() {
		SchemeReq scheme = new SchemeReq();

		// The dates are formatted with the fastest unit's start and end formats. Each becomes an
		// empty string if it is unset.
		scheme.setTourDestinations(Destination.formatDestinations(tourDestination));
		scheme.setInsureType(protectionPeriod.getPeriodFormatString());

		scheme.setStartTime(getBeginDateStringValue());
		scheme.setEndTime(getEndDateStringValue());

		return scheme;
	}

	/**
	 * 参数校验
	 */
	public void validateScheme(IFInsureBusiness ifInsureApplication) throws Exception {
		ArrayList<PlanTrialOptType> optTypes = ifInsureApplication.getPlanTrialOptTypes();
		// A null option list is treated as empty, so no selection is then required.
		if(optTypes == null) {
			optTypes = new ArrayList<PlanTrialOptType>();
		}
		
		if((getTourDestination() == null || getTourDestination().size() == 0) && optTypes.contains(PlanTrialOptType.Destination)) {
			throw new Exception("请选择目的地");
		}
		
		if(getTrialAge() == null && optTypes.contains(PlanTrialOptType.Age)) {
			throw new Exception("请选择被保人年龄");
		}
	}
}
