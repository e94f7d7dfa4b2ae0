/*
 * Feeds an expandable list where each group is one trip day and its children are that day's
 * entries: child 0 is always the visited-spots and hotel summary, and the rest are text-only or
 * image gallery items. Group and child rows are inflated per view type and reused through view
 * holders. The same day data fills a pinned header view through configurePinnedHeader. As a scroll
 * listener, the adapter tells a PinnedHeaderExpListView which item is first visible, so that the
 * header can follow. Taps on gallery rows open the image or text editor, but only while editing is
 * enabled.
 */
package com.prirator.suitcase.business.travelgallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.business.travel.activity.MDiaryImgsEditActivity;
import com.prirator.suitcase.business.travel.activity.MDiaryTextEditActivity;
import com.prirator.suitcase.business.travel.adapter.ViewSpotFootAdapter;
import com.prirator.suitcase.business.travelgallery.view.PinnedHeaderExpListView;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.widget.taglistview.TagListView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**旅图详情 ExpandableListview的adapater
 */
public class MTravelAssistantDayListAdapter extends  MBaseExpandableListAdapter implements AbsListView.OnScrollListener {

    /**
     * One DayAssistantItem per group. The constructor replaces this with the caller's list, so
     * changes the caller makes show up on the next render.
     */
    List<DayAssistantItem> allList = new ArrayList<>();
    /**
     * View type ids must stay in 0..getChildTypeCount()-1, because the list recycles views by
     * these values.
     */
    private static final int TADayItemText = 0 ;
    private static final int  TADayItemImage = 1 ;
    private static final int TYPE_VIEWSPOT_HOTEL =2 ; //描述旅图的 "已到景点" 和 "已住宿" item;
    Context context = null;
    /**
     * Scratch fields, overwritten on each getGroupView, getChildView or configurePinnedHeader
     * call; they hold no state between calls.
     */
    DayAssistantItem dayItem;
    ChildViewHolder childHolder;
    ViewHolder groupHolder;
    /**
     * Layout resource inflated for each new group row, supplied by the constructor.
     */
    private int groupView;


    /**
     * Read inside the click handler when the tap happens, so changing it also affects rows that
     * are already on screen.
     */
    boolean canEditGallery=false;

    public void setCanEditGallery(boolean canEditGallery){
        this.canEditGallery =canEditGallery;
    }

    public MTravelAssistantDayListAdapter(Context context, List<DayAssistantItem> list ,int groupResId){
        this.allList = list;
        this.context = context;
        this.imageManager = ImageManager.from(context);
        this.groupView=groupResId;
    }



    /*覆写父类*/
    public Object getChild(int i, int j) {
        // Child 0 of every group is the summary item; gallery items start at child 1.
        if (j==0)
            return allList.get(i).getViewSpotAndHotelItem();// 获取已到景点和已住宿字段
        else {
            // Shifts the index back by one to skip the summary slot, so child 3 maps to gallery
            // item 2.
            return allList.get(i).getGalleryItems().get(j - 1);
        }
    }

    /**
     * Chooses the type from the runtime class and content of the child, not from its position.
     */
    public int getChildType(int groupPosition, int childPosition){
        Object object = getChild(groupPosition, childPosition);
        if(object instanceof ViewSpotAndHotelItem){ //展示已到景点和已住宿
            return TYPE_VIEWSPOT_HOTEL;
        }
        // Any child that is not the summary is cast to TravelGalleryItem; text-only items use the
        // text layout and all other items use the image layout.
        TravelGalleryItem item = (TravelGalleryItem) object;
        // TYPE_CONTENT is a text-only gallery item
        if ((item.type == TravelGalleryItem.TYPE_CONTENT)) {
            return TADayItemText;
        } else {
            return TADayItemImage;
        }
    }

    public int getChildTypeCount() {
        return 3;
    }

    /**
     * Adds the summary slot, so a day with 4 gallery items has 5 children and a day with none
     * still has 1.
     */
    public int getChildrenCount(int i) {
        return this.allList.get(i).getGalleryItems().size() +1 ;
    }


