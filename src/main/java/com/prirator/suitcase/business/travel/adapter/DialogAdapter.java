/*
 * Fills a dialog's option list: each row shows its string, an optional icon, and a background
 * chosen by the row's place in the list, so that the rows join into one framed box. The icons come
 * from three fixed resources unless a picture array is supplied, which then overrides them. The
 * background depends on the row count taken at construction.
 */
package com.prirator.suitcase.business.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;

import java.util.List;

public class DialogAdapter extends ArrayAdapter<String> {
    /**
     * Row count is captured once from the list size at construction and is not updated if the list
     * changes later, so backgrounds are always chosen from the original size.
     */
    int count;
    /**
     * Defaults to true, so the two-argument and picture constructors show the fixed icons; only
     * the boolean constructor can turn them off.
     */
    boolean isNeedIcon = true;
    /**
     * Stays null unless the array constructor is used.
     */
    int[] picture;

    public DialogAdapter(Context context, int resource, List<String> objects)
    {
        super(context, resource, objects);
        count = objects.size();
    }

    public DialogAdapter(Context context, int resource, List<String> objects, boolean isNeedIcon)
    {
        super(context, resource, objects);
        count = objects.size();
        this.isNeedIcon = isNeedIcon;
    }

    /**
     * The array needs one id for row 0, one for row 1, and a third that every later row shares.
     * With three or more rows, an array shorter than three throws on index 2.
     */
    public DialogAdapter(Context context, int resource, List<String> objects, int[] picture)
    {
        super(context, resource, objects);
        this.picture = picture;
        count = objects.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.travelassistant_page_dialog_listitem, null);
        }
        // Text and icon are looked up inside this child, whose background is set below; the
        // lookups run on every call because no holder is cached.
        View item = convertView.findViewById(R.id.travelassistant_page_dialog_page_item);
        TextView txt = (TextView) item.findViewById(R.id.travelassistant_page_dialog_page_item_txt);
        ImageView img = (ImageView) item.findViewById(R.id.travelassistant_page_dialog_page_item_img);
        txt.setText(getItem(position));// 要显示的文字
        // Rows 0 and 1 get their own icons, and every row from index 2 on gets the same third
        // icon.
        if (isNeedIcon) {// 是否需要图标
            if (position == 0) {
                img.setImageResource(R.mipmap.travelassistant_page_dialog_page_item_edit);
            } else if (position == 1) {
                img.setImageResource(R.mipmap.travelassistant_page_dialog_page_item_setimg);
            } else {
                img.setImageResource(R.mipmap.travelassistant_page_dialog_page_item_delete);
            }
        }
        // Runs after the fixed icons, so when both apply the supplied picture wins.
        if (picture != null) {// 需要特殊的图标可以用这个
            if (position == 0) {
                img.setImageResource(picture[0]);
            } else if (position == 1) {
                img.setImageResource(picture[1]);
            } else {
                img.setImageResource(picture[2]);
            }
        }
        if (count == 1) {// 对话框只需要显示一项时，框框用single的图片
            item.setBackgroundResource(R.drawable.travelassistant_page_dialog_singleitem);
        } else if (count == 2) {// 对话框需要显示两项时的处理
            if (position == 0) {
                item.setBackgroundResource(R.drawable.travelassistant_page_dialog_top);
            } else {
                item.setBackgroundResource(R.drawable.travelassistant_page_dialog_bottom);
            }
        } else {// 三项以上
            // Example with count 4: row 0 gets the top frame, rows 1 and 2 the middle, and row 3
            // the bottom.
            if (position == 0) {
                item.setBackgroundResource(R.drawable.travelassistant_page_dialog_top);
            } else if (position == (count - 1)) {
                item.setBackgroundResource(R.drawable.travelassistant_page_dialog_bottom);
            } else {
                item.setBackgroundResource(R.drawable.travelassistant_page_dialog_middle);
            }
        }
        return convertView;
    }
}
