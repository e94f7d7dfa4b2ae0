/*
 * Adapts a paged view spot reply to BaseListResult: getListData returns viewSpots, getTotalCount
 * returns totalNum and getTotalPage returns totalPage. Generic paging code can therefore read
 * these fields under the base names. The totals are stored fields, not derived from list items, so
 * they default to 0 when unset.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.TCViewSpotBean;
import com.prirator.suitcase.common.http.BaseListResult;

import java.util.List;

/**
 * description:目的地景点列表返回结果
 */
public class TCViewSpotListResp extends BaseListResult<TCViewSpotBean> {
    private int totalPage;
    private int totalNum;
    private List<TCViewSpotBean> viewSpots;

    @Override
    public List<TCViewSpotBean> getListData() {
        return getViewSpots();
    }

    @Override
    public int getTotalPage() {
        return totalPage;
    }

    @Override
    public int getTotalCount() {
        // Goes through getTotalNum, so both accessors always agree; an empty list can still report
        // a nonzero total.
        return getTotalNum();
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<TCViewSpotBean> getViewSpots() {
        return viewSpots;
    }

    public void setViewSpots(List<TCViewSpotBean> viewSpots) {
        this.viewSpots = viewSpots;
    }
}
