/*
 * Forwards each ICTrans call unchanged to the wrapped target; callers can get an instance only
 * through getProxyObject because the constructor is private.
 */
package com.prirator.suitcase.common.util.interruptable.proxy;

import com.prirator.suitcase.business.translate.bean.TranslateItem;
import com.prirator.suitcase.http.ICTrans;
import com.prirator.suitcase.http.SCRequest;

/**
 * ictrans 代理类
 * @description <br>
 */
public class SCProxy implements ICTrans {

    /** 被代理对象 */
    private ICTrans target;

    /**
     * 构造方法
     * @param ctrans
     */
    private SCProxy(ICTrans ctrans) {
        target = ctrans;
    }

    /**
     * 获取代理对象
     * @param ctrans
     * @return
     */
    public static ICTrans getProxyObject(ICTrans ctrans) {
        // Each call returns a new wrapper; a null ctrans is accepted here and only fails, with
        // NullPointerException, when a method is forwarded.
        return new SCProxy(ctrans);
    }

    /**
     * 翻译接口
     */
    @Override
    public void translate(SCRequest<?> request) {
        // Adds no behaviour: the request and its result handling stay with the target.
        target.translate(request);
    }

    /**
     * 文字转语音接口
     */
    @Override
    public void textToSpeech(SCRequest<?> request, TranslateItem translateBean) {
        target.textToSpeech(request, translateBean);
    }

    /**
     * 语音转文字接口
     */
    @Override
    public void speechToText(SCRequest<?> request) {
        target.speechToText(request);
    }

    /**
     * 调用百度翻译
     */
    @Override
    public void baiduTranslate(SCRequest<?> request) {
        target.baiduTranslate(request);
    }
}
