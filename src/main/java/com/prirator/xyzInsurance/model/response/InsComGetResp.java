/*
 * Models a response whose list of entries carries insurance company data, and exposes only the
 * first entry's company.
 */
package com.prirator.xyzInsurance.model.response;

import com.prirator.xyzInsurance.model.bean.InsCom;
import com.prirator.xyzInsurance.utils.XYZUtils;

import java.util.List;

public class InsComGetResp extends com.xyz.sdk.http.Response {
    private static final long serialVersionUID = 1L;
    
    private List<Response> response;
    
    public List<Response> getResponse() {
        return response;
    }

    public void setResponse(List<Response> response) {
        this.response = response;
    }
    
    public InsCom getInsCom(){
        // Returns null when XYZUtils.isEmpty reports the list empty; entries after the first are
        // ignored.
        if (XYZUtils.isEmpty(response)) {
            return null;
        }
        return response.get(0).getInsCom();
    }
    
    public static class Response extends BaseResponse{
        private InsCom insCom;
        
        public InsCom getInsCom() {
            return insCom;
        }
        
        public void setInsCom(InsCom insCom) {
            this.insCom = insCom;
        }
    }

    @Override
    public boolean validate() {
        return getInsCom() != null;
    }
}
