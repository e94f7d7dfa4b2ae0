/*
 * Models an insurance protection period as a from/to range with a unit, a period type and a custom
 * flag. parse builds one from a text of six fields. It turns open interval ends into closed
 * bounds, so later code reads fromValue and toValue as inclusive. The description methods render
 * the range as text. equals compares those descriptions, and compareTo orders periods by
 * fromValue, then toValue. calculateScheme…ActiveTimeUnit derives a cover end date from a start
 * date using the unit and the bounds.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.model.enums.PeriodType;
import com.prirator.xyzInsurance.model.enums.SchemePeriodUnit;
import com.prirator.xyzInsurance.utils.DateUtil;
import com.xyz.sdk.product.bean.plan.ActiveTimeUnit;
import com.xyz.sdk.utils.XYZSdkUtils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

public class ProtectionPeriod implements Serializable,
		Comparable<ProtectionPeriod> {
	private static final long serialVersionUID = 1L;
	/**
	 * 起期下标
	 */
	private int fromValue;
	/**
	 * 收期下标
	 */
	private int toValue;
	/**
	 * 是否是自主选择
	 */
	private boolean isCustom;
	/**
	 * 周期类型
	 */
	private PeriodType type;
	/**
	 * 计算单位,1:年，2:月，5:日
	 */
	private SchemePeriodUnit unit;
	
	public int getFromValue() {
		return fromValue;
	}

	public void setFromValue(int fromValue) {
		this.fromValue = fromValue;
	}

	public int getToValue() {
		return toValue;
	}

	public void setToValue(int toValue) {
		this.toValue = toValue;
	}

	public boolean isCustom() {
		return isCustom;
	}

	public void setCustom(boolean isCustom) {
		this.isCustom = isCustom;
	}
	
	public SchemePeriodUnit getUnit() {
		return unit;
	}

	public void setUnit(SchemePeriodUnit unit) {
		this.unit = unit;
	}

	public PeriodType getType() {
		return type;
	}

	public void setType(PeriodType type) {
		this.type = type;
	}

	/**
	 * lessThan looks only at fromValue and moreThan only at toValue, so a period can be both less
	 * than and more than another.
	 */
	public boolean lessThan(ProtectionPeriod period) {
		return fromValue < period.getFromValue() ? true : false;
	}
	
	public boolean moreThan(ProtectionPeriod period) {
		return toValue > period.getToValue() ? true : false;
	}
	
	/**
	 * Example "1:5-30:5;0;1". The pattern passes, and MessageFormat yields six strings. Bound type
	 * 0 opens both ends, which gives fromValue 2 and toValue 29. The unit comes from "5" and the
	 * type from "1".
	 */
	public static ProtectionPeriod parse(String source) throws Exception{
		if(XYZSdkUtils.isEmpty(source)) {
			throw new Exception("PlanTime:Data source is null.");
		}
		if(!source.matches("^[0-9]+:[567]-[0-9]+:[567];[0123];[01]$")) {
			throw new Exception("PlanTime:Data source is not matches.");
		}
		MessageFormat formatter = new MessageFormat("{0}:{1}-{2}:{3};{4};{5}");
		Object[] data = formatter.parse(source, new ParsePosition(0));
		if(data.length != 6) {
			throw new Exception("PlanTime:HttpResponse array's length != 6");
		}
		ProtectionPeriod protectionPeriod = new ProtectionPeriod();
		int fromValue = Integer.valueOf(String.valueOf(data[0]));
		int toValue = Integer.valueOf(String.valueOf(data[2]));
		// 区间开闭类型：0全开，1左开，2右开，3全闭
		switch (Integer.valueOf(String.valueOf(data[4]))) {
		case 0:
			fromValue ++;
			toValue --;
			break;
		case 1:
			fromValue ++;
			break;
		case 2:
			toValue --;
			break;
		}
		protectionPeriod.setFromValue(fromValue);
		// Only field 1 sets the unit; field 3 must match the pattern but is never read.
		protectionPeriod.setUnit(SchemePeriodUnit.parse(String.valueOf(data[1])));
		protectionPeriod.setToValue(toValue);
		protectionPeriod.setType(PeriodType.parse(String.valueOf(data[5])));
		return protectionPeriod;
	}
	
	/**
	 * Sorts by the lower bound first and breaks ties with the upper bound, so 1-10 comes before
	 * 1-20, which comes before 2-5.
	 */
	@Override
	public int compareTo(ProtectionPeriod protectionPeriod) {
		int result = Integer.compare(this.fromValue, protectionPeriod.getFromValue());
		return result != 0 ? result : Integer.compare(this.toValue, protectionPeriod.getToValue());
	}
	
	/**
	 * Returns null for the freedom type. Otherwise it writes the already adjusted bounds with the
	 * unit code twice and drops the bound and type fields, so "1:5-30:5;0;1" comes back as
	 * "2:5-29:5".
	 */
	public String getPeriodFormatString() {
		String format = null;
		if(type.equals(PeriodType.PeriodTypeFreedom))
			format = null;
		else
			format = fromValue + ":" + unit.getCode() + "-" + toValue + ":" + unit.getCode();
		return format;
	}
	
	/**
	 * The custom case counts fromValue days inclusive of startDate. The day case uses toValue - 1
	 * days. The month and year cases offset by toValue units and then by -1 day.
	 */
	public Date calculateSchemeEndDateByBeginDateAndFastestActiveTimeUnit(Date startDate, ActiveTimeUnit fastestActiveTimeUnit) {
		// 1.计算终保日期
		Date finalEndDate = null;
		if(isCustom) {// 自定义
			finalEndDate = DateUtil.getInternalDateByDay(startDate, fromValue - 1);
		} else if (this.unit.equals(SchemePeriodUnit.DAY)) {// xx天
			finalEndDate = DateUtil.getInternalDateByDay(startDate, toValue - 1);
		} else if(this.unit.equals(SchemePeriodUnit.MONTH)) {// xx月
			finalEndDate = DateUtil.getInternalDateByMon(startDate, toValue);
			finalEndDate = DateUtil.getInternalDateByDay(finalEndDate, -1);
		} else if(this.unit.equals(SchemePeriodUnit.YEAR)) {// xx年
			finalEndDate = DateUtil.getInternalDateByYear(startDate, toValue);
			finalEndDate = DateUtil.getInternalDateByDay(finalEndDate, -1);
		}
		
		// 2.最短生效单位不是天时，终保日期顺延一天
		if(!fastestActiveTimeUnit.equals(ActiveTimeUnit.DAY)) {
			finalEndDate = DateUtil.getInternalDateByDay(finalEndDate, 1);
		}
		
		return finalEndDate;
	}
	
	public int getFirestPeriodToValue() {
		return firestPeriodToValue;
	}

	public void setFirestPeriodToValue(int firestPeriodToValue) {
		this.firestPeriodToValue = firestPeriodToValue;
	}

	public SchemePeriodUnit getFirestPeriodUnit() {
		return firestPeriodUnit;
	}

	public void setFirestPeriodUnit(SchemePeriodUnit firestPeriodUnit) {
		this.firestPeriodUnit = firestPeriodUnit;
	}
	
	private int firestPeriodToValue;
	private SchemePeriodUnit firestPeriodUnit;

	public String showValueDescription() {
		if (isCustom) {
			return "自主选择";
		}
		String result;
		String unitString;
		// The units YEAR, MONTH and DATE map to year, month and day; any other unit falls back to days.
		// Only toValue is shown.
		switch (unit.getUnit()) {
		case Calendar.YEAR:
			unitString = "年";
			break;
		case Calendar.MONTH:
			unitString = "个月";
			break;
		case Calendar.DATE:
			unitString = "天";
			break;
		default:
			unitString = "天";
		}
		result = toValue + unitString;
		return result;
	}

	/**
	 * A single-value range in days that divides by 365 is shown in years: 730 days gives "2年".
	 * Unequal bounds give "from-to" with the unit, such as "2-29天".
	 */
	public String optDescription() {
		if (isCustom) {
			return "自主选择";
		}
		String result;
		String unitString;
		switch (unit.getUnit()) {
		case Calendar.YEAR:
			unitString = "年";
			break;
		case Calendar.MONTH:
			unitString = "个月";
			break;
		case Calendar.DATE:
			unitString = "天";
			break;
		default:
			unitString = "天";
		}
		if (fromValue == toValue) {
			if (toValue % 365 == 0 && unitString.equals("天")) {
				result = (toValue / 365) + "年";
			} else {
				result = toValue + unitString;
			}

		} else {
			result = fromValue + "-" + toValue + unitString;
		}

		return result;
	}

	/**
	 * Unlike optDescription, this never converts days to years, and it prints fromValue when the
	 * bounds match.
	 */
	public String description() {
		if (isCustom) {
			return "自主选择";
		}
		String result;
		String unitString;
		switch (unit.getUnit()) {
		case Calendar.YEAR:
			unitString = "年";
			break;
		case Calendar.MONTH:
			unitString = "个月";
			break;
		case Calendar.DATE:
			unitString = "天";
			break;
		default:
			unitString = "天";
		}
		if (fromValue == toValue) {
			result = fromValue + unitString;
		} else {
			result = fromValue + "-" + toValue + unitString;
		}

		return result;
	}
	
	/**
	 * Equality rests on description text alone. Two custom periods are always equal, and periods
	 * that differ only in type or bound-parsing detail also match.
	 */
	@Override
	public boolean equals(Object o) {
		ProtectionPeriod o1 = (ProtectionPeriod) o; 
		if (this.description().equals(o1.description())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Compares only toValue, ignoring fromValue and unit.
	 */
	public boolean equals(int value) {
		if (getToValue() == value) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Codes 0 to 3 name the same four bound kinds that parse's switch handles by raw number.
	 */
	enum InterregionalType {
		allOpen(0),
		leftOpen(1),
		rightOpen(2),
		allClose(3);
		
		private int code;
		InterregionalType(int code) {
			this.code = code;
		}
		
		InterregionalType(String code) {
			this.code = Integer.valueOf(code);
		}
		
		public int getCode() {
			return code;
		}
	}
	
}
