/*
 * Builds one shared map from currency symbol to exchange-rate string. getInstance creates the
 * instance once, loads the money list, then calls init. init seeds TB_ExrateItem from exrate.json
 * when the table is missing or empty, otherwise reads its rows back, then joins those rows to the
 * cached money list by abbreviation so each rate is keyed by symbol. The map is static, and getKV
 * hands out that same object.
 */
package com.prirator.suitcase.business.exrate.bean;

import com.prirator.suitcase.bean.db.ExrateAbbItem;
import com.prirator.suitcase.bean.share.Money;
import com.prirator.suitcase.bean.share.MoneyList;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.SCJsonParser;
import com.prirator.suitcase.database.DBDataImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 币种符号与汇率的对应表(单例)
 */

public class ExRateKV
{
    private static ExRateKV exRateKV;
    /**
     * Filled only by init. Rows whose abbreviation is not in the money list are left out, and if
     * two abbreviations share one symbol the later row overwrites the earlier.
     */
    private static HashMap<String, String> KV = new HashMap<String, String>();// 币种符号对应的汇率

    private ExRateKV()
    {
        
    }

    /**
     * 获得ExRateKV的单例实例
     * 
     * @return 返回ExRateKV实例;
     */
    public static ExRateKV getInstance()
    {
        if (null == exRateKV)
        {
            exRateKV = new ExRateKV();
            // Must run before init, because init reads the money list from CacheUtils under the
            // key total_moneys.
            MoneyList.init(); //读取币种列表
            init();
        }
        return exRateKV;
    }

    public HashMap<String, String> getKV()
    {
        return KV;
    }

    /**
     * 初始化KV,利用了CacheUtils中缓存的币种列表；<br>
     * 在getInstance()的时候MoneyList.init()已进行了初始化;
     * 
     */
    private static void init()
    {
        ArrayList<ExrateAbbItem> exrateList = new ArrayList<ExrateAbbItem>();
        // Seeding happens when the table is missing or has no rows; the table is rebuilt only in
        // the missing case.
        if (!DBDataImpl.getInstance().isTheTableExist("TB_ExrateItem")
                || DBDataImpl.getInstance().isTheTableClear("TB_ExrateItem"))
        {
            if (!DBDataImpl.getInstance().isTheTableExist("TB_ExrateItem"))
            {
               
                DBDataImpl.getInstance().rebuildExrateTable();
                
            }
            
            ExrateUnit exrateUnit = new ExrateUnit();
            try
            {
                // If parsing throws, the trace is printed and any field left null is skipped
                // below, so fewer rows, or none, get inserted.
                SCJsonParser.parseAssets(exrateUnit, "exrate.json");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Every seeded row gets this same fixed update date.
            exrateList = getExrateUnitValues(exrateUnit, "2014-05-01");
            
            DBDataImpl.getInstance().insert("TB_ExrateItem", exrateList);
        }
        else
        {
            exrateList = DBDataImpl.getInstance().select("TB_ExrateItem", ExrateAbbItem.class);
        }

        // 缓存服务获取结合并且初始化
        ArrayList<Money> totalMoneys = (ArrayList<Money>)CacheUtils.getInstance().getData(
                "total_moneys");
        // Abbreviation to symbol; a repeated abbreviation keeps the last symbol.
        HashMap<String, String> moneySymbolList = new HashMap<String, String>();
        for (int index = 0; index < totalMoneys.size(); index++)
        {
            moneySymbolList.put(totalMoneys.get(index).abbreviation, totalMoneys.get(index).symbol);
        }

        for (int i = 0; i < exrateList.size(); i++)
        {
            if (moneySymbolList.containsKey(exrateList.get(i).abb))
            {
                KV.put(moneySymbolList.get(exrateList.get(i).abb), exrateList.get(i).rate);
            }
        }

    }
    
    /**
     * Reads every declared field of obj by reflection: the field name becomes the abbreviation and
     * its String value the rate, so a field USD holding "6.2" yields the item (USD, 6.2,
     * updateDate). Null or empty fields are skipped. Because the try wraps the whole loop, an
     * access error ends it and returns only the items gathered so far. A non-String field would
     * fail the cast with an exception that is not caught here.
     */
    private static ArrayList<ExrateAbbItem> getExrateUnitValues(Object obj, String updateDate)
    {
        ArrayList<ExrateAbbItem> exrateItems = new ArrayList<ExrateAbbItem>();
        Class cls = obj.getClass();
        Field[] fields = cls.getDeclaredFields();
        try
        {
            for (Field field : fields)
            {
                String fieldName = field.getName();
                field.setAccessible(true);
                String object = (String)field.get(obj);
                if (null != object && !object.isEmpty())
                {
                    ExrateAbbItem exrateAbbItem = new ExrateAbbItem(fieldName, String.valueOf(object), updateDate);
                    
                    exrateItems.add(exrateAbbItem);
                }
            }
        }
        catch (IllegalArgumentException e)
        {

        }
        catch (IllegalAccessException e)
        {

        }
        return exrateItems;
    }
}
