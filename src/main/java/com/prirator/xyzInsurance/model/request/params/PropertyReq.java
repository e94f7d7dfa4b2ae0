/*
 * Holds the home details of one insured for property plans and writes them into a shared
 * HttpParams at that insured's index. Four plan flags each gate one group on their own: home type,
 * province with city, zip code, and address. InsuredReq calls buildParams only for plan type "4",
 * and this object's own plan must be set first.
 */
package com.prirator.xyzInsurance.model.request.params;

import com.prirator.xyzInsurance.model.bean.Plan;
import com.xyz.sdk.http.HttpParams;

public class PropertyReq extends HttpParams {

    private static final long serialVersionUID = 1L;
    private Plan plan;

    private String homeType;// 房子类型

    private String assetsProvince;// 投保房子所在省会

    private String assetsCity;// 投保房子所在城市

    private String zipCode;// 房子邮政编码

    private String assetsAddress;// 房子地址

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

    public void setAssetsProvince(String assetsProvince) {
        this.assetsProvince = assetsProvince;
    }

    public void setAssetsCity(String assetsCity) {
        this.assetsCity = assetsCity;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setAssetsAddress(String assetsAddress) {
        this.assetsAddress = assetsAddress;
    }

    public void buildParams(int index, HttpParams params) {
        // A field whose flag is off is left out entirely, even if it was set.
        if (plan.isNeedHomeTypeFlag()) {
            params.put(getKey(index, "homeType"), homeType);
        }
        if (plan.isNeedHomeProCityFlag()) {
            params.put(getKey(index, "assetsProvince"), assetsProvince);
            params.put(getKey(index, "assetsCity"), assetsCity);
        }
        if (plan.isNeedZipCodeFlag()) {
            params.put(getKey(index, "zipCode"), zipCode);
        }
        if (plan.isNeedHomeAddressFlag()) {
            params.put(getKey(index, "assetsAddress"), assetsAddress);
        }
    }

    /**
     * Uses the same "insureds[index]." prefix as InsuredReq, so these keys sit beside that
     * person's other fields.
     */
    private String getKey(int index, String name) {
        return "insureds[" + index + "]." + name;
    }

}
