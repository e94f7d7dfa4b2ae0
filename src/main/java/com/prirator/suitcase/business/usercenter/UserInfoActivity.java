/*
 * Shows another user's profile page: the header with that user's details, two lists (YouJi and
 * collections), and a follow button for the viewer. initDatas reads the target user id from the
 * intent and calls requestUserInfo. When that succeeds, setUserInfo fills the header and the two
 * list requests start; each success replaces its backing list and notifies its adapter. Both
 * ListViews forward scroll events to one sticky header, and each carries a placeholder header row
 * that updatePlaceHolderViewHight keeps at the same height. Switching tabs runs paired slide
 * animations: as listener, the activity shows the incoming list when the slide starts and hides
 * the outgoing one when it ends.
 */
package com.prirator.suitcase.business.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.bean.network.request.UCAttentionUserStatusChangeReq;
import com.prirator.suitcase.bean.network.request.UCBroseOtherUserInfoReq;
import com.prirator.suitcase.bean.network.request.UCBrowseUserCollectionListReq;
import com.prirator.suitcase.bean.network.request.UCBrowseUserYouJiListReq;
import com.prirator.suitcase.bean.network.response.AdOrNoteListResp;
import com.prirator.suitcase.bean.network.response.UCBrowseOtherUserInfoResp;
import com.prirator.suitcase.business.BaseNetPageAdapter;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.TravelBoxBaseActivity;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.usercenter.apapter.UserInfoYouJiListAdapter;
import com.prirator.suitcase.business.usercenter.view.RectangleScrollCursor;
import com.prirator.suitcase.business.usercenter.view.StickyHeaderView;
import com.prirator.suitcase.business.usercenter.view.UserNameTextView;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.ImageUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@BaseAnnotation.setContentView(R.layout.activity_user_info)
public class UserInfoActivity extends TravelBoxBaseActivity implements BaseNetPageAdapter.UIRequestListener, Animation.AnimationListener {

    /**
     * Request code for the login screen opened from the follow button; onActivityResult matches on
     * it to reload the profile.
     */
    private static int FROM_BROWSE_INFO_TO_LOGIN = 11;
    /**
     * Spinner shown in place of the follow button while a follow change is in flight; both request
     * callbacks swap them back.
     */
    private ProgressBar pbAttentionStatusChange;
    /**
     * Shared header that both list scroll listeners notify, whichever list is currently showing.
     */
    private StickyHeaderView rlStickyHeader;
    private TextView tvCenterTitle;
    private ImageView ivUserHeadImg;
    private UserNameTextView tvUserNickname;
    private TextView tvAttentionStatus;

    private TextView tvUserLocation;
    private RectangleScrollCursor scrollCursor;

    // 我的游记
    private RelativeLayout rlBrowseUserYouJi;
    // 我的收藏
    private RelativeLayout rlBrowseUserCollection;

    // 游记ListView
    private ListView lvYouJiList;
    // 收藏ListView
    private ListView lvCollectionList;
    // 游记Adapter
    private UserInfoYouJiListAdapter youJiAdapter;
    // 游记列表数据
    private List<AdvertisementItem> userInfoYouJiList = new ArrayList<AdvertisementItem>();
    // 收藏Adapter
    private UserInfoYouJiListAdapter collectionAdapter;
    // 收藏列表数据
    private List<AdvertisementItem> userInfoCollectionList = new ArrayList<AdvertisementItem>();

    private View placeHolderView; // 该占位符主要是为了让ListView不被header给挡住
    /**
     * A second placeholder is needed because a View can have only one parent, so one instance
     * cannot be a header row of both lists.
     */
    private View placeHolderView1; // 该占位符主要是为了让ListView不被header给挡住

    /**
     * Empty-state panel shared by both tabs; showClickListView hides it on each tab tap and shows
     * it again with a tab-specific message when the chosen list is empty.
     */
    private View noData;

    /**
     * 当前显示为0 是游记的列表 1 是收藏的列表
     */
    private int currIndex;

    //被浏览人的用户ID,
    private String operUserId;
    /**
     * Profile from the last successful requestUserInfo, null until then; its follower flag is
     * changed in place after a successful follow request.
     */
    private UserInfo userInfo;

