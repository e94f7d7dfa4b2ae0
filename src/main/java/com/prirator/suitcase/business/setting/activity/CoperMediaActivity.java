/*
 * Shows a grid of three partner media entries, each with an icon, a name and a download address,
 * and opens an entry's address with a view intent when it is tapped. onCreate fills
 * mediasArrayList from three parallel arrays before initView hands that list to
 * CoperMediasAdapter.
 */
package com.prirator.suitcase.business.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.setting.adapter.CoperMediasAdapter;

import java.util.ArrayList;

public class CoperMediaActivity extends ActivityWithTitle implements OnClickListener{

	GridView medias_GV;
	ArrayList<MediaEntity> mediasArrayList = new ArrayList<MediaEntity>();
	MediaEntity oneMedia;
	ArrayAdapter<MediaEntity> mediasAdapter;
	/**
	 * The three arrays are parallel: index i of icons, names and URLs together describe one entry,
	 * so their order must match.
	 */
	private final int[] copermedia_Icons = {R.mipmap.copermedia_360_icon,R.mipmap.copermedia_zuimei_icon,R.mipmap.copermedia_wandoujia_icon};
	private final String[] copermedia_Names = {"360手机助手","最美应用","豌豆荚"};
	private final String[] copermedia_Url = {"http://openbox.mobilem.360.cn/channel/getImgUrl?src=cp&app=360box","http://app.zuimeia.com/zuimeiapp/android/NiceApp.apk","http://dl.wandoujia.com/files/phoenix/latest/wandoujia-shoushou_hl.apk"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_page_activity_coper_media);
		// initData runs first so the list is already filled when the adapter is created in
		// initView.
		initData();
		initView();
	}
	
	private void initData(){
		
		// The loop bound comes from the names array, so the icon and URL arrays need at least as
		// many entries or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < copermedia_Names.length; i++) {
			oneMedia = new MediaEntity();
			oneMedia.icon_bpid = copermedia_Icons[i];
			oneMedia.medianame = copermedia_Names[i];
			oneMedia.url_s = copermedia_Url[i];
			
			mediasArrayList.add(oneMedia);
		}
		
	}
	
	private void initView(){
		super.getView(R.string.setting_page_title);
		setCustomTitle("合作媒体");
		medias_GV = (GridView) findViewById(R.id.setting_copermedias_GV);
		mediasAdapter = new CoperMediasAdapter(this, mediasArrayList);
		medias_GV.setAdapter(mediasAdapter);
		
		medias_GV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent_coper_media = new Intent();
				intent_coper_media.setAction(Intent.ACTION_VIEW);
				// position indexes mediasArrayList directly, which is the list and order the
				// adapter was given.
				intent_coper_media.setData(Uri.parse(mediasArrayList.get(position).url_s));
				CoperMediaActivity.this.startActivity(intent_coper_media);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
		
	}

	/**
	 * Holder for one grid entry; being a non-static inner class, each instance keeps a reference
	 * to its activity.
	 */
	public class MediaEntity{
		/**
		 * 媒体图标标识
		 */
		public int icon_bpid;
		/**
		 * 媒体名称
		 */
		public String medianame;
		/**
		 * 下载地址
		 */
		public String url_s;
		
	}
	
}
