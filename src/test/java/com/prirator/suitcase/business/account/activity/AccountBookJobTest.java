/*
 * Drives the account book's screens under Robolectric as a user would. A click that starts a
 * screen is followed by taking the started intent from the shadow and building that activity with
 * it. When the child screen finishes, returnTo hands its result back to the screen that started
 * it. Amounts are typed on the keypad grid through typeAmount, which turns each character into a
 * grid position by way of KEYS. setUp empties the tables the tests count, so every count starts at
 * zero. The today and totals helpers insert rows directly and read the per-currency totals list.
 */
package com.prirator.suitcase.business.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.AccountItem;
import com.prirator.suitcase.bean.db.AccountMember;
import com.prirator.suitcase.bean.share.Money;
import com.prirator.suitcase.business.gallery.activity.CustomGalleryActivity;
import com.prirator.suitcase.business.gallery.activity.GalleryPickJobTest;
import com.prirator.suitcase.business.moneychoice.activity.MoneyChoiceActivity;
import com.prirator.suitcase.business.myaccount.activity.MyAccountActivity;
import com.prirator.suitcase.business.myaccount.manager.Manager;
import com.prirator.suitcase.common.util.DateUtil;
import com.prirator.suitcase.business.piepic.activity.ShowPiePicActivity;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;

