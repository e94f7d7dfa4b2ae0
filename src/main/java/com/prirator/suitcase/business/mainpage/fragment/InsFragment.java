/*
 * Shows insurance categories in a WebView page loaded from app assets and filled from a network
 * request. initView enables JavaScript, exposes an InsJavascriptObjc as myObj and loads the asset
 * page; initDatas sends a FindInsReq whose onSuccess builds a JavaScript array literal and calls
 * showColumes. Because the page load and the reply can finish in either order, the literal is kept
 * in insData and pushed again from onPageFinished. Links stay in the WebView only for asset pages,
 * and other schemes are handed to the system.
 */
package com.prirator.suitcase.business.mainpage.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.network.request.FindInsReq;
import com.prirator.suitcase.bean.network.response.FindInsResp;
import com.prirator.suitcase.business.general.BaseFragment;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.mainpage.bean.InsColumeItem;
import com.prirator.suitcase.business.mainpage.callback.InsJavascriptObjc;
import com.prirator.suitcase.common.annotation.SuitcaseAnnotation;
import com.prirator.suitcase.common.http.WHttp;

import java.util.List;

@SuitcaseAnnotation.setContentView(R.layout.find_ins_fragment)
@SuppressLint({ "SimpleDateFormat", "JavascriptInterface", "SetJavaScriptEnabled" })
public class InsFragment extends BaseFragment<MainPageActivity> implements View.OnClickListener, View.OnTouchListener{
	private WebView webView;
	private InsJavascriptObjc insJavascriptObjc;

	
	// JavaScript array literal from the last reply; it is null until onSuccess runs, and if the
	// page finishes first, onPageFinished calls showColumes(null).
	private String insData;
	
	@Override
	protected void initView() {
		this.webView = (WebView) getActivity().findViewById(R.id.find_ins_webView);
		this.webView.getSettings().setJavaScriptEnabled(true);
		insJavascriptObjc = new InsJavascriptObjc(getActivity());
		// The page's script reaches the Java object under the name myObj.
		webView.addJavascriptInterface(insJavascriptObjc, "myObj");

		webView.loadUrl("file:///android_asset/InsColumeHtml/InsColumes.html");

		this.webView.setWebViewClient(new WebViewClient() {
			// Returns true in every case, so the WebView never follows a link by itself: asset
			// pages are loaded here explicitly, other schemes go out through ACTION_VIEW, and file
			// or javascript links outside the assets are dropped.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (isAssetPage(uri)) {
					view.loadUrl(url);
				} else if (uri.getScheme() != null && !"file".equalsIgnoreCase(uri.getScheme())
						&& !"javascript".equalsIgnoreCase(uri.getScheme())) {
					try {
						// An intent that no app can handle throws ActivityNotFoundException, which
						// is caught and ignored, leaving the page unchanged.
						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
						// 没有可以打开该链接的应用
					}
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// Replays the stored data so a reply that arrived before the page finished still
				// reaches the script.
				webView.loadUrl("javascript:showColumes(" + insData + ")");
			}

			public void onLoadResource(WebView view, String url) {
				
			}
		});

	}

	@Override
	protected void initDatas() {
		FindInsReq ins = new FindInsReq();
		// The reply is handled asynchronously by advertisementResp below.
		advertisementResp.get(ins);
	}
	
	WHttp<FindInsResp> advertisementResp = new WHttp<FindInsResp>() {

		@Override
		public Class<FindInsResp> getType() {
			return FindInsResp.class;
		}

		@Override
		public void onSuccess(FindInsResp response) {
			List<InsColumeItem> items = response.getResponse();
			// The full list goes to the JavaScript bridge, including categories that the array
			// built below leaves out.
			insJavascriptObjc.setInsColumeItems(items);
			String insData = "[";
			for(int i=0;i<items.size();i++){
				InsColumeItem item = items.get(i);
				// Only categories with at least one product enter the array; for example, three
				// items that all have products give [{...},{...},{...}], with a comma after each
				// entry except the one at the last index.
				if(item.getProdList() !=null && item.getProdList().size()>0){
					String data = "{'typeId':'" + escapeJs(item.getTypeId()) + "','typeName':'" + escapeJs(item.getTypeName()) + "'}";
					insData += data;
					if(i < items.size() - 1){
						insData +=",";
					}
				}
			}
			insData += "]";
			// The local variable shadows the field, so the result is copied to the field
			// explicitly for onPageFinished to use.
			InsFragment.this.insData = insData;
			
			webView.loadUrl("javascript:showColumes(" + insData + ")");
		}
	};

	/**
	 * 转义后放入JS单引号字符串
	 */
	private static String escapeJs(Object value) {
		// Backslashes are doubled first so the escape added before each quote is not escaped
		// again; the value it's becomes it\'s inside the single-quoted string, and a null value
		// becomes the text null.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * 是否为应用assets中的本地页面
	 */
	private static boolean isAssetPage(Uri uri) {
		String path = uri.getPath();
		// Requires the file scheme and a path under /android_asset/, and rejects any path
		// containing .. so a link cannot climb out of the assets folder.
		return "file".equalsIgnoreCase(uri.getScheme()) && path != null
				&& path.startsWith("/android_asset/") && !path.contains("..");
	}
	
	@Override
	protected void initListener() {
		
	}

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the view's normal handling still runs.
		return false;
	}

}
