package com.prirator.suitcase.business.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.testutil.MeTabServer;
import com.prirator.suitcase.testutil.TripItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TripDiaryJobTest {

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        new MeTabServer().idleUntil(done);
    }

    @Test
    public void writeTextAndAddPhotoToDiary() throws Exception {
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        // what the trip plan's photo row does (MTravelDiaryEditActivity.gotoMe)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTravelDiaryEditActivity.class)
                .putExtra("dayAssistantItem", day);
        MTravelDiaryEditActivity diary = Robolectric.buildActivity(MTravelDiaryEditActivity.class, intent).setup().get();
        AdapterView<?> grid = diary.findViewById(R.id.travelgallery_page_listview);

        diary.findViewById(R.id.travelgallery_page_write_txt).performClick();
        MDiaryTextEditActivity text = Robolectric.buildActivity(MDiaryTextEditActivity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        ((EditText) text.findViewById(R.id.travelgallery_page_add_description)).setText(" 登上了长城 ");
        text.getIvTitleAction01().performClick();
        idleUntil(() -> grid.getCount() == 1);
        assertEquals("登上了长城", ((TravelGalleryItem) grid.getItemAtPosition(0)).comment);

        // a photo picked from the gallery
        File photo = File.createTempFile("diary", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        diary.findViewById(R.id.travelgallery_page_upload_photo).performClick();
        LinearLayout options = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        options.getChildAt(1).performClick();
        Intent pick = shadowOf(diary).getNextStartedActivity();
        shadowOf(diary).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[] {photo.getAbsolutePath()}));
        idleUntil(() -> grid.getCount() == 2);
        TravelGalleryItem picture = (TravelGalleryItem) grid.getItemAtPosition(1);
        assertEquals(1, picture.type);

        // stored: two entries of the day, the photo as an image record of the entry and trip
        List<TravelGalleryItem> stored = TravelDBOperate.searchTravelDayDiary(String.valueOf(day.id));
        assertEquals(2, stored.size());
        SuitcaseImage image = ImageDBOperate.getImage(String.valueOf(picture.id), 5, false);
        assertEquals(photo.getAbsolutePath(), image.path);
        assertEquals(day.accountId, image.frameId);
        assertEquals(2, TravelDBOperate.searchTravelDayItems(String.valueOf(day.accountId)).get(0).photos);

        // the photo opened from the list gets a description
        grid.performItemClick(null, 1, 1);
        MDiaryImgsEditActivity photos = Robolectric.buildActivity(MDiaryImgsEditActivity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        photos.findViewById(R.id.tvImgDesc).performClick();
        ((EditText) photos.findViewById(R.id.etEditImgDesc)).setText("长城脚下");
        photos.findViewById(R.id.ivTitleBack).performClick();
        assertEquals("长城脚下", ((android.widget.TextView) photos.findViewById(R.id.tvImgDesc)).getText().toString());
        idleUntil(() -> TravelDBOperate.searchTravelDayDiary(String.valueOf(day.id)).stream()
                .anyMatch(e -> e.type == 1 && "长城脚下".equals(e.comment)));
    }
}
