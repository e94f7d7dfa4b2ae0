/*
 * Builds a one-city trip and returns its first plan day. The order of steps matters: the app
 * context and city cache come first, then the raw insert, then a read-back that gives the trip its
 * database id, then addTravelAssistant, and only then can the days be queried by that id.
 */
package com.prirator.suitcase.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.share.CityList;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.manager.TripHelperManager;

import org.robolectric.RuntimeEnvironment;

/** A trip stored as SetTravelActivity.saveTravel stores it; the trip plan's days come from it. */
public class TripItems {

    /** Stores a one-city trip starting on date (yyyy/MM/dd) and returns its first day. */
    public static DayAssistantItem firstDayOfTrip(String city, String date) {
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        CityList.getInstance().loadCacheCityData();
        // Runs any work the city load posted to the main looper before the trip is built.
        shadowOf(Looper.getMainLooper()).idle();
        TravelAssistantItem trip = new TravelAssistantItem();
        trip.travelline = city;
        trip.startDates = date;
        trip.endDates = "";
        DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELASSIS).insert("TB_TravelAssistant", trip);
        // Takes the first stored user trip, assumed to be the one just inserted, so that trip now
        // carries its generated id.
        trip = TravelDBOperate.searchUserTravelAssistantItems().get(0);
        TripHelperManager.addTravelAssistant(trip);
        // Days are looked up by the trip id as a string; get(0) fails if addTravelAssistant
        // produced none.
        return TravelDBOperate.searchTravelDayItems(String.valueOf(trip.id)).get(0);
    }
}
