/*
 * Sends comment actions and likes to the server through FocusHttpClient and reports the outcome
 * through a Callback. handleTop, handleStep and handleReport each require a current user, starting
 * LoginActivity and returning with no callback when there is none. They also reject an action
 * already done with a locally built error, then share handle() with oper 1, 2 or 3. handleComment
 * posts a new comment or a reply. Static helpers send a like on an advertisement item, retrying
 * after login through LoginActivity's handler, and open the comment list.
 */
package com.prirator.suitcase.business.mainpage.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.bean.network.request.AdCommentOperReq;
import com.prirator.suitcase.bean.network.request.AdCommentReq;
import com.prirator.suitcase.bean.network.request.AdvertisementZanReq;
import com.prirator.suitcase.bean.network.response.AdOperResp;
import com.prirator.suitcase.bean.network.response.AdReplyResp;
import com.prirator.suitcase.bean.network.response.AdvertisementZanResp;
import com.prirator.suitcase.business.MyApplication;
import com.prirator.suitcase.business.login.activity.LoginActivity;
import com.prirator.suitcase.business.mainpage.activity.FindCommentActivity;
import com.prirator.suitcase.business.mainpage.bean.AdCommentItem;
import com.prirator.suitcase.business.mainpage.bean.AdvertisementItem;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.common.util.StringUtils;

public class CommentDataMode implements CommentDataModeIF {

    @Override
    public void handleTop(Context context, AdCommentItem commentItem,
            int linkId, int linkType, int userId, Callback callback) {

        // 查看登录信息
        UserInfo mUser = MyApplication.getInstance().getCurrUser();
        // With no current user, the login screen is opened and the callback is never called, so
        // the caller gets no result.
        if (mUser == null) {
            context.startActivity(new Intent(context, LoginActivity.class)
                    .putExtra("flag", 0));
            return;
        }

        // 判断支持状态
        if (commentItem.getZanStatus() == 1) {
            // A status of 1 means already upvoted; the error is built here with no network call.
            callback.handleError(new HttpError(HttpError.ErrorType.SERVER_ERROR, "您已顶过了"));
            return;
        }

        handle(context, commentItem, linkId, linkType, userId, 1, callback);
    }

    @Override
    public void handleStep(Context context, AdCommentItem commentItem,
            int linkId, int linkType, int userId, Callback callback) {

        // 查看登录信息
        UserInfo mUser = MyApplication.getInstance().getCurrUser();
        if (mUser == null) {
            context.startActivity(new Intent(context, LoginActivity.class)
                    .putExtra("flag", 0));
            return;
        }

        // 判断反对状态
        if (commentItem.getCaiStatus() == 1) {
            // A status of 1 means already downvoted; the request is not sent.
            callback.handleError(new HttpError(HttpError.ErrorType.SERVER_ERROR, "您已踩过了"));
            return;
        }
    
        handle(context, commentItem, linkId, linkType, userId, 2, callback);
    }

    @Override
    public void handleReport(Context context, AdCommentItem commentItem,
            int linkId, int linkType, int userId, Callback callback) {
        // 查看登录信息
        UserInfo mUser = MyApplication.getInstance().getCurrUser();
        if (mUser == null) {
            context.startActivity(new Intent(context, LoginActivity.class)
                    .putExtra("flag", 0));
            return;
        }
        // 判断举报状态
        if (commentItem.getReportStatus() == 1) {
            // A report status of 1 ends the action with a local error and no request.
            callback.handleError(new HttpError(HttpError.ErrorType.SERVER_ERROR, "您已经发布过观点了"));
            return;
        }
        handle(context, commentItem, linkId, linkType, userId, 3, callback);
    }
    
