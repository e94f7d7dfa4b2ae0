/*
 * Applies trip-bill sync results from the server to the local TB_TravelBill table. Download pages
 * pass through receiveDownlloadResponse: rows are buffered in downloadedData, and each ready
 * version group is written to the table and then removed from the buffer. Upload replies pass
 * through processUploadedData, which links local rows to their server ids or removes them. Both
 * paths record each version they see in SyncVersionManager, so later requests can resume from the
 * highest version stored.
 */
package com.prirator.suitcase.manager.sync.tripbill;

import com.alibaba.fastjson.JSON;
import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.bean.network.BaseTravelResult;
import com.prirator.suitcase.bean.network.response.TripBillDownloadResp;
import com.prirator.suitcase.bean.network.response.TripBillUploadResp;
import com.prirator.suitcase.bean.sync.TripBillDTO;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.suitcase.manager.SyncVersionManager;
import com.prirator.suitcase.manager.sync.SyncBaseProcesser;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.manager.sync.VersionModel;
import com.prirator.suitcase.manager.sync.impl.SyncVersionProtocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TripBillProcesser extends SyncBaseProcesser {
    /**
     * Each download page adds its row count to hasDownloadedTotal and its rows to downloadedData.
     * Only the version groups returned by getSynchronizableVersions are applied. Those same groups
     * are then removed from the buffer, so a later page cannot apply them twice.
     */
    @Override
    public void receiveDownlloadResponse(BaseTravelResult baseBean) {
        TripBillDownloadResp response = (TripBillDownloadResp) baseBean;
        this.hasDownloadedTotal += response.getResponse().getTripBillResDtoList().size();

        this.downloadedData.addAll(response.getResponse().getTripBillResDtoList());
        List<VersionModel> list = this.getSynchronizableVersions();

        if (list.size() > 0) {
            this.processDownloadedData(list);
            this.removeProcessedData(list);
        }
    }

    /**
     * The upload reply carries one DTO for each bill that was sent, and they are handled in order
     * by processUploadedData.
     */
    @Override
    public void receiveUploadResponse(BaseTravelResult baseBean) {
        TripBillUploadResp response = (TripBillUploadResp) baseBean;
        this.processUploadedData(response.getResponse().getTripBillResDtoList());
    }

    /**
     * The version numbers are collected first. Every buffered row whose getCurrentVersion matches
     * one of them is then dropped through the iterator, because removing through the list while
     * looping over it would throw.
     */
    private void removeProcessedData(List<VersionModel> versionModels) {
        List<Integer> versions = new ArrayList<Integer>();
        for (VersionModel item : versionModels) {
            versions.add(item.getVersion());
        }

        for (Iterator<SyncVersionProtocol> iterator = this.downloadedData.iterator(); iterator.hasNext();) {
            SyncVersionProtocol item = iterator.next();
            if (versions.contains(item.getCurrentVersion())) {
                iterator.remove();
            }
        }
    }

    /**
     * Sorts each downloaded bill by its status into rows to insert and serverIds to delete. It
     * then runs one delete with all the serverIds joined by OR, and one batch insert. Deleting
     * first lets a status "2" row replace its old copy.
     */
    private void processDownloadedData(List<VersionModel> versionModels) {
        ArrayList<com.prirator.suitcase.bean.db.Module> insertedData = new ArrayList<com.prirator.suitcase.bean.db.Module>();
        ArrayList<com.prirator.suitcase.bean.db.Module> deletedData = new ArrayList<com.prirator.suitcase.bean.db.Module>();
        for (VersionModel versionModel : versionModels) {
            List<SyncVersionProtocol> dataList = versionModel.getData();
            // The version is recorded before its rows are written, even if every row of the group
            // is later skipped.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTripBill, versionModel.getVersion());
            for (SyncVersionProtocol protocol : dataList) {
                TripBillDTO tripbill = (TripBillDTO) protocol;
                TravelBill travelBill = new TravelBill();
                // The DTO is serialized to JSON and parsed back as the other TripBillDTO type,
                // because TravelBill.convert takes that type.
                travelBill.convert(JSON.parseObject(JSON.toJSONString(tripbill), com.prirator.suitcase.sync.bean.TripBillDTO.class));

                // 本地记录还有未同步的状态时，跳过服务器数据
                ArrayList<String> statusStrs = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).select(
                        "TB_TravelBill", new String[] { "status" },
                        serverIdCondition(travelBill.serverId), null, null, false);
                // If the local row with this serverId has a non-blank status, it holds local edits
                // that are not yet uploaded. The server copy is then ignored, so those edits are
                // not overwritten.
                if (!ListUtils.isEmpty(statusStrs) && !StringUtils.isNull(statusStrs.get(0))) {
                    continue;
                }
                // Status "1" is inserted only. Status "2" is deleted and inserted again, which
                // replaces it. Any other status, for example "3", is deleted only.
                if ("1".equals(travelBill.status)) {
                    insertedData.add(travelBill);
                } else {
                    deletedData.add(travelBill);
                    if ("2".equals(travelBill.status)) {
                        insertedData.add(travelBill);
                    }
                }

                // The same object is already in insertedData, so the inserted row gets an empty
                // status. That marks it as in step with the server.
                travelBill.status = "";
            }
        
        }

        // For example, deleted serverIds 7 and 9 give the condition serverId='7' OR serverId='9'.
        // No " OR " is added after the last one.
        StringBuffer buffer = new StringBuffer();
        int bufferSize = deletedData.size();
        for (int i = 0; i< bufferSize; i++) {
            buffer.append(serverIdCondition(((TravelBill) deletedData.get(i)).serverId));
            buffer.append(i == bufferSize - 1 ? "" : " OR ");
        }

        // When deletedData is empty the buffer stays empty, and no delete is issued.
        if (!StringUtils.isNull(buffer.toString())) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL)
                    .delete("TB_TravelBill", buffer.toString(), null);
        }

        if (insertedData.size() > 0) {
            DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).insert("TB_TravelBill", insertedData);
        }
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so a
     * serverId of a'b becomes serverId='a''b'. A null serverId becomes the text 'null'.
     */
    private static String serverIdCondition(Object serverId) {
        return "serverId=" + DatabaseUtils.sqlEscapeString(String.valueOf(serverId));
    }

    /**
     * One ContentValues is reused for all responses. Every update puts the same three keys, so
     * values from an earlier row are always overwritten.
     */
    public void processUploadedData(ArrayList<TripBillDTO> responses) {
        int size = responses.size();
        ContentValues values = new ContentValues();
        for (int i = 0; i < size; ++i) {
            TripBillDTO tripbill = responses.get(i);

            // With no clientId the lookup is skipped and the list is empty. Otherwise clientId
            // must parse as an int, or parseInt throws.
            ArrayList<String> status = StringUtils.isNull(tripbill.getClientId()) ? new ArrayList<String>() : DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).select(
                    "TB_TravelBill", new String[] { "status" },
                    "id=" + Integer.parseInt(tripbill.getClientId()), null, null, false);
            // The version is recorded for every response, including those skipped below for having
            // no clientId.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTripBill, tripbill.getVersion());
            // Status "3" marks a local row that is waiting to be deleted on the server. After the
            // server accepts the upload, the row is deleted locally with the "realDelete"
            // argument.
            if (!ListUtils.isEmpty(status) && "3".equals(status.get(0))) {
                DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).delete("TB_TravelBill",
                        "id=" + Integer.parseInt(tripbill.getClientId()),
                        new String[] { "realDelete" });
            } else {
                if (StringUtils.isNull(tripbill.getClientId())) {
                    continue;
                }
                // Stores the server's bill id and version on the local row, and clears status so
                // the row no longer matches the unsynced query used by the syncer.
                values.put("serverId", tripbill.getBillId());
                values.put("version", tripbill.getVersion());
                values.put("status", "");
                DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).update("TB_TravelBill", values,
                        "id=" + Integer.parseInt(tripbill.getClientId()), null);
            }
        }
    }
}
