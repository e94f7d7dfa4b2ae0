/*
 * Shows one travel-line list entry by inflating the item layout into this LinearLayout and caching
 * its child text and image views in fields. Both constructors run the same setup, so the fields
 * are ready whichever one the layout system calls. A ClickListener can be stored so that share,
 * detail and menu actions receive the TravelAssistantItem involved.
 */
package com.prirator.suitcase.business.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelAssistantItem;

public class TravelLineItemView extends LinearLayout implements View.OnClickListener {
    
    TextView tvTravelLine, tvTotalDays, travelassistant_page_listitem_plus,
            travelassistant_page_listitem_money, travelassistant_page_listitem_photos,
            travelassistant_page_listitem_notes, travelassistant_page_listitem_moneyMark,
            travelassistant_page_listitem_scenes;
    ImageView ivImg, ivShare, ivShowDialogMenu;
    /**
     * Stays null until setClickListener is called.
     */
    private ClickListener clickListener;

    public TravelLineItemView(Context context) {
        super(context);
        initView(context);
    }
    
    public TravelLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        // Passing this as the root attaches the layout's views as children of this view and
        // returns this, so the lookups below search this container.
        View view = LayoutInflater.from(context).inflate(R.layout.travelassistant_page_listview_item, this);
        tvTravelLine = (TextView) view.findViewById(R.id.travelassistant_listview_item_travelline_txt);
        tvTotalDays = (TextView) view.findViewById(R.id.travelassistant_page_listitem_days);
        travelassistant_page_listitem_plus = (TextView) view.findViewById(R.id.travelassistant_page_listitem_plus);
        travelassistant_page_listitem_money = (TextView) view.findViewById(R.id.travelassistant_page_listitem_money);
        ivImg = (ImageView)view.findViewById(R.id.travelassistant_item_img);
        travelassistant_page_listitem_photos = (TextView) view.findViewById(R.id.travelassistant_page_listitem_photos);
        travelassistant_page_listitem_notes = (TextView) view.findViewById(R.id.travelassistant_page_listitem_notes);
        travelassistant_page_listitem_moneyMark = (TextView) view.findViewById(R.id.travelassistant_page_listitem_moneyMark);
        travelassistant_page_listitem_scenes = (TextView) view.findViewById(R.id.travelassistant_page_listitem_scenes);
    }
    
    /**
     * Replaces any listener set earlier; passing null clears it.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    public void setData(TravelAssistantItem data) {
    }

    @Override
    public void onClick(View v) {
    }
    
    /**
     * Callbacks for actions on one list entry, each given the item that entry shows.
     */
    public interface ClickListener {
        void share(TravelAssistantItem item);
        void detail(TravelAssistantItem item);
        void showMenu(TravelAssistantItem item);
    }

}
