/*
 * Keeps one shared city catalogue split into areas and areas2, each a list of named Area groups
 * built from TB_CityData rows. loadCache clears and refills both lists and resolves the trip's
 * selected cities from a preference or from TB_TravelLine. It then starts a thread that, after 15
 * seconds, appends countryId 101 letter groups to areas on the handler. loadCacheCityData adds
 * notifyLoaded, which tells Observable observers on the same handler. Lookups such as getCityId
 * and getCityName scan areas before areas2.
 */
package com.prirator.suitcase.bean.share;

import android.content.ContentValues;
import android.os.SystemClock;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.constant.DBConstant;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.HttpLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;

@ValueObject
public class CityList extends Observable {
    /**
     * Singleton instance; clearCityList sets it to null, so the next getInstance builds a fresh,
     * empty object.
     */
    @FieldProp(hide=true)
    private static CityList cityList;
    @FieldProp(type = "list")
    private ArrayList<Area> areas = new ArrayList<Area>();
    @FieldProp(type = "list")
    private ArrayList<Area> areas2 = new ArrayList<Area>();
    /**
     * One City per distinct startChar among countryId 101 cities, with cityName set to that
     * letter; loadCache rebuilds it each time.
     */
    private ArrayList<City> letters = new ArrayList<City>();
    /**
     * Set only by the runnable that notifyLoaded posts, so it turns true on the handler's thread
     * and never returns to false on this instance.
     */
    @FieldProp(hide = true)
    private boolean isNativeDataLoaded = false;
    /**
     * Incremented by each loadCache and captured by the loader it starts. A loader adds its groups
     * only if this still holds its captured value, so only the newest of overlapping loads
     * applies. It is written in loadCache and read on the handler thread.
     */
    @FieldProp(hide = true)
    private volatile int loadGeneration = 0;

    /**
     * Returns the shared instance, creating an empty one on first use or after clearCityList.
     */
    public static CityList getInstance() {
        if(cityList == null) {
            cityList = new CityList();
        }
        return cityList;
    }

    private CityList() {
    }

    public boolean isNativeDataLoaded() {
        return isNativeDataLoaded;
    }

    /**
     * Posting to MyApp.hander makes the flag change and the observer callbacks run on that
     * handler's thread, not the caller's.
     */
    public void notifyLoaded() {
        HttpLog.logE("通知城市数据加载完成");
        MyApp.hander.post(new Runnable() {
            
            @Override
            public void run() {
                isNativeDataLoaded = true;
                // Required because Observable.notifyObservers does nothing unless the changed flag
                // is set; observers then receive null as the argument.
                setChanged();
                notifyObservers(null);
            }
        });
        
    }

    public ArrayList<City> getLetters() {
        return letters;
    }

    public void setLetters(ArrayList<City> letters) {
        this.letters = letters;
    }

    public ArrayList<Area> getAreas2() {
        return areas2;
    }

    public void setAreas2(ArrayList<Area> areas2) {
        this.areas2 = areas2;
    }

