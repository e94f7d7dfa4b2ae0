package com.prirator.baseandroid.listener;

/**
 * Receives the lifecycle changes of a BaseActivity (and of the BaseFragments it hosts) through
 * its LifeCycleManager.
 */
public interface OnLifeCycleChangeListener {

    /**
     * The lifecycle states reported.
     */
    enum LifeCycle {
        ONCREATE, START, ONRESUM, PAURSE, STOP, DESTROY, HIDE, SHOW
    }

    /**
     * Called with the state being entered.
     */
    void onLifeCycleChange(LifeCycle lifeCycle);
}
