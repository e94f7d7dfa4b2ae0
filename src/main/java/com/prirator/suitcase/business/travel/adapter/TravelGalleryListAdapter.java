/*
 * Binds gallery entries to list rows, where each entry is either an image with an optional caption
 * or a text-only entry. Image rows load their URI through Picasso at a size computed for a 104 dp
 * height. If that load fails, the file at the stored path is decoded directly instead. Text rows,
 * and image rows without a URI, cancel any pending Picasso load on the recycled ImageView and
 * clear it, so a late result from an earlier row does not land there.
 */
package com.prirator.suitcase.business.travel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.business.excel.FileUtil;
import com.prirator.suitcase.common.util.Base64;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TravelGalleryListAdapter extends ArrayAdapter<TravelGalleryItem> {
    private ViewHolder holder;
    /**
     * Item of the row being bound; it is reassigned on each getView call.
     */
    private TravelGalleryItem item;
    private Context mContext;
    
    public TravelGalleryListAdapter(Context context, List<TravelGalleryItem> objects)
    {
        super(context, 0, objects);
        mContext=context;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.travelgallery_page_listview_item, null);
            holder = new ViewHolder();
            holder.travelgallery_page_item_img = (ImageView) convertView.findViewById(R.id.travelgallery_page_item_img);
            holder.travelgallery_page_item_txt = (TextView) convertView.findViewById(R.id.travelgallery_page_item_txt);
            holder.tvImgDesc = (TextView) convertView.findViewById(R.id.tvImgDesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = getItem(postion);
        // Writes the row index onto the item itself, so code holding the item can tell where it
        // was last shown.
        item.postion = postion;
        if(item.type == TravelGalleryItem.TYPE_IMG){

            if(StringUtils.isNotNull(item.getImgUri())){
                // ImageUtil sizes the image from the file path and a height of 104 dp converted to
                // pixels; the resulting width and height feed Picasso's resize.
                ImageUtil.Display dimenAccordingHeight = ImageUtil.getDimenAccordingHeight(getContext(), item.getImgPath(), DpPxUtil.dip2px(getContext(), 104.0f), 0);
                final String imgUri = item.getImgUri();
                // 回调异步执行，需保留本行的数据和视图
                final TravelGalleryItem rowItem = item;
                final ViewHolder rowHolder = holder;
                Picasso.with(mContext).load(imgUri).resize(dimenAccordingHeight.width, dimenAccordingHeight.height).into(holder.travelgallery_page_item_img,new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // The fallback reads the file as Base64 text, turns it back into bytes,
                        // and decodes the bitmap at a quarter of each dimension (inSampleSize 4)
                        // to save memory. For example, a 4000x3000 photo becomes 1000x750.
                        byte[] bytes = Base64.decode(FileUtil.encodeBase64File(rowItem.getImgPath()), 0);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        // Uses the captured rowHolder rather than the shared holder field, which
                        // may by now point at another row.
                        rowHolder.travelgallery_page_item_img.setImageBitmap(bitmap);
                    }
                });
            }else{
                Picasso.with(mContext).cancelRequest(holder.travelgallery_page_item_img);
                holder.travelgallery_page_item_img.setImageBitmap(null);
            }
            // 设置图片描述
            holder.tvImgDesc.setVisibility(StringUtils.isNull( item.comment) ? View.GONE : View.VISIBLE);
            holder.tvImgDesc.setText(StringUtils.isNull( item.comment) ? "":item.comment);

            // Clears text left over from a recycled text row so that it does not show under the
            // image.
            holder.travelgallery_page_item_txt.setText("");
        }else{
            // Text entries put their comment in the main text view and hide the caption view.
            holder.tvImgDesc.setVisibility(View.GONE);
            holder.travelgallery_page_item_txt.setText(item.comment);
            Picasso.with(mContext).cancelRequest(holder.travelgallery_page_item_img);
            holder.travelgallery_page_item_img.setImageBitmap(null);
        }
        return convertView;
    }

    /**
     * One third of the screen width in pixels; for example, 360 on a screen 1080 pixels wide.
     */
    private int getWidth(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth / 3;
    }

    private int getHeight(Context context){
        // Converts 104 dp to pixels with rounding; at a density of 2.0 this gives 208.
        float scale = context.getResources().getDisplayMetrics().density;
        int dpValue = (int) (104 * scale + 0.5f);
        return dpValue;
    }


    private class ViewHolder {
        ImageView travelgallery_page_item_img;
        TextView travelgallery_page_item_txt;
        TextView tvImgDesc;
    }

}
