/*
 * Serializable bean describing a product promotion: product id, discount value, promotion type,
 * activity title, start, end and gift times, and a list of PromotActivity entries. Times are kept
 * as raw strings with no parsing, and the setters store values without any checks.
 */
package com.xyz.sdk.product.bean.plan;

import java.io.Serializable;
import java.util.ArrayList;

public class ProdPromotionTag implements Serializable {
	private static final long serialVersionUID = 1L;
	private String prodId;
	/**
	 * A float field, so it reads 0.0 until it is set.
	 */
	private float discountValue;
	private String promotionType;
	private String activityTitile;
	private String startTime;
	private String endTime;
	/**
	 * Serializing this bean also serializes the list, so PromotActivity must be Serializable or
	 * writing the object fails.
	 */
	private ArrayList<PromotActivity> promotActivityArray;
	public float getDiscountValue() {
		return discountValue;
	}
	public void setDiscountValue(float discountValue) {
		this.discountValue = discountValue;
	}
	/**
	 * Declared among the methods but serialized like the other fields; it is a plain string like
	 * startTime and endTime.
	 */
	private String giftTime;
	public String getActivityTitile() {
		return activityTitile;
	}
	public void setActivityTitile(String activityTitile) {
		this.activityTitile = activityTitile;
	}
	
	/**
	 * Returns the stored list itself, so a caller that edits it changes this tag.
	 */
	public ArrayList<PromotActivity> getPromotActivityArray() {
		return promotActivityArray;
	}
	public void setPromotActivityArray(ArrayList<PromotActivity> promotActivityArray) {
		this.promotActivityArray = promotActivityArray;
	}
	public String getGiftTime() {
		return giftTime;
	}
	public void setGiftTime (String giftTime) {
		this.giftTime = giftTime;
	}
	public String getProdId() {
		return prodId;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
	public String getPromotionType() {
		return promotionType;
	}
	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	

}
