/*
 * Holds an image verification code reply: the image as Base64 text and a key identifying that
 * code. getImg turns the stored text into raw bytes through the project's Base64 helper with
 * Android's DEFAULT flags. The key and text are kept exactly as set.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.common.util.Base64;

/**
 * 图形验证码返回结果
 */
public class ImgVerificaitonResponse extends BaseTravelResult {
    /**
     * 图形随机码 base64加密
     */
    private String imgBytes;
    /**
     * 验证码主键
     */
    private String key;

    public void setImgBytes(String imgBytes){
        this.imgBytes = imgBytes;
    }

    /**
     * 设置返回的验证码主键，具有唯一性，用来作为对比使用。
     * @param key
     */
    public void setKey(String key){
        this.key = key;
    }

    public String getImgBytes() {
        return imgBytes;
    }

    public String getKey() {
        return key;
    }

    /**
     * Decodes again on every call instead of caching, so it follows the latest setImgBytes value.
     */
    public byte[] getImg(){
        return Base64.decode(getImgBytes(), android.util.Base64.DEFAULT);
    }

    @Override
    public boolean validate() {
        return false;
    }
}
