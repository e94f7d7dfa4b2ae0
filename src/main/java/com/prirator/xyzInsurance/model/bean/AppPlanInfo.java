/*
 * Serializable model of one insurance plan held mostly as strings, plus display helpers derived
 * from them. The insured-person summary and count walk the applications list, the purchase and
 * edit checks parse type as an integer and ask PlanType, and the time helpers cut startTime and
 * endTime at their first colon, re-parsing an end hour of 00 through DateUtil. The four Desc
 * helpers return null on any failure, while the type-based checks and getAppPremium let a
 * non-numeric value throw NumberFormatException.
 */
package com.prirator.xyzInsurance.model.bean;

import com.prirator.xyzInsurance.model.enums.PlanType;
import com.prirator.xyzInsurance.utils.DateUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppPlanInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appPlanId;

	private String appId;

	private String orderId;

	private String insComId;

	private String insComName;

	private String prodId;
	
	private String prodCode;
	
	private String prodStatus;

	private String prodName;

	private String totalNum;

	private String appPremium;

	private String startTime;

	private String endTime;

	private String acceptedNum;

	private String rejectNum;

	private String insuredName;

	private String status;

	private String type;
	
	private String insComImgUrl;
	
	private ArrayList<Application> applications;
	
	private Applicant applicant;
	
	public String getProdCode() {
		return prodCode;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public String getProdStatus() {
		return prodStatus;
	}

	public void setProdStatus(String prodStatus) {
		this.prodStatus = prodStatus;
	}
	
	public String getInsuredPersonDesc(){
		// Null without applications, when the first has no getInsured(), or when no insureds are
		// listed; otherwise up to five
		// names per application, joined by "、", e.g. [A, B] and [C] give "A、B、C".
		if(applications==null||applications.size()==0){
			return null;
		}
		// Only the first application's getInsured() is checked, yet names are then read from
		// getInsureds() of every application.
		if(applications.get(0).getInsured() == null){
			return null;
		}
		StringBuilder persons = new StringBuilder();
		int i;
		for(Application application : applications){
			i = 0;
			if(application.getInsureds() == null){
				continue;
			}
			for(Insured insured : application.getInsureds()){
				if(i>=5){
					break;
				}
				persons.append(insured.getName()).append("、");
				i++;
			}
		}	
		if(persons.length() == 0){
			return null;
		}
		persons.deleteCharAt(persons.length()-1);
		// The suffix depends on countOfInsured, not on how many names were listed: with seven
		// counted, five names A to E give "A、B、C、D、E等7人".
		if(countOfInsured()<=5){
			return persons.toString();
		}else{
			return persons.append("等"+countOfInsured()+"人").toString();
		}
	}

	/**
	 * 被保人最终个数，如果是包案限制，总数在客户端本地需要处理
	 * 进行去重复处理
	 * @return
	 */
	public int countOfInsured() {
		if (this.applications == null) {
			return 0;
		}
		int ret = 0;
		List<String> uniques = new ArrayList<String>();
		for (Application app : this.applications) {
			if (app.getInsureds() == null) {
				continue;
			}
			// Applications with two or more insureds add their full size; those with zero or one
			// are counted once per distinct appIdentifier. E.g. sizes 3, 1 and 1 where the last
			// two share an identifier give 3 + 1 = 4.
			if (app.getInsureds().size() > 1) {
				ret += app.getInsureds().size();
			}
			else {
				// 去重
				String appIdentifier = app.appIdentifier();
				if (!uniques.contains(appIdentifier)) {
					uniques.add(appIdentifier);
				}
			}
		}
		return ret + uniques.size();
	}

	public boolean isOutdate() {
		if (startTime == null) {
			return false;
		}
		// Compares as strings, so the result is chronological only when DateUtil's date string and
		// startTime share a zero-padded layout; equal or later today gives true.
		String currentDay = DateUtil.dateToDateString(new Date());
		int comp = currentDay.compareTo(startTime);
		return comp >= 0;
	}

	/**
	 * 根据保险方案返回该方案是否可以看详情
	 * 
	 * @return
	 */
	public boolean canViewOrderDetail() {
		// A null type counts as 0 for PlanType.
		return PlanType.canViewOrderDetailWithPlanType(type != null ? Integer
				.valueOf(type) : 0);
	}

	/**
	 * 根据返回的保险方案，返回是否可以重新购买
	 * 
	 * @return
	 */
	public boolean canRebuy() {
		if (applications == null) {
			return false;
		}
		// Unlike canEdit, rebuying also needs a non-null applications list and a prodStatus other
		// than "0"; a null prodStatus passes.
		if(prodStatus!=null&&prodStatus.equals("0")){
			return false;
		}
		
		if(!PlanType.canBuyWithPlanType(type != null ? Integer.valueOf(type)
				: 0))
			return false;
		
		
		return true;
	}

	/**
	 * 根据保险方案返回该方案是否可以编辑
	 * 
	 * @return
	 */
	public boolean canEdit() {
		return PlanType.canBuyWithPlanType(type != null ? Integer.valueOf(type)
				: 0);
	}

	public String getAppPlanId() {
		return appPlanId;
	}

	public void setAppPlanId(String appPlanId) {
		this.appPlanId = appPlanId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getInsComId() {
		return insComId;
	}

	public void setInsComId(String insComId) {
		this.insComId = insComId;
	}

	public String getInsComName() {
		return insComName;
	}

	public void setInsComName(String insComName) {
		this.insComName = insComName;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getAppPremium() {
		if (appPremium == null)
			return "0.00";
		// Parses as a double and formats with exactly two decimals using the default locale's
		// grouping, e.g. "1234.5" gives "1,234.50" where a comma groups; a non-numeric value
		// throws.
		Double d = Double.valueOf(appPremium);
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		return df.format(d);
	}

	public void setAppPremium(String appPremium) {
		this.appPremium = appPremium;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStartTimeDesc() {
		try {
			// Keeps what precedes the first colon and appends 时, e.g. "yyyy-MM-dd 08:00" gives
			// "yyyy-MM-dd 08时"; a null startTime lands in the catch and yields null.
			String[] split = startTime.split(":");
			return split[0] + "时";
		} catch (Exception e) {
			return null;
		}

	}

	public String getStartTimeDescOnly() {
		try {
			// Same cut as getStartTimeDesc without the 时 suffix.
			String[] split = startTime.split(":");
			return split[0];
		} catch (Exception e) {
			return null;
		}

	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getEndTimeDesc() {
		try {
			String[] split = endTime.split(":");
			String endD = split[0];
			// An hour of 00 is parsed as "yyyy-MM-dd HH", moved by -1 day through
			// DateUtil.getInternalDateByDay and shown with " 24时", so a midnight end reads as the
			// last hour of the day before; other hours just get 时.
			if (endD.endsWith("00")) {
				endD = DateUtil.dateToDateString(
						DateUtil.getInternalDateByDay(
								DateUtil.getDate(endD, "yyyy-MM-dd HH"), -1),
						"yyyy-MM-dd");
				return endD + " 24时";
			} else {
				return split[0] + "时";
			}
		} catch (Exception e) {
			return null;
		}
	}

	public String getEndTimeDescOnly() {
		try {
			String[] split = endTime.split(":");
			String endD = split[0];
			// Unlike getEndTimeDesc, only the non-midnight branch drops the 时 suffix; the midnight
			// branch still returns " 24时".
			if (endD.endsWith("00")) {
				endD = DateUtil.dateToDateString(
						DateUtil.getInternalDateByDay(
								DateUtil.getDate(endD, "yyyy-MM-dd HH"), -1),
						"yyyy-MM-dd");
				return endD + " 24时";
			} else {
				return split[0];
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	public String getAcceptedNum() {
		return acceptedNum;
	}

	public void setAcceptedNum(String acceptedNum) {
		this.acceptedNum = acceptedNum;
	}

	public String getRejectNum() {
		return rejectNum;
	}

	public void setRejectNum(String rejectNum) {
		this.rejectNum = rejectNum;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<Application> getApplications() {
		return applications;
	}

	public void setApplications(ArrayList<Application> applications) {
		this.applications = applications;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getInsComImgUrl() {
		return insComImgUrl;
	}

	public void setInsComImgUrl(String insComImgUrl) {
		this.insComImgUrl = insComImgUrl;
	}

	public Applicant getApplicant() {
		return applicant;
	}

	public void setApplicant(Applicant applicant) {
		this.applicant = applicant;
	}


}
