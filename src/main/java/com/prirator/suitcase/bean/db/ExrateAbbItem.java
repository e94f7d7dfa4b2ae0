/*
 * Stores one exchange-rate row in TB_ExrateItem as three strings, abb, rate and update_data, with
 * the rate kept as text rather than a number.
 */
package com.prirator.suitcase.bean.db;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject(tbName = "TB_ExrateItem")
public class ExrateAbbItem extends Module {

    @FieldProp(keyName = "abb")
    public String abb;
    
    @FieldProp(keyName = "rate")
    public String rate;
    
    @FieldProp(keyName = "update_data")
    public String update_data;
    
    @FieldProp(dbField = false, skip = true)
    public String time;

    public ExrateAbbItem() {}
    /**
     * Sets the three stored strings; time and inherited fields keep their defaults.
     */
    public ExrateAbbItem(String abb, String rate, String update_data) {
        this.abb = abb;
        this.rate = rate;
        this.update_data = update_data;
    }
}
