/*
 * Binds a list of TranslateItem rows, each showing URL-decoded source and translated text with a
 * loudspeaker icon, and speaks a row's translation when the icon is tapped. getView stores the row
 * position as the icon's tag, and onClick reads that tag back to fetch the item once a storage
 * permission prompt reports success. Playback runs through engines kept in static fields on
 * TranslateActivity and is chosen by the translation language's voice codes. The adapter's context
 * must therefore be a TranslateActivity for the fallback engines to be created.
 */
package com.prirator.suitcase.business.translate.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.share.Language;
import com.prirator.suitcase.bean.share.LanguageList;
import com.prirator.suitcase.business.translate.activity.LYTtsView;
import com.prirator.suitcase.business.translate.activity.TranslateActivity;
import com.prirator.suitcase.business.translate.activity.TtsView;
import com.prirator.suitcase.business.translate.bean.TranslateItem;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.PermissionTip;
import com.prirator.xyzInsurance.utils.PermissionType;

import java.net.URLDecoder;
import java.util.List;

/**
 * Description: 翻译列表的adapter
 */
public class TranslateListAdapter extends ArrayAdapter<TranslateItem> implements View.OnClickListener {

    /**
     * Reassigned on every getView call, so between calls it refers only to the last bound row;
     * each row's own holder lives in its convertView's tag.
     */
    private ViewHolder holder;

    private TranslateItem translateItem;

    private Context context;
    private ImageManager imManager;

    public TranslateListAdapter(Context context, List<TranslateItem> contentList) {
        super(context, 0, contentList);
        this.context = context;
        imManager = ImageManager.from(context);
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag, while a newly inflated row
        // gets a fresh one stored there before the fields are filled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.translate_page_listview_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.translate_page_item_source_txt = (TextView) convertView.findViewById(R.id.translate_page_item_source_txt);
        holder.translate_page_item_translation_txt = (TextView) convertView.findViewById(R.id.translate_page_item_translation_txt);

        holder.translate_page_item_loudspeaker = (ImageView) convertView.findViewById(R.id.translate_page_item_loudspeaker);
        imManager.displayImage(holder.translate_page_item_loudspeaker, R.mipmap.translate_page_loudspeak_normal, false);

        holder.translate_page_item_loudspeaker.setOnClickListener(this);

        // onClick casts this tag back to Integer to find the tapped item, so the icon in row 3
        // leads to getItem(3).
        holder.translate_page_item_loudspeaker.setTag(position);

        translateItem = getItem(position);
        // Texts are stored URL-encoded, so "Hello%20world" and "Hello+world" both display as
        // "Hello world". If either decode throws, for example on a malformed escape such as "%zz"
        // or on null text, both views fall back to the raw strings, and an already decoded source
        // line is overwritten with its raw form.
        try {
            holder.translate_page_item_source_txt.setText(URLDecoder.decode(translateItem.getSourceTxt(), "UTF-8"));
            holder.translate_page_item_translation_txt.setText(URLDecoder.decode(translateItem.getTranslationTxt(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            holder.translate_page_item_source_txt.setText(translateItem.getSourceTxt());
            holder.translate_page_item_translation_txt.setText(translateItem.getTranslationTxt());
        }


        return convertView;
    }

    private class ViewHolder {
        private TextView translate_page_item_source_txt;
        private TextView translate_page_item_translation_txt;

        private ImageView translate_page_item_loudspeaker;
    }

    /**
     * Returns the loudspeaker icon of a row built by this adapter. It returns null when the view
     * is null or its tag is not this adapter's ViewHolder, because the failed cast is caught.
     */
    public static ImageView getSpeakImageButtonFromConvertView(View convertView) {
        try {
            return ((ViewHolder) convertView.getTag()).translate_page_item_loudspeaker;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same decode-with-fallback as getView, but applied to one string at a time.
     */
    private static String decodeText(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.translate_page_item_loudspeaker:
                // Playback starts only from the prompt's onSuccess callback; onFailed is empty, so
                // nothing plays on that path.
                PermissionTip tip = new PermissionTip(context, PermissionType.STORAGE);
                tip.setTipPermissionListener(new PermissionTip.TipPermissionListener() {
                    @Override
                    public void onSuccess() {
                        ImageView ImageView = (ImageView) v;
                        Language lang = LanguageList.findLanguage(getItem((Integer) v.getTag()).getTranslationLang());
                        // xunfeiPlayer is used only when the language has a voice code for it and
                        // the player exists. Otherwise lytts is tried when the language has a
                        // lingyun voice code, and TtsView handles all remaining cases, including
                        // an exception thrown on the lytts path.
                        if (StringUtils.isNull(lang.getXunfeiLangCodeVoice()) || TranslateActivity.xunfeiPlayer == null) {
                            try {
                                if (!StringUtils.isNull(lang.getLingyunLangCodeVoice())) {
                                    // Both fallback engines are created lazily and kept in static
                                    // fields, so later taps on any row reuse them.
                                    if (TranslateActivity.lytts == null) {
                                        TranslateActivity.lytts = new LYTtsView((TranslateActivity) getContext());
                                    }

                                    TranslateActivity.lytts.setSpeek(ImageView);
                                    TranslateActivity.lytts.setText(decodeText(getItem((Integer) v.getTag()).getTranslationTxt()));
                                    TranslateActivity.lytts.setLingyunLangCodeVoice(lang.getLingyunLangCodeVoice());
                                    TranslateActivity.lytts.prepare();

                                    // Returning here skips the TtsView fallback below.
                                    return;
                                }
                            } catch (Exception e) {
                                Log.e("灵云语音合成异常", e.getMessage());
                            }

                            if (TranslateActivity.tts == null) {
                                TranslateActivity.tts = new TtsView((TranslateActivity) getContext());
                            }

                            TranslateActivity.tts.setImageView(ImageView);
                            TranslateActivity.tts.speakString(decodeText(getItem((Integer) v.getTag()).getTranslationTxt()), getItem((Integer) v.getTag())
                                    .getTranslationLang());

                        } else {
                            Log.e("xunfei-----lang->>", lang.getLanguageName());
                            TranslateActivity.xunfeiPlayer.start(ImageView, decodeText(getItem((Integer) v.getTag()).getTranslationTxt()), lang.getXunfeiLangCodeVoice());
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                tip.showPermissionTipDialog();
                break;

            default:
                break;

        }

    }


}
