/*
 * Binds a list of TravelBill records into grid cells. Outside edit mode the first cell is an "add
 * bill" tile, and every other cell shows the bill name, a yuan-prefixed amount and a picture that
 * Picasso loads from a local file path. In edit mode every cell, including the first, shows
 * content and a selection icon that follows the bill's selected flag. Taps and long presses go to
 * the OnBillItemListener given to the constructor, with the cell position. Separate helpers decode
 * bitmaps from a content URI or a file path and keep them in a soft-reference cache, which
 * getBitmapBySoftReference reads back by the same key.
 */
package com.prirator.suitcase.business.travelbill.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TravelBillGridListAdapter extends ArrayAdapter<TravelBill> {
    /**
     * bill and holder are scratch fields that each getView call overwrites, so they only describe
     * the cell being bound at that moment.
     */
    TravelBill bill;
    ViewHolder holder;
    Bitmap tempb = null;
    /**
     * Keyed by the URI string or file path given to the two decoding methods. Soft references let
     * the bitmaps be reclaimed under memory pressure, and after that a lookup yields null.
     */
    Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private boolean isEditMode = false;
    /**
     * -1 means not computed yet. getView fills imgHeight and imgWidth from the first bill that has
     * a picture and keeps them for the adapter's lifetime, so every later picture is resized to
     * that first size.
     */
    int imgHeight = -1;
    int imgWidth = -1;

    Context context;
    private OnBillItemListener view;
    ImageManager imManager;
    public TravelBillGridListAdapter(Activity context,
            ArrayList<TravelBill> list, OnBillItemListener view) {
        super(context, 0, list);
        this.context = context;
        this.view = view;
        imManager = ImageManager.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a cell is inflated. A recycled cell reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.travel_bill_page_gridview_item, null);
            // Set only on inflation because a recycled cell keeps its background.
            imManager.setBackground(convertView, R.mipmap.travel_bill_page_griditem_bg, false);
            holder.travel_bill_page_griditem_add_bill = convertView
                    .findViewById(R.id.travel_bill_page_griditem_add_bill);
            holder.travel_bill_page_griditem_bill_content = convertView
                    .findViewById(R.id.travel_bill_page_griditem_bill_content);
            holder.travel_bill_page_griditem_select_icon = (ImageView) convertView
                    .findViewById(R.id.travel_bill_page_griditem_select_icon);
            holder.travel_bill_page_griditem_bill_name = (TextView) convertView
                    .findViewById(R.id.travel_bill_page_griditem_bill_name);
            holder.travel_bill_page_griditem_bill_money = (TextView) convertView
                    .findViewById(R.id.travel_bill_page_griditem_bill_money);
            holder.travel_bill_page_griditem_bill_pic = (ImageView) convertView
                    .findViewById(R.id.travel_bill_page_griditem_bill_pic);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        bill = getItem(position);
        // The selection icon appears only in edit mode, and its image is picked from
        // bill.isSelected() on every bind, so recycled cells don't keep a stale state.
        if(isEditMode){
            holder.travel_bill_page_griditem_select_icon.setVisibility(View.VISIBLE);
            if(bill.isSelected()){
                imManager.displayImage(holder.travel_bill_page_griditem_select_icon, R.mipmap.travel_bill_page_griditem_selected, false);
            }else{
                imManager.displayImage(holder.travel_bill_page_griditem_select_icon, R.mipmap.travel_bill_page_griditem_unselected, false);
            }
        }else{
            holder.travel_bill_page_griditem_select_icon.setVisibility(View.GONE);
        }
        // Outside edit mode, position 0 becomes the add tile and its item's data is not shown. In
        // edit mode the entry at position 0 is shown like any other bill.
        if(position != 0 || isEditMode){
            holder.travel_bill_page_griditem_add_bill.setVisibility(View.GONE);
            holder.travel_bill_page_griditem_bill_content.setVisibility(View.VISIBLE);
            holder.travel_bill_page_griditem_bill_name.setText(bill.billName);
            // A money value of "35" is displayed as "¥35", with no formatting applied.
            holder.travel_bill_page_griditem_bill_money.setText("¥" + bill.money);
            if(!StringUtils.isNull(bill.billPic)){
                if(imgHeight == -1){ // 计算高度
                    // The first picture is sized against a 108dp target height through ImageUtil,
                    // and the result is stored in the two size fields.
                    ImageUtil.Display display = ImageUtil.getDimenAccordingHeight(context, bill.billPic, DpPxUtil.dip2px(context, 108), 0);
                    imgHeight = display.height;
                    imgWidth = display.width;
                }
                Picasso.with(context).load("file://" + bill.billPic).resize(imgWidth, imgHeight).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.travel_bill_page_griditem_bill_pic );
            }else{
                // A bill without a picture shows the default background image.
                Picasso.with(context).load(R.mipmap.travelassistant_default_bg).into(holder.travel_bill_page_griditem_bill_pic);
            }
        }else{
            holder.travel_bill_page_griditem_add_bill.setVisibility(View.VISIBLE);
            holder.travel_bill_page_griditem_bill_content.setVisibility(View.GONE);
        }
        // A new listener on each bind captures the current position, so a recycled cell reports
        // its new position and not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onItemClick(position);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                view.onLongClick(position);
                return false;//返回true时，onClickListen会被拦截，不执行
            }
        });
        return convertView;
    }



    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Only the flag is stored. The cells change only after they are bound again, for example after
     * the caller notifies the adapter.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Loads the full-size bitmap through MediaStore with no downsampling and caches it under
     * uri.toString(). Resolver exceptions propagate to the caller.
     */
    public Bitmap getBitmapByContentUri(Uri uri) throws FileNotFoundException,
            IOException {
        Bitmap tempb = MediaStore.Images.Media.getBitmap(
                context.getContentResolver(), uri);
        SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(tempb);
        imageCache.put(uri.toString(), softReference);
        return tempb;
    }

    @SuppressLint("NewApi")
    public Bitmap getBitmapByPicFiles(String Path) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth=wm.getDefaultDisplay().getWidth();
        int screenHeight=wm.getDefaultDisplay().getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        options.inInputShareable = true;
        options.inPurgeable = true;

        BitmapFactory.decodeFile(Path, options);
        int numPixels =options.outHeight * options.outWidth;

            // Integer division: an image up to twice the screen area gives 0 or 1 and is decoded
            // at full size.
            int ratio =numPixels /(screenWidth * screenHeight);
            if(ratio>1){
                options.inSampleSize = ratio;
            }else{
                options.inSampleSize = 1;
            }
        options.inJustDecodeBounds = false;
        Bitmap tempb = BitmapFactory.decodeFile(Path, options);
        // decodeFile returns null when the file can't be decoded, and then nothing is cached.
        if (tempb == null) {
            return null;
        }
        ExifInterface exif = null;
        // If EXIF can't be read, the stack trace is printed, exif stays null and the bitmap is
        // returned unrotated.
        try {
            exif = new ExifInterface(Path);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        int orientation = 0;
        if (exif != null) {
            // Only the three rotation values change orientation. Undefined, normal or flipped tags
            // leave it at 0.
            int value = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_UNDEFINED);
            switch (value) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        }
        if (orientation != 0) {
            Matrix m = new Matrix();
            m.postRotate(orientation);
            // Makes a rotated copy with filtering. For 90 or 270 degrees, width and height swap.
            tempb = Bitmap.createBitmap(tempb, 0, 0, tempb.getWidth(), tempb
                    .getHeight(), m, true);
        }
        // The cache entry is stored after rotation, so a cached bitmap matches the one returned.
        SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(tempb);
        imageCache.put(Path, softReference);
        return tempb;
    }

    /**
     * Returns null both for a key that was never cached and for a reference that has already been
     * cleared.
     */
    public Bitmap getBitmapBySoftReference(String str) {
        SoftReference<Bitmap> softReference  = imageCache.get(str);
        if(softReference == null){
            return null;
        }

        Bitmap bitmap = softReference.get();
        return bitmap;
    }

    /**
     * The screen hosting the grid (the login page's or the user center's bill view): gets the
     * cell taps and long presses.
     */
    public interface OnBillItemListener {
        /**
         * Receives the grid position. Outside edit mode, position 0 is the add tile.
         */
        void onItemClick(int position);

        void onLongClick(int position);
    }

    /**
     * Holds the child-view lookups of one inflated cell and is kept in that cell's tag.
     */
    private class ViewHolder {
        View travel_bill_page_griditem_add_bill;
        View travel_bill_page_griditem_bill_content;
        ImageView travel_bill_page_griditem_select_icon;
        TextView travel_bill_page_griditem_bill_name;
        TextView travel_bill_page_griditem_bill_money;
        ImageView travel_bill_page_griditem_bill_pic;
    }
}
