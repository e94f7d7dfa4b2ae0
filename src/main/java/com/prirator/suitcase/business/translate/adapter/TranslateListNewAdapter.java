/*
 * Binds a list of TranslateItem rows, each showing URL-decoded source and translated text with
 * three icons: speak, delete and full screen. getView tags every icon with its row position, and
 * onClick uses that tag to find the item the tapped icon belongs to. Speaking waits for a storage
 * permission prompt to succeed and then picks one of the static engines on TranslateActivity from
 * the language's voice codes. Deleting asks for confirmation and then removes the row from the
 * database and from the list. Full screen passes both texts to FullScreenActivity.
 */
package com.prirator.suitcase.business.translate.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.prirator.suitcase.business.translate.activity.FullScreenActivity;
import com.prirator.suitcase.business.translate.activity.LYTtsView;
import com.prirator.suitcase.business.translate.activity.TranslateActivity;
import com.prirator.suitcase.business.translate.activity.TtsView;
import com.prirator.suitcase.business.translate.bean.TranslateItem;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.xyzInsurance.utils.PermissionTip;
import com.prirator.xyzInsurance.utils.PermissionType;

import java.net.URLDecoder;
import java.util.List;

/**
 * Description: 翻译列表的adapter
 */
public class TranslateListNewAdapter extends ArrayAdapter<TranslateItem> implements View.OnClickListener {

    /**
     * Reassigned on every getView call, so between calls it refers only to the last bound row;
     * each row's own holder lives in its convertView's tag.
     */
    private ViewHolder holder;

    private TranslateItem translateItem;

    private Context context;
    private ImageManager imManager;

    public TranslateListNewAdapter(Context context, List<TranslateItem> contentList) {
        super(context, 0, contentList);
        this.context = context;
        imManager = ImageManager.from(context);
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag, while a newly inflated row
        // gets a fresh one stored there.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.translate_page_listview_item_new, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.translate_page_item_source_txt = (TextView) convertView.findViewById(R.id.translate_page_item_source_txt);
        holder.translate_page_item_translation_txt = (TextView) convertView.findViewById(R.id.translate_page_item_translation_txt);

        holder.translate_page_item_loudspeaker = (ImageView) convertView.findViewById(R.id.translate_page_item_loudspeaker);
        imManager.displayImage(holder.translate_page_item_loudspeaker, R.mipmap.translate_page_loudspeak_normal, false);


        holder.translate_page_item_delete = (ImageView) convertView.findViewById(R.id.translate_page_item_delete);
        imManager.displayImage(holder.translate_page_item_delete, R.mipmap.translate_page_delete, false);

        holder.translate_page_item_fullscreen = (ImageView) convertView.findViewById(R.id.translate_page_item_fullscreen);
        imManager.displayImage(holder.translate_page_item_fullscreen, R.mipmap.translate_page_fullscreen, false);

        holder.translate_page_item_loudspeaker.setOnClickListener(this);

        holder.translate_page_item_delete.setOnClickListener(this);

        holder.translate_page_item_fullscreen.setOnClickListener(this);

        // All three icons carry the row position, which onClick casts back to Integer, so tapping
        // any icon in row 2 acts on getItem(2).
        holder.translate_page_item_loudspeaker.setTag(position);

        holder.translate_page_item_delete.setTag(position);

        holder.translate_page_item_fullscreen.setTag(position);

        translateItem = getItem(position);
        // For example, "Hello%20world" and "Hello+world" both display as "Hello world". If either
        // decode throws, for example on "%zz" or on null text, both views fall back to the raw
        // strings, so a decoded source line is overwritten with its raw form.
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

        private ImageView translate_page_item_delete;

        private ImageView translate_page_item_fullscreen;
    }

