/*
 * A collapsible row for the coverage list on the product detail screen, showing a title, an amount
 * and a hidden detail text. Tapping the header region expands or collapses the detail area through
 * an animation helper, swaps the arrow icon, and reapplies the divider rules.
 * setLastDepartLineGone marks the row as the last one in the list, which changes which divider
 * shows in each state. The setters depend on the view fields found in init, which both
 * constructors run.
 */
package com.prirator.xyzInsurance.views.productDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.manager.anim.AnimViewVisibleOrGon;

/**
 * 产品详情 界面 保障范围 展开项
 */
public class ExpandableLayout extends LinearLayout implements View.OnClickListener {
    private Context context;

    /**
     * Once true, the header divider is hidden while collapsed and the child divider is hidden
     * while expanded; nothing sets it back to false.
     */
    private boolean hideLastDepartLine = false;// 标识是否隐藏最后一个分割线, 否则显示

    private RelativeLayout fatherRl; // 控制展开和 关闭 区域
    private RelativeLayout childRl; // 点击展开部分
    private TextView titleTv; // 选项标题
    private TextView priceTv; // 保额
    private TextView contentTv; // 赔付范围
    private ImageView expandIcon; // 展开/关闭 小图标

    private ImageView childDepartLine; // 展开部分的分隔符
    private ImageView fatherDepartLine; // 主项的分隔符

    /**
     * Created on the first header tap, wrapping childRl, and reused for every later toggle.
     */
    private AnimViewVisibleOrGon anim;


    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ExpandableLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes the row's views children of this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.product_detail_expandable_layout, this, true);

        fatherRl = (RelativeLayout) findViewById(R.id.rl_expandable_father);
        childRl = (RelativeLayout) findViewById(R.id.rl_expandable_child);
        expandIcon = (ImageView) findViewById(R.id.iv_product_expand_icon);
        titleTv = (TextView) findViewById(R.id.tv_protected_item);
        priceTv = (TextView) findViewById(R.id.tv_protected_coss);
        contentTv = (TextView) findViewById(R.id.tv_expandable_childr);
        childDepartLine = (ImageView) findViewById(R.id.iv_expandable_child_depart_line);
        fatherDepartLine = (ImageView) findViewById(R.id.iv_expandable_father_depart_line);

        // Only the header region listens, so taps inside the expanded detail area do not toggle
        // the row.
        fatherRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_expandable_father) {
            if (anim == null) {
                anim = new AnimViewVisibleOrGon(childRl);
            }
            // The current visibility of childRl picks the direction: GONE expands, and any other
            // state collapses.
            if (childRl.getVisibility() == GONE) {
                anim.toVisibleAnim();// 显示子选项
                expandIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.bg_product_icon_up));// 小图标 up
                // Passing 1 selects the expanded divider rule; any other value selects the
                // collapsed rule.
                controllDepartLine(1);
            } else {
                anim.toGoneAnim();// 隐藏子选项
                expandIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.bg_product_icon_down));// 小图标 down
                controllDepartLine(0);
            }
        }
    }

    /**
     * 主项 标题
     * 
     * @param s
     */
    public void setTitle(String s) {
        titleTv.setText(s);
    }

    /**
     * 主项 附带文字
     * 
     * @param s
     */
    public void setContent(String s) {
        contentTv.setText(s);
    }

    /**
     * 主项 保额
     * 
     * @param s
     */
    public void setPrice(String s) {
        priceTv.setText(s);
    }

    /**
     * 隐藏最后一个分割线
     */
    public void setLastDepartLineGone() {
        hideLastDepartLine = true;
        // Applies the collapsed rule at once, whatever the current state: the header divider
        // becomes GONE and the child divider VISIBLE.
        controllDepartLine(0);
    }


    /**
     * Example: on the last row, expanded gives header divider shown and child divider hidden, and
     * collapsed gives header hidden and child shown; rows not marked last show both dividers in
     * either state.
     */
    private void controllDepartLine(int state) {
        if (state == 1) {
            if (hideLastDepartLine) {
                fatherDepartLine.setVisibility(VISIBLE);
                childDepartLine.setVisibility(GONE);
            } else {
                fatherDepartLine.setVisibility(VISIBLE);
                childDepartLine.setVisibility(VISIBLE);
            }
        } else {
            if (hideLastDepartLine) {
                fatherDepartLine.setVisibility(GONE);
                childDepartLine.setVisibility(VISIBLE);
            } else {
                fatherDepartLine.setVisibility(VISIBLE);
                childDepartLine.setVisibility(VISIBLE);
            }
        }
    }
}
