/*
 * Uploads the local files of a list of images one request at a time, and marks an image as
 * uploaded in the database only when the server answers with status 1. startUpload sends one POST
 * per call. Both the success and error callbacks advance processIndex, report progress and call
 * startUpload again, until the index reaches total or cancel has set the flag. A failed request is
 * skipped rather than retried. The listener must be set first, because every path calls it.
 */
package com.prirator.suitcase.sync;

import android.content.Context;

import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.common.http.DefaultJsonParserProxy;
import com.prirator.suitcase.common.http.FocusHttpClient;
import com.prirator.suitcase.common.http.HttpError;
import com.prirator.suitcase.common.http.RequestListener;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.sync.bean.req.ImageUploadReq;
import com.prirator.suitcase.sync.bean.resp.ImageUploadResp;
import com.prirator.suitcase.sync.impl.ImageDownOrUpListener;

import java.io.File;
import java.util.List;

public class ImageUploader {

    private Context context;
    private ImageDownOrUpListener listener;
    private List<SuitcaseImage> ims;
    private int total;
    private int processIndex;
    private boolean isCancel = false;

    public ImageUploader(Context context,List<SuitcaseImage> ims){
        this.context = context;
        this.ims = ims;
        if(ims != null)
            total = ims.size();
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setListener(ImageDownOrUpListener listener) {
        this.listener = listener;
    }

    public void startUpload(){
        if(isCancel){
            listener.cancel();
            return ;
        }

        // This also covers an empty or null list, because total and processIndex both start at 0,
        // so listener.end() runs at once.
        if(total == processIndex){
            listener.end();
            return ;
        }

        if(processIndex == 0){
            listener.processing(processIndex,total);
        }

        final SuitcaseImage sImage = ims.get(processIndex);

        ImageUploadReq req = new ImageUploadReq();
        // The server identifies the image by serviceId, and the file is read from the locally
        // stored path.
        req.setId(String.valueOf(sImage.serviceId));
        req.setImgFile(new File(sImage.path));

        FocusHttpClient.getInstance().requestPost(context,req,ImageUploadResp.class, new RequestListener<ImageUploadResp>() {
            @Override
            public void onRequestSuccess(ImageUploadResp t) {
                // Progress is reported before the database update, so the listener sees each step
                // whether or not the upload was accepted.
                processIndex++;
                listener.processing(processIndex,total);
                // A null response or any status other than 1 leaves needUpload and the stored row
                // unchanged.
                if(t != null && t.getStatus() == 1){
                    sImage.needUpload = 0;
                    updateDBSyncImg(sImage);
                }
                startUpload();
            }

            @Override
            public void onRequestError(HttpError e) {
                // An HTTP error counts as a finished step, so one bad image does not stop the rest
                // of the list.
                processIndex++;
                listener.processing(processIndex,total);
                startUpload();
            }
        },new DefaultJsonParserProxy());
    }

    /**
     * 更新数据库
     * @param img
     */
    private void updateDBSyncImg(SuitcaseImage img) {
        ImageDBOperate.updateImg(img);
    }

    public void cancel(){
        this.isCancel = true;
    }
}
