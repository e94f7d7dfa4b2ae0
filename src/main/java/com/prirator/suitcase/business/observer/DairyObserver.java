/*
 * Callback interface receiving a tagged travel gallery item from notifyDairyHandle.
 */
package com.prirator.suitcase.business.observer;

import com.prirator.suitcase.bean.db.TravelGalleryItem;

public interface DairyObserver extends BaseObserver {
       public void notifyDairyHandle(String specailTag, TravelGalleryItem dairyItem);
}
