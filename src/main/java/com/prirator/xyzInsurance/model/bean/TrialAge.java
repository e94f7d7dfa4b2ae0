/*
 * Builds selectable age bands for a quote from underwriting strings of the form
 * min:unit-max:unit;type, where unit 5 is days, 6 full years and 7 months. parseAge(UnderwAge)
 * runs the private string parser on each value and silently drops any that throw, such as unknown
 * units or types. For each band the parser derives a display text, plus the latest and earliest
 * allowed birth dates counted back from the current time. It also sets a birthday string equal to
 * that latest date.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.utils.DateUtil;
import com.xyz.sdk.product.bean.plan.UnderwAge;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 自报价时年龄信息
 * 
 *
 */
public class TrialAge implements Serializable{

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private String birthday;
	private String description;
	
	//可投保的最早和最晚出生日期
	private Date minDate;
	private Date maxDate;
	//自报价日期
	private Date baseDate;
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	/**默认年龄*/
	public static TrialAge getDefault(){
		TrialAge age = new TrialAge();
		age.setDescription("");
		// Fixed fallback birthday with an empty description; unlike parsed bands it has no min,
		// max or base date.
		age.setBirthday("1980-01-01");
		return age;
	}
	
	public static TrialAge parse(String birthday){
		TrialAge age = new TrialAge();
		age.setDescription("");
		age.setBirthday(birthday);
		return age;
	}
	
	public static ArrayList<TrialAge> parseAge(UnderwAge underwAge){
		if(XYZSdkUtils.isEmpty(underwAge)){
			return new ArrayList<TrialAge>();
		}
		
		ArrayList<String> values = underwAge.getValues();
		if(XYZSdkUtils.isEmpty(values)){
			return new ArrayList<TrialAge>();
		}
		
		ArrayList<TrialAge> ret = new ArrayList<TrialAge>();
		// Each value is parsed on its own, so one bad entry removes only that band; an empty
		// result means none parsed.
		for (String value : values) {
			TrialAge age;
			try {
				age = parseAge(value);
				ret.add(age);
			} catch (Exception e) {}
		}
		
		return ret;
	}
	
	public Date getBaseDate() {
		return baseDate;
	}
	public void setBaseDate(Date baseDate) {
		this.baseDate = baseDate;
	}
	public void setMinDate(Date minDate) {
		this.minDate = minDate;
	}
	public void setMaxDate(Date maxDate) {
		this.maxDate = maxDate;
	}
	public Date getMinDate() {
		return minDate;
	}
	public Date getMaxDate() {
		return maxDate;
	}
	
	
	
	//TODO 在此下部分实现有待完善,仅仅处理后台标准的三种值类型
	private static TrialAge parseAge(String underwAge) throws Exception{
		int minValue;
		int maxValue;
		int minUnit;
		int maxUnit;
		int type;
		
		// The five fields are min value, min unit, max value, max unit and bound type; each must
		// be an integer or Integer.parseInt throws.
		MessageFormat mf = new MessageFormat("{0}:{1}-{2}:{3};{4}");
		Object[] objs = mf.parse(underwAge, new ParsePosition(0));
		
		minValue = Integer.parseInt(String.valueOf(objs[0]));
		minUnit = Integer.parseInt(String.valueOf(objs[1]));
		maxValue = Integer.parseInt(String.valueOf(objs[2]));
		maxUnit = Integer.parseInt(String.valueOf(objs[3]));
		type = Integer.parseInt(String.valueOf(objs[4]));
		
		//处理后台无论大于还是小于,一律都给出大于小于等于的处理,语义以[)形式为准
		switch (type) {
		case 0:
			minValue += 1;
			maxValue -= 1;
			break;
		case 1:
			minValue += 1;
			break;
		case 2:
			maxValue -= 1;
			break;
		case 4:
			break;
		default:
			break;
		}
		
		TrialAge age = new TrialAge();
		
		String minValueString = minValue + getUnitText(minUnit);
		String maxValueString;
		// A zero upper bound in months or years would read as zero, so it is shown as within one
		// unit, e.g. max 0 in unit 6 gives 1周岁内.
		if(isDayUnit(maxUnit) || maxValue != 0){ //天为单位，或者数字不能为0
			maxValueString = maxValue + getUnitText(maxUnit);
		}else{
			maxValueString = "1" + getUnitText(maxUnit) + "内";
		}
		// Equal bounds collapse to one label, e.g. 3:6-3:6;4 shows just 3周岁.
		if(minValueString.equals(maxValueString)){
			age.setDescription(minValueString); 
		}else{
			age.setDescription(minValueString + "-" + maxValueString);
		}
		
		// This throws for types other than 0–4, which drops the entry. Its value is overwritten
		// below.
		age.setBirthday(getBirthday(objs));
		
		Calendar calendar = Calendar.getInstance();
		// maxDate is the latest allowed birth date, now minus the lower bound; only unit 7 reaches
		// the month branch because getUnitText already rejected other units.
		if(minUnit == 5){
			calendar.add(Calendar.DATE,-minValue);
		}else if(minUnit == 6){
			calendar.add(Calendar.YEAR, -minValue);
		}else {
			calendar.add(Calendar.MONTH, -minValue);
		}
		Date ageMax = calendar.getTime();
		age.setMaxDate(ageMax);
		
		Calendar c = Calendar.getInstance();
		if (maxUnit == 5) {
			c.add(Calendar.DATE, -maxValue);
		} else if (maxUnit == 6) {
			c.add(Calendar.YEAR, -maxValue - 1);
			c.add(Calendar.DATE, 1);
		} else {
			c.add(Calendar.MONTH, -maxValue - 1);
			c.add(Calendar.DATE, 1);
		}
		Date ageMin = c.getTime();
		age.setMinDate(ageMin);
		
		// The final birthday is maxDate, the youngest allowed age.
		age.setBirthday(DateUtil.dateToDateString(ageMax, "yyyy-MM-dd"));
		// baseDate records the moment the bounds above were measured from.
		age.setBaseDate(Calendar.getInstance().getTime());
		return age;
	}
	
