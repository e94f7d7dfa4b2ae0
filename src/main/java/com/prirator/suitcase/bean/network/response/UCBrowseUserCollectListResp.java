/*
 * Adapts a collection list of advertisement items to BaseListResult, with the response field as
 * list data. Page and item totals come from the first item's own totals. Both are -1 when the list
 * is null or empty.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.common.http.BaseListResult;

import java.util.List;

/**
 * description:浏览他人收藏列表
 */
public class UCBrowseUserCollectListResp extends BaseListResult<AdvertisementItem>{
    private List<AdvertisementItem> response;

    @Override
    public List<AdvertisementItem> getListData() {
        return getResponse();
    }

    @Override
    public int getTotalPage() {
        // Example: a list whose first item reports totalPage 3 gives 3, whatever the list's own
        // length or the other items' values.
        if (getListData() != null && getListData().size() > 0){
            return getListData().get(0).getTotalPage();
        }
        return -1;
    }

    @Override
    public int getTotalCount() {
        if (getListData() != null && getListData().size() > 0){
            return getListData().get(0).getTotalNum();
        }
        return -1;
    }


    public List<AdvertisementItem> getResponse() {
        return response;
    }

    public void setResponse(List<AdvertisementItem> response) {
        this.response = response;
    }

}
