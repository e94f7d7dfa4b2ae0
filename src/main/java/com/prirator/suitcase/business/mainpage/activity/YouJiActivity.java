/*
 * Shows one travel note in detail. initDatas reads the note id from the launching intent, fetches
 * the note with XYZHttp, and hands the response text to parseJsonInitViews. That method appends
 * day headers, viewspot tags, hotel lines, text, images, image tags and remarks, in order, into
 * the ll_contair column. The right-hand drawer lists the parsed days, and tapping one scrolls to
 * that day's header. The activity registers as a comment-count observer in onCreate and
 * unregisters in onDestroy, so the comment badge stays in step with counts changed elsewhere.
 */
package com.prirator.suitcase.business.mainpage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prirator.baseandroid.general.BaseAnnotation;
import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.bean.network.request.TrihelperYouJiReq;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.load.bean.PicInfo;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.business.mainpage.manager.CommentDataMode;
import com.prirator.suitcase.business.mainpage.manager.ShareManager;
import com.prirator.suitcase.business.mainpage.view.ContairHeadLinearlayout;
import com.prirator.suitcase.business.mainpage.view.HeadView;
import com.prirator.suitcase.business.mainpage.view.MemoryManagerLayout;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.CommentNumObserver;
import com.prirator.suitcase.business.travel.adapter.TravelAssistantRightListAdapter;
import com.prirator.suitcase.business.travel.adapter.ViewSpotFootAdapter;
import com.prirator.suitcase.business.viewspot.TCViewSpotImagesGalleryActivity;
import com.prirator.suitcase.widget.taglistview.TagListView;
import com.prirator.xyzInsurance.manager.StatusBarManager;
import com.prirator.xyzInsurance.utils.ViewUtils;
import com.prirator.xyzInsurance.views.OverScrollView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.xyz.sdk.http.XYZHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@BaseAnnotation.setContentView(R.layout.ac_youji)
public class YouJiActivity extends BaseYouJiAndAdActivity implements CommentNumObserver {

