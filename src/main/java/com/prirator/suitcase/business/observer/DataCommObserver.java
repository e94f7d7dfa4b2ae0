/*
 * Callback interface receiving a tag and an untyped payload from notifyDataChange.
 */
package com.prirator.suitcase.business.observer;

public interface DataCommObserver  extends BaseObserver {

    public void dataChange(String specailTag,Object dataObject);
}
