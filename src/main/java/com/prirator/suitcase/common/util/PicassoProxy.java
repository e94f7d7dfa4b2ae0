package com.prirator.suitcase.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;

import com.prirator.xyzInsurance.manager.picasso.MD5;
import com.prirator.xyzInsurance.manager.picasso.PicassoPatchManager;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Wraps Picasso with a singleton that prefixes relative paths with hostUrl. It also uses a disk
 * cache of JPEG files named by URL-encoded URLs and the LruCacheUtils memory cache. loadImg is the
 * main entry point. When a file for the URL exists, it goes through setCacheImgToView, which tries
 * the memory cache and then the file. Otherwise it downloads through the proxy with a
 * DefaultTransformation, which writes the bitmap to disk with cacheToSd on a background thread.
 * The Context set by with() is static and shared by every caller until the next with().
 */
public class PicassoProxy {

    private static boolean forcedNoCache = false;

    private static final String TAG = "PicassoProxy";

    private static PicassoProxy instance = new PicassoProxy();

    private static Context mContext;

    private static String hostUrl = "http://api.app.example";

    private PicassoProxy() {

    }

    public static PicassoProxy with(Context applicationContext) {
        // The context is stored statically, so each call overwrites the context used by later load
        // calls.
        PicassoProxy.mContext = applicationContext;
        return instance;
    }

    public RequestCreator load(int drawableId) {
        return Picasso.with(mContext).load(drawableId);
    }

    public RequestCreator load(String path) {
        if (path != null)
            if (!path.startsWith("http") && !path.startsWith("https")) {
                path = hostUrl + path;
            }
        // A null path becomes hostUrl followed by the text "null", because string concatenation
        // renders null that way.
        path = path == null ? hostUrl + path : path;
        Log.d(TAG, path);
        // Skips Picasso's memory cache and decodes as RGB_565, which uses 2 bytes per pixel
        // instead of 4 for ARGB_8888.
        return Picasso.with(mContext).load(path).skipMemoryCache().config(Bitmap.Config.RGB_565);
    }

