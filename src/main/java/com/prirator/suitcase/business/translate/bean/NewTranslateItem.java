package com.prirator.suitcase.business.translate.bean;

/**
 * Body of a NewTranslateResp: the languages and the source text as sent, and the translated text.
 */
public class NewTranslateItem {
    private String sl;
    private String tl;
    private String sText;
    private String tText;

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getsText() {
        return sText;
    }

    public void setsText(String sText) {
        this.sText = sText;
    }

    public String gettText() {
        return tText;
    }

    public void settText(String tText) {
        this.tText = tText;
    }
}
