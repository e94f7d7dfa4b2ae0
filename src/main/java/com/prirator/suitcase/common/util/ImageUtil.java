/*
 * Static helpers that read image bounds to size views, and that prepare image files by copying or
 * recompressing them into the directory named by Constant.Path.SUITCASE_PIC_PATH. getimage reuses
 * an existing output file with the same name and copies files up to about 100 KB as they are.
 * Otherwise it downsamples toward 720x1280 and hands the bitmap to compressImage, which lowers
 * JPEG quality until the data is about 100 KB or less, then writes the file. Each getDimen method
 * replaces the shared static display field with its result.
 */
package com.prirator.suitcase.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.prirator.suitcase.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    
    /**
     * A target size in pixels for a view showing an image.
     */
    public static class Display {
        public int width = 0;
        public int height = 0;
    }
    
    /**
     * Holds only the last result of any getDimen method, since each one assigns a new object here.
     */
    public static Display display;
    
    /**
     * Width is the screen width minus padding, and height keeps the image's aspect ratio. On a
     * 1080 px screen with padding 40, a 2000x1500 image gives 1040 by 1040 * 1500 / 2000 = 780. A
     * missing or unreadable file gives zero bounds and a square.
     */
    public static Display getDimenAccordingWidth(Context context, String fileName, int screenPadding) {
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        // 只读取图片尺寸，不加载到内存
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName,options);
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
        display = new Display();
        display.width = metrics.widthPixels - screenPadding;
        display.height = (options.outHeight == 0 || options.outWidth == 0) ? display.width: display.width * options.outHeight / options.outWidth;
        return display;
    }

    /**
     * Height is actualHeight minus the padding, and width follows the aspect ratio. With 800 and
     * 0, a 2000x1500 image gives 800 * 2000 / 1500 = 1066 wide.
     */
    public static Display getDimenAccordingHeight(Context context, String fileName, int actualHeight, int viewPaddingHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName,options);
        
        display = new Display();
        display.height = actualHeight - viewPaddingHeight;
        display.width = (options.outHeight == 0 || options.outWidth == 0) ? display.height: display.height * options.outWidth / options.outHeight;
        return display;
    }
    
    public static Display getDimenAccordingWidth(Context context, int resId, int screenPadding) {
        BitmapFactory.Options options = new BitmapFactory.Options(); 
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        
        DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
        display = new Display();
        display.width = metrics.widthPixels - screenPadding;
        display.height = (options.outHeight == 0 || options.outWidth == 0) ? display.width: display.width * options.outHeight / options.outWidth;
        return display;
    }
    
    // 压缩图片
    private static String compressImage(Bitmap bitmap, String fileName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);       
        while(baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100k,大于继续压缩        
            // Quality drops by 10 down to 30, then by 2 down to 24, then stops: 100, 90 … 30, 28,
            // 26, 24. The file may therefore still exceed 100 KB.
            if (quality > 30) quality = quality - 10;
            else if (quality > 24) quality = quality - 2;
            else {
                break;
            }
            baos.reset();   //清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);   //这里压缩quality%，把压缩后的数据存放到baos中        
        }
        File path = new File(Constant.Path.SUITCASE_PIC_PATH);
        if (!path.exists()) {
            // mkdir creates only the last path level, so the parent directories must already
            // exist.
            path.mkdir();
        }
        File f = null;
        try {
            if (StringUtils.isNull(fileName)) {
                // A blank name is replaced by the current time in milliseconds plus .jpg.
                fileName = System.currentTimeMillis() + ".jpg";
            }
            f = new File(Constant.Path.SUITCASE_PIC_PATH + "/" + fileName);
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            // On a write failure the result is an empty string and the bitmap is left unrecycled.
            return "";
        }
        // The bitmap passed in is recycled after a successful write, so callers must not draw it
        // afterwards.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
        return f.getAbsolutePath();
    }
    
    // 根据文件获取实际使用的图片
    public static String getimage(String srcPath) {
        File fi = new File(srcPath);
        if (!fi.exists()) {
            return null;
        }
        // The output name is the part after the last slash. Two sources with the same file name
        // map to one output file, and the check below returns the first one's file.
        String fileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
        File fo = new File(Constant.Path.SUITCASE_PIC_PATH + "/" + fileName);
        if (fo.exists()) {
            return fo.getAbsolutePath();
        }
        // Integer kilobytes, so any file under 103424 bytes (101 * 1024) counts as at most 100 and
        // is copied unchanged.
        long len = fi.length() / 1024; // 文件长度 kb
        if (len <= 100) {//文件大小小于100k.copy
            File path = new File(Constant.Path.SUITCASE_PIC_PATH);
            if (!path.exists()) {
                path.mkdir();
            }
            if (srcPath.contains(Constant.Path.SUITCASE_PIC_PATH)) {
                return srcPath;
            }
            String outFileName = Constant.Path.SUITCASE_PIC_PATH + "/" + fileName;
            FileUtils.copy(srcPath, outFileName, false);
            return outFileName;
        } else {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            //开始读入图片，此时把options.inJustDecodeBounds 设回true了
            newOpts.inJustDecodeBounds = true;
            // Bounds-only decoding returns no bitmap here, so the recycle check in the loop finds
            // nothing on its single pass.
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);  
            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float hh = 1280f;//这里设置高度为1280f
            float ww = 720f;//这里设置宽度为720f
            // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
            int be = 1;// be=1表示不缩放
            int i = 0;
            // The body runs at most once: it ends through break, return or i++.
            while (i < 1) {
                // Only the longer side is compared with its limit. A 3000x2000 image gives 3000 /
                // 720 = 4, a 1000x2000 image gives 2000 / 1280 = 1, and a square image keeps 1.
                if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
                    be = (int) (newOpts.outWidth / ww);
                } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
                    be = (int) (newOpts.outHeight / hh);
                }
                if (be <= 0)
                    be = 1;
                newOpts.inSampleSize = be;// 设置采样率
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                System.gc(); 
                
                bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
                if (bitmap == null) {
                    return null;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                // Either way the loop ends, and compressImage recompresses the decoded bitmap
                // starting from quality 100.
                if (baos.toByteArray().length / 1024>100) {//判断如果图片大于100k
                    break;
                }
                i++;
            }
            return compressImage(bitmap, fileName);
        }
    }
    
    public static Bitmap scaleImgByScreen(String srcPath, Context context){
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        int actualWidth = manager.getDefaultDisplay().getWidth();
        int actualHeight = manager.getDefaultDisplay().getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        options.inInputShareable = true;
        options.inPurgeable = true;
        BitmapFactory.decodeFile(srcPath, options);
        // The ratio of image pixels to screen pixels: 4000x3000 on a 1080x1920 display gives
        // 12000000 / 2073600 = 5, which the decoder rounds down to 4.
        int scale = (options.outHeight * options.outWidth) / (actualWidth * actualHeight);
        if(scale > 1){
            options.inSampleSize = scale;
        }else {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        return bitmap;
    }
    
    public static Drawable getCompounDrawable(Context context, int resourceId){
        Drawable drawable = context.getResources().getDrawable(resourceId);
        // The bounds are set to the drawable's minimum size because TextView.setCompoundDrawables
        // draws at the bounds it is given rather than the intrinsic size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }
}
