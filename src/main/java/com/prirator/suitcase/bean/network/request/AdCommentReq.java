/*
 * Holds the fields of a new comment, set one by one through setters, and writes them as form
 * parameters in buildRequestParams for the comment add endpoint given by getApi; needToken returns
 * true, so the request is marked as needing the login token.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.loopj.android.http.RequestParams;

/**
 * Adds a comment to an advertisement or travel note (linkType/linkId); with the replied-to fields
 * set it is a reply to another comment.
 */
public class AdCommentReq extends BaseTravelRequestParams {

	/**
	 * Starts at 1, so a request that never calls setLinkType still sends linkType 1.
	 */
	int linkType = 1;
	int linkId;
	int commentId;
	String commentName;
	String content;
	int commentedId;
	String commentedName;
	int replyId;
	String rootId;

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public void setLinkId(int linkId) {
		this.linkId = linkId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCommentedId(int commentedId) {
		this.commentedId = commentedId;
	}

	public void setCommentedName(String commentedName) {
		this.commentedName = commentedName;
	}

	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	/**
	 * The reply fields are sent only for a reply (replyId set).
	 */
	@Override
	protected void buildRequestParams(RequestParams params) {
		params.put("linkType", linkType);
		params.put("linkId", linkId);
		params.put("commentId", commentId);
		params.put("commentName", commentName);
		params.put("content", content);
		// If replyId stays at its default 0, or is any value below 1, only the five plain comment
		// parameters are sent and the four reply fields are dropped even if set; with replyId 42
		// all nine are sent.
		if (replyId > 0) {
			params.put("commentedId", commentedId);
			params.put("commentedName", commentedName);
			params.put("replyId", replyId);
			params.put("rootId", rootId);
		}
	}

	@Override
	public String getApi() {
		return "http://api.travel-helper.example/comment/add";
	}

	@Override
	protected boolean needToken() {
		return true;
	}

}
