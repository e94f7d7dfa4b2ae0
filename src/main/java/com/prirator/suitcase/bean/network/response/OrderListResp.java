/*
 * Maps a paged order reply onto BaseListResult: orders become the list data, totalNum the total
 * count and totalPage the page count. The fields have setters but no getters of their own and are
 * read only through these three overrides.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.SuitcaseOrder;
import com.prirator.suitcase.common.http.BaseListResult;

import java.util.List;

public class OrderListResp extends BaseListResult<SuitcaseOrder> {

    /**
     * totalNum	总数
     orders	订单
     totalPage	总页数
     */
    private int totalNum;
    private List<SuitcaseOrder> orders;
    private int totalPage;

    @Override
    public List<SuitcaseOrder> getListData() {
        // Returns null if setOrders was never called; the count fields default to 0 in that case.
        return orders;
    }

    @Override
    public int getTotalPage() {
        return totalPage;
    }

    @Override
    public int getTotalCount() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setOrders(List<SuitcaseOrder> orders) {
        this.orders = orders;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
