package com.prirator.suitcase.business.general.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.xyzInsurance.utils.ViewUtils;

public class LauncherTextView extends View{
    private float         dx        = 50f;
    private float         width;
    private float         height;
    /**
     * Set at construction, so the first frame's step covers all the time since then.
     */
    private long          lastTime  = System.currentTimeMillis();
    private boolean       start     = false;
    private Shader        shader;
    private Paint         txtPaint;
    public LauncherTextView(Context context) {
        super(context);
        init();
    }
    public LauncherTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }
    private void init(){
        txtPaint = new Paint();
        txtPaint.setTextSize(ViewUtils.dip2px(getContext(), 28));
        txtPaint.setTextAlign(Paint.Align.CENTER);
        txtPaint.setColor(Color.BLACK);
        txtPaint.setAntiAlias(true);
        // Width of the 8-character label. The gradient is built once over this width, and
        // onSizeChanged does not rebuild it.
        width = txtPaint.measureText("开始设置一段旅程",0,8);
        // Zero before layout; onSizeChanged later sets the baseline.
        height = getHeight();
        // MIRROR repeats black-white-black every 2 × width, so shifting the shader by dx gives a
        // moving sweep.
        shader = new LinearGradient(0,0,width,0,new int[]{Color.BLACK,Color.WHITE},null,Shader.TileMode.MIRROR);
        txtPaint.setShader(shader);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((int)width, mHeight);
    }
    public void setStart(boolean start) {
        this.start = start;
        invalidate();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setStart(true);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        // Half the view height is used as the text baseline.
        this.height =  h/2f;
        super.onSizeChanged(w, h, oldw, oldh);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        long nowTime = System.currentTimeMillis();
        float dt = nowTime - lastTime;
        // The speed is 1/4.5 px per ms, so a 16 ms frame moves the gradient about 3.6 px.
        float ds = dt/4.5f;
        // dx keeps growing while stopped, so a restart resumes at the current offset.
        dx += ds;
        Matrix matrix = new Matrix();
        // 动画进行中时平移渐变并持续重绘
        if(start){
            matrix.setTranslate(dx, 0);
            // Requests the next frame, so drawing loops for as long as start is true.
            invalidate();
        }else{
            matrix.setTranslate(0,0);
        }
        txtPaint.getFontMetrics();
        shader.setLocalMatrix(matrix);
        canvas.drawText("开始设置一段旅程", width/2, height, txtPaint);
        
        lastTime = nowTime;
    }
    
}
