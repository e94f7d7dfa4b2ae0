/*
 * Static access to city rows in TB_CityData through the DBDataImpl singleton. Every lookup builds
 * an SQL string and runs it through searchCitys. Ids are placed in the text unquoted, while names
 * go through escape, which doubles single quotes. updateOrInsertCityData looks a city up by id and
 * then either updates it or inserts it.
 */
package com.prirator.suitcase.database.operate;

import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.http.HttpLog;

import java.util.ArrayList;
import java.util.List;

public class CityDBOperate {

    /**
     * Only updateCityData uses this field; the other methods name the table literally.
     */
    public static String TABLE_NAME = "TB_CityData";

    /**
     * 通过城市id加载城市
     */
    public static City getCityById(String cityId) {
        // cityId goes into the SQL as is. The first matching row is returned, or null when none
        // match.
        String sql = "select * from TB_CityData where cityId = " + cityId;
        List<City> results = searchCitys(sql);
        if (results != null && results.size() > 0) {
            return results.get(0);
        }
        return null;
    }

    /**
     * 通过城市名加载城市
     */
    public static City getCityByName(String name){
        // name is trimmed before escaping, so a null name throws NullPointerException here.
        // Example: " O'Hare " becomes cityName = 'O''Hare'.
        String sql = "select * from TB_CityData where cityName = '" + escape(name.trim()) + "'";
        List<City> results = searchCitys(sql);
        if (results != null && results.size() > 0){
            return results.get(0);
        }
        return null;
    }


    public static boolean updateOrInsertCityData(City item) {
        boolean success = false;
        // Whether the city exists is decided only by cityId; the log line records which branch
        // ran.
        if (getCityById(String.valueOf(item.getCityId())) != null) {
            // 更新
            success = updateCityData(item);
            HttpLog.logE("更新城市" + "--" + item.getCityName());
        } else {
            success = insertCityData(item);
            HttpLog.logE("新增城市" + "--" + item.getCityName());
        }
        return success;
    }

    public static boolean insertCityData(City item) {
        ArrayList<City> items = new ArrayList<City>();
        items.add(item);
        return insertCityData(items);
    }

    public static boolean insertCityData(List<City> items) {
        // The list is cast to ArrayList, so any other List type throws ClassCastException. Success
        // means the returned index is above zero.
        long index = DBDataImpl.getInstance().insertCityData("TB_CityData", (ArrayList<City>) items);
        return index > 0;
    }

    public static boolean updateCityData(City item) {
        int rows = DBDataImpl.getInstance().update(TABLE_NAME, item, "cityId = ?",
                new String[] {
                    String.valueOf(item.getCityId())
                });
        return rows > 0;
    }

    public static boolean deleteCityDataById(String cityId) {
        String sql = "DELETE FROM TB_CityData WHERE cityId =  " + cityId;
        int rows = DBDataImpl.getInstance().execSQL(sql);
        // Only a count of exactly 1 is success; 0 rows or several rows give false.
        if (rows == 1) {
            return true;
        }
        return false;
    }

    /**
     * synchronized on the class, so lookups through this method run one at a time.
     */
    public static synchronized List<City> searchCitys(String sql) {
        List<City> data = DBDataImpl.getInstance().selectBySql(sql, null, City.class);
        return data;
    }

    public static List<City> searchHotCitysInForeign(){
        // isHot is compared with the text 'true', and countryId '101' is what separates this list
        // from searchHotCitysInChina.
        String sql = "select * from TB_CityData where isHot = 'true' and countryId  != '101'";
        return searchCitys(sql);
    }

    public static List<City> searchHotCitysInChina(){
        String sql = "select * from TB_CityData where isHot = 'true' and countryId = '101'";
        return searchCitys(sql);
    }

    public static List<City> searchCityByName(String name) {
        // escape only doubles quotes, so % or _ in name still act as LIKE wildcards. The name is
        // not trimmed here.
        String sql = "select * from TB_CityData where cityName like " + "'%" + escape(name) + "%'";
        return searchCitys(sql);
    }

    public static List<City> searchInnerCityByName(String name) {
        String sql = "select * from TB_CityData where cityName like " + "'%" + escape(name) + "%' and countryId = '101'";
        return searchCitys(sql);
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escape(String value) {
        // The Object cast picks String.valueOf(Object), which turns null into the text "null"
        // rather than throwing.
        return String.valueOf((Object) value).replace("'", "''");
    }
}
