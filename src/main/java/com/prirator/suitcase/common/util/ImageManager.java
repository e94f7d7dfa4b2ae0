/*
 * Decodes bitmaps from resource ids or file paths with downsampling, caches them in memory, and
 * puts them into image views or view backgrounds through one process-wide instance. Each display
 * or background method looks in a cache chosen by isFixed: a size-bounded LRU or an unbounded map,
 * keyed by the resource id as a string or by the file path. On a miss it decodes, stores and shows
 * the bitmap. A separate LRU serves getDrawable. The instance is created only by from on the main
 * thread, and clearBitmapCache empties all three caches.
 */
package com.prirator.suitcase.common.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Description: 图片管理
 */
@SuppressLint("NewApi")
public class ImageManager {
    
    /**
     * Created lazily by from and reused afterwards, so every caller shares the same caches and the
     * same application context.
     */
    private static ImageManager  imageManager;
    /**
     * 内存中对图片的二级缓存
     */
    public LruCache<String, Bitmap>    mMemoryCache;
    
    /**
     * Has no sizeOf override, so its capacity counts entries rather than bytes, for example
     * 4194304 / 4 = 1048576 drawables when cacheSize is 4194304.
     */
    public LruCache<String, Drawable>  mMemoryDrawableCache;
    
    /**
     * Never evicts on its own. Its entries stay until clearBitmapCache, which also recycles them.
     */
    public HashMap<String, Bitmap>     mMemoryCache_Fixed;
    
    private Context         context;
    
    public static ImageManager from(Context context) {
        // The null check and assignment below are not synchronized, so restricting callers to the
        // main thread is what keeps a second instance from being built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        }
        if (imageManager == null) {
            // Only the application context is kept, so the long-lived singleton does not hold on
            // to an Activity.
            imageManager = new ImageManager(context.getApplicationContext());
        }
        return imageManager;
    }
    
    // 构造函数
    private ImageManager(Context context){
        this.context = context;
        final ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        final int memoryClassMb = am.getMemoryClass();
        // The memory class is capped at 32 MB and an eighth of it is used: a device reporting 64
        // MB gets 32 * 1024 * 1024 / 8 = 4194304 bytes, while one reporting 24 MB gets 3145728.
        int memoryClass = (memoryClassMb > 32) ? 32 : memoryClassMb;
        final int cacheSize = memoryClass * 1024 * 1024 / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Returns the pixel byte count so the limit above is in bytes; a 100x100 ARGB_8888
                // bitmap has 400 row bytes and counts as 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        // drawable
        mMemoryDrawableCache = new LruCache<String, Drawable>(cacheSize/4);
        // 固定图片
        mMemoryCache_Fixed = new HashMap<String, Bitmap>();
    }
    
    /*=========== 以下是设置图片 ===========*/
    
    public void displayImage(ImageView imgView,int resource, boolean isFixed){
        if (imgView == null) {
        	return;
        }
        Bitmap bitmap = null;
    	// The key is the resource id as a decimal string, the same key setBackground uses, so a
    	// bitmap decoded for one is reused by the other.
    	if (isFixed) {
    		bitmap = mMemoryCache_Fixed.get(String.valueOf(resource));
		}else{
			bitmap = mMemoryCache.get(String.valueOf(resource));
		}
    	if (bitmap != null) {
			setImageBitmap(imgView, bitmap, false);
			return;
		}
        bitmap = getBitmapByResource(resource);
        // In the fixed map a null decode result is stored as well. A later lookup still yields
        // null, so the resource is decoded again.
        if (isFixed) {
        	mMemoryCache_Fixed.put(String.valueOf(resource), bitmap);
        }else if (bitmap != null) {
        	mMemoryCache.put(String.valueOf(resource), bitmap);
        }
        // Runs even when decoding failed, passing null to the view.
        setImageBitmap(imgView, bitmap, false);
    }
    
    public Drawable getDrawable(int resource) {
    	// The cached instance itself is returned on every hit, so a change made to it by one
    	// caller, such as bounds or alpha, is seen by every later caller.
    	Drawable drawable = mMemoryDrawableCache.get(String.valueOf(resource));
    	if (drawable == null) {
    		drawable = context.getResources().getDrawable(resource);
    		mMemoryDrawableCache.put(String.valueOf(resource), drawable);
		}
		return drawable;
	}
    