    public static void loadImgNoSaveSd(final String url, final ImageView img) {
        Bitmap b = LruCacheUtils.getBitmapFromMemoryCache(url);
        // A cached bitmap is shown only if it has not been recycled. Otherwise the load goes
        // through with(), which also replaces the shared context with the view's.
        if (b != null && !b.isRecycled()) {
            img.setImageBitmap(b);
        } else {
            with(img.getContext()).load(url).transform(new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    // The bitmap Picasso decoded is filed under the group of the view's context
                    // class.
                    LruCacheUtils.addBitmapToMemoryCacheGroup(url, source, img.getContext());
                    return source;
                }

                @Override
                public String key() {
                    return "";
                }
            }).into(img);
        }
    }

    /**
     * Returns the source, or the result of ViewUtils.getScreenWidthBitMap when isFullScreen is
     * set, and schedules a disk write of that result.
     */
    private static class DefaultTransformation implements Transformation {

        private final Activity ac;

        private String url;

        private boolean isFullScreen;

        private Bitmap bitmap;

        public DefaultTransformation(Activity ac, String url, boolean isFullScreen) {
            this.ac = ac;
            this.url = url;
            this.isFullScreen = isFullScreen;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            if (isFullScreen)
                bitmap = ViewUtils.getScreenWidthBitMap(ac, source, 1f, true);
            else
                bitmap = source;
            // The disk write runs on a new thread after a 1 second sleep, so transform returns
            // without waiting for file I/O.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    cacheToSd(bitmap, url);
                }
            }).start();
            return bitmap;
        };

        @Override
        public String key() {
            return "";
        }
    };

    /**
     * 将图片以JPEG格式缓存到SD卡
     */
    public static synchronized void cacheToSd(Bitmap bitmap, String url) {
        // Synchronized on the class, so writes from concurrent DefaultTransformation threads run
        // one at a time. Null, recycled or blank input is ignored.
        if (bitmap == null || bitmap.isRecycled() || url == null || url.trim().equals("")) {
            return;
        }

        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }

        FileOutputStream out = null;
        try {
            File f = new File(folder, "PART" + URLEncoder.encode(url));
            if (!f.exists())
                f.createNewFile();
            out = new FileOutputStream(f);
            // JPEG has no alpha channel, so transparency is lost. Quality 100 is the highest
            // setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            f.renameTo(new File(folder, URLEncoder.encode(url)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * 将图片以JPEG格式保存到SD卡，返回文件路径
     */
    public static String saveToSd(Bitmap bitmap, String url) {
        // Returns the final file path, or null when the input is rejected or an I/O error happens
        // before the path is set.
        if (bitmap == null || bitmap.isRecycled() || url == null || url.trim().equals("")) {
            return null;
        }
        String pathStr = null;
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }

        FileOutputStream out = null;
        try {
            File f = new File(folder, MD5.MD532(url) + ".1");
            if (!f.exists())
                f.createNewFile();
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            // Uses the same final name as cacheToSd, so a saved image is also found by
            // isCacheImgExists.
            File newFile = new File(folder, URLEncoder.encode(url));
            f.renameTo(newFile);
            if (f != null) {
                pathStr = newFile.getPath();
                if (pathStr.contains("PART")) {
                    pathStr = pathStr.replace("PART", "");
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {

            }
        }
        return pathStr;
    }

    /**
     * The shared cache directory for every read and write in this class, obtained once when the
     * class initializes.
     */
    public static File folder = initCacheImagePath();

    /**
     * 图片缓存地址
     * 
     * @return
     */
    public static File initCacheImagePath() {
        return PicassoPatchManager.getCatchDir();
    }

    /**
     * 不缓存data 设置及转换
     * 
     * @param url
     * @param imgView
     * @param isUSerMemoryCache
     */
    public static void setCacheImgToView(String url, ImageView imgView, boolean isUSerMemoryCache) {
        // No placeholder and no flip.
        setCacheImgToView(url, imgView, isUSerMemoryCache, null, false);
    }

    public static Bitmap trans(Bitmap bitmap) {
        // Draws a vertical mirror into a new ARGB_8888 bitmap and leaves the source untouched.
        // Scaling y by -1 and then shifting by the height maps row y to height - y. With a height
        // of 100, the top row lands at 100, the bottom edge.
        Bitmap reverseBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(reverseBitmap);
        Matrix matrix = canvas.getMatrix();
        matrix.setScale(1f, -1f);
        matrix.postTranslate(0f, bitmap.getHeight());
        canvas.drawBitmap(bitmap, matrix, null);
        return reverseBitmap;
    }

    /**
     * 不缓存data 设置及转换
     * 
     * @param url
     * @param imgView
     * @param isUSerMemoryCache
     * @param placeholder
     * @param ischange
     */
    public static void setCacheImgToView(final String url, final ImageView imgView, final boolean isUSerMemoryCache, Integer placeholder,
            final boolean ischange) {
        Bitmap b = LruCacheUtils.getBitmapFromMemoryCache(url);
        if (b != null && !b.isRecycled()) {
            // The cast applies only when the current drawable is a BitmapDrawable; the view is set only
            // when it does not already show this bitmap.
            if (!(imgView.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) imgView.getDrawable()).getBitmap() != b) {
                // The cache keeps the unflipped bitmap, so each call with ischange creates a new
                // flipped copy.
                if (ischange)
                    imgView.setImageBitmap(trans(b));
                else
                    imgView.setImageBitmap(b);
            }
        } else {
            // A recycled entry is removed first, because addBitmapToMemoryCache ignores URLs that
            // are already present and would otherwise never store a fresh bitmap.
            if (b != null && b.isRecycled())
                LruCacheUtils.clearOneBitmap(url);
            // Reads the disk file under the encoded URL name written by cacheToSd or saveToSd.
            Picasso.with(imgView.getContext()).load(new File(folder, URLEncoder.encode(url))).skipMemoryCache().config(Bitmap.Config.RGB_565)
                    .transform(new Transformation() {

                        @Override
                        public String key() {
                            return "file_image";
                        }

                        @Override
                        public Bitmap transform(Bitmap source) {
                            // The decoded bitmap enters the memory cache only when the caller asks
                            // for it and forcedNoCache is false.
                            if (isUSerMemoryCache) {
                                if (!forcedNoCache)
                                    LruCacheUtils.addBitmapToMemoryCacheGroup(url, source, imgView.getContext());
                            }
                            // The flip for ischange is applied once, in onSuccess.
                            return source;
                        }
                    }).into(imgView, new Callback() {

                        @Override
                        public void onSuccess() {
                            if (ischange)
                                imgView.setImageBitmap(trans(((BitmapDrawable) imgView.getDrawable()).getBitmap()));

                        }

                        @Override
                        public void onError() {
                            // Any load error evicts the whole memory cache, which recycles every
                            // cached bitmap.
                            LruCacheUtils.clearBitmapMemoryCache();
                        }
                    });
        }
    }

    /**
     * load 本地cache图片
     * 
     * @param url
     * @param imgView 展示图片的view
     */
    public static void setCacheImgToView(String url, ImageView imgView) {
       
        // Loads from disk without adding to the memory cache.
        setCacheImgToView(url, imgView, false);
    }

    /**
     * 是否本机有缓存的图片
     * 
     * @param url
     * @return
     */
    public static boolean isCacheImgExists(String url) {
        if (url == null || url.trim().equals(""))
            return false;
        // Checks only the final encoded name, so a file still under its "PART" name does not
        // count.
        return new File(folder, URLEncoder.encode(url)).exists();
    }

    public static Transformation getDefaultTransformation(Activity ac, String url) {
        return new DefaultTransformation(ac, url, true);
    }

    public static Transformation getCacheSDTransformation(Activity ac, String url) {
        return new DefaultTransformation(ac, url, false);
    }

    /**
     * 先load图片
     * * 
     * @param url
     * @param view
     * @param placeholder
     * @param isUSerMemoryCache 默认为false 当多张page的时候 如果不进行cache操做的话 需要注意false
     * @param isFullScreen
     * @param ischange
     */
    public static void loadImg(String url, ImageView view, Integer placeholder, boolean isUSerMemoryCache, boolean isFullScreen,
            boolean ischange) {
        // Cancels any pending request on this view so an older load cannot finish over this one.
        Picasso.with(view.getContext()).cancelRequest(view);
        if (!PicassoProxy.isCacheImgExists(url)) {
            if (placeholder == null) {
                // Casts the view's context to Activity, so a view whose context is not an Activity
                // throws ClassCastException. On this download path, ischange and isUSerMemoryCache
                // have no effect.
                PicassoProxy.with(view.getContext()).load(url).transform(new DefaultTransformation((Activity) view.getContext(), url, isFullScreen))
                        .into(view);
            } else {
                PicassoProxy.with(view.getContext()).load(url).placeholder(placeholder.intValue())
                        .transform(new DefaultTransformation((Activity) view.getContext(), url, isFullScreen)).into(view);
            }
        } else {
            // On a disk hit, isFullScreen is not used.
            setCacheImgToView(url, view, isUSerMemoryCache, placeholder, ischange);
        }
    }

    public static void loadImg(String url, ImageView view, Integer placeholder, boolean isUSerMemoryCache, boolean ischange) {
        loadImg(url, view, placeholder, isUSerMemoryCache, false, ischange);
    }

    /**
     * load 图片
     * * 
     * @param url
     * @param view
     * @param placeholder
     */
    public static void loadImg(String url, ImageView view, Integer placeholder, boolean isUSerMemoryCache) {
        loadImg(url, view, placeholder, isUSerMemoryCache, false, false);
    }

}
