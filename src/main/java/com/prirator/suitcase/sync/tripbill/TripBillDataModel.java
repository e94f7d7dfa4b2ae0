/*
 * Connects trip-bill records to the frame sync flow of BaseSyncDataModel, with TripBillOperate
 * doing the table work. Responses from the server are passed to one TripBillOperate instance made
 * in the constructor. To build upload parameters, the bills that TripBillOperate selects as
 * pending are converted to TripBillDTO objects and serialized as a FrameDTO. Whether a sync is
 * needed depends on the bill table first and the trip-bill images second.
 */
package com.prirator.suitcase.sync.tripbill;

import com.alibaba.fastjson.JSON;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.sync.SyncVersionManager;
import com.prirator.suitcase.sync.bean.FrameDTO;
import com.prirator.suitcase.sync.bean.TripBillDTO;
import com.prirator.suitcase.sync.bean.resp.FrameDownloadResp;
import com.prirator.suitcase.sync.bean.resp.FrameUploadResp;
import com.prirator.suitcase.sync.impl.BaseSyncDataModel;
import com.prirator.suitcase.sync.impl.SyncDataIF;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅行账单数据模型
 */
public class TripBillDataModel extends BaseSyncDataModel {
    /**
     * Created in the constructor, so it is set before any response callback can use it.
     */
    private TripBillOperate tripBillOperate;

    public TripBillDataModel() {
        tripBillOperate = new TripBillOperate();
    }

    @Override
    public void receiveDownloadFrameResult(FrameDownloadResp resp) {
        // A null response, or one whose trip-bill list is empty, is ignored and nothing is written
        // to the bill table.
        if (resp == null || ListUtils.isEmpty(resp.getTripBillDtoList())) {
            return;
        }
        tripBillOperate.receiveDownloadResponse(resp.getTripBillDtoList());
    }

    @Override
    public void receiveUploadFrameResult(SyncDataIF sdif, FrameUploadResp resp) {
        if (resp == null || ListUtils.isEmpty(resp.getTripBillDtoList())) {
            return;
        }
        tripBillOperate.receiveUploadResponse(resp.getTripBillDtoList());
    }

    @Override
    public boolean checkLocalNeedSync(SyncDataIF sdif) {
        // Any pending bill row is enough to need a sync, and the image table is only queried when
        // no bill row is pending.
        if (TripBillOperate.checkLocalHasChange()) {
            // 自身的内容修改
            return true;
        }

        // 图片被修改
        if (ImageDBOperate.checkImagesNeedSync("", String.valueOf(SuitcaseImage.moduleTypeTripBill))) {
            return true;
        }
        return false;
    }

    @Override
    public List<SuitcaseImage> getNeedDownloadImg(SyncDataIF sdif) {
        return ImageDBOperate.getDownloadImages(sdif.getId(), SuitcaseImage.moduleTypeTripBill);
    }

    @Override
    public List<SuitcaseImage> getNeedUploadImg(SyncDataIF sdif) {
        // The upload and download image lists are scoped by the sync item's id and the trip-bill
        // module type.
        return ImageDBOperate.getUploadImages(sdif.getId(), SuitcaseImage.moduleTypeTripBill);
    }

    @Override
    public String getFrameUploadParamsJson(SyncDataIF sdif) {
        FrameDTO frameDTO = new FrameDTO();
        List<TravelBill> needUploadTravelBills = TripBillOperate.getNeedUploadTravelBills();
        List<TripBillDTO> tripBillDTOList = new ArrayList<TripBillDTO>();
        // Each pending bill, already carrying its cover image from getNeedUploadTravelBills,
        // becomes one DTO in the same order; none pending still yields a frame with an empty list.
        for (int i = 0; i < needUploadTravelBills.size(); ++i) {
            TripBillDTO tripBillDTO = new TripBillDTO();
            tripBillDTO.convert(needUploadTravelBills.get(i));
            tripBillDTOList.add(tripBillDTO);
        }
        frameDTO.setTripBillDtoList(tripBillDTOList);
        return JSON.toJSONString(frameDTO);
    }

    @Override
    public String getFrameDownloadParamsJson(SyncDataIF sdif) {
        // Delegates to getVersionList, which here returns an empty string.
        return getVersionList(sdif);
    }

    @Override
    public String getMaxVersion() {
        // Reads the local max version stored under the trip-bill module, which TripBillOperate
        // updates for each DTO it receives.
        return SyncVersionManager.getInstance().getLocalMaxVersion(SyncModuleType.SyncModuleTripBill);
    }

    @Override
    public String getVersionList(SyncDataIF sdif) {
        return "";
    }
}
