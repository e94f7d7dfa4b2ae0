/*
 * Describes one column row for the table named by Database.TB_COLUMN_DETAIL. areaId uses the same
 * key as AreaDetail's areaId, which ties a column to its area, and columnId is the key
 * ContentDetail also carries.
 */
package com.prirator.suitcase.business.strategy.bean;

import com.prirator.suitcase.bean.db.Module;
import com.prirator.suitcase.business.strategy.constant.Constants.Database;
import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject(tbName = Database.TB_COLUMN_DETAIL)
public class ColumnDetail extends Module {

    @FieldProp(keyName = Database.STRATEGY_AREAID)
    public String areaId; // 地区ID

    @FieldProp(keyName = Database.STRATEGY_COLUMNNAME)
    public String columnName; // 栏目名字

    @FieldProp(keyName = Database.STRATEGY_COLUMNID)
    public String columnId; // 栏目ID


    // 以下字段不缓存至DB
    @FieldProp(dbField = false, skip = true, hide = true)
    public String time; // 入库时间

}
