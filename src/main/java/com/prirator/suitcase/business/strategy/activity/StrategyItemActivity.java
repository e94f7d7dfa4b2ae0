/*
 * Shows the article list for one area and column. It first reads cached rows from the
 * TB_ContentDetail table, then downloads any missing cover images. As an Observer, update receives
 * the results of content-list, collect-toggle and image-download requests, writes them back to the
 * table and refreshes both the list and the side menu. The handler is registered with Manager in
 * onCreate and cleared in onDestroy, so other code can post a refresh (what 0) or a collect
 * request (CONTENT_COLLECT). areaId and columnId from the launching intent scope every query,
 * delete and insert on the table.
 */
package com.prirator.suitcase.business.strategy.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.mgr.StrategyContentCollectReq;
import com.prirator.suitcase.bean.mgr.StrategyContentCollectResp;
import com.prirator.suitcase.bean.mgr.StrategyContentsResp;
import com.prirator.suitcase.bean.trans.DownloadFileReq;
import com.prirator.suitcase.bean.trans.DownloadFileResp;
import com.prirator.suitcase.business.strategy.adapter.StrategyListAdapter;
import com.prirator.suitcase.business.strategy.bean.ContentDetail;
import com.prirator.suitcase.business.strategy.constant.Constants;
import com.prirator.suitcase.business.strategy.manager.Manager;
import com.prirator.suitcase.common.util.ConnUtil;
import com.prirator.suitcase.common.util.DownLoadFileThread;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 攻略分类对应的文章列表</br>
 */
public class StrategyItemActivity extends StrategyBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, Observer {

