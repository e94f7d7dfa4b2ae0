/*
 * Shares a ShareContentBean to a WeChat chat through ShareSDK. The constructor initialises the SDK
 * and stores the context, the callback and a mode. share always sends title and text. When the
 * bean has an image, it also adds the image path, a link that getTheUrl pulls from the text, and
 * shareType 4. The mode picks the default shareType and which link prefix getTheUrl looks for.
 * getBitmapByImgPath turns a URL, a resource-name string or a file path into a Bitmap.
 */
package com.prirator.suitcase.business.share.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.share.bean.ShareBeanBase;
import com.prirator.suitcase.business.share.bean.ShareContentBean;
import com.prirator.suitcase.business.share.sharesdk.ShareCore;
import com.prirator.xyzInsurance.manager.picasso.PicassoProxy;

import java.util.HashMap;

public class WeiXinShareProxy implements Shared {
    private ShareSNSCallBackInterface sharedCallBack;
    private Context context;

    /**
     * Mode: HOWSHAREIS_TXT (0), HOWSHAREIS_WEBPAGE (1) or the literal 2. Any other value sends
     * only title and text.
     */
    private int howshare = 0;

    public static final int HOWSHAREIS_TXT = 0;
    public static final int HOWSHAREIS_WEBPAGE = 1;

    public WeiXinShareProxy(Context context, ShareSNSCallBackInterface sharedCallBack, int howshare) {
        ShareSDK.initSDK(context);
        this.context = context;
        this.sharedCallBack = sharedCallBack;
        this.howshare = howshare;
    }

    public WeiXinShareProxy() {

    }

    @Override
    public void share(ShareBeanBase shareBeanBase) {
        ShareContentBean shareContentBean = (ShareContentBean) shareBeanBase;

        Platform weixin = ShareSDK.getPlatform(context, Wechat.NAME);
        weixin.setPlatformActionListener(new PlatformActionListener() {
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
        map.put("title", shareContentBean.getTitle());
        map.put("text", shareContentBean.getText());

        switch (howshare) {
            case HOWSHAREIS_TXT:
                // Text mode starts as shareType 1, which the image branch below overrides with 4.
                map.put("shareType", 1);

                // Concatenating with an empty string turns a null URI into the text null, so that
                // word and the empty string both mean no image.
                String sharefileson = "" + shareContentBean.getImageUri();
                if (!sharefileson.equalsIgnoreCase("") && !sharefileson.equalsIgnoreCase("null")) {
                    map.put("imagePath", sharefileson);
                    map.put("url", getTheUrl(shareContentBean.getText()));
                    // 将分享类型修正一下
                    map.put("shareType", 4);
                }
                break;
            // Webpage mode sets no shareType unless an image is present.
            case HOWSHAREIS_WEBPAGE:
                String sharefileson1 = "" + shareContentBean.getImageUri();
                if (!sharefileson1.equalsIgnoreCase("") && !sharefileson1.equalsIgnoreCase("null")) {
                    map.put("imagePath", sharefileson1);

                    map.put("url", getTheUrl(shareContentBean.getText()));
                    // 将分享类型修正一下
                    map.put("shareType", 4);
                }

                break;
            // Mode 2 builds the map like webpage mode, but in getTheUrl it shares the special link
            // prefix with text mode.
            case 2:
                String sharefileson22 = "" + shareContentBean.getImageUri();
                if (!sharefileson22.equalsIgnoreCase("") && !sharefileson22.equalsIgnoreCase("null")) {
                    map.put("imagePath", sharefileson22);

                    map.put("url", getTheUrl(shareContentBean.getText()));
                    map.put("shareType", 4);// 将分享类型修正一下
                }
                break;

            default:
                break;
        }
        // The map is sent through a fresh ShareCore even when no image branch ran.
        ShareCore shareCore = new ShareCore();
        shareCore.share(weixin, map);
    }

    // 从分享内容中提取有用的url
    public String getTheUrl(String text) {
        String theUrl = null;
        switch (howshare) {
            case HOWSHAREIS_TXT:
            case 2:
                String filterString = "http://m.travelshare.example/special/";
                int indexOf = text.indexOf(filterString);
                if (indexOf <= 0) {
                    indexOf = text.indexOf("http://");
                }
                if (indexOf >= 0) {
                    theUrl = text.substring(indexOf);
                } else {
                    theUrl = text;
                }
                break;
            case HOWSHAREIS_WEBPAGE:
                filterString = "http://m.travelshare.example/suitcase/";
                indexOf = text.indexOf(filterString);
                if (indexOf <= 0) {
                    indexOf = text.indexOf("http://");
                }
                // The test here is > 0, so a link at the very start yields the whole text, which
                // equals substring(0) anyway.
                if (indexOf > 0) {
                    theUrl = text.substring(indexOf);
                } else {
                    theUrl = text;
                }

                break;
            default:
                break;
        }

        return theUrl;
    }

    /**
     * Resolves an image reference to a Bitmap. http or https URLs are read from the local cache
     * path PicassoProxy gives. Strings starting with R. pick one of two mipmap resources, and
     * anything else is decoded as a file path.
     */
    private Bitmap getBitmapByImgPath(String imgPath) {
        Bitmap imgBitmap;
        if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
            imgBitmap = BitmapFactory.decodeFile(PicassoProxy
                    .getLocalCachePathByImgUrl(imgPath));
        } else if (imgPath.startsWith("R.")) {
            int imgRid;
            // Only the exact about_us icon name selects that resource; every other R. string uses
            // the gallery share image.
            if (imgPath.equals("R.mipmap.about_us_page_xyz_icon"))
                imgRid = R.mipmap.about_us_page_xyz_icon;
            else
                imgRid = R.mipmap.find_gallery_share_img;
            // Reaching resources needs the context stored by the three-argument constructor.
            imgBitmap = BitmapFactory.decodeResource(context.getResources(), imgRid);
        } else {
            imgBitmap = BitmapFactory.decodeFile(imgPath);
        }
        return imgBitmap;
    }

}