	private static int countDaysSinceNowWithUnit(int minUnit, int minValue){
		int days = 0;
		
		Calendar calendar = Calendar.getInstance();
		
		Date now = calendar.getTime();
		// Shifts back by the value in unit 6, 7 or 5; any other unit leaves the calendar at now.
		if(minUnit == 6){
			calendar.add(Calendar.YEAR, -minValue);
		}else if(minUnit == 7){
			calendar.add(Calendar.MONTH, -minValue);
		}else if(minUnit == 5){
			calendar.add(Calendar.DATE, -minValue);
		}
		
		// The day count passes through toString into an int, so it must fit in an int.
		days = Integer.valueOf(DateUtil.getDaysBetween(now, calendar.getTime()).toString());
		
		return days;
	}
	
	
	private static String getDescription(Object[] objs) throws Exception{
		// Uses the type-adjusted values from getMinValue and getMaxValue rather than the raw ones.
		int minValue = getMinValue(objs);
		int maxValue = getMaxValue(objs);
		int minUnit = Integer.parseInt(String.valueOf(objs[1]));
		int maxUnit = Integer.parseInt(String.valueOf(objs[3]));
		
		return String.valueOf(minValue) + getUnitText(minUnit) + "-" + String.valueOf(maxValue) + getUnitText(maxUnit);
	}
	
	private static String getBirthday(Object[] objs) throws Exception{
		int min = getMinDay(objs);
		int max = getMaxDay(objs);
		
		// The midpoint uses approximate days from getUnitValue: for 1:6-60:6;2 it is (365 +
		// 59*365)/2 = 10950 days before today.
		int beforDay = (min + max) / 2 ;
		Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -beforDay);
        return DateUtil.formatDate(calendar);
	}
	
	private static int getMinDay(Object[] objs) throws Exception{
		int minUnit = Integer.parseInt(String.valueOf(objs[1]));
		int factor = getUnitValue(minUnit);
		int minValue = getMinValue(objs);
		return factor * minValue;
	}
	
	private static int getMaxDay(Object[] objs) throws Exception{
		int maxUnit = Integer.parseInt(String.valueOf(objs[3]));
		int factor = getUnitValue(maxUnit);
		int maxValue = getMaxValue(objs);
		return factor * maxValue;
	}
	
	private static int getMinValue(Object[] objs) throws Exception{
		int minValue = Integer.parseInt(String.valueOf(objs[0]));
		int minUnit = Integer.parseInt(String.valueOf(objs[1]));
		int type = Integer.parseInt(String.valueOf(objs[4]));
		
		// Year and month lower bounds are returned unchanged whatever the type; only day bounds
		// depend on it below.
		if(minUnit == 6 || minUnit == 7){ //如果是周岁或者自然月的话，就不相差1个月
			return minValue;
		}
		
		// For day units, types 0 and 1 subtract one, types 2, 3 and 4 keep the value, and any
		// other type throws.
		switch (type) {
		case 0:
			return minValue - 1;
		case 1:
			return minValue - 1;
		case 2:
			return minValue;
		case 3:
		case 4:
			return minValue;
		default:
			break;
		}
		throw new Exception();
	}
	
	private static int getMaxValue(Object[] objs) throws Exception{
		int maxValue = Integer.parseInt(String.valueOf(objs[2]));
		int type = Integer.parseInt(String.valueOf(objs[4]));
	
		// For every unit, types 0 and 2 subtract one from the upper bound, types 1, 3 and 4 keep
		// it, and others throw.
		switch (type) {
		case 0:
			return maxValue - 1;
		case 1:
			return maxValue;
		case 2:
			return maxValue - 1;
		case 3:
		case 4:
			return maxValue;
		default:
			break;
		}
		throw new Exception();
	}
	
	/**
	 * Units other than 5, 6 and 7 throw, which makes parseAge drop that value.
	 */
	private static String getUnitText(int unit) throws Exception{
		switch (unit) {
			case 7:
				return "个月";
			case 6:
				return "周岁";
			case 5:
				return "天";
		}
		throw new Exception();
	}
	
	/**
	 * These day factors feed only the midpoint birthday, so month and year lengths are
	 * approximations.
	 */
	private static int getUnitValue(int unit) throws Exception{
		switch (unit) {
		case 5:
			return 1;
		case 6:
			return 365;
		case 7:
			return 30;
		}
		throw new Exception();
	}
	
	/**是否是以天为单位*/
	private static boolean isDayUnit(int unit) {
		switch (unit) {
			case 5:
				return true;
		}
		return false;
	}
	
}