    /**
     * Reused across getChildView calls, like the holder fields above.
     */
    TravelGalleryItem item;
    LinearLayout.LayoutParams imageLayoutParams;
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup arg3) {
        // The type is computed before inflation so that a recycled view, which the list hands back
        // only for the same type, matches the expected layout.
        final int childType = getChildType(groupPosition, childPosition);
        if (view == null) {
            childHolder = new ChildViewHolder();
            if (childType == TYPE_VIEWSPOT_HOTEL) {
                view = LayoutInflater.from(context).inflate(R.layout.item_travel_detail_viewspot, null);
                childHolder.tvHotelAddress = (TextView) view.findViewById(R.id.tvHotelAddress);
                childHolder.tvHotelName = (TextView) view.findViewById(R.id.tvHotelName);
                childHolder.tagViewSpotList = (TagListView) view.findViewById(R.id.tagViewspotfoot);
                childHolder.llViewSpotFoot = (LinearLayout) view.findViewById(R.id.llViewSpotFoot);
                childHolder.llDayHotled = (LinearLayout) view.findViewById(R.id.llDayHotel);
            }else if (childType == TADayItemText) {
                view = LayoutInflater.from(context).inflate(R.layout.travelgallery_page_playfragment_listview_childview_text, null);
                childHolder.tvTextType = (TextView) view.findViewById(R.id.travelgallery_page_playfragment_child_text);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.travelgallery_page_playfragment_listview_childview, null);
                childHolder.tvTextType = (TextView) view.findViewById(R.id.travelgallery_page_playfragment_child_text);
                childHolder.tvImageType = (ImageView) view.findViewById(R.id.travelgallery_page_playfragment_child_img);
                childHolder.tvImageLocate = (TextView) view.findViewById(R.id.travelgallery_page_playfragment_child_locate);
            }
            // The holder is stored on the view so that a recycled row skips the findViewById
            // lookups.
            view.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) view.getTag();
        }

        Object obj = getChild(groupPosition, childPosition);
        if(childType == TYPE_VIEWSPOT_HOTEL){
            ViewSpotAndHotelItem item = (ViewSpotAndHotelItem) obj;
            showViewSpotFootAndHotel(childHolder, item);
        } else if (childType == TADayItemText) {
            item = (TravelGalleryItem) obj;
            childHolder.tvTextType.setText(item.comment);
        } else if( childType == TADayItemImage ){
            item = (TravelGalleryItem) obj;
            String uri =item.getImgUri();
            // Computes the display size from the image file, using a width derived from 30dp
            // (presumably the margin).
            ImageUtil.Display display = ImageUtil.getDimenAccordingWidth(context,item.getImgPath(), DpPxUtil.dip2px(context, 30f));
            // Only an unset size (-1 or 0) is replaced, and the result is written back onto the
            // item, so later binds reuse it.
            if(item.imgHeight ==-1 ||item.imgHeight ==0 ){
                item.imgHeight =display.height;
                item.imgWidth =display.width;
            }
            // Sizes the ImageView before loading, so the row keeps its height while the
            // placeholder is shown.
            imageLayoutParams = (LinearLayout.LayoutParams) childHolder.tvImageType.getLayoutParams();
            imageLayoutParams.width = item.imgWidth;
            imageLayoutParams.height = item.imgHeight;
            childHolder.tvImageType.setLayoutParams(imageLayoutParams);

            if (StringUtils.isNull(item.locate)) {
                childHolder.tvImageLocate.setVisibility(View.GONE);
            } else {
                childHolder.tvImageLocate.setVisibility(View.VISIBLE);
                childHolder.tvImageLocate.setText(item.locate);
            }
            // With no uri, Picasso is not called.
            if (StringUtils.isNotNull(uri)) {
                // Decodes at exactly the row size, in RGB_565, and skips Picasso's memory cache
                // for both reading and writing.
                Picasso.with(context)
                        .load(uri)
                        .placeholder(R.drawable.note_imag_default)
                        .error(R.drawable.note_imag_default)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .resize(item.imgWidth, item.imgHeight)
                        .config(Bitmap.Config.RGB_565)
                        .into(childHolder.tvImageType);
            }
            if (StringUtils.isNull(item.comment)) {
                childHolder.tvTextType.setVisibility(View.GONE);
            } else {
                childHolder.tvTextType.setVisibility(View.VISIBLE);
                childHolder.tvTextType.setText(item.comment);
            }
        }
        // Positions are stored on the holder as well, so the holder reflects the latest bind.
        childHolder.groupPosition = groupPosition;
        childHolder.childPosition = childPosition;
        // The listener captures the positions and looks up the type and child again when tapped.
        // The summary row never opens an editor, and the context must be an Activity for the casts
        // to succeed.
        view.setOnClickListener(v -> {
            if (canEditGallery) {
                if (getChildType(groupPosition, childPosition) != TYPE_VIEWSPOT_HOTEL) {
                    //如果可以编辑，打开编辑模式。
                    if (getChildType(groupPosition, childPosition) == TADayItemImage) {
                        MDiaryImgsEditActivity.gotoMe((Activity) context, (TravelGalleryItem) (getChild(groupPosition, childPosition)));
                    } else if (getChildType(groupPosition, childPosition) == TADayItemText) {
                        MDiaryTextEditActivity.gotoMe((Activity) context, (TravelGalleryItem) (getChild(groupPosition, childPosition)),getGroup(groupPosition));
                    }
                }
            }
        });
        return view;
    }

    /**
     * Hides each section whose list is null or empty. The visited spots are shown as tags through
     * ViewSpotFootAdapter.
     */
    private void showViewSpotFootAndHotel(ChildViewHolder holder, ViewSpotAndHotelItem item) {
        if(item.viewedSpotItemList != null && item.viewedSpotItemList.size() > 0) {
            holder.llViewSpotFoot.setVisibility(View.VISIBLE);
            holder.tagViewSpotList.setTagAdapter(new ViewSpotFootAdapter(item.viewedSpotItemList, context));
        } else {
            holder.llViewSpotFoot.setVisibility(View.GONE);
        }
        if(item.hoteledItemList != null && item.hoteledItemList.size() > 0) {
            holder.llDayHotled.setVisibility(View.VISIBLE);
            // Only the first hotel is shown. For example, a money mark of "¥" and a price of 200
            // give "¥200/间" after the name and three spaces.
            HoteledItem hoteledItem = item.hoteledItemList.get(0);
            String price= hoteledItem.getMoneyMark()+hoteledItem.getPrice()+"/间";
            holder.tvHotelName.setText( hoteledItem.getName()+"   "+price);
        } else {
            holder.llDayHotled.setVisibility(View.GONE);
        }
    }

    TextView travelgallery_page_playfragment_group_daynumber;
    TextView travelgallery_page_playfragment_group_travel;//行程安排
    ImageView travelgallery_page_playfragment_group_weather;
    /**
     * Icon table indexed by weathercode; a negative code falls back to index 0.
     */
    int weather[]={R.mipmap.weather_page_icon_8,R.mipmap.weather_page_icon_3, R.mipmap.weather_page_icon_13,R.mipmap.weather_page_icon_10,R.mipmap.weather_page_icon_12,R.mipmap.weather_page_icon_11};
    @Override
    public void configurePinnedHeader(View view, int i) {
        this.travelgallery_page_playfragment_group_daynumber = (TextView)view.findViewById(R.id.travelgallery_page_playfragment_group_daynumber);
        this.travelgallery_page_playfragment_group_weather =(ImageView)view.findViewById(R.id.travelgallery_page_playfragment_group_weather);
        this.travelgallery_page_playfragment_group_travel =(TextView)view.findViewById(R.id.travelgallery_page_playfragment_group_travel);
        dayItem = getGroup(i);
        travelgallery_page_playfragment_group_daynumber.setText("第 "+ dayItem.tripDay + " 天");
        // Clears the old text before its width is reset, so the previous day's route is not laid
        // out at the new size.
        travelgallery_page_playfragment_group_travel.setText("");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) travelgallery_page_playfragment_group_travel.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        Paint paint= new Paint();
        paint.setTextSize(context.getResources().getDimension(R.dimen.text_size_14));
        // Sets the route view's width to the measured pixel width of the route text at the 14-size
        // dimension. Commas become dashes, so "A,B,C" is measured as "A-B-C".
        layoutParams.width =(int) paint.measureText(dayItem.travelline.replaceAll(",","-"));
        travelgallery_page_playfragment_group_travel.setLayoutParams(layoutParams);
        travelgallery_page_playfragment_group_travel.setText(dayItem.travelline.replaceAll(",","-"));

        ImageManager.from(context).displayImage(travelgallery_page_playfragment_group_weather,weather[dayItem.weathercode>=0?dayItem.weathercode:0],false);
    }

    @Override
    public DayAssistantItem getGroup(int i) {
        return allList.get(i);
    }

    /**
     * Child ids are just the child index within its group, so they repeat across groups.
     */
    public long getChildId(int i, int j) {
        return (long) j;
    }

    public int getGroupCount() {
        return allList.size();
    }

    /**
     * Group ids are list indices, so they shift if days are inserted or removed.
     */
    public long getGroupId(int i) {
        return (long) i;
    }

    /**
     * Holds the group row's views; it is stored as the view tag.
     */
    private class ViewHolder {
        TextView tvDayNumber;
        ImageView tvWeather;
        TextView tvGroupTravel;
    }

    /**
     * Tells the list that these position-based ids identify the same items across data changes.
     */
    public boolean hasStableIds() {
        return true;
    }

    ImageManager imageManager;
    public View getGroupView(int groupPosition, boolean arg1, View view, ViewGroup arg3) {
        dayItem = getGroup(groupPosition);

        // A view is reused only when it carries a tag; otherwise the group layout is inflated
        // again.
        if ((view != null) && (view.getTag() != null)) {
            groupHolder = (ViewHolder) view.getTag();
        } else {
            groupHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(groupView,null);
            groupHolder.tvDayNumber = (TextView)view.findViewById(R.id.travelgallery_page_playfragment_group_daynumber);
            groupHolder.tvWeather =(ImageView)view.findViewById(R.id.travelgallery_page_playfragment_group_weather);
            groupHolder.tvGroupTravel =(TextView)view.findViewById(R.id.travelgallery_page_playfragment_group_travel);
            view.setTag(groupHolder);
        }
        groupHolder.tvDayNumber.setText("第 "+ dayItem.tripDay + " 天");
        // Shows the route with commas turned into dashes, matching the pinned header.
        groupHolder.tvGroupTravel.setText(dayItem.travelline.replaceAll(",", "-"));
        ImageManager.from(context).displayImage(groupHolder.tvWeather,weather[dayItem.weathercode>=0?dayItem.weathercode:0],false);
        return view;
    }

    /**
     * Children must be selectable for the row click listeners to be reached by the list.
     */
    public boolean isChildSelectable(int i, int j) {
        return true;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Lets the list redraw its pinned header for the first visible item; this works only when the
     * adapter is registered as the list's scroll listener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(view instanceof PinnedHeaderExpListView)
            ((PinnedHeaderExpListView)view).configureHeaderView(firstVisibleItem);
    }

    /**
     * The child holder has fields for every layout type, and each type fills only its own subset;
     * the hotel address view is looked up but never bound here.
     */
    private class ChildViewHolder{
        int groupPosition;
        int childPosition;
        TextView tvTextType;
        ImageView tvImageType;
        TextView tvImageLocate;
        TextView tvHotelName;
        TextView tvHotelAddress;
        TagListView tagViewSpotList;
        LinearLayout llDayHotled;
        LinearLayout llViewSpotFoot;
    }
}
