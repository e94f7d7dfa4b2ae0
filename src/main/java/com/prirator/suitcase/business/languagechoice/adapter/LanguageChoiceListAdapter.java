/*
 * Fills each row of a language picker list with the language's name and flag, and shows a check
 * mark on the row whose code matches the language already chosen for the source or target side.
 * The constructor reads that code once from the cached "selected_language" list, and getView
 * compares each item against it, reusing row views through a ViewHolder kept in the view's tag.
 */
package com.prirator.suitcase.business.languagechoice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.share.Language;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.ImageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 语言选择列表适配器
 */
public class LanguageChoiceListAdapter extends ArrayAdapter<Language> {

    private Language language;
    /**
     * Both holder and language are shared fields overwritten on every getView call, so they only
     * ever hold the row being bound at that moment.
     */
    private ViewHolder holder;
    private String selectedLangCode = "";
    private ImageManager imManager;

    public LanguageChoiceListAdapter(Context context, List<Language> objects, int activityType) {
        super(context, 0, objects);
        imManager = ImageManager.from(context);
        // The cached list is expected to hold the source language at index 0 and the target at
        // index 1; the to-lang case reads index 1, so it needs at least two entries. For any other
        // activityType the code stays empty.
        ArrayList<Language> arrayList = (ArrayList<Language>) CacheUtils.getInstance().getData("selected_language");
        switch (activityType) {
            case R.id.translate_page_from_lang:
                selectedLangCode = arrayList.get(0).getLangCode();
                break;
            case R.id.translate_page_to_lang:
                selectedLangCode = arrayList.get(1).getLangCode();
                break;
            default:
                break;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.languagechoice_page_listview_item, null);
            holder.languagechoice_page_flag_txt = (TextView) convertView.findViewById(R.id.languagechoice_page_flag_txt);
            holder.languagechoice_page_flag_img = (ImageView) convertView.findViewById(R.id.languagechoice_page_flag_img);
            holder.languagechoice_page_selected_mark = (ImageView) convertView.findViewById(R.id.languagechoice_page_selected_mark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        language = getItem(position);
        // The item's code must be non-null, since equals is called on it rather than on
        // selectedLangCode.
        if (language.getLangCode().equals(selectedLangCode)) {
            holder.languagechoice_page_selected_mark.setVisibility(View.VISIBLE);
            imManager.displayImage(holder.languagechoice_page_selected_mark, R.mipmap.citychoice_page_selected_mark, false);
        } else {
            // The mark is hidden explicitly because a recycled row may have shown it for a
            // different language.
            holder.languagechoice_page_selected_mark.setVisibility(View.GONE);
        }
        holder.languagechoice_page_flag_txt.setText(language.getLanguageName());

        // 按图标名通过反射查找对应的mipmap资源
        try {
            // The icon name must match a public static field of R.mipmap exactly: an icon "flag_x"
            // resolves to R.mipmap.flag_x, and getInt reads the resource id from that static
            // field.
            Field drawableField = R.mipmap.class.getField(language.getIcon());
            int drawableId = drawableField.getInt(R.mipmap.class);
            imManager.displayImage(holder.languagechoice_page_flag_img, drawableId, false);
        } catch (Exception e) {
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView languagechoice_page_flag_txt;
        public ImageView languagechoice_page_flag_img;
        public ImageView languagechoice_page_selected_mark;
    }
}
