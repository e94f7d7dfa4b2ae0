/*
 * Groups the travel bill constants into nested static classes: a preference key, keys for values
 * passed between activities, drawable id tables and the bill table's column names. Callers pick
 * from the drawable tables by integer position, so any index must stay below the table's length.
 * travel_bill_detail_page_items_img holds ten drawables. travel_bill_add_page_city has twenty
 * slots that repeat six drawables in order, so index 7 yields city_2. travel_bill_add_page_line
 * has thirteen slots that repeat four drawables, so index 12 yields line_1. The detail image table
 * is static but not final, so its reference can be reassigned at runtime, unlike the other two
 * tables.
 */
package com.prirator.suitcase.business.travelbill.constant;

import com.prirator.suitcase.R;

/**
 * 常量
 *
 */
public class Constants {
    /** Handler用于设置的常量 */
    public static final class HANDLER_WHAT{
    	
    }
    /**
     * SP关键字
     */
    public static final class SP_KEY{
        /** 是否显示提示 */
        public static final String SHOW_TIP_KEY = "show_tip";
    }
    

    /** Activity间传递时的KEY */
    public final static class IntentKey {
    	//账单实体
    	public static final String BILL_BEAN = "billbean";
    	//账单结果
    	public static final String BILL_RESULT = "billresult";
    	//账单位置
    	public static final String BILL_POSITION = "billposition";
    	// 账单结束结果
    	public static final String BILL_ENDDATE = "bill_enddate";
        // 账单来源
    	public static final String BILL_SOURCE = "bill_source";
    	
    	
    }
    

    /** 基础数据 */
    public final static class Data {
    	//行程对应图片
        public static int travel_bill_detail_page_items_img[] = 
            new int[] {                
                R.drawable.travel_bill_detail_page_drift_select, 
                R.drawable.travel_bill_detail_page_park_select, 
                R.drawable.travel_bill_detail_page_bus_select, 
                R.drawable.travel_bill_detail_page_book_select, 
                R.drawable.travel_bill_detail_page_plane_select, 
                R.drawable.travel_bill_detail_page_car_select, 
                R.drawable.travel_bill_detail_page_train_select, 
                R.drawable.travel_bill_detail_page_museum_select, 
                R.drawable.travel_bill_detail_page_hotel_select, 
                R.drawable.travel_bill_detail_page_boat_select};
    	
        //添加普通账单-城市
        public static final int[] travel_bill_add_page_city = 
            new int[] { 
                R.drawable.travel_bill_add_page_city_1, 
                R.drawable.travel_bill_add_page_city_2, 
                R.drawable.travel_bill_add_page_city_3, 
                R.drawable.travel_bill_add_page_city_4, 
                R.drawable.travel_bill_add_page_city_5, 
                R.drawable.travel_bill_add_page_city_6, 
                R.drawable.travel_bill_add_page_city_1, 
                R.drawable.travel_bill_add_page_city_2, 
                R.drawable.travel_bill_add_page_city_3, 
                R.drawable.travel_bill_add_page_city_4, 
                R.drawable.travel_bill_add_page_city_5, 
                R.drawable.travel_bill_add_page_city_6, 
                R.drawable.travel_bill_add_page_city_1, 
                R.drawable.travel_bill_add_page_city_2, 
                R.drawable.travel_bill_add_page_city_3, 
                R.drawable.travel_bill_add_page_city_4, 
                R.drawable.travel_bill_add_page_city_5, 
                R.drawable.travel_bill_add_page_city_6, 
                R.drawable.travel_bill_add_page_city_1, 
                R.drawable.travel_bill_add_page_city_2};
        
        //添加普通账单-线路
        public static final int[] travel_bill_add_page_line = 
            new int[] { 
                R.drawable.travel_bill_add_page_line_1, 
                R.drawable.travel_bill_add_page_line_2, 
                R.drawable.travel_bill_add_page_line_3, 
                R.drawable.travel_bill_add_page_line_4, 
                R.drawable.travel_bill_add_page_line_1, 
                R.drawable.travel_bill_add_page_line_2, 
                R.drawable.travel_bill_add_page_line_3, 
                R.drawable.travel_bill_add_page_line_4, 
                R.drawable.travel_bill_add_page_line_1, 
                R.drawable.travel_bill_add_page_line_2, 
                R.drawable.travel_bill_add_page_line_3, 
                R.drawable.travel_bill_add_page_line_4, 
                R.drawable.travel_bill_add_page_line_1};
        
    }
    
    /**
     * Like HANDLER_WHAT, this nested class declares no members; it only reserves a name under
     * Constants.
     */
    public static final class BOOLEAN {
    	
    }

    /**
     * Holds the literal table and column identifiers for TB_TravelBill. Each string is the exact
     * name used in storage, so renaming a value changes which column is read or written and must
     * stay in step with the existing schema. The keys cover the name, picture, participant count,
     * start and end dates, budget, route and creation time.
     */
    public static final class Database {
        // TB_TravelBill表
        /** 表名 */
        public static final String TB_TRAVELBILL = "TB_TravelBill";
        /** 账单名  */
        public static final String TRAVELBILL_BILLNAME = "billName";
        /** 账单图片 */
        public static final String TRAVELBILL_BILLPIC = "billPic";
        /** 参与人数  */
        public static final String TRAVELBILL_PEOPLENUM = "peopleNum";
        /** 开始日期  */
        public static final String TRAVELBILL_STARTDATE = "startDate";
        /** 结束日期  */
        public static final String TRAVELBILL_ENDDATE = "endDate";
        /** 预算  */
        public static final String TRAVELBILL_MONEY = "money";
        /** 行程  */
        public static final String TRAVELBILL_TRAVELINE = "travelLine";
        /** 创建时间 */
        public static final String TRAVELBILL_CREATEDATE = "createDate";
    }

}
