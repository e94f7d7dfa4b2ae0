/*
 * Keeps the local tally book table in step with the server. receiveDownloadResponse turns each
 * downloaded TallyBookDTO into an AccountItem and adds unseen consumer names as members. It skips
 * entries that have a pending local change, deletes replaced rows with their images, then inserts
 * the new rows and registers their photos for download. receiveUploadResponse writes the server id
 * and version back to each uploaded row, or removes rows marked deleted, and links the uploaded
 * images by power. Both static query helpers share one condition, so the change check and the
 * upload list match the same rows.
 */
package com.prirator.suitcase.sync.tallynote;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.AccountMember;
import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.common.util.StringUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.manager.sync.SyncModuleType;
import com.prirator.suitcase.sync.SyncVersionManager;
import com.prirator.suitcase.sync.bean.PhotoDTO;
import com.prirator.suitcase.sync.bean.TallyBookDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 记账本操作类: stores downloaded tally book entries (TB_AccountItem), applies upload results and
 * lists the local entries that still need uploading. Account images use module type 7.
 */
public class TallyBookOperate {

    /**
     * 下载返回处理
     * @param tallyBookDTOList 服务端返回的记账
     */
    public void receiveDownloadResponse(List<TallyBookDTO> tallyBookDTOList) {
        // A null list is ignored. An empty list still reads the members, but it inserts and
        // deletes nothing.
        if (tallyBookDTOList == null) {
            return;
        }
        // Member names are loaded once and grown in memory, so a consumer named in several entries
        // is inserted only once.
        ArrayList<Module> members = DBDataImpl.getInstance().select("TB_AccountMember", AccountMember.class);
        List<String> memberNames = new ArrayList<String>();
        for (Module module : members) {
            memberNames.add(((AccountMember) module).membername);
        }
        // 需要插入的成员
        ArrayList<AccountMember> newMembers = new ArrayList<AccountMember>();

        ArrayList<AccountItem> insertAccounts = new ArrayList<AccountItem>();
        List<AccountItem> deleteAccounts = new ArrayList<AccountItem>();
        for (TallyBookDTO tallyBookDTO : tallyBookDTOList) {
            // Every downloaded entry raises the recorded local max version, including entries
            // skipped below for a pending local change.
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTallyBook, tallyBookDTO.getVersion());
            AccountItem account = new AccountItem();
            account.convert(tallyBookDTO);

            // 成员去重
            String consumer = tallyBookDTO.getConsumerName();
            // Trace: consumer "本人", an empty name, or a name already in the list adds nothing. A
            // new name X is queued once, and a later X in the same batch is then found in
            // memberNames.
            if (!"本人".equals(consumer) && !StringUtils.isNull(consumer) && !memberNames.contains(consumer)) {
                AccountMember accountMember = new AccountMember();
                accountMember.membername = consumer;
                memberNames.add(consumer);
                newMembers.add(accountMember);
            }

            // An entry with a pending local change keeps its local state.
            ArrayList<String> data = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", new String[]{"status"},
                    "serverId=" + DatabaseUtils.sqlEscapeString(String.valueOf(account.serverId)), null, null, false);
            // No local row, or a local row whose status is empty, means nothing is pending, so the
            // server version is applied. A non-empty local status skips the entry.
            if (ListUtils.isEmpty(data) || StringUtils.isNull(data.get(0))) {
                // "1" 仅新增, "2" 先删除再新增, 其他仅删除
                if ("1".equals(account.status)) {
                    insertAccounts.add(account);
                } else {
                    deleteAccounts.add(account);
                    // A modify is queued for both delete and insert, so it replaces the local row
                    // instead of adding a second one.
                    if ("2".equals(account.status)) {
                        insertAccounts.add(account);
                    }
                }
            }
            // 下载的记账无需保存状态
            account.status = "";
        }

        // New members are saved before the entries, and only when at least one new name was found.
        if (newMembers.size() > 0) {
            DBDataImpl.getInstance().insert("TB_AccountMember", newMembers);
        }

        // 删除本地同一服务器id的记账及其图片
        for (AccountItem account : deleteAccounts) {
            // serverId is quoted as an SQL string literal. The image cleanup runs before the row
            // delete because it needs the ids of those rows.
            String condition = "serverId=" + DatabaseUtils.sqlEscapeString(String.valueOf(account.serverId));
            ArrayList<String> ids = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", new String[]{"id"},
                    condition, null, null, false);
            if (!ListUtils.isEmpty(ids)) {
                for (String id : ids) {
                    // Row ids come back as strings and are parsed to match the int module id of
                    // the images.
                    ImageDBOperate.realDelImg(SuitcaseImage.moduleTypeTallyNote, Integer.parseInt(id));
                }
            }
            DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).delete("TB_AccountItem", condition, null);
        }

        // Inserts run after all deletes, so a "2" entry deleted above comes back as one fresh row.
        // Its status was already cleared in the loop, so the row is stored as synced.
        if (insertAccounts.size() > 0) {
            DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", insertAccounts);
            for (AccountItem account : insertAccounts) {
                // Photos are registered after the insert because they are keyed by account.id.
                handleDownloadImgs(account);
            }
        }
    }

    /**
     * Stores the server photos of a downloaded entry, flagged for download.
     */
    private void handleDownloadImgs(AccountItem account) {
        if (ListUtils.isEmpty(account.getPhotos())) {
            return;
        }
        for (SuitcaseImage image : account.getPhotos()) {
            // The frame id and the module id both take the entry id. needDownload 1 with an empty
            // status flags the picture to be fetched from the server.
            image.frameId = account.id;
            image.moduleId = account.id;
            image.moduleType = SuitcaseImage.moduleTypeTallyNote;
            image.needDownload = 1;
            image.status = "";
            ImageDBOperate.addImg(image);
        }
    }

    /**
     * 上传返回处理
     * @param tallyBookDTOList 服务端返回的记账
     */
    public void receiveUploadResponse(List<TallyBookDTO> tallyBookDTOList) {
        if (tallyBookDTOList == null) {
            return;
        }
        // One ContentValues is reused across entries. Every update puts the same four keys, so no
        // value from an earlier entry carries over into the next.
        ContentValues values = new ContentValues();
        for (TallyBookDTO tallyBookDTO : tallyBookDTOList) {
            // The response clientId must be the decimal local row id, or parseInt throws
            // NumberFormatException.
            int clientId = Integer.parseInt(tallyBookDTO.getClientId());
            ArrayList<String> status = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem",
                    new String[]{"status"}, "id=" + clientId, null, null, false);
            SyncVersionManager.getInstance().putLocalMaxVersion(SyncModuleType.SyncModuleTallyBook, tallyBookDTO.getVersion());
            // 本地状态为删除的数据,上传后真实删除
            if (!ListUtils.isEmpty(status) && "3".equals(status.get(0))) {
                // A row that was uploaded as a delete is removed for good here, together with its
                // images.
                DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).delete("TB_AccountItem", "id=" + clientId, new String[]{"realDelete"});
                ImageDBOperate.realDelImg(SuitcaseImage.moduleTypeTallyNote, clientId);
            } else {
                // Writing the server id and clearing status and picstatus records the row as
                // synced, with the version the server assigned.
                values.put("serverId", tallyBookDTO.getTallyId());
                values.put("version", tallyBookDTO.getVersion());
                values.put("status", "");
                values.put("picstatus", "");
                DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).update("TB_AccountItem", values, "id=" + clientId, null);
                handleUploadImgs(tallyBookDTO);
            }
        }
    }

    /**
     * Gives each uploaded local image the server picture id, matched by power; deleted images are
     * removed for good.
     */
    private void handleUploadImgs(TallyBookDTO tallyBookDTO) {
        if (ListUtils.isEmpty(tallyBookDTO.getPhotoDtoList())) {
            return;
        }
        // Reads the entry's images the same way getNeedUploadAccounts does, so images marked "3"
        // are among them and can be purged.
        List<SuitcaseImage> images = ImageDBOperate.getImages(tallyBookDTO.getClientId(), SuitcaseImage.moduleTypeTallyNote, false);
        if (ListUtils.isEmpty(images)) {
            return;
        }
        for (PhotoDTO photoDTO : tallyBookDTO.getPhotoDtoList()) {
            for (SuitcaseImage image : images) {
                // Matching is by power only. A returned photo with power "2" updates every local
                // image whose power is "2", and an image with a null power never matches.
                if (image.power == null || !image.power.equals(photoDTO.getPower())) {
                    continue;
                }
                if ("3".equals(image.status)) {
                    ImageDBOperate.realDelImg(image);
                } else if (StringUtils.isNotNull(photoDTO.getPicId())) {
                    // The server picture id must be a decimal int, or parseInt throws
                    // NumberFormatException.
                    image.serviceId = Integer.parseInt(photoDTO.getPicId());
                    image.status = "";
                    ImageDBOperate.updateImg(image);
                }
            }
        }
    }

    /**
     * Used by both checkLocalHasChange and getNeedUploadAccounts, so the check and the upload list
     * always pick the same rows.
     */
    private static String getNeedUploadCondition() {
        // 没有服务器id的,或有服务器id且状态不为空的记账需要上传
        return "(" + DBManagerWithUser.getNullCondition("serverId", true)
                + " OR (" + DBManagerWithUser.getNotNullCondition("serverId", true) + " AND "
                + DBManagerWithUser.getNotNullCondition("status", true) + "))";
    }

    /**
     * 检查本地是否有修改
     * @return true 有修改, false 无修改
     */
    public static boolean checkLocalHasChange() {
        // Loads the matching rows only to test whether there is at least one.
        List data = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", getNeedUploadCondition(), null,
                AccountItem.class);
        return !XYZUtils.isEmpty(data);
    }

    /**
     * 需要上传的记账, each with its stored images (deleted ones included).
     */
    public static List<AccountItem> getNeedUploadAccounts() {
        @SuppressWarnings("unchecked")
        List<AccountItem> data = (List) DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem",
                getNeedUploadCondition(), null, AccountItem.class);
        // Each entry gets its stored images through one extra query per row.
        for (int i = 0; i < data.size(); ++i) {
            data.get(i).setPhotos(ImageDBOperate.getImages(String.valueOf(data.get(i).id), SuitcaseImage.moduleTypeTallyNote, false));
        }
        return data;
    }
}
