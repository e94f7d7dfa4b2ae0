/*
 * One currency entry with a numeric moneyid, flag strings, name, country, symbol and abbreviation,
 * plus a selection flag; MoneyList looks entries up by name and by moneyid.
 */
package com.prirator.suitcase.bean.share;

import com.prirator.suitcase.common.annotation.FieldProp;
import com.prirator.suitcase.common.annotation.ValueObject;

@ValueObject
public class Money {
	@FieldProp
	public int moneyid;
	@FieldProp
	public String moneyflag;
	@FieldProp
	public String moneyflag1;
	@FieldProp
	public String name;
	@FieldProp
	public String country;	
    @FieldProp
    public String symbol;	
    @FieldProp
    public String abbreviation;	
    @FieldProp(hide=true)
	public boolean isSelected;
}
