/*
 * Models one insurance application or policy as received from the server, mostly as plain
 * properties, plus views derived from them for display. Raw strings become typed values only when
 * asked for: insureType becomes a ProtectionPeriod, the start and end times become Dates, the
 * amount becomes a formatted price, and statusNumber becomes a label, a color and the flags that
 * decide whether policy links show. identifier and appIdentifier build string keys from planId and
 * the insured person, and both need insured to be set first.
 */
package com.prirator.xyzInsurance.model.bean;

import android.graphics.Color;

import com.prirator.xyzInsurance.model.enums.PeriodType;
import com.prirator.xyzInsurance.model.enums.SchemePeriodUnit;
import com.prirator.xyzInsurance.utils.DateUtil;
import com.prirator.xyzInsurance.utils.PriceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Application implements Serializable {

    private static final long serialVersionUID = 1L;

    private String applicationId;
    private String insComId;
    private String insComName;
    private String insComShortName;
    private String buyCopies;
    private String planId;                             // 方案ID
    private String planName;                           // 计划名称
    private String beneficiary;                       // 受益人
    private String insureType;                         // 保障期间
    private String insureStartTime;                    // 保障起期
    private String insureEndTime;                      // 保障止期
    private String acceptInsureTime;
    private String applicationAmt;                   // 总费用
    private String rejectReason;                       // 拒保原因
    private String status;
    private Insured insured;
    /**
     * Defaults to the electronic-policy label until a setter or deserialization replaces it.
     */
    private String insuranceType = "电子保单";
    private List<String> tourDestination;
    private ArrayList<String> benefits;
    private String appType;
    private String policyId;
    private String applicantTime;
    private String applicantName; // 投保人名称
    private String attchUrl;
    private String policyNo;// 保单号

    /**
     * Zero, the int default, means no policy yet: hasPolicy and canShowEPolicy are then false, the
     * description is empty and the color is 0.
     */
    private int statusNumber; // 3-已过期 4-已退保 2-已生效 1-待生效
    private List<Insured> insureds;
    private String applicantDate;
    private boolean showDetail;

    // 基本信息列表
    private List<KeyValueModel> policyBriefKV;
    // 更多信息列表
    private List<KeyValueModel> policyDetailKV;
    private String claimisId;
    private boolean claimsPolicyFlag;

    public Application() {

    }

    public boolean isClaimsPolicyFlag() {
        return claimsPolicyFlag;
    }

    public void setClaimsPolicyFlag(boolean claimsPolicyFlag) {
        this.claimsPolicyFlag = claimsPolicyFlag;
    }

    /**
     * Splits insureType on "-" into a from part and a to part, then splits each on ":". The
     * numbers before the colons become fromValue and toValue, and the unit is read from the from
     * part only. For "1:U-7:U", fromValue is 1 and toValue is 7. A null or empty insureType
     * instead gives a Freedom period with no values set. A non-empty value must contain both "-"
     * and ":" with integer leading parts, or the indexing or Integer.valueOf throws.
     */
    public ProtectionPeriod getProtectionPeriod() {
        ProtectionPeriod period = new ProtectionPeriod();
        if (insureType != null && insureType.length() > 0) {
            String[] periods = insureType.split("-");
            String[] from = periods[0].split(":");
            String[] to = periods[1].split(":");
            period.setFromValue(Integer.valueOf(from[0]));
            period.setToValue(Integer.valueOf(to[0]));
            period.setUnit(SchemePeriodUnit.parse(from[1]));
            period.setType(PeriodType.PeriodTypeFixed);
        } else {
            period.setType(PeriodType.PeriodTypeFreedom);
        }
        return period;
    }

    public String getClaimisId() {
        return claimisId;
    }

    public void setClaimisId(String claimisId) {
        this.claimisId = claimisId;
    }

    /**
     * The pattern stops at the hour, so insureStartTime must be date plus hour only, and minutes
     * are not represented.
     */
    public Date getInsureStartTimeDate() {
        return DateUtil.getDate(insureStartTime, "yyyy-MM-dd HH");
    }

    /**
     * 是否显示 查看保单的 选项
     *
     * @return statusNumber 大于 0 时为 true
     */
    public boolean hasPolicy() {
        return statusNumber > 0;
    }

    /**
     * 状态为 1-3 且有电子保单地址时，可显示电子保单
     */
    public boolean canShowEPolicy() {
        return attchUrl != null && attchUrl.length() > 0 && statusNumber > 0 && statusNumber < 4;
    }

    /**
     * Joins plan id, insured name, card type and card number with "-"; insured must be non-null,
     * and a null part is written as the text "null". Unlike identifier, it includes the name, so
     * one person under two name spellings gives two keys.
     */
    public String appIdentifier() {
        return planId + "-" + insured.getName() + "-" + insured.getCardType() + "-" + insured.getCardNo();
    }


    /**
     * insureEndTime must be non-null. HH has no hour 24, so a trailing "24" is replaced before
     * parsing: "yyyy-MM-dd 24" is read as "yyyy-MM-dd 00", with the date part left unchanged.
     */
    public Date getInsureEndTimeDate() {
        if (insureEndTime.endsWith("24")) {
            // 末尾的 24 时按 00 时解析
            return DateUtil.getDate(insureEndTime.substring(0, insureEndTime.length() - 2) + "00", "yyyy-MM-dd HH");
        } else {
            return DateUtil.getDate(insureEndTime, "yyyy-MM-dd HH");
        }
    }

    public void setPolicyDetailKV(List<KeyValueModel> policyDetailKV) {
        this.policyDetailKV = policyDetailKV;
    }

    /**
     * Same key as appIdentifier without the name: plan id, card type and card number joined with
     * "-".
     */
    public String identifier() {
        return planId + "-" + insured.getCardType() + "-" + insured.getCardNo();
    }

    public void setPolicyBriefKV(List<KeyValueModel> policyBriefKV) {
        this.policyBriefKV = policyBriefKV;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getBuyCopies() {
        return buyCopies;
    }

    public void setBuyCopies(String buyCopies) {
        this.buyCopies = buyCopies;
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

    public String getInsComShortName() {
        return insComShortName;
    }

    public void setInsComShortName(String insComShortName) {
        this.insComShortName = insComShortName;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getInsureType() {
        return insureType;
    }

    public void setInsureType(String insureType) {
        this.insureType = insureType;
    }

    public String getInsureStartTime() {
        return insureStartTime;
    }

    public void setInsureStartTime(String insureStartTime) {
        this.insureStartTime = insureStartTime;
    }

    public void setInsureEndTime(String insureEndTime) {
        this.insureEndTime = insureEndTime;
    }

    public String getInsureEndTime() {
        return insureEndTime;
    }

    public String getAcceptInsureTime() {
        return acceptInsureTime;
    }

    public void setAcceptInsureTime(String acceptInsureTime) {
        this.acceptInsureTime = acceptInsureTime;
    }

    /**
     * Returns the stored amount parsed and then re-formatted by PriceUtil, not the raw string
     * given to setApplicationAmt, so reading the value and setting it back may change the stored
     * text.
     */
    public String getApplicationAmt() {
        return PriceUtil.formatPrice(PriceUtil.parsePrice(applicationAmt));
    }

    public void setApplicationAmt(String applicationAmt) {
        this.applicationAmt = applicationAmt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public Insured getInsured() {
        return insured;
    }

    public void setInsured(Insured insured) {
        this.insured = insured;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public List<String> getTourDestination() {
        return tourDestination;
    }

    public void setTourDestination(List<String> tourDestination) {
        this.tourDestination = tourDestination;
    }


    public ArrayList<String> getBenefits() {
        return benefits;
    }

    public void setBenefits(ArrayList<String> benefits) {
        this.benefits = benefits;
    }


    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public List<Insured> getInsureds() {
        return insureds;
    }

    public void setInsureds(List<Insured> insureds) {
        this.insureds = insureds;
    }

    public String getApplicantTime() {
        return applicantTime;
    }

    public void setApplicantTime(String applicantTime) {
        this.applicantTime = applicantTime;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public void setApplicantName(String applicantName) {
        this.applicantName = applicantName;
    }

    public String getAttchUrl() {
        return attchUrl;
    }

    public void setAttchUrl(String attchUrl) {
        this.attchUrl = attchUrl;
    }

    public int getStatusNumber() {
        return statusNumber;
    }

    /**
     * Maps codes 1 to 4 to their status labels; any other value, including the default 0, gives an
     * empty string.
     */
    public String getStatusNumberDescription() {
        switch (statusNumber) {
            case 1:
                return "待生效";
            case 2:
                return "已生效";
            case 3:
                return "已过期";
            case 4:
                return "已退保";
        }
        return "";
    }

    /**
     * Despite the Res suffix, returns a parsed color int, not a resource id. Statuses 3 and 4
     * share one color, and any other value returns 0.
     */
    public int getStatusBackgroundColorRes() {
        switch (statusNumber) {
            case 1:
                return Color.parseColor("#fbd366");
            case 2:
                return Color.parseColor("#7fd19e");
            case 3:
            case 4:
                return Color.parseColor("#f4a384");
        }
        return 0;
    }


    public void setStatusNumber(int statusNumber) {
        this.statusNumber = statusNumber;
    }

    public String getApplicantDate() {
        return applicantDate;
    }

    public void setApplicantDate(String applicantDate) {
        this.applicantDate = applicantDate;
    }
}
