/*
 * A bottom-sliding dialog picks a date and optionally a time using five wheels for year, month,
 * day, hour and minute. Callers set the bounds, the start time and the hour/minute visibility
 * before the dialog is shown, because onCreate reads those fields once in initViews. Changing a
 * wheel sets off a chain of updates: the year listener fixes the day count and the month limits,
 * the month listener fixes the day limits, and the day listener fixes the hour limits. OK passes
 * the five wheel values to the callback and closes at once. Cancel and back slide the content down
 * and dismiss when the animation ends.
 */
package com.prirator.xyzInsurance.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.dialogs.views.WheelViewLayout;
import com.prirator.xyzInsurance.utils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 滚轮选择时间 类
 */
public class WheelTimePickerDialog extends Dialog {
    /**
     * 初始时间
     */
    private Date currenTime = Calendar.getInstance().getTime();
    /**
     * 最大值最小值，主要针对年月日对于时分可写可不写
     */
    private int maxYear = 2100, minYear = 1900, maxMounth = 12, minMounth = 1,
            maxDay = 31, minDay = 1, maxHour = 24, minHour = 1;
    /**
     * 时分是否显示
     */
    private boolean isShowHour, isShowMinute;
    /**
     * 内容主视图布局
     */
    private View rootView;
    /**
     * 年，月，日，时，分 的wheel控件
     */
    private WheelViewLayout wheelYear, wheelMounth, wheelDay, wheelHour, wheelMinute;
    /**
     * 返回键触发的退出动画
     */
    private Animation endAnimation;
    /**
     * Sets the day count for the selected year and current month, then sets the month limits.
     * Example with min 2020-05-10 and max 2025-08-20: year 2025 caps months at 8, year 2020 starts
     * them at 5, and year 2022 allows up to 12 from 0.
     */
    WheelViewLayout.OnComputeListener yearLis = new WheelViewLayout.OnComputeListener() {
        public void compute(int compute) {
            dayWheelChange(compute, wheelMounth.getCurrenValue());
            if (compute == maxYear) {
                wheelMounth.setLimitMaxValue(maxMounth);
                // Covers the case where the minimum and maximum years are the same, so both month
                // bounds apply.
                wheelMounth.setLimitMinValue(compute == minYear ? minMounth : 0);
            } else if (compute == minYear) {
                wheelMounth.setLimitMaxValue(12);
                wheelMounth.setLimitMinValue(minMounth);
            } else {
                wheelMounth.setLimitMaxValue(12);
                wheelMounth.setLimitMinValue(0);
            }
            wheelMounth.notityDataChange();
            // Re-setting the current value after refreshing the data lets the wheel re-apply it
            // against the new limits.
            wheelMounth.setCurrenValue(wheelMounth.getCurrenValue());
        }
    };
    /**
     * Tests the year against the year wheel's own limits, as set in initViews, rather than the
     * fields. The full day bound applies only when both year and month sit on a boundary.
     */
    WheelViewLayout.OnComputeListener mounthLis = new WheelViewLayout.OnComputeListener() {
        public void compute(int compute) {
            dayWheelChange(wheelYear.getCurrenValue(), compute);
            if (wheelYear.getCurrenValue() == wheelYear.getLimitMaxValue()
                    && compute == maxMounth) {
                //等于最大值，取最值
                wheelDay.setLimitMaxValue(maxDay);
                // When min and max fall in the same month, both day bounds apply. Otherwise the
                // lower limit stays at the wheel's minimum as set by dayWheelChange.
                wheelDay.setLimitMinValue(wheelYear.getCurrenValue() == wheelYear.getLimitMinValue()
                        && compute == minMounth ? minDay : wheelDay.getMinValue());
            } else if (wheelYear.getCurrenValue() == wheelYear.getLimitMinValue()
                    && compute == minMounth) {
                // On the minimum boundary, the upper limit stays at the month length from
                // dayWheelChange, and only the lower limit is raised to minDay.
                wheelDay.setLimitMaxValue(wheelDay.getMaxValue());
                wheelDay.setLimitMinValue(minDay);
            } else {
                wheelDay.setLimitMaxValue(wheelDay.getMaxValue());
                wheelDay.setLimitMinValue(wheelDay.getMinValue());
            }
            wheelDay.notityDataChange();
            wheelDay.setCurrenValue(wheelDay.getCurrenValue());
        }
    };
    /**
     * Works like the month listener one level down: the hour limits narrow only when year, month
     * and day all sit exactly on a boundary.
     */
    WheelViewLayout.OnComputeListener dayLis = new WheelViewLayout.OnComputeListener() {
        public void compute(int compute) {
            if (wheelYear.getCurrenValue() == wheelYear.getLimitMaxValue()
                    && wheelMounth.getCurrenValue() == wheelMounth
                    .getLimitMaxValue() && compute == maxDay) {
                //等于最大值，取最值
                wheelHour.setLimitMaxValue(maxHour);
                wheelHour.setLimitMinValue(wheelYear.getCurrenValue() == wheelYear.getLimitMinValue()
                        && wheelMounth.getCurrenValue() == wheelMounth.getLimitMinValue()
                        && compute == minDay ? minHour : wheelHour.getMinValue());
            } else if (wheelYear.getCurrenValue() == wheelYear.getLimitMinValue()
                    && wheelMounth.getCurrenValue() == wheelMounth
                    .getLimitMinValue() && compute == minDay) {
                wheelHour.setLimitMaxValue(wheelHour.getMaxValue());
                wheelHour.setLimitMinValue(minHour);
            } else {
                wheelHour.setLimitMaxValue(wheelHour.getMaxValue());
                wheelHour.setLimitMinValue(wheelHour.getMinValue());
            }
            // Unlike the other listeners, this one does not re-set the current value after
            // refreshing the hour data.
            wheelHour.notityDataChange();
        }
    };
    /**
     * Stays null until set; OK then just dismisses without reporting anything.
     */
    private OnSelectedComputeLis onSelectedComputeLis;

