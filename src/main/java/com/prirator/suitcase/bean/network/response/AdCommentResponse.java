/*
 * Holds a paged comment reply: a list of comment groups plus total, page and comment counts, each
 * field marked with FieldProp. getAllCommentReplyList reads replyLists at call time and flattens
 * the groups into one list in display order. Within that list, each group's root comment comes
 * before its replies.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.business.mainpage.bean.AdCommentItem;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ValueObject
public class AdCommentResponse implements  Comparable, Serializable {
    @FieldProp
    List<CommentGroup> replyLists;
    @FieldProp
    int totalNum;
    @FieldProp
    int totalPage;
    @FieldProp
    int totalComNum;

    public List<CommentGroup> getReplyLists() {
        return replyLists;
    }

    public void setReplyLists(List<CommentGroup> replyLists) {
        this.replyLists = replyLists;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalComNum() {
        return totalComNum;
    }

    public void setTotalComNum(int totalComNum) {
        this.totalComNum = totalComNum;
    }

    /**
     * Builds a new list on every call, so a null replyLists gives an empty list. A group with null
     * or empty replies adds only its root. Example: groups [A with a1, a2] and [B with none] give
     * [A, a1, a2, B]. A null root is still added as a null entry.
     */
    public List<AdCommentItem> getAllCommentReplyList(){
        List<AdCommentItem> list =new ArrayList<>();
        if (replyLists != null) {
            for (int i = 0; i < replyLists.size(); i++) {
                list.add(replyLists.get(i).getRootComment());
                List<AdCommentItem> replyList = replyLists.get(i).getReplyList();
                if (replyList != null && replyList.size() > 0) {
                    for (int idx = 0; idx < replyList.size(); idx++) {
                        list.add(replyList.get(idx));
                    }
                }
            }
        }
        return list;
    }
    @Override
    public int compareTo(Object another) {
        return 0;
    }


}
