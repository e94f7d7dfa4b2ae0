/*
 * Base activity that gives screens a shared title bar and a loading overlay. Either setContentView
 * overload styles the status bar right after the content is set. A subclass then calls
 * getView(titleTxtId) to bind the title views, and the back button runs the ccTitleBack hook
 * before finishing. showProgressDialog builds the dialogs lazily and places the overlay below the
 * title bar, while dismissProgressDialog hides them after a 300 ms delay. onResume and onPause
 * report to MobclickAgent.
 */
package com.prirator.suitcase.business.pub.pubactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.widget.dialog.SuitcaseProgressDialog;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public class ActivityWithTitle extends Activity {

    protected RelativeLayout suitcase_title;
    public ImageView suitcase_title_back;
    public TextView suitcase_title_txt_id;
    public ImageView suitcase_title_right_action;
    // 标题右边第二个ImageView
    public ImageView suitcase_title_second_right_action;
    // 标题中向下箭头图标的ImageView
    public ImageView suitcase_title_down_arrow;

    /**
     * Created together with progress in initProgress, so showProgressDialog uses it being non-null
     * to tell that setup already happened; it is only dismissed here, never shown.
     */
    private ProgressDialog progressDialog;

    private SuitcaseProgressDialog progress;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Both overloads apply the same status bar styling, so a subclass gets it whichever form it
     * uses.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        StatusBarManager.getInstences().initStatusBarWhiteFontBlack(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        StatusBarManager.getInstences().initStatusBarWhiteFontBlack(this);
    }

    /**
     * Call only after setContentView, because the ids are looked up in the current content; if the
     * layout lacks the back view, findViewById returns null and setOnClickListener throws.
     */
    public void getView(int titleTxtId) {
        suitcase_title = (RelativeLayout) findViewById(R.id.suitcase_title);
        ImageManager.from(this).setBackground(suitcase_title,
                R.mipmap.suitcase_title_bg, false);
        suitcase_title_back = (ImageView) findViewById(R.id.suitcase_title_back);
        suitcase_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hook runs before finish, while the activity is still active.
                ccTitleBack();
                finish();
            }
        });
        suitcase_title_txt_id = (TextView) findViewById(R.id.suitcase_title_txt_id);
        suitcase_title_txt_id.setText(titleTxtId);

        suitcase_title_right_action = (ImageView) findViewById(R.id.suitcase_title_right_action);
        suitcase_title_second_right_action = (ImageView) findViewById(R.id.suitcase_title_second_right_action);
        suitcase_title_down_arrow = (ImageView) findViewById(R.id.suitcase_title_down_arrow);
    }

    /**
     * Empty by default; override it to act on the title back tap, since finish always follows. A
     * subclass that replaces the back listener skips this hook.
     */
    protected void ccTitleBack() {

    }

    /**
     * Null or whitespace-only text becomes empty; anything else is trimmed, so "  Bag " shows
     * "Bag". It does nothing until getView has bound the title text view.
     */
    public void setCustomTitle(String titleTxt) {
        if (suitcase_title_txt_id != null) {
            String text;
            if ((titleTxt ==null || "".equals(titleTxt.trim()))) {
                text = "";
            } else {
                text = titleTxt.trim();
            }
            suitcase_title_txt_id.setText(text);
        }
    }

    public void setCustomTitle(int titleTxtId) {
        if (suitcase_title_txt_id != null) {
            suitcase_title_txt_id.setText(titleTxtId);
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The first call creates the dialogs; later calls reuse the same overlay, but its area is
     * recomputed from the current screen size each time.
     */
    public void showProgressDialog() {
        if (progressDialog != null) {
            progress.setRect(getRect());
            progress.show();
            return;
        }
        initProgress();
        progress.setRect(getRect());
        progress.show();
    }

    private void initProgress() {
        if (progress == null) {
            progress = new SuitcaseProgressDialog(this);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so call this from a thread that has one,
     * normally the main thread.
     */
    public void dismissProgressDialog() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProcess();
            }

        }, 300);

    }

    final void dismissProcess() {
        // Each dialog is dismissed only while it is showing and the activity is not finishing, so
        // a late delayed call does nothing.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        if (progress != null && progress.isShowing() && !isFinishing()) {
            progress.dismiss();
        }
    }

    /**
     * The overlay covers the full width from the bottom of the title bar down: top = 52 dp plus
     * the status bar height when it counts. For example, if dip2px scales by 3 and the status bar
     * is 72 px, top is 156 + 72 = 228.
     */
    protected Rect getRect(){
        int sWidth = ViewUtils.getScreenWidth(this);
        int sHeight = ViewUtils.getScreenHeight(this);
        int h;
        if (canSetStatusBar()) {
            h = ViewUtils.getStatusHeight(this);
        }else{
            h = 0;
        }
        Rect rect = new Rect(0, ViewUtils.dip2px(this, 52.0F)+h, sWidth, sHeight);
        return rect;

    }

    /**
     * The status bar height is counted only on KitKat or later, and only when the manager reports
     * that dark mode can be set.
     */
    private boolean canSetStatusBar(){
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            return false;
        }
        return StatusBarManager.getInstences().canSetStatusBarDarkMode();
    }

}
