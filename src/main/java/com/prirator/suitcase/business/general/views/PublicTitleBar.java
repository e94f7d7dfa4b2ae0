/*
 * Title bar that inflates its own layout into itself and keeps references to the back button, two
 * right action buttons, the title text and a down arrow. Values from the TitleBar XML attributes
 * set the title, the right icons and the back behaviour. Click handlers for the right buttons are
 * named in XML as method names and bound through reflection. Each handler is looked up on the
 * host's fragment whose simple class name matches isFragmentName, or on the host activity if no
 * fragment matches. Getters expose the child views so callers can change them later.
 */
package com.prirator.suitcase.business.general.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PublicTitleBar extends FrameLayout {
    private ImageView iv_left_back, iv_right_first, iv_right_second, iv_title_down;
    private TextView tv_title;

    /**
     * The order matters: the layout must be inflated before views are found, and views must exist
     * before attributes are applied.
     */
    public PublicTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView();
        initViews();
        initAttrs(attrs);
    }

    private void initContentView() {
        LayoutInflater.from(getContext()).inflate(R.layout.suitcase_titile, this, true);
    }

    public ImageView getIv_left_back() {
        return iv_left_back;
    }

    public ImageView getIv_right_first() {
        return iv_right_first;
    }

    public ImageView getIv_right_second() {
        return iv_right_second;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public ImageView getIv_title_down() {
        return iv_title_down;
    }

    private void initViews() {
        iv_left_back = (ImageView) findViewById(R.id.suitcase_title_back);
        iv_right_first = (ImageView) findViewById(R.id.suitcase_title_right_action);
        iv_right_second = (ImageView) findViewById(R.id.suitcase_title_second_right_action);
        tv_title = (TextView) findViewById(R.id.suitcase_title_txt_id);
        iv_title_down = (ImageView) findViewById(R.id.suitcase_title_down_arrow);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.TitleBar);
        String title = ta.getString(R.styleable.TitleBar_title);
        Drawable rightFirstDrawable = ta.getDrawable(R.styleable.TitleBar_firstRightSrc);
        Drawable rightSecondDrawable = ta.getDrawable(R.styleable.TitleBar_secondRightSrc);

        Drawable backDrawable = ta.getDrawable(R.styleable.TitleBar_leftBackSrc);
        // leftBackShow defaults to true, which shows the standard back drawable and finishes the
        // host activity. leftBackSrc is used only when it is false, and in that case no click
        // listener is set.
        boolean canBack = ta.getBoolean(R.styleable.TitleBar_leftBackShow,true);
        String fragmentName = ta.getString(R.styleable.TitleBar_isFragmentName);
        String rightFirstClickMethodName = ta.getString(R.styleable.TitleBar_firstRightClick);
        String rightSecondClickMethodName = ta.getString(R.styleable.TitleBar_secondRightClick);
        if (canBack) {
            iv_left_back.setImageResource(R.drawable.suitcase_title_back_bg);
            iv_left_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)getContext()).finish();
                }
            });
        } else {
            if (backDrawable != null) {
                iv_left_back.setImageDrawable(backDrawable);
            }
        }
        // A missing title attribute gives null, which leaves the text empty.
        tv_title.setText(title);
        setDrawable(iv_right_first, rightFirstDrawable);
        setDrawable(iv_right_second, rightSecondDrawable);
        // Each binding has its own try, so a failure on one button does not skip the other. A
        // missing method name fails here too.
        try {
            // Each right button gets its own try block, so the two bindings are independent.
            setClickListener(iv_right_first, rightFirstClickMethodName, fragmentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setClickListener(iv_right_second, rightSecondClickMethodName, fragmentName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活标题栏的返回功能
     */
    public void enableTitleBack(){
        // This gives the same result as leftBackShow=true, for bars declared without back.
        iv_left_back.setImageResource(R.drawable.suitcase_title_back_bg);
        iv_left_back.setOnClickListener(view -> ((Activity)getContext()).finish());
    }

    /**
     * With no drawable the button is GONE, so it takes no space in the bar.
     */
    private void setDrawable(ImageView iamgeView, Drawable drawable) {
        if (drawable != null) {
            iamgeView.setVisibility(VISIBLE);
            iamgeView.setImageDrawable(drawable);
        } else {
            iamgeView.setVisibility(GONE);
        }
    }

    // 在名为fragmentName的Fragment上查找点击方法，找不到时使用所在Activity
    private void setClickListener(View view, String methodName, String fragmentName) throws Exception {
        Fragment fragment = null;
        // The context must be a FragmentActivity, or a ClassCastException reaches the caller's
        // catch. The first fragment whose simple class name matches wins; a null fragmentName
        // never matches, so the activity is used.
        for (Fragment fm : ((FragmentActivity) getContext()).getSupportFragmentManager().getFragments()) {
            if (fm.getClass().getSimpleName().equals(fragmentName)) {
                fragment = fm;
                break;
            }
        }
        Method method = null;
        Object fragmentOrActivity = null;
        if (fragment != null) {
            // getMethod finds only public methods that take exactly one View, including inherited
            // ones; otherwise NoSuchMethodException leaves the button without a listener.
            method = fragment.getClass().getMethod(methodName, new Class[]{View.class});
            fragmentOrActivity = fragment;
        } else {
            method = getContext().getClass().getMethod(methodName, new Class[]{View.class});
            fragmentOrActivity = getContext();
        }
        if (method == null) {
            return;
        }
        final Method finalMethod = method;
        final Object finalfragmentOrActivity = fragmentOrActivity;
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The bound view is passed to the handler, the same view that was clicked.
                    finalMethod.invoke(finalfragmentOrActivity, new Object[]{view});
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
