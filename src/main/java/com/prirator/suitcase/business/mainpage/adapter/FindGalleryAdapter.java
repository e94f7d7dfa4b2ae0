/*
 * Binds advertisement items to gallery cells of the find_gallery_list_item layout, showing each
 * item's title, cover picture and user icon. Cells are recycled through a ViewHolder stored as the
 * view's tag. Both images are loaded through PicassoProxy with the same placeholder drawable.
 */
package com.prirator.suitcase.business.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.common.util.PicassoProxy;

import java.util.List;

/**
 * 首页底图之广场扫图流形GALLERY的适配器
 *
 * @Description 首页广场扫图流形适配器
 */

public class FindGalleryAdapter extends BaseAdapter {
    List<AdvertisementItem> datas;
    Context context;
    LayoutInflater inflate;
    AdvertisementItem item;

    class ViewHolder {
        public TextView title;
        public ImageView image;
        public ImageView userIcon;
    }
    /**
     * Kept as a field and reassigned on every getView call, so it holds only the holder of the
     * most recently bound cell.
     */
    ViewHolder holder;

    public FindGalleryAdapter(Context context, List<AdvertisementItem> list) {
        super();

        this.context = context;
        this.datas = list;
        inflate = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        item = datas.get(position);

        // A new cell is inflated only when there is nothing to recycle; otherwise its cached
        // holder is read back from the tag.
        if (view == null) {
            view = inflate.inflate(R.layout.find_gallery_list_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.find_gallery_list_item_iv);
            holder.title = (TextView) view.findViewById(R.id.find_gallery_list_item_tv);
            holder.userIcon = (ImageView) view.findViewById(R.id.find_gallery_list_item_user_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        holder.title.setText(item.getTitle());

        // getPicInfo() is dereferenced directly, so each item needs non-null picture info. The
        // cover and the user icon use the same default drawable.
        PicassoProxy.loadImg(item.getPicInfo().getUrl(), holder.image, R.mipmap.find_page_list_item_img_default,true);
        PicassoProxy.loadImg(item.getUserIconUrl(), holder.userIcon, R.mipmap.find_page_list_item_img_default, true);
        return view;
    }

}
