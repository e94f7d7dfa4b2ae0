/*
 * Draws a horizontal week track: seven points joined by six segments across the view's width, a
 * larger marker on the point picked by the account info's week day, and that info's date text
 * under the marker. Each segment and point is drawn in its recorded or not-recorded image by
 * comparing today's week day with its position. setAccountInfo stores the info and asks for a
 * redraw, and onDraw reads it without a null check, so it must be set before the first draw. All
 * images and sizes are loaded once in the constructor and reused on every draw.
 */
package com.prirator.suitcase.business.account.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.share.AccountInfo;
import com.prirator.suitcase.common.util.ImageManager;

public class ScheduleView extends View
{

    /**
     * The larger current marker's intrinsic height sets the row that segments and points are
     * vertically centered on.
     */
    private final Drawable mLineNoRecord, mLineRecord,
            mPointNoRecord, mPointRecord, mPointCurRecord;

    private AccountInfo info;

    /**
     * Reset to now on every draw, so the recorded/not-recorded split follows the device clock, not
     * the info's date.
     */
    private Time mCalendar;

    private final Context mContext;

    private float spacing;

    private float dateSize;

    private float leftAndRightSpacing;

    private Paint datePaint;

    private String displayDate;

    private ImageManager imageManager;

    public ScheduleView(Context context)
    {
        this(context, null);
    }

    public ScheduleView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ScheduleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        mContext = context;

        imageManager = ImageManager.from(mContext);

        mLineNoRecord = imageManager.getDrawable(R.mipmap.account_page_line_no_record);
        mLineRecord = imageManager.getDrawable(R.mipmap.account_page_line_record);
        mPointCurRecord = imageManager.getDrawable(R.mipmap.account_page_point_cur_record);
        mPointNoRecord = imageManager.getDrawable(R.mipmap.account_page_point_no_record);
        mPointRecord = imageManager.getDrawable(R.mipmap.account_page_point_record);
        mCalendar = new Time();
        spacing = context.getResources().getDimension(R.dimen.account_page_txt_point_space);
        dateSize = context.getResources().getDimension(R.dimen.account_page_date_txt_size);
        leftAndRightSpacing = context.getResources().getDimension(R.dimen.account_page_left_right_space);

        datePaint = new Paint();
        datePaint.setTextSize(dateSize);
        datePaint.setColor(context.getResources().getColor(R.color.account_page_date_txt_color));
        datePaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Room for the marker, the gap and one line of date text; the width simply takes the size
        // the parent offers.
        int totalHeight = (int) (mPointCurRecord.getIntrinsicHeight() + spacing + dateSize);

        widthSize = resolveSize(widthSize, widthMeasureSpec);

        totalHeight = resolveSize(totalHeight, heightMeasureSpec);

