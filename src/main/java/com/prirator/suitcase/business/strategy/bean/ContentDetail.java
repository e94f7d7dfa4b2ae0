/*
 * Describes one content item for the table named by Database.TB_CONTENT_DETAIL. areaId and
 * columnId use the same keys as AreaDetail and ColumnDetail, which places the item under an area
 * and a column. The collected flag is a "1"/"0" string from Constants.BOOLEAN that isCollect()
 * turns into a boolean.
 */
package com.prirator.suitcase.business.strategy.bean;

import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.business.strategy.constant.Constants;
import com.prirator.suitcase.business.strategy.constant.Constants.Database;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject(tbName = Database.TB_CONTENT_DETAIL)
public class ContentDetail extends Module {

    @FieldProp(keyName = Database.STRATEGY_CONTENTID)
    public String contentId; // 内容ID

    @FieldProp(keyName = Database.STRATEGY_AREAID,hide=true)
    public String areaId; // 地区ID

    @FieldProp(keyName = Database.STRATEGY_COLUMNID,hide=true)
    public String columnId; // 栏目ID

    @FieldProp(keyName = Database.STRATEGY_CONTENTTITLE)
    public String contentTitle; // 内容标题

    @FieldProp(keyName = Database.STRATEGY_CONTENTTEXT)
    public String contentText; // 内容正文

    @FieldProp(keyName = Database.STRATEGY_ISCOLLECT,hide=true)
    public String isCollect = Constants.BOOLEAN.FALSE; // 是否收藏

    @FieldProp(keyName = Database.STRATEGY_CONTENTCOVER)
    public String contentCover; // 封面图片的url

    @FieldProp(keyName = Database.STRATEGY_CONTENTSYNOPSIS)
    public String contentSynopsic; // 内容简介

    @FieldProp(keyName = Database.STRATEGY_UPDATETIME)
    public String updateTime; // 更新时间

    // 下一字段不缓存至DB
    @FieldProp(dbField = false, skip = true, hide = true)
    public String time; // 入库时间

    @FieldProp(keyName = Database.STRATEGY_LOCPIC, hide = true)
    public String localPicture;// 本地图片的url


    /**
     * True only for exactly "1"; the field must not be null, since equals is called on it.
     */
    public boolean isCollect() {
        return isCollect.equals(Constants.BOOLEAN.TRUE);
    }

}
