/*
 * Adapts a paged followed-user reply to BaseListResult, with followerList as the list data.
 * totalNum is exposed as the total count and totalPage as the page count. The totals are
 * independent stored ints that stay 0 unless set, whatever the list holds.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.common.http.BaseListResult;

import java.util.List;

/**
 * description:关注用户列表对象
 */
public class UCAttentionUserListResp extends BaseListResult<UserInfo> {
    private int totalPage;
    private int totalNum;
    private List<UserInfo> followerList;

    @Override
    public List<UserInfo> getListData() {
        return getFollowerList();
    }

    @Override
    public int getTotalPage() {
        return totalPage;
    }

    @Override
    public int getTotalCount() {
        // Delegates to getTotalNum, so setTotalNum is the single way this total changes.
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

    public List<UserInfo> getFollowerList() {
        return followerList;
    }

    public void setFollowerList(List<UserInfo> followerList) {
        this.followerList = followerList;
    }
}
