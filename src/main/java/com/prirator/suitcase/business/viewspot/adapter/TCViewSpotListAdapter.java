/*
 * Binds a paged list of scenic spots to a pull-to-refresh list and opens the spot detail screen on
 * tap, supplying its parser proxy and response class to the base network adapter. Each row shows
 * rating, name, distance and image. An added flag shows only when scan mode is off and the spot's
 * id matches an entry passed to setSelected. The click handler reads that flag back from the
 * tapped row's visibility, so the value sent to the detail screen reflects the state at the time
 * the row was last bound.
 */
package com.prirator.suitcase.business.viewspot.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.TCViewSpotBean;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.network.response.TCViewSpotListResp;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.viewspot.TCViewSpotDetailActivity;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.JsonParserProxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TCViewSpotListAdapter extends BaseNetPageAdapter<TCViewSpotBean, TCViewSpotListResp> implements AdapterView.OnItemClickListener{

    /**
     * Entries whose spotId is matched against each row's view spot id; null or empty means no row
     * is flagged.
     */
    private List<ViewedSpotItem> selected;

    /**
     * Starts as true, which hides every added flag until setIsScan(false) is called.
     */
    private boolean isScan = true;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TCViewSpotListAdapter(Context context, PullToRefreshListView listView){
        super(context, listView);
        // Clicks are registered on the inner list returned by getRefreshableView, so onItemClick
        // receives that list as its parent.
        listView.getRefreshableView().setOnItemClickListener(this);
    }
    @Override
    protected JsonParserProxy getJsonParserProxy(){
        return new DefaultJsonParserProxy<TCViewSpotListResp>();
    }

    @Override
    public Class getResponseClass(){
        return TCViewSpotListResp.class;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        // Child views are looked up only for a newly inflated row, and recycled rows reuse the
        // holder kept in the tag. Every field below must therefore be set on each path, so that no
        // value stays from an earlier item.
        if(convertView == null){

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_tongchen_viewsopt_list, null);
            holder = new ViewHolder();

            holder.ivViewSpotImg = ((ImageView) convertView.findViewById(R.id.ivTcViewSpotImg));
            holder.tvHasAddedFlg = (TextView) convertView.findViewById(R.id.tvTcViewSpotHasAddedFlg);
            holder.tvViewSpotName = ((TextView) convertView.findViewById(R.id.tvTcViewSpotName));
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tvTcViewSpotDistance);
            holder.viewSpotLevel = (RatingBar) convertView.findViewById(R.id.tcViewSpotRatingBar);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        TCViewSpotBean bean = (TCViewSpotBean) getItem(position);
        holder.viewSpotLevel.setRating(bean.getLevelInt());
        holder.tvViewSpotName.setText(bean.getName());
        holder.tvDistance.setText(bean.getDistance());
        // Example: with scan mode off and a selected entry whose spotId equals this bean's view
        // spot id, the flag shows. In scan mode it is hidden whatever the selection holds.
        if(!isScan && isAdded((TCViewSpotBean) getItem(position))){
            holder.tvHasAddedFlg.setVisibility(View.VISIBLE);
        }else{
            holder.tvHasAddedFlg.setVisibility(View.GONE);
        }
        // The same default drawable covers both loading and failure.
        Picasso.with(getContext()).load(bean.getImgUrl()).placeholder(R.drawable.tc_viewspot_list_default).error(R.drawable.tc_viewspot_list_default).into(holder.ivViewSpotImg);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        TCViewSpotBean viewSpot = (TCViewSpotBean) parent.getItemAtPosition(position);
        // The added state comes from the row view rather than from selected, so it matches what
        // was drawn on that row.
        boolean hasAdded = view.findViewById(R.id.tvTcViewSpotHasAddedFlg).getVisibility()==View.VISIBLE;
        TCViewSpotDetailActivity.gotoMe(getContext(), viewSpot.getTongChenVSId(),isScan, hasAdded);

    }

    class ViewHolder{

        public ImageView ivViewSpotImg;

        public TextView tvViewSpotName;  //景点名称

        public TextView tvDistance;  //距离

        public TextView tvHasAddedFlg;

        public RatingBar viewSpotLevel;

    }

    /**
     * Scans selected in order and returns on the first spotId match; duplicate entries change
     * nothing.
     */
    private boolean isAdded(TCViewSpotBean tcViewSpot){
        if(selected != null && selected.size()>0){
            for(int i = 0;i<selected.size();i++){
                if(selected.get(i).spotId == tcViewSpot.getViewSpotId()){
                    return true;
                }
            }
        }
        return false;
    }

    public void setIsScan(boolean isScan){
        this.isScan = isScan;
    }

    public void setSelected(List<ViewedSpotItem> selected){
        this.selected = selected;
    }
}
