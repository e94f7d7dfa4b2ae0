/*
 * Renders each day of a trip as a list row and turns taps on parts of the row into screen
 * launches. getView inflates or recycles a row and binds its weather, five summary entries, day
 * label, date and comma-separated city route. It also registers the adapter itself as the click
 * listener for the tappable parts. The fields holder and item are shared between getView and
 * initView, so initView only sees the right day because getView assigns item before calling it.
 * onClick reads back each view's tag and either starts the matching activity or hands the weather
 * choice to the fragment; the tag is the day item for the expense entry and the weather views, and
 * the row position for the other entries.
 */
package com.prirator.suitcase.business.mainpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.business.account.activity.AccountActivity;
import com.prirator.suitcase.business.hotel.activity.HotelActivity;
import com.prirator.suitcase.business.mainpage.fragment.MainTravelHelperFragment;
import com.prirator.suitcase.business.notewarn.activity.NoteWarnActivity;
import com.prirator.suitcase.business.travel.activity.MTravelDiaryEditActivity;
import com.prirator.suitcase.business.viewspot.ViewSpotPlanActivity;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.common.util.TextUtil;

import java.util.List;

public class TravelHelperDayItemListAdapter
    extends ArrayAdapter<DayAssistantItem>
    implements View.OnClickListener
{


	/**
	 * Holder of the row currently being bound; it is reassigned on every getView call, so it only
	 * means something during that call.
	 */
	private ViewHolder holder;

	/**
	 * Day currently being bound; getView sets it before the initView calls, which read money,
	 * notes, photos, hotel and view spots from here.
	 */
	private DayAssistantItem item;

	/**
	 * Cities of the current day, split from item.travelline on commas; it is overwritten for every
	 * row.
	 */
	private String[] travellines;

	// 0晴1多云2阴3雾4雨5雪
	int weather[] =
	{ R.mipmap.weather_page_icon_8, R.mipmap.weather_page_icon_3, R.mipmap.weather_page_icon_13, R.mipmap.weather_page_icon_10, R.mipmap.weather_page_icon_12, R.mipmap.weather_page_icon_11 };

	/**
	 * Labels indexed by the same weather code as the icon array above, so both arrays must keep
	 * the same order and length.
	 */
	String[] weatherTxt =
	{ "晴", "多云", "阴", "雾", "雨", "雪" };

	private ImageManager imManager;

	/**
	 * Receives the weather choice when either weather view is tapped.
	 */
	MainTravelHelperFragment mainTravelHelperFragment;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param data
	 *            （各）事件
	 */
	public TravelHelperDayItemListAdapter( Context context, List< DayAssistantItem > data, MainTravelHelperFragment mainTravelHelperFragment )
	{
		// Resource id 0 is passed because getView inflates its own layout and never uses the
		// ArrayAdapter default view.
		super( context, 0, data );
		imManager = ImageManager.from( context );
		this.mainTravelHelperFragment = mainTravelHelperFragment;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent )
	{
		// Only a fresh row looks up its children; a recycled row reuses the holder stored as its
		// tag.
		if ( convertView == null )
		{
			convertView = LayoutInflater.from( getContext() ).inflate( R.layout.travelassistant_detail_page_listview_item, null );
			holder = new ViewHolder();
			holder.travelassistant_detail_page_listview_account = convertView.findViewById( R.id.travelassistant_detail_page_listview_account );
			holder.travelassistant_detail_page_listview_note = convertView.findViewById( R.id.travelassistant_detail_page_listview_note );
			holder.travelassistant_detail_page_listview_photo = convertView.findViewById( R.id.travelassistant_detail_page_listview_photo );
			holder.travelassistant_detail_page_listview_hotel = convertView.findViewById( R.id.travelassistant_detail_page_listview_hotel );
			holder.travelassistant_detail_page_listview_viewspot = convertView.findViewById( R.id.travelassistant_detail_page_listview_viewspot );
			holder.travelassistant_detail_page_day_number = ( TextView ) convertView.findViewById( R.id.travelassistant_detail_page_day_number );
			holder.travelassistant_detail_page_date = (TextView)convertView.findViewById(R.id.travelassistant_detail_page_date);
			holder.travelassistant_detail_page_travelline = ( LinearLayout ) convertView.findViewById( R.id.travelassistant_detail_page_travelline );
			
			holder.travelassistant_detail_page_weather_txt = ( TextView ) convertView.findViewById( R.id.travelassistant_detail_page_weather_txt);
			// The original background and padding are captured once at inflation so a recycled row
			// that showed a real weather can later be put back to the unset look.
			holder.weatherTxtBackground = holder.travelassistant_detail_page_weather_txt.getBackground();
			holder.weatherTxtPadding = new int[] { holder.travelassistant_detail_page_weather_txt.getPaddingLeft(), holder.travelassistant_detail_page_weather_txt.getPaddingTop(), holder.travelassistant_detail_page_weather_txt.getPaddingRight(), holder.travelassistant_detail_page_weather_txt.getPaddingBottom() };
			holder.travelassistant_detail_page_weather_img = ( ImageView ) convertView.findViewById( R.id.travelassistant_detail_page_weather_img);
			convertView.setTag( holder );
		}
		else
		{
			holder = ( ViewHolder ) convertView.getTag();
		}
		// Must come before the initView calls, which read the item field rather than taking the
		// day as a parameter.
		item = getItem( position );
		
		
		//行程上添加天气数据
		holder.travelassistant_detail_page_weather_txt.setOnClickListener(this);
		holder.travelassistant_detail_page_weather_img.setOnClickListener(this);
		//增加一个tag
		holder.travelassistant_detail_page_weather_txt.setTag(item);
		// The weather views carry the day item itself, which onClick passes straight to the
		// fragment.
		holder.travelassistant_detail_page_weather_img.setTag(item);
		// A negative code means no weather is chosen: the icon is hidden and the placeholder text
		// gets the captured background and padding back. Otherwise codes 0 to 5 index both weather
		// arrays; for example, code 4 shows the icon at index 4 with the label 雨, a white
		// background and 20 px of left padding. Both branches set every one of these properties,
		// so a recycled row carries nothing over.
		if(item.weathercode<0){
			holder.travelassistant_detail_page_weather_img.setVisibility(View.GONE);
			holder.travelassistant_detail_page_weather_txt.setText("天气");
			holder.travelassistant_detail_page_weather_txt.setBackgroundDrawable(holder.weatherTxtBackground);
			holder.travelassistant_detail_page_weather_txt.setPadding(holder.weatherTxtPadding[0], holder.weatherTxtPadding[1], holder.weatherTxtPadding[2], holder.weatherTxtPadding[3]);
		}
		else{
			holder.travelassistant_detail_page_weather_img.setVisibility(View.VISIBLE);
			ImageManager.from(getContext()).displayImage(holder.travelassistant_detail_page_weather_img, weather[item.weathercode], false);
			holder.travelassistant_detail_page_weather_txt.setText(weatherTxt[item.weathercode]);
			holder.travelassistant_detail_page_weather_txt.setBackgroundResource(R.color.white);
			holder.travelassistant_detail_page_weather_txt.setPadding(20, 0, 0, 0);
		}
		
		// region>设置账记
		initView( holder.travelassistant_detail_page_listview_account );
		holder.travelassistant_detail_page_listview_account.setOnClickListener( this );
		// The expense entry is tagged with the day item, unlike the other entries, which are
		// tagged with their position; onClick casts each tag to match.
		holder.travelassistant_detail_page_listview_account.setTag( item );
		// endregion<
		// region>设置笔记
		initView( holder.travelassistant_detail_page_listview_note );
		holder.travelassistant_detail_page_listview_note.setOnClickListener( this );
		holder.travelassistant_detail_page_listview_note.setTag( position );
		// endregion<
		// region>设置游记
		initView( holder.travelassistant_detail_page_listview_photo );
		holder.travelassistant_detail_page_listview_photo.setOnClickListener( this );
		holder.travelassistant_detail_page_listview_photo.setTag( position );
		// endregion<
		// region>设置住宿
		initView( holder.travelassistant_detail_page_listview_hotel );
		holder.travelassistant_detail_page_listview_hotel.setOnClickListener( this );
		holder.travelassistant_detail_page_listview_hotel.setTag( position );
		// endregion<
		// region>设置景点
		initView( holder.travelassistant_detail_page_listview_viewspot );
		holder.travelassistant_detail_page_listview_viewspot.setOnClickListener( this );
		holder.travelassistant_detail_page_listview_viewspot.setTag( position );
		// endregion<

		// 设置第几天
		holder.travelassistant_detail_page_day_number.setText( "第" + ( position + 1 ) + "天" );

		//设置日期
		holder.travelassistant_detail_page_date.setText(item.date);
		
		// 设置城市
		travellines = item.travelline.split( "," );

		int length = travellines.length;

		// Clearing first is needed because a recycled row still holds the city views of the day it
		// showed before.
		holder.travelassistant_detail_page_travelline.removeAllViews();
		for ( int i = 0; i < length; i++ )
		{

			View viewcity = LayoutInflater.from( getContext() ).inflate( R.layout.travelassistant_detail_page_listview_cityitem, null );

			TextView traveltxt = ( TextView ) viewcity.findViewById( R.id.travelassistant_page_listitem_citytxt );

			traveltxt.setText( travellines[i] );

			holder.travelassistant_detail_page_travelline.addView( viewcity, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, DpPxUtil.dip2px( getContext(), 25 ) ) );

			// For "A,B,C" the loop adds three city labels 25 dp high and two connector lines of 10
			// by 2 dp, one between each pair; the last city gets no trailing line.
			if ( i != length - 1 )
			{
				View viewline = LayoutInflater.from( getContext() ).inflate( R.layout.travelassistant_detail_page_listview_city_betweenline, null );
				holder.travelassistant_detail_page_travelline.addView( viewline, new LinearLayout.LayoutParams( DpPxUtil.dip2px( getContext(), 10 ), DpPxUtil.dip2px( getContext(), 2 ) ) );
			}
		}
		return convertView;
	}

	private class ViewHolder
	{
		/**
		 * 日期数字
		 */
		public TextView travelassistant_detail_page_day_number;
		
		/**
		 * 日期
		 */
		public TextView travelassistant_detail_page_date;

		/**
		 * 记账
		 */
		public View travelassistant_detail_page_listview_account;

		/**
		 * 笔记
		 */
		public View travelassistant_detail_page_listview_note;

		/**
		 * 照片
		 */
		public View travelassistant_detail_page_listview_photo;

		/**
		 * 酒店
		 */
		public View travelassistant_detail_page_listview_hotel;

		/**
		 * 景点
		 */
		public View travelassistant_detail_page_listview_viewspot;

		/**
		 * 行进路线
		 */
		public LinearLayout travelassistant_detail_page_travelline;

		/**
		 * 天气
		 */
		public TextView travelassistant_detail_page_weather_txt;
		
		/**
		 * 天气图标
		 */
		public ImageView travelassistant_detail_page_weather_img;

		/**
		 * 天气文字的原始背景与内边距
		 */
		public Drawable weatherTxtBackground;

		/**
		 * Stored in left, top, right, bottom order, matching the setPadding call that restores it.
		 */
		public int[] weatherTxtPadding;
		
	}

	/**
	 * Fills one summary entry of the row: the entry's own id picks the icon, the title and the
	 * right-hand value from the current item field. All five entries are searched with the same
	 * child ids, so each branch sets the currency mark's visibility: it is shown for the expense
	 * entry and hidden for the others. An id matching no branch leaves the entry unchanged.
	 */
	private void initView( View v )
	{
		// region>初始化变量
		ImageView icon = ( ImageView ) v.findViewById( R.id.travelassistant_detail_page_listitem_left_icon );
		TextView txt = ( TextView ) v.findViewById( R.id.travelassistant_detail_page_listitem_txt );
		TextView rightTxt = ( TextView ) v.findViewById( R.id.travelassistant_detail_page_listitem_right_txt );
		TextView moneyMark = ( TextView ) v.findViewById( R.id.travelassistant_detail_page_listitem_right_moneyMark );
		// endregion<

		if ( v.getId() == R.id.travelassistant_detail_page_listview_account )
		{
			imManager.displayImage( icon, R.mipmap.travelassistant_detail_page_account, false );
			txt.setText( R.string.travelassistant_detail_page_listview_account );
			// The amount text is built by TextUtil.getString with two text styles, so it is styled
			// text rather than a plain number.
			rightTxt.setText( TextUtil.getString( getContext(), item.money, R.style.account_page_moneylist_small_txt_size, R.style.account_page_moneylist_txt_size_12 ) );
			moneyMark.setVisibility( View.VISIBLE );
			moneyMark.setText( item.moneyMark );
		}
		else if ( v.getId() == R.id.travelassistant_detail_page_listview_note )
		{
			imManager.displayImage( icon, R.mipmap.travelassistant_detail_page_note, false );
			txt.setText( R.string.travelassistant_detail_page_listview_note );
			rightTxt.setText( "" + item.notes );
			moneyMark.setVisibility( View.GONE );
		}
		else if ( v.getId() == R.id.travelassistant_detail_page_listview_photo )
		{
			imManager.displayImage( icon, R.mipmap.travelassistant_detail_page_photo, false );
			txt.setText( R.string.travelassistant_detail_page_listview_photo );
			rightTxt.setText( "" + item.photos );
			moneyMark.setVisibility( View.GONE );
		}
		else if ( v.getId() == R.id.travelassistant_detail_page_listview_hotel )
		{

			imManager.displayImage( icon, R.mipmap.travelassistant_detail_page_hotel, false );
			txt.setText( R.string.travelassistant_detail_page_listview_hotel );

			// An empty hotel shows the not-filled string in grey, while a filled one sets the
			// darker colour again, so a recycled row does not keep the grey of an earlier day.
			if ( StringUtils.isNull( item.hotel ) )
			{
				rightTxt.setText( getContext().getString( R.string.no_write ) );
				rightTxt.setTextColor( getContext().getResources().getColor( R.color.text_color_8e ) );
			}
			else
			{
				rightTxt.setText( "" + item.hotel );
				rightTxt.setTextColor( getContext().getResources().getColor( R.color.text_color_52 ) );
			}
			moneyMark.setVisibility( View.GONE );
		}
		else if ( v.getId() == R.id.travelassistant_detail_page_listview_viewspot )
		{
			imManager.displayImage( icon, R.mipmap.travelassistant_detail_page_viewspot, false );
			txt.setText( R.string.travelassistant_detail_page_listview_viewpoint );
			rightTxt.setText( "" + item.viewspots );
			moneyMark.setVisibility( View.GONE );
		}
	}

	/**
	 * Picks the action by the tapped view's id. Each launch casts the adapter's context to
	 * Activity, so the adapter must be built with an Activity context, and results return to that
	 * activity under the request code given here.
	 */
	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
		case R.id.travelassistant_detail_page_listview_photo:
			// Diary editing is opened through its static helper with the day at the tagged
			// position, and no request code is passed here.
			MTravelDiaryEditActivity.gotoMe( getContext(), getItem( ( Integer ) v.getTag() ) );
			break;
		case R.id.travelassistant_detail_page_listview_account:
			Intent intent = new Intent( getContext(), AccountActivity.class );
			intent.putExtra( "detail_account_date", ( DayAssistantItem ) v.getTag() );
			( ( Activity ) getContext() ).startActivityForResult( intent, 2 );
			break;
		case R.id.travelassistant_detail_page_listview_note:
			Intent intent_note = new Intent( getContext(), NoteWarnActivity.class );
			intent_note.putExtra( "detail_notewarn_item", getItem( ( Integer ) v.getTag() ) );
			// The position tag is unboxed to an int for this extra, while the item extra above is
			// looked up by the same position.
			intent_note.putExtra( "detail_notewarn_pos", ( ( Integer ) v.getTag() ).intValue() );
			( ( Activity ) getContext() ).startActivityForResult( intent_note, 3 );
			break;
		case R.id.travelassistant_detail_page_listview_hotel:
			Intent intent_hotel = new Intent( getContext(), HotelActivity.class );
			intent_hotel.putExtra( "day_item", getItem( ( Integer ) v.getTag() ) );
			intent_hotel.putExtra( "day_pos", ( ( Integer ) v.getTag() ).intValue() );
			( ( Activity ) getContext() ).startActivityForResult( intent_hotel, 6 );
			break;
		case R.id.travelassistant_detail_page_listview_viewspot:
			// The view-spot screen gets request code 5 along with both the position and the day at
			// that position.
			ViewSpotPlanActivity.gotoMeForResult( ( Activity ) getContext(), 5, ( Integer ) v.getTag(), getItem( ( Integer ) v.getTag() ) );
			break;
			
			
		// Both weather views fall through to the same handler and pass their tagged day item.
		case R.id.travelassistant_detail_page_weather_img:
		case R.id.travelassistant_detail_page_weather_txt:
			mainTravelHelperFragment.chooseWeather((DayAssistantItem) v.getTag());
			break;
		default:
			break;
		}
	}

}
