/*
 * Adapts a list of advertisement items to BaseListResult, with the response field as the list
 * data. The page and item totals are read from the first item rather than kept in fields of their
 * own.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.common.http.BaseListResult;

import java.util.List;

/**
 * description:旅行故事
 */
public class AdOrNoteListResp extends BaseListResult<AdvertisementItem> {
    private int result;
    private List<AdvertisementItem> response;

    @Override
    public List<AdvertisementItem> getListData() {
        return getResponse();
    }

    @Override
    public int getTotalPage() {
        // Only the first item is consulted, so a null or empty response makes this and
        // getTotalCount return -1. Example: three items whose first reports totalPage 4 give 4.
        if (getResponse() != null && getResponse().size() > 0){
            return getResponse().get(0).getTotalPage();
        }
        return -1;
    }

    @Override
    public int getTotalCount() {
        if (getResponse() != null && getResponse().size() > 0){
            return getResponse().get(0).getTotalNum();
        }
        return -1;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<AdvertisementItem> getResponse() {
        return response;
    }

    public void setResponse(List<AdvertisementItem> response) {
        this.response = response;
    }
}
