/*
 * Draws an exchange-rate line chart: weekday labels on top, a line through the value points with
 * marker icons, each value above its point, day labels below, a baseline and, when values were
 * rescaled, a scale note. setData normalizes the values and records their minimum, maximum and
 * step. onDraw returns early until setData has run. data, days and weeks are indexed together, so
 * they must have the same length.
 */
package com.prirator.suitcase.business.exrate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.piepic.view.Utils;
import com.prirator.suitcase.common.util.ImageManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述:汇率走势图绘制<p>
 * 用于绘制汇率走势图<br>
 *
 */
public class ExrateView extends View
{
	Paint paint=new Paint();
	/**
	 * data:表示数据项，长度必须跟days长度一致，不足的话绘制时候会抛数组越界的异常<p>
	 * 样例：<br>
	 * {"12","34","3","123","53","34","45"};<br>
	 */
	String[] data={"12","34","3","123","53","34","45"};//默认
	String[] days={"1日","2日","3日","4日","5日","6日","7日"};
	String[] weeks={"周一","周二","周三","周四","周五","周六","今天"};
	Drawable turnPoint,highLightPoint;
	List<Point>points=new ArrayList<Point>();
	/**
	 * Set by setData; preH is the value range divided into pice steps.
	 */
	Double largist,lower,preH;//largest最大值，lower最小值
	float textsize;//文字大小
	float textsize1;//文字大小
	Context context;
	int h;//布局高度
	int marginL;//左边距
	int marginR;//右边距
	int marginT;//上边距
	DecimalFormat fnum = new DecimalFormat("##0.000");
	/**
	 * Set in setData when any value is below 0.01 or at least 1000; the chosen scaling also
	 * triggers the note drawn at the bottom.
	 */
	boolean istollow=false;//汇率是否太小
	boolean istobig=false;//汇率是否太大
	float p=0.2f;
	int pice=10;//均分比例
public String[] getWeeks() {
		return weeks;
	}

	/**
	 * Keeps the caller's array and overwrites its last entry with "今天".
	 */
	public void setWeeks(String[] weeks) {
		this.weeks = weeks;
		weeks[weeks.length-1]="今天";
	}
int topmargin=30;//底部字与线条的距离
	
	
	public String[] getDays() {
		return days;
	}

	/**
	 * Rewrites the caller's array in place, keeping the text after the last dash, so "2014-05-01"
	 * becomes "01日".
	 */
	public void setDays(String[] days) {
		this.days = days;
		for(int i=0;i<days.length;i++){
			String[] ds=days[i].split("-");
			days[i]=ds[ds.length-1]+"日";
		}
	}


	public ExrateView(Context context) {
		this(context, null);
	}

	public ExrateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		h=Utils.dip2px(context, 170);
		marginL=Utils.dip2px(context, 25);
		marginR=Utils.dip2px(context, 25);
		marginT=Utils.dip2px(context, 20);
		paint.setTypeface(Typeface.DEFAULT);//设置字体
		paint.setAntiAlias(true);//设置抗锯齿
		
