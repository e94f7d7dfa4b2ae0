/*
 * Holds an order's price parts and turns them into label and value strings for a price breakdown.
 * Each amount is a double in currency units, parsed by PriceUtil from a string. setOrder loads
 * every amount and the points info from an Order. Later calls change single amounts: useUserPoint,
 * clearUserPoint and clearActivity. The enable methods decide which rows to show. getRealPrice
 * gives the payable total, taken from the server once the order is past the Commiting status and
 * computed locally before that.
 */
package com.prirator.xyzInsurance.model.bean;

import android.app.Activity;

import com.prirator.xyzInsurance.model.enums.OrderStatus;
import com.prirator.xyzInsurance.utils.PriceUtil;
import com.xyz.sdk.utils.XYZSdkUtils;

public class PriceBusiness {

	/**
	 * Each amount changes only through its setter, setOrder, useUserPoint or the clear methods.
	 */
	private double goodsPrice;
	private double postFee;
	private double handlingFee;
	private double reductAmt;
	private double fullSubAmt;
	private double discountAmt;
	private double pointsDeducAmt;
	/**
	 * Used only for display: zero or a negative count gives an empty key and value.
	 */
	private int handselPoints = 0;
	private Activity activity;
	private boolean activityFlag = false;
	private boolean couponFlag = false;
	private boolean userPointFlag = false;
	private Order order;
	private UserPoint userPoint;

	public String getGoodsPriceKey() {
		return "保费：";
	}

	public void setGoodsPrice(String price) {
		goodsPrice = PriceUtil.parsePrice(price);
	}

	public String getGoodsPriceValue() {
		return PriceUtil.formatPriceWithPrefix(goodsPrice);
	}

	public Order getOrder() {
		return order;
	}

	/**
	 * Charges must be strictly greater than all deductions, so 50 of charges against 50 of
	 * deductions returns false.
	 */
	public boolean canSave() {
		return (goodsPrice + postFee + handlingFee) > (reductAmt + fullSubAmt
				+ discountAmt + pointsDeducAmt) ? true : false;
	}

	public String getRealPriceKey() {
		return "实付款：";
	}

	/**
	 * Local case example: goods 100, post 10, handling 0, coupon 20, full-sub 5, discount 0 and
	 * points 30 give 110 - 55 = 55. A result below zero is clamped to 0.
	 */
	public double getRealPrice() {
		if (getOrder() != null && !OrderStatus.Commiting.equals(getOrder().getStatus())) {
			//从服务器上获取实付款
			return Double.valueOf(getOrder().getPayRealAmt());
		} else {
			//订单提交之前时，使用内部计算
			return (goodsPrice + postFee + handlingFee) > (reductAmt + fullSubAmt
					+ discountAmt + pointsDeducAmt) ? (goodsPrice + postFee + handlingFee)
					- (reductAmt + fullSubAmt
							+ discountAmt + pointsDeducAmt) : 0;
		}
	}

	public String getRealPriceValue() {
		return PriceUtil.formatPriceWithPrefix(getRealPrice());
	}

	public String getPostFeeKey() {
		return "邮寄费";
	}

	public void setPostFee(String price) {
		postFee = PriceUtil.parsePrice(price);
	}

	public boolean enablePostFee() {
		return postFee > 0;
	}

	public String getPostFeeValue() {
		return "-" + PriceUtil.formatPriceWithPrefix(postFee);
	}

	public String getHandlingFeeKey() {
		return "手续费";
	}

	public void setHandlingFee(String price) {
		handlingFee = PriceUtil.parsePrice(price);
	}

	public boolean enableHandlingFee() {
		return handlingFee > 0;
	}

	public String getHandlingFeeValue() {
		return "-" + PriceUtil.formatPriceWithPrefix(handlingFee);
	}

	public String getReductAmtKey() {
		return "使用优惠券抵扣";
	}

	public void setReductAmt(String price) {
		reductAmt = PriceUtil.parsePrice(price);
	}

	public boolean enableReductAmt() {
		return reductAmt > 0;
	}

	public String getReductAmtValue() {
		return "-" + PriceUtil.formatPriceWithPrefix(reductAmt);
	}

	public String getFullSubAmtKey() {
		return "满减";
	}

	public void setFullSubAmt(String price) {
		fullSubAmt = PriceUtil.parsePrice(price);
	}

	public boolean enableFullSubAmt() {
		return fullSubAmt > 0;
	}

	public String getFullSubAmtValue() {
		return "-" + PriceUtil.formatPriceWithPrefix(fullSubAmt);
	}

	public String getDiscountAmtKey() {
		return "下单减:";
	}

	public void setDiscountAmt(String price) {
		discountAmt = PriceUtil.parsePrice(price);
	}

	public boolean enableDiscountAmt() {
		return discountAmt > 0;
	}

	public String getDiscountAmtValueDis() {
		return "-" + PriceUtil.formatPriceWithPrefix(discountAmt);
	}

	public String getDiscountAmtValue() {
		return PriceUtil.formatPriceWithPrefix(discountAmt);
	}

	public void setPointsDeducAmt(String price) {
		pointsDeducAmt = PriceUtil.parsePrice(price);
	}

	public boolean enablePointsDeducAmt() {
		return pointsDeducAmt > 0;
	}

