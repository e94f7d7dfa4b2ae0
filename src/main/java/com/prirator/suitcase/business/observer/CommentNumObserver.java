package com.prirator.suitcase.business.observer;

/**
 * Gets commentNum and op unchanged from notifyCommentNumChange.
 */
public interface CommentNumObserver  extends BaseObserver {

    public void notifyCommentNumChange(int commentNum, int op);
}