    public void displayImage(ImageView imgView,String fileName, boolean isFixed){
        if (imgView == null) {
        	return;
        }
        Bitmap bitmap = null;
    	if (isFixed) {
    		bitmap = mMemoryCache_Fixed.get(fileName);
		}else{
			bitmap = mMemoryCache.get(fileName);
		}
    	if (bitmap != null) {
			setImageBitmap(imgView, bitmap, false);
			return;
		}
        bitmap = getBitmapByLocalFile(fileName);
        // On a null path or a failed decode nothing is cached and the view keeps its current
        // image, unlike the resource-id overload.
        if (fileName != null && bitmap != null) {
            if (isFixed) {
            	mMemoryCache_Fixed.put(fileName, bitmap);
            }else{
            	mMemoryCache.put(fileName, bitmap);
            }
            setImageBitmap(imgView, bitmap, false);
        }
    }
    
    public void displayAutoImage(ImageView imgView,String fileName, boolean isFixed, int columns){
        if (imgView == null) {
        	return;
        }
        Bitmap bitmap = null;
    	if (isFixed) {
    		bitmap = mMemoryCache_Fixed.get(fileName);
		}else{
			bitmap = mMemoryCache.get(fileName);
		}
    	if (bitmap != null) {
			setImageBitmap(imgView, bitmap, false);
			return;
		}
    	// Decodes through the one-argument overload, so the sample size is worked out against a
    	// single column spanning the full screen width.
    	bitmap = getAutoBitmapByLocalFile(fileName);
        if (fileName != null && bitmap != null) {
            if (isFixed) {
            	mMemoryCache_Fixed.put(fileName, bitmap);
            }else{
            	mMemoryCache.put(fileName, bitmap);
            }
            setImageBitmap(imgView, bitmap, false);
        }
    }
    
    /*=========== 以下是设置背景 ===========*/
    
    public void setBackground(View vi, int resource, boolean isFixed){
        // Follows the same lookup and caching as the resource-id displayImage. The background gets
        // a new BitmapDrawable wrapper on each call, even on a cache hit.
        if (vi == null) {
        	return;
        }
        Bitmap bitmap = null;
    	if (isFixed) {
    		bitmap = mMemoryCache_Fixed.get(String.valueOf(resource));
		}else{
			bitmap = mMemoryCache.get(String.valueOf(resource));
		}
    	if (bitmap != null) {
			setBackgroud(vi, bitmap);
			return;
		}
        bitmap = getBitmapByResource(resource);
        if (isFixed) {
        	mMemoryCache_Fixed.put(String.valueOf(resource), bitmap);
        }else if (bitmap != null) {
        	mMemoryCache.put(String.valueOf(resource), bitmap);
        }
        setBackgroud(vi, bitmap);
    }
    
    public void setBackground(View vi,String fileName, boolean isFixed){
        // Follows the same rules as the file-path displayImage: a missing or undecodable file
        // leaves the background unchanged and caches nothing.
        if (vi == null) {
        	return;
        }
        Bitmap bitmap = null;
    	if (isFixed) {
    		bitmap = mMemoryCache_Fixed.get(fileName);
		}else{
			bitmap = mMemoryCache.get(fileName);
		}
    	if (bitmap != null) {
			setBackgroud(vi, bitmap);
			return;
		}
        bitmap = getBitmapByLocalFile(fileName);
        if (fileName != null && bitmap != null) {
            if (isFixed) {
            	mMemoryCache_Fixed.put(fileName, bitmap);
            }else{
            	mMemoryCache.put(fileName, bitmap);
            }
            setBackgroud(vi, bitmap);
        }
    }
    
    
    /*===========  以下是调用方法 =========== */
    
