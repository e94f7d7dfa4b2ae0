/*
 * Runs add, delete and edit of trip diary entries (TravelGalleryItem rows) on a background
 * AsyncExecutor and hands the same item back to the finish listener. Adding inserts the row and
 * copies the database id back into the item. For photo entries it also stores a linked image
 * record. Adding and deleting then recount the live entries of the day and of the whole trip and
 * write those counts to the day and trip rows, while editing only updates the entry row.
 */
package com.prirator.suitcase.business.travel;

import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.common.util.AsyncExecutor;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.DiaryDBOperate;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.database.operate.TravelDBOperate;

import java.util.List;

/**
 * Description : 行程助手日记，增，删，改操作类, 返回的是日记item信息
 */
public class DiaryOperate {

    /** 增加键 */
    public static final String ADD = "add";

    /** 删除键 */
    public static final String DEL = "del";

    /** 编辑键 */
    public static final String EDIT = "edit";

    public DiaryOperate() {
    }

    

    /**
     * Only ADD and DEL are matched exactly, so any other opType, including null, is handled as an
     * edit.
     */
    public void handle(String opType, TravelGalleryItem item,
            final AsyncExecutor.OnStartListener mStart, final AsyncExecutor.OnFinishListener mFinished) {

        if (ADD.equals(opType)) {
            addDiary(item, mStart, mFinished);
        } else if (DEL.equals(opType)) {
            delDiary(item, mStart, mFinished);
        } else {
            modifyDiary(item, mStart, mFinished);
        }

    }

    private void addDiary(final TravelGalleryItem item,
            final AsyncExecutor.OnStartListener mStart, final AsyncExecutor.OnFinishListener mFinished) {

        new AsyncExecutor().setOnStartListener(mStart)
                .setOnFinishListener(mFinished).execute(new AsyncExecutor.OnExecute() {

                    @Override
                    public Object run() {
                        // 插入数据
                        long insertId = DBDataImpl.getInstance().insert(
                                "TB_TravelGallery", item);
                        
                        // 因为现在item.id为0所以要重新从数据得到item
                        TravelGalleryItem itemMd = (TravelGalleryItem) DBDataImpl.getInstance()
                                .searchModuleByRowId(insertId,
                                        "TB_TravelGallery",
                                        TravelGalleryItem.class);
                        
                        // If the row cannot be read back, item keeps its previous id, and the
                        // image created below is linked to that id.
                        if(itemMd != null){
                            item.id = itemMd.id;
                        }
                       // TYPE_IMG entries carry a photo, stored as a SuitcaseImage linked by
                       // moduleId to this entry and by frameId to the trip.
                       if (item.type == TravelGalleryItem.TYPE_IMG) {
                            SuitcaseImage image = new SuitcaseImage(SuitcaseImage.moduleTypeNote);
                            image.moduleId = item.id;
                            image.frameId = item.travelId;
                            image.path = item.imgPath;
                            image.status = "1";
                            image.needUpload = 1;
                            ImageDBOperate.addImg(image);
                            
                            // Attaching the image to item means the finish listener receives the
                            // photo together with the entry.
                            item.setPhoto(image);
                        }
                        // 更新备注数
                        modifyNotesNum(item);
                        // The object returned from run is what the finish listener gets as its
                        // result.
                        return item;
                    }
                });
    }

    private void modifyDiary(final TravelGalleryItem item,
            final AsyncExecutor.OnStartListener mStart, final AsyncExecutor.OnFinishListener mFinished) {

        new AsyncExecutor().setOnStartListener(mStart)
                .setOnFinishListener(mFinished).execute(new AsyncExecutor.OnExecute() {

                    @Override
                    public Object run() {
                        DiaryDBOperate.modifyDairy(item);
                        return item;
                    }
                });
    }

    private void delDiary(final TravelGalleryItem item,
            final AsyncExecutor.OnStartListener mStart, final AsyncExecutor.OnFinishListener mFinished) {

        new AsyncExecutor().setOnStartListener(mStart)
                .setOnFinishListener(mFinished).execute(new AsyncExecutor.OnExecute() {
                    @Override
                    public Object run() {
                        // The delete runs before the recount, so the counts written below reflect
                        // it.
                        DiaryDBOperate.delDairy(item);

                        // 更新备注数
                        modifyNotesNum(item);
                        return item;
                    }
                });
    }

    /**
     * 
     * Description : 更新行程备注信息，包括天数item和行程item
     */
    private synchronized void modifyNotesNum(TravelGalleryItem item) {
        
        // 更新当前天备注数，如果相等不进行数据库操作
        String sql = "select * from TB_TravelGallery where travelId = "+item.travelId +" and dayId = " + item.dayId +" and status !='3'";
        List noteList = DBDataImpl.getInstance()
                .selectBySql(sql, null, TravelGalleryItem.class);
        
        sql = "select * from TB_DayAssistant where id = " + item.dayId;
        DayAssistantItem dayAssistantItem = (DayAssistantItem) DBDataImpl.getInstance().selectBySql(sql, null, DayAssistantItem .class).get(0);
        
        if (dayAssistantItem.photos != noteList.size()) {
            dayAssistantItem.photos = noteList.size();
            DBDataImpl.getInstance().update("TB_DayAssistant", dayAssistantItem);
        }

        // 更新动态行程备注数，避免修改后等于原数据仍然更新数据库
        sql = "select * from TB_TravelGallery where  travelId = "+item.travelId+" and status !='3'";
        noteList = DBDataImpl.getInstance()
                .selectBySql(sql, null, TravelGalleryItem.class);
        
        // The trip-wide count covers every day of travelId, so it is never below the day count
        // written above.
        TravelAssistantItem travelAssistantItem = TravelDBOperate
                .searchTravelAssistantItem(String.valueOf(item.travelId));
        if (travelAssistantItem.photos != noteList.size()) {
            travelAssistantItem.photos = noteList.size();
            DBDataImpl.getInstance().update("TB_TravelAssistant", travelAssistantItem);
        }
    }
}
