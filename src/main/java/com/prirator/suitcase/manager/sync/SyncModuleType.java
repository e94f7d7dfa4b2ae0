/*
 * Lists the modules that can be synchronized. Each has a numeric code, and the constructor maps
 * that code to a local table name and the row class stored in that table.
 */
package com.prirator.suitcase.manager.sync;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.HotelItem;
import com.prirator.suitcase.bean.db.TravelAssistantItem;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.db.ViewedSpotItem;
import com.prirator.suitcase.business.notewarn.bean.NoteWarnItem;

/**
 * 同步模块类型
 */
public enum SyncModuleType {

	/**
	 * Declaration order does not follow the codes (TripBill is 3 but is declared second), so
	 * ordinal() cannot stand in for getValue().
	 */
	SyncModuleTallyBook(1), // 记账本
	
	SyncModuleTripBill(3),  // 行程单
	
	SyncModuleTripHelper(2),// 旅行助手
	
	SyncModuleTAWeather(4),// 天气
	
	SyncModuleTAReminder(5),// 备忘
	
	SyncModuleTAViewSpot(7),// 景点
	
	SyncModuleTAHotel(6),// 宾馆
	
	SyncModuleTAGallery(8);// 照片
	
	private String tableName;
	
	private Class tableClass;
	
	
	private int value;
	
	private SyncModuleType(int value) {
		this.value = value;
		
		// Every declared constant matches one of cases 1 to 8. The default branch would leave
		// tableName and tableClass null.
		switch (value) {
		case 1:
			this.tableName = "TB_AccountItem";
			this.tableClass = AccountItem.class;
			break;
		case 2:
			this.tableName = "TB_TravelAssistant";
			this.tableClass = TravelAssistantItem.class;
			break;
		case 3:
			this.tableName = "TB_TravelBill";
			this.tableClass = TravelBill.class;
			break;
		case 4:
			this.tableName = "TB_DayAssistant";
			this.tableClass = DayAssistantItem.class;
			break;
		case 5:
			this.tableName = "TB_NoteWarn";
			this.tableClass = NoteWarnItem.class;
			break;
		case 6:
			this.tableName = "TB_Hotel";
			this.tableClass = HotelItem.class;
			break;
		case 7:
			this.tableName = "TB_ViewedSpot";
			this.tableClass = ViewedSpotItem.class;
			break;
		case 8:
			this.tableName = "TB_TravelGallery";
			this.tableClass = TravelGalleryItem.class;
			break;
		default:
			break;
		}
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public Class getTableClass() {
		return tableClass;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * These overload Object.equals rather than override it, so equals(Object) and collections
	 * still compare by identity. A null argument here throws NullPointerException.
	 */
	public boolean equals(SyncModuleType type) {
		return type.getValue() == this.value;
	}
	
	public boolean equals(int value) {
		return value == this.value;
	}
}
