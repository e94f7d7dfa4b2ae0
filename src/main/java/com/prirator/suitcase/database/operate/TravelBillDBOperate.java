/*
 * Loads the user's travel bills, newest end date first, and attaches a cover image to each.
 */
package com.prirator.suitcase.database.operate;

import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.ListUtils;

import java.util.List;

/**
 * 类 TravelBillDBOperate 旅单
 */
public class TravelBillDBOperate {
    /**
     * 查询用户的旅单（带封面）
     * @return
     */
    public static List<TravelBill> getUserBills() {
        // Rows come back sorted by endDate in descending order.
        List<TravelBill> items = DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).select(   "TB_TravelBill", null, null, "endDate desc",TravelBill.class);
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                // The cover is the first non-deleted trip bill image whose moduleId is the bill
                // id, as DBUpdateMgr writes them. A bill without one gets null.
                SuitcaseImage image = ImageDBOperate.getImage(String.valueOf(items.get(i).id), SuitcaseImage.moduleTypeTripBill, true);
                items.get(i).setCoverImg(image);
            }
        }
        return items;
    }
}
