/*
 * Builds and edits one trip: a departure city plus up to nineteen stops, each stop with a start
 * and end date, shown in a draggable list. The constructor turns the item's comma-separated name
 * and date strings into mCities. initView and initData then fill the screen, and the stops other
 * than the departure are copied into selected, which backs the list adapter. Click handlers start
 * the city picker or the calendar for a result, and onActivityResult writes the choice back into
 * both lists, shifting later dates where needed. saveTravel joins the lists back into strings and
 * inserts or updates the stored item.
 */
package com.prirator.suitcase.business.travel.edittraveline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.citychoice.activity.CityChoiceActivity;
import com.prirator.suitcase.business.clock.activity.CalendarActivity;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.common.util.ImageManager;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.manager.TripHelperManager;
import com.prirator.suitcase.widget.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 备注：行程修改
 */
public class CreateTravelFragment extends Fragment implements View.OnClickListener {
    private DragListView dragListView = null;
    private MTravelListAdapter adapter = null;
    private TextView travel_page_edit;
    private ImageView travel_page_listitem_first;
    private TextView travel_page_right_city_id;
    private ImageView travel_page_right_icon_id;
    private View travel_page_item_select_double_date;
    private TextView travel_page_calendar_right_city_id;
    private ImageView travel_page_calendar_left_icon_id;
    private ImageView travel_page_calendar_right_icon_id;
    private View travel_page_item_select_city;
    private TextView travel_page_keep_add;
    /**
     * Stops shown in the list: mCities without its first entry, plus at most one trailing
     * placeholder whose name is R.string.choose. Index i here matches index i + 1 in mCities.
     */
    private ArrayList<City> selected;
    /**
     * Working calendar shared by initData and the add-city path, which move it forward day by day
     * to build default dates.
     */
    Calendar time;
    /**
     * Every city of the trip; index 0 is the departure, and its start date is the trip's departure
     * date.
     */
    ArrayList<City> mCities = new ArrayList<City>();
    TravelAssistantItem item;
    /**
     * Snapshot taken at construction so saveTravel can tell whether an existing trip changed; it
     * stays null when no item was passed.
     */
    TravelAssistantItem existItem;

    /**
     * Leaves item null and mCities empty, so initData takes the branch that seeds the departure
     * from the located city.
     */
    public CreateTravelFragment() {

    }

