/*
 * Walks a day's diary from writing to playback. The diary edit screen launches a text editor and a
 * photo picker, and each entry reaches both the gallery grid and the database. A photo's
 * description is then edited, and the trip is opened from the trip list and played. Screens are
 * built by hand from the intents the previous screen queued, and results are delivered by hand, so
 * every step depends on the click just before it. idleUntil waits for effects that appear later,
 * and collect gathers the visible text of a view tree for comparison.
 */
package com.prirator.suitcase.business.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.bean.db.DayAssistantItem;
import com.prirator.suitcase.bean.db.TravelGalleryItem;
import com.prirator.suitcase.bean.db.SuitcaseImage;
import com.prirator.suitcase.common.util.ImageGetPop;
import com.prirator.suitcase.database.operate.ImageDBOperate;
import com.prirator.suitcase.database.operate.TravelDBOperate;
import com.prirator.suitcase.testutil.MeTabServer;
import com.prirator.suitcase.testutil.TripItems;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TripDiaryJobTest {

    /**
     * Waits until done returns true, using MeTabServer's idleUntil. Each use below waits for a
     * grid count, a stored entry or a view that the step before it produces.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        new MeTabServer().idleUntil(done);
    }

    @Test
    public void writeTextAndAddPhotoToDiary() throws Exception {
        // A stored first day of a trip. Its id keys the diary entries, and its accountId is passed
        // wherever the trip's id is expected below.
        DayAssistantItem day = TripItems.firstDayOfTrip("北京", "2026/12/20");
        // what the trip plan's photo row does (MTravelDiaryEditActivity.gotoMe)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTravelDiaryEditActivity.class)
                .putExtra("dayAssistantItem", day);
        MTravelDiaryEditActivity diary = Robolectric.buildActivity(MTravelDiaryEditActivity.class, intent).setup().get();
        AdapterView<?> grid = diary.findViewById(R.id.travelgallery_page_listview);

        diary.findViewById(R.id.travelgallery_page_write_txt).performClick();
        // The text editor is built from the intent the write button queued.
        MDiaryTextEditActivity text = Robolectric.buildActivity(MDiaryTextEditActivity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        ((EditText) text.findViewById(R.id.travelgallery_page_add_description)).setText(" 登上了长城 ");
        // The title action saves the text. The grid then gets a first entry whose comment is the
        // typed text without its leading and trailing spaces.
        text.getIvTitleAction01().performClick();
        idleUntil(() -> grid.getCount() == 1);
        assertEquals("登上了长城", ((TravelGalleryItem) grid.getItemAtPosition(0)).comment);

        // a photo picked from the gallery
        File photo = File.createTempFile("diary", ".png");
        // An 8×8 PNG is written so the picked path points at a real, decodable image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        diary.findViewById(R.id.travelgallery_page_upload_photo).performClick();
        // The upload button opens a popup; the second child of its content is the gallery option,
        // which starts the picker.
        LinearLayout options = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        options.getChildAt(1).performClick();
        Intent pick = shadowOf(diary).getNextStartedActivity();
        // The picker's reply is supplied here: RESULT_OK with an all_path array holding the one
        // file.
        shadowOf(diary).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("all_path", new String[] {photo.getAbsolutePath()}));
        idleUntil(() -> grid.getCount() == 2);
        TravelGalleryItem picture = (TravelGalleryItem) grid.getItemAtPosition(1);
        // Type 1 marks the photo entry, which is the second grid item, after the text.
        assertEquals(1, picture.type);

        // stored: two entries of the day, the photo as an image record of the entry and trip
        List<TravelGalleryItem> stored = TravelDBOperate.searchTravelDayDiary(String.valueOf(day.id));
        assertEquals(2, stored.size());
        // The image record is looked up by the photo entry's id. Its path must be the picked file,
        // and its frameId the trip the day belongs to.
        SuitcaseImage image = ImageDBOperate.getImage(String.valueOf(picture.id), 5, false);
        assertEquals(photo.getAbsolutePath(), image.path);
        assertEquals(day.accountId, image.frameId);
        assertEquals(2, TravelDBOperate.searchTravelDayItems(String.valueOf(day.accountId)).get(0).photos);

        // the photo opened from the list gets a description
        grid.performItemClick(null, 1, 1);
        MDiaryImgsEditActivity photos = Robolectric.buildActivity(MDiaryImgsEditActivity.class,
                shadowOf(diary).getNextStartedActivity()).setup().get();
        // Tapping the description makes it editable. Going back through ivTitleBack shows the
        // typed text on tvImgDesc, and the wait below checks that it was stored.
        photos.findViewById(R.id.tvImgDesc).performClick();
        ((EditText) photos.findViewById(R.id.etEditImgDesc)).setText("长城脚下");
        photos.findViewById(R.id.ivTitleBack).performClick();
        assertEquals("长城脚下", ((android.widget.TextView) photos.findViewById(R.id.tvImgDesc)).getText().toString());
        idleUntil(() -> TravelDBOperate.searchTravelDayDiary(String.valueOf(day.id)).stream()
                .anyMatch(e -> e.type == 1 && "长城脚下".equals(e.comment)));

        // the trip list (我的游记, as the me tab opens it) plays the diary from the trip's cover
        TravelHelperListActivity list = Robolectric.buildActivity(TravelHelperListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TravelHelperListActivity.class)
                        .putExtra("userId", "u1").putExtra("title", "我的游记")).setup().get();
        // This is the trips list inside the pull-to-refresh wrapper; the idle lets it fill before
        // its rows are read.
        ListView trips = ((PullToRefreshListView) list.findViewById(R.id.lvListView)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt works on laid-out children, so skipping the header count reaches the first
        // trip row. Its cover image starts the playback screen.
        trips.getChildAt(trips.getHeaderViewsCount()).findViewById(R.id.ivYouJiCoverImg).performClick();
        TravelHelperDetailScanActivity play = TripCreateJobTest.follow(list, TravelHelperDetailScanActivity.class);
        assertEquals("北京", ((TextView) play.findViewById(R.id.tvCenterTitle)).getText().toString());
        // The day list exists only once playback has loaded. It then needs more than three
        // laid-out rows before the day, city, text and photo rows can all be found.
        idleUntil(() -> play.findViewById(R.id.travel_jourfragment_page_list_view) != null);
        ExpandableListView days = play.findViewById(R.id.travel_jourfragment_page_list_view);
        idleUntil(() -> days.getChildCount() > 3);
        // the day, its text and its photo with the description
        List<String> shown = new ArrayList<>();
        ImageView photoShown = null;
        // Gathers the visible text of every row and keeps the last row view that contains a photo
        // image.
        for (int i = 0; i < days.getChildCount(); i++) {
            collect(days.getChildAt(i), shown);
            View img = days.getChildAt(i).findViewById(R.id.travelgallery_page_playfragment_child_img);
            photoShown = img != null ? (ImageView) img : photoShown;
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("第 1 天", "北京", "登上了长城", "长城脚下")));
        // A positive height shows that the photo view was measured and laid out.
        assertTrue(photoShown.getHeight() > 0);
        // the route drawer lists the day
        play.findViewById(R.id.travel_jour_route).performClick();
        // Idles so the drawer's route list is filled and laid out before its first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView route = play.findViewById(R.id.ac_youji_route_list);
        List<String> routeShown = new ArrayList<>();
        collect(route.getChildAt(0), routeShown);
        // The first route row shows, in order, the day label, the day's date and the city.
        assertEquals(Arrays.asList("D1", "2026/12/20", "北京"), routeShown);
    }

    /**
     * A depth-first walk that adds the text of each visible TextView in child order. Visibility is
     * checked only on the TextView itself, so a visible one inside a hidden parent is still
     * collected.
     */
    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
