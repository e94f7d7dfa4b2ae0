/*
 * Keeps picture rows in suitcase_image; each row is tied to a record by moduleType and moduleId,
 * and to its trip helper by frameId. The sync state lives in needUpload, needDownload, serviceId
 * and status: serviceId 0 means never synced, and status '3' marks a soft delete. Deleting is soft
 * for synced rows and hard for the rest, and queries with removeInvalid skip soft-deleted rows.
 * Trip-helper-wide queries take moduleType in (1,2,3,4,5) and add a frameId condition from
 * TravelDBOperate.getTripHelperIdCondition. Every query is a concatenated SQL string run by the
 * DBDataImpl singleton.
 */
package com.prirator.suitcase.database.operate;

import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.common.util.ListUtils;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.DBStatus;

import java.util.List;

public class ImageDBOperate {

    private static final String IMAGE_TABLE = "suitcase_image";

    /**
     * 添加图片
     * 
     * @param image
     * @return
     */
    public static long addImg(SuitcaseImage image) {
        // Returns whatever DBDataImpl.insert returns for the new row.
        return DBDataImpl.getInstance().insert(IMAGE_TABLE, image);
    }

    /**
     * 删除图片。已同步的图片状态置为“删除”，未同步的直接删除
     * 
     * @param image
     */
    public static void delImg(SuitcaseImage image) {
        // Synced rows stay in the table with status '3', which the removeInvalid filters and the
        // upload and download queries leave out. Rows with serviceId 0 are removed at once.
        if (image.serviceId != 0) {
            image.status = DBStatus.DEL_STATUS;
            DBDataImpl.getInstance().update(IMAGE_TABLE, image);
        } else {
            DBDataImpl.getInstance().delete(IMAGE_TABLE, image);
        }
    }

    /**
     * 删除图片。真正的删除数据库中的单条图片数据
     * 
     * @param image
     */
    public static void realDelImg(SuitcaseImage image) {
        // Removes the row whatever its serviceId or status.
        DBDataImpl.getInstance().delete(IMAGE_TABLE, image);
    }

    /**
     * 删除图片。真正的删除数据库中的数据 根据“模块ID”+“模块类型”删除
     */
    public static void realDelImg(int moduleType, int moduleId) {
        // Deletes every image of the record, soft-deleted or not.
        String sql = "delete from " + IMAGE_TABLE + " where moduleType = " + moduleType + " and " + "moduleId = " + moduleId;
        DBDataImpl.getInstance().execSQL(sql);
    }

    /**
     * 删除当前行程帮手下的图片
     * 
     * @param frameId 行程帮手id
     */
    public static void realDelTripHelperImgs(int frameId) {
        StringBuilder sqlTrip = new StringBuilder();
        // The set 1 to 5 is repeated in checkImageChangedInTripHelper, getUploadImages and
        // getDownloadImages; changing one without the others makes them disagree.
        sqlTrip.append("DELETE FROM ").append(IMAGE_TABLE).append(" WHERE frameId = ").append(frameId)
                .append(" AND moduleType IN (1,2,3,4,5)");

        DBDataImpl.getInstance().execSQL(sqlTrip.toString());
    }

    /**
     * 修改图片。
     */
    public static void updateImg(SuitcaseImage image) {
        DBDataImpl.getInstance().update(IMAGE_TABLE, image);
    }

