/*
 * Contract shared by the two dictation back ends, so that DictationView_Maneger can forward click,
 * stop, result and destroy calls without knowing which one is active.
 */
package com.prirator.suitcase.business.translate.activity;

import android.view.View;

public abstract class AbstractDictationView {
    /**
     * 点击事件
     */
    public abstract void onClick(View v);
    protected abstract void onDestroy();
    /**
     * 结束输入
     */
    public abstract void stopRecording();
    /**
     * 设置结果
     */

    public abstract void setResult(String result);
}
