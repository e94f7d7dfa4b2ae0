/*
 * Checks that pictures from a fake media store pass through CustomGalleryActivity to the screens
 * that asked for them. MediaStoreProvider is registered under the media authority, and picture()
 * writes an 8×8 PNG into the app's files and inserts its path, so the gallery grid lists exactly
 * the files written in that test. The first test goes from the bill list to the add screen, the
 * cover popup and the gallery, then saves the bill and checks the stored cover path. The second
 * uses the multi-pick extra, sends one ticked picture through PhotoPreviewActivity and reads the
 * paths the gallery returns. Each result is passed back by hand with receiveResult.
 */
package com.prirator.suitcase.business.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.TravelBill;
import com.prirator.suitcase.business.pub.pubmanager.DBManagerWithUser;
import com.prirator.suitcase.business.travel.activity.PhotoPreviewActivity;
import com.prirator.suitcase.business.travelbill.activity.TravelBillAddActivity;
import com.prirator.suitcase.business.usercenter.UserBillListActivity;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.database.operate.ImageDBOperate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** A picture of the phone's gallery picked on the app's gallery screen becomes a trip bill's cover. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickJobTest {

    /** The media store: the rows inserted, answered with the columns asked for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept in memory in insert order; every query returns all of them and ignores
         * selection, args and sort order.
         */
        private final ArrayList<ContentValues> rows = new ArrayList<ContentValues>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return uri; }
        /**
         * Needs a non-null projection, because its length sizes each row of the cursor.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                // ContentValues.get returns null for a key that was never put, so that cell of the
                // cursor stays null.
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        /**
         * Type, delete and update do nothing; the tests here only insert and query.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A picture file listed in the media store. */
    public static File picture(String name) throws Exception {
        // Written under the app's files directory with the given name, so reusing a name
        // overwrites the file but adds a second store row.
        File pic = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, pic.getAbsolutePath());
        // Only the DATA column, the absolute file path, is stored in the row.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return pic;
    }

    @Test
    public void pickedPictureBecomesBillCover() throws Exception {
        for (String table : new String[] {"TB_TravelBill", "suitcase_image"}) {
            // Both tables are emptied so the bill read back at the end is the only one, and get(0)
            // picks it.
            DBDataImpl.getInstance().execSQL("delete from " + table);
        }
        // Registered before picture() inserts, so the row lands in this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File pic = picture("beach.png");

        // the me tab's bill list: its first cell adds a bill
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        Activity list = Robolectric.buildActivity(UserBillListActivity.class).setup().get();
        ((GridView) list.findViewById(R.id.travel_bill_gridview)).getChildAt(0).performClick();
        // Cell 0 of the bill grid starts the add screen for a result.
        Intent addIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        TravelBillAddActivity add = Robolectric.buildActivity(TravelBillAddActivity.class, addIntent).setup().get();

        // cover: "from the gallery", then the picture tapped
        add.findViewById(R.id.travel_bill_add_page_img_IV).performClick();
        LinearLayout options = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The cover click shows a popup, and its second child is the gallery option.
        options.getChildAt(1).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CustomGalleryActivity.class.getName(), pick.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // Exactly one picture is listed, since only beach.png was inserted in this test.
        assertEquals(1, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity g = shadowOf(gallery);
        // In single-pick mode the gallery finishes on the tap itself; its result code and intent
        // are then forwarded to the add screen by hand.
        assertTrue(gallery.isFinishing());
        shadowOf(add).receiveResult(pick, g.getResultCode(), g.getResultIntent());
        // A BitmapDrawable background shows that the picked file was decoded and set as the cover.
        assertTrue(add.findViewById(R.id.travel_bill_add_page_img_bg).getBackground() instanceof BitmapDrawable);

        ((TextView) add.findViewById(R.id.travel_bill_page_input_edittext)).setText("Beach");
        ((TextView) add.findViewById(R.id.travel_bill_add_page_people_num_txt)).setText("2");
        ((TextView) add.findViewById(R.id.travel_bill_add_page_start_date_txt)).setText("2026/07/01");
        ((TextView) add.findViewById(R.id.travel_bill_add_page_end_date_txt)).setText("2026/07/05");
        // The title bar's right action saves the bill and finishes with a result, which is
        // forwarded to the list.
        add.suitcase_title_right_action.performClick();
        ShadowActivity a = shadowOf(add);
        shadowOf(list).receiveResult(addIntent, a.getResultCode(), a.getResultIntent());
        TravelBill bill = (TravelBill) DBManagerWithUser.getInstance(DBManagerWithUser.TRAVELBILL).select("TB_TravelBill", null, null, TravelBill.class).get(0);
        // The cover found for the new bill's id must point to the picked file's absolute path.
        assertEquals(pic.getAbsolutePath(), ImageDBOperate.getImage(String.valueOf(bill.id), 6, true).path);
    }

    @Test
    public void severalTickedGoThroughThePreview() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        picture("a.png");
        File b = picture("b.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomGalleryActivity.class)
                .putExtra(CustomGalleryActivity.EXTRA_GET_MORE, true);
        Activity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, intent).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // Ticks the cell at position 1; the final assertion expects it to be b.png.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertFalse(gallery.isFinishing());
        gallery.findViewById(R.id.btnGalleryOk).performClick();
        Intent preview = shadowOf(gallery).getNextStartedActivityForResult().intent;
        Activity photos = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        // The button label counts the ticked pictures, here one.
        assertEquals("确定(1)", ((TextView) photos.findViewById(R.id.btnGalleryOk)).getText().toString());
        photos.findViewById(R.id.btnGalleryOk).performClick();
        // Polls up to 500 times at 20 ms each, about 10 s in all, for the preview to finish; the
        // test carries on even if it has not.
        for (int i = 0; i < 500 && !photos.isFinishing(); i++) {
            Thread.sleep(20);
        }
        // Forwarding the preview's result is what makes the gallery finish with the chosen paths.
        shadowOf(gallery).receiveResult(preview, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        assertTrue(gallery.isFinishing());
        // all_path holds only the ticked picture, which is compared by file name.
        String[] paths = shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path");
        assertEquals(1, paths.length);
        assertEquals(b.getName(), new File(paths[0]).getName());
    }
}
