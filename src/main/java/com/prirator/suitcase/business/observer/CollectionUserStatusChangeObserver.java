/*
 * Callback interface for a user's follow status changing, keyed by user id.
 */
package com.prirator.suitcase.business.observer;

public interface CollectionUserStatusChangeObserver extends BaseObserver {

    public void notifyCollectionUserStatusChange(String strUserId,int result);
}
