/*
 * Marker type that every observer interface extends so BaseSubject can store them together.
 */
package com.prirator.suitcase.business.observer;

public interface BaseObserver {
}
