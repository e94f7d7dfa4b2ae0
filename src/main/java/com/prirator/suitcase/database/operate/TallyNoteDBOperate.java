package com.prirator.suitcase.database.operate;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.common.util.ListUtils;

import java.sql.Time;
import java.util.List;

/**
 * 类 TallyNoteDBOperate 记账
 */
public class TallyNoteDBOperate {

    /**
     * 查询时添加图片
     * @param items
     * @return
     */
    public static List<AccountItem> searchImages(List<AccountItem>items) {
        // Fills each item's photos in place with its tally note images, skipping status '3', and
        // returns the same list.
        if(!ListUtils.isEmpty(items)){
            for (int i = 0; i < items.size(); i++) {
                List<SuitcaseImage> images = ImageDBOperate.getImages(String.valueOf(items.get(i).id), SuitcaseImage.moduleTypeTallyNote, true);
                items.get(i).setPhotos(images);
            }
        }
        return items;
    }
    
    /**
     * 查询记账，当前始终返回null
     * @param date
     * @return
     */
    public static List<AccountItem> getAcconts(Time date, boolean removeInvalid) {
        List<AccountItem> items = null;
        return items;
    }
}
