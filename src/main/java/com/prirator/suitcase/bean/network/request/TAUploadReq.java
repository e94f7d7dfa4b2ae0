/*
 * Builds the upload request that sends a user's trip-helper items to the sync server. Callers set
 * the device number and the user id, and the user id setter also reads that user's token from the
 * local database. The helper list is then filled directly or converted from travel-assistant
 * modules. buildRequestParams writes the three userLock fields and then each DTO's indexed fields.
 * Set the user id before calling setModules, since conversion copies the current user id into
 * every DTO.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.bean.sync.TripHelperDTO;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class TAUploadReq extends BaseTravelRequestParams {

    private static final long serialVersionUID = 1L;
    private String deviceNo;
    private String userId;
    private String token;

    private ArrayList<TripHelperDTO> tripHelpers;

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Sets the userId and loads the stored token of that user.
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
        // The lookup is skipped when StringUtils.isNull rejects the id. Only the first token row
        // is used, and no match leaves the previous token unchanged.
        if (!StringUtils.isNull(userId)) {
            // Single quotes are doubled so the id forms one SQL string literal, e.g. a'b becomes
            // 'a''b'.
            ArrayList<String> tokenTmp = DBDataImpl.getInstance().select("TB_UserInfo", new String[] {"token"}, "userId='" + userId.replace("'", "''") + "'", null, null);
            if (!ListUtils.isEmpty(tokenTmp)) {
                setToken(tokenTmp.get(0));
            }
        }
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    @Override
    public String getDeviceNo() {
        return deviceNo;
    }

    /**
     * @param deviceNo the deviceNo to set
     */
    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /**
     * @return the tripHelpers
     */
    public ArrayList<TripHelperDTO> getTripHelpers() {
        return tripHelpers;
    }

    /**
     * @param tripHelpers the tripHelpers to set
     */
    public void setTripHelpers(ArrayList<TripHelperDTO> tripHelpers) {
        this.tripHelpers = tripHelpers;
    }

    /**
     * Builds a fresh list of one DTO per module, in the input order. Every element must be a
     * TravelAssistantItem or a ClassCastException is thrown; a null list fails at size().
     */
    public void setModules(ArrayList<Module> list) {
        int size = list.size();
        tripHelpers = new ArrayList<TripHelperDTO>();
        for (int i = 0; i < size; i++) {
            TripHelperDTO item = new TripHelperDTO();
            item.convert((TravelAssistantItem) list.get(i), userId);
            tripHelpers.add(item);
        }
    }

    @Override
    protected void buildRequestParams(RequestParams params) {
        params.put("userLock.userId", userId);
        params.put("userLock.deviceNo", deviceNo);
        params.put("userLock.token", token);

        // Index i tells each DTO which list position to write. A reflection error from one DTO is
        // printed and the loop moves on, so the request is still built.
        if (!XYZUtils.isEmpty(tripHelpers)) {
            for (int i = 0; i < tripHelpers.size(); i++) {
                TripHelperDTO dto = tripHelpers.get(i);
                try {
                    dto.buildRequestParams(params, i);
                } catch (IllegalAccessException | IllegalArgumentException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String getApi() {
        return "http://api.tripsync.example/datasync/triphelper/upload";
    }

    @Override
    protected boolean needToken() {
        return true;
    }

}
