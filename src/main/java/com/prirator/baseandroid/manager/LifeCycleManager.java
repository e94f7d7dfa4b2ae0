package com.prirator.baseandroid.manager;

import com.prirator.baseandroid.listener.OnLifeCycleChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the lifecycle listeners of one activity and tells them of each change.
 */
public class LifeCycleManager {

    private final List<OnLifeCycleChangeListener> listeners = new ArrayList<OnLifeCycleChangeListener>();

    /**
     * Adds the listener; a listener already registered is not added twice.
     */
    public void registerLifeCycle(OnLifeCycleChangeListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Calls every registered listener with the state, in registration order.
     */
    public void notifyLifeCycleChange(OnLifeCycleChangeListener.LifeCycle lifeCycle) {
        for (OnLifeCycleChangeListener listener : new ArrayList<OnLifeCycleChangeListener>(listeners)) {
            listener.onLifeCycleChange(lifeCycle);
        }
    }
}
