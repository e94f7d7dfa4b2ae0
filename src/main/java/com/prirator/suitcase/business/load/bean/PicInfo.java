package com.prirator.suitcase.business.load.bean;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

/**
 * A picture given by the server (start page, advertisement or travel note cover): its URL.
 */
@ValueObject
public class PicInfo {

    @FieldProp
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The URL the picture is shown from in the lists, which is also the name its cached copy is
     * stored under.
     */
    public String getUrlUI() {
        return url;
    }
}
