/*
 * Reads and writes gallery entries in TB_TravelGallery through the TA_GALLERY instance of
 * DBManagerWithUser, and attaches each image entry's picture from suitcase_image.
 * getNeedUploadNotes selects the day's entries that still need sending and then runs searchCover
 * over them. searchCover sets the photo in place on every TYPE_IMG entry.
 */
package com.prirator.suitcase.database.operate;

import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.xyzInsurance.utils.XYZUtils;

import java.util.List;

public class DiaryDBOperate {

    /**
     * 删除游记
     */
    public static void delDairy(TravelGalleryItem t) {
        // How the row is removed is decided by DBManagerWithUser.delete.
        DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).delete("TB_TravelGallery", t);
    }

    /**
     * 根据id更新数据
     */
    public static void modifyDairy(TravelGalleryItem item) {
        // 先查询,是否不相同(sync数据也在此字段);再更新
        List<TravelGalleryItem> items = DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).selectNoUserId("TB_TravelGallery", "id=" + item.id, null,
                TravelGalleryItem.class);
        // Nothing is written when no row has this id, or when isSame reports that the stored row
        // is equal.
        if (!XYZUtils.isEmpty(items) && !item.isSame(items.get(0)))
            DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).updateNoUserId("TB_TravelGallery", item);
    }

    public static List<TravelGalleryItem> getNeedUploadNotes(int dayId) {
        // 对于serverID为空的数据都需要上传；对于不为空且状态不为空的数据也需要上传（sync同步部分）
        List<TravelGalleryItem> items = DBManagerWithUser.getInstance(DBManagerWithUser.TA_GALLERY).selectNoUserId(
                "TB_TravelGallery",
                "(" + DBManagerWithUser.getNullCondition("serverId", true) + " OR (" + DBManagerWithUser.getNotNullCondition("serverId", true)
                        + " AND " + DBManagerWithUser.getNotNullCondition("status", true) + ")) and dayId = " + dayId, null,
                TravelGalleryItem.class);
        // removeInvalid is false, so covers with status '3' are attached too.
        items = searchCover(items, false);
        return items;
    }

    /**
     * Changes the items in place and returns the same list; a null or empty list is returned
     * unchanged.
     */
    private static List<TravelGalleryItem> searchCover(List<TravelGalleryItem> items, boolean removeInvalid) {
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                searchCover(items.get(i), removeInvalid);
            }
        }
        return items;
    }

    /**
     * removeInvalid true drops images with status '3'. Null items and items whose type is not
     * TYPE_IMG are left unchanged.
     */
    public static void searchCover(TravelGalleryItem item, boolean removeInvalid) {
        if (item == null)
            return;

        if (item.type == TravelGalleryItem.TYPE_IMG) {
            // item.id is used as the moduleId, matching what DBUpdateMgr writes for gallery
            // images. With no match, setPhoto gets null.
            SuitcaseImage image = ImageDBOperate.getImage(String.valueOf(item.id), SuitcaseImage.moduleTypeNote, removeInvalid);
            item.setPhoto(image);
        }
    }
}
