/*
 * Draws one line of text: a month/day date followed by a weekday label, both built from a Calendar
 * that starts at the current time and can be moved with setTime. The view's width and the label's
 * x position are worked out from the fixed default strings, not the text actually shown, so the
 * layout does not shift when the date changes. Each draw rebuilds both strings from the calendar.
 */
package com.prirator.suitcase.business.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.common.util.DateUtil;

import java.util.Calendar;

public class TimeInfoView extends View
{

    private String defaultDate = "03/18";

    private String defaultDay = "周四";

    /**
     * These start as the defaults but are overwritten from the calendar in every onDraw before
     * they are drawn.
     */
    private String displayDate = defaultDate;

    private String displayDay = defaultDay;

    private float account_page_time_info_left_margin;

    private float account_page_time_info_right_margin;

    private float account_page_time_info_date_day_space;

    private float account_page_time_info_txt_size;

    private Calendar mCalendar;

    private Paint datePaint;

    public TimeInfoView(Context context)
    {
        this(context, null);
    }

    public TimeInfoView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TimeInfoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        mCalendar = Calendar.getInstance();

        account_page_time_info_left_margin = context.getResources().getDimension(
                R.dimen.account_page_time_info_left_margin);

        account_page_time_info_right_margin = context.getResources().getDimension(
                R.dimen.account_page_time_info_right_margin);

        account_page_time_info_date_day_space = context.getResources().getDimension(
                R.dimen.account_page_time_info_date_day_space);

        account_page_time_info_txt_size = context.getResources().getDimension(
                R.dimen.account_page_time_info_txt_size);

        datePaint = new Paint();
        datePaint.setTextSize(account_page_time_info_txt_size);
        datePaint.setColor(context.getResources().getColor(R.color.account_page_time_info_txt_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = 0;

        int height = 0;

        // Measured from the default strings, so the width stays the same whichever date is later
        // drawn.
        width = (int) (account_page_time_info_left_margin + datePaint.measureText(defaultDate)
                + account_page_time_info_date_day_space + datePaint.measureText(defaultDay) + account_page_time_info_right_margin);

        // One text size plus five pixels; the baseline is drawn at y equal to the text size, which
        // leaves those five pixels below it.
        height = (int) account_page_time_info_txt_size + 5;

        width = resolveSize(width, widthMeasureSpec);

        height = resolveSize(height, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int x = (int) account_page_time_info_left_margin;

        displayDate = getDate();

        canvas.drawText(displayDate, x, account_page_time_info_txt_size, datePaint);

        displayDay = getDay();

        // The label starts after the measured width of defaultDate, not displayDate, so it lands
        // at the x that onMeasure reserved.
        canvas.drawText(displayDay,
                (int) (account_page_time_info_left_margin + datePaint.measureText(defaultDate) + account_page_time_info_date_day_space),
                account_page_time_info_txt_size,
                datePaint);
    }

    private String getDate()
    {
        // Calendar.MONTH is zero-based, so one is added before formatting; month and day each go
        // through DateUtil.getDate and are joined with a slash.
        return DateUtil.getDate(mCalendar.get(Calendar.MONTH) + 1) + "/" + DateUtil.getDate( mCalendar
                .get(Calendar.DAY_OF_MONTH));
    }

    private String getDay()
    {
        String day = "周";
        // DAY_OF_WEEK always returns one of the seven constants below, so every case appends one
        // character after the prefix.
        switch ( mCalendar.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.SUNDAY:
                day += "日";
                break;
            case Calendar.MONDAY:
                day += "一";
                break;
            case Calendar.TUESDAY:
                day += "二";
                break;
            case Calendar.WEDNESDAY:
                day += "三";
                break;
            case Calendar.THURSDAY:
                day += "四";
                break;
            case Calendar.FRIDAY:
                day += "五";
                break;
            case Calendar.SATURDAY:
                day += "六";
                break;
        }

        return day;
    }

    /**
     * month is zero-based as Calendar.set expects, so 0 shows as month 1; the time-of-day fields
     * keep their values, and invalidate redraws the text.
     */
    public void setTime(final int year, final int month, final int date)
    {
        mCalendar.set(year, month, date);
        invalidate();
    }
}
