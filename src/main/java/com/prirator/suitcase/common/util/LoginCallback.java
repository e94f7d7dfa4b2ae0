/*
 * Receives Observer notifications for a login request's response. When notified by an SCResponse,
 * it reads the LoginResp, stores the token and login id in static MyApp fields, and saves the
 * token under the "token" preference key. Notifications from any other Observable are ignored.
 */
package com.prirator.suitcase.common.util;

import com.prirator.suitcase.bean.mgr.LoginResp;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

import java.util.Observable;
import java.util.Observer;

public class LoginCallback implements Observer {

    private SCRequest<?>  request;
    
    public LoginCallback(SCRequest<?> request) {
        this.request = request;
    }
    @Override
    public void update(Observable observable, Object data) {
        if(observable instanceof SCResponse){
            // The unchecked cast assumes the response holds a LoginResp; any other payload type
            // throws ClassCastException when it is assigned.
            @SuppressWarnings("unchecked")
            LoginResp loginInfo = ((SCResponse<LoginResp>)observable).getResponse();
            MyApp.rcsToken = loginInfo.getToken();
            MyApp.loginid = loginInfo.getLoginid();
            SharedPreferenceUtil.saveString("token", loginInfo.getToken());
        }
    }

}
