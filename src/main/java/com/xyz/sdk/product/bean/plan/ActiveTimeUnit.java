/*
 * Two time granularities, hourly and daily, each carrying a server code, a compensation amount
 * with its Calendar field, an offset amount with its Calendar field, and three SimpleDateFormat
 * instances built from the given patterns. parse turns a code back into a constant. The formats
 * live on the enum constants, so every caller shares them.
 */
package com.xyz.sdk.product.bean.plan;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public enum ActiveTimeUnit {
	/**
	 * Constructor arguments put the unit before the value, so HOUR compensates by 1 HOUR_OF_DAY
	 * and offsets by 0 DATE.
	 */
	HOUR("0", Calendar.HOUR_OF_DAY, 1, Calendar.DATE, 0, "yyyy-MM-dd HH", "yyyy-MM-dd HH", "yyyy-MM-dd HH"),
	/**
	 * DAY compensates by 0 DATE and offsets by -1 DATE; the digits in "00" and "24" are not
	 * pattern letters, so the start and end formats print a date followed by a literal " 00" or "
	 * 24".
	 */
	DAY("1", Calendar.DATE, 0, Calendar.DATE, -1, "yyyy-MM-dd 00", "yyyy-MM-dd 24", "yyyy-MM-dd");

	/**
	 * 活动单元的Code
	 */
	private String code;

	/**
	 * 补偿值
	 */
	private int compensateValue;

	/**
	 * 补偿单元
	 */
	private int compensateUnit;

	/**
	 * 偏移值
	 */
	private int offsetValue;

	/**
	 * 偏移单元
	 */
	private int offsetUnit;

	/**
	 * 解析的起始时间点
	 */
	private SimpleDateFormat startDateFormat;
	/**
	 * 解析的结束时间点
	 */
	private SimpleDateFormat endDateFormat;

	/**
	 * 最大有效时间格式
	 */
	private SimpleDateFormat maxActiveFormat;

	@SuppressLint("SimpleDateFormat")
	ActiveTimeUnit(String code, int compensateUnit, int compensateValue,
				   int offsetUnit, int offsetValue, String startDateFormat, String endDateFormat,
				   String maxActiveFormat) {
		this.code = code;
		this.compensateUnit = compensateUnit;
		this.compensateValue = compensateValue;

		this.offsetUnit = offsetUnit;
		this.offsetValue = offsetValue;

		// No Locale is passed, so all three formats use the device default locale.
		this.startDateFormat = new SimpleDateFormat(startDateFormat);
		this.endDateFormat = new SimpleDateFormat(endDateFormat);
		this.maxActiveFormat = new SimpleDateFormat(maxActiveFormat);
	}

	// 获取Code
	public String getCode() {
		return code;
	}

	// 获取补偿Value
	public int getCompensateValue() {
		return compensateValue;
	}

	// 获取补偿Unit
	public int getCompensateUnit() {
		return compensateUnit;
	}

	// 获取偏移Unit
	public int getOffsetUnit() {
		return offsetUnit;
	}

	// 获取偏移Value
	public int getOffsetValue() {
		return offsetValue;
	}

	// 获取起始时间格式化解析
	public SimpleDateFormat getStartDateFormat() {
		return startDateFormat;
	}

	// 获取结束时间格式化解析
	public SimpleDateFormat getEndDateFormat() {
		return endDateFormat;
	}

	// 获取最大有效时间格式
	public SimpleDateFormat getMaxActiveFormat() {
		return maxActiveFormat;
	}

	/*
	 * 改变最大有效时间,此改变只在此次App运行期间有效,Application Kill后无效
	 *
	 * 请谨慎操作!
	 */
	public void setMaxActiveFormat(SimpleDateFormat maxActiveFormat) {
		// Enum constants are process-wide singletons, so every later getMaxActiveFormat call on
		// this constant returns the replacement.
		this.maxActiveFormat = maxActiveFormat;
	}

	/**
	 * Only "0" maps to HOUR; any other code, null included, gives DAY.
	 */
	public static ActiveTimeUnit parse(String unitCode) {
		if ("0".equals(unitCode)) {
			return ActiveTimeUnit.HOUR;
		} else {
			return ActiveTimeUnit.DAY;
		}
	}

	/**
	 * Overloads rather than overrides Object.equals and compares codes; a null unit throws
	 * NullPointerException.
	 */
	public boolean equals(ActiveTimeUnit unit){
		return code.equals(unit.getCode());
	}

}
