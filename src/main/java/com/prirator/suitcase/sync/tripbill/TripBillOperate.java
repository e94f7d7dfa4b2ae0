/*
 * Applies trip-bill sync results to the TB_TravelBill table and its cover images, and finds the
 * bills that still need uploading. A download response is sorted into deletes and inserts by each
 * bill's status code. Deletes run before inserts so that a bill with status "2" is not removed
 * after being added again. Covers are then registered or refreshed, and TripBillSyncer reloads. An
 * upload response either removes rows marked "3" or writes the server id and version back, then
 * stores the returned cover picture id. checkLocalHasChange and getNeedUploadTravelBills share one
 * filter.
 */
package com.prirator.suitcase.sync.tripbill;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncBaseProcesser;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.tripbill.TripBillSyncer;
import com.prirator.suitcase.sync.bean.TripBillDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅行账单操作类
 */
public class TripBillOperate extends SyncBaseProcesser {
    /**
     * 下载返回处理
     * @param tripBillDTOList
     */
    public void receiveDownloadResponse(List<TripBillDTO> tripBillDTOList) {
        if (tripBillDTOList == null) {
            return;
        }
        ArrayList<TravelBill> travelBillList = new ArrayList<TravelBill>();
        List<TravelBill> deleteOperates = new ArrayList<TravelBill>();
        for (TripBillDTO tripBillDTO : tripBillDTOList) {
            // The local max version is recorded for every DTO, including those skipped below
            // because a local row already has a status.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTripBill, tripBillDTO.getVersion());
            TravelBill travelBill = new TravelBill();
            travelBill.convert(tripBillDTO);
            // Reads the status of any local row with this server id; sqlEscapeString quotes the
            // id, so 42 becomes '42'.
            ArrayList<String> data = DBManagerWithUser
                    .getInstance(DBManagerWithUser.TRAVELBILL)
                    .select("TB_TravelBill", new String[]{"status"}, "serverId=" + DatabaseUtils.sqlEscapeString(String.valueOf(travelBill.serverId)), null, null, false);
            // A bill is only acted on when no local row matches, or when the first returned status
            // counts as null for StringUtils.isNull; otherwise this DTO is dropped.
            if (ListUtils.isEmpty(data)||StringUtils.isNull(data.get(0))){
                // "1" 仅新增, "2" 先删除再新增, 其他仅删除
                if ("1".equals(travelBill.status)) {
                    travelBillList.add(travelBill);
                } else {
                    deleteOperates.add(travelBill);
                    if ("2".equals(travelBill.status)) {
                        travelBillList.add(travelBill);
                    }
                }
            }
            // The status is cleared after sorting, so the rows inserted below carry an empty
            // status.
            travelBill.status = "";
        }

        StringBuffer buffer = new StringBuffer();
        // Joins the delete conditions with OR and skips the separator after the last item; server
        // ids 5 and 9 give serverId='5' OR serverId='9'.
        for (int d = 0, size = deleteOperates.size(); d < size; ++d) {
            buffer.append("serverId=" + DatabaseUtils.sqlEscapeString(String.valueOf(deleteOperates.get(d).serverId)));
            buffer.append(d == size - 1 ? "" : " OR ");
        }
        // An empty buffer means no deletes were collected, so no delete call is made at all.
        if (!StringUtils.isNull(buffer.toString())) {
            DBManagerWithUser
                    .getInstance(DBManagerWithUser.TRAVELBILL)
                    .delete("TB_TravelBill", buffer.toString(), null);
        }

        // 更新到DB
        if (travelBillList.size() > 0) {
            // All new rows go in one insert call, and each inserted bill's cover is handled
            // afterwards.
            DBManagerWithUser
                    .getInstance(DBManagerWithUser.TRAVELBILL)
                    .insert("TB_TravelBill", travelBillList);
            // 处理旅行账单封面
            for (int i = 0; i < travelBillList.size(); ++i) {
                handleDownloadCoverImg(travelBillList.get(i));
            }
        }
        // 重新load全局的数据
        TripBillSyncer.updateTravelBill();
    }

    /**
     * 处理封面图片
     * @param travelBill 旅行账单
     */
    private void handleDownloadCoverImg(TravelBill travelBill) {
        int travelBillId = travelBill.id;
        // The stored cover record is found by the local bill id, and is either added or refreshed
        // below; a bill with no cover image is left alone.
        SuitcaseImage suitcaseImage = ImageDBOperate.getImage(String.valueOf(travelBillId), SuitcaseImage.moduleTypeTripBill, false);
        if ("3".equals(travelBill.status)) {
            // TODO 删除图片
            return;
        }
        SuitcaseImage coverImg = travelBill.getCoverImg();
        if (coverImg == null) {
            return;
        }
        // With no stored record, the cover is tied to the bill id as both frame and module id,
        // flagged needDownload = 1 and given an empty status.
        if (suitcaseImage == null) {
            coverImg.frameId = travelBillId;
            coverImg.moduleId = travelBillId;
            coverImg.moduleType = SuitcaseImage.moduleTypeTripBill;
            coverImg.needDownload = 1;
            coverImg.status = "";
            ImageDBOperate.addImg(coverImg);
        } else {
            // An existing record is rewritten only when the server picture id differs: power is
            // copied and the record is flagged for download again; with the same id, nothing
            // changes.
            if (suitcaseImage.serviceId != coverImg.serviceId) {
                suitcaseImage.serviceId = coverImg.serviceId;
                suitcaseImage.power = coverImg.power;
                suitcaseImage.needDownload = 1;
                suitcaseImage.status = "";
                ImageDBOperate.updateImg(suitcaseImage);
            }
        }
    }

