/*
 * Shows a paged list of information items for one country and one info type (flag), filled first
 * from the local TB_Information cache or the country's suitcases and then from server pages.
 * setCountryInfo resets the paging state, fills the list from local data with initData, and
 * requests page 1 through getMore. Replies arrive through update as an Observer: the first
 * successful page replaces the local rows, later pages are appended, and each page is written back
 * to the cache. Scrolling onto the loading footer calls getMore again, and downloaded pictures are
 * written into matching items. Row 0 is always a header item that only carries the country's
 * picture.
 */
package com.prirator.suitcase.business.information.activity;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.CountryInfo;
import com.prirator.suitcase.bean.db.Information;
import com.prirator.suitcase.bean.mgr.AllInformationReq;
import com.prirator.suitcase.bean.mgr.AllInformationResp;
import com.prirator.suitcase.bean.trans.DownloadFileResp;
import com.prirator.suitcase.business.information.adapter.CountryInfoListAdapter;
import com.prirator.suitcase.common.util.ErrorInfo;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CountryInfoView implements AdapterView.OnItemClickListener,Observer,
        AbsListView.OnScrollListener {
    InformationActivity context;
    ListView information_page_country_listview;
    View information_page_get_more_loading;
    CountryInfoListAdapter adapter;
    /**
     * Index one past the last visible row, footer included, compared with the list's count to
     * detect that the footer is on screen.
     */
    int lastItem;// 最后一項
    CountryInfo countryInfo;
    /**
     * 0 selects the money title and request type "1", any other value the safe title and type "3".
     * The raw flag itself is stored as infoType in the cache.
     */
    int flag;
    ArrayList<Information> infos = new ArrayList<Information>();
    /**
     * Page number of the last request sent. It equals pageNo while that request is pending and
     * after a reply of fewer than 20 items.
     */
    int oldPageNo;
    boolean isGetMore = false;
    int pageNo = 1;
    /**
     * True until the first successful server page for the current country, which then replaces the
     * local rows.
     */
    boolean isFirst = true;
    ImageView information_page_loading_img;

    ImageManager imManager;

    Animation rotate;

    public CountryInfoView(InformationActivity context, int flag) {
        super();
        this.context = context;
        this.flag = flag;
        getView();
    }

    /**
     * With a null countryInfo the list is left empty, with no header row.
     */
    public void initData() {
        infos.clear();
        if (countryInfo != null) {
            // Only cached rows of this flag for this country are read, highest infoWeight first.
            ArrayList<Information> informs = (ArrayList<Information>) DBDataImpl
                    .getInstance().select(
                            "TB_Information",
                            "countryId=? and "
                                    + "infoType="
                                    + flag,
                            new String[] { countryInfo.getCountryId() },
                            "infoWeight desc",
                            Information.class);
            if (informs != null && informs.size() > 0) {
                int tempSize = 0;
                // At most 10 cached rows are shown; for example 25 cached rows give 10 items plus
                // the header, so 11 rows.
                if (informs.size() > 10) {
                    tempSize = 10;
                } else {
                    tempSize = informs.size();
                }
                for (int i = 0; i < tempSize; i++) {
                    infos.add(informs.get(i));
                }
            }
            // The country's suitcases are used only when the cache gave nothing for this flag.
            if (countryInfo.getSuitCases() != null
                    && countryInfo.getSuitCases().size() > 0 && infos.size() == 0) {
                infos.addAll(countryInfo.getSuitCases());
            }
        }
        // The header row is added only when there is content, so an empty list shows only the
        // footer.
        if (infos.size() > 0) {
            Information info = new Information();
            info.localPicture = countryInfo.localPicture;
            infos.add(0, info);
        }
        adapter.notifyDataSetChanged();
    }

    private void getView() {
        imManager = ImageManager.from(context);
        // The footer holds a spinning loading image and is shown whenever getMore runs.
        information_page_get_more_loading = LayoutInflater.from(context)
                .inflate(R.layout.information_page_country_listview_footview,
                        null);
        information_page_loading_img = (ImageView) information_page_get_more_loading
                .findViewById(R.id.information_page_loading_img);
        imManager.displayImage(information_page_loading_img,
                R.mipmap.information_page_loading_img,
                false);
        rotate = AnimationUtils.loadAnimation(context,
                R.anim.translate_page_rotate);
        information_page_loading_img.startAnimation(rotate);
        information_page_country_listview = (ListView) context
                .findViewById(R.id.information_page_country_listview);
        // The footer is added before setAdapter, which older Android versions require for footers.
        information_page_country_listview
                .addFooterView(information_page_get_more_loading);
        adapter = new CountryInfoListAdapter(context, infos);
        information_page_country_listview.setAdapter(adapter);
        information_page_country_listview.setOnScrollListener(this);
        information_page_country_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The footer row yields no Information, so taps on it are ignored.
                        if (parent.getItemAtPosition(position) instanceof Information) {
                            context.getInformation((Information) parent
                                    .getItemAtPosition(position));
                        }
                    }
                });

    }

    public void setVisibility(int visibility) {
        information_page_country_listview.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // countryInfo is dereferenced here, so setCountryInfo must run before the list is
            // shown. An empty country name falls back to the title chosen by flag.
            context.setCustomTitle(StringUtils.isNull(countryInfo
                    .getCountryName()) ? context
                    .getString(flag == 0 ? R.string.information_page_money_title
                            : R.string.information_page_safe_title)
                    : countryInfo.getCountryName());
        }
    }

    public boolean isVisible() {
        return information_page_country_listview.getVisibility() == View.VISIBLE;
    }

    public void setCountryInfo(CountryInfo countryInfo) {
        this.countryInfo = countryInfo;
        // oldPageNo 0 differs from pageNo 1, so the getMore below sends a request for page 1, even
        // while a request for the previous country is still running.
        pageNo = 1;
        oldPageNo = 0;
        isGetMore = false;
        isFirst = true;
        initData();
        getMore();

    }

    private void getMore() {
        information_page_get_more_loading.setVisibility(View.VISIBLE);
        // This branch is taken both while the requested page is still pending and once a reply
        // with fewer than 20 items has left pageNo unchanged. Example: page 1 returns 20 items,
        // pageNo becomes 2 and the next scroll requests page 2. If page 2 returns 7, further
        // scrolls only hide the footer after 500 ms.
        if (oldPageNo == pageNo) {
            handler.sendEmptyMessageDelayed(1, 500);
            return;
        }
        // Only one request runs at a time for the current country. A call made during a request
        // leaves the footer shown until the reply hides it.
        if (!isGetMore) {
            isGetMore = true;
            AllInformationReq req = new AllInformationReq();
            // The country id "-1" is sent as no country id.
            req.setCountryId("-1".equals(countryInfo.getCountryId()) ? null : countryInfo
                    .getCountryId());
            req.setInfoType(flag == 0 ? "1" : "3");
            req.setPageNo(String.valueOf(pageNo));
            oldPageNo = pageNo;
            SCRequest _scRequest = new SCRequest<AllInformationReq>(req);
            _scRequest.addObserver(this);
            ICMgr.Creator.newInstance().requestCountryInformation(_scRequest);
        }
    }

    /**
     * Message 0 refreshes the list and message 1 hides the loading footer. The handler is bound to
     * the looper of the thread that builds this object.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            case 1:
                information_page_get_more_loading.setVisibility(View.GONE);
                break;
            }
        }
    };

    @Override
    public void update(Observable observable, Object data) {
        // Failed requests for a list page only hide the footer and unblock getMore. Other failed
        // requests are ignored.
        if (data instanceof ErrorInfo) {
            if (((SCResponse) observable).getResponse() instanceof AllInformationResp) {
                information_page_get_more_loading.setVisibility(View.GONE);
                isGetMore = false;
            }
            return;
        }
        SCResponse sr = (SCResponse) observable;
        if (sr.getResponse() instanceof AllInformationResp) {
            information_page_get_more_loading.setVisibility(View.GONE);
            isGetMore = false;
            AllInformationResp allInformationResp = (AllInformationResp) sr
                    .getResponse();
            // Empty pages and replies for a country other than the current one are dropped after
            // the loading flags are cleared. This keeps a late reply for a previous country out of
            // the list.
            if (allInformationResp.getRstInfo().getSuitCaseList() == null
                    || allInformationResp.getRstInfo().getSuitCaseList().size() == 0
                    || !countryInfo.getCountryId().equals(
                            allInformationResp.getCountryId())) {
                return;
            }
            // Exactly 20 items is taken as a full page, so only then can a further page be
            // requested.
            if (allInformationResp.getRstInfo().getSuitCaseList().size() == 20) {
                pageNo += 1;
            }
            if (allInformationResp.getRstCode() == 1) {
                if (isFirst) {
                    isFirst = false;
                    infos.clear();
                    Information info = new Information ();
                    info.localPicture = countryInfo.localPicture;
                    infos.add (info);
                    // Deletes by countryId and infoType, so only the cached rows of this flag for
                    // this country go.
                    DBDataImpl
                            .getInstance()
                            .delete("TB_Information",
                                    "countryId"
                                            + "=? and infoType=?",
                                            new String[] { allInformationResp.getCountryId(),
                                                    String.valueOf(flag) });
                }
                // The list is refreshed through the handler rather than directly.
                infos.addAll(allInformationResp.getRstInfo().getSuitCaseList());
                handler.sendEmptyMessage(0);

                // Each item is tagged with the country id and the raw flag, so later initData
                // queries find these rows.
                for (int i = 0; i < allInformationResp.getRstInfo()
                        .getSuitCaseList().size(); i++) {
                    allInformationResp.getRstInfo().getSuitCaseList().get(i)
                            .countryId = allInformationResp.getCountryId();
                    allInformationResp.getRstInfo().getSuitCaseList().get(i)
                            .infoType = String.valueOf(flag);
                }
                DBDataImpl.getInstance().insert("TB_Information",
                        allInformationResp.getRstInfo().getSuitCaseList());
            }
        } else if (sr.getResponse() instanceof DownloadFileResp) {
            // The new local path goes into the first item whose infoId matches and whose picture
            // differs. It is then saved to the cache and the list is redrawn.
            DownloadFileResp downloadFileResp = (DownloadFileResp) sr
                    .getResponse();
            if (infos != null) {
                for (int i = 0, size = infos.size(); i < size; i++) {
                    Information information = infos.get(i);
                    if (downloadFileResp.getId().equals(information.getInfoId())) {
                        if (!downloadFileResp.getLocalPath().equals(
                                information.localPicture)) {
                            information.localPicture = downloadFileResp
                                    .getLocalPath();
                            ContentValues cv = new ContentValues();
                            cv.put("localPicture",
                                    information.localPicture);
                            DBDataImpl.getInstance().update("TB_Information",
                                    cv,
                                    "infoId" + "=?",
                                    new String[] { information.getInfoId() });
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The list uses the anonymous listener set in getView, so the list never calls this method.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with row 5 first and 8 rows visible, lastItem is 13. This equals getCount()
        // when the list has 13 rows, the footer being the last.
        this.lastItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // A page is fetched only when a scroll or fling begins while the footer is already
        // visible. Reaching the idle state does nothing.
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            if (lastItem == view.getCount()) {
                getMore();
            }
            break;
        default:
        }
    }
}
