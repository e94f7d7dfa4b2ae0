/*
 * Shares a ShareContentBean to Sina Weibo through ShareSDK. share sends the text with shareType 1.
 * When the bean has an image, it resolves it to a path, adds it and changes shareType to 4 before
 * handing map and platform to ShareCore. Resolution uses an existing file directly; otherwise the
 * reference is completed against a fixed API base. A web URL then maps to Picasso's cache path, an
 * R. name to a temporary PNG written by saveTempShareBitmap, and anything else to itself.
 */
package com.prirator.suitcase.business.share.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.share.bean.ShareBeanBase;
import com.prirator.suitcase.business.share.bean.ShareContentBean;
import com.prirator.suitcase.business.share.sharesdk.ShareCore;
import com.prirator.xyzInsurance.manager.picasso.PicassoProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class XinlangWeiboShareProxy implements Shared {
    private ShareSNSCallBackInterface sharedCallBack;
    private Context context;

    public XinlangWeiboShareProxy() {

    }

    public XinlangWeiboShareProxy(Context context, ShareSNSCallBackInterface sharedCallBack) {
        ShareSDK.initSDK(context);
        this.context = context;
        this.sharedCallBack = sharedCallBack;
    }

    @Override
    public void share(ShareBeanBase shareBeanBase) {
        ShareContentBean shareContentBean = (ShareContentBean) shareBeanBase;
        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        weibo.SSOSetting(true); // true表示不使用SSO方式授权

        weibo.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable throwable) {
                sharedCallBack.sharedFail("");
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                sharedCallBack.sharedSucc();
            }

            // Cancellation does not reach the callback.
            public void onCancel(Platform platform, int action) {
            }
        });
        // 设置分享参数
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("text", shareContentBean.getText());
        // Default shareType, replaced by 4 below when an image is found.
        map.put("shareType", 1);

        // Concatenating with an empty string turns a null URI into the text null, so that word and
        // the empty string both mean no image.
        String sharefileson = "" + shareContentBean.getImageUri();
        if (!sharefileson.equalsIgnoreCase("") && !sharefileson.equalsIgnoreCase("null")) {
            // A path naming an existing local file is used as is, skipping URL completion.
            if (new File(sharefileson).exists()) {
                map.put("imagePath", sharefileson);
            } else {
                // The reference goes with a fixed API base to getCompleteUrl, and the result is
                // classified by its prefix below.
                String imagePath = PicassoProxy.getCompleteUrl(sharefileson,
                        "http://api.travelbackend.example");
                if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                    // Web images are shared from the local cache path PicassoProxy gives for that
                    // URL, not from the URL itself.
                    map.put("imagePath",
                            PicassoProxy
                                    .getLocalCachePathByImgUrl(imagePath));
                } else if (imagePath.startsWith("R.")) {
                    map.put("imagePath", saveTempShareBitmap(imagePath));
                } else {
                    map.put("imagePath", imagePath);
                }
            }
            // 将分享类型修正一下
            map.put("shareType", 4);
        }
        ShareCore shareCore = new ShareCore();
        shareCore.share(weibo, map);
    }

    // 将固定的分享图片存为临时文件，以便分享时设置imagePath的值
    public String saveTempShareBitmap(String sharefileson) {
        String sdCardPath = Environment.getExternalStorageDirectory() + "/shareTempImg.png";

        int imgRid;
        // Only the exact about_us icon name selects it; any other value uses the gallery share
        // image.
        if (sharefileson.equals("R.mipmap.about_us_page_xyz_icon"))
            imgRid = R.mipmap.about_us_page_xyz_icon;
        else
            imgRid = R.mipmap.find_gallery_share_img;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgRid);
        File file = new File(sdCardPath);
        // A failed createNewFile is only logged; opening the stream below still creates the file
        // when it can.
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the stream cannot be opened, the path is still returned, with no image written to
            // it.
            return sdCardPath;
        }
        // PNG is lossless, so the quality argument 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        // Flush and close failures are only logged, and the path is returned regardless.
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sdCardPath;
    }
}
