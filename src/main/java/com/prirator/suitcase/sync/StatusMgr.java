/*
 * Decides whether a sync is needed for a SyncDataIF and reports the answer through
 * CheckStatusCallback. It first runs the local check from TripHelperDataModel on a background
 * task. If that says yes, the callback gets true at once. Otherwise checkStatusNet builds the
 * version-based request off the calling thread, sends it as a GET and passes on the server's
 * needSync answer. An HTTP error is reported as false. Each path calls the callback once, with the
 * same sdif that was passed in.
 */
package com.prirator.suitcase.sync;

import android.content.Context;

import com.prirator.suitcase.bean.network.BaseTravelRequestParams;
import com.prirator.suitcase.common.http.BaseRequestParams;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.common.util.AsyncExecutor;
import com.prirator.suitcase.sync.bean.req.SyncCheckStatusReq;
import com.prirator.suitcase.sync.bean.resp.CheckStatusResp;
import com.prirator.suitcase.sync.impl.SyncDataIF;
import com.prirator.suitcase.sync.triphelper.TripHelperDataModel;

public class StatusMgr {

	public void checkSyncStatus(final Context context,
			final SyncDataIF sdif, final CheckStatusCallback callback) {
		new AsyncExecutor().setOnFinishListener(new AsyncExecutor.OnFinishListener() {
			
			@Override
			public void end(Object rs) {
				// This unboxing requires checkLocalNeedSync to return a non-null Boolean, or it
				// throws here.
				boolean result = ((Boolean)rs).booleanValue();
				if (result) {
					callback.result(sdif, true);
				} else {
					checkStatusNet(context, sdif, callback);
				}
            }
		}).execute(new AsyncExecutor.OnExecute() {
			
			@Override
			public Object run() {
				return new TripHelperDataModel().checkLocalNeedSync(sdif);
			}
		});

	}
	
	private void checkStatusNet(final Context context,
			final SyncDataIF sdif, final CheckStatusCallback callback) {
		new AsyncExecutor().setOnFinishListener(new AsyncExecutor.OnFinishListener() {
			
			@Override
			public void end(Object rs) {
				// The params are built in the background task because building them reads version
				// data through TripHelperDataModel.
				BaseRequestParams req = (BaseRequestParams) rs;
				 FocusHttpClient.getInstance().requestGet(context, req, CheckStatusResp.class, new RequestListener<CheckStatusResp>() {

					@Override
					public void onRequestError(HttpError e) {
						// A network failure is reported as "no sync needed", not as an error.
						callback.result(sdif, false);

					}

					@Override
					public void onRequestSuccess(CheckStatusResp resp) {
						if (resp.needSync()) {
							callback.result(sdif,true);
						} else {
							callback.result(sdif,false);
						}
					}

				}, new DefaultJsonParserProxy());
				
			}
		}).execute(new AsyncExecutor.OnExecute() {
			
			@Override
			public Object run() {
				return createRequestParams(sdif);
			}
		});
		
		
	}
	
	/**
	 * Lets callers match an answer to its request, since the SyncDataIF is handed back with each
	 * answer.
	 */
	public interface CheckStatusCallback{
		/* 
		 * 返回是否需要同步
		 */
		void result(SyncDataIF sdif, boolean result);
	}

	/**
	 * Encodes the type and isAllSync as strings, for example syncType 2 becomes "2" and isAllSync
	 * 1 becomes "1", and adds the max version and the per-item version list.
	 */
	private BaseTravelRequestParams createRequestParams(SyncDataIF sdif) {
		SyncCheckStatusReq req = new SyncCheckStatusReq();
		req.setType(String.valueOf(sdif.getSyncType()));
		TripHelperDataModel m=new TripHelperDataModel();
		req.setMaxVersion(m.getMaxVersion());
		req.setVersionList(m.getVersionList(sdif));
		req.setIsAllSync(String.valueOf(sdif.isAllSync()));
		return req;
	}
}