    @Override
    public void handleComment(Context context, AdCommentItem commentItem,
            String content, int linkId, int linkType, int userId, Callback callback) {
        // 查看登录信息
        UserInfo mUser = MyApplication.getInstance().getCurrUser();
        if (mUser == null) {
            context.startActivity(new Intent(context, LoginActivity.class)
                    .putExtra("flag", 0));
            return;
        }
        AdCommentReq req = new AdCommentReq();
        //请求参数
        req.setLinkId(linkId);
        // The commenter id comes from the userId argument, while the commenter name comes from the
        // current user.
        req.setCommentId(userId);
        // The nickname is used when set, and the mobile number is used otherwise.
        req.setCommentName(StringUtils.isNull(mUser.getNickName())?mUser.getMobile():mUser.getNickName());
        req.setLinkType(linkType);
        req.setContent(content);
        
        // A null commentItem posts a top-level comment; otherwise the fields below make it a reply
        // to that item.
        if (commentItem != null) {
            req.setCommentedId(commentItem.getCommentId());
            req.setCommentedName(commentItem.getCommentName());
            req.setReplyId(commentItem.getCommId());
            // A reply to a reply keeps that item's root id, while a reply to a top-level comment
            // uses the comment's own id as root; for example commId 42 gives rootId "42".
            req.setRootId(commentItem.isReplay()? commentItem.getRootId():String.valueOf(commentItem.getCommId()));
        }
        
        // 发送请求
        FocusHttpClient.getInstance().requestGet(context, req, AdReplyResp.class, new RequestListener<AdReplyResp>() {

            @Override
            public void onRequestSuccess(AdReplyResp t) {
                if (callback != null)
                    callback.handleSuccess(t);
            }

            @Override
            public void onRequestError(HttpError error) {
                // A null callback is allowed; errors are forwarded only when non-null.
                if (callback != null && error != null)
                    callback.handleError(error);
            }
        });
    }

    public void handle(Context context, AdCommentItem commentItem, int linkId,
            int linkType, int userId, int oper, Callback callback) {
        // 请求参数
        AdCommentOperReq req = new AdCommentOperReq();
        // The link id sent is the comment item's commId, and the linkId argument is not read in
        // this method.
        req.setLinkId(commentItem.getCommId());
        req.setLinkType(linkType);
        req.setUserId(userId);
        req.setBehaviorId(commentItem.getBehaviorId());
        req.setOper(oper);

        // 发送请求
        FocusHttpClient.getInstance().requestGet(context, req, AdOperResp.class, new RequestListener<AdOperResp>() {

            @Override
            public void onRequestSuccess(AdOperResp t) {
                if (callback != null)
                    callback.handleSuccess(t);
            }

            @Override
            public void onRequestError(HttpError error) {
                if (callback != null && error != null)
                    callback.handleError(error);
            }
        });

    }
    
    public static void clickZan(final Activity context,final AdvertisementItem data, final int linkType,final Callback callback){
        // 只能进行一次点赞操作
        if(data.getZanStatus()==1L){
            return;
        }
        // 没有登录 直接跳转到登陆页面
        String currUserId = SharedPreferenceUtil.getString(
                "userId", "");
        // No stored user id opens LoginActivity for result with request code 7 and the isHandle
        // flag set.
        if (currUserId.length() == 0) {
            context.startActivityForResult(new Intent(context,
                    LoginActivity.class).putExtra("flag", 0).putExtra(
                    "isHandle", true),
                    7);

            // 登录成功后通过Handler继续点赞
            LoginActivity.HANDLER = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        zanRequest(context,data,linkType,callback);
                    }
                }
            };

            return;
        }
       zanRequest(context,data,linkType,callback);
    }

    public static void zanRequest(final Context context,final AdvertisementItem data, final int linkType,final Callback callback){
        // 立即更改UI状态，给用户一个良好的人机交互
        data.setZanStatus(1l);

        data.setZanNum(data.getZanNum() + 1L);
       
        callback.handleSuccess(null);

        AdvertisementZanReq req = new AdvertisementZanReq();
        req.setLinkType(linkType);
        req.setLinkId(data.getAdvertisementIdInt());
        req.setZanStatus(1);
        // Reads the stored user id again, so this needs a numeric id to be stored by this point or
        // parseInt throws.
        req.setUserId(Integer.parseInt(SharedPreferenceUtil.getString(
                "userId", "")));

        FocusHttpClient.getInstance().requestGet(context, req,
                AdvertisementZanResp.class,
                new RequestListener<AdvertisementZanResp>() {
                    @Override
                    public void onRequestError(HttpError error) {
                        // On failure the item keeps its changed count and status, and the callback
                        // decides how to react.
                        callback.handleError(error);
                    }

                    @Override
                    public void onRequestSuccess(AdvertisementZanResp t) {
                        // 成功不做处理
                    }
                });
    }
    
    
    public static void clickToCommentListActivity(Activity context,
            int linkId, int linkType) {
        gotoCommentListActivity(context, linkId, linkType);
    }

    public static void gotoCommentListActivity(Activity context, int linkId,
            int linkType) {
        // The comment screen is given the link id and link type as extras.
        Intent intent = new Intent(context, FindCommentActivity.class);

        intent.putExtra("linkId", linkId);
        intent.putExtra("linkType", linkType);
       
        context.startActivity(intent);
    }
}
