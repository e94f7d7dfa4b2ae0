/*
 * Shows insurance categories in a WebView backed by a local HTML page, and opens a product detail
 * screen when the page reports a choice. initViews enables JavaScript, exposes a bridge object
 * named myObj and loads the asset page, while initDatas fetches the category list over HTTP.
 * nitifyWebviewChange caches the list, builds a JavaScript array literal from it and passes it to
 * the page's showColumes function. onPageFinished passes the same cached string again after each
 * page load. The bridge's chooseInsColume maps the reported typeId back to a cached item.
 */
package com.prirator.xyzInsurance.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirator.baseandroid.activity.BaseActivity;
import com.prirator.baseandroid.fragment.BaseFragment;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.xyzInsurance.activitys.ProductDetailActivity;
import com.prirator.suitcase.business.mainpage.bean.InsColumeItem;
import com.prirator.xyzInsurance.model.request.FindInsReq;
import com.prirator.xyzInsurance.model.response.FindInsResp;
import com.xyz.sdk.http.XYZHttp;

import java.io.Serializable;
import java.util.List;

@BaseAnnotation.setContentView(R.layout.find_ins_fragment)
public class InsFragment extends BaseFragment<BaseActivity> {

    private WebView webView;
    /**
     * Cached array literal last sent to the page; it is null until a valid response arrives, and
     * onPageFinished then passes the text null.
     */
    private String insData;
    /**
     * Items from the last valid response, searched by typeId on a choice; this includes items with
     * empty product lists that insData leaves out.
     */
    private List<InsColumeItem> insColumeItems;

    private WebViewClient webCilent = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigation inside this WebView and returns true, so no external browser
            // takes it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Re-sends the cached data after each page load, so the page still gets it when the
            // HTTP response arrived before loading finished.
            webView.loadUrl("javascript:showColumes("+insData+")");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }
    };

    @Override
    protected void initViews(ViewGroup view) {
        webView = (WebView) view.findViewById(R.id.find_ins_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches InsJavascriptObjc as myObj; only methods annotated with
        // @JavascriptInterface can be called from script.
        webView.addJavascriptInterface(new InsJavascriptObjc(), "myObj");
        webView.loadUrl("file:///android_asset/InsColumeHtml/InsColumes.html");
        webView.setWebViewClient(webCilent);

    }

    private class InsJavascriptObjc {
        /**
         * The page calls this with the chosen typeId as a string; WebView runs bridge calls on a
         * background thread, not the UI thread.
         */
        @JavascriptInterface
        public void chooseInsColume(String typeId) {
            turnToProductDetailActivity(typeId);
        }
    }

    private void turnToProductDetailActivity(String typeId) {
        for (InsColumeItem item : insColumeItems) {
            // typeId is compared as text, so 3 becomes "3"; only the first match starts an
            // activity, and no match does nothing.
            if ((item.getTypeId() + "").equals(typeId)) {
                Intent intent = new Intent(mActivity, ProductDetailActivity.class);
                // The product list is passed as a Serializable extra, so the cast throws unless
                // the list implementation is serializable.
                intent.putExtra("insItems", (Serializable) item.getProdList());
                intent.putExtra("title", item.getTypeName());
                startActivity(intent);
                return;
            }
        }

    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        XYZHttp.get(new FindInsReq())
                .transformation(FindInsResp.class)
                .sucess(resp -> nitifyWebviewChange(resp));
    }

    final void nitifyWebviewChange(FindInsResp resp) {
        // A null or invalid response leaves the cached list, insData and the page unchanged.
        if (resp != null && resp.validate()) {
            insColumeItems = resp.getResponse();

            String data = "[";
            for (int i = 0; i < insColumeItems.size(); i++) {
                InsColumeItem item = insColumeItems.get(i);

                // Categories without products are left out, e.g. typeId 1 "Travel" with products
                // gives {'typeId':'1','typeName':'Travel'}.
                if (item.getProdList() != null && item.getProdList().size() > 0) {
                    String str = "{'typeId':" + toJsString(item.getTypeId() + "") + ",'typeName':" + toJsString(item.getTypeName()) + "}";

                    data += str;

                    if (i < insColumeItems.size() - 1) {
                        data += ",";
                    }
                }
            }
            data += "]";

            insData = data;

            webView.loadUrl("javascript:showColumes(" + data + ")");
        }

    }

    private static String toJsString(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (char c : String.valueOf(value).toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int k = hex.length(); k < 4; k++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.append('\'').toString();
    }

    @Override
    protected void initListener() {

    }
}
