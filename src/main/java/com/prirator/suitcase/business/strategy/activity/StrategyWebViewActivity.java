/*
 * Shows one strategy article in a WebView and lets the user share it, toggle its collected state,
 * and step to the next article among those stored locally for the same areaId and columnId.
 * onCreate runs initData before getView because the view setup reads the url, contents and
 * contentId that initData fills from the intent and the TB_ContentDetail table. A collect tap
 * either hands the article to the Manager handler or sends a request directly; the direct response
 * comes back through update, which flips isCollect, writes it to the table and refreshes the
 * title-bar icon. The static instance and Constants.webviewActivity expose the live activity and
 * are cleared in onDestroy.
 */
package com.prirator.suitcase.business.strategy.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.mgr.StrategyContentCollectReq;
import com.prirator.suitcase.bean.mgr.StrategyContentCollectResp;
import com.prirator.suitcase.business.pub.pubactivity.ActivityWithTitle;
import com.prirator.suitcase.business.share.activity.ShareActivity;
import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.business.strategy.constant.Constants;
import com.prirator.suitcase.business.strategy.manager.Manager;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class StrategyWebViewActivity extends ActivityWithTitle implements View.OnClickListener,Observer {

	WebView strategy_page_info_webview;
	TextView strategy_page_next_article;
	String url;
	String shareText;
	String shareTitle;
	ContentDetail contentDetail;
	String contentId;
	private String areaId;
    private String columnId;
	
	/**
	 * Articles of the same area and column, in the order the database select returns them; that
	 * order decides which article counts as "next".
	 */
	ArrayList <ContentDetail> contents = new ArrayList<ContentDetail>();
	
	String imageS ="";
	
	/**
	 * Set when this activity sends its own collect request; update applies the toggle only while
	 * it is true and clears it, so a response is applied once.
	 */
	boolean isRequest = false;
	
	
	/**
	 * Points at the last activity whose initData saw a non-null intent; onDestroy clears it only
	 * if it still points at this activity, so a newer page is not wiped.
	 */
	public static StrategyWebViewActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strategy_item_webview_page);
		Constants.webviewActivity=this;
	    initData();
		getView();
	}
	
	public static StrategyWebViewActivity getInstance() {
		return instance;
	}

	public void setImageS(String imageS) {
		this.imageS = imageS;
	}

	private void initData(){
		if(getIntent()!=null){
			url = getIntent().getStringExtra("url");
			contentId = getIntent().getStringExtra("contentId");
			shareText=getIntent().getStringExtra("text");
			shareTitle=getIntent().getStringExtra("title");
			imageS = getIntent().getStringExtra("imagePath");
	        areaId = getIntent().getStringExtra("areaId");
	        columnId = getIntent().getStringExtra("columnId");
	        instance = this;
		}	
		// Both values go through escapeSqlLiteral; a missing extra becomes the text "null", so it
		// matches only rows whose column literally holds that text.
		ArrayList<Module> list=DBDataImpl.getInstance().select("TB_ContentDetail", "areaId='" + escapeSqlLiteral(areaId) + "' AND columnId='" + escapeSqlLiteral(columnId) + "'", null,ContentDetail.class);
        if(list!=null&&list.size()>0){
            for(Module m:list){
            	contents.add((ContentDetail)m);
            }
        }
        // Only a missing imagePath extra falls back, first to StrategyItemActivity.local_pic, then
        // to the same default resource name string that StrategyListAdapter uses; an empty extra
        // is kept.
        if(imageS==null){
        	 imageS = StrategyItemActivity.local_pic;
             if(imageS==null||imageS.equalsIgnoreCase(""))
            	 imageS = "R.mipmap.about_us_page_xyz_icon";
        }
	}
	
	/**
	 * Doubles each single quote so the value stays inside its quoted SQL literal, e.g. O'Hare
	 * becomes O''Hare; String.valueOf turns null into "null".
	 */
	private static String escapeSqlLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * The flag asks for the opposite of the current state: "0" when already collected, "1"
	 * otherwise. This activity observes the request, so the reply reaches update.
	 */
	private void requestStrategyCollect(ContentDetail contentDetail) {
		isRequest = true;
		StrategyContentCollectReq req = new StrategyContentCollectReq();
		req.setContentId(contentDetail.contentId);
		req.setCollectFlag(contentDetail.isCollect() ? "0" : "1" );
		SCRequest<StrategyContentCollectReq> request  = 
				new SCRequest<StrategyContentCollectReq>(req);
		request.addObserver(this);
		ICMgr.Creator.newInstance().requestStrategyCollect(request);
	}

	/**
	 * True only when the current contentId is found and is not the last entry. With three
	 * articles, index 1 gives true, index 2 gives false, and an id that is absent gives false.
	 */
	private boolean haveNext(){
		int size = 0;
		if(contents!=null){
			size = contents.size();
			for(int i = 0;i < size;i++){
				if(contents.get(i).contentId.equals(contentId)){
					if(i<size-1){
						return true;
					}else{
						return false;
					}
				}
			}
		}
		
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constants.webviewActivity=null;
		if(instance==this){
			instance=null;
		}
	}

	private void setCollectImage() {
        // Skipped while the activity is finishing or before the title bar exists. The loop does
        // not stop at a match, so with duplicate ids the last one sets the icon.
        if(contents!=null && suitcase_title_second_right_action!=null && !this.isFinishing()){
			int size = contents.size();
			for (int i = 0; i < size; i++) {
				if (contents.get(i).contentId.equals(contentId)) {
					if (contents.get(i).isCollect()) {
						ImageManager.from(this).displayImage(suitcase_title_second_right_action,
								R.mipmap.strategy_web_page_listitem_collect_press, false);
					} else {
						suitcase_title_second_right_action
								.setImageResource(R.drawable.strategy_webview_page_title_collect_bg);
					}
				}
			}
		}
    }
	
	/**
	 * The share button sits on the right action and the collect button on the second right action.
	 * The page loads only for a non-empty url, and the next link shows only when haveNext allows
	 * it.
	 */
	private void getView(){
		getView(R.string.strategy_page_tile);
		this.setCustomTitle("");
	    suitcase_title_right_action.setImageResource(R.drawable.strategy_webview_page_title_share_bg);
        suitcase_title_right_action.setOnClickListener(this);
        suitcase_title_second_right_action.setVisibility(View.VISIBLE);
        setCollectImage();
        suitcase_title_second_right_action.setOnClickListener(this);
		strategy_page_info_webview = (WebView) findViewById(R.id.strategy_page_info_webview);
		if(url!=null&&!"".equals(url)){
			strategy_page_info_webview.loadUrl(url);
		}
		strategy_page_next_article = (TextView) findViewById(R.id.strategy_page_next_article);
		strategy_page_next_article.setVisibility(haveNext()?View.VISIBLE:View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Moves to the following entry: it swaps contentId, loads that article's page, recomputes
		// the next link, rebuilds the share text from its synopsis plus its link, and refreshes
		// the collect icon. shareTitle and imageS keep their values from the intent.
		case R.id.strategy_page_next_article:
			if(contents!=null){
				int size = contents.size();
				for(int i = 0;i < size;i++){
					if(contentId.equals(contents.get(i).contentId)){
						// 加载下一篇的时候替换当前的contentID
						contentId=contents.get(i+1).contentId;
						// 更新webViewURL，加载下一篇
						strategy_page_info_webview.loadUrl("http://www.travel.example/suitcase/2-"+contentId);
						strategy_page_next_article.setVisibility(haveNext()?View.VISIBLE:View.GONE);
						// 替换分享的文字内容
						shareText=contents.get(i+1).contentSynopsic+"http://www.travel.example/suitcase/1-"+contents.get(i+1).contentId;
						setCollectImage();
						return;
					}
				}
			}
			break;

		// Shares whatever title, text and image path the page currently holds, including text
		// updated by the next-article step.
		case R.id.suitcase_title_right_action:
			Intent intent = new Intent(this,ShareActivity.class);
			intent.putExtra("sharetitle", shareTitle);
			intent.putExtra("text", shareText);
			intent.putExtra("imagePath", imageS);
			startActivity(intent);
			break;
		// When the Manager has a handler, the article is posted to it as CONTENT_COLLECT and the
		// method returns. Otherwise contentDetail remembers it so update can apply the direct
		// request's result.
		case R.id.suitcase_title_second_right_action:
			int i = 0;
			if (contents != null) {
				int size = contents.size();
				for (; i < size; i++) {
					if (contentId.equals(contents.get(i).contentId)) {
						if (Manager.getManager().getHandler() != null) {
							Manager.getManager().getHandler()
									.sendMessage(Message.obtain(Manager.getManager().getHandler(), Constants.HANDLER_WHAT.CONTENT_COLLECT, contents.get(i)));
							return;
						}
						contentDetail = contents.get(i);
						requestStrategyCollect(contents.get(i));
						break;
					}
				}
			}
		}

	}

	/**
	 * The cast assumes the observable is an SCResponse. The toast reads the state before the flip,
	 * so a collected article shows the cancel message. contentDetail is the same object held in
	 * contents, so setCollectImage sees the new value. The icon is refreshed even when no request
	 * of this activity was pending.
	 */
	@Override
	public void update(Observable observable, Object data) {
		SCResponse<Object> response = (SCResponse<Object>) observable;
		Object obj = response.getResponse();
		if (obj instanceof StrategyContentCollectResp) {
			if (isRequest && contentDetail != null) {
				isRequest = false;
				Toast.makeText(this,
						contentDetail.isCollect() ? R.string.strategy_collect_cancel
								: R.string.strategy_collect_succeed, Toast.LENGTH_SHORT).show();
				ContentValues values = new ContentValues();
				if (contentDetail.isCollect()) {
					contentDetail.isCollect = "0";
				} else {
					contentDetail.isCollect = "1";
				}
				values.put("isCollect", contentDetail.isCollect);
				DBDataImpl.getInstance().update("TB_ContentDetail", values, "contentId='"+escapeSqlLiteral(contentDetail.contentId)+"'", null);
			}
			setCollectImage();
		}
	}
}
