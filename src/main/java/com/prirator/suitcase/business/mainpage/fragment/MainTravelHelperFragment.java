/*
 * Shows the current trip's day-by-day itinerary on the main page, or an add-trip panel when no
 * trip exists. refreshView picks the trip: the one passed in, or else the newest stored one by
 * time. It loads that trip's days into items, and both the main list adapter and the right-drawer
 * adapter render that same list. Day edits arrive as TravelObserver callbacks from BaseSubject and
 * as activity results; each path patches items, adjusts trip totals, refreshes both adapters and
 * writes the changed columns to TB_DayAssistant and TB_TravelAssistant. The views looked up in
 * initView must exist before initDatas or initListener run, since both use them without null
 * checks.
 */
package com.prirator.suitcase.business.mainpage.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.business.general.BaseFragment;
import com.prirator.suitcase.business.general.views.PublicTitleBar;
import com.prirator.suitcase.business.mainpage.activity.MainPageActivity;
import com.prirator.suitcase.business.mainpage.adapter.TravelHelperDayItemListAdapter;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.observer.TravelObserver;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.travel.activity.TravelHelperDetailScanActivity;
import com.prirator.suitcase.business.travel.activity.TravelHelperListActivity;
import com.prirator.suitcase.business.travel.adapter.TravelAssistantRightListAdapter;
import com.prirator.suitcase.business.travel.adapter.TravelAssistantWeatherAdapter;
import com.prirator.suitcase.business.travel.edittraveline.EditTravelLineActivity;
import com.prirator.suitcase.common.annotation.SuitcaseAnnotation;
import com.prirator.suitcase.common.util.AnimationUtil;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.TravelDBOperate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment whose layout comes from the annotation; it handles its own clicks and receives trip and
 * day change notifications as a TravelObserver.
 */
@SuitcaseAnnotation.setContentView(R.layout.travelassistant_detail_page)
public class MainTravelHelperFragment extends BaseFragment<MainPageActivity> implements View.OnClickListener, TravelObserver {
  /**
   * Request code for picking a different trip from the list screen; onActivityResult matches it
   * and takes the returned trip from the "data" extra.
   */
  public static final int REQUEST_CODE_CHANGE_TRAVEL_HELPER = 2304;

  private View main_page_travelassis;
  private View main_page_addtravel;

  private DrawerLayout mDrawer_layout;
  private RelativeLayout mMenu_layout_right;

  View travelassistant_detail_page_right_edit;
  ListView travelassistant_detail_page_list_view;
  ListView travelassistant_detail_page_right_list_view;
  View travelassistant_detail_page_weather_choose;
  ImageView travelassistant_detail_page_close_weather;
  GridView travelassistant_detail_page_weather_gridview;

  /**
   * Backing list shared by the day list and the right drawer list, so a position in one is the
   * same day in the other. initData refills it in place rather than replacing it, which keeps both
   * adapters bound to it.
   */
  List<DayAssistantItem> items = new ArrayList<DayAssistantItem>();
  ArrayAdapter<DayAssistantItem> adapter;
  ArrayAdapter<DayAssistantItem> rightAdapter;
  ArrayAdapter<Integer> weatherAdapter;
  protected TravelAssistantItem item;
  /**
   * Index of the first day whose date equals today, or -1; it is set only while still -1, so later
   * reloads never move it.
   */
  int selection = -1;

  Button playButton;

  /**
   * Dates appended when a day's money or money mark changes; a result under request code 2
   * replaces the whole value.
   */
  String updates;

  protected PublicTitleBar publicTitle;

  /**
   * Day whose weather was chosen last, set by chooseWeather and read by the weather grid listener.
   */
  private DayAssistantItem selectedItem;
  /**
   * Raw result of the newest-trip query in getTrancelItems.
   */
  ArrayList<com.prirator.suitcase.bean.db.Module> module;
  int itemPosition;

