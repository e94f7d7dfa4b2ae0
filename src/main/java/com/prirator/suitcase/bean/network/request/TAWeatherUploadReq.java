/*
 * Builds the upload request that sends a user's per-day weather items to the sync server. Callers
 * set the device number and user id, and setting the user id also loads the user's stored token.
 * The weather list is then filled directly or converted from day-assistant modules.
 * buildRequestParams writes the three userLock fields and then each DTO's own fields under its
 * list index. The user id must be set before setModules, since each converted DTO receives the
 * user id held then.
 */
package com.prirator.suitcase.bean.network.request;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.bean.sync.TripHelperWeatherDTO;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class TAWeatherUploadReq extends BaseTravelRequestParams {

    private static final long serialVersionUID = 1L;
    private String deviceNo;
    private String userId;
    private String token;

    private ArrayList<TripHelperWeatherDTO> weatherDTOs;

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
        // A lookup happens only when StringUtils.isNull accepts the id. The first token row is
        // taken; with no matching row, the previously set token is kept.
        if (!StringUtils.isNull(userId)) {
            // Single quotes are doubled so the id stays one SQL string literal, e.g. a'b becomes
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
     * @return the weatherDTOs
     */
    public ArrayList<TripHelperWeatherDTO> getWeatherDTOs() {
        return weatherDTOs;
    }


    /**
     * @param weatherDTOs the weatherDTOs to set
     */
    public void setWeatherDTOs(ArrayList<TripHelperWeatherDTO> weatherDTOs) {
        this.weatherDTOs = weatherDTOs;
    }
    

    
    /**
     * Starts a new list with one DTO per module, in the same order. Each element must be a
     * DayAssistantItem or the cast throws ClassCastException; a null list fails at size().
     */
    public void setModules(ArrayList<Module> list) {
        int size = list.size();
        weatherDTOs = new ArrayList<TripHelperWeatherDTO>();
        for (int i = 0; i < size; i++) {
            TripHelperWeatherDTO item = new TripHelperWeatherDTO();
            item.convert((DayAssistantItem) list.get(i), userId);
            weatherDTOs.add(item);
        }
    }
    

    @Override
    protected void buildRequestParams(RequestParams params) {
        params.put("userLock.userId", userId);
        params.put("userLock.deviceNo", deviceNo);
        params.put("userLock.token", token);

        // Each DTO receives its index i so its fields land at its own list position. A failing
        // DTO's exception is printed and the other DTOs are still written.
        if (!XYZUtils.isEmpty(weatherDTOs)) {
            for (int i = 0; i < weatherDTOs.size(); i++) {
                TripHelperWeatherDTO dto = weatherDTOs.get(i);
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
