/*
 * Draws a five-column forecast chart as bands stacked top to bottom: weekday labels, weather
 * icons, high temperatures with their polyline, low temperatures with their polyline, a divider,
 * then date labels. addData stores the arrays, swaps today's weekday label for "今天" and calls
 * getMaxMin to find each temperature range. onMeasure and onDraw both use those ranges: each point
 * sits (range max minus value) times per pixels below the top of its band, and each band is as
 * tall as its range times per. Columns are a quarter of the padded width apart. onDraw draws
 * nothing until both temperature arrays are set, and refreshView only schedules a redraw.
 */
package com.prirator.suitcase.business.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.weather.Constant.Constant;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 折线图
 * **/
public class WeatherXYView extends View {
    /**
     * Icons drawn one per column; addData replaces this with the caller's list, and the icon loop
     * uses the list's own size, so it may hold fewer entries than there are columns.
     */
    private List<Drawable> weatherBitmaps;
    private ImageManager imageManager;
    /**
     * The four range bounds are filled only by getMaxMin and stay 0 until addData runs, so before
     * then onMeasure adds no chart span.
     */
    private float maxHigh;
    private float minHigh;
    private float maxLow;
    private float minLow;
    /**
     * Values for addData's tag: when intTag equals FLOAT_DATA_TAG a value is printed as a float,
     * e.g. "25.0°"; any other tag truncates it to an int, "25°". intTag defaults to 0, the float
     * form.
     */
    public static final int INT_DATA_TAG = 1;
    public static final int FLOAT_DATA_TAG = 0;
    private int intTag;
    /** 日期数据 */
    private String[] data_date = { "11日", "12日", "13日", "14日", "15日" };
    /** 星期数据 */
    private String[] data_week = { "周五", "周六", "周日", "周一", "周二" };
    // 最高气温数据
    private float data_high[];
    // 最低气温数据
    private float data_low[];
    // 每度像素数
    private float per = 5;
    // 空白左右留白
    private float weather_page_left_right_space;
    // 空白上下留白
    private float weather_page_top_bottom_space;
    // 星期和图标间距
    private float weather_page_day_icon_space;
    // 图标大小
    private float weather_page_small_icon;
    // 图标和右下水平线的距离
    private float weather_page_icon_line_space;
    // 水平线和水平线的距离
    private float weather_page_line_line_space;
    // 低温折线和分割线的距离
    private float weather_page_line_strline_space;
    // 分割线和日期的距离
    private float weather_page_strline_date_space;
    
    
    /** 周的字体大小*/
    private float dayTxtSize;
    /** 日期的字体大小*/
    private float dateTxtSize;
    
    /**
     * Height reserved above each polyline for its value labels; onDraw moves the cursor down by
     * this much before drawing the points.
     */
    private float tempTxtSize;
    private Context context;
    // 画笔
    Paint paint = new Paint();
    /**
     * One drawable per line is reused for every point; its bounds are set again before each draw.
     */
    private final Drawable mHighPoint;
    private final Drawable mLowPoint;
    
    /**
     * Reused by getWeekday, which resets it to the current time on every call.
     */
    private Time time = new Time();

    public WeatherXYView(Context context) {
        this(context, null);
    }

    /**
     * All sizes are read once here as pixel values from dimension resources, so a later change to
     * a dimension needs a new view.
     */
    public WeatherXYView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.imageManager = ImageManager.from(context);
        weatherBitmaps = new ArrayList<Drawable>();
        dayTxtSize = context.getResources().getDimension(R.dimen.text_size_16);
        dateTxtSize = context.getResources().getDimension(R.dimen.text_size_12);
        tempTxtSize = context.getResources().getDimension(R.dimen.text_size_12);
        weather_page_left_right_space = context.getResources().getDimension(R.dimen.weather_page_left_right_space);
        weather_page_top_bottom_space = context.getResources().getDimension(R.dimen.weather_page_top_bottom_space);
        weather_page_day_icon_space = context.getResources().getDimension(R.dimen.weather_page_day_icon_space);
        weather_page_small_icon = context.getResources().getDimension(R.dimen.weather_page_small_icon);
        weather_page_icon_line_space = context.getResources().getDimension(R.dimen.weather_page_icon_line_space);
        weather_page_line_line_space = context.getResources().getDimension(R.dimen.weather_page_line_line_space);
        weather_page_line_strline_space = context.getResources().getDimension(R.dimen.weather_page_line_strline_space);
        weather_page_strline_date_space = context.getResources().getDimension(R.dimen.weather_page_strline_date_space);
        mHighPoint = imageManager.getDrawable(R.mipmap.weather_temperature_point_icon_high);
        mLowPoint = imageManager.getDrawable(R.mipmap.weather_temperature_point_icon_low);
        paint.setTypeface(Typeface.DEFAULT);
        // 去除锯齿
        paint.setAntiAlias(true);

    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 计算高度
        height=(int) (weather_page_top_bottom_space*2+dayTxtSize+weather_page_day_icon_space+weather_page_small_icon+weather_page_icon_line_space+tempTxtSize*2+
        		weather_page_line_line_space+weather_page_line_strline_space+weather_page_strline_date_space+dateTxtSize+(maxHigh - minHigh)* per + (maxLow - minLow)* per);
        // Height ignores the spec's own size and is the sum of the fixed bands plus both
        // temperature spans, e.g. highs 22..30 and lows 15..20 with per 5 add 40 + 25 = 65 px;
        // resolveSize then fits it to the spec's mode.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data yet, nothing is drawn.
        if (data_high == null || data_low == null) {
            return;
        }
        // 获取每一等份宽度
        int canvas_width_average = (int) (this.getWidth() - weather_page_left_right_space*2) / 4;
        
