/*
 * Holds one translation record: the source text and its language, the translated text and its
 * language, a path to spoken audio, and a key. It extends Module as a value object whose fields
 * are tied to table columns through annotations. @ValueObject names the table, and each @FieldProp
 * names the column for its field, using the column constants in Constants.Database. The time field
 * is the one exception: it is flagged so that it is not mapped to any column.
 */
package com.prirator.suitcase.business.translate.bean;

import static com.prirator.suitcase.business.translate.constant.Constants.Database.TB_TRANSLATEITEM;
import static com.prirator.suitcase.business.translate.constant.Constants.Database.TRANSLATEITEM_AUDIOPATH;
import static com.prirator.suitcase.business.translate.constant.Constants.Database.TRANSLATEITEM_KEY;
import static com.prirator.suitcase.business.translate.constant.Constants.Database.TRANSLATEITEM_SRCLANG;
import static com.prirator.suitcase.business.translate.constant.Constants.Database.TRANSLATEITEM_SRCTXT;
import static com.prirator.suitcase.business.translate.constant.Constants.Database.TRANSLATEITEM_TRANSLANG;
import static com.prirator.suitcase.business.translate.constant.Constants.Database.TRANSLATEITEM_TRANSTXT;

import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

/**
 * The table name is TB_TRANSLATEITEM, so this class and the column constants must be changed
 * together.
 */
@ValueObject(tbName = TB_TRANSLATEITEM)
public class TranslateItem extends Module {

    // 待翻译原文
    @FieldProp(keyName = TRANSLATEITEM_SRCTXT)
    public String sourceTxt;

    // 待翻译原文语言
    @FieldProp(keyName = TRANSLATEITEM_SRCLANG)
    public String sourceLang;

    // 译文
    @FieldProp(keyName = TRANSLATEITEM_TRANSTXT)
    public String translationTxt;

    // 译文语言
    @FieldProp(keyName = TRANSLATEITEM_TRANSLANG)
    public String translationLang;

    // 译音路径
    @FieldProp(keyName = TRANSLATEITEM_AUDIOPATH)
    public String audioPath;

    /**
     * This field is flagged skip and not a database field, so it has no column. It also has no
     * getter or setter, unlike the mapped text fields, so callers read and write it directly.
     */
    @FieldProp(skip = true, dbField = false)
    public String time;

    /**
     * The key column has no accessor pair either, so it is set through the public field.
     */
    @FieldProp(keyName = TRANSLATEITEM_KEY)
    public String key;


    /**
     * The getters and setters only read and write the public fields, with no checks, so null is
     * stored as given.
     */
    public String getSourceTxt() {
        return sourceTxt;
    }


    public void setSourceTxt(String sourceTxt) {
        this.sourceTxt = sourceTxt;
    }


    public String getSourceLang() {
        return sourceLang;
    }


    public void setSourceLang(String sourceLang) {
        this.sourceLang = sourceLang;
    }


    public String getTranslationTxt() {
        return translationTxt;
    }


    public void setTranslationTxt(String translationTxt) {
        this.translationTxt = translationTxt;
    }


    public String getTranslationLang() {
        return translationLang;
    }


    public void setTranslationLang(String translationLang) {
        this.translationLang = translationLang;
    }


    public String getAudioPath() {
        return audioPath;
    }


    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
