/*
 * Holds one comment or reply as a serializable value object whose annotated fields are filled
 * elsewhere, and turns them into display state. Setters store raw values, while getters for the
 * two names pass through StringUtils.handleMobileNO and getContent URL-decodes the stored text as
 * UTF-8. getContentShow combines status, isReplay and the decoded content into the text shown to
 * users. canOperated tells callers whether the editPoped and editSteped counters may be used.
 * Sorting orders items by commId, largest first.
 */
package com.prirator.suitcase.business.mainpage.bean;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;
import com.prirator.suitcase.common.util.StringUtils;

import java.io.Serializable;
import java.net.URLDecoder;

@ValueObject
public class AdCommentItem implements Comparable, Serializable{
    @FieldProp        private  int    behaviorId;
    @FieldProp        private  int    linkId;
    @FieldProp        private  int    linkType;       //(0 助手,1 用户)
    @FieldProp        private  int    commentId;
    @FieldProp        private  String commentName;
    @FieldProp        private  int    commentedId;
    @FieldProp        private  String commentedName;
    @FieldProp        private  String content       ;
    @FieldProp        private  int    zanNum         ;
    @FieldProp        private  int    caiNum         ;
    @FieldProp        private  int    reportNum         ;
    @FieldProp        private  int    zanStatus         ;
    @FieldProp        private  int    caiStatus         ;
    @FieldProp        private  int    reportStatus         ;
    @FieldProp        private  long    timeDiff;
    @FieldProp        private  long   commentTime;
    @FieldProp        private  String userConUrl;   // 评论 用户 url
    @FieldProp        private  int    commId; // 为主 id
    @FieldProp        private  String rootId;
    @FieldProp        private  int    replyId;
    private int status ;

    @Override
    public int compareTo(Object another) {
        int id = ((AdCommentItem) another).getCommId();
        if (getCommId() > id) {
            return -1;
        } else if (getCommId() < id) {
            return 1;
        } else {
            return 0;
        }
    }

    public int getCommId() {
        return commId;
    }

    public void setCommId(int commId) {
        this.commId = commId;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(int behaviorId) {
        this.behaviorId = behaviorId;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getCommentName() {
        return StringUtils.handleMobileNO(commentName);
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public int getCommentedId() {
        return commentedId;
    }

    public void setCommentedId(int commentedId) {
        this.commentedId = commentedId;
    }

    public String getCommentedName() {
        return StringUtils.handleMobileNO(commentedName);
    }

    public void setCommentedName(String commentedName) {
        this.commentedName = commentedName;
    }

    public String getContent() {
        try {
            // URLDecoder turns "+" into a space and %-escapes into UTF-8 characters, so stored
            // "a+b%21" yields "a b!". A null or malformed value throws, which is caught, and the
            // fixed fallback text below is returned instead.
            return URLDecoder.decode(content,"utf-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "内容解码失败";
    }

    public String getContentShow(){
        // Deleted status is checked first, so a deleted reply shows only the deletion notice and
        // never its "@" prefix.
        if (getStatus()==1){
            return "该评论已被管理员删除";
        }
        if (isReplay()){
          // For a reply to commented name "X" with content "hi", the result is "@X:hi"; both parts
          // come from the processing getters, not the raw fields.
          return "@"+getCommentedName()+":"+getContent();
        }
        return getContent();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getCaiNum() {
        return caiNum;
    }

    public void setCaiNum(int caiNum) {
        this.caiNum = caiNum;
    }

    public int getReportNum() {
        return reportNum;
    }

    public void setReportNum(int reportNum) {
        this.reportNum = reportNum;
    }

    public int getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(int zanStatus) {
        this.zanStatus = zanStatus;
    }

    public int getCaiStatus() {
        return caiStatus;
    }

    public void setCaiStatus(int caiStatus) {
        this.caiStatus = caiStatus;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public long getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public String getUserConUrl() {
        return userConUrl;
    }

    public void setUserConUrl(String userConUrl) {
        this.userConUrl = userConUrl;
    }

    public boolean isReplay(){
        // Any positive commentedId marks a reply; 0 or a negative value means a top-level comment.
        return commentedId>0;
    }

    public boolean isEditor(){
        // A commentId of 0 marks editor content, which canOperated excludes from voting.
        return getCommentId()==0;
    }

    public boolean isDeleted(){
        return getStatus()==1;
    }

    //能赞和踩
    public boolean canOperated(){
        // Returns false for editor items and for deleted items (status 1); all other items return
        // true.
        if (isEditor()){
            return false;
        }
        return !isDeleted();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public void editPoped(){
        // Nothing here checks canOperated or the current zanStatus, so each call adds one: calling
        // twice raises zanNum by 2.
        zanNum++;
        zanStatus = 1;
    }

    public void editSteped(){
        // Same local pattern as editPoped, for the cai count and status.
        caiNum++;
        caiStatus = 1;
    }


}