    @Override
    protected void initViews(ViewGroup baseTitleView) {
        super.initViews(baseTitleView);

        // 如果系统能设置状态栏颜色则更改状态栏颜色
        if(StatusBarManager.getInstences().canSetStatusBarDarkMode()){
            StatusBarManager.getInstences().toChangeStatusBarColor(this, R.color.light_gray_title);
            //设置状态栏字体颜色为黑色
            StatusBarManager.getInstences().setStatusBarDarkMode(true, this);
        }

        pbAttentionStatusChange = ((ProgressBar) fv(R.id.pbAttentionStatusChange));
        rlStickyHeader = (StickyHeaderView) fv(R.id.rlStickyHeader);
        tvCenterTitle = (TextView) fv(R.id.tvCenterTitle);
        lvYouJiList = (ListView) fv(R.id.lvYouJiList);
        lvCollectionList = (ListView) fv(R.id.lvCollectionList);

        tvAttentionStatus = (TextView) fv(R.id.tvAttentionStatus);
        ivUserHeadImg = (ImageView) fv(R.id.ivUserHeadImg);
        tvUserNickname = (UserNameTextView) fv(R.id.tvUserNickname);
        tvUserLocation = (TextView) fv(R.id.tvUserLocation);

        scrollCursor = (RectangleScrollCursor) fv(R.id.vScrollCursor);

        rlBrowseUserCollection = (RelativeLayout) fv(R.id.rlBrowseUserCollection);
        rlBrowseUserYouJi = (RelativeLayout) fv(R.id.rlBrowseUserYouJi);
        noData = fv(R.id.llNoData);
        // initListView uses both list fields, so it must run after the lookups above.
        initListView();
        initTitleView();
    }

    /**
     * Starts on the YouJi tab: that list is visible and the collection list is GONE, which matches
     * currIndex's default of 0 and the visibility checks in showClickListView. Both adapters wrap
     * the field lists, so the request callbacks refresh them with clear, addAll and
     * notifyDataSetChanged.
     */
    private void initListView() {
        // 初始化时先把收藏列表隐藏
        lvYouJiList.setVisibility(View.VISIBLE);
        lvCollectionList.setVisibility(View.GONE);

        youJiAdapter = new UserInfoYouJiListAdapter(this, userInfoYouJiList);
        collectionAdapter = new UserInfoYouJiListAdapter(this, userInfoCollectionList);
        initYouJiAndCollectListView();
    }

    /**
     * 初始化游记和收藏的列表
     */
    private void initYouJiAndCollectListView() {
        // Placeholders are created only once, so a repeat call cannot stack extra header rows or
        // reset the adapters.
        if (placeHolderView != null) return;
        // 占位view，让游记和收藏的HeaderView和TAB一样高
        placeHolderView = new View(this);
        // MATCH_PARENT is only the starting size; updatePlaceHolderViewHight later sets the real
        // height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,  AbsListView.LayoutParams.MATCH_PARENT);
        placeHolderView.setLayoutParams(params);
        // Headers are added before setAdapter below, which older Android releases require for
        // ListView.
        lvYouJiList.addHeaderView(placeHolderView);

        placeHolderView1 = new View(this);

        AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,  AbsListView.LayoutParams.MATCH_PARENT);
        placeHolderView1.setLayoutParams(params1);

        lvCollectionList.addHeaderView(placeHolderView1);

        lvYouJiList.setAdapter(youJiAdapter);
        lvCollectionList.setAdapter(collectionAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The activity handles clicks on both tabs and the follow button itself, in onClick.
        rlBrowseUserYouJi.setOnClickListener(this);
        rlBrowseUserCollection.setOnClickListener(this);
        tvAttentionStatus.setOnClickListener(this);

        // Both lists pass the same four scroll values to the sticky header, so it tracks whichever
        // list the user is scrolling.
        lvYouJiList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                rlStickyHeader.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        lvCollectionList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                rlStickyHeader.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        operUserId = getIntent().getStringExtra("operUserId");
        // This progress dialog is closed by requestUserInfo's success or error callback.
        super.showProgressDialog();
        requestUserInfo(operUserId);
        // The animations are built here and are only started later, when a tab is tapped.
        initAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the follow button when the signed-in user opens their own profile; doing it in
        // onResume makes it apply again after returning from login.
        if (MyApplication.getInstance().getCurrUser() != null
                && MyApplication.getInstance().getCurrUser().getUserId().equals(operUserId)) {
            tvAttentionStatus.setVisibility(View.GONE);
        }
    }

