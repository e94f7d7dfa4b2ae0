/*
 * Shows a hotel screen for one trip day and swaps hotel fragments in a single container. The day
 * arrives as the "day_item" extra; `onCreate` resolves its city when the travel line names exactly
 * one, and loads the day's saved hotel row from TB_Hoteled. `chooseFragment` then opens the detail
 * fragment if a saved row exists, or the entrance fragment if not. The `goto*` methods each begin
 * a fresh transaction in the shared `fragmentTransaction` field, using add for type 0 and replace
 * otherwise. Clicks, back presses and activity results go to whichever fragment sits in the
 * container, and `saveItem` and `callback` persist or return the chosen hotel.
 */
package com.prirator.suitcase.business.hotel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HotelItem;
import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.business.hotel.fragment.HotelAddFragment;
import com.prirator.suitcase.business.hotel.fragment.HotelDetailFragment;
import com.prirator.suitcase.business.hotel.fragment.HotelEditFragment;
import com.prirator.suitcase.business.hotel.fragment.HotelEntranceFragment;
import com.prirator.suitcase.business.hotel.fragment.HotelSearchFragment;
import com.prirator.suitcase.business.pub.pubactivity.FragmentActivityWithTitle;
import com.prirator.suitcase.business.pub.pubcallback.FragmentCallback;
import com.prirator.suitcase.business.pub.pubfragment.CommonFragment;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.travel.adapter.DialogAdapter;
import com.prirator.suitcase.common.util.DpPxUtil;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.suitcase.database.DBDataImpl;

import java.util.ArrayList;

/**
 * @Description: 酒店主Activity
 */