    /**
     * 上传返回处理
     * @param tripBillDTOList 旅行账单
     */
    public void receiveUploadResponse(List<TripBillDTO> tripBillDTOList) {
        if (tripBillDTOList == null) {
            return;
        }
        int len = tripBillDTOList.size();
        // One ContentValues is reused across the loop; each update puts the same three keys, so
        // the previous bill's values are overwritten.
        ContentValues cv = new ContentValues();
        for (int i = 0; i < len; ++i) {
            TripBillDTO tripBillDTO = tripBillDTOList.get(i);
            // The local row is found by clientId parsed as an int; a non-numeric clientId makes
            // Integer.parseInt throw NumberFormatException.
            ArrayList<String> data = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL)
                    .select("TB_TravelBill",
                            new String[]{"status"},
                            "id=" + Integer.parseInt(tripBillDTO.getClientId()),
                            null, null, false);
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTripBill, tripBillDTO.getVersion());
            // A local status of "3" removes the row, passing realDelete, and removes the bill's
            // images through realDelImg, instead of updating the row.
            if (!ListUtils.isEmpty(data) && "3".equals(data.get(0))) {
                DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).delete("TB_TravelBill",
                        "id=" + Integer.parseInt(tripBillDTO.getClientId()),
                        new String[]{"realDelete"});
                ImageDBOperate.realDelImg(SuitcaseImage.moduleTypeTripBill, Integer.parseInt(tripBillDTO.getClientId()));
            } else {
                // 更新旅行账单
                if (!StringUtils.isNull(tripBillDTO.getClientId())) {
                    // Writes back the server bill id and version and clears the status;
                    // Integer.valueOf throws on a non-numeric version.
                    cv.put("serverId", tripBillDTO.getBillId());
                    cv.put("version", Integer.valueOf(tripBillDTO.getVersion()));
                    cv.put("status", "");
                    DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).update("TB_TravelBill",
                            cv,
                            "id=" + Integer.parseInt(tripBillDTO.getClientId()),
                            null);
                }
            }
            // 更新封面
            handleUploadCoverImg(tripBillDTO);
        }
    }

    /**
     * 处理图片上传的返回
     * @param tripBillDTO 旅行账单
     */
    private void handleUploadCoverImg(TripBillDTO tripBillDTO) {
        // Only a DTO carrying a photo DTO updates a cover: the local image is found by clientId,
        // its status is cleared, and its serviceId is set to picId parsed as an int.
        if (tripBillDTO.getPhotoDto() == null) {
            return;
        }
        SuitcaseImage suitcaseImage = ImageDBOperate.getImage(tripBillDTO.getClientId(), SuitcaseImage.moduleTypeTripBill, false);
        if (suitcaseImage != null) {
            suitcaseImage.status = "";
            suitcaseImage.serviceId = Integer.parseInt(tripBillDTO.getPhotoDto().getPicId());
            ImageDBOperate.updateImg(suitcaseImage);
        }
    }

    /**
     * 检查本地是否有修改
     * @return true 有修改, false 无修改
     */
    public static boolean checkLocalHasChange() {
        // Selects rows with no serverId, and rows that have a serverId and also a status set; the
        // same filter appears in getNeedUploadTravelBills, and both must match.
        String needUploadSql = "("
                + DBManagerWithUser.getNullCondition("serverId", true)
                + " OR (" + DBManagerWithUser.getNotNullCondition("serverId", true) + " AND "
                + DBManagerWithUser.getNotNullCondition("status", true) + "))";
        List data = DBManagerWithUser
                .getInstance(DBManagerWithUser.TRAVELBILL).select(
                        "TB_TravelBill",
                        needUploadSql, null, TravelBill.class);
        // True when the select returns any row; the rows themselves are not used.
        return !XYZUtils.isEmpty(data);
    }

    /**
     * Returns the rows matched by the filter in checkLocalHasChange, each with its cover image
     * from the image table attached through setCoverImg.
     */
    public static List<TravelBill> getNeedUploadTravelBills() {
        String needUploadSql = "("
                + DBManagerWithUser.getNullCondition("serverId", true)
                + " OR (" + DBManagerWithUser.getNotNullCondition("serverId", true) + " AND "
                + DBManagerWithUser.getNotNullCondition("status", true) + "))";
        List<TravelBill> data = DBManagerWithUser
            .getInstance(DBManagerWithUser.TRAVELBILL)
            .select("TB_TravelBill",
                needUploadSql, null, TravelBill.class);
        for (int i = 0; i < data.size(); ++i) {
            SuitcaseImage suitcaseImage = ImageDBOperate.getImage(String.valueOf(data.get(i).id), SuitcaseImage.moduleTypeTripBill, false);
            data.get(i).setCoverImg(suitcaseImage);
        }
        return data;
    }

}
