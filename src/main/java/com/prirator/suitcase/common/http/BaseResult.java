package com.prirator.suitcase.common.http;

/**
 * An answer read by {@link WHttp}: the whole JSON body mapped onto the subclass, which tells
 * whether the server reported success.
 */
public abstract class BaseResult {

    /**
     * @return true when the answer reports success (WHttp then calls onSuccess, else onFailure)
     */
    public abstract boolean validate();
}