    /**
     * Extra key written by gotoMe and read back by initDatas; both sides must use this same key.
     */
    private  static String             INTENT_KEY_NOTE_ID = "noteId";
    private DrawerLayout                     drawLayoyt;
    private ContairHeadLinearlayout          ll_contair;
    private OverScrollView                   scrollView;
    private ListView                         lv_xcml;
    private ImageView                        iv_route;
    private String noteId;
    /**
     * One entry per day that has a noteDTOList, in parse order. A drawer list position indexes
     * this list, and its tripDay then keys into headViews.
     */
    private ArrayList<DayAssistantItem>      dayItem_part = new ArrayList<DayAssistantItem>();
    /**
     * Each image's picPath with "_orig" appended, in the order the images were added. This is the
     * list handed to the gallery, which opens at the index of the tapped image.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Day header views keyed by their 1-based day number. The number is parsed back out of the
     * header label in addHeadView.
     */
    private SparseArray<HeadView> headViews = new SparseArray<HeadView>();
    private AdvertisementItem                advertisementItem;
    private BadgeView badgeView;
    /**
     * Every image layout added so far. All of them are refreshed on each scroll event.
     */
    private List<MemoryManagerLayout>        memoryManagerLayouts = new ArrayList<MemoryManagerLayout>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterObserver in onDestroy, so notifyCommentNumChange is only received
        // while the activity is alive.
        BaseSubject.getInstance().registerObserver(this);
    }

    @Override
    protected void initViews(ViewGroup container) {
        super.initViews(container);
        drawLayoyt = (DrawerLayout) fv(R.id.travel_jour_drawer_layout);
        ll_contair = (ContairHeadLinearlayout) fv(R.id.ll_contair);
        scrollView = (OverScrollView) fv(R.id.sl_youji);
        getIvTitleAction02().setImageResource(R.drawable.travelnote_detail_comment_icon_n);
        lv_xcml = (ListView) fv(R.id.ac_youji_route_list);
        getIvTitleAction01().setImageResource(R.drawable.youji_title_more_icon_n);
        iv_route = (ImageView) fv(R.id.find_travel_route_button);
        iv_route.setOnClickListener(v -> openMenu(null));
        // The comment and more buttons stay disabled until the finally block of parseJsonInitViews
        // re-enables them, so neither acts before note data exists.
        setActionButtonEnable(false);
    }

    private void setActionButtonEnable(boolean enable) {
        getIvTitleAction02().setEnabled(enable);
        getIvTitleAction01().setEnabled(enable);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        showProgressDialog();
        Intent intent = getIntent();
        // Stays null when the activity is started without gotoMe; it is passed on unchanged to the
        // request and to getLinkId.
        noteId = intent.getStringExtra(INTENT_KEY_NOTE_ID);
        requestYouJiDetail(noteId);
    }

    private void requestYouJiDetail(String noteId) {
        TrihelperYouJiReq request = new TrihelperYouJiReq();
        request.setNoteId(noteId);
        // userId is set only when a user is logged in; otherwise the request carries just the note
        // id.
        if (MyApplication.getInstance().getCurrUser() != null) {
            request.userId = MyApplication.getInstance().getCurrUser().getUserId();
        }
        // Only a successful response is parsed. The progress dialog shown in initDatas is
        // dismissed in the complete callback.
        XYZHttp.get(request).sucess(responseStr -> {
            parseJsonInitViews(responseStr);
        }).complete(() -> dismissProgressDialog());
    }

    /**
     * Every element of "response" writes into the same advertisementItem, so the last element
     * decides the title, link, ids and counts. Views from all elements are appended, though. A
     * missing required key or a type mismatch throws, which stops parsing at that point. Views
     * added so far stay on screen, and the finally block still wires up the header container,
     * drawer list, title and buttons.
     */
    final void parseJsonInitViews(String responseStr) {
        try {
            advertisementItem = new AdvertisementItem();
            JSONObject jsonTemp = new JSONObject(responseStr);
            JSONArray responseArray = jsonTemp.getJSONArray("response");
            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject responseObject = responseArray.getJSONObject(i);
                advertisementItem.setUserId(responseObject.getLong("userId"));
                advertisementItem.setHelperId(responseObject.getLong("helperId"));
                JSONObject noteInfoObject = responseObject.getJSONObject("noteItem");
                // The title comes from noteItem when it has one. Otherwise it falls back to
                // disLimitCityRoutes on the outer object, and if neither exists it is left unset.
                if (noteInfoObject.has("title")) {
                    advertisementItem.setTitle(noteInfoObject.getString("title"));
                } else if (responseObject.has("disLimitCityRoutes")) {
                    advertisementItem.setTitle(responseObject.getString("disLimitCityRoutes"));
                }
                // link is required: getString throws when it is absent, which ends the whole
                // parse.
                advertisementItem.setLink(noteInfoObject.getString("link"));
                if (noteInfoObject.has("advertisementId")) {
                    advertisementItem.setAdvertisementId(noteInfoObject.getString("advertisementId"));
                }
                if (noteInfoObject.has("picInfo")) {
                    JSONObject picInfo = noteInfoObject.getJSONObject("picInfo");
                    PicInfo picInfoItem = JSON.parseObject(picInfo.toString(), PicInfo.class);
                    advertisementItem.setPicInfo(picInfoItem);
                }
                if (noteInfoObject.has("commentNum")) {
                    advertisementItem.setCommentNum(noteInfoObject.getInt("commentNum"));
                }
                if (noteInfoObject.has("isCollected")) {
                    advertisementItem.setIsCollected(noteInfoObject.getString("isCollected"));
                    // The collected flag is passed to the base class as soon as it is read.
                    setIsCollection(advertisementItem.getIsCollected());
                }
                JSONObject tripInfoDTOObject = responseObject.getJSONObject("tripInfoDTOMap");
                // Keys are counted, then fetched as "1".."n". For example, three keys are read as
                // "1", "2" and "3". A key set such as "1","3" makes getJSONObject("2") throw and
                // ends parsing.
                JSONArray keyJsonArray = tripInfoDTOObject.names();
                for (int j = 0; j < keyJsonArray.length(); j++) {
                    JSONObject item = tripInfoDTOObject.getJSONObject(j + 1 + "");
                    // The label always uses the key's position. Skipped days therefore leave gaps
                    // in the numbering instead of shifting later days down.
                    String day = "第" + (j + 1) + "天";
                    String route = item.getString("route");
                    String date = item.getString("date");
                    // -1 stands in for a missing weather code and is passed to the header as is.
                    int weatherCode = item.has("weatherCode") ? item.getInt("weatherCode") : -1;

                    // A day without noteDTOList gets no header, no drawer entry and no content at
                    // all.
                    if (!item.has("noteDTOList")) {
                        continue;
                    }
                    // 旅行线路里的时间
                    DayAssistantItem dayItem = new DayAssistantItem();
                    dayItem.travelline = route;
                    dayItem.date = date;
                    dayItem_part.add(dayItem);
                    // Setting tripDay after add still works, because the list holds the same
                    // object.
                    dayItem.tripDay = j + 1;
                    // The header is appended first, so each day reads header, viewspots, separator
                    // and hotel, then notes.
                    addHeadView(day, route, weatherCode);
                    if (item.has("viewspotDTOList")) {
                        JSONArray viewspotList = item.getJSONArray("viewspotDTOList");
                        List<ViewedSpotItem> spotItems = new ArrayList<ViewedSpotItem>();
                        for (int k = 0; k < viewspotList.length(); k++) {
                            JSONObject viewspotTemp = viewspotList.getJSONObject(k);
                            ViewedSpotItem viewedSpotItem = com.alibaba.fastjson.JSONObject.parseObject(viewspotTemp.toString(), ViewedSpotItem.class);
                            spotItems.add(viewedSpotItem);
                        }
                        addViewSpot(spotItems);
                    }
                    if (item.has("hotelDTO")) {
                        JSONObject hotelObj = item.getJSONObject("hotelDTO");
                        HoteledItem hoteledItem = com.alibaba.fastjson.JSONObject.parseObject(hotelObj.toString(), HoteledItem.class);
                        // A separator always precedes the hotel line.
                        addLine();
                        addHotelFoot(hoteledItem);
                    }
                    JSONArray noteDTOList = item.getJSONArray("noteDTOList");
                    for (int k = 0; k < noteDTOList.length(); k++) {
                        JSONObject noteDTO = noteDTOList.getJSONObject(k);
                        if (noteDTO.has("content")) {
                            addContentView(noteDTO.getString("content"));
                            addLine();
                        }
                        if (noteDTO.has("picPath")) {
                            // A missing width or height becomes 0; addImage then falls back to a
                            // wrap-content height.
                            int width = noteDTO.has("picWidth") ? noteDTO.getInt("picWidth") : 0;
                            int height = noteDTO.has("picHeight") ? noteDTO.getInt("picHeight") : 0;
                            String picPath = noteDTO.getString("picPath");
                            // The gallery gets the "_orig" URL, while the inline image below loads
                            // picPath unchanged.
                            imageUrls.add(picPath + "_orig");
                            addImage(picPath, width, height);
                            if (noteDTO.has("imgTag")) {
                                addImagTag(noteDTO.getString("imgTag"));
                            }
                            if (noteDTO.has("remark")) {
                                addRemake(noteDTO.getString("remark"));
                            }
                            addLine();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after both a full parse and a failed one, so the screen is always set up with
            // whatever was parsed.
            ll_contair.addCompute();
            ll_contair.setHeadContair((LinearLayout) fv(R.id.ll_head_contair));
            lv_xcml.setAdapter(new TravelAssistantRightListAdapter(this, dayItem_part));
            setData(advertisementItem);
            setActionButtonEnable(true);
        }
    }

    private void setData(AdvertisementItem item) {
        // Returns early when the item is null.
        if (item == null) return;
        setMTitle(item.getTitle());
        setCommentNum((int) item.getCommentNum());
    }

    private void setCommentNum(int commentNum) {
        // A badge is created only for a positive count. With zero, badgeView stays null, so
        // notifyCommentNumChange can create one later.
        if (commentNum > 0) {
            this.badgeView = new BadgeView(this, getIvTitleAction02());
            badgeView.setText(AdvertisementItem.getCommentNumShowForUI(commentNum));
            badgeView.setTextSize(12);
            badgeView.show();
        }
    }

    private void addViewSpot(List<ViewedSpotItem> list) {
        if (list == null || list.size() == 0) return;
        View view = LayoutInflater.from(this).inflate(R.layout.viewspot_foot_layout, null);
        TagListView tag = (TagListView) view.findViewById(R.id.tagViewspotfoot);
        tag.setTagAdapter(new ViewSpotFootAdapter(list, this));
        LinearLayout.LayoutParams pparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pparams.leftMargin = ViewUtils.dip2px(this, 10);
        pparams.rightMargin = ViewUtils.dip2px(this, 10);
        view.setLayoutParams(pparams);
        ll_contair.addView(view);
    }

    private void addHotelFoot(HoteledItem hoteledItem) {
        if (hoteledItem == null) return;
        View view = LayoutInflater.from(this).inflate(R.layout.hotel_foot_layout, null);
        TextView text = (TextView) view.findViewById(R.id.tvHotelName);
        // Renders as the name, three spaces, the money mark and price, then "/间".
        text.setText(hoteledItem.getName() + "   " + hoteledItem.getMoneyMark() + hoteledItem.getPrice() + "/间");
        LinearLayout.LayoutParams pparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pparams.leftMargin = ViewUtils.dip2px(this, 10);
        pparams.rightMargin = ViewUtils.dip2px(this, 10);
        view.setLayoutParams(pparams);
        ll_contair.addView(view);
    }

    private void addHeadView(String day, String address, int weather) {
        HeadView view = new HeadView(this);
        ll_contair.addView(view);
        view.setDay(day);
        view.setAddress(address);
        view.setWeather(weather);
        // Recovers the day number from the label, so "第3天" is stored under key 3. This depends on
        // the label format built in parseJsonInitViews.
        headViews.put(Integer.valueOf(day.replace("第", "").replace("天", "")), view);
    }

    private void addLine() {
        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // The separator height is 2 raw pixels, not dp.
        LinearLayout.LayoutParams pparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        pparams.leftMargin = ViewUtils.dip2px(this, 10);
        pparams.rightMargin = ViewUtils.dip2px(this, 10);
        view.setLayoutParams(pparams);
        ll_contair.addView(view);
    }

    private void addContentView(String content) {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#333333"));
        int dp10 = ViewUtils.dip2px(this, 10);
        textView.setPadding(dp10, dp10, dp10, dp10);
        textView.setText(content);
        textView.setTextSize(14);
        ll_contair.addView(textView);
    }

    private void addImage(String url, int width, int height) {
        MemoryManagerLayout layout = new MemoryManagerLayout(this);
        layout.setWebImgUrl(url);
        layout.setScaleType(ImageView.ScaleType.FIT_XY);
        // The width leaves 10dp on each side. Example: a 1080px screen at density 3 gives 1080 -
        // 60 = 1020px.
        int shownWidth = ViewUtils.getScreenWidth(this) - ViewUtils.dip2px(this, 20);
        // The height keeps the picture's aspect ratio. Example: an 800x600 picture at a width of
        // 1020 gives 1020 * 0.75 = 765. If both sizes are 0, 0f/0 is NaN, and NaN cast to int is
        // 0.
        int shownHeight = (int) (shownWidth * (height * 1.0f / width));
        // A height of 0, from a missing height or the NaN case above, is replaced by wrap-content.
        if (shownHeight == 0) {
            shownHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams pparams = new LinearLayout.LayoutParams(shownWidth, shownHeight);
        pparams.gravity = Gravity.CENTER_HORIZONTAL;
        pparams.topMargin = ViewUtils.dip2px(this, 5);
        ll_contair.addView(layout, pparams);
        // The check runs before this layout is added to the list, so only the first two images
        // load at once. The rest load through memoryMangerLayoutFresh when the user scrolls.
        if (memoryManagerLayouts.size() <= 1) {
            layout.refresh();
        }
        layout.setClickable(true);
        // The index is looked up at tap time. With duplicate picPaths, indexOf returns the first
        // match, so the gallery opens at that earlier position.
        layout.setOnClickListener(v -> gotoGalleryActivity(imageUrls, imageUrls.indexOf(url + "_orig")));
        memoryManagerLayouts.add(layout);
    }

    /**
     * 跳转到查看图片的画廊列表
     * 
     * @param imagesUrls
     * @param startPosition
     */
    private void gotoGalleryActivity(ArrayList<String> imagesUrls, int startPosition) {
        Intent intent = new Intent(this, TCViewSpotImagesGalleryActivity.class);
        // These extra keys must match what the gallery activity reads.
        intent.putStringArrayListExtra("IMAGESURL", imagesUrls);
        intent.putExtra("POSITION", startPosition);
        startActivity(intent);
    }

    private void memoryMangerLayoutFresh() {
        // Called on every scroll event, refreshing every image layout.
        for (MemoryManagerLayout layout : memoryManagerLayouts) {
            layout.refresh();
        }
    }

    private void addImagTag(String tag) {
        int dp10 = ViewUtils.dip2px(this, 10);
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setPadding(dp10, dp10, dp10, dp10);
        textView.setText(tag);
        ll_contair.addView(textView);
    }

    private void addRemake(String remark) {
        int dp10 = ViewUtils.dip2px(this, 10);
        TextView textView = new TextView(this);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setPadding(dp10, dp10, dp10, dp10);
        textView.setText(remark);
        ll_contair.addView(textView);
    }

    @Override
    protected void titleBack() {
        finish();
    }

    @Override
    protected void rightAction02(View view) {
        toCommentActivity();
    }

    @Override
    protected void rightAction01(View view) {
        showOperateMenu();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // One object receives all three scroll callbacks from the OverScrollView.
        ScrollViewListener listener = new ScrollViewListener();
        scrollView.setOnScrollListener(listener);
        scrollView.setOverScrollTinyListener(listener);
        scrollView.setOverScrollIntertanceListener(listener);
        lv_xcml.setOnItemClickListener((parent, view, position, id) -> {
            // The list position maps to a DayAssistantItem, whose tripDay picks the matching
            // header from headViews.
            HeadView dayHead = headViews.get(dayItem_part.get(position).tripDay);
            int[] location = new int[2];
            dayHead.getLocationOnScreen(location);
            // The scroll distance is the header's on-screen top minus 52dp and the status bar
            // height. Example: with a top of 900px, 52dp = 156px and a 72px status bar, it scrolls
            // by 672px.
            location[1] = location[1] - ViewUtils.dip2px(YouJiActivity.this, 52) - StatusBarManager.getInstences().getStatusHeight(YouJiActivity.this);
            scrollView.smoothScrollBy(0, location[1]);
            // The drawer is open while its list is tapped, so this toggle closes it.
            openMenu(null);
        });

    }

    private void openMenu(View view) {
        // Toggles the right drawer. It is used by the route button and after choosing a day.
        if (drawLayoyt.isDrawerOpen(fv(R.id.travel_jour_menu_layout_right))) {
            drawLayoyt.closeDrawer(fv(R.id.travel_jour_menu_layout_right));
        } else {
            drawLayoyt.openDrawer(fv(R.id.travel_jour_menu_layout_right));
        }
    }

    private void toCommentActivity() {
        // Does nothing until an advertisement id has been parsed. The id must be a decimal integer
        // string for parseInt.
        if (advertisementItem == null || advertisementItem.getAdvertisementId() == null) return;
        CommentDataMode.clickToCommentListActivity(this, Integer.parseInt(advertisementItem.getAdvertisementId()), 1);
    }

    @Override
    public void finish() {
        // Both back and the title back button come through here, so the first press only closes an
        // open drawer.
        if (drawLayoyt.isDrawerOpen(fv(R.id.travel_jour_menu_layout_right))) {
            drawLayoyt.closeDrawer(fv(R.id.travel_jour_menu_layout_right));
        } else {
            super.finish();
        }
    }

    @Override
    public void notifyCommentNumChange(int commentId, int commentNum) {
        if (advertisementItem == null || advertisementItem.getAdvertisementId() == null) return;
        // Only changes for this note's advertisement id update the badge.
        if (Integer.parseInt(advertisementItem.getAdvertisementId()) == commentId) {
            // With no badge yet, setCommentNum creates one only when the new count is positive.
            if (badgeView == null) {
                setCommentNum(commentNum);
            } else {
                badgeView.setText(AdvertisementItem.getCommentNumShowForUI(commentNum));
            }
        }
    }

    @Override
    protected String getLinkId() {
        return noteId;
    }

    @Override
    protected String getLinkType() {
        // A fixed link type of "1", paired with noteId from getLinkId for the base class.
        return "1";
    }

    @Override
    protected void clickShare() {
        ShareManager.with(this).share(advertisementItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseSubject.getInstance().unRegisterObserver(this);
        // Removes the dynamically added views and then releases the image layouts' resources tied
        // to this activity.
        ll_contair.removeAllViews();
        MemoryManagerLayout.release(this);
    }

    /**
     * Controls the sticky header container ll_head_contair and triggers image refreshes as the
     * content scrolls.
     */
    class ScrollViewListener implements OverScrollView.OnScrollListener, OverScrollView.OverScrollTinyListener,
            OverScrollView.OverScrollIntertanceListener {

        @Override
        public void onScroll(int l, int t, int oldl, int oldt) {
            ll_contair.fresh();
            // Once the scroll offset passes 10px the header container is shown; onScroll itself
            // never hides it.
            if (t > 10) fv(R.id.ll_head_contair).setVisibility(View.VISIBLE);
            memoryMangerLayoutFresh();
        }

        @Override
        public void onInertance(int y) {
            // Only a non-positive y hides the header container, which is shown again 200ms later.
            if (y > 0) return;
            fv(R.id.ll_head_contair).setVisibility(View.GONE);
            new Handler().postDelayed(() -> fv(R.id.ll_head_contair).setVisibility(View.VISIBLE), 200);
        }

        @Override
        public void scrollDistance(int oldy, int y) {
            // A negative y hides the header container; any other value shows it.
            if (y < 0) {
                fv(R.id.ll_head_contair).setVisibility(View.GONE);
            } else {
                fv(R.id.ll_head_contair).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void scrollLoosen() {
            // On release, the header container is shown again after 200ms.
            new Handler().postDelayed(() -> fv(R.id.ll_head_contair).setVisibility(View.VISIBLE), 200);
        }

    }

    /**
     * Entry point for opening a note. The id is stored under INTENT_KEY_NOTE_ID for initDatas to
     * read.
     */
    public static void gotoMe(Context context, String noteId) {
        Intent intent = new Intent(context, YouJiActivity.class);
        intent.putExtra(INTENT_KEY_NOTE_ID, noteId);
        context.startActivity(intent);
    }
}