import com.prirator.suitcase.database.DBDataImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The account book, entered on its screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public class AccountBookJobTest {

    @Before
    public void setUp() {
        // the app's database outlives a test in the same sandbox
        for (String table : new String[] {"TB_AccountItem", "TB_TravelBill", "suitcase_image", "TB_AccountMember"}) {
            // Deleting the rows keeps the tables themselves. Without this step, rows left over
            // from an earlier test would break exact counts such as the two saved entries.
            DBDataImpl.getInstance().execSQL("delete from " + table);
        }
        // Robolectric denies permissions unless they are granted, so they are granted before any
        // screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Keys of the account keypad, in its grid order. */
    private static final String KEYS = "123+456-789x0.b/";

    /**
     * getChildAt takes an index among the visible children, so the first visible position is
     * subtracted. On an unscrolled grid, position 3 is child 3. performItemClick then fires the
     * item listener with the position as both position and id.
     */
    static void click(AdapterView<?> grid, int position) {
        View child = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(child, position, position);
    }

    /**
     * Opens the keypad and clicks, for each character, its index in KEYS. For example, '.' is
     * position 13 and '/' is position 15. A character missing from KEYS would give -1.
     */
    static void typeAmount(Activity edit, String amount) {
        edit.findViewById(R.id.account_add_page_money_area).performClick();
        AdapterView<?> keypad = edit.findViewById(R.id.account_page_calc_gridview);
        for (char c : amount.toCharArray()) {
            click(keypad, KEYS.indexOf(c));
        }
        edit.findViewById(R.id.account_page_calc_area).performClick();
    }

    /** Opens the add screen from the book and returns it; the book gets its result after save. */
    static Activity openAdd(Activity book) {
        book.findViewById(R.id.account_page_add_btn).performClick();
        // Each call pops the next intent the book started for a result, so every click must be
        // matched by exactly one read. setup carries the screen through create, start and resume.
        Intent intent = shadowOf(book).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AccountEditActivity.class, intent).setup().get();
    }

    /**
     * Requires the child to be finishing, then delivers its result code and intent to the parent.
     * The child's own intent lets Robolectric match the result to the request the parent made.
     */
    static void returnTo(Activity book, Activity child) {
        ShadowActivity s = shadowOf(child);
        assertTrue(child.isFinishing());
        shadowOf(book).receiveResult(child.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void entriesListedTotalledEditedDeleted() throws Exception {
        Activity book = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ListView list = book.findViewById(R.id.account_page_main_items_listview);
        // The list starts empty because setUp cleared TB_AccountItem.
        assertEquals(0, list.getAdapter().getCount());

        // 1st: transport, 12.5 in yuan, a remark and a picture from a file
        Activity edit = openAdd(book);
        click((AdapterView<?>) edit.findViewById(R.id.account_page_items_gridview), 1);
        typeAmount(edit, "12.5");
        // The amount typed as "12.5" is shown with two decimals.
        assertEquals("12.50", text(edit.findViewById(R.id.account_add_page_money)));
        edit.findViewById(R.id.account_add_page_remark_area).performClick();
        Intent remarkIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity remark = Robolectric.buildActivity(RemarkActivity.class, remarkIntent).setup().get();
        ((TextView) remark.findViewById(R.id.account_page_remark_edittext)).setText("taxi");
        ((RemarkActivity) remark).suitcase_title_right_action.performClick();
        returnTo(edit, remark);
        assertEquals("taxi", text(edit.findViewById(R.id.account_add_page_remark)));
        // A real 4×4 PNG file on disk, so the entry has an existing path to keep as its photo.
        File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdapterView<?> pics = edit.findViewById(R.id.account_page_itempics_gridview);
        // Tile 0 is the add tile. The result is then fed straight to the edit screen's
        // onActivityResult, skipping any picker screen.
        click(pics, 0);
        ((AccountEditActivity) edit).onActivityResult(22, Activity.RESULT_OK, new Intent().putExtra("single_path", pic.getPath()));
        ((AccountEditActivity) edit).suitcase_title_right_action.performClick();
        returnTo(book, edit);

        // 2nd: shopping, 30 in dollars, the currency picked on its screen
        edit = openAdd(book);
        click((AdapterView<?>) edit.findViewById(R.id.account_page_items_gridview), 2);
        typeAmount(edit, "30");
        edit.findViewById(R.id.account_add_page_money_mark_area).performClick();
        Intent moneyIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity money = Robolectric.buildActivity(MoneyChoiceActivity.class, moneyIntent).setup().get();
        ListView moneys = money.findViewById(R.id.moneychoice_listview);
        for (int i = 0; i < moneys.getAdapter().getCount(); i++) {
            // The loop clicks only the row whose name matches, with no break. If no row matched,
            // nothing would be picked and returnTo's finishing check would fail.
            if ("美元".equals(((Money) moneys.getAdapter().getItem(i)).name)) {
                moneys.performItemClick(null, i, i);
            }
        }
        returnTo(edit, money);
        ((AccountEditActivity) edit).suitcase_title_right_action.performClick();
        returnTo(book, edit);

        // 3rd: no amount typed: refused, nothing saved
        edit = openAdd(book);
        ((AccountEditActivity) edit).suitcase_title_right_action.performClick();
        // The third entry is refused: the toast is the add warning and the screen stays open, so
        // returnTo is never called for it.
        assertEquals(edit.getString(R.string.account_page_add_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());

        // A select with no selection returns every row. Only two rows exist, because the refused
        // entry wrote nothing.
        ArrayList<?> rows = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", null, null, AccountItem.class);
        assertEquals(2, rows.size());
        assertEquals(2, list.getAdapter().getCount());
        // The later entry, the dollars, is at index 0 and the taxi ride at index 1.
        AccountItem dollars = (AccountItem) list.getAdapter().getItem(0);
        assertEquals("30.00", dollars.money);
        assertEquals("$", dollars.moneyMark);
        AccountItem taxi = (AccountItem) list.getAdapter().getItem(1);
        assertEquals("taxi", taxi.remark);
        assertEquals(1, taxi.getPhotos().size());
        // one total per currency
        ListView totals = book.findViewById(R.id.account_page_money_listview);
        // One totals row for ¥ and one for $.
        assertEquals(2, totals.getAdapter().getCount());

        // the month in yuan (rates of assets/exrate.json): 12.50 + 30 $ = 12.50 + 217.67; its pie: transport 5.4 %
        ((AccountActivity) book).suitcase_title_right_action.performClick();
        Intent monthIntent = shadowOf(book).getNextStartedActivityForResult().intent;
        MyAccountActivity month = Robolectric.buildActivity(MyAccountActivity.class, monthIntent).setup().get();
        assertEquals("230.17", text(month.findViewById(R.id.myaccount_page_money)));
        // an entry's amount: the whole part big, the cents small
        ExpandableListView entries = month.findViewById(R.id.myaccount_page_listview);
        TextView amount = entries.getExpandableListAdapter().getChildView(0, 0, false, null, entries)
                .findViewById(R.id.account_page_category_money);
        // Child 0 of group 0 carries two appearance spans on its amount, one for the whole part
        // and one for the cents.
        assertEquals(2, ((Spanned) amount.getText()).getSpans(0, amount.length(), TextAppearanceSpan.class).length);
        month.suitcase_title_right_action.performClick();
        // The pie screen is started without a result request, so its intent comes from
        // getNextStartedActivity.
        Activity pie = Robolectric.buildActivity(ShowPiePicActivity.class, shadowOf(month).getNextStartedActivity()).setup().get();
        // Runs the work the pie screen posted to the main looper, so the texts are set before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("总支出: ¥ 230.17", text(pie.findViewById(R.id.piepic_sum)));
        // 12.50 / 230.17 ≈ 0.0543, shown with one decimal as 5.4%.
        assertEquals("5.4%", text(pie.findViewById(R.id.tv_percent)));

        // edit the dollars to 40
        list.performItemClick(null, 0, 0);
        // The title action is pressed once before typing and once after. returnTo then requires
        // the screen to be finishing.
        edit = Robolectric.buildActivity(AccountEditActivity.class,
                shadowOf(book).getNextStartedActivityForResult().intent).setup().get();
        ((AccountEditActivity) edit).suitcase_title_right_action.performClick();
        typeAmount(edit, "40");
        ((AccountEditActivity) edit).suitcase_title_right_action.performClick();
        returnTo(book, edit);
        assertEquals("40.00", ((AccountItem) list.getAdapter().getItem(0)).money);

        // delete the taxi ride
        list.performItemClick(null, 1, 1);
        edit = Robolectric.buildActivity(AccountEditActivity.class,
                shadowOf(book).getNextStartedActivityForResult().intent).setup().get();
        ((AccountEditActivity) edit).suitcase_title_right_action.performClick();
        // On an existing entry this button deletes it; on a new entry the same button is
        // save-and-again.
        edit.findViewById(R.id.account_add_page_btn).performClick();
        returnTo(book, edit);
        assertEquals(1, list.getAdapter().getCount());
        rows = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", null, null, AccountItem.class);
        assertEquals(1, rows.size());
        // The one remaining row is the edited dollar entry.
        assertEquals("40.00", ((AccountItem) rows.get(0)).money);
    }

    @Test
    public void pictureFromTheGalleryShownAndKept() throws Exception {
        // Registers the gallery test's MediaStore provider under the MediaStore authority, so the
        // gallery screen's media queries reach it.
        Robolectric.setupContentProvider(GalleryPickJobTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        File pic = GalleryPickJobTest.picture("ticket.png");
        Activity book = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Activity edit = openAdd(book);
        typeAmount(edit, "8");

        // the add tile, "from the gallery", the picture tapped
        AdapterView<?> pics = edit.findViewById(R.id.account_page_itempics_gridview);
        click(pics, 0);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(1).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The gallery's result is delivered with the same pick intent the edit screen started,
        // which matches it to that request.
        shadowOf(edit).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // The grid now holds the add tile at 0 and the picked picture at 1.
        assertEquals(2, pics.getAdapter().getCount());

        // its tile opens it on the picture screen, which can delete it; back keeps it
        click(pics, 1);
        AccountAddPicActivity viewer = Robolectric.buildActivity(AccountAddPicActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        // "1/1" is the first of one picture. The visible right action and the non-zero image width
        // show the picture is laid out.
        assertEquals("1/1", viewer.suitcase_title_txt_id.getText().toString());
        assertEquals(View.VISIBLE, viewer.suitcase_title_right_action.getVisibility());
        assertTrue(viewer.findViewById(R.id.AccountAddPic_Pic).getLayoutParams().width > 0);
        viewer.suitcase_title_back.performClick();
        returnTo(edit, viewer);
        // Leaving with back deletes nothing, so both tiles remain.
        assertEquals(2, pics.getAdapter().getCount());

        ((AccountEditActivity) edit).suitcase_title_right_action.performClick();
        returnTo(book, edit);
        AccountItem saved = (AccountItem) ((ListView) book.findViewById(R.id.account_page_main_items_listview))
                .getAdapter().getItem(0);
        assertEquals(1, saved.getPhotos().size());
        // The saved photo path is the gallery file's absolute path.
        assertEquals(pic.getAbsolutePath(), saved.getPhotos().get(0).path);
    }

    @Test
    public void payersAddedAndRenamed() {
        Activity book = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((AccountActivity) book).suitcase_title_second_right_action.performClick();
        ListView payers = book.findViewById(R.id.travel_page_right_list_view);
        book.findViewById(R.id.travel_page_right_add_and_sure).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.travel_page_add_memeber_edittext)).setText("小王");
        add.findViewById(R.id.travel_page_add_member_sure).performClick();
        // The list already holds one row before the add, so the new payer is row 1.
        assertEquals(2, payers.getAdapter().getCount());
        assertEquals("小王", ((AccountMember) payers.getAdapter().getItem(1)).membername);

        // edit mode: the payer's row opens the dialog with the name; a new name replaces it
        book.findViewById(R.id.travel_page_right_edit).performClick();
        payers.performItemClick(null, 1, 1);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.travel_page_add_memeber_edittext);
        assertEquals("小王", name.getText().toString());
        name.setText("小李");
        rename.findViewById(R.id.travel_page_add_member_sure).performClick();
        ArrayList<?> rows = DBDataImpl.getInstance().select("TB_AccountMember", AccountMember.class);
        // One stored row after the rename shows the rename replaced the member rather than adding
        // one. It also shows the list's first row is not a stored member.
        assertEquals(1, rows.size());
        assertEquals("小李", ((AccountMember) rows.get(0)).membername);
    }

    /**
     * Inserts an entry dated today straight into the table, bypassing the screens. The item is
     * returned so Manager.exRate can be tried on it.
     */
    static AccountItem today(String money, String mark) {
        Time now = new Time();
        now.setToNow();
        AccountItem item = new AccountItem();
        item.date = DateUtil.getDate(now);
        item.money = money;
        item.moneyMark = mark;
        DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).insert("TB_AccountItem", item);
        return item;
    }

    /**
     * Joins mark, amount and a trailing space for each row, such as "¥3.75 $10.75 ". Callers use
     * contains, so row order does not matter.
     */
    static String totals(ListView totals) {
        String s = "";
        for (int i = 0; i < totals.getAdapter().getCount(); i++) {
            AccountItem t = (AccountItem) totals.getAdapter().getItem(i);
            s += t.moneyMark + t.money + " ";
        }
        return s;
    }

    @Test
    public void totalsPerCurrencyAndConversion() {
        // 1.5 + 2.25 gives exactly 3.75, with no floating-point residue in the total.
        today("1.5", "¥");
        today("2.25", "¥");
        today("10.75", "$");
        Activity book = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ListView totals = book.findViewById(R.id.account_page_money_listview);
        // one exact decimal total per currency; two totals show without the expand toggle
        assertTrue(totals(totals).contains("¥3.75 "));
        assertTrue(totals(totals).contains("$10.75 "));
        // The totals text serves as the failure message. With two currencies the expand toggle
        // stays hidden.
        assertEquals(totals(totals), View.GONE, book.findViewById(R.id.account_page_money).getVisibility());

        // a third currency: two shown, the toggle expands to all three
        today("5", "€");
        // A new book screen is built, so it reads all three currencies.
        Activity book2 = Robolectric.buildActivity(AccountActivity.class).setup().get();
        totals = book2.findViewById(R.id.account_page_money_listview);
        assertEquals(2, totals.getAdapter().getCount());
        book2.findViewById(R.id.account_page_money).performClick();
        assertEquals(3, totals.getAdapter().getCount());

        // conversion into yuan by assets/exrate.json; yuan and unknown marks stay as they are
        assertEquals("78.00", Manager.exRate(today("10.75", "$")));
        assertEquals("1.5", Manager.exRate(today("1.5", "¥")));
        assertEquals("7", Manager.exRate(today("7", "XX")));
    }

    /** A new entry's save buttons stay off until an amount is typed. */
    @Test
    public void saveWaitsForAnAmount() {
        Activity book = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Activity edit = openAdd(book);
        View save = ((AccountEditActivity) edit).suitcase_title_right_action;
        View saveAndAgain = edit.findViewById(R.id.account_add_page_btn);
        // Before any amount is typed, neither save button is enabled.
        assertFalse(save.isEnabled());
        assertFalse(saveAndAgain.isEnabled());
        typeAmount(edit, "8");
        assertTrue(save.isEnabled());
        assertTrue(saveAndAgain.isEnabled());
    }

    /** After save-and-again the keypad starts afresh: the next entry holds only what is typed for it. */
    @Test
    public void saveAndAgainStartsTheNextAmountAfresh() {
        Activity book = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Activity edit = openAdd(book);
        typeAmount(edit, "12");
        // Save-and-again stores 12 and keeps the screen open. The next typing then gives 5.00, not
        // 125.
        edit.findViewById(R.id.account_add_page_btn).performClick();
        typeAmount(edit, "5");
        assertEquals("5.00", text(edit.findViewById(R.id.account_add_page_money)));
        ((AccountEditActivity) edit).suitcase_title_right_action.performClick();
        returnTo(book, edit);
        ArrayList<?> rows = DBManagerWithUser.getInstance(DBManagerWithUser.ACCOUNTITEM).select("TB_AccountItem", null, null, AccountItem.class);
        assertEquals(2, rows.size());
        // Rows come back in insertion order: first 12, then 5.
        assertEquals("12.00", ((AccountItem) rows.get(0)).money);
        assertEquals("5.00", ((AccountItem) rows.get(1)).money);
    }

    /** Dividing by zero on the keypad gives no amount, so no unreadable amount can be saved. */
    @Test
    public void divisionByZeroGivesNoAmount() {
        Activity book = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Activity edit = openAdd(book);
        typeAmount(edit, "5/0");
        // "5/0" divides by zero, which leaves the amount at 0.00 and keeps save disabled.
        assertEquals("0.00", text(edit.findViewById(R.id.account_add_page_money)));
        assertFalse(((AccountEditActivity) edit).suitcase_title_right_action.isEnabled());
    }
}
