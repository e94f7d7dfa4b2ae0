package com.prirator.suitcase.common.http;

import java.util.List;

/**
 * One page of a paged list answer, as read by the paging list adapters.
 *
 * @param <T> the type of one row
 */
public abstract class BaseListResult<T> {

    /**
     * @return the rows of this page, null when the answer had none
     */
    public abstract List<T> getListData();

    /**
     * @return the number of pages of the whole list
     */
    public abstract int getTotalPage();

    /**
     * @return the number of rows of the whole list
     */
    public abstract int getTotalCount();
}
