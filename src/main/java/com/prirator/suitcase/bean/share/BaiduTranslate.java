package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

/**
 * One entry of a Baidu translation result: the source text and its translation.
 */
@ValueObject
public class BaiduTranslate {
    @FieldProp
    private String src;
    @FieldProp
    private String dst;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }
}