    /**
     * 获取某个模块的图片
     * 
     * @param moduleId
     * @param moduleType
     * @param removeInvalid
     * @return
     */
    public static SuitcaseImage getImage(String moduleId, int moduleType, boolean removeInvalid) {
        String sql = null;
        sql = "select * from " + IMAGE_TABLE + " where moduleId = " + moduleId + " and moduleType = " + moduleType;
        // With removeInvalid false, soft-deleted rows are returned too.
        if (removeInvalid) {
            sql += " and status !='3'";// 过滤删除状态的图片
        }

        List<SuitcaseImage> list = DBDataImpl.getInstance().selectBySql(sql, null, SuitcaseImage.class);
        if (!ListUtils.isEmpty(list)) {
            // There is no ORDER BY, so when a record has several images the row returned is simply
            // the first one SQLite yields.
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取某个模块的所有图片
     * 
     * @param moduleId
     * @param moduleType
     * @param removeInvalid
     * @return
     */
    public static List<SuitcaseImage> getImages(String moduleId, int moduleType, boolean removeInvalid) {
        String sql = "select * from " + IMAGE_TABLE + " where moduleId = " + moduleId + " and moduleType = " + moduleType;
        if (removeInvalid) {
            sql += " and status !='3'";// 过滤删除状态的图片
        }
        List<SuitcaseImage> list = DBDataImpl.getInstance().selectBySql(sql, null, SuitcaseImage.class);
        return list;
    }

    /**
     * 获取已经同步（上传）到服务端的某个模块中的图片
     * 
     * @param moduleId
     * @param moduleType
     * @param removeInvalid
     * @return
     */
    public static List<SuitcaseImage> getHasSyncedImages(String moduleId, int moduleType, boolean removeInvalid) {
        String sql = "select * from " + IMAGE_TABLE + " where moduleId = " + moduleId + " and moduleType = " + moduleType;
        if (removeInvalid) {
            sql += " and status !='3'";// 过滤删除状态的图片
        }

        // serviceId != 0 is the same synced test that delImg uses.
        sql += " and serviceId != 0";

        List<SuitcaseImage> list = DBDataImpl.getInstance().selectBySql(sql, null, SuitcaseImage.class);
        return list;
    }

    /**
     * 判断行程帮手下是否有图片需要同步
     * 
     * @param tripHelperId 行程帮手id
     * @return 存在 true 不存在 false
     */
    public static boolean checkImageChangedInTripHelper(String tripHelperId) {
        // An image counts as changed when it must be uploaded, must be downloaded, or was never
        // synced; soft-deleted rows are not excluded. The frameId condition text is appended right
        // after the parenthesis, with no separator added here.
        String sql = "select * from " + IMAGE_TABLE + " where moduleType in (1,2,3,4,5)"
                + " AND (needUpload = 1 OR needDownload = 1 OR serviceId = 0 )"
                + TravelDBOperate.getTripHelperIdCondition(tripHelperId, "frameId");

        List<SuitcaseImage> list = DBDataImpl.getInstance().selectBySql(sql, null, SuitcaseImage.class);

        if (!ListUtils.isEmpty(list)) {
            return true;
        }
        return false;
    }

    public static boolean checkImagesNeedSync(String tripHelperId, String imgModuleType) {
        // 针对不同模块的图片，查询逻辑也不相同
        if (imgModuleType.equals("1")) {// 行程帮手图片判断逻辑
            return checkImageChangedInTripHelper(tripHelperId);
        } else {// 剩下的模块图片判断
            // Only images whose moduleId still exists as an id in the module's own table are
            // counted.
            String sql = "select * from " + IMAGE_TABLE + " where (needUpload = 1 OR needDownload = 1 OR serviceId = 0) and moduleType = "
                    + imgModuleType + " and " + " moduleId in (select a.id from " + SuitcaseImage.getModuleTableName(Integer.parseInt(imgModuleType))
                    + " a )";
            List<SuitcaseImage> list = DBDataImpl.getInstance().selectBySql(sql, null, SuitcaseImage.class);

            if (!ListUtils.isEmpty(list)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取行程帮手下需要上传的图片
     * 
     * @param tripHelperId
     * @param moduleType
     * @return
     */
    public static List<SuitcaseImage> getUploadImages(String tripHelperId, int moduleType) {
        String sql;
        // The trip helper type widens the query to all five helper types, while other types match
        // only themselves. Both branches skip soft-deleted rows.
        if (moduleType == SuitcaseImage.moduleTypeTripHelper) {
            sql = "select * from " + IMAGE_TABLE + " where moduleType in (1,2,3,4,5)" + " AND needUpload = 1 AND status !='3'"
                    + TravelDBOperate.getTripHelperIdCondition(tripHelperId, "frameId");
        } else {
            sql = "select * from " + IMAGE_TABLE + " where moduleType = " + moduleType + " AND needUpload = 1 AND status !='3'"
                    + TravelDBOperate.getTripHelperIdCondition(tripHelperId, "frameId");
        }
        List<SuitcaseImage> list = DBDataImpl.getInstance().selectBySql(sql, null, SuitcaseImage.class);
        return list;
    }

    /**
     * 获取行程帮手下需要下载的图片
     * 
     * @param tripHelperId
     * @param moduleType
     * @return
     */
    public static List<SuitcaseImage> getDownloadImages(String tripHelperId, int moduleType) {
        String sql;
        if (moduleType == SuitcaseImage.moduleTypeTripHelper) {
            sql = "select * from " + IMAGE_TABLE + " where moduleType in (1,2,3,4,5)" + " AND needDownload = 1 AND status !='3'"
                    + TravelDBOperate.getTripHelperIdCondition(tripHelperId, "frameId");
        } else {
            sql = "select * from " + IMAGE_TABLE + " where moduleType = " + moduleType + " AND needDownload = 1 AND status !='3'"
                    + TravelDBOperate.getTripHelperIdCondition(tripHelperId, "frameId");
        }
        List<SuitcaseImage> list = DBDataImpl.getInstance().selectBySql(sql, null, SuitcaseImage.class);
        return list;
    }

    public static SuitcaseImage getImageByServerId(String serviceId) {
        // Returns the first row with this serviceId, or null when none match.
        String sql = "select * from " + IMAGE_TABLE + " where serviceId = " + serviceId;
        List<SuitcaseImage> list = DBDataImpl.getInstance().selectBySql(sql, null, SuitcaseImage.class);
        if (!ListUtils.isEmpty(list)) {
            return list.get(0);
        }
        return null;
    }
}
