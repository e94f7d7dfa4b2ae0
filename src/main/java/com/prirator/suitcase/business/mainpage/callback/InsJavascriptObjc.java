/*
 * Bridges a web page's JavaScript to native navigation. chooseInsColume, exposed through
 * @JavascriptInterface, receives a type id string and opens ProductDetailActivity for the matching
 * category. The category list must be supplied through setInsColumeItems before the page calls in,
 * because the lookup iterates over it.
 */
package com.prirator.suitcase.business.mainpage.callback;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.prirator.suitcase.business.mainpage.bean.InsColumeItem;
import com.prirator.xyzInsurance.activitys.ProductDetailActivity;

import java.io.Serializable;
import java.util.List;

public class InsJavascriptObjc {
    Context mContxt;
    private List<InsColumeItem> insColumeItems;
    public InsJavascriptObjc(Context mContxt) {
        this.mContxt = mContxt;
    }

    @JavascriptInterface
    public void chooseInsColume(String typeId) {
        turnToProductDetailActivity(typeId);
    }

    public void setInsColumeItems(List<InsColumeItem> items){
        insColumeItems = items;
    }
    private void turnToProductDetailActivity(String typeId) {
        // Matching compares the decimal form of the int typeId as a string: typeId 3 matches "3"
        // but not "03" or " 3". The first match starts the activity and returns; with no match
        // nothing happens.
        for(InsColumeItem item:insColumeItems){
            if((item.getTypeId()+"").equals(typeId)){
                Intent intent = new Intent(mContxt, ProductDetailActivity.class);
                // The cast needs the list object itself to be Serializable, otherwise it throws
                // ClassCastException; the screen receives the products under "insItems" and the
                // category name under "title".
                intent.putExtra("insItems", (Serializable)item.getProdList());
                intent.putExtra("title", item.getTypeName());
                mContxt.startActivity(intent);
                return;
            }

        }
    }
}