    private TranslateAnimation mMoveLeftAnimation;
    private TranslateAnimation mMoveRightAnimation;
    private TranslateAnimation moveLeftFollowAnimation;
    private TranslateAnimation moveRightFollowAnimation;
    /**
     * Builds two pairs of 500 ms horizontal slides sized to the screen width; e.g. on a 1080 px
     * wide screen the outgoing YouJi list moves from 0 to -1080 while the collection list enters
     * from 1080 to 0. Only the two outgoing slides get this activity as listener, because
     * onAnimationStart and onAnimationEnd change visibility based on them alone.
     */
    private void initAnimation(){
        int width = getScreenWidth(this);

        //游记列表向左滑出
        mMoveLeftAnimation = new TranslateAnimation(0, -width, 0, 0);
        mMoveLeftAnimation.setDuration(500);
        mMoveLeftAnimation.setAnimationListener(this);

        //收藏列表从右侧滑入
        moveLeftFollowAnimation = new TranslateAnimation(width, 0, 0, 0);
        moveLeftFollowAnimation.setDuration(500);

        //收藏列表向右滑出
        mMoveRightAnimation = new TranslateAnimation(0, width, 0, 0);
        mMoveRightAnimation.setDuration(500);
        mMoveRightAnimation.setAnimationListener(this);

        //游记列表从左侧滑入
        moveRightFollowAnimation = new TranslateAnimation(-width, 0, 0, 0);
        moveRightFollowAnimation.setDuration(500);
    }

    /**
     * 加载用户首页顶部信息
     */
    private void requestUserInfo(String operUserId) {
        // The viewer's own id is attached only when someone is logged in; the target id is always
        // sent.
        UCBroseOtherUserInfoReq broseOtherUserInfoReq = new UCBroseOtherUserInfoReq();
        broseOtherUserInfoReq.setOperUserId(operUserId);
        if (MyApplication.getInstance().getCurrUser() != null) {
            broseOtherUserInfoReq.setUserId(MyApplication.getInstance().getCurrUser().getUserId());
        }
        FocusHttpClient.getInstance()
                .requestGet(this, broseOtherUserInfoReq, UCBrowseOtherUserInfoResp.class, new RequestListener<UCBrowseOtherUserInfoResp>() {
                    @Override
                    public void onRequestSuccess(UCBrowseOtherUserInfoResp userDetailInfo) {
                        dismissProgressDialog();
                        // The list requests start only after the profile arrives, so a failed
                        // profile load leaves both lists empty.
                        setUserInfo(userDetailInfo.getUserDetail());
                        requestYouJiData();
                        requestCollectionData();
                    }

                    @Override
                    public void onRequestError(HttpError error) {
                        dismissProgressDialog();
                        // On failure the whole content area is replaced by the no-network view.
                        fv(R.id.rlHaveNetShow).setVisibility(View.GONE);
                        fv(R.id.flNoNetShow).setVisibility(View.VISIBLE);
                    }
                }, new DefaultJsonParserProxy());
    }

    /**
     * 设置用户信息
     * @param userDetailInfo
     */
    private void setUserInfo(UserInfo userDetailInfo){
        // Kept so onClick and the follow request can later read the follower flag and the user id.
        this.userInfo = userDetailInfo;
        setAttentionStatus(userDetailInfo);
        tvCenterTitle.setText(userDetailInfo.getNickNameShow());
        tvUserNickname.setData(userDetailInfo);
        // A picture URL containing "http" is used unchanged; any other value is treated as a path
        // and joined to a fixed host. Picasso shows the default icon while loading and if loading
        // fails.
        String showUrl = userDetailInfo.getPicUrl().contains("http")?userDetailInfo.getPicUrl():"http://api.example"+userDetailInfo.getPicUrl();
        Picasso.with(this)
                .load(showUrl)
                .placeholder(R.mipmap.find_page_list_item_usericon_default)// 占位图片
                .error(R.mipmap.find_page_list_item_usericon_default) // 加载失败图片
                .into(ivUserHeadImg);
        // 有位置信息时显示
        if (!StringUtils.isNull(userDetailInfo.getAddr())) {
            // Without an address the location view keeps whatever text the layout gives it.
            tvUserLocation.setText(userDetailInfo.getAddr());
        }
    }

