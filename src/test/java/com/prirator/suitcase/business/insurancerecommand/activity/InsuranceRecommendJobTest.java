package com.prirator.suitcase.business.insurancerecommand.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The insurance recommendation screens (Schengen, travel in China, travel abroad): an item opens
 * its details and closes them again, the button opens the insurance shop's page. No screen of the
 * app starts them, so they open as their manifest entries allow, without extras.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceRecommendJobTest {

    private static final int[] ITEMS = {R.id.insurance_recommand_item_1, R.id.insurance_recommand_item_2,
            R.id.insurance_recommand_item_3, R.id.insurance_recommand_item_4, R.id.insurance_recommand_item_5};
    private static final int[] DETAILS = {R.id.insurance_recommand_child_layout_1,
            R.id.insurance_recommand_child_layout_2, R.id.insurance_recommand_child_layout_3,
            R.id.insurance_recommand_child_layout_4, R.id.insurance_recommand_child_layout_5};

    /** Opens the screen, its second item, then its fourth (closing the second), closes that; then the shop page. */
    private static void check(Class<? extends Activity> screen, int title, int secondItem, String shop) {
        Activity page = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        assertEquals(page.getString(title),
                ((TextView) page.findViewById(R.id.suitcase_title_txt_id)).getText().toString());
        View row = page.<ListView>findViewById(R.id.insurance_recommand_mlist).getChildAt(0);
        for (int id : DETAILS) {
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }

        row.findViewById(ITEMS[1]).performClick();
        assertEquals(View.VISIBLE, row.findViewById(DETAILS[1]).getVisibility());
        assertEquals(page.getString(secondItem),
                ((TextView) page.findViewById(R.id.insurance_recommand_item_tv)).getText().toString());
        // another item: only its details stay open; a second tap closes them
        row.findViewById(ITEMS[3]).performClick();
        assertEquals(View.GONE, row.findViewById(DETAILS[1]).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(DETAILS[3]).getVisibility());
        row.findViewById(ITEMS[3]).performClick();
        assertEquals(View.GONE, row.findViewById(DETAILS[3]).getVisibility());

        row.findViewById(R.id.insurance_recommand_page_send_bt).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(InsuranceWebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(InsuranceWebViewActivity.class, next).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.insurance_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains(shop));
    }

    @Test
    public void itemsOpenAndTheButtonOpensTheShop() {
        check(InsuranceRecommendActivity.class, R.string.insurance_recommend_page_title,
                R.string.insurance_recommend_page_item_text_2, "mall-shengen-22.html");
        check(InsuranceRecommendInternalActivity.class, R.string.insurance_recommend_page_title_inner,
                R.string.insurance_recommend_internal_page_item_text_2, "mall-jingneiyou-9.html");
        check(InsuranceRecommendInternationalActivity.class, R.string.insurance_recommend_page_title_outer,
                R.string.insurance_recommend_page_international_item_text_2, "mall-jingwaiyou-19.html");
    }
}
