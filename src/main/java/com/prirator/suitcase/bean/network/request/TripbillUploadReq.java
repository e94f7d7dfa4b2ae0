/*
 * Builds the parameters for uploading a user's trip-bill entries. Bills arrive either as
 * TripBillDTO objects through setBills, or as Module rows through setModules, which converts each
 * one. setUserId also loads the user's token from TB_UserInfo. buildRequestParams writes the
 * userLock user, device and token, then asks each DTO to add its own fields, passing its list
 * position.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.bean.sync.TripBillDTO;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 流水帐-上传
 * 
 * @file TripbillUploadReq.java
 */
public class TripbillUploadReq extends BaseTravelRequestParams {

    private static final long    serialVersionUID = 1L;

    private String               userId;                    // 用户Id
    private String               deviceNo;                 // 设备号
    private String               token;                     // 钥匙
    private ArrayList<TripBillDTO> bills;

    public String getToken() {
        return this.token;
    }

    public void setToken( String token ) {
        this.token = token;
    }

    /**
     * The first token row for this id replaces the current token. When the id counts as null or no
     * row matches, the token stays as it was. Single quotes are doubled to keep the id inside the
     * SQL literal.
     */
    public void setUserId( String userId ) {
        this.userId = userId;
        if (!StringUtils.isNull(userId)) {
            ArrayList<String> tokenList = DBDataImpl.getInstance().select( "TB_UserInfo", new String[] { "token" },
                    "userId='" + userId.replace( "'", "''" ) + "'", null, null );
            if (!ListUtils.isEmpty(tokenList)) {
                this.setToken( tokenList.get( 0 ) );
            }
        }
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    public String getDeviceNo() {
        return this.deviceNo;
    }

    public void setDeviceNo( String deviceNo ) {
        this.deviceNo = deviceNo;
    }

    public ArrayList<TripBillDTO> getBills() {
        return this.bills;
    }

    public void setBills( ArrayList<TripBillDTO> bills ) {
        this.bills = bills;
    }

    /**
     * Replaces the bill list with conversions of the given rows, keeping their order. Each element
     * must be a TravelBill, or the cast throws ClassCastException. A null list throws at size(),
     * and an empty one leaves no bills to send.
     */
    public void setModules( ArrayList<Module> list ) {
        int size = list.size();
        this.bills = new ArrayList<TripBillDTO>();
        for (int i = 0; i < size; i++) {
            TripBillDTO bill = new TripBillDTO();
            bill.convert( (TravelBill) list.get( i ) );
            this.bills.add( bill );
        }
    }

    @Override
    protected void buildRequestParams( RequestParams requestParams ) {
        // 设置请求参数
        requestParams.put( "userLock.userId", this.userId );
        requestParams.put( "userLock.deviceNo", this.deviceNo );
        requestParams.put( "userLock.token", this.token );
        // 请求同步参数
        if (!XYZUtils.isEmpty( this.bills )) {
            for (int i = 0; i < this.bills.size(); i++) {
                TripBillDTO billDTO = this.bills.get( i );
                try {
                    // The first bill is built with index 0, the second with 1, and so on.
                    billDTO.buildRequestParams( requestParams, i );
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public String getApi() {
        return "http://api.tripapp.example/datasync/tripbill/upload";
    }

    @Override
    protected boolean needToken() {
        return true;
    }
}
