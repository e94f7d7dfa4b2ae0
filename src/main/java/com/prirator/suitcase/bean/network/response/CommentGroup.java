/*
 * Pairs one root comment with its replies. AdCommentResponse reads both getters when flattening,
 * emitting the root first and then each reply; either field stays null until set.
 */
package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.business.mainpage.bean.AdCommentItem;

import java.util.List;

public class CommentGroup {
    private AdCommentItem rootComment;
    private List<AdCommentItem> replyList;

    public AdCommentItem getRootComment() {
        return rootComment;
    }

    public void setRootComment(AdCommentItem rootComment) {
        this.rootComment = rootComment;
    }

    public List<AdCommentItem> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<AdCommentItem> replyList) {
        this.replyList = replyList;
    }

}
