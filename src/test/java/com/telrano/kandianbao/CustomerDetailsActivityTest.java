/*
 * Robolectric tests that reach one shop's details screen by tapping the top row of the customers
 * tab, then check its period list against the age and sex pies, the period buttons, sharing and
 * changing shop. open() builds the details activity from the intent the main screen started and
 * waits until the week list holds 51 to 53 rows and both opening answers have landed. list(),
 * cell() and bridge() always read from the current value of activity, so they follow whichever
 * details screen was built last. Pie figures come straight from the objects registered as
 * JavaScript interfaces on the WebViews, found by reflection, and call() requires each method to
 * carry @JavascriptInterface so only methods the page can reach are tested.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One shop's visitors: the period list, the age and sex pies through their bridges, periods, share, shop. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsActivityTest {

    /**
     * Age-band suffixes that make up the age pie's getValue<band> method names; ageSum adds all
     * fifteen, so a row's visitor count must equal the sum over every band, 0_5 through 71.
     */
    private static final String[] BANDS = {"0_5", "6_10", "11_15", "16_20", "21_25", "26_30", "31_35", "36_40",
            "41_45", "46_50", "51_55", "56_60", "61_65", "66_70", "71"};

    /**
     * Replaced in the shop-change test by the newly built details screen, which moves every helper
     * over to the other shop.
     */
    private CustomerDetailsActivity activity;

    /** From the customers tab: the top shop's row opens its details. */
    private void open() throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        ((RadioButton) main.findViewById(R.id.customer)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        final ListView shops = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.main_content)
                .getView().findViewById(R.id.atlistview);
        // The shop list arrives asynchronously; row 0 can only be tapped once the adapter holds at
        // least one row.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shops.getAdapter() != null && shops.getAdapter().getCount() > 0;
            }
        });
        shops.performItemClick(null, 0, 0);
        // Under Robolectric the tap only records the intent, so the details activity is built from
        // it here and receives the same shopid and shopname extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("shopname"),
                ((TextView) activity.findViewById(R.id.customer_title_shopselect)).getText().toString());
        // The default week range runs from the next week a year ago to this week, which is 52
        // weeks give or take one depending on how the year falls.
        waitForRows(51, 53);
        // The screen asks twice on opening and each answer sets a new adapter: let both land.
        AppTestSupport.settle(new Callable<Object>() {
            @Override
            public Object call() {
                return list().getAdapter();
            }
        });
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.customer_listview);
    }

    private void waitForRows(final int min, final int max) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A missing adapter counts as -1, which lies outside every range passed here
                // because each min is positive.
                int n = list().getAdapter() == null ? -1 : list().getAdapter().getCount();
                return n >= min && n <= max;
            }
        });
    }

    private int cell(int row, int id) {
        // A fresh row view is built from the adapter instead of reading an on-screen child, so
        // rows that are not laid out can still be read. Thousands separators are stripped first,
        // so "1,234" parses as 1234.
        TextView t = (TextView) list().getAdapter().getView(row, null, list()).findViewById(id);
        return Integer.parseInt(t.getText().toString().replace(",", ""));
    }

    private Object bridge(String field, String name) throws Exception {
        Field f = CustomerDetailsActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        WebView web = (WebView) f.get(activity);
        Object js = shadowOf(web).getJavascriptInterface(name);
        assertNotNull(name, js);
        return js;
    }

    private static int call(Object js, String method) throws Exception {
        // getDeclaredMethod with no parameter types finds only the no-argument form; each pie
        // getter read here takes none and is cast to Integer.
        Method m = js.getClass().getDeclaredMethod(method);
        assertNotNull(method, m.getAnnotation(JavascriptInterface.class));
        m.setAccessible(true);
        return (Integer) m.invoke(js);
    }

    private int ageSum(Object pie1) throws Exception {
        int sum = 0;
        for (String band : BANDS) {
            sum += call(pie1, "getValue" + band);
        }
        return sum;
    }

    @Test
    public void piesShowTheChosenPeriodShareAndChangeShop() throws Exception {
        open();
        Object pie1 = bridge("web_age", "pie2js1");
        Object pie2 = bridge("web_sex", "pie2js2");
        // Row 0 is the latest week; the pies show it first.
        int total = cell(0, R.id.customer_item_data_text);
        assertEquals(total, cell(0, R.id.customer_item_man_text) + cell(0, R.id.customer_item_woman_text));
        assertEquals(cell(0, R.id.customer_item_man_text), call(pie2, "getSumMen"));
        assertEquals(cell(0, R.id.customer_item_woman_text), call(pie2, "getSumWomen"));
        assertEquals(total, ageSum(pie1));

        // Tapping a row moves both pies to that period.
        list().performItemClick(null, 1, 1);
        assertEquals(cell(1, R.id.customer_item_man_text), call(pie2, "getSumMen"));
        assertEquals(cell(1, R.id.customer_item_woman_text), call(pie2, "getSumWomen"));
        assertEquals(cell(1, R.id.customer_item_data_text), ageSum(pie1));

        // Sharing starts ShareInfoActivity with the path of a PNG file in the "path" extra.
        activity.findViewById(R.id.customer_detail_top_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareInfoActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("path").endsWith(".png"));

        // Change shop: the picker closes this screen and opens the details of the shop found.
        activity.findViewById(R.id.customer_title_shopselect).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The details screen finishes while the picker opens, so the shop found opens a new
        // details screen instead of returning to this one.
        assertTrue(activity.isFinishing());
        final ShopArea area = Robolectric.buildActivity(ShopArea.class, picker).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) area.findViewById(R.id.treelistview)).getAdapter() != null;
            }
        });
        AppTestSupport.type(area, R.id.search_AutoCompleteTextView, "王府井");
        AppTestSupport.click(area, R.id.sp_selectok);
        ((ListView) area.findViewById(R.id.shop_soushuo_listview)).performItemClick(null, 0, 0);
        Intent other = shadowOf(area).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), other.getComponent().getClassName());
        activity = Robolectric.buildActivity(CustomerDetailsActivity.class, other).setup().get();
        assertEquals("王府井店", ((TextView) activity.findViewById(R.id.customer_title_shopselect)).getText().toString());
        waitForRows(51, 53);
    }

    @Test
    public void periodButtonsAskForTheirRanges() throws Exception {
        open();
        // Each period button reloads the list with its own range: 12 months, 4 seasons, about a
        // month of days, 4 years, then back to the weekly default.
        activity.findViewById(R.id.customer_date_radiobtn_month).performClick();
        waitForRows(12, 12);
        activity.findViewById(R.id.customer_date_radiobtn_season).performClick();
        waitForRows(4, 4);
        activity.findViewById(R.id.customer_date_radiobtn_day).performClick();
        // About a month of days: from this day of last month to today.
        waitForRows(28, 32);
        activity.findViewById(R.id.customer_date_radiobtn_year).performClick();
        waitForRows(4, 4);
        activity.findViewById(R.id.customer_date_radiobtn_week).performClick();
        // From the next week a year ago to this week.
        waitForRows(51, 53);
    }
}
