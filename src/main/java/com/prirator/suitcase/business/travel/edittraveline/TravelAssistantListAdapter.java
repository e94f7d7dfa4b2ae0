/*
 * Shows each saved travel guide as a row with its route, day count, money, counts of photos, notes
 * and scenic spots, and a cover image. getView reuses rows through a holder stored on the row's
 * tag and builds the route text with enlarged separators. It also tags the share and more-options
 * icons with the row's item. Taps on those icons go to onClick, which hands the tagged item to the
 * TravelListFragment to show sharing or a dialog.
 */
package com.prirator.suitcase.business.travel.edittraveline;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.common.util.Config;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.common.util.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 旅游攻略列表adaper
 */
public class TravelAssistantListAdapter extends ArrayAdapter<TravelAssistantItem>  implements View.OnClickListener{

        /**
         * Receives the share and dialog requests from the row icons.
         */
        private TravelListFragment fragment;
        private Resources res;
        private ViewHolder holder;
        private SpannableString string;
        private TextAppearanceSpan bigSpan;

        public TravelAssistantListAdapter(Context context, List<TravelAssistantItem> items, TravelListFragment fragment) {
            super(context, 0, items);
            this.fragment = fragment;
            res = context.getResources();
            // This span is replaced inside getView before it is used.
            bigSpan = new TextAppearanceSpan(context, R.style.travelassistant_page_line_txt_size);

        }

        /**
         * Scratch values that each getView call reassigns; they mean something only during that
         * call.
         */
        private String travelLine;
        private TravelAssistantItem item;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row has its views looked up once and stored as its tag; a recycled row reads
            // them back.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.travelassistant_page_listview_item, null);
                holder = new ViewHolder();
                holder.travelassistant_listview_item_travelline_txt = (TextView) convertView.findViewById(R.id.travelassistant_listview_item_travelline_txt);
                holder.travelassistant_page_listitem_days = (TextView) convertView.findViewById(R.id.travelassistant_page_listitem_days);
                holder.travelassistant_page_listitem_plus= (TextView) convertView.findViewById(R.id.travelassistant_page_listitem_plus);
                holder.travelassistant_page_listitem_money= (TextView) convertView.findViewById(R.id.travelassistant_page_listitem_money);
                holder.travelassistant_item_img = (ImageView) convertView.findViewById(R.id.travelassistant_item_img);
                holder.travelassistant_page_listitem_photos = (TextView) convertView.findViewById(R.id.travelassistant_page_listitem_photos);
                holder.travelassistant_page_listitem_notes = (TextView) convertView.findViewById(R.id.travelassistant_page_listitem_notes);
                holder.travelassistant_page_listitem_moneyMark = (TextView) convertView.findViewById(R.id.travelassistant_page_listitem_moneyMark);
                holder.travelassistant_page_listitem_scenes = (TextView) convertView.findViewById(R.id.travelassistant_page_listitem_scenes);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            item = this.getItem(position);
            // The route is stored as comma-separated names; e.g. Beijing,Shanghai becomes Beijing
            // - Shanghai.
            travelLine = item.travelline.replaceAll(",", " - ");
            string = new SpannableString(travelLine);
            int start=0;
            // 放大路线中每个分隔符"-"的字号
            while (true){
                // Trace: in Beijing - Shanghai the hyphen is at index 8 and is spanned from 8 to
                // 9. The search resumes at 9, indexOf returns -1, and the loop stops. Each hyphen
                // gets a fresh span object because setting the same span again only moves it.
                int end=travelLine.indexOf("-",start);
                if(end>0){
                    bigSpan = new TextAppearanceSpan(getContext(), R.style.travelassistant_page_line_txt_size);
                    string.setSpan(bigSpan,end,end+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start =end+1;
                }else{
                    break;
                }
            }

            holder.travelassistant_listview_item_travelline_txt.setText(string);

            // Days are capped at two digits: 120 days shows 99 with the plus marker visible, and
            // 30 shows 30 with it hidden.
            holder.travelassistant_page_listitem_days.setText((item.days>99?99:item.days)+"");
            holder.travelassistant_page_listitem_plus.setVisibility(item.days>99?View.VISIBLE:View.GONE);
            // These icons are looked up on every bind and carry the item, so onClick knows which
            // guide was tapped.
            holder.travelassistant_page_listitem_show_dialog = (ImageView) convertView.findViewById(R.id.travelassistant_page_listitem_show_dialog);
            holder.travelassistant_page_listitem_show_dialog.setOnClickListener(this);
            holder.travelassistant_page_listitem_show_dialog.setTag(item);

            holder.travelassistant_page_listitem_share = (ImageView) convertView.findViewById(R.id.travelassistant_listview_item_share);
            holder.travelassistant_page_listitem_share.setOnClickListener(this);
            holder.travelassistant_page_listitem_share.setTag(item);
            // The amount is formatted with a big and a small text style.
            holder.travelassistant_page_listitem_money.setText(TextUtil.getString(getContext(),item.money,R.style.account_page_moneylist_big_txt_size,R.style.account_page_moneylist_small_txt_size));
            holder.travelassistant_page_listitem_moneyMark.setText(item.moneyMark);

            // Each count is followed by a Chinese unit word for photos, notes or scenic spots.
            holder.travelassistant_page_listitem_photos.setText(item.photos+"张照片");
            holder.travelassistant_page_listitem_notes.setText(item.notes+"条记事");
            holder.travelassistant_page_listitem_scenes.setText(item.viewspots+"个景点");
            // A guide with an image path loads it with the shared ImageLoader options; otherwise
            // the bundled default cover is shown.
            if(!StringUtils.isNull(item.imgPath)){
                ImageLoader.getInstance().displayImage(item.getImgPath(), holder.travelassistant_item_img, Config.options, null);
            }else{
                ImageManager.from(getContext()).displayImage(holder.travelassistant_item_img, R.mipmap.travelassistant_default_bg, false);
            }
            return convertView;
        }

    @Override
    public void onClick(View v) {

        // Each case reads the item that getView placed on the icon's tag.
        switch (v.getId()){


            case R.id.travelassistant_listview_item_share:{
                fragment.showShareView((TravelAssistantItem) v.getTag());

                break;
            }
            case R.id.travelassistant_page_listitem_show_dialog:
                fragment.showDialog(v.getTag());
                break;
        }

    }


    /**
     * Keeps the row's views so a recycled row skips findViewById for them.
     */
    private class ViewHolder{

        TextView travelassistant_listview_item_travelline_txt;
        TextView travelassistant_page_listitem_days;
        TextView travelassistant_page_listitem_plus;
        TextView travelassistant_page_listitem_money;

        TextView travelassistant_page_listitem_photos;
        TextView travelassistant_page_listitem_notes;
        TextView travelassistant_page_listitem_scenes;

        ImageView travelassistant_page_listitem_share;
        ImageView travelassistant_item_img;
        ImageView travelassistant_page_listitem_show_dialog;
        TextView travelassistant_page_listitem_moneyMark;




    }
}