    /**
     * 设置当前状态
     * @param userDetailInfo
     */
    private void setAttentionStatus(UserInfo userDetailInfo) {
        // For one's own profile the button becomes INVISIBLE, keeping its space in the layout.
        // Otherwise label, color and icon all follow getIsFollower: only 1 counts as following,
        // and any other value shows the not-following state.
        if (isBrowseMyself()) {
            showAttentionButton(false);
        } else {
            showAttentionButton(true);
            boolean isAttention = ((userDetailInfo.getIsFollower() == 1) ? true : false);
            tvAttentionStatus.setText(isAttention ? " 已关注" : " 关注");
            tvAttentionStatus.setTextColor(isAttention ? getResources().getColor(R.color.text_color_52) : getResources().getColor(R.color.text_color_e9));
            Drawable drawable = ImageUtil.getCompounDrawable(this, (isAttention ? R.drawable.user_browse_attention_yes_icon : R.drawable.user_browse_info_not_attention_icon));
            tvAttentionStatus.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Gives both placeholders the same height so each list's first real row starts below the
     * sticky header; e.g. hight 480 makes both header rows 480 px tall. It does nothing until
     * initYouJiAndCollectListView has created the placeholders.
     */
    public void updatePlaceHolderViewHight(int hight) {
        if (placeHolderView != null) {
            ViewGroup.LayoutParams params = placeHolderView.getLayoutParams();
            params.height = hight;
            placeHolderView.setLayoutParams(params);
            ViewGroup.LayoutParams params1 = placeHolderView1.getLayoutParams();
            params1.height = hight;
            placeHolderView1.setLayoutParams(params1);
        }
    }

    /**
     * 游记
     */
    private void requestYouJiData() {
        UCBrowseUserYouJiListReq broseOtherUserYouJiListReq = new UCBrowseUserYouJiListReq();
        // One request for up to 100 items; the page size is sent as a string and no further pages
        // are asked for.
        broseOtherUserYouJiListReq.setPageSize("100");

        if(MyApplication.getInstance().getCurrUser() != null){
            broseOtherUserYouJiListReq.setUserId(MyApplication.getInstance().getCurrUser().getUserId());
        }
        broseOtherUserYouJiListReq.setOperUserId(operUserId);
        FocusHttpClient.getInstance()
                .requestGet(this, broseOtherUserYouJiListReq, AdOrNoteListResp.class, new RequestListener<AdOrNoteListResp>() {
                    @Override
                    public void onRequestSuccess(AdOrNoteListResp result) {
                        // A null result or null list keeps the entries already shown, and errors
                        // are ignored, so a failed load leaves the list as it was.
                        if(result != null && result.getListData() != null){
                            userInfoYouJiList.clear();
                            userInfoYouJiList.addAll(result.getListData());
                            youJiAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onRequestError(HttpError error) {

                    }
                });
    }

    /**
     * 收藏
     */
    private void requestCollectionData() {
        UCBrowseUserCollectionListReq collectionListReq = new UCBrowseUserCollectionListReq();
        collectionListReq.setPageSize("100");
        if(MyApplication.getInstance().getCurrUser() != null){
            collectionListReq.setUserId(MyApplication.getInstance().getCurrUser().getUserId());
        }
        collectionListReq.setOperUserId(operUserId);
        FocusHttpClient.getInstance()
                .requestGet(this, collectionListReq, AdOrNoteListResp.class, new RequestListener<AdOrNoteListResp>() {
                    @Override
                    public void onRequestSuccess(AdOrNoteListResp result) {
                        // Same handling as the YouJi list: only a non-null list replaces the
                        // entries, and the adapter is notified afterwards.
                        if(result != null && result.getListData() != null){
                            userInfoCollectionList.clear();
                            userInfoCollectionList.addAll(result.getListData());
                            collectionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onRequestError(HttpError error) {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //我的游记
            case R.id.rlBrowseUserYouJi:
                showClickListView(0);
                break;

            //我的收藏
            case R.id.rlBrowseUserCollection:
                showClickListView(1);
                break;

            // 关注按钮
            case R.id.tvAttentionStatus:
                // Asks for the opposite of the current flag: 1 (following) requests 0, and any
                // other value requests 1.
                requestAttentionUserStatusChange(userInfo.getIsFollower() == 1 ? 0 : 1);
                break;
        }
    }

    /**
     * Ignores a tap on the tab already selected. For a real switch it records the new index,
     * slides the cursor, starts the outgoing list's slide-out and the incoming list's slide-in
     * together, and scrolls the incoming list to the top. A tap back before the previous slide
     * ends is also ignored: the outgoing list is still VISIBLE until onAnimationEnd, so neither
     * branch matches.
     */
    private void showClickListView(int clickIndex){
        // 当前选中的View不变 直接return;
        if( currIndex == clickIndex) return;
        noData.setVisibility(View.GONE);
        //游记
        if (clickIndex == 0 && lvYouJiList.getVisibility() == View.GONE) {
            currIndex = clickIndex;
            scrollCursor.slideCursorToPagePosition(0);
            lvCollectionList.startAnimation(mMoveRightAnimation);
            lvYouJiList.startAnimation(moveRightFollowAnimation);
            lvYouJiList.setSelection(0);
            // If the incoming list has no entries, the empty-state panel slides in with it and
            // shows that tab's message, e.g. when the YouJi request returned nothing.
            if(userInfoYouJiList.size() == 0){
                noData.setVisibility(View.VISIBLE);
                noData.startAnimation(moveRightFollowAnimation);
                ((TextView)findViewById(R.id.tvEmptyStr)).setText("他还没有任何游记哦~");
            }
        }
        //收藏
        else if (clickIndex== 1 && lvCollectionList.getVisibility() == View.GONE) {
            currIndex = clickIndex;
            scrollCursor.slideCursorToPagePosition(1);
            lvYouJiList.startAnimation(mMoveLeftAnimation);
            lvCollectionList.startAnimation(moveLeftFollowAnimation);
            lvCollectionList.setSelection(0);
            // Same empty-state handling as the YouJi branch, using the left-moving slide-in and
            // the collection message.
            if(userInfoCollectionList.size() == 0){
                noData.startAnimation(moveLeftFollowAnimation);
                findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tvEmptyStr)).setText("他还没有任何收藏哦~");
            }
        }
    }

    /**
     * 关注或取消关注粉丝
     *
     * @param status 0是取消关注 1关注
     */
    private void requestAttentionUserStatusChange(final int status) {
        // When logged out the request is not sent and the login screen opens instead. When logged
        // in, the button is swapped for the spinner, and both callbacks below swap them back.
        UCAttentionUserStatusChangeReq attentionStatusChangeReq = new UCAttentionUserStatusChangeReq();
        if (MyApplication.getInstance().getCurrUser() == null) {
            userNotLoginHandle();
        } else {
            tvAttentionStatus.setVisibility(View.GONE);
            pbAttentionStatusChange.setVisibility(View.VISIBLE);
            attentionStatusChangeReq.setUserId(MyApplication.getInstance().getCurrUser().getUserId());
            attentionStatusChangeReq.setFollowerId(userInfo.getUserId());
            attentionStatusChangeReq.setStatus(status);
            FocusHttpClient.getInstance().requestGet(this, attentionStatusChangeReq, Integer.class, new RequestListener<Integer>() {

                @Override
                public void onRequestSuccess(Integer result) {
                    pbAttentionStatusChange.setVisibility(View.GONE);
                    tvAttentionStatus.setVisibility(View.VISIBLE);
                    // Only a result of exactly 1 counts as success: the local flag is updated,
                    // observers are told, and the button is redrawn from the new flag. Any other
                    // value, null included, shows the error toast and leaves the state unchanged.
                    if (result != null && result == 1) {
                        userInfo.setIsFollower(status);
                        notifyCollectionUserStatusChange(status);
                        setAttentionStatus(userInfo);
                    } else {
                        showErrorToast();
                    }
                }

                @Override
                public void onRequestError(HttpError error) {
                    pbAttentionStatusChange.setVisibility(View.GONE);
                    tvAttentionStatus.setVisibility(View.VISIBLE);
                    showErrorToast();
                }
            }, new DefaultJsonParserProxy());
        }
    }

    /**
     * 关注或取消关注，通知观察者数据改变
     * @param status
     */
    private void notifyCollectionUserStatusChange(int status) {
        // Sends the viewed user's id and the new status (0 or 1) to the observers registered with
        // the shared subject.
        BaseSubject.getInstance().notifyCollectionUserStatusChange(operUserId, status);
    }

    private void userNotLoginHandle() {
        // Passes flag 0 to the login screen and waits for a result under
        // FROM_BROWSE_INFO_TO_LOGIN.
        clickToLogin(0, FROM_BROWSE_INFO_TO_LOGIN);
    }

    private void clickToLogin(int flag, int requestCode) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("flag", flag);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for this request reloads the profile, a cancelled login included, so the
        // follow state is read again for the current viewer.
        if (requestCode == FROM_BROWSE_INFO_TO_LOGIN) {
            requestUserInfo(operUserId);
        }
    }

    private void showErrorToast() {
        ToastUtil.showToast(this, "系统走神了，请稍后再试");
    }

    @Override
    public void startRequestForUI(boolean needProgress) {
        if (needProgress)
            super.showProgressDialog();
    }

    @Override
    public void endRequestForUI(int resultStatus, boolean endSuccess, HttpError error) {
        // Closes the dialog whenever a request ends, whatever its status or error.
        super.dismissProgressDialog();
    }

    /**
     * 跳转到用户详情
     */
    public static void goToMe(Context packageContext, String operUserId) {
        // Entry point for other screens; the id stored here is read back by initDatas and
        // isBrowseMyself.
        Intent intent = new Intent(packageContext, UserInfoActivity.class);
        intent.putExtra("operUserId", operUserId);
        packageContext.startActivity(intent);
    }

    /**
     * 是否浏览者是否自己
     */
    private boolean isBrowseMyself() {
        // Reads the id from the intent again instead of the field, so it matches what goToMe
        // stored. The result is true only when someone is logged in and their id equals it.
        String operUserId = getIntent().getStringExtra("operUserId");
        return MyApplication.getInstance().getCurrUser() != null && operUserId.equals(MyApplication.getInstance().getCurrUser().getUserId());
    }

    /**
     * 是否显示关注按钮
     */
    private void showAttentionButton(boolean isShow) {
        if (isShow) {
            tvAttentionStatus.setVisibility(View.VISIBLE);
        } else {
            tvAttentionStatus.setVisibility(View.INVISIBLE);
        }
    }

    private int getScreenWidth(Context context) {
        // The default display's width in pixels sets how far each slide travels.
        WindowManager m = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        return m.getDefaultDisplay().getWidth();
    }

    /**
     * 动画开始时显示滑入的列表，动画结束时隐藏滑出的列表
     * @param animation
     */
    @Override
    public void onAnimationStart(Animation animation) {
        // The incoming list becomes visible as the outgoing slide starts, so both move together:
        // mMoveLeftAnimation brings in the collection list, mMoveRightAnimation the YouJi list.
        // The slide-in animations have no listener, so they never reach this method.
        if(animation == mMoveLeftAnimation){
            lvCollectionList.setVisibility(View.VISIBLE);
        }else if(animation == mMoveRightAnimation){
            lvYouJiList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // At the end the outgoing list becomes GONE, the state showClickListView checks before it
        // allows the next switch.
        if(animation == mMoveLeftAnimation){
            lvYouJiList.setVisibility(View.GONE);
        }else if(animation == mMoveRightAnimation){
            lvCollectionList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
}