  @Override protected void initView() {
    main_page_travelassis = fv(R.id.main_page_travelassis);
    main_page_addtravel = fv(R.id.main_page_addtravel);

    travelassistant_detail_page_right_edit = fv(R.id.travelassistant_detail_page_right_edit);

    mDrawer_layout = (DrawerLayout)fv(R.id.drawer_layout);

    mMenu_layout_right = (RelativeLayout)fv(R.id.menu_layout_right);

    travelassistant_detail_page_list_view = (ListView)fv(R.id.travelassistant_detail_page_list_view);

    travelassistant_detail_page_right_list_view = (ListView)fv(R.id.travelassistant_detail_page_right_list_view);

    travelassistant_detail_page_weather_choose = fv(R.id.travelassistant_detail_page_weather_choose);

    travelassistant_detail_page_close_weather = (ImageView)fv(R.id.travelassistant_detail_page_close_weather);

    travelassistant_detail_page_weather_gridview = (GridView)fv(R.id.travelassistant_detail_page_weather_gridview);

    playButton = (Button)fv(R.id.travelassistant_detail_page_play);

    publicTitle = (PublicTitleBar)fv(R.id.publicTitle);

    // Pairs with the unregistration in onDestroy, so the shared subject stops calling back into
    // this fragment once it is destroyed.
    BaseSubject.getInstance().registerObserver(this);
  }

  @Override protected void initDatas() {
    // refreshView runs first so items is filled before initViewAndTitle builds the adapters over
    // it; the adapters are still null here, and refreshView's null checks skip notifying them.
    refreshView(item);
    initViewAndTitle();
  }

  @Override public void onResume() {
    // Re-reads the current trip by id so changes saved by other screens show up; with no trip yet,
    // refreshView falls back to the newest stored one.
    if (item != null) {
      item = TravelDBOperate.searchTravelHelper(String.valueOf(item.id));
    }
    refreshView(item);
    super.onResume();
  }

  @Override protected void initListener() {
    travelassistant_detail_page_right_edit.setOnClickListener(this);

    travelassistant_detail_page_right_list_view.setOnItemClickListener(new DrawerItemClickListenerRight());

    travelassistant_detail_page_close_weather.setOnClickListener(this);

    travelassistant_detail_page_weather_gridview.setOnItemClickListener(new WeatherGridClickListener());
    mDrawer_layout.setDrawerListener(drawerListener);

    playButton.setOnClickListener(this);

    publicTitle.getIv_right_second().setOnClickListener(this);
    publicTitle.getIv_right_first().setOnClickListener(this);
  }

  @Override public void notifyTravelLineChange (TravelAssistantItem item) {
    refreshView(item);
  }

  @Override public void notifyTravelDayChange (DayAssistantItem item, int pos) {
    // Ignores updates that arrive before any days are loaded; pos must index items, and -1 means
    // no position was given.
    if (item == null) return;
    if (items == null || items.size() == 0) return;
    if (item != null && pos != -1) {
      // Acts only when the day count, money or money mark differs from the stored day.
      if (items.get(pos).viewspots != item.viewspots
          || !items.get(pos).money.equals(item.money)
          || !items.get(pos).moneyMark.equals(item.moneyMark)) {
        // Keeps the trip total in step by swapping the day's old count for the new one; for
        // example, a total of 10 with a day going from 3 to 5 gives 10 - 3 + 5 = 12.
        this.item.viewspots = this.item.viewspots - items.get(pos).viewspots + item.viewspots;
        items.get(pos).viewspots = item.viewspots;
        if (!items.get(pos).money.equals(item.money)
            || !items.get(pos).moneyMark.equals(item.moneyMark)) {
          // A money change records the day's date in updates and reloads the days from the
          // database, so the rows show the stored amounts.
          updates = updates + item.date;
          initData();
        }
        adapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        //更新数据库
        ContentValues cval = new ContentValues();
        // Writes the day's new count first, then the recomputed trip total, so both tables match
        // memory.
        cval.put("viewspots", item.viewspots);
        DBDataImpl.getInstance().update("TB_DayAssistant", cval,
            "id=" + items.get(pos).id, null);


        ContentValues cval_travel = new ContentValues();
        cval_travel.put("viewspots", this.item.viewspots);
        DBDataImpl.getInstance().update("TB_TravelAssistant", cval_travel,
            "id=" + this.item.id, null);
      }
    }
  }

