package com.prirator.suitcase.business.share.bean;

/**
 * 分享内容: the title, text and picture shared to a social network. The picture is either a web
 * address (imageUrl) or a local path (imageUri).
 */
public class ShareContentBean extends ShareBeanBase {

	private String title;

	private String text;

	private String imageUrl;

	private String imageUri;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}
}