    /**
     * Static, so it is shared by all instances; onCreate clears it each time.
     */
    public static String local_pic = "";
    private String areaId;
    private String columnId;
    private String columnName;
    ImageManager imManager;
    ListView strategy_item_page_listview;
    ArrayAdapter<ContentDetail> adapter;
    StrategyListAdapter strategylist_adapter;
    ArrayList<ContentDetail> contentDetails = new ArrayList<ContentDetail>();
    /**
     * The article whose collect state is being toggled. The CONTENT_COLLECT handler case sets it,
     * and update reads it when the collect response arrives.
     */
    ContentDetail contentDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strategy_item_page);
        local_pic = "";
        imManager = ImageManager.from(this);
        // initData runs before getView, so the adapter is built over a list already filled from
        // the database.
        initData();
        getView();

        // Lets Manager post messages to this screen's handler. onDestroy clears it so messages
        // stop reaching a destroyed activity.
        Manager.getManager().setHandler(handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Manager.getManager().setHandler(null);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If these extras are missing, the ids stay null and sqlLiteral turns them into the
            // literal 'null' in every where clause.
            areaId = getIntent().getStringExtra("areaId");
            columnId = getIntent().getStringExtra("columnId");
            columnName = getIntent().getStringExtra("columnName");
        }

        ArrayList<Module> list = DBDataImpl.getInstance().select("TB_ContentDetail",
                "areaId=" + sqlLiteral(areaId) + " AND columnId=" + sqlLiteral(columnId), null,
                ContentDetail.class);

        if (list != null && list.size() > 0) {
            for (Module module : list) {
                contentDetails.add((ContentDetail) module);
            }

            // Only the cached rows start image downloads here; rows that arrive later through
            // update are not passed to requestImgs.
            requestImgs(contentDetails);

        }

    }

    private void requestImgs(ArrayList<ContentDetail> contentDetails) {
        // When offline, no downloads are started.
        if (ConnUtil.detect(this)) {
            int size = contentDetails.size();
            for (int i = 0; i < size; i++) {
                ContentDetail mContentDetail = contentDetails.get(i);
                if (mContentDetail != null && mContentDetail.contentCover != null
                        && !"".equals(mContentDetail.contentCover)) {
                    String localfile = mContentDetail.localPicture;
                    // A cover is downloaded only if no local path is recorded, or the recorded
                    // file no longer exists on disk.
                    if (localfile == null || "".equals(localfile) || !new File(localfile).exists()) {
                        SCResponse<DownloadFileResp> mSCResponse = new SCResponse<DownloadFileResp>(DownloadFileResp.class);
                        // Tagging the response with contentId lets update match the downloaded
                        // file to its row.
                        mSCResponse.getResponse().setId(mContentDetail.contentId);

                        mSCResponse.addObserver(this);

                        DownloadFileReq request = new DownloadFileReq();
                        // Joins host and cover with exactly one slash: "/img/a.png" is appended as
                        // is, and "img/a.png" gets a slash inserted before it.
                        request.setDownloadURL((mContentDetail.contentCover.indexOf("/") == 0 ? "http://api.travel-app.example"
                                : "http://api.travel-app.example" + "/")
                                + mContentDetail.contentCover);

                        request.setSavedPath(Constant.Path.STRATEGYIMG_PATH);
                        // Files are named by contentId, so contentId 42 is saved as "42.png" in
                        // the strategy image folder.
                        request.setFileName(mContentDetail.contentId + ".png");



                        SCRequest scRequest = new SCRequest(request);

                        ThreadUtils.execute(new DownLoadFileThread(mSCResponse, scRequest));
                    }
                }
            }

        }

    }

    private void getView() {
        // 获取title
        super.getView(R.string.strategy_page_tile);
        // 设置Title
        super.setCustomTitle(columnName);
        suitcase_title_right_action.setImageResource(R.drawable.strategy_page_title_action_bg);
        suitcase_title_right_action.setOnClickListener(this);
        // 设置listView
        strategy_item_page_listview = (ListView) findViewById(R.id.strategy_item_page_listview);
        // Both adapter fields point to the same StrategyListAdapter instance.
        adapter = strategylist_adapter = new StrategyListAdapter(this, contentDetails);
        strategy_item_page_listview.setAdapter(adapter);
        strategy_item_page_listview.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The table is re-read on every resume. If the query returns no rows, the current
        // in-memory list is kept rather than cleared. Either way, the list is then pushed to the
        // side menu.
        ArrayList<Module> list = DBDataImpl.getInstance().select("TB_ContentDetail",
                "areaId=" + sqlLiteral(areaId) + " AND columnId=" + sqlLiteral(columnId), null,
                ContentDetail.class);
        if (list != null && list.size() > 0) {
            contentDetails.clear();
            for (Module module : list) {
                contentDetails.add((ContentDetail) module);
            }
        }
        initListView(contentDetails);
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the menu fragment before handling this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.suitcase_title_right_action:
                // The right title button opens the right-side menu.
                getSlidingMenu().showMenu();
                break;
            default:
                break;
        }

    }


    /**
     * 监听列表点击事件
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The page url uses the prefix "2-" and the share text uses "1-". For contentId 42 that
        // gives .../suitcase/2-42 and the synopsis followed by .../suitcase/1-42.
        ContentDetail tempContentDetail = (ContentDetail) parent.getItemAtPosition(position);
        Intent mIntent = new Intent(StrategyItemActivity.this, StrategyWebViewActivity.class);
        mIntent.putExtra("areaId", areaId);
        mIntent.putExtra("columnId", columnId);
        mIntent.putExtra("url", "http://www.travel-app.example/suitcase/2-" + tempContentDetail.contentId);
        mIntent.putExtra("contentId", tempContentDetail.contentId);
        mIntent.putExtra("title", tempContentDetail.contentTitle);
        mIntent.putExtra("text",
                tempContentDetail.contentSynopsic + "http://www.travel-app.example/suitcase/1-"
                        + tempContentDetail.contentId);
        // When no local cover is recorded, the adapter's default image name is passed instead.
        if (tempContentDetail.localPicture != null
                && !"".equals(tempContentDetail.localPicture)) {
            mIntent.putExtra("imagePath", tempContentDetail.localPicture);
        } else {
            mIntent.putExtra("imagePath", StrategyListAdapter.getDefualtmageDrawableStringName());
        }
        startActivity(mIntent);

    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a null data argument is handled; any non-null payload is ignored.
        if (data == null) {
            SCResponse mSCResponse = (SCResponse) observable;

            if (mSCResponse.getResponse() instanceof StrategyContentsResp) {
                StrategyContentsResp resp = (StrategyContentsResp) mSCResponse.getResponse();
                if (resp.getContentDetails() != null) {

                    if (resp.getContentDetails().size() != 0) {


                        // Before the list is replaced, each new item copies isCollect from the old
                        // item with the same contentId, so the local collect state survives a
                        // refresh. New items with no match keep the value from the server.
                        for (int i = 0; i < resp.getContentDetails().size(); i++) {
                            ContentDetail contentDetail = resp.getContentDetails().get(i);

                            for (int j = 0; j < contentDetails.size(); j++) {
                                if (contentDetails.get(j).contentId.equals(contentDetail.contentId)) {
                                    contentDetail.isCollect = contentDetails.get(j).isCollect;
                                    break;
                                }
                            }
                        }

                        this.contentDetails.clear();
                        this.contentDetails.addAll(resp.getContentDetails());
                        // The stored rows for this area and column are replaced: first deleted,
                        // then each new item is stamped with areaId and columnId and inserted. The
                        // list cannot be empty here, because the response size was checked above.
                        if (contentDetails.size() > 0) {

                            // 更新数据库
                            DBDataImpl.getInstance()
                                    .delete("TB_ContentDetail",
                                            "areaId=" + sqlLiteral(areaId) + " AND columnId="
                                                    + sqlLiteral(columnId), null);

                            for (ContentDetail detail : contentDetails) {
                                detail.areaId = areaId;
                                detail.columnId = columnId;
                            }
                            DBDataImpl.getInstance().insert("TB_ContentDetail",
                                    contentDetails);

                            // With exactly one article, this screen opens it directly in the web
                            // view and finishes itself. imagePath is sent as the string "null",
                            // and the list is never shown.
                            if (contentDetails.size() == 1) {
                                Intent mIntent = new Intent(StrategyItemActivity.this,
                                        StrategyWebViewActivity.class);
                                mIntent.putExtra("areaId", areaId);
                                mIntent.putExtra("columnId", columnId);
                                mIntent.putExtra("url", "http://www.travel-app.example/suitcase/2-"
                                        + contentDetails.get(0).contentId);
                                mIntent.putExtra("contentId", contentDetails.get(0).contentId);
                                mIntent.putExtra("title", contentDetails.get(0).contentTitle);
                                mIntent.putExtra("text", contentDetails.get(0).contentSynopsic
                                        + "http://www.travel-app.example/suitcase/1-"
                                        + contentDetails.get(0).contentId);
                                mIntent.putExtra("imagePath", "null");
                                StrategyItemActivity.this.startActivity(mIntent);
                                StrategyItemActivity.this.finish();
                                return;
                            }
                            initListView(contentDetails);

                            // Message 0 makes the handler call notifyDataSetChanged on this
                            // screen's adapter.
                            handler.sendEmptyMessage(0);
                        }

                    }
                }
            }

            else if (mSCResponse.getResponse() instanceof StrategyContentCollectResp) {

                // If no collect was requested from this screen, contentDetail is null and the
                // response is ignored.
                if (contentDetail != null) {
                    // The toast is chosen from the state before the toggle: an article that was
                    // collected shows the cancel message, otherwise the success message.
                    Toast.makeText(this,
                            contentDetail.isCollect() ? R.string.strategy_collect_cancel
                                    : R.string.strategy_collect_succeed, Toast.LENGTH_SHORT).show();
                    ContentValues values = new ContentValues();
                    // Flips isCollect between "1" and "0", then saves it to the row with this
                    // contentId and refreshes the menu and list.
                    if (contentDetail.isCollect()) {
                        contentDetail.isCollect = "0";
                    } else {
                        contentDetail.isCollect = "1";
                    }
                    values.put("isCollect", contentDetail.isCollect);
                    DBDataImpl.getInstance().update("TB_ContentDetail", values,
                            "contentId=" + sqlLiteral(contentDetail.contentId), null);
                    initListView(contentDetails);
                    handler.sendEmptyMessage(0);
                }
            }

            else if (mSCResponse.getResponse() instanceof DownloadFileResp) {
                DownloadFileResp resp = (DownloadFileResp) mSCResponse.getResponse();
                int size = contentDetails.size();
                //如果攻略所有内容只有一个则立即加载图片
                if(size==1){
                    // With a single article, the downloaded path is also handed to the web view
                    // screen's instance.
                    StrategyWebViewActivity.getInstance().setImageS(resp.getLocalPath());
                }
                for (int i = 0; i < size; i++) {
                    ContentDetail detail = contentDetails.get(i);
                    if (resp.getId().equals(detail.contentId)) {
                        // The row is written only when the path is non-null and differs from the
                        // stored one. The loop stops after the first matching contentId.
                        if (resp.getLocalPath()!=null && !resp.getLocalPath().equals(detail.localPicture)) {
                            // 更新数据库
                            detail.localPicture = resp.getLocalPath();
                            Log.i("my", "resp.getLocalPath()" + resp.getLocalPath());
                            ContentValues values = new ContentValues();
                            values.put("localPicture", detail.localPicture);
                            DBDataImpl.getInstance().update("TB_ContentDetail", values,
                                    "contentId=" + sqlLiteral(detail.contentId), null);

                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    private static String sqlLiteral(Object value) {
        // Quotes a value for a where clause and doubles any inner quotes: O'Hare becomes
        // 'O''Hare', and null becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * 发送文章收藏请求
     */
    private void requestStrategyCollect(ContentDetail strategyDetail) {
        StrategyContentCollectReq request = new StrategyContentCollectReq();
        request.setContentId(strategyDetail.contentId);
        // Sends the opposite of the current state: an article that is collected sends "0",
        // otherwise "1".
        request.setCollectFlag(strategyDetail.isCollect() ? "0" : "1");
        SCRequest<StrategyContentCollectReq> scRequest = new SCRequest(request);
        scRequest.addObserver(this);
        // The web view screen is also notified of the result, but only while it exists and is not
        // finishing.
        if (Constants.webviewActivity != null && !Constants.webviewActivity.isFinishing()) {
            scRequest.addObserver(Constants.webviewActivity);
        }
        ICMgr.Creator.newInstance().requestStrategyCollect(scRequest);
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;

                case Constants.HANDLER_WHAT.CONTENT_COLLECT:
                    // msg.obj carries the article. It is stored so that update knows which row to
                    // flip when the response arrives.
                    contentDetail = (ContentDetail) msg.obj;
                    requestStrategyCollect(contentDetail);

                    break;
            }
        }
    };


}
