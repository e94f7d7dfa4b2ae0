/*
 * Manages the sights planned for one travel day. gotoMeForResult starts it with a DayAssistantItem
 * and its day index, and it loads that day's spots from the database into selectedViewSpot. It
 * swaps the fragment in viewpoint_page_fragmentfather between a list, an empty-state entrance and
 * an edit view. Spots picked on TCViewSpotListActivity come back through onNewIntent and are
 * stored by saveItem, which writes to the database and redisplays the list. Clicks, back presses,
 * saved state and activity results go to the current fragment, and callback reports the final
 * count through BaseSubject before finishing.
 */
package com.prirator.suitcase.business.viewspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.observer.BaseSubject;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.FragmentCallback;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.travel.adapter.DialogAdapter;
import com.prirator.suitcase.business.viewspot.fragment.ViewSpotEditFragment;
import com.prirator.suitcase.business.viewspot.fragment.ViewSpotPlanListFragment;
import com.prirator.suitcase.business.viewspot.fragment.ViewspotPlanNoDataFragment;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.CityDBOperate;
import com.prirator.suitcase.database.operate.ViewSpotDBOperate;

import java.util.ArrayList;
import java.util.List;

public class ViewSpotPlanActivity extends FragmentActivityWithTitle implements
        View.OnClickListener, FragmentCallback {

    private FragmentTransaction fragmentTransaction;
    /**
     * This list is passed to the list fragment and TCViewSpotListActivity and cached for the map
     * screen. saveItem appends to it, and callback reports its size.
     */
    private ArrayList<ViewedSpotItem> selectedViewSpot;
    private DayAssistantItem dayItem;
    private List<City> citys;
    /**
     * Holds -1 when the launching intent has no "day_pos".
     */
    private int travelDayIndex;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpoint_page);
        getView(R.string.travelassistant_detail_page_listview_viewpoint);
        // initIntentData must run before loadData, which reads dayItem.id.
        initIntentData();
        loadData();
    }

    private void initIntentData() {

        Intent intent = getIntent();
        dayItem = intent.getParcelableExtra("day_item");
        travelDayIndex = intent.getIntExtra("day_pos", -1);
        citys = getCitys(dayItem);
    }

    /**
     * Splits travelline on commas and keeps, in order, only names CityDBOperate finds. Repeated
     * names each add an entry: "A,B,A" with all found gives three City objects. A null item yields
     * an empty list.
     */
    private List<City> getCitys(DayAssistantItem item) {

        List<City> citys = new ArrayList<City>();
        if (item != null) {
            String[] citysName = item.travelline.split(",");
            for (int i = 0; i < citysName.length; i++) {
                City c = CityDBOperate.getCityByName(citysName[i]);// 在数据库中进行查找
                if (c != null) {
                    citys.add(c);
                }
            }
        }
        return citys;
    }

    /**
     * Picks from the search screen arrive here when this activity receives a new intent; operate 1
     * tells saveItem to add.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        ViewedSpotItem selectViewSpotItem = (ViewedSpotItem) intent
                .getSerializableExtra("selectedData");
        if (selectViewSpotItem != null) {
            saveItem(selectViewSpotItem, 1);
        }
    }

    private void loadData() {
        // 查询本地有无该天的旅游计划
        new ViewSpotDBOperate();
        selectedViewSpot = (ArrayList) ViewSpotDBOperate.searchViewedSpotByDayAssistanId(String.valueOf(dayItem.id));
        // A day with no saved spots shows the entrance fragment instead of the list.
        chooseFragment();

    }

    public void chooseFragment() {
        if (selectedViewSpot.size() > 0) {
            gotoListFragment();
        } else {
            gotoEntranceFragment();
        }
    }

    public void gotoListFragment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.viewpoint_page_fragmentfather,
                new ViewSpotPlanListFragment(selectedViewSpot, dayItem));
        fragmentTransaction.commit();
    }

    public void gotoEntranceFragment() {

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.viewpoint_page_fragmentfather,
                new ViewspotPlanNoDataFragment());
        fragmentTransaction.commit();
    }

    public void gotoMapFragment() {
        Intent intent = new Intent(this, ViewSpotLineMapActivity.class);

        // 使用暂时使用内存缓存的方式进行传递
        CacheUtils.getInstance().addData("current_viewspots", selectedViewSpot);

        startActivity(intent);
    }

    public void gotoSearchFragment() {
        // 跳转到景点搜索页时，应该把数据带过去
        if (citys == null || citys.isEmpty()) { // TODO 城市数据需要确认
            return;
        }
        if (citys.size() > 1) {
            showCityChoiceDialog();
        } else {
            gotoTongChenViewSpotList(citys.get(0));
        }
    }

    public void showCityChoiceDialog() {

        // Names are deduplicated so a city listed twice appears once; if only one name remains,
        // the dialog is skipped.
        final ArrayList<String> cityNames = new ArrayList<String>();
        for (int i = 0; i < citys.size(); i++) {
            if (!cityNames.contains(citys.get(i).cityName)) {
                cityNames.add(citys.get(i).cityName);
            }
        }
        if (cityNames.size() <= 1) {
            gotoTongChenViewSpotList(citys.get(0));
            return;

        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // 引入窗口配置文件
        ListView view = (ListView) inflater.inflate(R.layout.travelassistant_page_dialog_listview, null);
        DialogAdapter adapter = new DialogAdapter(this, 0, cityNames, false);
        view.setAdapter(adapter);
        view.setTag(dayItem);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                dialog.dismiss();
                // 列表已去重，按城市名找到对应城市
                for (int j = 0; j < citys.size(); j++) {
                    if (cityNames.indexOf(citys.get(j).cityName) == position) {
                        gotoTongChenViewSpotList(citys.get(j));
                        break;
                    }
                }
            }
        });

        Window window = dialog.getWindow();
        window.setContentView(view);
        // 获得窗口属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // 窗口的宽度
        int width = DpPxUtil.dip2px(this, 265.0F);
        lp.width = width;
        // 设置窗口属性
        window.setAttributes(lp);
    }

    private void gotoTongChenViewSpotList(City city) {

        Intent intent = new Intent(this, TCViewSpotListActivity.class);
        // The city id goes out as a string under "locKey", and the current selection goes along as
        // "selected".
        intent.putExtra("locKey", String.valueOf(city.getCityId()));
        intent.putExtra("selected", selectedViewSpot);
        startActivity(intent);
    }

    public void gotoEditFragment(ViewedSpotItem item) {

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.viewpoint_page_fragmentfather,
                new ViewSpotEditFragment(item, dayItem));
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {

        // The cast requires every fragment placed in the container to be a CommonFragment; each
        // fragment handles its own clicks.
        CommonFragment currentFragment = (CommonFragment) getSupportFragmentManager().findFragmentById(R.id.viewpoint_page_fragmentfather);
        currentFragment.onClick(v);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // The current fragment's state is written into the same Bundle as the activity's.
        getSupportFragmentManager().findFragmentById(R.id.viewpoint_page_fragmentfather).onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // super is not called, so results go only to the current fragment.
        getSupportFragmentManager().findFragmentById(R.id.viewpoint_page_fragmentfather).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAdd() {
        gotoSearchFragment();

    }

    @Override
    public void updateItem(Module item) {
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonFragment currentFragment = (CommonFragment) getSupportFragmentManager().findFragmentById(R.id.viewpoint_page_fragmentfather);
            // The back key goes to the fragment's onBack, and the activity's default onKeyDown is
            // skipped for it.
            currentFragment.onBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void callback() {

        // Writes the final spot count into dayItem, then notifies observers with the day index
        // from the launching intent before closing.
        dayItem.viewspots = selectedViewSpot.size();
        BaseSubject.getInstance().notifyTravelViewSpotChange(dayItem, travelDayIndex);
        finish();
    }

    public static void gotoMeForResult(Activity activity, int requestCode, int postion, DayAssistantItem item) {
        Intent intent = new Intent(activity, ViewSpotPlanActivity.class);
        intent.putExtra("day_item", item);
        intent.putExtra("day_pos", postion);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedViewSpot = null;
    }

    @Override
    public void saveItem(final Module module, int operate) {

        // operate 1 adds, and any other value updates. For an add, contains uses
        // ViewedSpotItem.equals; an item already present shows a toast and returns without
        // touching the database or the fragment.
        final ViewedSpotItem item = (ViewedSpotItem) module;
        item.dayId = dayItem.id;
        if (operate == 1) {
            // 新增
            if (!selectedViewSpot.contains(item)) {
                selectedViewSpot.add(item);
                // The position is the new item's zero-based index, so adding to a list of 3 gives
                // position 3.
                item.position = selectedViewSpot.size() - 1;// 将新增的景点设置
                // 设置其他信息
                item.tripDay = dayItem.tripDay;
                item.helperServerId = dayItem.helperServerId;
                // 保存至数据库并更新id
                long rowid = DBDataImpl.getInstance().insert("TB_ViewedSpot", item);
                // The inserted row is re-read by its rowid so the item carries its database id
                // before the list shows it.
                String sql = "select * from TB_ViewedSpot where rowid = " + rowid;
                ArrayList<Module> list = DBDataImpl.getInstance().selectBySql(sql, null, ViewedSpotItem.class);
                if (list.size() > 0) {
                    item.id = list.get(0).id;
                }
            } else {
                Toast.makeText(this, R.string.viewspot_exist_toast, Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // 修改
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_VIEWSPOT).updateNoUserId("TB_ViewedSpot", item);
        }
        // Both the add and update paths end by rebuilding the list fragment from selectedViewSpot.
        gotoListFragment();
    }
}
