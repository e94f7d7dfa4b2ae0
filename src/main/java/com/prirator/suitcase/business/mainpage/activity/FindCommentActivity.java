/*
 * Shows the paged comment list for one item named by linkId and linkType, and lets the user post a
 * comment or a reply and run like, step and report actions from a popup. initIntentData reads the
 * ids, and initDatas builds the adapter and sends the first request. Every list load goes through
 * requestCommentData, and requestCommentListSuccess uses commentDataRequestType to decide whether
 * to replace the list or append to it. pageNO, totalPage and commentNum are shared by the
 * first-load, refresh and load-more paths, so commentDataRequestType must be set before each
 * request. Reply state is kept in replyStr and replayItem, and a TOKEN_DISABLE error on any
 * request hands off to loginDisable.
 */
package com.prirator.suitcase.business.mainpage.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.bean.network.request.AdvertisementCommentReq;
import com.prirator.suitcase.bean.network.response.AdOperResp;
import com.prirator.suitcase.bean.network.response.AdReplyResp;
import com.prirator.suitcase.bean.network.response.AdvertisementCommentResp;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.load.activity.LoadActivity;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.mainpage.adapter.FindCommentAdapter;
import com.prirator.suitcase.business.mainpage.bean.AdCommentItem;
import com.prirator.suitcase.business.mainpage.manager.CommentDataMode;
import com.prirator.suitcase.business.mainpage.manager.CommentDataModeIF;
import com.prirator.suitcase.business.mainpage.view.PopCommentView;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.PopupWindowUtil;
import com.prirator.suitcase.common.util.ProgressDialogUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 【发现】详情评论展示页面
 *
 */
@BaseAnnotation.setContentView(R.layout.find_comment_activity)
public class FindCommentActivity extends TravelBoxBaseActivity implements View.OnClickListener, FindCommentAdapter.OnMItemClickListener, PullToRefreshBase.OnRefreshListener2, PopCommentView.OnHandlerListener {

    private PullToRefreshListView listView;
    private PopCommentView popContentView;
    private EditText etCommentInput;
    private Button btCommentSend;
    /**
     * Holds one of the REQUEST_TYPE_* values for the pending list request. Both result handlers
     * read it, and because only one value is kept, overlapping requests share it.
     */
    private int commentDataRequestType;
    /**
     * Shown in the title bar instead of the refresh icon during a title-bar refresh;
     * dismissProgressDialog swaps them back.
     */
    private ProgressBar pbCommonTitleRightProgress;