    /**
     * A null item starts a blank trip. Otherwise the item is edited in place and a copy is kept
     * for comparison before initCity parses it.
     */
    public CreateTravelFragment(TravelAssistantItem item) {
        if (item == null) {
            this.item = new TravelAssistantItem();
        } else {
            this.item = item;
            existItem = new TravelAssistantItem();
            existItem.copy(item);
        }

        initCity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.travelassistant_createtravel, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Rebuilds mCities from the item's strings. startDates has one entry per city, while endDates
     * has one fewer because the departure has none. Stop i therefore takes its end date from
     * ends[i - 1]. Example: travelline "A,B,C" needs three start dates and two end dates.
     */
    public void initCity() {

        mCities.clear();
        String[] starts = item.startDates.split(",");
        String[] ends = item.endDates.split(",");
        String[] lines = item.travelline.split(",");
        int lineSize = lines.length;
        // Splitting an empty travelline still yields one blank element, so that case counts as
        // zero cities.
        if (lineSize == 1 && StringUtils.isNull(lines[0])) {
            lineSize = 0;
        } else {
            lineSize = lines.length;
        }
        for (int i = 0; i < lineSize; i++) {
            City citySub = new City();
            citySub.setCityName(lines[i]);
            citySub.setStartDate(starts[i]);
            if (i != 0) {
                citySub.setEndDate(ends[i - 1]);
            }
            mCities.add(citySub);
        }
        // With no saved route, copies of the cities from BusinessUtil.getCities(true) are used
        // instead, so edits never touch those shared objects.
        if (mCities.size() == 0 && BusinessUtil.getCities(true) != null && BusinessUtil.getCities(true).size() != 0) {
            int lineSizeSub = BusinessUtil.getCities(true).size();

            for (int i = 0; i < lineSizeSub; i++) {
                City citySub = new City();
                citySub.copy(BusinessUtil.getCities(true).get(i));
                mCities.add(citySub);
            }
        }
    }


    /**
     * Hides the save button until at least one stop exists besides the departure.
     */
    private void setTopRightBtnVisibility() {
        //行程要点为空时（包括添加城市），屏蔽保存按钮；
        if (mCities.size() <= 1) {
            ((EditTravelLineActivity) getActivity()).setTopRightBtnVisibility(View.INVISIBLE);
        } else {
            ((EditTravelLineActivity) getActivity()).setTopRightBtnVisibility(View.VISIBLE);
        }
    }

    /**
     * initData must run after travel_page_edit, travel_page_keep_add and both right-hand labels
     * are found, because it writes to them. It must also run before the adapter is built, since
     * the adapter receives the selected list it fills.
     */
    private void initView() {
        travel_page_edit = (TextView) getActivity().findViewById(R.id.travel_page_edit);
        travel_page_edit.setOnClickListener(this);
        travel_page_keep_add = (TextView) getActivity().findViewById(R.id.travel_page_keep_add);
        travel_page_keep_add.setOnClickListener(this);
        travel_page_right_city_id = (TextView) getActivity().findViewById(R.id.travel_page_right_city_id);
        travel_page_calendar_right_city_id = (TextView) getActivity().findViewById(
                R.id.travel_page_calendar_right_city_id);
        initData();
        dragListView = (DragListView) getActivity().findViewById(R.id.travel_page_drag_list);
        adapter = new MTravelListAdapter(getActivity(), selected, this);
        dragListView.setAdapter(adapter);

        travel_page_item_select_city = getActivity().findViewById(R.id.travel_page_item_select_city);
        travel_page_item_select_city.setOnClickListener(this);
        travel_page_listitem_first = (ImageView) getActivity().findViewById(R.id.travel_page_left_icon_id);
        ImageManager.from(getActivity()).displayImage(travel_page_listitem_first, R.mipmap.travel_page_listitem_first, false);
        travel_page_right_icon_id = (ImageView) getActivity().findViewById(R.id.travel_page_right_icon_id);

        ImageManager.from(getActivity()).displayImage(travel_page_right_icon_id, R.mipmap.travel_page_listitem_right_icon_arrow, false);
        //两个日期应该只选一个
        travel_page_item_select_double_date = getActivity().findViewById(R.id.travel_page_item_select_double_date);
        travel_page_item_select_double_date.setVisibility(View.GONE);
        travel_page_calendar_left_icon_id = (ImageView) getActivity().findViewById(R.id.travel_page_calendar_left_icon_id);
        ImageManager.from(getActivity()).displayImage(travel_page_calendar_left_icon_id, R.mipmap.travel_page_calendar_left_icon, false);
        travel_page_calendar_right_icon_id = (ImageView) getActivity().findViewById(R.id.travel_page_calendar_right_icon_id);
        ImageManager.from(getActivity()).displayImage(travel_page_calendar_right_icon_id, R.mipmap.travel_page_listitem_right_icon_arrow, false);
    }

    /**
     * 出发地的关联数据的设置
     */
    private void setDeparture(String departure) {
        // With no cities, the date label shows today's date from time. Otherwise the departure's
        // start date is filled from the label, or from today, only when it is blank, and then
        // shown in the label.
        travel_page_right_city_id.setText(departure);
        if (mCities == null || mCities.size() == 0) {
            travel_page_calendar_right_city_id.setText(DateUtil.getDate(time));
        } else {
            if (StringUtils.isNull(mCities.get(0).getStartDate())) {
                if (!StringUtils.isNull(travel_page_calendar_right_city_id.getText().toString())) {
                    // 尚未出发，没本次起始日期
                    mCities.get(0).setStartDate(travel_page_calendar_right_city_id.getText().toString());
                } else {
                    mCities.get(0).setStartDate(DateUtil.getDate(time));
                }
            }
            travel_page_calendar_right_city_id.setText(mCities.get(0).getStartDate());
        }
    }


    /**
     * Splits mCities into the departure label and the selected stops, adds the placeholder when no
     * stop exists, gives stops default dates, and sets the button states.
     */
    private void initData() {
        time = Calendar.getInstance();
        if (selected == null) {
            selected = new ArrayList<City>();
        }
        if (mCities != null && mCities.size() > 0) {
            selected.addAll(mCities);
            if (selected.size() > 0) {
                setDeparture(selected.get(0).getCityName());
            }
            // Drops the departure from selected, since it is shown in its own row rather than in
            // the list.
            selected.remove(0);
            if (selected.size() == 0) {
                City citySub = new City();
                citySub.setCityName(getString(R.string.choose));
                selected.add(citySub);
                travel_page_keep_add.setVisibility(View.GONE);
            } else if (selected.size() < 19) {
                travel_page_keep_add.setVisibility(View.VISIBLE);
            }
        } else {
            // 第一步为当前定位城市
            if (CityList.getInstance().getAreas() != null && CityList.getInstance().getAreas().size() >= 1
                    && CityList.getInstance().getAreas().get(0) != null
                    && CityList.getInstance().getAreas().get(0).getName() != null
                    && getString(R.string.current_locate).equals(CityList.getInstance().getAreas().get(0).getName())) {
                // When the first area is the current-location entry, a copy of its first city
                // becomes the departure.
                City cityItem = CityList.getInstance().getAreas().get(0).getCities().get(0);
                City citySub = new City();
                citySub.copy(cityItem);
                mCities.add(citySub);
                // 保存出发城市终到城市及出发日期
                setDeparture(citySub.getCityName());
            }
            // A new trip always starts with a single placeholder stop, so the add button is hidden
            // until a real city replaces it.
            City citySub = new City();
            citySub.setCityName(getString(R.string.choose));
            selected.add(citySub);
            travel_page_keep_add.setVisibility(View.GONE);

        }

        // When the departure label reads the placeholder, setDeparture runs again so the date
        // label is refreshed under that state.
        if (getString(R.string.choose).equals(travel_page_right_city_id.getText().toString())) {
            setDeparture(getString(R.string.choose));
        }
        int size = selected.size();
        //非首次修改行程，不重新指定日期
        if (StringUtils.isNull(selected.get(0).getStartDate())) {
            // Stops without dates get one day each, starting the day after today: on day D, the
            // first stop is D+1 to D+1 and the second is D+2 to D+2. This relies on selected never
            // being empty at this point.
            for (int i = 0; i < size; i++) {
                time.add(Calendar.DATE, 1);
                String totime = DateUtil.getDate(time);
                selected.get(i).setStartDate(totime);
                selected.get(i).setEndDate(totime);
            }
        }
        // Reordering needs at least two stops, so the edit button is hidden otherwise.
        if (size <= 1) {
            travel_page_edit.setVisibility(View.GONE);
        }

        setTopRightBtnVisibility();
    }

    @Override
    public void onClick(View v) {
        // Each branch starts another screen with startActivityForResult on the host activity; the
        // answers are handled in onActivityResult.
        switch (v.getId()) {
            case R.id.travel_page_edit:

                if (adapter.isEditMode()) {
                    adapter.setEditMode(false);
                    travel_page_edit.setText(R.string.travel_page_edit);
                    refreshListView();
                } else {
                    // Edit mode is not entered with one stop or fewer. Leaving edit mode refreshes
                    // the list and button states, since stops may have been removed.
                    if (selected.size() <= 1) {
                        // 非编辑状态按钮屏蔽
                        return;
                    }
                    adapter.setEditMode(true);
                    travel_page_edit.setText(R.string.travel_page_complete);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.travel_page_item_select_single_date:
                // The departure date cannot be picked before a departure city is chosen.
                if (travel_page_right_city_id.getText().toString().equals(getResources().getString(R.string.choose))) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.travel_page_choose_begin_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Position -1 tells the calendar, and later onActivityResult, that the departure
                // date is being edited. Request code 6 routes the answer to the date branch.
                getActivity().startActivityForResult(new Intent(getActivity(), CalendarActivity.class).putExtra(
                        "to_citychoice_pos", -1).putExtra("account_to_calendar", mCities.get(0).getStartDate()), 6);
                break;
            case R.id.travel_page_item_select_city:
                // Position 0 in the request means the departure city is being picked.
                Intent it = new Intent(getActivity(), CityChoiceActivity.class);//+1标识：后面的城市按综合需求应该排除第一个包括第一个
                it.putExtra("travel_citychoice", 0);
                it.putExtra("traveladd_to_citychoice", getTravelLine());
                getActivity().startActivityForResult(it, Constant.QuestCode.FROM_TRAVEL_TO_CITYCHOICE);
                break;
            case R.id.travel_page_keep_add:
                // 看成是新增城市
                it = new Intent(getActivity(), CityChoiceActivity.class);//+1标识：后面的城市按综合需求应该排除第一个包括第一个
                // Position selected.size() + 1 is past every stop, so onActivityResult treats the
                // answer as a new city rather than a replacement.
                it.putExtra("travel_citychoice", selected.size() + 1);
                it.putExtra("traveladd_to_citychoice", getTravelLine());
                getActivity().startActivityForResult(it, Constant.QuestCode.FROM_TRAVEL_TO_CITYCHOICE);


                break;

            case R.id.travel_page_start_travel:
                int selectedSize = selected.size();
                // Walks backwards so removing a placeholder does not shift the indices still to be
                // checked. Afterwards the departure is put back in front.
                for (int i = selectedSize - 1; i >= 0; i--) {
                    if (getString(R.string.choose).equals(selected.get(i).getCityName())) {
                        // 排除最后一个"选择城市"
                        selected.remove(i);
                    }
                }
                // 加回出发城市
                selected.add(0, mCities.get(0));
                if (selected.size() < 2) {
                    return;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. The city branch uses the position carried in the
        // result to pick between departure, replacement and new stop.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.QuestCode.FROM_TRAVEL_TO_CITYCHOICE) {//选择城市
                String departOrDestineCity = data.getStringExtra("citychoice_to_traveladd");
                int cityId = data.getIntExtra("citychoice_arg_cityid", -1);
                int pos = data.getIntExtra("travel_citychoice", -1);
                if (pos == -1) {
                    return;
                }
                // Position 0 sets the departure, creating mCities[0] if the trip had no cities,
                // and only refreshes the departure row.
                if (pos == 0) {// 出发城市
                    if (mCities.size() == 0) {
                        mCities.add(new City());
                    }
                    mCities.get(0).setCityName(departOrDestineCity);
                    mCities.get(0).setCityId(cityId);
                    setDeparture(mCities.get(0).getCityName());
                    return;
                } else if (pos <= selected.size()) {// 替换城市
                    // Position pos replaces selected[pos - 1], which matches mCities[pos]. When
                    // that entry does not exist yet (the placeholder has no mCities entry), a new
                    // City is appended first.
                    if (mCities.size() == pos) {
                        mCities.add(new City());
                    }
                    // The new city keeps the dates of the stop it replaces, so a replacement never
                    // alters the schedule.
                    mCities.get(pos).setCityName(departOrDestineCity);
                    mCities.get(pos).setCityId(cityId);
                    // 替换城市时，替换行程起始到结束日期
                    mCities.get(pos).setStartDate(selected.get(pos - 1).getStartDate());
                    mCities.get(pos).setEndDate(selected.get(pos - 1).getEndDate());
                    selected.set(pos - 1, mCities.get(pos));
                } else {// 新增城市
                    // New stop: this path assumes mCities.size() equals pos after the append,
                    // which holds when no placeholder is present. The add button is hidden while
                    // one is.
                    mCities.add(new City());
                    mCities.get(mCities.size() - 1).setCityName(departOrDestineCity);
                    mCities.get(mCities.size() - 1).setCityId(cityId);
                    // 保存起始日期为最后一个城市终到日期加1
                    String[] dates = selected.get(selected.size() - 1).getEndDate().split("/");
                    // The new stop takes the day after the last stop's end date. Example: last end
                    // D gives start and end D+1. The date is split on "/" as year/month/day; other
                    // shapes leave the new stop undated.
                    if (dates.length == 3) {
                        time.set(Integer.parseInt(dates[0]), DateUtil.getMonth(dates[1]),
                                Integer.parseInt(dates[2]));
                        time.add(Calendar.DATE, 1);
                        mCities.get(pos).setStartDate(DateUtil.getDate(time));
                        mCities.get(pos).setEndDate(DateUtil.getDate(time));
                    }
                    selected.add(mCities.get(pos));
                }
                setTopRightBtnVisibility();
                this.refreshListView();
            } else if (requestCode == 6) {
                String date = data.getStringExtra("calendar_to_account");
                // Position -2 means the calendar returned no position, so nothing changes.
                int pos = data.getIntExtra("to_citychoice_pos", -2);
                // 修改日期,日历点取消返回上个页面
                if (pos == -2) {
                    return;
                }
                int size = mCities.size();
                // Changing the departure date: when the first stop starts before it (dates
                // compared as text), every stop is reset to single days after the departure.
                // Example: departure D gives D+1, D+2 and so on.
                if (pos == -1) {// 修改出发日期
                    mCities.get(0).setStartDate(date);
                    travel_page_calendar_right_city_id.setText(date);
                    // 出发日期大于旅游线路日期时，需重新设置旅游线路日期
                    if (size >= 1 && selected.get(0).getStartDate().compareTo(date) < 0) {
                        Calendar calendar = Calendar.getInstance();
                        String[] dates = date.split("/");
                        // Calendar months start at zero, so one is subtracted from the parsed
                        // month.
                        calendar.set(Integer.parseInt(dates[0]), Integer.parseInt(DateUtil.getDate(dates[1]))
                                - 1, Integer.parseInt(DateUtil.getDate(dates[2])));
                        int citySize = selected.size();
                        for (int i = 0; i < citySize; i++) {
                            calendar.add(Calendar.DATE, 1);
                            String totime = DateUtil.getDate(calendar);
                            selected.get(i).setStartDate(totime);
                            selected.get(i).setEndDate(totime);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {// 修改旅行线路日期
                    boolean isStart = data.getBooleanExtra("to_citychoice_start", false);
                    int selectSize = selected.size();
                    // A stop's start may not come before the departure date (first stop) or before
                    // the previous stop's end date. Otherwise a toast is shown and nothing
                    // changes.
                    if (isStart) {// 修改出发日期
                        if (pos == 0 && date.compareTo(mCities.get(0).getStartDate()) < 0) {//第一站的起始时间不能小与出发时间
                            Toast.makeText(getActivity(), getResources().getString(R.string.travel_page_date_wrong), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (pos > 0 && date.compareTo(selected.get(pos - 1).getEndDate()) < 0) {//起始时间不能小于相对应的城市的终到时期
                            Toast.makeText(getActivity(), getResources().getString(R.string.travel_page_date_wrong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selected.get(pos).setStartDate(date);
                        // If the new start passes the stop's end, the end moves up to match. Every
                        // later stop becomes a single day after it, so the order stays intact.
                        if (date.compareTo(selected.get(pos).getEndDate()) > 0) {
                            // 如果修改的出发日期大于结束日期
                            selected.get(pos).setEndDate(date);
                            Calendar calendar = Calendar.getInstance();
                            String[] dates = date.split("/");
                            calendar.set(Integer.parseInt(dates[0]),
                                    Integer.parseInt(DateUtil.getDate(dates[1])) - 1,
                                    Integer.parseInt(DateUtil.getDate(dates[2])));
                            int citySize = selected.size();
                            if (pos < citySize - 1) {
                                for (int i = pos + 1; i < citySize; i++) {
                                    calendar.add(Calendar.DATE, 1);
                                    String totime = DateUtil.getDate(calendar);
                                    selected.get(i).setStartDate(totime);
                                    selected.get(i).setEndDate(totime);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {// 修改结束日期
                        // An end date before the stop's start is refused.
                        if (date.compareTo(selected.get(pos).getStartDate()) < 0) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.travel_page_date_wrong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selected.get(pos).setEndDate(date);
                        // For any stop but the last, an end that passes the next stop's start
                        // pushes every later stop to consecutive single days after the new end.
                        if (pos != selectSize - 1) { // 不是最后一个联动更新
                            if (date.compareTo(selected.get(pos + 1).getStartDate()) > 0) {// 如果结束日期大于下一个城市出发日期，更新下一城市及以后请日期
                                Calendar calendar = Calendar.getInstance();
                                String[] dates = date.split("/");
                                calendar.set(Integer.parseInt(dates[0]),
                                        Integer.parseInt(DateUtil.getDate(dates[1])) - 1,
                                        Integer.parseInt(DateUtil.getDate(dates[2])));
                                int citySize = selected.size();
                                if (pos < citySize - 1) {
                                    for (int i = pos + 1; i < citySize; i++) {
                                        calendar.add(Calendar.DATE, 1);
                                        String totime = DateUtil.getDate(calendar);
                                        selected.get(i).setStartDate(totime);
                                        selected.get(i).setEndDate(totime);
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }


    /**
     * The add button is hidden while the last entry is the placeholder or nineteen stops exist.
     * The edit button is only shown here, never hidden.
     */
    public void refreshListView() {
        if (getString(R.string.choose).equals(selected.get(selected.size() - 1).getCityName())
                || selected.size() >= 19) {
            travel_page_keep_add.setVisibility(View.GONE);
        } else {
            travel_page_keep_add.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        if (selected.size() > 1) {
            travel_page_edit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when the departure label holds non-blank text other than the placeholder; the
     * serializers below return "" otherwise.
     */
    public boolean haveDeparture() {
        if (travel_page_right_city_id.getText() != null && travel_page_right_city_id.getText().toString() != null
                && !"".equals(travel_page_right_city_id.getText().toString().trim())
                && !getString(R.string.choose).equals(travel_page_right_city_id.getText().toString().trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the departure label and every real stop name with commas, skipping placeholders and
     * blank names. Example: departure A with stops B and C gives "A,B,C".
     */
    public String getTravelLine() {
        // 得到原始的travelline
        if (!haveDeparture()) {
            return "";
        }
        String selectedCites = travel_page_right_city_id.getText().toString() + ",";
        int size = selected.size();
        for (int i = 0; i < size; i++) {
            if (getString(R.string.choose).equals(selected.get(i).getCityName())
                    || StringUtils.isNull(selected.get(i).getCityName())) {
                continue;
            }
            selectedCites = selectedCites + selected.get(i).getCityName() + ",";
        }

        // Removes the comma left after the last name; with no stops it is the one after the
        // departure.
        if (selectedCites.endsWith(",")) {
            selectedCites = selectedCites.substring(0, selectedCites.length() - 1);
        }

        return selectedCites.trim();
    }

    /**
     * One start date per city in getTravelLine's order: the departure's date first, then each real
     * stop's. This is the layout initCity reads back.
     */
    public String getStartDates() {
        if (!haveDeparture()) {
            return "";
        }
        String startDates = mCities.get(0).getStartDate() + ",";
        int size = selected.size();

        for (int i = 0; i < size; i++) {
            if (getString(R.string.choose).equals(selected.get(i).getCityName())
                    || StringUtils.isNull(selected.get(i).getCityName())) {
                continue;
            }
            startDates = startDates + selected.get(i).getStartDate() + ",";
        }

        if (startDates.endsWith(",")) {
            startDates = startDates.substring(0, startDates.length() - 1);
        }

        return startDates.trim();
    }

    /**
     * End dates of the real stops only, since the departure has none. The result has one entry
     * fewer than the start dates.
     */
    public String getEndDates() {
        if (!haveDeparture()) {
            return "";
        }
        String endDates = "";
        int size = selected.size();
        for (int i = 0; i < size; i++) {
            if (getString(R.string.choose).equals(selected.get(i).getCityName())
                    || StringUtils.isNull(selected.get(i).getCityName())) {
                continue;
            }
            endDates = endDates + selected.get(i).getEndDate() + ",";
        }
        if (endDates.endsWith(",")) {
            endDates = endDates.substring(0, endDates.length() - 1);
        }

        return endDates.trim();
    }

    /**
     * Counts the days as 1 plus the DateUtil.getGapCount result for each stop's start and end. A
     * trip with only a departure counts as one day.
     */
    public int getDayNumber() {
        int dayNumber = 1;
        int size = mCities.size();
        if (size == 1) {
            return 1;
        }
        int citySize = selected.size();

        for (int i = 0; i < citySize; i++) {
            dayNumber = DateUtil.getGapCount(selected.get(i).getStartDate(), selected.get(i).getEndDate())
                    + dayNumber;
        }
        return dayNumber;
    }

    /**
     * Called with a stop's position in selected. Its twin in mCities sits one index later and is
     * removed only when the names match.
     */
    public void removeSeletedCity(City city, int position) {
        if (mCities.size() - 1 >= (position + 1)
                && city.getCityName().equals(mCities.get(position + 1).getCityName())) {
            mCities.remove(position + 1);
        }
        // With the departure and at most one stop left, edit mode is closed and the list
        // refreshed, since reordering no longer applies.
        if (mCities.size() <= 2) {
            travel_page_edit.setText(R.string.travel_page_edit);
            travel_page_edit.setVisibility(View.GONE);
            adapter.setEditMode(false);
            refreshListView();
        }

        setTopRightBtnVisibility();

    }

    /**
     * Returns null when the trip has no cities. Otherwise it writes the three joined strings into
     * item before storing it.
     */
    public TravelAssistantItem saveTravel() {
        if (mCities == null || mCities.size() == 0) {
            return null;
        }

        item.travelline = getTravelLine();
        item.startDates = getStartDates();
        item.endDates = getEndDates();
        // A negative id marks a new trip. After the insert, the row is read back by its rowid to
        // get the id, then the item is handed to TripHelperManager.
        if (item.id < 0)//新增
        {
            long resultID = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).insert("TB_TravelAssistant", item);
            ArrayList<Module> modules = DBDataImpl.getInstance().selectBySql("select * from TB_TravelAssistant where rowid = " + resultID, null, TravelAssistantItem.class);
            if (modules.size() > 0) {
                item.id = modules.get(0).id;
            }
            TripHelperManager.addTravelAssistant(item);

        } else if (!item.isSame(existItem)) {//修改
            // An existing trip is written only when it differs from the copy taken at
            // construction, and its money field is reset to "0.00" first.
            item.money = "0.00";
            TripHelperManager.updateTravelAssistant(item);
        }

        return item;
    }
}