        //开始绘制的水平线高度
        int y = (int) (weather_page_top_bottom_space);
        
        // y1 is the running top of the current band; each section draws at y1 and then advances it
        // by the band's height.
        int y1 = 0;
        
        // 画笔画线的粗细
        paint.setStrokeWidth(20);
        // 画笔画线的颜色
        paint.setColor(Color.BLACK);
        paint.setTextSize(dayTxtSize);
        //绘制星期
        for (int i = 0; i <data_week.length; i++) {
        	// Five labels with four gaps, so the column width is the padded width divided by 4;
        	// with width 1080 and side space 40 the columns are 250 apart at x = 40, 290, 540,
        	// 790, 1040. Each label is centered on its column by subtracting half its measured
        	// width.
        	canvas.drawText(data_week[i], weather_page_left_right_space-paint.measureText(data_week[i])/2f+i*canvas_width_average, y+dayTxtSize/2f, paint);
        }
        // Moves the cursor past the weekday text and its gap to the top of the icon row.
        y1 =y+(int) (dayTxtSize+weather_page_day_icon_space);
        //绘制图标
		for (int i = 0; i < weatherBitmaps.size(); i++) {
			canvas.save();
			Drawable d=weatherBitmaps.get(i);
			// Each icon is a square of the small-icon size centered horizontally on its column.
			d.setBounds((int)(weather_page_left_right_space-weather_page_small_icon/2+i*canvas_width_average), y1,
					(int)(weather_page_left_right_space-weather_page_small_icon/2+i*canvas_width_average+weather_page_small_icon), (int) (y1+weather_page_small_icon));
			d.draw(canvas);
			// 还原canvas的状态
			canvas.restore();
		}
		// Skips the icon and the icon-to-line gap to reach the high-temperature label band.
		y1 += (int)(weather_page_small_icon+weather_page_icon_line_space);
		paint.setStrokeWidth(1);
		paint.setTextSize(tempTxtSize);
        for (int i = 0; i < data_high.length; i++) {
        	String str;
        	if (intTag==FLOAT_DATA_TAG) {
        		str=data_high[i]+"°";
    		}else {
    			str=(int)data_high[i]+"°";
			}
        	// Each label is shifted down by the same per-degree offset as its point so it tracks
        	// the line; with maxHigh 30 and a value of 25 it sits 25 px lower.
        	canvas.drawText(str, weather_page_left_right_space-paint.measureText(str)/2f+i*canvas_width_average, y1+tempTxtSize/2f+(maxHigh - data_high[i])* per, paint);
		}
        y1+=(int) tempTxtSize;
    
        	 // 画笔画线的粗细
            paint.setStrokeWidth(5);
            // 画笔画线的颜色
            paint.setColor(context.getResources().getColor(R.color.weather_page_high_line_color));
            int x = (int) weather_page_left_right_space;
            for (int i = 0; i < data_high.length; i++) {
                canvas.save();
                float data = data_high[i];
                if (i != data_high.length - 1) {
                    // Each point except the last is joined to the next column's point; the
                    // half-drawable offset aims the segment at the middle of the point icon.
                    canvas.drawLine(x, y1+(maxHigh - data)* per+ mHighPoint.getIntrinsicWidth() / 2,
                            (float) (x+canvas_width_average), y1+(maxHigh - data_high[i + 1])* per+ mHighPoint.getIntrinsicWidth() / 2, paint);
                }
                // The point icon's top edge is at the temperature offset, and the icon is centered
                // horizontally on the column.
                mHighPoint.setBounds(x - mHighPoint.getIntrinsicWidth() / 2, (int)(y1+(maxHigh - data)* per), x
                        - mHighPoint.getIntrinsicWidth() / 2 + mHighPoint.getIntrinsicWidth(),(int)(y1+(maxHigh - data)* per+mHighPoint.getIntrinsicHeight()));
                mHighPoint.draw(canvas);
                x +=canvas_width_average;
                // 还原canvas的状态
                canvas.restore();
            }
            
