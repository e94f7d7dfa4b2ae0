/*
 * Converts an account item's amount into ¥ using the numeric values in the ExRateKV map: the
 * amount is divided by the value for its own mark, then multiplied by the value for ¥.
 */
package com.prirator.suitcase.business.myaccount.manager;

import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.business.exrate.bean.ExRateKV;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

public class Manager {
    /**
     * US symbols keep the decimal separator a dot whatever the device locale is.
     */
    private static final DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));



    public static String exRate(AccountItem item) {
        HashMap<String, String> hm;
        String money;
        hm = ExRateKV.getInstance().getKV();
        // If the mark is unknown, if ¥ is missing, or if the item is already in ¥, the raw stored
        // string comes back unformatted.
        if (!hm.containsKey(item.moneyMark) || !hm.containsKey("¥") || "¥".equals(item.moneyMark)) {
            return item.money;
        } else {
            double d_money;
            String t_money;
            // Example: money 100 with mark value 2 and ¥ value 6 gives 100 / 2 * 6 = 300,
            // formatted as "300.00".
            d_money = Double.parseDouble(item.money) / Double.parseDouble(hm.get(item.moneyMark));
            d_money *= Double.parseDouble(hm.get("¥"));
            t_money = df.format(d_money);
            money = t_money;
            return money;
        }
    }
}
