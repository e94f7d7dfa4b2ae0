/*
 * Exports the account book from the me tab and checks the Excel file that results. Three entries
 * for user u1 are stored, in March and April. A UserSyncView is then attached to a bare activity
 * showing the me tab layout, and its export button is clicked. The test expects a chooser intent
 * and a jxl workbook at the export path. The workbook should have one sheet per month, each with a
 * header row followed by one row per entry.
 */
package com.prirator.suitcase.business.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.UserInfo;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.common.util.SharedPreferenceUtil;
import com.prirator.suitcase.constant.Constant;
import com.prirator.suitcase.database.DBDataImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

/** Account book export: the me tab's export button writes the account book to an Excel file. */
@RunWith(RobolectricTestRunner.class)
public class AccountExportJobTest {

    /** The me tab's layout, in which UserSyncView finds its buttons. */
    static Activity meTab() {
        // A plain activity given the me tab's layout is all UserSyncView needs, so the real main
        // page is not started.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment_user_center);
        return activity;
    }

    static AccountItem entry(String date, String type, String money, String moneyName, String mark, String remark) {
        AccountItem item = new AccountItem();
        item.date = date;
        item.accountType = type;
        item.money = money;
        item.moneyName = moneyName;
        item.moneyMark = mark;
        item.remark = remark;
        return item;
    }

    @Before
    public void setUp() {
        // the app's database outlives a test in the same sandbox
        for (String table : new String[] {"TB_AccountItem", "TB_TravelBill", "suitcase_image"}) {
            DBDataImpl.getInstance().execSQL("delete from " + table);
        }
    }

    @Test
    public void exportWritesTheBookByMonth() throws Exception {
        // The current user id is saved in preferences and matched by a user row, whose email is
        // set as well.
        SharedPreferenceUtil.saveString("userId", "u1");
        UserInfo user = new UserInfo();
        user.userId = "u1";
        user.email = "me@mail.example";
        DBDataImpl.getInstance().insert("TB_UserInfo", user);
        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", entry("2026/03/05", "0", "12.50", "人民币", "¥", "noodles"));
        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", entry("2026/03/06", "1", "30.00", "美元", "$", ""));
        // An April entry makes the export produce a second monthly sheet.
        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", entry("2026/04/01", "5", "200.00", "人民币", "¥", "hotel"));

        Activity activity = meTab();
        new UserSyncView(activity);
        activity.findViewById(R.id.login_page_center_excel).performClick();

        // The export ends by offering the file through a system chooser, which Robolectric records
        // as the next started activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Workbook book = Workbook.getWorkbook(new File(Constant.Path.EXCEL_EXPORT_FILENAME));
        try {
            // Sheet names come from the entries' year and month, in month order.
            assertEquals("[2026年03月, 2026年04月]", java.util.Arrays.toString(book.getSheetNames()));
            Sheet march = book.getSheet(0);
            // The March sheet has three rows: the header plus its two entries.
            assertEquals(3, march.getRows());
            // header, then one row per entry: type, amount, currency, date, remark, member
            String header = "";
            for (int c = 0; c < march.getColumns(); c++) {
                header += march.getCell(c, 0).getContents() + " ";
            }
            assertEquals("消费类型 金额 币种 日期 备注 消费人 ", header);
            String rows = "";
            for (int r = 1; r < march.getRows(); r++) {
                for (int c = 0; c < march.getColumns(); c++) {
                    rows += march.getCell(c, r).getContents() + "|";
                }
            }
            // Type codes are written as their normal-state label strings, an empty remark stays an
            // empty cell, and the member column reads 本人 for every entry.
            assertEquals(activity.getString(R.string.account_page_eat_mark_normal_txt) + "|12.50|人民币|2026/03/05|noodles|本人|"
                    + activity.getString(R.string.account_page_transport_mark_normal_txt) + "|30.00|美元|2026/03/06||本人|", rows);
            // jxl's getCell takes (column, row), so this is the amount of the April sheet's only
            // entry.
            assertEquals("200.00", book.getSheet(1).getCell(1, 1).getContents());
        } finally {
            // The workbook is closed in finally, so the file is released even when an assertion
            // fails.
            book.close();
        }
    }
}
