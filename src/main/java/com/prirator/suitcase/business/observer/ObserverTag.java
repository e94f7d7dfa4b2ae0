/*
 * Holds a public static tag string for tag-carrying observer notifications.
 */
package com.prirator.suitcase.business.observer;

public class ObserverTag {
   public  static   String TAG_YOU_JI_PRIVA_CHANGE="001";
}
