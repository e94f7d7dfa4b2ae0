/*
 * Downloads a list of images one at a time, each on a background task, and writes each successful
 * download back to the database. Each call to startDownload handles one image. Its finish callback
 * advances processIndex, reports progress and calls startDownload again, so the chain runs until
 * the index reaches the list size or cancel has set the flag. The listener must be set before
 * starting, because every path through startDownload calls it.
 */
package com.prirator.suitcase.sync;

import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.common.util.AsyncExecutor;
import com.prirator.suitcase.common.util.DownloadUtil;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.sync.impl.ImageDownOrUpListener;

import java.io.File;
import java.util.List;

public class ImageDownLoader {

    private ImageDownOrUpListener listener;
    private List<SuitcaseImage> ims;
    /**
     * Stays 0 when the list is null, so startDownload ends at once without touching ims.
     */
    private int total;
    private int processIndex;
    /**
     * Checked only at the start of each step, so a download already in flight finishes and is
     * stored before the chain stops with listener.cancel().
     */
    private boolean isCancel = false;

    public ImageDownLoader(List<SuitcaseImage> ims){
        this.ims = ims;
        if(ims != null)
            total = ims.size();
    }

    /**
     * 开始下载
     */
    public void startDownload(){

        if(isCancel){
            listener.cancel();
            return ;
        }

        if(total == 0){
            listener.end();
            return ;
        }

        if(processIndex == total){
            listener.end();
            return ;
        }

        // Reports (0, total) once before the first item; later updates come from the finish
        // callback.
        if(processIndex == 0){
            listener.processing(processIndex,total);
        }

        final SuitcaseImage image = ims.get(processIndex);
        final String downloadUrl = image.getDownloadUrl();
        final String downloadPath = image.getDownloadPath();

        // downloadPath is a directory, and the file is written as downloadPath/imgName, so missing
        // parent folders are created first.
        File f = new File(downloadPath);
        if(!f.exists()){
           f.mkdirs();
        }

        new AsyncExecutor().setOnFinishListener(new AsyncExecutor.OnFinishListener() {
            @Override
            public void end(Object rs) {
                // A null result leaves the image's needDownload value unchanged, but the chain
                // still moves on to the next item.
                if(rs != null){
                    image.path = ((File)rs).getAbsolutePath();
                    image.needDownload = 0;
                    image.status = "";
                    updateDBSyncImg(image);
                }

                // With 3 images, the third callback sets the index to 3 and reports (3, 3), and
                // the next call then reaches listener.end().
                processIndex++;
                listener.processing(processIndex,total);
                startDownload();
            }
        }).execute(new AsyncExecutor.OnExecute() {
            @Override
            public Object run() {
                return DownloadUtil.download(downloadUrl, new File(downloadPath + "/" + image.getImgName()));
            }
        });
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setListener(ImageDownOrUpListener listener) {
        this.listener = listener;
    }

    /**
     * 更新数据库
     * @param img
     */
    private void updateDBSyncImg(SuitcaseImage img){
        ImageDBOperate.updateImg(img);
    }


    public void cancel(){
        this.isCancel = true;
    }
}
