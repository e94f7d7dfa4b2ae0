/*
 * Exposes one lazily created instance whose validTravelBill checks a TravelBill's fields in a
 * fixed order. On the first failing check it shows a short toast and returns false. It returns
 * true only when every check passes.
 */
package com.prirator.suitcase.business.travelbill.manager;

import android.content.Context;
import android.widget.Toast;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.common.util.StringUtils;

/**
 * 账单相关Manager类
 *
 */
public class Manager {
    private static Manager manager;
    private Manager(){
        
    }
    
    /**
     * The shared instance is created on the first call and returned on every later call.
     */
    public static Manager getManager() {
        if(manager == null) {
            manager = new Manager();
        }
        return manager;
    }
    
    
    
    public boolean validTravelBill(Context context, TravelBill travelBill) {
        if (StringUtils.isNull(travelBill.billName)) {// 账单名称为空
            Toast.makeText(context, R.string.travel_bill_add_page_billname_null, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        
        // The people count is rejected when StringUtils.isNull flags it or when it trims to "0"; "
        // 0 " is therefore rejected, while "00" passes.
        if (StringUtils.isNull(travelBill.peopleNum) || "0".equals(travelBill.peopleNum.trim())) {// 人为空
            Toast.makeText(context, R.string.travel_bill_add_page_people_num_null,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        
        if (StringUtils.isNull(travelBill.startDate)) {// 开始时间为空
            Toast.makeText(context, R.string.travel_bill_add_page_startdate_null, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        
        // The end date is also rejected when it still equals the R.string.choose text, the label
        // shown before a date is picked.
        if (StringUtils.isNull(travelBill.endDate)
                || context.getString(R.string.choose).equals(travelBill.endDate)) {
                // 结束时间为空
            Toast.makeText(context, R.string.travel_bill_add_page_enddate_null, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        
        // Both dates must split on "/" into at least three integer parts, or parsing throws. The
        // parts are compared in order, first, second, then third. For example, start "1/3/5"
        // against end "1/2/9" has equal first parts and 3 > 2, so it is rejected. Equal dates
        // pass.
        String start[] = travelBill.startDate.split("/");
        String end[] = travelBill.endDate.split("/");
        // 开始时间大于结束时间
        if ((Integer.parseInt(start[0]) > Integer.parseInt(end[0])) ||
                (Integer.parseInt(start[0]) == Integer.parseInt(end[0]) && Integer.parseInt(start[1]) > Integer.parseInt(end[1]))
                || (Integer.parseInt(start[0]) == Integer.parseInt(end[0]) && Integer.parseInt(start[1]) == Integer.parseInt(end[1])  && Integer.parseInt(start[2]) > Integer.parseInt(end[2]))) {
            Toast.makeText(context, R.string.travel_bill_add_page_enddate_than_startdate_toast,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
