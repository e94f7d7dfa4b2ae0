/*
 * Shares a ShareContentBean to Tencent Weibo through ShareSDK. The constructor initialises the SDK
 * and keeps the context and callback. share builds a map with the text and, when present, the
 * image path, then passes it with the platform to ShareCore. The inner listener forwards
 * completion, error and cancellation to the callback.
 */
package com.prirator.suitcase.business.share.proxy;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.prirator.suitcase.business.share.bean.ShareBeanBase;
import com.prirator.suitcase.business.share.bean.ShareContentBean;
import com.prirator.suitcase.business.share.sharesdk.ShareCore;

import java.util.HashMap;

public class TencentWeiboShareProxy implements Shared {
    private ShareSNSCallBackInterface sharedCallBack;
    private Context context;

    public TencentWeiboShareProxy() {

    }

    public TencentWeiboShareProxy(Context context, ShareSNSCallBackInterface sharedCallBack) {
        ShareSDK.initSDK(context);
        this.context = context;
        this.sharedCallBack = sharedCallBack;
    }

    @Override
    public void share(ShareBeanBase shareBeanBase) {
        ShareContentBean shareContentBean = (ShareContentBean) shareBeanBase;
        Platform qZone = ShareSDK.getPlatform(context, TencentWeibo.NAME);
        qZone.SSOSetting(true); // true表示不使用SSO方式授权
        qZone.setPlatformActionListener(new MyPlatFormActionLis());
        // 设置分享参数
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Only text is sent to this platform, with no title or URL.
        map.put("text", shareContentBean.getText());
        // Prefixing with an empty string makes a null URI the text null, so both that and an empty
        // value count as no image.
        String sharefileson = "" + shareContentBean.getImageUri();
        if (!sharefileson.equalsIgnoreCase("") && !sharefileson.equalsIgnoreCase("null")) {
            // shareType 2 is set only together with imagePath, so a text-only share carries no
            // shareType.
            map.put("imagePath", sharefileson);
            // 将分享类型修正一下
            map.put("shareType", 2);
        }
        ShareCore shareCore = new ShareCore();
        shareCore.share(qZone, map);
    }

    /**
     * Being an inner class lets it reach the outer sharedCallBack. Unlike the anonymous listeners
     * in the other proxies, it also forwards cancellation.
     */
    public class MyPlatFormActionLis implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {
            sharedCallBack.shareCancel();
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            sharedCallBack.sharedSucc();
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // Errors are reported with an empty message; the Throwable is not passed on.
            sharedCallBack.sharedFail("");
        }

    }
}
