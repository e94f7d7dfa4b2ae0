/*
 * Pages a ViewPager through views that are already built, one per area, each carrying its
 * AreaDetail as the view tag. instantiateItem adds a page and fills it: the area name, a grid of
 * the shared country grid data with StrategyActivity as the click listener, and the area picture
 * when there is one. getItemPosition makes the pager rebuild every page when the data set changes.
 * setPrimaryItem records the page currently shown. No pager state is saved or restored.
 */
package com.prirator.suitcase.business.strategy.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.strategy.activity.StrategyActivity;
import com.prirator.suitcase.business.strategy.bean.AreaDetail;
import com.prirator.suitcase.business.strategy.constant.Constants;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;

import java.util.ArrayList;

public class StrategyPageViewPageAdapter extends PagerAdapter{
	
	/**
	 * One view per page; getCount follows its size, so changing the list and notifying the adapter
	 * changes the number of pages.
	 */
	private ArrayList<View> viewList;
	
	private StrategyActivity context;	
	
	private View mCurrentView;
	
	public StrategyPageViewPageAdapter(StrategyActivity context,ArrayList<View> viewList){
		this.context = context;
		this.viewList = viewList;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	@Override
	public int getCount() {
		return viewList.size();
	}
	
	@Override
    public void destroyItem (View container, int position, Object object) {
		// The page shown is the object instantiateItem returned; viewList may already hold new views.
		((ViewPager) container).removeView((View) object);
    }
	@Override
	public Object instantiateItem(View container, int position) {
	    View contentView = viewList.get(position);
		((ViewPager)container).addView(contentView);
		AreaDetail domain = (AreaDetail)contentView.getTag();
		TextView desName = (TextView) contentView.findViewById(R.id.strategy_page_des_name);
		desName.setText(domain.areaName);
		GridView gridView = (GridView) contentView.findViewById(R.id.strategy_page_gridview);
		ImageManager.from(context).setBackground(gridView, R.mipmap.strategy_page_gridview_country_bg, false);
		// The grid carries the area as its tag, so the shared item-click listener can tell which
		// area a grid cell belongs to.
		gridView.setTag(domain);
		gridView.setAdapter(new StrategyPageAdapter(context, Constants.Data.strategy_page_country_grid_data));
		gridView.setOnItemClickListener(context);
		LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.strategy_page_country_img);
		// The area picture is applied only when StringUtils.isNull does not report the path;
		// otherwise the layout keeps whatever background it already has.
		if(domain!=null&&!StringUtils.isNull(domain.localPicture)){
		  ImageManager.from(context).setBackground(layout, domain.localPicture, false);
		}

		return contentView;
	}

	 @Override
	        public void setPrimaryItem(ViewGroup container, int position, Object object) {
	            //设置当前的view
	            mCurrentView = (View) object;
	        }
	 
	        /**
	         * 返回当前的View对象
	         */
	        public View getPrimaryItem() {
	            // Returns the page last passed to setPrimaryItem; it stays null until the pager
	            // calls that method.
	            return mCurrentView;
	        }
	 
	        /**
	         * 使得viewpager可以动态地修改child view,即当添加、删除了viewpager的标签
	         */
	        @Override
	        public int getItemPosition(Object object) {
	            // POSITION_NONE tells the pager that no page keeps its place, so after
	            // notifyDataSetChanged every page is destroyed and instantiated again from
	            // viewList.
	            return PagerAdapter.POSITION_NONE;
	        } 	
	        
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// A null result together with the empty restoreState means no page position is kept when
		// the pager saves and restores its state.
		return null;
	}

	
}
