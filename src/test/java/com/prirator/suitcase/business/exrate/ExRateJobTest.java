/*
 * Exercises the exchange-rate screen under Robolectric against a ToolServer whose current rates
 * replace the bundled ones in the local database. The first test types an amount on the keypad
 * grid and swaps currencies through the money-choice screen, passing its result back by hand. It
 * then clears the amount and opens the history chart twice, the second time after cutting the
 * server's stored history down to four days. The second test checks ExRateActivity.opt, the static
 * evaluator behind the keypad expression. setUp removes the cached trip, so the screen opens with
 * no trip cities.
 */
package com.prirator.suitcase.business.exrate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.suitcase.R;
import com.prirator.suitcase.business.exrate.activity.ExRateActivity;
import com.prirator.suitcase.business.exrate.activity.LineChartActivity;
import com.prirator.suitcase.business.exrate.view.ExrateView;
import com.prirator.suitcase.business.moneychoice.activity.MoneyChoiceActivity;
import com.prirator.suitcase.common.util.CacheUtils;
import com.prirator.suitcase.common.util.MyApp;
import com.prirator.suitcase.database.DBDataImpl;
import com.prirator.suitcase.testutil.ToolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ExRateJobTest {

    /**
     * Keypad grid positions, passed as both position and id to performItemClick: the digit 1 at 0,
     * the digit 0 at 12 and backspace at 14.
     */
    private static final int KEY_1 = 0, KEY_0 = 12, KEY_BACK = 14;

    private ToolServer server;

    @Before
    public void setUp() throws Exception {
        server = new ToolServer().start();
        MyApp.setAppContext(RuntimeEnvironment.getApplication());
        // no trip set yet
        CacheUtils.getInstance().removeData("selected_cities");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 100 typed, converted for two currency pairs, then cleared; the pair's history chart. */
    @Test
    public void amountConvertedBetweenPickedCurrencies() throws Exception {
        ExRateActivity activity = Robolectric.buildActivity(ExRateActivity.class).setup().visible().get();
        // the server's current rates replace the bundled ones in the database
        ToolServer.idleUntil(() -> "1.1000".equals(rate("USD")));
        TextView top = activity.findViewById(R.id.exrate_page_top_desmoney);
        ListView rows = activity.findViewById(R.id.exrate_page_list);
        GridView keys = activity.findViewById(R.id.exrate_page_calc_gridview);
        assertEquals("CNY", ((TextView) activity.findViewById(R.id.exrate_page_top_abb)).getText().toString());

        for (int key : new int[] {KEY_1, KEY_0, KEY_0}) {
            // The keys 1, 0, 0 type the amount 100.
            keys.performItemClick(null, key, key);
        }
        // 100 USD in CNY at the rates the screen opened with (bundled: 7.80 and 1.075 per EUR)
        assertEquals("725.581", top.getText().toString());

        // row 0 becomes EUR, read from the server's rates: 100 EUR at the opening CNY rate 7.80
        touch(row(rows, 0).findViewById(R.id.exrate_page_money_list_item_abb));
        pick(activity, "欧元");
        // 100 EUR × 7.80 = 780.00, because EUR is the base the rates are quoted against.
        assertEquals("780.00", top.getText().toString());
        // the top currency picked again: CNY at the server's rate 7.92
        activity.findViewById(R.id.exrate_page_top_moneyflag).performClick();
        pick(activity, "人民币");
        // With the refreshed CNY rate, 100 × 7.92 = 792.000.
        assertEquals("792.000", top.getText().toString());

        // the amount deleted: every figure back to zero
        for (int i = 0; i < 3; i++) {
            // Three backspaces remove the three digits typed, which leaves an empty amount.
            keys.performItemClick(null, KEY_BACK, KEY_BACK);
        }
        assertEquals("0.00", top.getText().toString());
        // The list rows are redrawn on the main looper, so the looper is idled before the row's
        // figure is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0.00", ((TextView) row(rows, 0)
                .findViewById(R.id.exrate_page_money_list_item_money)).getText().toString());

        // the history of CNY against EUR: the server's seven days
        touch(row(rows, 0).findViewById(R.id.exrate_page_money_list_item_history));
        Intent history = shadowOf(activity).getNextStartedActivity();
        // The extra pairs the top currency with the row's currency, separated by a comma.
        assertEquals("CNY,EUR", history.getStringExtra("show_history_exrate_moneyabb"));
        LineChartActivity chart = Robolectric.buildActivity(LineChartActivity.class, history).setup().get();
        // The progress view turning INVISIBLE marks the history as loaded.
        ToolServer.idleUntil(() -> chart.findViewById(R.id.line_chartview_inprocess)
                .getVisibility() == View.INVISIBLE);
        assertArrayEquals(new String[] {"10日", "11日", "12日", "13日", "14日", "15日", "16日"},
                ((ExrateView) chart.findViewById(R.id.linechartview_exrate)).getDays());

        // a history of four days: the chart has four points, none left from the placeholders
        com.alibaba.fastjson.JSONObject rates = server.store().doc("tool-rates");
        // subList(4, 7).clear() drops entries 4 to 6 of the seven days; the edited document is
        // saved back so the next chart request sees only four.
        rates.getJSONArray("days").subList(4, 7).clear();
        server.store().saveDoc("tool-rates", rates);
        // The same intent is reused, but a new activity is built so the chart loads its data
        // again.
        LineChartActivity shorter = Robolectric.buildActivity(LineChartActivity.class, history).setup().get();
        ToolServer.idleUntil(() -> shorter.findViewById(R.id.line_chartview_inprocess)
                .getVisibility() == View.INVISIBLE);
        assertArrayEquals(new String[] {"10日", "11日", "12日", "13日"},
                ((ExrateView) shorter.findViewById(R.id.linechartview_exrate)).getDays());
    }

    /** The keypad's expression: + and - bind loosest, an operand left empty counts 0. */
    @Test
    public void expressionRule() throws Exception {
        // 12+3*4 = 12+12 = 24, because multiplication is done first.
        assertEquals(24.0, ExRateActivity.opt("12+3*4"), 1e-9);
        // 10-6/2*3 = 10-9 = 1: the / and * are taken left to right before the subtraction.
        assertEquals(1.0, ExRateActivity.opt("10-6/2*3"), 1e-9);
        assertEquals(5.0, ExRateActivity.opt("5+"), 1e-9);
        // An empty expression gives 0 instead of throwing.
        assertEquals(0.0, ExRateActivity.opt(""), 1e-9);
    }

    private static String rate(String abb) {
        // Reads the rate column of TB_ExrateItem for the code, ordered by id, with the code placed
        // directly in the where clause; the method returns null when no row matches.
        java.util.ArrayList<String> r = DBDataImpl.getInstance().select("TB_ExrateItem",
                new String[] {"rate"}, "abb ='" + abb + "'", null, "id");
        return r.isEmpty() ? null : r.get(0);
    }

    private static View row(ListView rows, int i) {
        // The looper is idled first so the ListView has laid out its children; getChildAt counts
        // only the children on screen, so row i must be visible.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rows.getChildAt(i);
    }

    private static void touch(View v) {
        // Only a down event at (0,0) is dispatched, with no matching up event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Picks a currency on the screen the touch opened and hands its answer back. */
    private static void pick(ExRateActivity activity, String name) {
        // Takes the next request-for-result from the activity; the test fails if that request did
        // not open MoneyChoiceActivity.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MoneyChoiceActivity.class.getName(), asked.intent.getComponent().getClassName());
        MoneyChoiceActivity choice = Robolectric.buildActivity(MoneyChoiceActivity.class, asked.intent)
                .setup().get();
        ListView list = choice.findViewById(R.id.moneychoice_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the Money bean's name field; if no item matches, nothing is clicked.
            if (name.equals(((com.prirator.suitcase.bean.share.Money) list.getAdapter().getItem(i)).name)) {
                list.performItemClick(null, i, i);
            }
        }
        // The chooser's result intent is handed back with RESULT_OK for the original request, the
        // way the real activity would receive it.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
                shadowOf(choice).getResultIntent());
    }
}