    private static final int REQUEST_TYPE_FIRST = 0;
    private static final int REQUEST_TYPE_REFRESH = 1;
    private static final int REQUEST_TYPE_MORE = 2;
    /**
     * A separate dialog used only while a comment is being sent, apart from the base-class dialog
     * used for list loads.
     */
    private ProgressDialogUtils progressDialogUtils = new ProgressDialogUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(ViewGroup containerView) {
        super.initViews(containerView);
        /**标题*/
        setMTitle(R.string.comment);
        listView = (PullToRefreshListView) fv(R.id.pullToRefreshListView);
        popContentView = new PopCommentView(this);
        etCommentInput = (EditText) fv(R.id.etCommentInput);
        btCommentSend = (Button) fv(R.id.btCommentSend);
        pbCommonTitleRightProgress = (ProgressBar) fv(R.id.pbCommonTitleRightProgress);

        /**空View*/
        listView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.comment_empty_view, null));
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        getIvTitleAction01().setImageResource(R.drawable.refresh_comment_icon);
    }

    /**
     * Number of pageCount-sized pages currently loaded, starting at 1. A refresh asks for
     * pageNO*pageCount items as a single page, so the loaded range is kept.
     */
    private int pageNO = 1;
    private int pageCount = 20;
    private FindCommentAdapter adapter;
    private List<AdCommentItem> dataSource;
    private CommentDataModeIF commentDataMode;
    /**文章或者公告的ID*/
    private int linkId;
    /**数据类型*/
    private int linkType;
    private int commentNum;
    /**
     * Page total from the last successful response, compared with pageNO to decide whether
     * load-more stays on.
     */
    private int totalPage;

    /**是否是从推送进入*/
    private boolean isPush = false;

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Must run first because the request below needs linkType and linkId.
        initIntentData();

        // 数据模型
        dataSource = new ArrayList<>();
        adapter = new FindCommentAdapter(this, dataSource);
        adapter.setOnMItemClickListener(this);
        listView.setAdapter(adapter);
        commentDataMode = new CommentDataMode();
        pageNO = 1;
        pageCount = 20;
        commentDataRequestType = REQUEST_TYPE_FIRST;
        showProgressDialog();
        // The first load asks for page 1 with 20 items; the progress dialog is closed by either
        // result handler.
        requestCommentData(pageNO, pageCount, linkType, linkId, getCurrentUserId());
    }

    /** 初始化传入数据 */
    private void initIntentData() {
        linkType = getIntent().getIntExtra("linkType", -1);
        linkId = getIntent().getIntExtra("linkId", -1);
        // In-app launches pass int extras. Push launches pass strings, so getIntExtra returns the
        // -1 default and both ids are parsed from string extras instead. A missing or non-numeric
        // string makes parseInt throw.
        if (linkType == -1 || linkId == -1) {
            // 从推送消息过来的相应准备
            linkType = Integer.parseInt(getIntent().getStringExtra("linkType"));
            linkId = Integer.parseInt(getIntent().getStringExtra("linkId"));
            isPush = true;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
    protected void initListener() {
        super.initListener();
        listView.setOnRefreshListener(this);
        popContentView.setOnHandlerListener(this);
        btCommentSend.setOnClickListener(this);
        listView.setLoadMoreSelf(true);
        // When the input holds exactly the reply prefix "@name:", one backspace clears it all and
        // leaves reply mode. Returning true consumes the key so no extra character is deleted.
        etCommentInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (replyStr != null && (replyStr.equals(etCommentInput.getText().toString()))) {
                    cancelReplayOperate();
                    etCommentInput.setText("");
                    return true;
                }
            }
            return false;
        });

        etCommentInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                // The toast fires each time the text length is exactly 50; this watcher does not
                // cut the text itself.
                if (s.length() == 50) {
                    Toast.makeText(FindCommentActivity.this, "评论最多输入50个字~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens login with request code 7 and sets a static handler on LoginActivity. When that
     * handler gets message 0, it starts a fresh FindCommentActivity with the same linkId and
     * linkType. This instance finishes right away, so the handler and its launch rely on the
     * static field and not on this screen staying alive.
     */
    private void loginDisable() {
        Intent intent = new Intent(this, LoginActivity.class).putExtra("flag", 0).putExtra("isHandle", true);
        startActivityForResult(intent, 7);
        LoginActivity.HANDLER = new Handler() {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    Intent intent = new Intent(FindCommentActivity.this, FindCommentActivity.class).putExtra("linkId", linkId).putExtra("linkType", linkType);
                    startActivity(intent);
                }
            }
        };
        finish();
    }

    /**请求数据*/
    private void requestCommentData(int pageNO, int pageCount, int linkType, int linkId, int userId) {
        AdvertisementCommentReq req = new AdvertisementCommentReq();
        req.setLinkType(linkType);
        req.setLinkId(linkId);
        req.setPageNo(pageNO);
        req.setPageCount(pageCount);
        req.setUserId(userId);
        FocusHttpClient.getInstance().requestGet(this, req, AdvertisementCommentResp.class, new RequestListener<AdvertisementCommentResp>() {
            @Override public void onRequestSuccess(AdvertisementCommentResp response) {
                requestCommentListSuccess(response);
            }

            @Override public void onRequestError(HttpError httpError) {
                //公共处理   HTTP 的http请求回参的错误 http相关错
                if (HttpError.ErrorType.TOKEN_DISABLE == httpError.getErrorType()) {
                    loginDisable();
                }else {
                    requestCommentListError(null);
                }
            }

        },null);
    }

    /**
     * 请求评论成功
     * 
     * @param response
     *            结果
     */
    private void requestCommentListSuccess(AdvertisementCommentResp response) {
        // Both spinners are stopped before the null check, so even an empty response ends the
        // loading state.
        dismissProgressDialog();
        listView.onRefreshComplete();
        // A null reply list returns early and leaves the totals, the list and the load-more state
        // as they were.
        if (response.getResponse().getReplyLists() == null) {
            return;
        } else {
            totalPage = response.getResponse().getTotalPage();
            commentNum = response.getResponse().getTotalComNum();
        }

        switch (commentDataRequestType) {
        case REQUEST_TYPE_FIRST:
            // First load replaces the whole list and resets the page counter to 1.
            FindCommentActivity.this.pageNO = 1;
            dataSource.clear();
            break;
        case REQUEST_TYPE_REFRESH:
            // Refresh replaces the whole list but keeps the page counter, because the response
            // covers all pageNO pages at once. Its totalPage is counted in that larger page size.
            dataSource.clear();
            // Example: with pageNO 3 and pageCount 20, the refresh fetched 60 items as page 1. A
            // server totalPage above 1 means more exists, so totalPage becomes 4 and load-more
            // stays on. Otherwise it becomes 3, which equals pageNO and turns load-more off.
            totalPage = totalPage > 1 ? pageNO + 1 : pageNO;
            break;
        case REQUEST_TYPE_MORE:
            // pageNO moves forward only on success, so a failed load-more asks for the same page
            // again next time.
            FindCommentActivity.this.pageNO++;
            break;

        default:
            break;
        }
        // Appends in every case; the clear calls above make this a replacement for first load and
        // refresh.
        dataSource.addAll(response.getResponse().getAllCommentReplyList());
        setTitleCommentNum(commentNum);
        adapter.notifyDataSetChanged();

        // Once the last page is loaded, only pull-from-start stays active and load-more is turned
        // off. Otherwise load-more is turned back on.
        if (totalPage == pageNO) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setLoadMoreSelf(false);
        } else {
            listView.setLoadMoreSelf(true);
        }
    }

    private void requestCommentListError(AdvertisementCommentResp response) {
        listView.onRefreshComplete();
        dismissProgressDialog();
        // Failures of load-more stay silent. requestCommentData always passes null, so the generic
        // message is the one shown.
        if (commentDataRequestType != REQUEST_TYPE_MORE) {
            if(response==null){
                Toast.makeText(this,"网络好像丢掉了", Toast.LENGTH_SHORT ).show();
            }else{
                Toast.makeText(this,response.getMsg(), Toast.LENGTH_SHORT ).show();
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        // Also restores the title-bar refresh icon, so the end of a list load clears both kinds of
        // indicator.
        pbCommonTitleRightProgress.setVisibility(View.GONE);
        getIvTitleAction01().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btCommentSend:
            clickSendComment();
            break;

        default:
            break;
        }
    }

    @Override
    protected void titleBack() {
        // A push launch while the main page has not started opens LoadActivity before finishing.
        if(isPush && !MainPageActivity.isAppStart){
            startActivity(new Intent(this, LoadActivity.class));
        }
        FindCommentActivity.this.finish();
    }

    @Override
    protected void rightAction01(View v) {
        // A title-bar refresh swaps the icon for the progress bar and then takes the same path as
        // a pull-down.
        getIvTitleAction01().setVisibility(View.GONE);
        pbCommonTitleRightProgress.setVisibility(View.VISIBLE);
        onPullDownToRefresh(null);
    }

    /**
     * 发送评论
     */
    private void clickSendComment() {
        // A logged-out user is sent to login with no handler, so this screen stays open and
        // nothing is sent.
        if (MyApplication.getInstance().getCurrUser() == null) {
            startActivity(new Intent(FindCommentActivity.this, LoginActivity.class).putExtra("flag", 0));
            return;
        }
        // The reply prefix is stripped first, so input that is only "@name:" becomes empty and is
        // rejected below.
        String mContent = getInputCommentContent();
        if (mContent.trim().length() == 0) {
            Toast.makeText(FindCommentActivity.this, "请输入评论内容~", Toast.LENGTH_SHORT).show();
            return;
        }
        hideSoftInput(etCommentInput);
        showSendCommentProgress();
        // replayItem is null for a plain comment and set for a reply; the mode decides where the
        // new row is inserted on success.
        commentDataMode.handleComment(this, replayItem, mContent, linkId,linkType, getCurrentUserId(), new CommentDataModeIF.Callback<AdReplyResp>() {
            @Override
            public void handleSuccess(AdReplyResp data) {
                dismissSendCommentProgress();
                // 加到界面
                etCommentInput.setText("");
                // The count is raised locally and broadcast for linkId through BaseSubject,
                // without reloading the list.
                commentNum++;
                setTitleCommentNum(commentNum);
                BaseSubject.getInstance().notifyCommentNumChange(linkId, commentNum);
                // The new row is built locally from the typed text and the current user, with
                // timeDiff 1. The user id string is parsed with parseInt.
                AdCommentItem tempItem = new AdCommentItem();
                tempItem.setContent(mContent);
                tempItem.setTimeDiff(1l);
                tempItem.setCommId(data.getResponse().getCommId());
                tempItem.setCommentName(MyApplication.getInstance().getCurrUser().getNickNameShow());
                tempItem.setUserConUrl(MyApplication.getInstance().getCurrUser().getHeadUrlLoad());
                tempItem.setCommentId(Integer.parseInt(MyApplication.getInstance().getCurrUser().getUserId()));
                // Must run before cancelReplayOperate, because the insert checks the reply state
                // that the next call clears.
                insertLocalCommentDataToList(tempItem);
                cancelReplayOperate();
            }

            @Override
            public void handleError(HttpError error) {
                //Token失效
                if(HttpError.ErrorType.TOKEN_DISABLE==error.getErrorType()){
                    // A TOKEN_DISABLE error closes the send dialog before leaving for login; other
                    // errors show the server message.
                    dismissSendCommentProgress();
                    loginDisable();
                }else{
                    Toast.makeText(FindCommentActivity.this, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    dismissSendCommentProgress();
                }
            }
        });
    }

    /**
     * 获取输入框内的评论内容
     * 
     * @return
     */
    private String getInputCommentContent() {
        String result = "";
        result = etCommentInput.getEditableText().toString();
        if (StringUtils.isNull(replyStr))
            return result;
        // Example: the input "@name:hi" with replyStr "@name:" gives "hi". If the user edited the
        // prefix, the whole text is kept.
        if (result.startsWith(replyStr)) {
            result = result.substring(replyStr.length(), result.length());
        }
        return result;
    }

    /**
     * 判断是否为回复操作
     * 
     * @return
     */
    private boolean isReplayOperate() {
        // Reply mode needs both the target item and a non-empty prefix.
        return replayItem != null && !StringUtils.isNull(replyStr) ? true : false;
    }

    private void insertLocalCommentDataToList(AdCommentItem tempItem) {
        // A reply goes right after the comment it answers, which is found by commId. If that
        // comment is no longer in the list, getItemIndex returns 0 and the reply lands at index 1.
        // A new top-level comment goes first, and the list scrolls to it.
        if (isReplayOperate()) {
            tempItem.setCommentedId(replayItem.getCommentId());
            tempItem.setCommentedName(replayItem.getCommentName());
            dataSource.add(getItemIndex(replayItem) + 1, tempItem);
            adapter.notifyDataSetChanged();
        } else {
            dataSource.add(0, tempItem);
            adapter.notifyDataSetChanged();
            listView.getRefreshableView().setSelection(0);
        }
    }

    /**取消回复评论*/
    private void cancelReplayOperate() {
        replayItem = null;
        replyStr = null;
    }

    private void showSendCommentProgress() {
        // The dialog is shown with an empty message.
        progressDialogUtils.showProgressDialog(this, "");
    }

    private void dismissSendCommentProgress() {
        progressDialogUtils.dismissProgressDialog();
    }

    /** 设置标题 */
    private void setTitleCommentNum(int num) {
        // The title shows the count followed by the fixed suffix, for example 12 gives "12条评论".
        setMTitle(num + "条评论");
    }

    /**
     * 获取评论内容在list中的index
     */
    private int getItemIndex(AdCommentItem item) {
        // Takes the first item with a matching commId. It returns 0 for a null item or no match,
        // which looks the same as a match at the top.
        int result = 0;
        if (item == null || dataSource == null) {
            return result;
        }
        for (int i = 0; i < dataSource.size(); i++) {
            AdCommentItem tempItem = dataSource.get(i);
            if (tempItem.getCommId() == item.getCommId()) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        commentDataRequestType = REQUEST_TYPE_REFRESH;
        // Example: with 3 pages of 20 loaded, this asks for page 1 with 60 items, so the refreshed
        // list covers the same range.
        requestCommentData(1 , pageCount * pageNO, linkType, linkId, getCurrentUserId());
    }

    private int getCurrentUserId() {
        UserInfo userInfo = MyApplication.getInstance().getCurrUser();
        // A logged-out user is sent as 0; a non-numeric userId string makes parseInt throw.
        return userInfo != null ? Integer.parseInt(userInfo.getUserId()) : 0;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        commentDataRequestType = REQUEST_TYPE_MORE;
        // Asks for the page after the last loaded one; pageNO is only advanced by the success
        // handler.
        requestCommentData(pageNO + 1, pageCount,linkType, linkId, getCurrentUserId());
    }

    @Override
    public void popClickTop(final AdCommentItem data) {
        commentDataMode.handleTop(this, data,linkId, linkType, getCurrentUserId(), new CommentDataModeIF.Callback<AdOperResp>() {
            @Override
            public void handleSuccess(AdOperResp data1) {
                // The item is changed only if its zanStatus is still 0 when the callback runs,
                // which keeps repeated successes from applying twice.
                if (data.getZanStatus() == 0) {
                    data.editPoped();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(FindCommentActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void handleError(HttpError error) {
                //Token失效
                if(HttpError.ErrorType.TOKEN_DISABLE==error.getErrorType()){
                    loginDisable();
                }else{
                    Toast.makeText(FindCommentActivity.this, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void popClickStep(final AdCommentItem data) {
        commentDataMode.handleStep(this, data,linkId, linkType, getCurrentUserId(), new CommentDataModeIF.Callback<AdOperResp>() {
            @Override
            public void handleSuccess(AdOperResp data1) {
                // The item is updated in place, and the adapter is not notified in this callback.
                data.editSteped();
                Toast.makeText(FindCommentActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleError(HttpError error) {
                //Token失效
                if(HttpError.ErrorType.TOKEN_DISABLE==error.getErrorType()){
                    loginDisable();
                }else{
                    Toast.makeText(FindCommentActivity.this, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void popClickReport(final AdCommentItem data) {
        commentDataMode.handleReport(this, data,linkId, linkType, getCurrentUserId(), new CommentDataModeIF.Callback<AdOperResp>() {
            @Override
            public void handleSuccess(AdOperResp data1) {
                // Marks the item as reported with status 1.
                data.setReportStatus(1);
                Toast.makeText(FindCommentActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleError(HttpError error) {
                //Token失效
                if(HttpError.ErrorType.TOKEN_DISABLE==error.getErrorType()){
                    loginDisable();
                }else{
                    Toast.makeText(FindCommentActivity.this, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String replyStr;
    private AdCommentItem replayItem;

    @Override
    public void popClickReplay(final AdCommentItem data, int position) {
        if (MyApplication.getInstance().getCurrUser() == null) {
            startActivity(new Intent(FindCommentActivity.this, LoginActivity.class).putExtra("flag", 0));
            return;
        }
        etCommentInput.requestFocus();
        showSoftInput(); // 显示键盘
        // 回复评论的字符串
        replyStr = "@" + data.getCommentName() + ":";
        SpannableString spannableStringBuilder = new SpannableString(replyStr);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.information_page_item_txt_color)), 0, replyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etCommentInput.setText(spannableStringBuilder);
        etCommentInput.setSelection(spannableStringBuilder.length());
        replayItem = data;
    }

    @Override
    public void onItemClick(List<AdCommentItem> items, View v, int position) {
        AdCommentItem item = items.get(position);
        // The popup opens only for items that allow operations. It is 320x120 dp, offset 200 dp
        // right and 100 dp up from the tapped view, and is told the row position.
        if (item.canOperated()) {
            PopupWindowUtil popueWindowUtil = PopupWindowUtil.getInstance();
            popContentView.initData(item);
            popContentView.setPopItemIndex(position);
            popueWindowUtil.configPopwindow(this, popContentView, DpPxUtil.dip2px(this, 320), DpPxUtil.dip2px(this, 120));
            popueWindowUtil.showAsDropDown(v, DpPxUtil.dip2px(this, 200), -DpPxUtil.dip2px(this, 100));
        }
    }

    @Override
    public void onTopClick(List<AdCommentItem> items, View v, int position) {
        AdCommentItem item = items.get(position);
        // Items with commentId 0 or status 1 ignore the like button.
        if (item.getCommentId() == 0 || item.getStatus() == 1) {
            return;
        }
        popClickTop(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // titleBack finishes the activity, and the key is still passed on to super afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            titleBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
