/*
 * Runs a file download away from the main thread. Each start command reads a serialized request
 * and response from the intent extras and hands them, with the application context, to a
 * DownLoadFileThread executed through ThreadUtils. Binding is not supported, since onBind returns
 * null.
 */
package com.prirator.suitcase.business.load.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.prirator.suitcase.bean.trans.DownloadFileReq;
import com.prirator.suitcase.bean.trans.DownloadFileResp;
import com.prirator.suitcase.common.util.DownLoadFileThread;
import com.prirator.suitcase.common.util.ThreadUtils;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

public class DownLoadService extends Service {

    /**
     * Overwritten on every start command; the worker thread gets these references when it is
     * built.
     */
    SCResponse<DownloadFileResp> response;
    SCRequest<DownloadFileReq> request;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // The system may deliver a null intent when it restarts the service; it is then passed to
        // the superclass and no download starts.
        if (intent == null) {
            return super.onStartCommand(intent, flag, startId);
        }
        Bundle bundle = intent.getExtras();
        // Expects Serializable extras under "Resp" and "Req"; these casts do not check the generic
        // type arguments.
        response = (SCResponse<DownloadFileResp>) bundle.getSerializable("Resp");
        request = (SCRequest<DownloadFileReq>) bundle.getSerializable("Req");
        ThreadUtils.execute(new DownLoadFileThread(getApplicationContext(), response, request));
        Log.e("DowmLoading--->>", "");
        return super.onStartCommand(intent, flag, startId);
    }

}
