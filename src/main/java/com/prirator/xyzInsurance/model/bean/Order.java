/*
 * Holds one order as received, with most amounts and codes kept as strings, and derives values
 * from them: totals, amount to pay, status checks and which actions are allowed. Plan and insured
 * data follow the nesting appPlanInfos → applications → insureds, which most methods walk. Missing
 * numeric strings usually count as 0 in the price methods. getInsuredsFromOrder picks how to read
 * insureds from the order status, and mergeSameApplication rewrites each plan's application list
 * in place, so it must run before any code that expects separate applications per insured.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.model.enums.OrderStatus;
import com.prirator.xyzInsurance.model.enums.OrderType;
import com.prirator.xyzInsurance.model.enums.PlanType;
import com.prirator.xyzInsurance.utils.XYZUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId; // 订单id
	private String type; // 订单类型
	private String kind; // 订单种类分类
	private String loginId; // 登录id
	private String sid;
	private String status; // 状态
	private String goodsPrice; // 商品价格
	private String reductAmt; // 优惠amt
	private String payRealAmt; // 立即支付额
	private String postFee; // 快递费
	private String handlingFee; // 手续费
	private String orderConfirmTime; // 订单确认时间
	private String orderPayTime; // 订单支付时间
	private String orderUpdateTime; // 订单更新时间
	private String orderCancelTime; // 订单取消时间
	private String needInvoice; // 是否需要发票
	private boolean confirmSucess; // 确认是否成功
	private List<String> policyType; // 保单类型
	private List<Application> applications;
	private List<AppPlanInfo> appPlanInfos;
	private Applicant applicant; // 保单投保人
	private Aircraft aircraft; // 航班信息
	private String fullSubAmt; // 满减金额
	private String pointsDeducAmt; // 积分抵扣金额
	private String discountAmt; // 折扣金额
	private UserPoint pointsInfo; // 用户积分信息
	private String originalDiscount;
	private String point; // 积分

	public boolean isConfirmSucess() {
		return confirmSucess;
	}

	public void setConfirmSucess(boolean confirmSucess) {
		this.confirmSucess = confirmSucess;
	}

	/**
	 * Takes the product id of the first plan info; it gives null when the list is null or empty.
	 */
	public String getPlanId() {
		if (XYZUtils.isEmpty(appPlanInfos)) {
			return null;
		}
		return appPlanInfos.get(0).getProdId();
	}

	// 订单是否过期
	public boolean isExpire() {
		return isOutdate();
	}

	// 计算订单份数
	public int countOfApplications() {
		// Sums the buy copies of every insured across all plans and applications. For example,
		// insureds buying "1" and "3" give 4. A null plan list gives 0, and applications without
		// insureds add nothing.
		if (appPlanInfos == null) {
			return 0;
		}
		int amount = 0;
		for (AppPlanInfo appPlansInfo : appPlanInfos) {
			List<Application> applications = appPlansInfo.getApplications();
			for (Application application : applications) {
				if (application.getInsureds() != null) {
					for (Insured insured : application.getInsureds()) {
						String buyCopies = insured.getBuyCopies();
						amount += Integer.valueOf(buyCopies);
					}
				}
			}
		}
		return amount;
	}

	/**
	 * @Functions 判断订单是否过期
	 * @return true:过期 false:未过期
	 */
	public boolean isOutdate() {
		// A status other than "1" returns false before any plan is checked. Otherwise the result
		// is true as soon as any plan reports itself outdated.
		if (!status.equals("1")) {
			return false;
		}
		if (appPlanInfos == null) {
			return false;
		}
		for (AppPlanInfo appPlansInfo : appPlanInfos) {
			if (appPlansInfo.isOutdate()) {
				return true;
			}
		}
		return false;
	}

	public List<Insured> getInsuredsFromOrder() {
		// A committing order reads the first application's insureds. Paid, rejected or
		// insured-success orders use the rebuy list. Any other status returns null.
		if (isStatus(OrderStatus.Commiting)) {
			return getInsuredsFromCommitingOrder();
		} else if (isStatus(OrderStatus.PaySuccessed) || isStatus(OrderStatus.Rejcted) || isStatus(OrderStatus.InsuredSuccess)) {
			return getRebuyInsuredsFromOrder();
		} else {
			return null;
		}
	}

	// status 为状态值的字符串形式
	private boolean isStatus(OrderStatus orderStatus) {
		// Compares the enum's numeric value, written as text, with the status string; for example,
		// value 1 matches "1".
		return String.valueOf(orderStatus.getValue()).equals(status);
	}

	/**
	 * @Functions 获取已支付订单或已出单订单中的被保险人list（只能获取单被保人单保单的）
	 * @return 无法获取返回null
	 */
	public List<Insured> getRebuyInsuredsFromOrder() {
		// Requires exactly one plan info. It keeps only applications that have exactly one
		// insured, and a repeated identifier is skipped so each identifier contributes once. An
		// empty result becomes null.
		List<Insured> rebuyInsureds = null;
		if (appPlanInfos == null || appPlanInfos.size() != 1) {
			return null;
		}
		AppPlanInfo appPlansInfo = appPlanInfos.get(0);
		List<String> idList = new ArrayList<String>();
		rebuyInsureds = new ArrayList<Insured>();
		for (Application application : appPlansInfo.getApplications()) {
			String identifier = application.identifier();
			if (application.getInsureds().size() != 1 || idList.contains(identifier)) {
				continue;
			}
			idList.add(application.identifier());
			rebuyInsureds.add(application.getInsured());
		}
		if (rebuyInsureds.size() > 0) {
			return rebuyInsureds;
		} else {
			return null;
		}
	}

	public List<Insured> getInsuredsFromCommitingOrder() {
		List<Insured> insureds = null;
		// Any exception from the chain, such as a null or empty list, leaves insureds as null.
		try {
			insureds = appPlanInfos.get(0).getApplications().get(0).getInsureds();
		} catch (Exception e) {
		}
		return insureds;
	}

	// 计算订单总价
	public float calculateOrderTotalPrice() {
		// Total is goods price plus handling fee plus postage, with null parts as 0. For example,
		// "100", "5" and null give 105.
		float goodsPrice1 = goodsPrice == null ? 0 : Float.valueOf(goodsPrice);
		float handlingFee1 = handlingFee == null ? 0 : Float.valueOf(handlingFee);
		float postFee1 = postFee == null ? 0 : Float.valueOf(postFee);
		return goodsPrice1 + handlingFee1 + postFee1;
	}

	// 计算订单需支付金额
	public float calculateOrderNeedPayPrice() {
		float orderTotalPrice = calculateOrderTotalPrice();
		float reduceAmt = calculateReduceAmt();
		// Subtracts all reductions and floors the result at 0. For example, a total of 105 with
		// reductions of 120 gives 0.
		float needPrice = orderTotalPrice - reduceAmt;
		if (needPrice < 0) {
			needPrice = 0;
		}
		return needPrice;
	}

	// 计算优惠总金额
	public float calculateReduceAmt() {
		// Adds the coupon, full-subtract, discount and points-deduction amounts, with null parts
		// as 0.
		float couponPrice = reductAmt == null ? 0 : Float.valueOf(reductAmt);
		float fullReducePrice = fullSubAmt == null ? 0 : Float.valueOf(fullSubAmt);
		float discountAmtPrice = discountAmt == null ? 0 : Float.valueOf(discountAmt);
		float pointsDeducAmtPrice = pointsDeducAmt == null ? 0 : Float.valueOf(pointsDeducAmt);
		return couponPrice + fullReducePrice + discountAmtPrice + pointsDeducAmtPrice;
	}

	// 判断是否有 订单详情入口
	public boolean canViewOrderDetail() {
		// A null type is treated as 0. The order type must allow detail view, and then every plan
		// must allow it too; a null plan list gives false.
		int typeInt = type != null ? Integer.valueOf(type) : 0;
		boolean result = OrderType.canViewOrderDetailWithOrderType(typeInt);
		if (!result) {
			return false;
		}
		if (appPlanInfos == null) {
			return false;
		}
		for (AppPlanInfo appPlansInfo : appPlanInfos) {
			if (!appPlansInfo.canViewOrderDetail()) {
				return false;
			}
		}
		return true;
	}

	// 判断是否可编辑
	public boolean canEdit() {
		// Needs exactly one plan info. The numeric order type is checked through PlanType here,
		// while the other checks use OrderType, and then the plan itself must allow editing.
		if (appPlanInfos == null || appPlanInfos.size() != 1) {
			return false;
		}
		int typeInt = type != null ? Integer.valueOf(type) : 0;
		boolean result = PlanType.canBuyWithPlanType(typeInt);
		if (!result) {
			return false;
		}
		for (AppPlanInfo appPlansInfo : appPlanInfos) {
			if (!appPlansInfo.canEdit()) {
				return false;
			}
		}
		return true;
	}

	// 判断是否可重新购买
	public boolean canRebuy() {
		// Same shape as canEdit: exactly one plan info, the order type must allow rebuy, and then
		// the plan must allow it too.
		if (appPlanInfos == null || appPlanInfos.size() != 1) {
			return false;
		}
		int typeInt = type != null ? Integer.valueOf(type) : 0;
		boolean result = OrderType.canRebuyWithOrderType(typeInt);
		if (!result) {
			return false;
		}
		for (AppPlanInfo appPlansInfo : appPlanInfos) {
			if (!appPlansInfo.canRebuy()) {
				return false;
			}
		}
		return true;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getPayRealAmt() {
		// Negative amounts become 0. For a committing order with a zero amount, the amount is
		// recomputed from the price fields. The result always has two decimals, for example 105
		// becomes "105.00", in the default locale's number pattern.
		float payRealAmtInt = payRealAmt != null ? Float.valueOf(payRealAmt) : 0;
		if (payRealAmtInt < 0) {
			payRealAmtInt = 0;
		} else if (Integer.valueOf(status) == OrderStatus.Commiting.getValue() && payRealAmtInt == 0) {
			payRealAmtInt = calculateOrderNeedPayPrice();
		}
		DecimalFormat decimalFormat = new DecimalFormat();
		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat.setMinimumFractionDigits(2);
		return decimalFormat.format(payRealAmtInt);
	}

	public void setPayRealAmt(String payRealAmt) {
		this.payRealAmt = payRealAmt;
	}

	public String getReductAmt() {
		return reductAmt;
	}

	public void setReductAmt(String reductAmt) {
		this.reductAmt = reductAmt;
	}

	public String getPostFee() {
		return postFee;
	}

	public void setPostFee(String postFee) {
		this.postFee = postFee;
	}

	public String getHandlingFee() {
		return handlingFee;
	}

	public void setHandlingFee(String handlingFee) {
		this.handlingFee = handlingFee;
	}

	public String getOrderConfirmTime() {
		return orderConfirmTime;
	}

	public void setOrderConfirmTime(String orderConfirmTime) {
		this.orderConfirmTime = orderConfirmTime;
	}

	public String getOrderPayTime() {
		return orderPayTime;
	}

	public void setOrderPayTime(String orderPayTime) {
		this.orderPayTime = orderPayTime;
	}

	public String getOrderUpdateTime() {
		return orderUpdateTime;
	}

	public void setOrderUpdateTime(String orderUpdateTime) {
		this.orderUpdateTime = orderUpdateTime;
	}

	public String getOrderCancelTime() {
		return orderCancelTime;
	}

	public void setOrderCancelTime(String orderCancelTime) {
		this.orderCancelTime = orderCancelTime;
	}

	public List<Application> getApplications() {
		return applications;
	}

	public void setApplications(List<Application> applications) {
		this.applications = applications;
	}

	public Applicant getApplicant() {
		return applicant;
	}

	public void setApplicant(Applicant applicant) {
		this.applicant = applicant;
	}

	public String getNeedInvoice() {
		return needInvoice;
	}

	public void setNeedInvoice(String needInvoice) {
		this.needInvoice = needInvoice;
	}

	public List<String> getPolicyType() {
		return policyType;
	}

	public void setPolicyType(List<String> policyType) {
		this.policyType = policyType;
	}

	public Aircraft getAircraft() {
		return aircraft;
	}

	public void setAircraft(Aircraft aircraft) {
		this.aircraft = aircraft;
	}

	public String getFullSubAmt() {
		return fullSubAmt;
	}

	public void setFullSubAmt(String fullSubAmt) {
		this.fullSubAmt = fullSubAmt;
	}

	public List<AppPlanInfo> getAppPlanInfos() {
		return appPlanInfos;
	}

	public void setAppPlanInfos(List<AppPlanInfo> appPlanInfos) {
		this.appPlanInfos = appPlanInfos;
	}

	public String getDiscountAmt() {
		return discountAmt;
	}

	public void setDiscountAmt(String discountAmt) {
		this.discountAmt = discountAmt;
	}

	public String getPointsDeducAmt() {
		return pointsDeducAmt;
	}

	public void setPointsDeducAmt(String pointsDeducAmt) {
		this.pointsDeducAmt = pointsDeducAmt;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public UserPoint getPointsInfo() {
		return pointsInfo;
	}

	public void setPointsInfo(UserPoint pointsInfo) {
		this.pointsInfo = pointsInfo;
	}

	public String getOriginalDiscount() {
		return originalDiscount;
	}

	public void setOriginalDiscount(String originalDiscount) {
		this.originalDiscount = originalDiscount;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
	
	/**
	 * Orders whose sid starts with "API_APP" count as app orders; a null sid gives false.
	 */
	public boolean isAppOrder() {
		return getSid() != null && getSid().startsWith("API_APP");
	}

	/**
	 * For each plan info, replaces its application list with one where applications for the same
	 * insured card number and card type are combined into one, with summed copies. Plans with no
	 * applications are skipped.
	 */
	public void mergeSameApplication() {
		List<AppPlanInfo> appPlanInfos = getAppPlanInfos();
		
		if (XYZUtils.isEmpty(appPlanInfos)) {
			return;
		}
		
		for (AppPlanInfo appPlanInfo : appPlanInfos) {
			ArrayList<Application> applications = appPlanInfo.getApplications();
			
			if (XYZUtils.isEmpty(applications)) {
				continue;
			}
			
			ArrayList<Application> mergedApplications = mergeApplications(applications);
			appPlanInfo.setApplications(mergedApplications);
		}
	}
	
	/**
	 * Uses up the input list: it takes the head, then removes every later application with the
	 * same card number and type. The input ends empty, and the output keeps the order in which
	 * each card first appears.
	 */
	private ArrayList<Application> mergeApplications(ArrayList<Application> applications) {
		ArrayList<Application> mergeApplicationList = new ArrayList<Application>();
		
		while (applications.size() > 0) {
			Application application = applications.remove(0);
			Insured insured = application.getInsured();
			
			ArrayList<Application> shouldMergeApplications = new ArrayList<Application>();
			shouldMergeApplications.add(application);
			// Removal goes through the iterator so the list can shrink while it is being walked.
			for (Iterator<Application> iterator = applications.iterator(); iterator.hasNext();) {
				Application otherApplication = iterator.next();
				Insured otherInsured = otherApplication.getInsured();
				
				if (insured.getCardNo().equals(otherInsured.getCardNo())
						&& insured.getCardType().equals(otherInsured.getCardType())) {
					shouldMergeApplications.add(otherApplication);
					iterator.remove();
				}
			}
			
			Application mergedApplication = mergeApplication(shouldMergeApplications);
			mergeApplicationList.add(mergedApplication);
		}
		
		return mergeApplicationList;
	}
	
	/**
	 * Unparsable copy counts add 0; for example "1", "2" and "x" give 3. The first application is
	 * kept, and the total is written to both it and its insured.
	 */
	private Application mergeApplication(ArrayList<Application> shouldMergeApplications) {
		int totalBuyCopies = 0;
		
		for (Application application : shouldMergeApplications) {
			String buyCopiesString = application.getInsured().getBuyCopies();
			
			try {
				totalBuyCopies += Integer.parseInt(buyCopiesString);
			} catch (Exception e) {
				// 份数无法解析时按0份计
			}
		}
		
		Application mergedApplication = shouldMergeApplications.get(0);
		mergedApplication.setBuyCopies(String.valueOf(totalBuyCopies));
		mergedApplication.getInsured().setBuyCopies(String.valueOf(totalBuyCopies));
		return mergedApplication;
	}
	
	/**
	 * True once any application has status 2 or 3, unless Plan.judgeIsLiCaiXian holds for the
	 * order's plan id. That id is the same for every application, so in that case no application
	 * can make the result true.
	 */
	public boolean isShowApplyCampensate() {
		if (XYZUtils.isEmpty(appPlanInfos)) {
			return false;
		}
		
		for (AppPlanInfo appPlanInfo : appPlanInfos) {
			List<Application> applications = appPlanInfo.getApplications();
			
			for (Application application : applications) {
				int statusNumber = application.getStatusNumber();
				
				// 状态为2或3且非理财险时显示申请理赔
				if (statusNumber == 2
						|| statusNumber == 3) {
					if (Plan.judgeIsLiCaiXian(getPlanId())) {
						continue;
					} else {
						return true;
					}
				}
			}
		}
		
		return false;
	}
}