		//加载图片
		imageManager=ImageManager.from(context);
	}


	private ImageManager imageManager;
    
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(largist==null||lower==null){
			return;
		}
		// Font sizes are set here, before setPoints, because point heights use textsize.
		textsize=context.getResources().getDimension(R.dimen.text_size_12);
		textsize1=context.getResources().getDimension(R.dimen.text_size_15);
		
		int w=this.getWidth();
		paint.setStrokeWidth(20);//设置线粗细，,在设置矩形的时候就是框的粗细
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(textsize);
		for(int i=0;i<data.length;i++){
			String tx=weeks[i];
			// Column x uses integer division: with w=1000, 75 px margins and 7 items, the step is
			// 850/6=141.
			canvas.drawText(tx, marginL+(w-(marginL+marginR))/(data.length-1)*i, marginT+textsize, paint);
		}
		paint.setStrokeWidth(5);//设置线粗细，,在设置矩形的时候就是框的粗细
		paint.setColor(context.getResources().getColor(R.color.weather_page_high_line_color));
		setPoints();//设置坐标系
		turnPoint= imageManager.getDrawable(R.mipmap.weather_temperature_point_icon_low);
		highLightPoint= imageManager.getDrawable(R.mipmap.weather_temperature_point_icon_high);
		
		for(int i=0;i<data.length-1;i++){
			canvas.save();
			canvas.drawLine(points.get(i).x,points.get(i).y,points.get(i+1).x,points.get(i+1).y,paint);
			// The point icons must be BitmapDrawables, or this cast throws.
			Bitmap bt_turnPoint= ((BitmapDrawable) turnPoint).getBitmap();
			canvas.drawBitmap(bt_turnPoint, points.get(i).x-bt_turnPoint.getWidth()/2, points.get(i).y-bt_turnPoint.getHeight()/2, paint);
			canvas.restore();
		}
		Bitmap bt_highLightPoint= ((BitmapDrawable) highLightPoint).getBitmap();
		canvas.drawBitmap(bt_highLightPoint, points.get(data.length-1).x-bt_highLightPoint.getWidth()/2, points.get(data.length-1).y-bt_highLightPoint.getHeight()/2, paint);
		
		//画价格
		paint.setStrokeWidth(20);//设置线粗细，,在设置矩形的时候就是框的粗细
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(textsize);
		for (int i = 0; i < data.length; i++) {
			String tx = fnum.format(Double.valueOf(data[i]));
			// Each value sits above its point, by half the highlight icon's width plus half a text
			// height.
			canvas.drawText(tx, points.get(i).x, points.get(i).y - bt_highLightPoint.getWidth() / 2 - textsize*0.5f, paint);
		}
		
		//画日期
		for (int i = 0; i < data.length; i++) {
			String tx = days[i];
			canvas.drawText(tx, points.get(i).x, marginT + textsize + h + marginT / 2 + textsize, paint);
		}
		
		paint.setStrokeWidth(1);//设置线粗细，,在设置矩形的时候就是框的粗细
		paint.setColor(getResources().getColor(R.color.divider_line_color));
		// The baseline runs from the first point to the right edge at the chart's bottom,
		// marginT+textsize+h.
		canvas.drawLine(points.get(0).x,marginT + textsize + h, w, marginT + textsize + h, paint);

		if(istollow||istobig) {
			paint.setStrokeWidth(20);//设置线粗细，,在设置矩形的时候就是框的粗细
			paint.setColor(context.getResources().getColor(R.color.text_color_8e));
			paint.setTextAlign(Align.CENTER);
			paint.setTextSize(textsize1);
			canvas.drawText("换算比例：汇率×10", w / 2,
					marginT + textsize + h + marginT / 2 + textsize + topmargin + textsize1, paint);
			float txwi = paint.measureText("换算比例：汇率×10");
			String text = "3";
			if(istollow){
				text = "-3";
			}
			paint.setTextSize(textsize1 * 2 / 3);
			paint.setTextAlign(Align.LEFT);
			// A smaller superscript "3", or "-3" when values were too small, is drawn just right
			// of the centered label.
			canvas.drawText(text, w / 2 + txwi/2,
					marginT + textsize + h + marginT / 2 + textsize + topmargin + textsize1*2/3, paint);
		}
		
	}
	
	/**
	 * y starts at marginT+textsize+0.4h+0.2h and rises by up to 0.2h, because (value-lower)/preH
	 * runs from 0 to pice. With h=510 the lowest value sits 306 px below marginT+textsize and the
	 * highest 204 px. When all values are equal, preH is 0, the ratio is NaN, the int cast gives 0
	 * and every point sits at the lowest height.
	 */
	private void setPoints(){
		points.clear();
		int w=getWidth();
		for(int i=0;i<data.length;i++){
			Point point=new Point();
			point.x = marginL + (w-(marginL+marginR))/(data.length-1)*i;
			
			point.y = marginT + (int) textsize + (int)(h*(1-p)/2) + (int)(h*p) - ((int) (h * p / pice * ((Double
					.valueOf(data[i]) - lower) / preH)));
			points.add(point);
		}
	}
	
	/**
	 * The stored array is the caller's array, so the caller's strings are replaced by the
	 * formatted, scaled values. If any value is below 0.01, every value is multiplied by 1000, and
	 * that case wins even when another value is at least 1000. Otherwise, if any value is at least
	 * 1000, all are divided by 1000. For example, ["0.005","0.006"] becomes ["5.000","6.000"],
	 * giving lower 5, largist 6 and preH 0.1.
	 */
	public void setData(String[] data){
		this.data=data;
		istollow=false;
		istobig=false;
		for (int i = 0; i < data.length; i++) {
			if(Double.valueOf(data[i])<0.01){
				istollow=true;
			} else if (Double.valueOf(data[i]) >= 1000) {
				istobig = true;
			}
		}
		
		for(int i=0;i<data.length;i++){
			if(istollow){
				this.data[i] = fnum.format(Double.valueOf(this.data[i]) * 1000);
			} else if (istobig) {
				this.data[i] = fnum.format(Double.valueOf(this.data[i]) / 1000);
			} else {
				this.data[i] = fnum.format(Double.valueOf(this.data[i]));
			}
			if(i==0){
				// Minimum and maximum are taken from the already scaled strings.
				largist=Double.valueOf(data[i]);
				lower=Double.valueOf(data[i]);
			}else{
				if(Double.valueOf(data[i])>largist){
					largist=Double.valueOf(data[i]);
				}
				if(Double.valueOf(data[i])<lower){
					lower=Double.valueOf(data[i]);
				}
			}
		}
		preH=(largist-lower)/pice;
		
	}
}