    public void setOnSelectedComputeLis(OnSelectedComputeLis onSelectedComputeLis) {
        this.onSelectedComputeLis = onSelectedComputeLis;
    }

    public WheelTimePickerDialog(Context context) {
        // Leaves the hour and minute wheels hidden, since both flags default to false.
        super(context, R.style.dialog_full2);
    }

    /**
     * 构造方法中设置时、分是否显示
     *
     * @param isShowHour
     * @param isShowMinute
     * @param context
     */
    public WheelTimePickerDialog(Context context, boolean isShowHour,
                                 boolean isShowMinute) {
        super(context, R.style.dialog_full2);
        setIsShowHour(isShowHour);
        setIsShowMinute(isShowMinute);
    }

    /**
     * 初始Date 必须在set基础数据后调用
     *
     * @param currenTime
     */
    public void setCurrenTime(Date currenTime) {
        this.currenTime = currenTime;
    }

    /**
     * 设置分是否显示
     *
     * @param isShowMinute
     */
    public void setIsShowMinute(boolean isShowMinute) {
        this.isShowMinute = isShowMinute;
    }

    /**
     * 设置时是否显示
     *
     * @param isShowHour
     */
    public void setIsShowHour(boolean isShowHour) {
        this.isShowHour = isShowHour;
    }

    /**
     * 设置最大时间点 ，必须在Date前，否组数据会不准
     *
     * @param year
     * @param mounth
     * @param day
     */
    public void setMaxDate(int year, int mounth, int day) {
        this.maxYear = year;
        this.maxMounth = mounth;
        this.maxDay = day;
    }

    public void setMinDate(int year, int mounth, int day) {
        this.minYear = year;
        this.minMounth = mounth;
        this.minDay = day;
    }