    public ArrayList<Area> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<Area> areas) {
        this.areas = areas;
    }
    /**
     * Drops the singleton after emptying both area lists, so callers still holding this instance
     * see empty lists while getInstance returns a new object. letters is not cleared here.
     */
    public void clearCityList() {
        if(areas != null) {
            areas.clear();
        }
        if(areas2 != null) {
            areas2.clear();
        }
        cityList = null;
    }
    /**
     * 查询我的行程中已经选择过的城市列表
     */
    private List<City> getTravelSelectedCity() {
        // A non-empty "selected_cities" preference wins: "12,34" becomes two City objects carrying
        // only cityId 12 and 34. The preference is then reset to "", so it is consumed once.
        // Otherwise every TB_TravelLine row is returned. A non-numeric id makes Integer.parseInt
        // throw.
        String selectCites = SharedPreferenceUtil.getString("selected_cities", "");
        List<City> selectCitesList = new ArrayList<City>();
        if(!"".equals(selectCites)) {
            List<String> ids = Arrays.asList(selectCites.split(","));
            for(int i =0; i < ids.size(); ++i) {
                City temp = new City();
                temp.cityId = Integer.parseInt(ids.get(i));
                selectCitesList.add(temp);
            }
            SharedPreferenceUtil.saveString("selected_cities", "");
        } else {
            ArrayList dbCites = DBDataImpl.getInstance().select("TB_TravelLine", City.class);
            for(int i = 0; i < dbCites.size(); ++i) {
                City dbCity = (City)dbCites.get(i);
                selectCitesList.add(dbCity);
            }
        }
        return selectCitesList;
    }
    /**
     * Runs loadCache synchronously, then notifyLoaded, so observers hear of completion before the
     * delayed background load has added the countryId 101 groups.
     */
    public void loadCacheCityData() {
        loadCache();
        notifyLoaded();
    }
    public void loadCache() {
        areas.clear();
        areas2.clear();
        letters.clear();
        // Read before getTravelSelectedCity, which resets this preference. A non-empty value here
        // means the selection came from the preference, so TB_TravelLine is rewritten below.
        String changeFlag = SharedPreferenceUtil.getString("selected_cities", "");
        HttpLog.logE("加载城市数据到内存缓存");
        List<City> selectCitesList = getTravelSelectedCity();
        
        ArrayList<City> chinaHotCities = new ArrayList<City>();
        ArrayList<City> foreignHotCities = new ArrayList<City>();
        StringBuffer searchSql = new StringBuffer("");
        // For ids 12 and 34 this builds "cityId='12' OR cityId='34'". With no selected cities the
        // string stays empty, the query is skipped and selectedCities stays empty.
        if(selectCitesList.size() > 0) {
           
            for(int i = 0; i < selectCitesList.size(); ++i) {
                searchSql.append("cityId");
                searchSql.append("='");
                searchSql.append(selectCitesList.get(i).cityId);
                searchSql.append("'");

                if (i != selectCitesList.size() - 1) {
                    searchSql.append(" OR ");
                }
            }
        }
        ArrayList<com.prirator.suitcase.bean.db.Module> selectedCities = new ArrayList<com.prirator.suitcase.bean.db.Module>();
        if(!"".equals(searchSql.toString())) {
            selectedCities = DBDataImpl.getInstance().selectCityData("TB_CityData", searchSql.toString(), null, City.class);
        }
        ArrayList<com.prirator.suitcase.bean.db.Module> hotCityList = DBDataImpl.getInstance().selectCityData("TB_CityData", "isHot='true'", null, City.class);
        // Distinct start letters of countryId 101 cities, which fill letters below.
        ArrayList<com.prirator.suitcase.bean.db.Module> startLetters = DBDataImpl.getInstance().selectBySql("SELECT DISTINCT startChar FROM TB_CityData where countryId = 101", null, City.class);

        ArrayList<com.prirator.suitcase.bean.db.Module> foreignCities = DBDataImpl.getInstance().selectCityData("TB_CityData", "countryId!=101", null, City.class);

        for(int i = 0; i < startLetters.size(); ++i) {
            City letterChar = (City)startLetters.get(i);
            letterChar.setCityName(letterChar.startChar);
            letters.add(letterChar);
        }
        // Hot cities are split on DBConstant.CHINA. Each non-empty side becomes one group named
        // from R.string.hot_city, inserted at index 0 of areas or areas2, ahead of the letter
        // groups.
        for(int i = 0; i < hotCityList.size(); ++i) {
            City city = (City)hotCityList.get(i);
            if(city.countryId == DBConstant.CHINA) {
                chinaHotCities.add(city);
            } else {
                foreignHotCities.add(city);
            }
        }
        if(chinaHotCities.size() > 0) {
            Area areaHot = new Area();
            areaHot.setName(MyApp.context.getString(R.string.hot_city));
            areaHot.setCities(chinaHotCities);
            areas.add(0, areaHot);
        }
        if(foreignHotCities.size() > 0) {
            Area areaHot2 = new Area();
            areaHot2.setName(MyApp.context.getString(R.string.hot_city));
            areaHot2.setCities(foreignHotCities);
            areas2.add(0, areaHot2);
        }
        // Each fetched row is matched to its selected entry through indexOf, which uses
        // City.equals, and is passed to copy on that entry. Selected ids with no TB_CityData row
        // are left unchanged.
        for(int i = 0; i < selectedCities.size(); ++i) {
            City city = (City)selectedCities.get(i);
            int cityIndex = selectCitesList.indexOf(city);
            if(cityIndex != -1) {
                selectCitesList.get(cityIndex).copy(city);
            }
        }
        
        String lastLetter = "";
        // Grouping assumes foreignCities is sorted by startChar. A letter that comes back after a
        // different one opens a second group. A city with an empty startChar joins the last group
        // in areas2, and throws if areas2 is empty.
        for(int i = 0; i < foreignCities.size(); ++i) {
            City city = (City)foreignCities.get(i);
            if (!lastLetter.equals((city.startChar))) {
                lastLetter = city.startChar;
                Area a = new Area();
                a.setName(lastLetter);
                
                ArrayList<City> list = new ArrayList<City>();
                list.add(city);
                a.setCities(list);
                areas2.add(a);
            } else {
                areas2.get(areas2.size() - 1).getCities().add(city);
            }
        }
        
        if(selectCitesList.size() > 0 ) {
            if(!"".equals(changeFlag)) {
                ArrayList<ContentValues> originCities = new ArrayList<ContentValues>(selectCitesList.size());
                // The calendar starts one day back and advances before each city, so the first
                // city is dated today, the second tomorrow, and so on. Each city's start and end
                // date fall on the same day; three cities get today, today+1 and today+2.
                Calendar ca=Calendar.getInstance();
                ca.add(Calendar.DAY_OF_MONTH, -1);
                for(int i = 0; i < selectCitesList.size(); ++i) {
                    ca.add(Calendar.DAY_OF_MONTH, 1);
                    City city = selectCitesList.get(i);
                    city.setStartDate(DateUtil.getDate(ca));
                    city.setEndDate(DateUtil.getDate(ca));
                    ContentValues cv = new ContentValues();
                    cv.put("cityId", city.getCityId());
                    cv.put("cityName", city.getCityName());
                    cv.put("startDate", city.getStartDate());
                    cv.put("endDate", city.getEndDate());
                    originCities.add(cv);
                }
                
                // All travel rows are deleted before inserting, so rows from an earlier selection
                // do not remain beside the new one.
                DBDataImpl.getInstance().delete("TB_TravelLine", null, null);
                DBDataImpl.getInstance().insert("TB_TravelLine", originCities, true);
                
            }
            // From index 1 on, an entry whose first equal entry (by indexOf) sits earlier is
            // filled from that earlier entry, so repeats in the selection carry the same data. For
            // example, [A, B, A'] copies A into A'.
            for(int i = 1; i < selectCitesList.size(); ++i) {
                int cityIndex = selectCitesList.indexOf(selectCitesList.get(i));
                if(cityIndex != i) {
                    selectCitesList.get(i).copy(selectCitesList.get(cityIndex));
                }
            }

            // The selection is cached only when non-empty.
            CacheUtils.getInstance().addData("selected_cities", selectCitesList);
        }
        // Set before the countryId 101 letter groups are added to areas after the background load.
        MyApp.isCityDataReadyOk = true;
        
        // The pre-increment gives this load a new generation, so any earlier loader still sleeping
        // discards its result.
        new Thread(new LoadCityFromDBRunable(++loadGeneration)).start();
    }
    /**
     * Background loader for countryId 101 cities. It waits 15 seconds, then groups rows by
     * startChar the same way as the foreign grouping, and hands the groups to the handler thread,
     * which appends them to areas only if no newer loadCache has run since.
     */
    private class LoadCityFromDBRunable implements Runnable{
        private final int generation;

        LoadCityFromDBRunable(int generation) {
            this.generation = generation;
        }

        public void run() {
            SystemClock.sleep(15 * 1000);
            ArrayList<com.prirator.suitcase.bean.db.Module> chinaCities = DBDataImpl.getInstance().selectCityData("TB_CityData", "countryId=101", null, City.class);
            // Groups are built in a local list and published only on the handler thread, so this
            // thread never touches areas.
            final ArrayList<Area> loaded = new ArrayList<Area>();
            String lastLetter = "";
            for(int i = 0; i < chinaCities.size(); ++i) {
                City city = (City)chinaCities.get(i);
                // Rows must arrive sorted by startChar for one group per letter. If the first row
                // has an empty startChar, loaded.get(-1) throws.
                if (!lastLetter.equals((city.startChar))) {
                    lastLetter = city.startChar;
                    Area a = new Area();
                    a.setName(lastLetter);
                    
                    ArrayList<City> list = new ArrayList<City>();
                    list.add(city);
                    a.setCities(list);
                    loaded.add(a);
                } else {
                    loaded.get(loaded.size() - 1).getCities().add(city);
                }
            }
            MyApp.hander.post(new Runnable() {

                @Override
                public void run() {
                    // A changed generation means loadCache has cleared and refilled areas again.
                    // Appending now would add a second set of letter groups, so the result is
                    // dropped.
                    if(generation == loadGeneration) {
                        areas.addAll(loaded);
                    }
                }
            });
        }
    }
    /**
     * Scans areas, then areas2, and returns the id of the first city whose cityName equals the
     * argument, or 0 when none does. A city in a hot group is found there before its letter group.
     * cityName must be non-null.
     */
    public int getCityId(String cityName) {
        for(int i = 0; i < areas.size(); ++i) {
            ArrayList<City> cityList = areas.get(i).getCities();
            for(int j = 0; j < cityList.size(); ++j) {
                if(cityName.equals(cityList.get(j).cityName)) {
                    return cityList.get(j).cityId;
                }
            }
        }
        for(int i = 0; i < areas2.size(); ++i) {
            ArrayList<City> cityList = areas2.get(i).getCities();
            for(int j = 0; j < cityList.size(); ++j) {
                if(cityName.equals(cityList.get(j).cityName)) {
                    return cityList.get(j).cityId;
                }
            }
        }
        return 0;
    }
    
    /**
     * Integer.valueOf throws NumberFormatException for non-numeric text. The method returns the
     * name of the first city with that id, searching areas before areas2, or "" when no city
     * matches.
     */
    public String getCityName(String cityId) {
        int id = Integer.valueOf(cityId);
        for(int i = 0; i < areas.size(); ++i) {
            ArrayList<City> cityList = areas.get(i).getCities();
            for(int j = 0; j < cityList.size(); ++j) {
                if(id == cityList.get(j).cityId) {
                    return cityList.get(j).cityName;
                }
            }
        }
        for(int i = 0; i < areas2.size(); ++i) {
            ArrayList<City> cityList = areas2.get(i).getCities();
            for(int j = 0; j < cityList.size(); ++j) {
                if(id == cityList.get(j).cityId) {
                    return cityList.get(j).cityName;
                }
            }
        }
        return "";
    }

    /**
     * An existing "当前定位" group at index 0 is removed first. The first city named cityName in any
     * group is then wrapped in a new single-city "当前定位" group at index 0. For example, [hot, A, B]
     * with the city in A becomes [当前定位, hot, A, B]. With no match, areas has no such group at its
     * front.
     */
    public void setCurrentLocationCity(String cityName) {
        if(getAreas() == null) {
            return;
        }
        if(!getAreas().isEmpty() && "当前定位".equals(getAreas().get(0).getName())) {
            getAreas().remove(0);
        }
        for(int i = 0; i < getAreas().size(); ++i) {
            Area currentLocationArea = getAreas().get(i);
            if(currentLocationArea != null && currentLocationArea.getCities() != null ) {
                for(int j = 0; j < currentLocationArea.getCities().size(); ++j) {
                    if(cityName.equals(getAreas().get(i).getCities().get(j).getCityName())) {
                        Area currentLocation = new Area();
                        currentLocation.setName("当前定位");
                        ArrayList<City> list = new ArrayList<City>();
                        list.add(currentLocationArea.getCities().get(j));
                        currentLocation.setCities(list);
                        getAreas().add(0, currentLocation);
                        break;
                    }
                }
                // After an insertion, index 0 holds the new group, so this check ends the outer
                // scan instead of continuing over indices shifted by one.
                if("当前定位".equals(CityList.getInstance().getAreas().get(0).getName())) {
                    break;
                }
            }
        }
    }
}
