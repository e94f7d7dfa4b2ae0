/*
 * Draws one horizontal bar per member, widest for the largest amount, with wrapped text beneath
 * each bar listing the member name and per-currency amounts. setMember copies the items, sorts
 * them by money in descending order, then requests layout and a redraw. onMeasure adds up each
 * bar, its wrapped text and two gaps so the view is exactly as tall as its content. onDraw steps
 * down the canvas by the same amounts. Both rely on getMoneyDesc and on moneyKindMap holding an
 * entry for every item's member.
 */
package com.prirator.suitcase.business.travelbill.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 团队账单成员自定义VIEW
 * 
 */
public class BarView extends View {
    private final Context mContext;

    /** 待排序的成员账单 */
    ArrayList<AccountItem> detailItems = new ArrayList<AccountItem>();
    /** 成员 -> 币种 -> 金额 */
    HashMap<String, Map<String,String>> moneyKindMap = new HashMap<String, Map<String,String>>();
    /** 总数 */
    double sum;

    /** View高度 */
    private int viewHeight;

    /** 参与人TEXT字体大小 */
    private int memberTextSize;

    private final int memberBarHeight;
    private final int memberBarSpace;
    /**
     * The bar thickness and the gap are read once from dimension resources. onMeasure and onDraw
     * must use them identically, or the measured height and the drawn content drift apart.
     */
    private final int memberBarBarHeight;
    private final int memberBarTextHeight;

    private Paint barPaint;
    private TextPaint memberPaint;

    private int textMaxWidth;

    public BarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        memberBarHeight = (int) context.getResources().getDimension(R.dimen.member_bar_height);
        memberBarSpace = (int) context.getResources().getDimension(R.dimen.member_bar_space);
        memberBarBarHeight = (int) context.getResources()
                .getDimension(R.dimen.member_bar_bar_height);
        memberBarTextHeight = (int) context.getResources().getDimension(
                R.dimen.member_bar_text_height);
        memberTextSize = (int) context.getResources().getDimension(R.dimen.member_text_size);

        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);

        memberPaint = new TextPaint();
        memberPaint.setStyle(Paint.Style.FILL);
        memberPaint.setAntiAlias(true);
        memberPaint.setTextSize(memberTextSize);
        memberPaint.setColor(context.getResources().getColor(R.color.text_color_52));
    }

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Text wraps at 90% of the offered width, and the same value is the full length of the top
        // bar; a width of 1000 px gives 900 px.
        textMaxWidth = (int) (parentWidth * 0.9);
        
        //计算文本包括成员名称需要多少行，多少个字
        int accountItemNum = detailItems.size();
        int tempHeight = 0;
        for (int i = 0; i < accountItemNum; i++) {
            String text = getMoneyDesc(detailItems.get(i).member);
            StaticLayout sl = new StaticLayout(text, memberPaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            // Each item adds text height + bar height + 2 gaps, matching onDraw's order of bar,
            // gap, text, gap. With no items the height is 0.
            tempHeight += sl.getHeight() + memberBarBarHeight + 2*memberBarSpace;
        }
        viewHeight = tempHeight;
        // The height mode from heightMeasureSpec is ignored; the view always asks for its content
        // height at the parent's full width.
        setMeasuredDimension(parentWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int accountItemNum = detailItems.size();
        int tempHeight = 0;
        for (int i = 0; i < accountItemNum; i++) {
            canvas.save();
            // Colors cycle through member_color by index modulo its length, so with ten colors the
            // eleventh member reuses the first color.
            barPaint.setColor(mContext.getResources().getColor(member_color[i%member_color.length]));
            canvas.translate(0.0f, 0.0f);
            // Bar length is scaled against item 0, which is the largest after sorting. With
            // textMaxWidth 900, a top amount of 200 and this item's 50, the bar ends at 225 px.
            // Every money value must parse as a double.
            canvas.drawRect(new Rect(0, tempHeight,
                    (int) (textMaxWidth * (Double.parseDouble(detailItems.get(i).money) / Double.parseDouble(detailItems.get(0).money))),
                    tempHeight + memberBarBarHeight), barPaint);
            
            tempHeight+=memberBarBarHeight+memberBarSpace;
            String text = getMoneyDesc(detailItems.get(i).member);
            canvas.restore();
            canvas.save();
            StaticLayout sl = new StaticLayout(text, memberPaint, textMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            // The canvas is shifted so the StaticLayout, which draws at its own origin, lands
            // below the bar and gap; restore then undoes the shift for the next item.
            canvas.translate(0.0f, tempHeight);
            sl.draw(canvas);
            
            tempHeight = sl.getHeight()+ tempHeight+ memberBarSpace;
            canvas.restore();
        }

    }

    /**
     * Builds the member name, a space, then each currency followed by its amount, joined by
     * commas, with "¥" sorted first and the rest in String order. For example, {"$":"5","¥":"10"}
     * for member A gives "A ¥10,$5". The final substring drops the trailing comma, or drops the
     * space when the map is empty. The member must have an entry in moneyKindMap.
     */
    private String getMoneyDesc(String member){
        Map<String, String> moneyKind = moneyKindMap.get(member);
        ArrayList<String> moneyKindKey = new ArrayList<String>(moneyKind.keySet());
        
        Collections.sort(moneyKindKey, new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                if (lhs.equals("¥")) {
                    return -1;
                }else if (rhs.equals("¥")) {
                    return 1;
                }else {
                  return lhs.compareTo(rhs);
                }
            }
        });
        StringBuffer txt = new StringBuffer(member+" ");
        for(int i=0; i<moneyKindKey.size(); i++){
            String key = moneyKindKey.get(i);
            txt.append(key+moneyKind.get(key)+",");
        }
        return txt.substring(0, txt.length() - 1);
    }
    
    /**
     * 设置成员账单，按金额从大到小排序后重绘
     */

    public void setMember(HashMap<String, AccountItem> detailItems, HashMap<String, Map<String,String>> moneyKindMap, String sum) {
        // Items are copied out of the map, whose iteration order is unspecified, and are only
        // ordered by the sort below. moneyKindMap is kept by reference, so later changes to that
        // map show up on the next measure or draw.
        this.detailItems = new ArrayList<AccountItem>(detailItems.values());
        this.moneyKindMap = moneyKindMap;
        if (this.detailItems.size() > 1) {
            Collections.sort(this.detailItems, new Comparator<AccountItem>() {
                @Override
                public int compare(AccountItem lhs, AccountItem rhs) {
                    if (Double.parseDouble(lhs.money) > Double.parseDouble(rhs.money)) {
                        return -1;
                    } else if (Double.parseDouble(lhs.money) < Double.parseDouble(rhs.money)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        // requestLayout is needed because the height depends on the items, and invalidate repaints
        // with the new order; the sum argument is not read.
        requestLayout();
        invalidate();
    }
    
    /** 用户按成员 消费的背景色     */
    public static final Integer[] member_color = new Integer[] { 
        R.color.account_page_griditem_eat_pressed,
        R.color.account_page_griditem_transport_pressed, 
        R.color.account_page_griditem_shopping_pressed, 
        R.color.account_page_griditem_amuse_pressed, 
        R.color.account_page_griditem_snack_pressed,
        R.color.account_page_griditem_hotel_pressed, 
        R.color.account_page_griditem_ticket_pressed,
        R.color.account_page_griditem_medi_pressed,  
        R.color.account_page_griditem_insure_pressed, 
        R.color.account_page_griditem_gener_pressed};
}