    /**
     * Also takes the hour as an hour bound. The int and String overloads leave maxHour as it was.
     */
    public void setMaxDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        this.maxHour = calendar.get(Calendar.HOUR_OF_DAY);
    }

    public void setMinDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        setMinDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        this.minHour = calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 传入最大的时间为一段字符串
     *
     * @param maxDateStr 时间字符串
     * @param dateFormat 时间格式化参数
     */
    public void setMaxDate(String maxDateStr, String dateFormat) {
        // An unparsable string leaves the existing bounds untouched and raises no error.
        Calendar maxTime = getDateByDateFormateStr(maxDateStr, dateFormat);
        if (maxTime == null) return;
        setMaxDate(maxTime.get(Calendar.YEAR), maxTime.get(Calendar.MONTH) + 1, maxTime.get(Calendar.DAY_OF_MONTH));
    }

    public void setMinDate(String minDateStr, String dateFormat) {
        Calendar minTime = getDateByDateFormateStr(minDateStr, dateFormat);
        if (minTime == null) return;
        setMinDate(minTime.get(Calendar.YEAR), minTime.get(Calendar.MONTH) + 1, minTime.get(Calendar.DAY_OF_MONTH));
    }

    public void setMaxDate(String maxDateStr) {
        // For example, "2025-08-20" gives year 2025, month 8 and day 20.
        setMaxDate(maxDateStr, "yyyy-MM-dd");
    }

    public void setMinDate(String minDateStr) {
        setMinDate(minDateStr, "yyyy-MM-dd");
    }

    /**
     * Returns a Calendar in the default time zone, or null when parsing throws ParseException.
     */
    private Calendar getDateByDateFormateStr(String dateStr, String dateFormat) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
            Date date = simpleDateFormat.parse(dateStr);
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.wheel_content_main, null);
        setContentView(rootView);
        // initViews must run after setContentView, because it finds the wheels in the inflated
        // layout.
        initViews();
        startAnim();
    }

    /**
     * 初始视图控件及数据
     */
    private void initViews() {
        wheelYear = (WheelViewLayout) findViewById(R.id.wheel_year);
        wheelMounth = (WheelViewLayout) findViewById(R.id.wheel_mounth);
        wheelDay = (WheelViewLayout) findViewById(R.id.wheel_day);
        wheelHour = (WheelViewLayout) findViewById(R.id.wheel_hour);
        wheelMinute = (WheelViewLayout) findViewById(R.id.wheel_minute);
        // The listeners are attached before the limits and values are set, so setting the start
        // values below can already trigger the cascade.
        wheelYear.setOnComputeListener(yearLis);
        wheelMounth.setOnComputeListener(mounthLis);
        wheelDay.setOnComputeListener(dayLis);
        wheelYear.setLimitMaxValue(maxYear);
        wheelYear.setLimitMinValue(minYear);
        // The minute setting wins: showing minutes shows the hour wheel too and reshapes the
        // layout weights, even if isShowHour is false.
        if (isShowMinute) {
            findViewById(R.id.wheel_line_null1).setVisibility(View.GONE);
            setWeight(0.2f, findViewById(R.id.wheel_line_null2));
            setWeight(1.5f, wheelYear);
            wheelHour.setVisibility(View.VISIBLE);
            wheelMinute.setVisibility(View.VISIBLE);
        } else if (isShowHour) {
            wheelHour.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.wheel_line_null1).setVisibility(View.GONE);
        }
        // Calendar.MONTH is zero-based, so March reads as 2 and the wheel gets 3. The hour wheel
        // gets the 0–23 HOUR_OF_DAY.
        if (currenTime != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currenTime);
            wheelYear.setCurrenValue(calendar.get(Calendar.YEAR));
            wheelMounth.setCurrenValue(calendar.get(Calendar.MONTH) + 1);
            wheelDay.setCurrenValue(calendar.get(Calendar.DAY_OF_MONTH));
            wheelHour.setCurrenValue(calendar.get(Calendar.HOUR_OF_DAY));
            wheelMinute.setCurrenValue(calendar.get(Calendar.MINUTE));
        }
        // The button listeners are attached last, so OK can only read wheels that are already set
        // up.
        initListener();
    }

    private void initListener() {
        findViewById(R.id.wheel_timepicker_cancle).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        endAnim();
                    }
                });
        findViewById(R.id.wheel_timepicker_ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Sends the month as 1-based, which is the same as the wheel shows, not
                        // Calendar's zero-based month.
                        if (onSelectedComputeLis != null) {
                            int year, mounth, day, hour, minute;
                            year = wheelYear.getCurrenValue();
                            mounth = wheelMounth.getCurrenValue();
                            day = wheelDay.getCurrenValue();
                            hour = wheelHour.getCurrenValue();
                            minute = wheelMinute.getCurrenValue();
                            onSelectedComputeLis.compute(year, mounth, day, hour, minute);
                        }
                        // OK closes right away with no slide-out animation, unlike cancel and
                        // back.
                        dismiss();
                    }
                });
    }

    /**
     * Reads the wheels, which exist only after onCreate. Calendar.set needs a zero-based month, so
     * month 3 becomes 2. Seconds and milliseconds are not set here, so they keep the values from
     * the current moment.
     */
    public Date getTime() {
        int year, mounth, day, hour, minute;
        year = wheelYear.getCurrenValue();
        mounth = wheelMounth.getCurrenValue();
        day = wheelDay.getCurrenValue();
        hour = wheelHour.getCurrenValue();
        minute = wheelMinute.getCurrenValue();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, mounth - 1, day, hour, minute);
        return calendar.getTime();
    }

    public interface OnSelectedComputeLis {
        void compute(int year, int mouth, int day, int hour, int minute);
    }

    /**
     * Assumes the view's parent is a LinearLayout, because of the cast of its layout params.
     */
    private void setWeight(float weigh, View view) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        params.weight = weigh;
        view.setLayoutParams(params);
    }

    /**
     * Sets the day wheel's range from the month length. For February it uses the Gregorian leap
     * rule: 2024 gives 29 days, 1900 gives 28 (divisible by 100 but not by 400), and 2000 gives
     * 29.
     */
    private void dayWheelChange(int year, int mounth) {
        if (Arrays.asList(new Integer[]{1, 3, 5, 7, 8, 10, 12}).contains(
                mounth))
            wheelDay.setMaxValue(31).setMinValue(0).notityDataChange();
        else if (mounth == 2) {
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                wheelDay.setMaxValue(29).setMinValue(0).notityDataChange();

            } else {
                wheelDay.setMaxValue(28).setMinValue(0).notityDataChange();
            }
        } else {
            wheelDay.setMaxValue(30).setMinValue(0).notityDataChange();
        }
    }

    private void startAnim() {
        // Slides the content up from 200dp below its place over 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, ViewUtils.dip2px(getContext(), 200), 0);
        translateAnimation.setDuration(200);
        rootView.startAnimation(translateAnimation);
    }

    /**
     * Slides the content down 200dp over 250 ms and dismisses when it ends. The animation is
     * returned so onBackPressed can track whether it is still running.
     */
    private Animation endAnim() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, ViewUtils.dip2px(getContext(), 200));
        translateAnimation.setDuration(250);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(translateAnimation);
        return translateAnimation;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never dismisses at once. It starts the exit animation only
        // when none is stored or the stored one has finished, so repeated presses during the slide
        // are ignored.
        if (endAnimation == null || endAnimation.hasEnded())
            endAnimation = endAnim();
    }

}
