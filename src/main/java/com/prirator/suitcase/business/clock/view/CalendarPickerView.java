package com.prirator.suitcase.business.clock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Month calendar for picking one day. init(min, max) shows every month from min up to (not
 * including) max, each as a title, a row of weekday names and a grid of days starting on Sunday.
 * Days from min to before max can be tapped; a tap selects the day and tells the listener.
 */
public class CalendarPickerView extends View {

    /** How many days can be selected. */
    public enum SelectionMode {
        SINGLE
    }

    /** Told when a day is selected, and when one is unselected. */
    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 6;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Calendar> months = new ArrayList<Calendar>();
    private final float density;
    private Date minDate;
    private Date maxDate;
    private Date selectedDate;
    private boolean showToday;
    private boolean noFutureDays;
    private OnDateSelectedListener listener;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * density);
    }

    /** Settings that follow init(). */
    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            return inMode(mode, false, false);
        }

        /** @param showToday whether today's day is marked with a ring */
        public FluentInitializer inMode(SelectionMode mode, boolean showToday) {
            return inMode(mode, showToday, false);
        }

        /**
         * @param showToday whether today's day is marked with a ring
         * @param billSource picking a bill's day: days after today (which hold no spending yet)
         *            cannot be picked
         */
        public FluentInitializer inMode(SelectionMode mode, boolean showToday, boolean billSource) {
            CalendarPickerView.this.showToday = showToday;
            noFutureDays = billSource;
            invalidate();
            return this;
        }

        /** Marks a day as selected, without telling the listener. */
        public FluentInitializer withSelectedDate(Date date) {
            selectedDate = date == null ? null : startOfDay(date).getTime();
            invalidate();
            return this;
        }
    }

    /** Shows the months from minDate up to, not including, maxDate; clears the selection. */
    public FluentInitializer init(Date minDate, Date maxDate) {
        this.minDate = startOfDay(minDate).getTime();
        this.maxDate = startOfDay(maxDate).getTime();
        selectedDate = null;
        showToday = false;
        noFutureDays = false;
        months.clear();
        Calendar month = startOfDay(minDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (month.getTime().before(this.maxDate)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        requestLayout();
        invalidate();
        return new FluentInitializer();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * For picking the start or end of the account filter: account records only exist up to
     * today, so later days cannot be picked.
     */
    public void dealWhenFromMyAccountFilter() {
        noFutureDays = true;
        invalidate();
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private boolean isSelectable(Date day) {
        if (minDate == null || day.before(minDate) || !day.before(maxDate)) {
            return false;
        }
        return !noFutureDays || !day.after(startOfDay(new Date()).getTime());
    }

    private float cellHeight() {
        return 44 * density;
    }

    private float titleHeight() {
        return 40 * density;
    }

    private float monthHeight() {
        return titleHeight() * 2 + ROWS * cellHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (months.size() * monthHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /** The day shown in the cell, which may belong to the previous or next month. */
    private Calendar dayAt(Calendar month, int row, int column) {
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, row * 7 + column - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return day;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float top = getPaddingTop();
        Date today = startOfDay(new Date()).getTime();
        for (Calendar month : months) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setFakeBoldText(true);
            canvas.drawText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月",
                    getWidth() / 2f, top + titleHeight() * 0.65f, textPaint);
            textPaint.setFakeBoldText(false);
            top += titleHeight();
            textPaint.setColor(Color.GRAY);
            for (int c = 0; c < 7; c++) {
                canvas.drawText(WEEK_DAYS[c], cellWidth * (c + 0.5f), top + titleHeight() * 0.65f, textPaint);
            }
            top += titleHeight();
            for (int r = 0; r < ROWS; r++) {
                for (int c = 0; c < 7; c++) {
                    Calendar day = dayAt(month, r, c);
                    Date date = day.getTime();
                    boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
                    float cx = cellWidth * (c + 0.5f);
                    float cy = top + cellHeight() * (r + 0.5f);
                    float radius = Math.min(cellWidth, cellHeight()) * 0.4f;
                    boolean selected = date.equals(selectedDate);
                    if (selected) {
                        markPaint.setStyle(Paint.Style.FILL);
                        markPaint.setColor(0xFF3FA9F5);
                        canvas.drawCircle(cx, cy, radius, markPaint);
                    } else if (showToday && date.equals(today)) {
                        markPaint.setStyle(Paint.Style.STROKE);
                        markPaint.setStrokeWidth(density);
                        markPaint.setColor(0xFF3FA9F5);
                        canvas.drawCircle(cx, cy, radius, markPaint);
                    }
                    if (selected) {
                        textPaint.setColor(Color.WHITE);
                    } else if (inMonth && isSelectable(date)) {
                        textPaint.setColor(Color.DKGRAY);
                    } else {
                        textPaint.setColor(Color.LTGRAY);
                    }
                    canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx,
                            cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                }
            }
            top += ROWS * cellHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        float y = event.getY() - getPaddingTop();
        int monthIndex = (int) (y / monthHeight());
        float inMonth = y - monthIndex * monthHeight() - 2 * titleHeight();
        if (monthIndex < 0 || monthIndex >= months.size() || inMonth < 0) {
            return true;
        }
        int row = (int) (inMonth / cellHeight());
        int column = (int) (event.getX() / (getWidth() / 7f));
        Calendar month = months.get(monthIndex);
        Calendar day = dayAt(month, row, Math.min(6, column));
        Date date = day.getTime();
        if (day.get(Calendar.MONTH) != month.get(Calendar.MONTH) || !isSelectable(date)) {
            return true;
        }
        Date old = selectedDate;
        selectedDate = date;
        invalidate();
        if (listener != null) {
            if (old != null && !old.equals(date)) {
                listener.onDateUnselected(old);
            }
            listener.onDateSelected(date);
        }
        return true;
    }
}
