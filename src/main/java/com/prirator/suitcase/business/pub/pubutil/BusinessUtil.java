package com.prirator.suitcase.business.pub.pubutil;

import com.prirator.suitcase.bean.db.City;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.constant.CacheKeyConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the cities of the current trip, kept in the memory cache under "selected_cities"
 * with the departure city first.
 */
public class BusinessUtil {

    /**
     * Returns the trip's cities in order, departure first, or null when no trip is cached.
     *
     * @param original true gives the cached list itself, so adding or replacing cities in it
     *                 changes the trip; false gives a new list holding the same cities, which the
     *                 caller may rearrange freely
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<City> getCities(boolean original) {
        Object cached = CacheUtils.getInstance().getData(CacheKeyConstant.MemoryKey.SELECTED_CITIES);
        if (cached == null) {
            return null;
        }
        if (original && cached instanceof ArrayList) {
            return (ArrayList<City>) cached;
        }
        return new ArrayList<City>((List<City>) cached);
    }
}
