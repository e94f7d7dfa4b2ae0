/*
 * Runs one file download on a worker thread. FileTransfer.downLoadFile fetches the file, the
 * outcome is written onto the response bean as a result code and description, and
 * resp.notifyLoaded signals completion. An interrupted download returns without changing the bean
 * and without notifying.
 */
package com.prirator.suitcase.common.util;

import android.content.Context;

import com.prirator.suitcase.bean.trans.DownloadFileReq;
import com.prirator.suitcase.bean.trans.DownloadFileResp;
import com.prirator.suitcase.http.SCRequest;
import com.prirator.suitcase.http.SCResponse;

/**
 * 下载文件
 *
 */
public class DownLoadFileThread implements Runnable {
	
	private DownloadFileResp bean;
	
	private SCResponse<DownloadFileResp> resp;
	
	private SCRequest<DownloadFileReq> ndRequestDownload;
	Context context;
	
	public DownLoadFileThread(SCResponse<DownloadFileResp> resp,SCRequest<DownloadFileReq> request){
		this.resp = resp;
		this.ndRequestDownload = request;
		// The bean is fetched once at construction, so resp must already hold it by then.
		this.bean = resp.getResponse();
	}
	
	public DownLoadFileThread(Context context, SCResponse<DownloadFileResp> resp,SCRequest<DownloadFileReq> request){
		this.resp = resp;
		this.ndRequestDownload = request;
		this.bean = resp.getResponse();
		this.context = context;
	}

	public void run() {
		boolean interrupted = false;
		int downloadResult = -1;
		FileTransfer fileTransfer = new FileTransfer(null);
		try {
		 
			downloadResult = fileTransfer.downLoadFile(bean,ndRequestDownload);

		} catch (com.prirator.suitcase.common.util.interruptable.InterruptedException e) {
			interrupted = true;

		}
		if (interrupted)
			return;

		// Only a result of 0 counts as success, and any other value is reported as failure.
		if(downloadResult == 0) {
			// 下载成功

			bean.setResultCode(0);

			bean.setDescription("");
	 
		}else {
			// 下载失败
			
			bean.setResultCode(-1);

			// The failure description is the download URL followed by a "download failed" message.
			bean.setDescription(ndRequestDownload.getRequest().getDownloadURL()+"下载失败");
	
		}
		resp.notifyLoaded();
	}
}