  @Override public void notifyTravelDiaryPhotoChange (DayAssistantItem item, int count) {
    // Updates only the first day with a matching id, and only the main list adapter is notified.
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).id == item.id) {
        items.get(i).photos = count;
        break;
      }
    }
    adapter.notifyDataSetChanged();
  }

  public void refreshView(TravelAssistantItem item) {
    this.item = getTrancelItems(item);
    // A null result means no trip is stored: the itinerary is hidden, and the add-trip panel is
    // shown and handed to a CreateTravelEntranceFragment built with this fragment.
    if (this.item == null) {
      main_page_travelassis.setVisibility(View.GONE);
      main_page_addtravel.setVisibility(View.VISIBLE);
      new CreateTravelEntranceFragment(this,main_page_addtravel);
    } else {
      main_page_travelassis.setVisibility(View.VISIBLE);
      main_page_addtravel.setVisibility(View.GONE);
      // Reloads the days; on the first call from initDatas the adapters are still null, hence the
      // checks below.
      initData();
      if (adapter != null)
        adapter.notifyDataSetChanged();
      if (rightAdapter != null)
        rightAdapter.notifyDataSetChanged();
      setTitleByItem(this.item);
    }
  }

  private void setTitleByItem (TravelAssistantItem item) {
    if (item == null) return;
    // Commas in the route become separators, e.g. "A,B,C" shows as "A - B - C".
    publicTitle.getTv_title().setText(item.travelline.replaceAll(",", " - "));
  }

  private TravelAssistantItem getTrancelItems(TravelAssistantItem item) {
    if (item != null) {
      return item;
    }
    // Sorted newest first by time; only element 0 is used, and an empty result yields null.
    module = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).select("TB_TravelAssistant", null, null,
        null, "time desc", null, TravelAssistantItem.class);
    if (module.size() > 0) {
      return (TravelAssistantItem) module.get(0);
    } else {
      return null;
    }
  }

  private void initData() {

    List<DayAssistantItem> list = TravelDBOperate.searchTravelDayItems(String.valueOf(item.id));
    // A null or empty day list leaves items and selection as they were.
    if (list != null && list.size() > 0) {
      items.clear();
      items.addAll(list);
      String dateStr = DateUtil.getDate(Calendar.getInstance());
      for (int i = 0; i < items.size(); i++) {
        // Only the first day matching today's date is taken, because selection stops being -1
        // after that.
        if (dateStr.equals(items.get(i).date) && selection == -1) {
          selection = i;
        }
      }
    }
  }

  protected void initViewAndTitle() {
    if (item != null&&item.travelline != null) {
      setTitle(item.travelline.replaceAll(",", " - "));
    }
    adapter = new TravelHelperDayItemListAdapter(getActivity(), items,this);
    travelassistant_detail_page_list_view.setAdapter(adapter);
    if (items.size() > 0) {
      // Scrolls the main list to today's day when one was found.
      if (selection >=0)
        travelassistant_detail_page_list_view.setSelection(selection);
    }


    rightAdapter = new TravelAssistantRightListAdapter(getActivity(), items);
    travelassistant_detail_page_right_list_view.setAdapter(rightAdapter);

    ArrayList<Integer> weatherList = new ArrayList<Integer>();
    // The list order defines the weather codes: WeatherGridClickListener stores the tapped grid
    // position as weathercode, so tapping the third icon here saves 2.
    weatherList.add(R.mipmap.weather_page_icon_8);
    weatherList.add(R.mipmap.weather_page_icon_3);
    weatherList.add(R.mipmap.weather_page_icon_13);
    weatherList.add(R.mipmap.weather_page_icon_10);
    weatherList.add(R.mipmap.weather_page_icon_12);
    weatherList.add(R.mipmap.weather_page_icon_11);
    weatherAdapter = new TravelAssistantWeatherAdapter(getActivity(), weatherList);
    travelassistant_detail_page_weather_gridview.setAdapter(weatherAdapter);
  }

  private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

    @Override
    public void onDrawerStateChanged(int arg0) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
      // The play button is hidden while the right drawer is open and shown again when it closes.
      playButton.setVisibility(View.GONE);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
      playButton.setVisibility(View.VISIBLE);
    }
  };

  public void setWeatherChooserVisibility(int visibility) {
    // Any visibility other than View.VISIBLE hides the chooser.
    if (visibility == View.VISIBLE) {
      travelassistant_detail_page_weather_choose.setVisibility(View.VISIBLE);
      AnimationUtil.showButtonViewBgPositionShowAnim(travelassistant_detail_page_weather_choose);
      // The bottom nav is only toggled when the host is a MainPageActivity.
      if (getActivity() instanceof MainPageActivity) {
        mActivity.getBottomNav().setVisibility(View.GONE);
      }
    } else {
      // The hide animation starts first; the view is set to GONE and the bottom nav restored 300
      // ms later, so the animation can play out.
      AnimationUtil.showButtonViewBgPositionHideAnim(travelassistant_detail_page_weather_choose);
      new Handler().postDelayed(new Runnable() {

        @Override
        public void run() {
          travelassistant_detail_page_weather_choose.setVisibility(View.GONE);
          if (getActivity() instanceof MainPageActivity) {
            mActivity.getBottomNav().setVisibility(View.VISIBLE);
            AnimationUtil.viewShowToButtonAnim(mActivity.getBottomNav());
          }
        }
      }, 300);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == Activity.RESULT_OK) {
      // Result of the edit screen started from onClick with code 1; the returned trip replaces the
      // current one.
      if (requestCode == 1) {
        TravelAssistantItem item = data
            .getParcelableExtra("list_detail_item");
        refreshView(item);
      } else if (requestCode == REQUEST_CODE_CHANGE_TRAVEL_HELPER) {
        // Only stores the chosen trip; the view is redrawn when onResume next re-reads it by id.
        item = data.getParcelableExtra("data");
      } else if (requestCode == 3) {
        if (data != null) {
          DayAssistantItem dayItem = data
              .getParcelableExtra("detail_notewarn_item");
          int pos = data.getIntExtra("detail_notewarn_pos", -1);

          if (dayItem != null && pos != -1) {
            // The trip's note total is adjusted by the day's difference, using the same scheme as
            // viewspots.
            if (items.get(pos).notes != dayItem.notes) {
              this.item.notes = this.item.notes - items.get(pos).notes + dayItem.notes;
              items.get(pos).notes = dayItem.notes;
              adapter.notifyDataSetChanged();
              rightAdapter.notifyDataSetChanged();
              //更新数据库
              ContentValues cval = new ContentValues();
              cval.put("notes", dayItem.notes);
              DBDataImpl.getInstance().update("TB_DayAssistant", cval,
                  "id=" + items.get(pos).id, null);

              ContentValues cval_travel = new ContentValues();
              cval_travel.put("notes", this.item.notes);
              DBDataImpl.getInstance().update("TB_TravelAssistant", cval_travel,
                  "id=" + this.item.id, null);
            }
          }
        }
      } else if (requestCode == 5) {
        if (data != null) {
          DayAssistantItem dayItem = data
              .getParcelableExtra("day_item");
          int pos = data.getIntExtra("day_pos", -1);
          if (dayItem != null && pos != -1) {
            // Same update as notifyTravelDayChange, driven by the "day_item" and "day_pos" extras.
            if (items.get(pos).viewspots != dayItem.viewspots
                || !items.get(pos).money.equals(dayItem.money)
                || !items.get(pos).moneyMark.equals(dayItem.moneyMark)) {
              item.viewspots = item.viewspots - items.get(pos).viewspots + dayItem.viewspots;
              items.get(pos).viewspots = dayItem.viewspots;
              if (!items.get(pos).money.equals(dayItem.money)
                  || !items.get(pos).moneyMark.equals(dayItem.moneyMark)) {
                updates = updates + dayItem.date;
                initData();
              }
              adapter.notifyDataSetChanged();
              rightAdapter.notifyDataSetChanged();
              //更新数据库
              ContentValues cval = new ContentValues();
              cval.put("viewspots", dayItem.viewspots);
              DBDataImpl.getInstance().update("TB_DayAssistant", cval,
                  "id=" + items.get(pos).id, null);

              ContentValues cval_travel = new ContentValues();
              cval_travel.put("viewspots", item.viewspots);
              DBDataImpl.getInstance().update("TB_TravelAssistant", cval_travel,
                  "id=" + item.id, null);
            }
          }
        }
      } else if (requestCode == 6) {
        if (data != null) {
          DayAssistantItem dayItem = data
              .getParcelableExtra("day_item");
          int pos = data.getIntExtra("day_pos", -1);
          if (dayItem != null && pos != -1) {
            if (!items.get(pos).hotel.equals(dayItem.hotel)
                || !items.get(pos).money.equals(dayItem.money)
                || !items.get(pos).moneyMark.equals(dayItem.moneyMark)) {
              // Only the day row's hotel column is written; no trip-level total is changed here.
              items.get(pos).hotel = dayItem.hotel;
              if (!items.get(pos).money.equals(dayItem.money)
                  || !items.get(pos).moneyMark.equals(dayItem.moneyMark)) {
                updates = updates + dayItem.date;
                initData();
              }
              adapter.notifyDataSetChanged();
              rightAdapter.notifyDataSetChanged();
              //更新数据库
              ContentValues cval = new ContentValues();
              cval.put("hotel", dayItem.hotel);
              DBDataImpl.getInstance().update("TB_DayAssistant", cval,
                  "id=" + items.get(pos).id, null);
            }
          }
        }
      }
      else if (requestCode ==2){
        // The returned dates replace updates entirely; when StringUtils.isNull flags them, nothing
        // is reloaded.
        updates = data.getStringExtra("account_to_daysis_update_dates");
        if (StringUtils.isNull(updates)) return;
        initData();
        adapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        if (items.size() > 0) {
          if (selection >=0)
            travelassistant_detail_page_list_view.setSelection(selection);
        }
      }
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.travelassistant_detail_page_right_edit:
        Intent intent = new Intent(getActivity(), EditTravelLineActivity.class);
        intent.putExtra("detail_edit_item", item);
        // Started from the activity with code 1, whose result goes through refreshView.
        getActivity().startActivityForResult(intent, 1);
        break;
      case R.id.suitcase_title_right_action:
        // Hidden at once rather than waiting for onDrawerOpened.
        playButton.setVisibility(View.GONE);
        mDrawer_layout.openDrawer(Gravity.RIGHT);
        break;
      case R.id.suitcase_title_second_right_action:
        // Opens the trip list for picking another trip; the result comes back under
        // REQUEST_CODE_CHANGE_TRAVEL_HELPER.
        TravelHelperListActivity.gotoMeForResult((Activity) getMActivity(), "", "\u884c\u7a0b\u52a9\u624b",
            REQUEST_CODE_CHANGE_TRAVEL_HELPER);
        break;
      case R.id.travelassistant_detail_page_close_weather:
        setWeatherChooserVisibility(View.GONE);
        // Closing the chooser also brings back the play button.
        playButton.setVisibility(View.VISIBLE);
        break;
      case R.id.travelassistant_detail_page_play:
        TravelHelperDetailScanActivity.gotoMe(getActivity(), item, true);
        break;
      default:
        break;
    }
  }


  private class DrawerItemClickListenerRight implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
      // Because both lists share items, the drawer position scrolls the main list to the same day.
      mDrawer_layout.closeDrawer(mMenu_layout_right);
      travelassistant_detail_page_list_view.setSelection(pos);
    }

  }

  private class WeatherGridClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      // Taps are ignored until chooseWeather has set a day.
      if (selectedItem != null) {
        selectedItem.weathercode = position;
        // Persist the chosen weather for the selected day
        ContentValues cval = new ContentValues();
        cval.put("weathercode", position);
        // Written through the TA_WEATHER manager's updateNoUserId, unlike the other day updates,
        // which go through DBDataImpl.
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_WEATHER).updateNoUserId("TB_DayAssistant", cval,
            "id=" + selectedItem.id, null);

        adapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
        setWeatherChooserVisibility(View.GONE);
      }
    }
  }

  public void chooseWeather(DayAssistantItem item) {
    // Remembers the day, then shows the chooser; the grid listener saves the pick against this
    // day.
    selectedItem = item;
    setWeatherChooserVisibility(View.VISIBLE);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    BaseSubject.getInstance().unRegisterObserver(this);
  }
}
