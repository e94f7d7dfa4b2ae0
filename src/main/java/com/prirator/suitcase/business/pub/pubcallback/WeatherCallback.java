/*
 * Fetches weather for the stored cities, caches it in the database and reports to a Handler with
 * message code 100. from() keeps one shared instance but swaps the static Handler on every call,
 * so results go to the latest caller's handler. requestWeather joins the city ids and sends a
 * request only when they differ from the last ones sent. update, which casts the observable it
 * gets to SCResponse, clears that memory, rewrites both weather tables, attaches each result to
 * its matching city and stores the update time in default preferences.
 */
package com.prirator.suitcase.business.pub.pubcallback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.prirator.suitcase.bean.db.AreaWeather;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.mgr.WeatherReq;
import com.prirator.suitcase.bean.mgr.WeatherResp;
import com.prirator.suitcase.business.pub.pubutil.BusinessUtil;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.ICMgr;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class WeatherCallback implements Observer{
    
    /**
     * Built once, so the Context from the first from() call is kept for all later calls.
     */
    private static WeatherCallback callBack;
    private static Handler staHandler;
    private Context context;
    /**
     * Id string of the last request sent; update clears it so the next requestWeather always
     * sends.
     */
    private String ws = "";
    ArrayList<City> cities = null;
    
    private WeatherCallback(Context context){
        this.context = context;
    }
    
    public static WeatherCallback from(Context context,Handler handler) {
        staHandler = handler;
        if(callBack == null){
            callBack = new WeatherCallback(context);
        }
        return callBack;
    }
     
    public void requestWeather(){
        cities = BusinessUtil.getCities(false);
        // With fewer than two cities no request is made and code 100 is sent with no data.
        if(cities == null || cities.size() < 2){
            staHandler.sendEmptyMessage(100);
            return;
        }
        
        WeatherReq sc = new WeatherReq();
        StringBuffer ids = new StringBuffer();
        // Joins woeids with commas, e.g. cities 12, 34, 56 give "12,34,56".
        for(int i=0;i<cities.size();i++){
            ids.append(cities.get(i).getWoeid());
            if(i != cities.size()-1){
                ids.append(",");
            }else{
                break;
            }
        }

        // only request again when the set of cities has changed
        if(!ws.equals(ids.toString())){
            ws = ids.toString();
            sc.setWs(ids.toString());
            sc.setU("c");
            
            SCRequest<WeatherReq> request = new SCRequest<WeatherReq>(sc);
            request.addObserver(this);	
            ICMgr.Creator.newInstance().requestWeatherData(request);
        }
    }
    
    @Override
    public void update(Observable observable, Object data) {
        // Cleared whatever the outcome, so an identical id list can be requested again.
        this.ws = "";
        if(data == null){
            // Reloads the city list rather than reusing the one built for the request.
            cities = BusinessUtil.getCities(false);
            int cityLength = cities.size();
            SCResponse response = (SCResponse) observable;
            if(response.getResponse() instanceof WeatherResp && cityLength > 0){
                ArrayList<AreaWeather> arear = ((WeatherResp)response.getResponse()).getResponse();
                if(arear == null){
                    staHandler.sendEmptyMessage(100);
                    return;
                }
                // Both tables are emptied before inserting, so they hold only this response's
                // weather.
                DBDataImpl.getInstance().delete("TB_AreaWeather", null, null);
                DBDataImpl.getInstance().delete("TB_DayWeather", null, null);
                DBDataImpl.getInstance().insert("TB_AreaWeather", arear);
                int weatherlength = arear.size();
                AreaWeather areaWeather = null;
                for (int i = 0; i < weatherlength; i++) {
                    areaWeather = arear.get(i);
                    String wid = areaWeather.getWoeid();
                    for(int w=0; w<areaWeather.getForecast().size();w++){
                        // Each forecast day gets its area's woeid so its row can be tied back to
                        // that area.
                        areaWeather.getForecast().get(w).setWoeid(wid);
                        DBDataImpl.getInstance().insert("TB_DayWeather", (Module) areaWeather.getForecast().get(w));
                    }
                    // Only the first city with an equal woeid receives the weather; results
                    // matching no city are stored but attached to none.
                    for (int j = 0; j < cityLength; j++) {
                        if (wid.equals(cities.get(j).getWoeid())) {
                            cities.get(j).setWeather(areaWeather);
                            break;
                        }
                    }
                }
                // Success message carries the area list as its obj, unlike the empty failure
                // messages.
                staHandler.sendMessage(Message.obtain(staHandler, 100, arear));
                PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong("updated_at", System.currentTimeMillis()).commit();
            }
        }else{
            // Non-null data sends a bare code 100 and leaves the tables untouched.
            staHandler.sendEmptyMessage(100);
        }
    }
}
