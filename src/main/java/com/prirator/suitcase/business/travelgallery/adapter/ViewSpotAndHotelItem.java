package com.prirator.suitcase.business.travelgallery.adapter;

import com.prirator.suitcase.bean.db.HoteledItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;

import java.util.List;

/**
 * 描述旅图show页面的<已到景点>和<已住宿>
 */
public class ViewSpotAndHotelItem {
    /**已到景点*/
    public List<ViewedSpotItem> viewedSpotItemList;
    /**已住宿*/
    public List<HoteledItem> hoteledItemList;
}
