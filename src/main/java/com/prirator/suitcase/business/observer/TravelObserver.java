/*
 * Callback interface for travel changes: the whole line, one day with its position, or that day's
 * diary photos. BaseSubject sends each of these to every registered TravelObserver.
 */
package com.prirator.suitcase.business.observer;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.TravelAssistantItem;

public interface TravelObserver extends BaseObserver {

    public void notifyTravelLineChange(TravelAssistantItem item);

    public void notifyTravelDayChange(DayAssistantItem item,int pos);

    public void notifyTravelDiaryPhotoChange(DayAssistantItem item, int pos);
}
