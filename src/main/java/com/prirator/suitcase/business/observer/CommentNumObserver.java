package com.prirator.suitcase.business.observer;

/**
 * Gets linkId and commentNum unchanged from notifyCommentNumChange.
 */
public interface CommentNumObserver  extends BaseObserver {

    public void notifyCommentNumChange(int linkId, int commentNum);
}