	/**
	 * Points convert at 100 per currency unit, so a deduction of 30.0 shows as 3000; the int cast
	 * drops any fraction.
	 */
	public String getPointsDeducAmt() {
		return String.valueOf((int) (pointsDeducAmt * 100));
	}

	public String getPointsDeducAmtKey() {
		return "使用" + String.valueOf((int) (pointsDeducAmt * 100)) + "积分";
	}

	public String getPointsDeducAmtValue() {
		return "-" + PriceUtil.formatPriceWithPrefix(pointsDeducAmt);
	}

	public void setHandselPoints(int handselPoints) {
		this.handselPoints = handselPoints;
	}

	public String getHandselPointsKey() {
		if (handselPoints > 0) {
			return "获得";
		} else {
			return "";
		}
	}

	public String getHandselPointsValue() {
		if (handselPoints > 0) {
			return String.valueOf(handselPoints) + "积分";
		} else {
			return "";
		}
	}

	/**
	 * Needs a non-null order. Overwrites every amount, including the point deduction and any
	 * full-sub amount cleared by clearActivity, and replaces userPoint with the order's points
	 * info.
	 */
	public void setOrder(Order order){
		this.order = order;
		this.setGoodsPrice(order.getGoodsPrice());
		this.setPostFee(order.getPostFee());
		this.setHandlingFee(order.getHandlingFee());
		this.setReductAmt(order.getReductAmt());
		this.setFullSubAmt(order.getFullSubAmt());
		this.setDiscountAmt(order.getDiscountAmt());
		this.setPointsDeducAmt(order.getPointsDeducAmt());
		setUserPoint(order.getPointsInfo());
	}

	/**
	 * Only an order whose status string is exactly "0" can show the discount, and only when
	 * discountAmt is positive.
	 */
	public boolean enableDiscount() {
		if (XYZSdkUtils.isEmpty(order)) {
			return false;
		}
		String status = order.getStatus();
		if (XYZSdkUtils.isEmpty(status)) {
			return false;
		}
		if (status.equals("0")) {
			return discountAmt > 0 ? true : false;
		} else {
			return false;
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public boolean activityFlag() {
		return activityFlag;
	}

	/**
	 * Zeroing fullSubAmt removes it from getRealPrice, canSave and getUsablePoints until
	 * setFullSubAmt or setOrder sets it again.
	 */
	public void clearActivity() {
		activityFlag = false;
		fullSubAmt = 0;
	}

	public boolean enableCoupon() {
		if (XYZSdkUtils.isEmpty(order)) {
			return false;
		}
		String status = order.getStatus();
		if (XYZSdkUtils.isEmpty(status)) {
			return false;
		}
		if (status.equals("0")) {
			return true;
		} else {
			return false;
		}
	}

	public String getCouponKey() {
		return "使用优惠券抵扣";
	}

	public boolean couponFlag() {
		return couponFlag;
	}

	public void setUserPoint(UserPoint userPoint) {
		this.userPoint = userPoint;
	}

	/**
	 * Requires status "0", a non-empty userPoint and a usable-points string that parses to a
	 * positive int. An unparseable string yields false instead of an exception.
	 */
	public boolean enableUserPoint() {
		if (XYZSdkUtils.isEmpty(order)) {
			return false;
		}
		String status = order.getStatus();
		if (XYZSdkUtils.isEmpty(status)) {
			return false;
		}
		if (status.equals("0")) {
			if (XYZSdkUtils.isEmpty(userPoint)) {
				return false;
			}
			int usablePoints = 0;
			try {
				usablePoints = Integer.parseInt(userPoint.getUsablePoints());
			} catch(Exception e) {
				return false;
			}
			return usablePoints > 0 ? true : false;
		} else {
			return false;
		}
	}

	public String getUserPointKey() {
		if (enableUserPoint()) {
			return "可用" + getUsablePoints() + "积分";
		} else {
			return "";
		}
	}

	public String getUserPointValue() {
		if (enableUserPoint()) {
			return "抵扣" + PriceUtil.formatPriceWithPrefix(getUsablePoints() / 100.0);
		} else {
			return "";
		}
	}

	public boolean userPointFlag() {
		return userPointFlag;
	}

	/**
	 * The deduction equals the capped points from getUsablePoints divided by 100, so 3000 points
	 * become 30.0 off the real price.
	 */
	public void useUserPoint() {
		if (canUseUserPoint()) {
			userPointFlag = true;
			pointsDeducAmt = getUsablePoints() / 100.0;
		}
	}

	public void clearUserPoint() {
		userPointFlag = false;
		pointsDeducAmt = 0;
	}

	public boolean canUseUserPoint() {
		if (enableUserPoint()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The cap leaves out pointsDeducAmt, so applying points does not shrink it. Example: charges
	 * 110 minus deductions 25 gives 85, or 8500 points. With 3000 usable points the result is
	 * 3000; with 9000 it is 8500.
	 */
	public int getUsablePoints() {
		int price = (int) (((goodsPrice + postFee + handlingFee) > (reductAmt + fullSubAmt
				+ discountAmt ) ? (goodsPrice + postFee + handlingFee)
				- (reductAmt + fullSubAmt
						+ discountAmt) : 0) * 100);
		int usablePoints = Integer.parseInt(userPoint.getUsablePoints());
		if (price >= usablePoints) {
			return usablePoints;
		} else {
			return price;
		}
	}

}
