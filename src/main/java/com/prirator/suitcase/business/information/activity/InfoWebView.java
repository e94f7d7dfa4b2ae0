/*
 * Shows the HTML body of one information item in a WebView, using a cached copy from
 * TB_InfoContent and refreshing it from the server. getInformation loads the cached row and sends
 * an InformationContentReq carrying its modification time. update shows the returned HTML when it
 * belongs to the current item and replaces the cached row. setVisibility clears the page and, when
 * showing, loads the content held from getInformation.
 */
package com.prirator.suitcase.business.information.activity;

import android.view.View;
import android.webkit.WebView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Information;
import com.prirator.suitcase.bean.db.InformationContent;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.mgr.InformationContentReq;
import com.prirator.suitcase.bean.mgr.InformationContentResp;
import com.prirator.suitcase.common.util.ErrorInfo;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class InfoWebView implements Observer{
    InformationActivity context;
    WebView information_page_info_webview;
    ArrayList<Module> module;
    Information info;
    InformationContent content;
    public InfoWebView(InformationActivity context) {
        super();
        this.context = context;
        getView();
    }

    private void getView() {
        information_page_info_webview = (WebView) context.findViewById(R.id.information_page_info_webview) ;
    }

    public void setVisibility(int visibility) {
        // The previous page is cleared on every visibility change, so a hidden view keeps no old
        // content.
        information_page_info_webview.loadData("", "text/html", "utf-8");
        information_page_info_webview.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            // content is dereferenced here, so getInformation must run before the view is shown.
            if(!"".equals(content.getInfoContent()) && content.getInfoContent()!=null)
                information_page_info_webview.loadData(content.getInfoContent(), "text/html; charset=UTF-8", null);
        }
    }
    public boolean isVisible() {
        return information_page_info_webview.getVisibility()==View.VISIBLE;
    }

    public void getInformation(Information info) {
        this.info = info;
        module = (ArrayList<Module>) DBDataImpl.getInstance().select("TB_InfoContent","infoId" + "=?", new String[] { info.getInfoId() }, InformationContent.class);
        // Anything other than exactly one cached row is treated as no cache, leaving an empty
        // content and no modification time.
        if(module == null || module.size()!=1) {
            content = new InformationContent ();
        } else {
            content = (InformationContent) module.get(0);
        }
        InformationContentReq req = new InformationContentReq();
        req.setInfoId(info.getInfoId());
        // An empty or missing modification time is sent as null.
        req.setInfoModTime("".equals(content.getInfoModTime()) || content.getInfoModTime()==null?null:content.getInfoModTime());
        SCRequest<InformationContentReq> _scRequest =  new SCRequest<InformationContentReq>(req);
        _scRequest.addObserver(this);
        ICMgr.Creator.newInstance().requestInformationContent(_scRequest);
    }

    @Override
    public void update(Observable observable, Object data) {
        // On failure the view keeps whatever it already shows, which may be the cached copy or
        // nothing.
        if(data instanceof ErrorInfo) {
            return;
        }
        SCResponse sr = (SCResponse) observable;
        if(sr.getResponse() instanceof InformationContentResp) {
            InformationContentResp infoResp = (InformationContentResp) sr.getResponse();
            if(infoResp.getRstCode() == 1) {
                // A reply for an item other than the current one is not shown, but it is still
                // cached below.
                if(infoResp.getRstInfo().getInfoId().equals(info.getInfoId())) {
                    information_page_info_webview.loadData(infoResp.getRstInfo().getInfoContent(), "text/html; charset=UTF-8", null);
                } 
                // Delete then insert keeps one cached row per infoId, which the single-row check
                // in getInformation relies on.
                DBDataImpl.getInstance().delete("TB_InfoContent", "infoId" + "=?", new String[] { infoResp.getRstInfo().getInfoId() });
                DBDataImpl.getInstance().insert("TB_InfoContent", infoResp.getRstInfo());
            }
        }
    }
}