    @SuppressWarnings("deprecation")
    private void setImageBitmap(ImageView imgView, Bitmap bitmap, boolean isAnim){
        // Every call in this class passes false. With true, the image cross-fades in from a
        // transparent layer over 300 ms.
        if (isAnim) {
            TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
                    new ColorDrawable(Resources.getSystem().getColor(android.R.color.transparent)), 
                    new BitmapDrawable(context.getResources(), bitmap) 
                });
            drawable.setCrossFadeEnabled(true);
            imgView.setImageDrawable(drawable);
            drawable.startTransition(300);
        }else{
            imgView.setImageBitmap(bitmap);
        }
    }
    
    @SuppressWarnings("deprecation")
    private void setBackgroud(View vi, Bitmap bitmap){
        // The bitmap is wrapped with the application resources, so its density scaling follows the
        // app's display metrics.
        vi.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }
    
    public Bitmap getBitmapByResource(int resource){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // This first decode only fills outWidth and outHeight and allocates no pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resource, options); 
        // The sample size comes from the byte count at 4 bytes per pixel: a 2000x1500 image gives
        // 12000000 / 2000000 = 6, which the decoder rounds down to 4. Anything under 500000 pixels
        // gives 0, which the decoder treats as 1.
        options.inSampleSize = options.outHeight * options.outWidth * 4 / 2000000 ;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource, options);
        return bitmap;
    }
    
    public Bitmap getBitmapByLocalFile(String fileName){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // 只读取图片尺寸，不加载到内存
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);        
        // 根据图片像素数计算采样率
        options.inSampleSize = options.outHeight * options.outWidth * 4 / 2000000 ;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        return bitmap;
    }
    
    public Bitmap getAutoBitmapByLocalFile(String fileName){
    	return getAutoBitmapByLocalFile(fileName, 1);
    }
    
    /**
     * columns splits the screen width into equal columns, and the image is downsampled to roughly
     * one column's width.
     */
    public Bitmap getAutoBitmapByLocalFile(String fileName, int columns){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // 只读取图片尺寸，不加载到内存
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);        
        // 根据图片宽度与每列显示宽度计算采样率
        options.inSampleSize = getSampleSize(options.outWidth, columns);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        return bitmap;
    }
    
    private int getSampleSize(int imageWidthPx, int columns) {
    	// The ratio of image width to column width, rounded. With a 1080 px screen, 1 column and a
    	// 3000 px image, 3000 / 1080 = 2.78 gives 3. The screen width is integer-divided by
    	// columns, so columns must be positive.
    	int point = Math.round((float) imageWidthPx / (context.getResources().getDisplayMetrics().widthPixels / columns)); // 差值
    	int minPoint = -1;
    	int maxPoint = 0;
    	int sampleSize = 1;
    	boolean hasBound = false;
    	// Brackets start at (0,1] because power returns 0 for exponent -1, then move to (1,2],
    	// (2,4] and so on. A point of 3 lands in (2,4] and yields 4. A point of 0 or below skips
    	// the loop and keeps 1.
    	if (point > 0) {
    		// 取不小于差值的最小的2的次方
    		while (!hasBound) {
    			int minSize = power(2, minPoint);
    			int maxSize = power(2, maxPoint);
    			if (point > minSize && point <= maxSize) {
    				sampleSize = maxSize;
    				hasBound = true;
    				break;
    			}
    			minPoint++;
    			maxPoint++;
    		}
    	}
    	return sampleSize;
    }
    
    /**
     * n次方
     * @param a 底数
     * @param b 次数
     */
    private int power(int a, int b) {
    	// The 0 for a negative exponent makes the lower bound of the first bracket exclusive of 0,
    	// so a point of 1 maps to a sample size of 1.
    	if (b < 0) {
    		return 0;
    	}
    	double x = Math.pow(a, b); // 得到1,2,4,8等
    	
    	return (int) x;
    }

    // 对图片进行缩放
    public Bitmap getBitmapByPicFiles(String filePath){
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int actualWidth = manager.getDefaultDisplay().getWidth();
        int actualHeight = manager.getDefaultDisplay().getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Integer division of image width by screen width: 4000 / 1080 = 3 becomes the sample
        // size, which the decoder rounds to 2. An image narrower than the screen gives 0, and the
        // size stays 1.
        int scale = options.outWidth / actualWidth;
        if(scale >= 1){
            options.inSampleSize = scale;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }
    
    public void clearBitmapCache(){
        // LRU entries are only dropped here, while the fixed-map bitmaps are also recycled, so
        // after this call every display method decodes from scratch.
        mMemoryCache.evictAll();
        mMemoryDrawableCache.evictAll();
        Iterator<Bitmap> it = mMemoryCache_Fixed.values().iterator();
        while (it.hasNext()) {
        	Bitmap b = it.next();
        	if (b != null) {
        		b.recycle();
        	}
        }
        mMemoryCache_Fixed.clear();
    }
}
