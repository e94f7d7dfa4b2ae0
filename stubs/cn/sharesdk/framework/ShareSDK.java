// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves.
// Written from the app's own calls; only what the app uses.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entry point: knows the platform classes and creates a platform by its name.
 */
public class ShareSDK {

    private static final List<Class<? extends Platform>> PLATFORMS = new ArrayList<Class<? extends Platform>>(
            Arrays.<Class<? extends Platform>>asList(SinaWeibo.class, TencentWeibo.class, QQ.class,
                    Wechat.class, WechatMoments.class));

    private static int connTimeout;
    private static int readTimeout;

    private ShareSDK() {
    }

    /**
     * Nothing has to be loaded for the stand-in platforms.
     */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /**
     * Adds a platform class of the app's own; it needs a public no-argument constructor.
     */
    public static synchronized void registerPlatform(Class<? extends Platform> platformClass) {
        if (!PLATFORMS.contains(platformClass)) {
            PLATFORMS.add(platformClass);
        }
    }

    public static void setConnTimeout(int timeout) {
        connTimeout = timeout;
    }

    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    /**
     * A new platform object of the class whose getName() equals name, or null when no known
     * platform has that name.
     */
    public static synchronized Platform getPlatform(String name) {
        for (Class<? extends Platform> platformClass : PLATFORMS) {
            Platform platform;
            try {
                platform = platformClass.newInstance();
            } catch (Exception e) {
                continue;
            }
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
