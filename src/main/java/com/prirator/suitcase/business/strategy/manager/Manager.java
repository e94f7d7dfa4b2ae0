/*
 * Turns a list of City objects into Area entries and holds one shared Handler behind a lazily
 * created instance. getAreas is static and keeps nothing between calls; getManager builds the
 * instance on first call and returns it after that, so setHandler and getHandler share one value.
 */
package com.prirator.suitcase.business.strategy.manager;

import android.os.Handler;

import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.business.strategy.bean.Area;
import com.prirator.suitcase.business.strategy.constant.Constants;

import java.util.ArrayList;

public class Manager {
    private static Manager manager;
    private Manager(){
        
    }
    public static Manager getManager(){
        if(manager==null){
            manager=new Manager();
        }
        return manager;
    }
    
    /**
     * Null or empty input gives an empty list. Example: [c0, A(5), B(5), H1(116), H2(116), Z(101)]
     * gives areas for A, H1 and H2: c0 is passed over as the loop starts at index 1, B repeats
     * country 5, Z is in China.
     */
    public static ArrayList<Area>getAreas(ArrayList<City>cities){
        ArrayList<Area>areas=new ArrayList<Area>();
        if(cities!=null&&cities.size()>0){
             for(int i=1;i<cities.size();i++){
                 City city=cities.get(i);
                 // Special cities skip the duplicate check, so every Hong Kong, Macau or Singapore
                 // city becomes its own area, while other countries get one area from their first
                 // city.
                 if(!isSpecialCity(city)){
                     boolean isGoing=true;
                     for(int j=0;j<areas.size();j++){
                         Area area=areas.get(j);
                         // Every area built here has isCity false, so this compares against all
                         // earlier areas.
                         if(!area.isCity()&&city.getCountryId()==area.getAreaId()){
                             isGoing=false;
                             break;
                         }
                     }
                     if(isGoing){
                         // Cities in China produce no area.
                         if(city.getCountryId()==Constants.CHINA_COUNTRYID){
                             
                         }else{
                             Area area=new Area();
                             area.setAreaId(city.getCountryId());
                             area.setIsCity(false);
                             area.setCity(city);
                             areas.add(area);
                         }
                     }
                 }else{
                     Area area=new Area();
                     area.setAreaId(city.getCountryId());
                     area.setIsCity(false);
                     area.setCity(city);
                     areas.add(area);
                 }
             }
        }
        return areas;
    }
    private static boolean isSpecialCity(City city){
        return city.getCountryId()==Constants.HONGKONG_COUNTRYID||city.getCountryId()==Constants.MACOW_COUNTRYID||city.getCountryId()==Constants.SINGAPORE_COUNTRYID;
    }
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

}