public class HotelActivity extends FragmentActivityWithTitle implements
		View.OnClickListener, FragmentCallback {
	/**
	 * Shared by every `goto*` method; `gotoSearchFragment` begins it, and when no city is known
	 * the list click inside `initCity` adds the search fragment and commits it.
	 */
	FragmentTransaction fragmentTransaction;

	/**
	 * Container id that every fragment is added to, replaced in, or looked up from.
	 */
	int hotel_page_fragmentfather = R.id.travelgallery_page_fragmentfather;
	/**
	 * Kept so `callback` can return the launching intent through `setResult`.
	 */
	Intent intent;
	/**
	 * The hotel saved for this day, or null; `chooseFragment` uses it to pick detail or entrance,
	 * and `gotoEntranceFragment` clears it.
	 */
	HoteledItem hoteledItem;
	/**
	 * Stays null unless the travel line has one city or the user picks one in `initCity`;
	 * `gotoSearchFragment` only asks for a city while it is null.
	 */
	City city;
	DayAssistantItem dayItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_page);
		intent = getIntent();
		// Every later step reads `dayItem`, and `getView` uses `dayItem.id`, so the activity needs
		// this extra.
		if (intent != null && intent.getParcelableExtra("day_item") != null) {
			dayItem = intent.getParcelableExtra("day_item");
			String lines[] = dayItem.travelline.split(",");
			// Several cities leave `city` null, so the user chooses one later from the dialog.
			if (lines.length == 1) {
				String where = "cityName=" + DatabaseUtils.sqlEscapeString(lines[0]);
				ArrayList<Module> citys = DBDataImpl.getInstance().select("TB_CityData", where,
						null, City.class);
				city = (City) citys.get(0);
			}
		}
		getView();
	}

	/**
	 * `type` is passed through to the click handler, which adds the search fragment for type 0 and
	 * replaces the current fragment otherwise.
	 */
	public void initCity(final int type) {
		String lines[] = dayItem.travelline.split(",");
		ListView listview = (ListView) LayoutInflater.from(this).inflate(R.layout.travelassistant_page_dialog_listview,
				null);
		// Walking backwards and inserting at index 0 keeps the original order; "A,B,C,D,E,F,G"
		// gives i = 4 down to 0 and the list [A,B,C,D,E].
		ArrayList<String> linesCopy = new ArrayList<String>();
		// at most the first five cities of the travel line
		for (int i = (lines.length > 5 ? 5 : lines.length) - 1; i > -1; i--) {
			linesCopy.add(0, lines[i]);
		}
		DialogAdapter adapter = new DialogAdapter(HotelActivity.this,
				0, linesCopy,false);
		listview.setAdapter(adapter);
		listview.setTag(dayItem);

		// The dialog is shown before its window content is set, and the list view becomes that
		// content afterwards.
		final AlertDialog dlg = new AlertDialog.Builder(HotelActivity.this)
				.create();
		dlg.show();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped name is escaped by `DatabaseUtils.sqlEscapeString` before it goes
				// into the where clause.
				String where = "cityName="
						+ DatabaseUtils.sqlEscapeString(parent.getItemAtPosition(position).toString());
				ArrayList<Module> citys = DBDataImpl.getInstance().select(
						"TB_CityData", where, null, City.class);
				city = (City) citys.get(0);
				dlg.dismiss();
				if (type == 0) {
					fragmentTransaction.add(hotel_page_fragmentfather,
							new HotelSearchFragment(city.cityId));
				} else {
					fragmentTransaction.replace(hotel_page_fragmentfather,
							new HotelSearchFragment(city.cityId));
				}
				fragmentTransaction.commit();
			}
		});

		Window window = dlg.getWindow();
		window.setContentView(listview);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Fixes the dialog width at 265dp, converted to pixels for this screen.
		lp.width = DpPxUtil.dip2px(HotelActivity.this, 265);
		window.setAttributes(lp);
	}

	/**
	 * Calls the inherited `getView(int)` with the hotel string resource, then loads the saved
	 * hotel for this day by `dayId` and shows the first fragment with add (type 0).
	 */
	private void getView() {
		getView(R.string.travelassistant_detail_page_listview_hotel);
		ArrayList<Module> hotels = DBManagerWithUser.getInstance(DBManagerWithUser.TA_HOTEL)
				.selectNoUserId("TB_Hoteled", null,
						"dayId=" + dayItem.id, null, null, null,
						HoteledItem.class);
		if (hotels.size() > 0) {
			hoteledItem = (HoteledItem) hotels.get(0);
		}
		chooseFragment(0);
	}

	public void chooseFragment(int type) {
		if (hoteledItem != null) {
			gotoDetailFragment(type, hoteledItem);
		} else {
			gotoEntranceFragment(type);
		}
	}

	/**
	 * Before the edit fragment opens, the hotel's `locKey` and `locName` are overwritten with the
	 * known city, if there is one.
	 */
	public void gotoEditFragment(int type, HoteledItem hoteledItem) {
		fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if(city!=null){
			hoteledItem.locKey = city.cityId;
			hoteledItem.locName = city.cityName;
		}
		if (type == 0) {
			fragmentTransaction.add(hotel_page_fragmentfather,
					new HotelEditFragment(hoteledItem,dayItem));
		} else {
			fragmentTransaction.replace(hotel_page_fragmentfather,
					new HotelEditFragment(hoteledItem,dayItem));
		}
		fragmentTransaction.commit();
	}

	public void gotoEntranceFragment(int type) {
		fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Clearing the field makes a later `chooseFragment` choose the entrance again.
		hoteledItem = null;
		if (type == 0) {
			fragmentTransaction.add(hotel_page_fragmentfather,
					new HotelEntranceFragment());
		} else {
			fragmentTransaction.replace(hotel_page_fragmentfather,
					new HotelEntranceFragment());
		}
		fragmentTransaction.commit();
	}

	public void gotoDetailFragment(int type, HoteledItem hotel) {
		fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// Remembers the shown hotel, so a later `chooseFragment` comes back to this detail.
		this.hoteledItem = hotel;
		if (type == 0) {
			fragmentTransaction.add(hotel_page_fragmentfather, new HotelDetailFragment(
					hotel));
		} else {
			fragmentTransaction.replace(hotel_page_fragmentfather,
					new HotelDetailFragment(hotel));
		}
		fragmentTransaction.commit();
	}

	public void gotoSearchFragment(int type) {
		fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// With no city known, the transaction stays open here and `initCity` commits it after the
		// user picks a city.
		if(city!=null){
			if (type == 0) {
				fragmentTransaction.add(hotel_page_fragmentfather,
						new HotelSearchFragment(city.cityId));
			} else {
				fragmentTransaction.replace(hotel_page_fragmentfather,
						new HotelSearchFragment(city.cityId));
			}
			fragmentTransaction.commit();
		}else{
			initCity(type);
		}
	}

	public void gotoAddFragment(int type, ArrayList<HotelItem> hotels,
			String groupdId) {
		fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (type == 0) {
			fragmentTransaction.add(hotel_page_fragmentfather, new HotelAddFragment(
					hotels, 0, groupdId));
		} else {
			fragmentTransaction.replace(hotel_page_fragmentfather,
					new HotelAddFragment(hotels, 0, groupdId));
		}
		fragmentTransaction.commit();
	}

	/**
	 * Forwards the click to the fragment in the container, which must be a `CommonFragment` for
	 * this cast to succeed.
	 */
	@Override
	public void onClick(View v) {
		((CommonFragment) this.getSupportFragmentManager().findFragmentById(
				hotel_page_fragmentfather)).onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.getSupportFragmentManager().findFragmentById(hotel_page_fragmentfather)
				.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens hotel search in place of the current fragment.
	 */
	@Override
	public void onAdd() {
		gotoSearchFragment(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the current fragment's `onBack` rather than to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			((CommonFragment) this.getSupportFragmentManager()
					.findFragmentById(hotel_page_fragmentfather)).onBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Writes the chosen hotel's name into the day and finishes with RESULT_OK and the launching
	 * intent.
	 */
	public void callback(HoteledItem hoteledItem) {
		dayItem.hotel = hoteledItem.name;
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void saveItem(Module t, int position) {
		HotelItem hotelItem = (HotelItem) t;
		hotelItem.dayId = dayItem.id;
		this.hoteledItem = new HoteledItem();
		this.hoteledItem.copy(hotelItem);
		this.hoteledItem.tripDay = dayItem.tripDay;
		this.hoteledItem.helperServerId = dayItem.helperServerId;
		this.hoteledItem.syncStatus = "2";
		// The runnable keeps the item built here, even if the field changes before it runs.
		final HoteledItem item = this.hoteledItem;
		// The insert runs through `ThreadUtils` while the detail fragment is shown straight away;
		// the row is read back by the returned rowid, and its `id` is written into the same
		// object.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				long rowId = DBDataImpl.getInstance().insert("TB_Hoteled", item);
				String sql = "select * from TB_Hoteled where rowid = " + rowId;
				ArrayList<Module> result = DBDataImpl.getInstance().selectBySql(sql, null, HoteledItem.class);
				if(result.size() > 0){
					item.id = result.get(0).id;
				}
			}
		});
		gotoDetailFragment(1, hoteledItem);
	}

	@Override
	public void updateItem(Module t) {
	}
}
