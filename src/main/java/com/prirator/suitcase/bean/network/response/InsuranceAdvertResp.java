package com.prirator.suitcase.bean.network.response;

import com.prirator.suitcase.bean.network.InsuranceAdvertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners of the insurance page (the "response" body of the adposition request).
 */
public class InsuranceAdvertResp {

    private ArrayList<InsuranceAdvertBean> adpositions;

    public List<InsuranceAdvertBean> getAdpositions() {
        return adpositions;
    }

    public void setAdpositions(ArrayList<InsuranceAdvertBean> adpositions) {
        this.adpositions = adpositions;
    }
}
