/*
 * Holds one order's fields as plain strings with getters and setters. The two image getters pass
 * stored paths through HOST.getImgUrl before returning them, and getOrderStatusShow maps the
 * status code to a Chinese label.
 */
package com.prirator.suitcase.bean;

import com.prirator.xyzInsurance.common.HOST;

//自己的订单
public class SuitcaseOrder extends Order{
    private String orderId;
    /**
     * getOrderStatusShow compares status as text, so the codes must be exactly "0" to "5"; any
     * other value, including null, is shown as unknown.
     */
    private String status;// 订单状态 0:未完成,1:待支付,2:支付成功,3:支付未成功,4:撤销,5关闭
    private String payRealAmt;

    private String imgUrl;
    private String attchUrl;

    private String name;
    private String insureStartTime;
    private String insureEndTime;

    private String planName;
    private String insComImgUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayRealAmt() {
        return payRealAmt;
    }

    public void setPayRealAmt(String payRealAmt) {
        this.payRealAmt = payRealAmt;
    }

    public String getAttchUrl() {
        return attchUrl;
    }

    public void setAttchUrl(String attchUrl) {
        this.attchUrl = attchUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInsureStartTime() {
        return insureStartTime;
    }

    public void setInsureStartTime(String insureStartTime) {
        this.insureStartTime = insureStartTime;
    }

    public String getInsureEndTime() {
        return insureEndTime;
    }

    public void setInsureEndTime(String insureEndTime) {
        this.insureEndTime = insureEndTime;
    }

    /**
     * Returns what HOST.getImgUrl makes of the stored value, so getter and setter are not
     * symmetric: setImgUrl(x) then getImgUrl() need not give back x.
     */
    public String getImgUrl() {
        return HOST.getImgUrl(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * Same conversion as getImgUrl, applied to the insurer image path.
     */
    public String getInsComImgUrl() {
        return HOST.getImgUrl(insComImgUrl);
    }

    public void setInsComImgUrl(String insComImgUrl) {
        this.insComImgUrl = insComImgUrl;
    }

    /**
     * The literal-first equals checks let a null status fall through to the last branch, which
     * yields "未知状态" instead of throwing.
     */
    public String getOrderStatusShow() {
        if ("0".equals(status)) {
            return "未完成";
        } else if ("1".equals(status)) {
            return "待支付";
        } else if ("2".equals(status)) {
            return "支付成功";
        } else if ("3".equals(status)) {
            return "支付未成功";
        } else if ("4".equals(status)) {
            return "撤销";
        } else if ("5".equals(status)) {
            return "关闭";
        } else {
            return "未知状态";
        }
    }
}