        setMeasuredDimension(widthSize, totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int width = getWidth();

        int height = getHeight();

        int startLeft = 0;

        // The cast applies to the subtraction before the integer division, so the usable width is
        // truncated and split into six equal gaps; a width of 720 with margins of 60 gives 100,
        // putting the seven points at x = 60, 160, ... 660.
        int lineSpacing = (int) (width - 2 * leftAndRightSpacing) / 6;

        startLeft = (int) leftAndRightSpacing;

        // Top offset that centers a segment on the marker's horizontal middle line.
        int startTop = mPointCurRecord.getIntrinsicHeight() / 2 - mLineRecord.getIntrinsicHeight() / 2;

        int l, t, r, b;

        mCalendar.setToNow();

        // Days after today in the current week are drawn as not yet recorded
        for (int i = 0; i < 6; i++)
        {

            canvas.save();
            // Time.weekDay runs from 0 for Sunday to 6 for Saturday, so this holds for each i at
            // or after weekDay, and only when getWeekNum() returns 3; on a Wednesday (weekDay 3)
            // indexes 3, 4 and 5 come here. On a Sunday the weekDay != 0 test sends every index to
            // the recorded branch.
            if (i > mCalendar.weekDay - 1 && mCalendar.weekDay != 0 && info.getWeekNum() == 3)
            {

                l = startLeft;
                t = startTop;
                r = startLeft + lineSpacing;
                b = startTop + mLineRecord.getIntrinsicHeight();

                mLineNoRecord.setBounds(l, t, r, b);

                mLineNoRecord.draw(canvas);

                mPointNoRecord.setBounds(startLeft - mPointRecord.getIntrinsicWidth() / 2,
                        mPointCurRecord.getIntrinsicHeight() / 2 - mPointRecord.getIntrinsicHeight() / 2,
                        startLeft - mPointRecord.getIntrinsicWidth() / 2 + mPointRecord.getIntrinsicWidth(),
                        mPointCurRecord.getIntrinsicHeight() / 2 - mPointRecord.getIntrinsicHeight() / 2
                                + mPointRecord.getIntrinsicHeight());

                mPointNoRecord.draw(canvas);
            }
            else
            {

                // The index just before today, 2 on a Wednesday, keeps a recorded point, but its
                // segment leading to today's point is drawn unrecorded.
                if (i == mCalendar.weekDay - 1 && mCalendar.weekDay != 0 && info.getWeekNum() == 3)
                {
                    l = startLeft;
                    t = startTop;
                    r = startLeft + lineSpacing;
                    b = startTop + mLineRecord.getIntrinsicHeight();
                    mLineNoRecord.setBounds(l, t, r, b);

                    mLineNoRecord.draw(canvas);
                }
                else
                {
                    l = startLeft;
                    t = startTop;
                    r = startLeft + lineSpacing;
                    b = startTop + mLineRecord.getIntrinsicHeight();
                    mLineRecord.setBounds(l, t, r, b);

                    mLineRecord.draw(canvas);
                }

                mPointRecord.setBounds(startLeft - mPointRecord.getIntrinsicWidth() / 2,
                        mPointCurRecord.getIntrinsicHeight() / 2 - mPointRecord.getIntrinsicHeight() / 2,
                        startLeft - mPointRecord.getIntrinsicWidth() / 2 + mPointRecord.getIntrinsicWidth(),
                        mPointCurRecord.getIntrinsicHeight() / 2 - mPointRecord.getIntrinsicHeight() / 2
                                + mPointRecord.getIntrinsicHeight());

                mPointRecord.draw(canvas);
            }
            // Each pass draws point i at startLeft and the segment to the next point, so after six
            // passes startLeft rests on the seventh point.
            startLeft += lineSpacing;
            canvas.restore();
        }

        canvas.save();

        // The seventh point has no segment after it and follows the same rule as the loop:
        // recorded on Sunday or when the week number is not 3, unrecorded otherwise.
        if (mCalendar.weekDay == 0 || info.getWeekNum() != 3)
        {

            mPointRecord.setBounds(startLeft - mPointRecord.getIntrinsicWidth() / 2,
                    mPointCurRecord.getIntrinsicHeight() / 2 - mPointRecord.getIntrinsicHeight() / 2,
                    startLeft - mPointRecord.getIntrinsicWidth() / 2 + mPointRecord.getIntrinsicWidth(),
                    mPointCurRecord.getIntrinsicHeight() / 2 - mPointRecord.getIntrinsicHeight() / 2
                            + mPointRecord.getIntrinsicHeight());

            mPointRecord.draw(canvas);
        }
        else
        {

            mPointNoRecord.setBounds(startLeft - mPointRecord.getIntrinsicWidth() / 2,
                    mPointCurRecord.getIntrinsicHeight() / 2 - mPointRecord.getIntrinsicHeight() / 2,
                    startLeft - mPointRecord.getIntrinsicWidth() / 2 + mPointRecord.getIntrinsicWidth(),
                    mPointCurRecord.getIntrinsicHeight() / 2 - mPointRecord.getIntrinsicHeight() / 2
                            + mPointRecord.getIntrinsicHeight());

            mPointNoRecord.draw(canvas);

        }
        canvas.restore();

        canvas.save();

        // Centers the marker horizontally on point index info.getWeekDay(), using the same spacing
        // as the track, with its top at 0.
        mPointCurRecord.setBounds((int) (leftAndRightSpacing - mPointCurRecord.getIntrinsicWidth() / 2 + info.getWeekDay()
                * lineSpacing),
                0,
                (int) (leftAndRightSpacing - mPointCurRecord.getIntrinsicWidth() / 2 + info.getWeekDay() * lineSpacing
                        + mPointCurRecord.getIntrinsicWidth()),
                mPointCurRecord.getIntrinsicHeight());

        mPointCurRecord.draw(canvas);
        canvas.restore();

        // Keeps the text after the first dot and turns the remaining dots into slashes, so "x.y.z"
        // becomes "y/z"; with no dot, indexOf returns -1 and the whole string is kept.
        displayDate = info.date.substring(info.date.indexOf(".") + 1).replace('.', '/');

        // Centered under the marker by subtracting half the measured text width; the baseline sits
        // one gap plus half a text size below the marker, inside the height set in onMeasure.
        canvas.drawText(displayDate,
                leftAndRightSpacing - datePaint.measureText(displayDate) / 2 + info.getWeekDay() * lineSpacing,
                mPointCurRecord.getIntrinsicHeight() + spacing + dateSize / 2f,
                datePaint);
    }

    /**
     * The info drives the marker position, the week number test and the date text; invalidate
     * makes onDraw run again with it.
     */
    public void setAccountInfo(AccountInfo info)
    {
        this.info = info;
        invalidate();
    }
}