    /**
     * Returns null when the view is null or its tag is not this adapter's ViewHolder, because the
     * failed cast is caught.
     */
    public static ImageView getSpeakImageButtonFromConvertView(View convertView) {
        try {
            return ((ViewHolder) convertView.getTag()).translate_page_item_loudspeaker;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes the row from the TB_TranslateItem table by its key first, then removes it from the
     * adapter's list; ArrayAdapter.remove notifies the list by default, so the row disappears.
     * Both steps read the icon's position tag, so that index must still point at the same item
     * when the dialog is confirmed.
     */
    protected void Delete(View v) {
        DBDataImpl.getInstance().delete("TB_TranslateItem", "key=?", new String[]{getItem((Integer) v.getTag()).key});

        this.remove(this.getItem((Integer) v.getTag()));
    }

    /**
     * Uses the one-argument URLDecoder.decode, which decodes with the platform default charset. It
     * returns the input unchanged when decoding throws, for example on "%zz" or on null.
     */
    private static String decodeOrRaw(String text) {
        try {
            return URLDecoder.decode(text);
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
                                    // Both fallback engines are created lazily in static fields
                                    // and reused by later taps on any row. The casts require this
                                    // adapter's context to be a TranslateActivity.
                                    if (TranslateActivity.lytts == null) {
                                        TranslateActivity.lytts = new LYTtsView((TranslateActivity) getContext());
                                    }

                                    TranslateActivity.lytts.setSpeek(ImageView);
                                    TranslateActivity.lytts.setText(decodeOrRaw(getItem((Integer) v.getTag()).getTranslationTxt()));
                                    TranslateActivity.lytts.setLingyunLangCodeVoice(lang.getLingyunLangCodeVoice());
                                    TranslateActivity.lytts.prepare();

                                    // Returning here skips the TtsView fallback, which is reached
                                    // only when there is no lingyun voice code or when setting up
                                    // lytts threw.
                                    return;
                                }
                            } catch (Exception e) {
                                Log.e("TranslateListNewAdapter", "lingyun playback failed", e);
                            }

                            if (TranslateActivity.tts == null) {
                                TranslateActivity.tts = new TtsView((TranslateActivity) getContext());
                            }

                            TranslateActivity.tts.setImageView(ImageView);
                            TranslateActivity.tts.speakString(decodeOrRaw(getItem((Integer) v.getTag()).getTranslationTxt()), getItem((Integer) v.getTag())
                                    .getTranslationLang());

                        } else {
                            Log.e("xunfei-----lang->>", lang.getLanguageName());
                            TranslateActivity.xunfeiPlayer.start(ImageView, decodeOrRaw(getItem((Integer) v.getTag()).getTranslationTxt()), lang.getXunfeiLangCodeVoice());
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                tip.showPermissionTipDialog();


                break;

            case R.id.translate_page_item_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // Nothing is deleted until the user confirms. The positive button passes the same
                // icon view to Delete, and the negative button's empty listener just lets the
                // dialog close.
                builder.setMessage("确定要删除该条记录？").setPositiveButton("是", (dialog, which) -> Delete(v)).setNegativeButton("否", (dialog, which) -> {
                });
                builder.create().show();
                break;

            case R.id.translate_page_item_fullscreen:
                // The texts go out as the extras "sourcetxt" and "translationtxt". They are
                // decoded as UTF-8 when both decodes succeed and are otherwise both sent raw,
                // matching what the row displays.
                Intent intent = new Intent(getContext(), FullScreenActivity.class);
                try {
                    intent.putExtra("sourcetxt", URLDecoder.decode(getItem((Integer) v.getTag()).getSourceTxt(), "UTF-8"));
                    intent.putExtra("translationtxt", URLDecoder.decode(getItem((Integer) v.getTag()).getTranslationTxt(), "UTF-8"));
                } catch (Exception e) {
                    intent.putExtra("sourcetxt", getItem((Integer) v.getTag()).getSourceTxt());
                    intent.putExtra("translationtxt", getItem((Integer) v.getTag()).getTranslationTxt());
                }

                getContext().startActivity(intent);
                break;


            default:
                break;

        }

    }


}
