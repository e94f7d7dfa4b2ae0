/*
 * Declares the comment actions (upvote, downvote, report, post comment) that CommentDataMode
 * carries out. Each takes the target item, link ids and user id, and reports through the nested
 * Callback.
 */
package com.prirator.suitcase.business.mainpage.manager;

import android.content.Context;

import com.prirator.suitcase.business.mainpage.bean.AdCommentItem;
import com.prirator.suitcase.common.http.HttpError;

public interface CommentDataModeIF {
    public void handleTop(Context context, AdCommentItem commentItem,int linkId,int linkType,int userId, final Callback callback);
    
    public void handleStep(Context context, AdCommentItem commentItem,int linkId,int linkType,int userId, final Callback callback);
    
    public void handleReport(Context context, AdCommentItem commentItem,int linkId,int linkType,int userId, final Callback callback);
    
    public void handleComment(Context context, AdCommentItem commentItem,String content,int linkId,int linkType,int userId, final Callback callback);
    
    
    
    /**
     * Generic result hook; CommentDataMode passes it an AdReplyResp, an AdOperResp or null on
     * success, and an HttpError on failure.
     */
    public interface Callback<T>{
        public void handleSuccess(T t);
        public void handleError(HttpError error);
    };
}