     // 计算下一条线的位置
        y1 +=(int) ((int) (maxHigh - minHigh)* per+ weather_page_line_line_space);
        // The cursor is now past the high span, which is the range truncated to whole degrees
        // times per, plus the line gap; the low band repeats the high band's steps with maxLow as
        // its reference.
        paint.setStrokeWidth(1);
		paint.setTextSize(tempTxtSize);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < data_low.length; i++) {
        	String str;
        	if (intTag==FLOAT_DATA_TAG) {
        		str=data_low[i]+"°";
    		}else {
    			str=(int)data_low[i]+"°";
			}
        	canvas.drawText(str, weather_page_left_right_space-paint.measureText(str)/2f+i*canvas_width_average, y1+tempTxtSize/2f+(maxLow - data_low[i])* per, paint);
		}
        y1+=(int) tempTxtSize;
        paint.setStrokeWidth(5);
        paint.setColor(context.getResources().getColor(R.color.weather_page_low_line_color));
        // The low line starts again from the first column.
        int x1 = (int) weather_page_left_right_space;
        for (int i = 0; i < data_low.length; i++) {
            canvas.save();
            float data = data_low[i];
            if (i != data_low.length - 1) {
                canvas.drawLine(x1, y1+(maxLow - data)* per+ mLowPoint.getIntrinsicWidth() / 2,
                		(float) (x1+canvas_width_average), y1+(maxLow - data_low[i + 1])* per+ mLowPoint.getIntrinsicWidth() / 2, paint);
            }
            mLowPoint.setBounds(x1 - mLowPoint.getIntrinsicWidth() / 2, (int)(y1+(maxLow - data)* per), x1
                    - mLowPoint.getIntrinsicWidth() / 2 + mLowPoint.getIntrinsicWidth(), (int) (y1+(maxLow - data)* per+mLowPoint.getIntrinsicHeight()));
            mLowPoint.draw(canvas);
            x1 +=canvas_width_average;
            // 还原canvas的状态
            canvas.restore();
        }
        // Advances past the low span and the gap to the divider.
        y1 +=(int)((int) (maxLow - minLow)* per+ weather_page_line_strline_space);
        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.text_size_departline));
        paint.setColor(context.getResources().getColor(R.color.divider_line_color));
        // The divider spans the padded width, from the first column to the last.
        canvas.drawLine(weather_page_left_right_space, y1, getWidth()-weather_page_left_right_space, y1, paint);
        y1 +=(int) weather_page_strline_date_space;
        paint.setStrokeWidth(1);
		paint.setTextSize(dateTxtSize);
        paint.setColor(context.getResources().getColor(R.color.text_color_52));
        for (int i = 0; i < data_date.length; i++) {
        	// Date labels are centered on the same columns as the weekday labels.
        	canvas.drawText(data_date[i], weather_page_left_right_space-paint.measureText(data_date[i])/2f+i*canvas_width_average, y1+dateTxtSize/2f, paint);
		}
    }

    /** 添加数据 */
    public void addData(float[] data_h,float[] data_l,String[] data_d,String[] data_w,List<Drawable> list,int tag) {
    	// References to the passed arrays are stored without copying, so the "今天" swap below on
    	// data_w also shows in data_week. Both temperature arrays must be non-empty for getMaxMin.
    	this.data_high = data_h;
    	this.data_low = data_l;
    	this.data_date = data_d;
    	this.data_week = data_w;
    	//选出一个“今天”取代
    	int length=data_w.length;
    	String today=getWeekday();
    	// The scan stops at an existing "今天" so nothing is relabelled twice; otherwise only the
    	// first label equal to today's weekday is replaced, and if none matches the labels stay as
    	// given.
    	for (int i = 0; i < length; i++) {
			if ("今天".equals(data_w[i])) {
				break;
			}
			if (today.equals(data_w[i])) {
				data_w[i]="今天";
				break;
			}
		}
    	
    	
    	
        this.weatherBitmaps = list;
        this.intTag = tag;
        // The ranges are computed last, after the new arrays are in place.
        getMaxMin();
       
        
    }

    /** 获得最大最小值 */
    private void getMaxMin() {
        // Sorting works on copies so the caller's order, which is the drawing order, is kept;
        // after sorting, index 0 is the minimum and the last index the maximum, e.g. [25, 28, 22]
        // gives min 22, max 28. An empty array throws ArrayIndexOutOfBoundsException.
        float data_high_max_min[] = new float[data_high.length];
        System.arraycopy(data_high, 0, data_high_max_min, 0, data_high_max_min.length);
        float data_low_max_min[] = new float[data_low.length];
        System.arraycopy(data_low, 0, data_low_max_min, 0, data_low_max_min.length);
        // 对数组进行升序排序
        Arrays.sort(data_high_max_min);
        Arrays.sort(data_low_max_min);
        /** 最高气温最大值 */
        maxHigh = data_high_max_min[data_high_max_min.length - 1];
        /** 最高气温最小值 */
        minHigh = data_high_max_min[0];
        /** 最低气温最大值 */
        maxLow = data_low_max_min[data_low_max_min.length - 1];
        /** 最低气温最小值 */
        minLow = data_low_max_min[0];
    }

    /** 刷新界面 */
    public void refreshView() {
        // invalidate only redraws; the measured height stays as it is until the next layout pass.
        invalidate();
    }
    
	public String getWeekday() {
		time.setToNow();
		// Time.weekDay runs 0..6 and indexes Constant.WEEK_DAY; addData compares the result with
		// the weekday labels.
		return Constant.WEEK_DAY[time.weekDay];
	}
}
