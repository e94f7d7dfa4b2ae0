package com.prirator.suitcase.sync.impl;

import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.sync.bean.resp.FrameDownloadResp;
import com.prirator.suitcase.sync.bean.resp.FrameUploadResp;

import java.util.List;

/**
 * Local data side of a sync for one module: builds the request parameters from the database and
 * stores what the server answers.
 */
public interface SyncDataModelIF {

    /**
     * 保存下载的帧数据
     */
    void receiveDownloadFrameResult(FrameDownloadResp resp);

    /**
     * 处理上传帧数据的返回结果
     */
    void receiveUploadFrameResult(SyncDataIF sdif, FrameUploadResp resp);

    /**
     * 本地数据是否有修改需要同步
     */
    boolean checkLocalNeedSync(SyncDataIF sdif);

    /**
     * 需要下载的图片
     */
    List<SuitcaseImage> getNeedDownloadImg(SyncDataIF sdif);

    /**
     * 需要上传的图片
     */
    List<SuitcaseImage> getNeedUploadImg(SyncDataIF sdif);

    /**
     * 上传帧数据的json参数
     */
    String getFrameUploadParamsJson(SyncDataIF sdif);

    /**
     * 下载帧数据的json参数
     */
    String getFrameDownloadParamsJson(SyncDataIF sdif);

    /**
     * 本地最大版本号
     */
    String getMaxVersion();

    /**
     * 本地已同步数据的版本列表
     */
    String getVersionList(SyncDataIF sdif);
}
