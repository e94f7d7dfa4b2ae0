/*
 * Callback interface receiving the new count of unread system messages.
 */
package com.prirator.suitcase.business.observer;

public interface SystemMsgUnreadNumObserver extends BaseObserver {

    public void notifySystemMsgUnreadNumChange(int number);
}
