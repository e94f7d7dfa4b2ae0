/*
 * Turns each ContentDetail into a list row showing a background picture, title, synopsis, a share
 * button and a collect button. getView stores the row's ContentDetail as the tag of both buttons,
 * and the single onClick reads it back to know which article was tapped. Share opens ShareActivity
 * with the article's picture path or a default image name, its title, and its synopsis followed by
 * its link. Collect forwards the article to the Manager handler as CONTENT_COLLECT, but only when
 * the adapter's context is a StrategyItemActivity.
 */
package com.prirator.suitcase.business.strategy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.share.activity.ShareActivity;
import com.prirator.suitcase.business.strategy.activity.StrategyItemActivity;
import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.business.strategy.constant.Constants;
import com.prirator.suitcase.business.strategy.manager.Manager;
import com.prirator.suitcase.common.util.ImageManager;

import java.util.ArrayList;

public class StrategyListAdapter extends ArrayAdapter<ContentDetail> implements View.OnClickListener{

	/**
	 * Refers to the holder of the row being bound in the current getView call; it is not tied to
	 * any one row across calls.
	 */
	private ViewHolder holder;
	
	private ContentDetail contentDetail;
	
	private String imageS ="";
	
	ArrayList<ContentDetail> objects;
	
	ImageManager imManager;
	
	public StrategyListAdapter(Context context, ArrayList<ContentDetail> objects) {
		super(context,0,objects);
		imManager = ImageManager.from(context);
		this.objects =objects;
	}

	public void setimageS(String imageS){
		this.imageS = imageS;
	}
	
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its holder is stored as the view tag; a recycled row reuses
		// its holder. Every field is then rebound, because a recycled row still shows another
		// article.
		View view = convertView;
		if(view == null){
			holder = new ViewHolder();
			LayoutInflater mInflater  = LayoutInflater.from(getContext());
			view = mInflater.inflate(R.layout.strategy_item_page_listitem, null);
			holder.strategy_item_page_category_img = (FrameLayout) view.findViewById(R.id.strategy_item_page_category_img);
			holder.strategy_item_page_category_txt = (TextView) view.findViewById(R.id.strategy_item_page_category_txt);
			holder.strategy_item_page_content_synopsic = (TextView) view.findViewById(R.id.strategy_item_page_content_synopsic);
			holder.strategy_page_listitem_share = (ImageView) view.findViewById(R.id.strategy_page_listitem_share);
			holder.strategy_page_listitem_collect = (ImageView) view.findViewById(R.id.strategy_page_listitem_collect);
			view.setTag(holder);
		}else{
		 holder = (ViewHolder)view.getTag();
		}
		
		contentDetail = getItem(position);
		// Uses the stored local picture when there is one and otherwise the default drawable id.
		if(contentDetail.localPicture!=null&&!"".equals(contentDetail.localPicture)){
		    imManager.setBackground(holder.strategy_item_page_category_img, contentDetail.localPicture, false);
		}else{
		    imManager.setBackground(holder.strategy_item_page_category_img, getDefualtmageDrawableID(), false);
		}
		if(contentDetail.isCollect()){
		    ImageManager.from(getContext()).displayImage(holder.strategy_page_listitem_collect, R.mipmap.strategy_page_listitem_collect_press, false);
		}else{
		    holder.strategy_page_listitem_collect.setImageResource(R.drawable.strategy_page_listitem_collect);
		}
	    holder.strategy_item_page_category_txt.setText(contentDetail.contentTitle);
	    holder.strategy_item_page_content_synopsic.setText(contentDetail.contentSynopsic);
	    holder.strategy_page_listitem_share.setOnClickListener(this);
	    holder.strategy_page_listitem_collect.setOnClickListener(this);
	    // Both buttons are retagged on every bind, so a recycled row's clicks point at the article
	    // now shown.
	    holder.strategy_page_listitem_share.setTag(contentDetail);
	    holder.strategy_page_listitem_collect.setTag(contentDetail);
		return view;
	}

	private class ViewHolder {
		FrameLayout strategy_item_page_category_img;
		TextView strategy_item_page_category_txt;
		TextView strategy_item_page_content_synopsic;
		ImageView strategy_page_listitem_share;
		ImageView strategy_page_listitem_collect;
	}
	
	/**
	 * A resource name as text, used as the share image path when an article has no local picture;
	 * StrategyWebViewActivity falls back to the same string.
	 */
	public static String getDefualtmageDrawableStringName(){
	    return "R.mipmap.about_us_page_xyz_icon";
	}
	
	/**
	 * The drawable id used as the row background when an article has no local picture; it is a
	 * different image from the string name above.
	 */
	public int getDefualtmageDrawableID(){
	    return R.mipmap.weather_page_data_check_bg_cion;
	}

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.strategy_page_listitem_share:
                ContentDetail contentDetail = (ContentDetail) v.getTag();
                Intent intent = new Intent(getContext(), ShareActivity.class);
                
                if(contentDetail.localPicture!=null&&!"".equals(contentDetail.localPicture)){
                    intent.putExtra("imagePath", contentDetail.localPicture);
                }else{
                    intent.putExtra("imagePath", getDefualtmageDrawableStringName());
                    
                }
                intent.putExtra("sharetitle", contentDetail.contentTitle);
                intent.putExtra("text", contentDetail.contentSynopsic+"http://www.travel.example/suitcase/1-"+contentDetail.contentId);
                getContext().startActivity(intent);
                break;
            case R.id.strategy_page_listitem_collect:
            	ContentDetail collectdata= (ContentDetail) v.getTag();
            	// With any other context the tap does nothing.
            	if(getContext() instanceof StrategyItemActivity)
            	Manager.getManager().getHandler().sendMessage(Message.obtain(Manager.getManager().getHandler(), Constants.HANDLER_WHAT.CONTENT_COLLECT, collectdata));
            	break;
        }
    }
}
