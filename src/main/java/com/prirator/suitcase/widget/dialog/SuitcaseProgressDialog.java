/*
 * Full-screen loading dialog built around one animated view held in a static field and shared by
 * all instances. show inflates that view on first use, or detaches it from its previous parent,
 * then restarts the rotation animation and sets it as content. dismiss fades the view out over 300
 * ms before really closing. The back key and a tap on the activity's title-bar back view finish
 * the owning activity. The constructor casts its context, so it must be an Activity.
 */
package com.prirator.suitcase.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.widget.AnimationListenerImp;
import com.prirator.xyzInsurance.manager.StatusBarManager;

public class SuitcaseProgressDialog extends Dialog{
	/**
	 * Static, so every instance reuses one view inflated with the application context; it must
	 * leave its old parent before another window can take it.
	 */
	private static View rootView;
	private boolean isDown=false;
	
	private ImageView loadingSun;
	private RectLinearLayout rectContair;
	private Rect rect;
	private Activity activity;
	
	private boolean isContairBackView=true;
	private TextView tvErrorMsg;
	private LinearLayout llError;
	
    public SuitcaseProgressDialog(Context context) {
        super(context,R.style.dialog_full2 );
        activity=(Activity)context;
    }

    @Override
    public void onBackPressed() {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Depends on show having run initRootView first, because super.show is what triggers
    	// onCreate.
    	setContentView(rootView);
    	rectContair=(RectLinearLayout)findViewById(R.id.weather_page_loading_layout_ll);
    	 // A rect passed to setRect before creation is applied now that rectContair exists.
    	 if (rect != null) {
             setRect(rect);
         }
        tvErrorMsg = (TextView) findViewById(R.id.tvErrorMsg);
        llError = (LinearLayout) findViewById(R.id.llError);
        StatusBarManager.getInstences().initStatusBarWhiteFontBlack(getWindow());
    }
    
    private void initRootView() {
        if(rootView == null) {

			rootView = View.inflate(MyApplication.getInstance(), R.layout.view_loading_progress, null);
		} else {

			 ViewParent parent = rootView.getParent();
				if (parent instanceof ViewGroup) {

					ViewGroup viewGroup = (ViewGroup) parent;
					viewGroup.removeView(rootView);
				}

		}
        
        setAnim();
    }

    
    private void setAnim() {
    	loadingSun=(ImageView) rootView.findViewById(R.id.loading_sun);
    	Animation anim= AnimationUtils.loadAnimation(getContext(), R.anim.translate_page_rotate);
    	loadingSun.startAnimation(anim);
    }
    

    @Override
    public void show() {
        initRootView();
        super.show();
        // On later shows of the same dialog onCreate does not run again, and initRootView has
        // detached the view, so it is reattached here.
        if (rootView.getParent() == null) {
            setContentView(rootView);
        }
    }
    
    /**
     * 中间进度球如果位置不是居中的,可以设置高度位置使用
     * @param rect
     */
    public void setRect(Rect rect){
    	this.rect=rect;
    	if(rectContair!=null) {
    		rectContair.setRect(rect);
    	}
    }

    @Override
    public void dismiss() {
		// The real dismiss and the removal of rootView happen only at the end of the fade.
		// rootView is removed only if it still sits in this dialog's window, so a view already
		// moved into another dialog is left alone.
		Animation anim=new AlphaAnimation(1, 0);
		anim.setDuration(300);
		anim.setAnimationListener(new AnimationListenerImp() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				SuitcaseProgressDialog.super.dismiss();
				ViewParent parent = rootView.getParent();
				if (parent instanceof ViewGroup && getWindow() != null
						&& rootView.getRootView() == getWindow().getDecorView()) {
					((ViewGroup) parent).removeView(rootView);
				}
			}
		});
		rootView.startAnimation(anim);
    }

    /**
     * Usable only after show, because loadingSun is looked up in show and llError and tvErrorMsg
     * in onCreate.
     */
    public void showError(int resId, String errMsg) {
        loadingSun.setVisibility(View.INVISIBLE);
        llError.setBackgroundResource(resId);
        tvErrorMsg.setText(errMsg);
    }

    /**
     * 点击标题栏返回按钮区域时关闭当前Activity
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	View backView=getBackView();
    	if(backView == null || !backView.isShown()) {
    		// 隐藏标题头, 不支持返回, 不可点击
    		return super.onTouchEvent(event);
    	}
        // A down inside the back view's on-screen bounds is consumed and remembered; the next up
        // then finishes the activity.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
        	Point p=new Point((int)event.getX(),(int)event.getY());
        	Rect rect=new Rect();
        	backView.getGlobalVisibleRect(rect);
        	if(rect.contains(p.x, p.y)){
        		isDown=true;
        		return true;
        	}
        	return super.onTouchEvent(event);
        }else if(event.getAction() == MotionEvent.ACTION_UP && isDown){
        	activity.finish();
        }
        return super.onTouchEvent(event);
    }

	private View getBackView() {
    	// Once the activity is found to have no back view, the flag stays false and later calls
    	// skip findViewById.
    	if(!isContairBackView) return null;
    	
		View view = activity.findViewById(R.id.tv_titlebar_back);
		if(view == null){
			isContairBackView=false;
		}
		return view;
	}
}
