/*
 * Callbacks that AsyncUtils.doAsync runs before, during and after background work.
 */
package com.prirator.xyzInsurance.utils;

public abstract interface AsyncCallable<T> {

    public abstract T call() throws Exception;

    public abstract void onCallback(T t);
    
    public abstract void onCallEarliest() throws Exception;
}
