/*
 * Robolectric tests of the customers tab, which ranks shops by visitors, pages through them,
 * filters by region and favourites, and reacts to the period chosen in the calendar.
 * openCustomerTab builds MainActivity from a login intent, switches to the customers tab and waits
 * for the first 20 rows. rows() and ids() read the entities the list adapter holds, so every check
 * looks at what the adapter was given rather than at the rendered text. Changes are detected by
 * waitForNewRows, which takes a snapshot of the rows before an action and polls until the
 * adapter's list no longer equals it. Row taps, search and share are checked only through the
 * intents they start, since Robolectric records them without launching anything.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrano.kandianbao.bean.Homepage_item_entity;
import com.telrano.kandianbao.fragment.CustomerFragment;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.view.customcalendar.CustomCalendar;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The customers tab: shops ranked by visitors, paging, filters, period, details, search, share. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {

    /**
     * Kept so the activity can be paused and resumed around the calendar result, as a real return
     * from another screen would do.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View page;

    private void openCustomerTab() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, AppTestSupport.login("demo", "admin", "123456")).setup();
        main = controller.get();
        ((RadioButton) main.findViewById(R.id.customer)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        page = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        // The first page holds 20 shops (the seed has more).
        waitForRows(20);
    }

    private ListView list() {
        return (ListView) page.findViewById(R.id.atlistview);
    }

    private List<Homepage_item_entity> rows() {
        List<Homepage_item_entity> rows = new ArrayList<>();
        ListAdapter adapter = list().getAdapter();
        // Every adapter item must be a Homepage_item_entity or the cast fails.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((Homepage_item_entity) adapter.getItem(i));
        }
        return rows;
    }

    /**
     * A set drops duplicates, so if its size equals the row count after paging, no shop appears
     * twice across pages.
     */
    private Set<Integer> ids() {
        Set<Integer> ids = new HashSet<>();
        for (Homepage_item_entity e : rows()) {
            ids.add(e.getShopId());
        }
        return ids;
    }

    private void waitForRows(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter() != null && list().getAdapter().getCount() == count;
            }
        });
    }

    private void waitForNewRows(final List<Homepage_item_entity> before) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // List.equals compares element by element, so any change of order, count or row
                // counts as new data.
                return !rows().equals(before);
            }
        });
    }

    /** A fling that stops with the last row in sight, as the list reports it to its scroll listener. */
    private void flingToEnd() throws Exception {
        // setSelection followed by idling the main looper lets layout run, so the last visible
        // position is updated; the assert confirms the last row is in sight before the scroll
        // state is reported.
        list().setSelection(list().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list().getCount() - 1, list().getLastVisiblePosition());
        // reportScrollStateChange is not public and is reached by reflection; reporting FLING and
        // then IDLE makes the list call its scroll listener exactly as after a real fling.
        Method report = AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
        report.setAccessible(true);
        report.invoke(list(), AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        report.invoke(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Picks a province row and then a city row (or only row 0, the whole country) in the region popup. */
    private void pickRegion(int province, int city) throws Exception {
        List<Homepage_item_entity> before = rows();
        page.findViewById(R.id.customer_whole).performClick();
        // The region picker is a PopupWindow, so it is read from the application shadow rather
        // than from the view tree.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView().findViewById(R.id.root_listview)).performItemClick(null, province, province);
        if (city >= 0) {
            ((ListView) popup.getContentView().findViewById(R.id.sub_listview)).performItemClick(null, city, city);
        }
        // The popup must close after the last pick; when city is negative, the province row alone
        // (row 0, the whole country) has to close it.
        assertFalse(popup.isShowing());
        waitForNewRows(before);
    }

    @Test
    public void ranksShopsByVisitorsBothWaysPagesAndSortsByMen() throws Exception {
        openCustomerTab();
        // Ending a fling on the last row asks for the next page, which is appended, so the count
        // goes past 20.
        flingToEnd();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getAdapter().getCount() > 20;
            }
        });
        List<Homepage_item_entity> r = rows();
        // A count of distinct shop ids equal to the row count shows that page 2 repeats no shop
        // from page 1.
        assertEquals(r.size(), ids().size());
        for (int i = 0; i < r.size(); i++) {
            // visitors are men plus women, and page 2 goes on down the ranking
            assertEquals(r.get(i).getItem1_value(), r.get(i).getItem2_value() + (int) r.get(i).getItem3_value());
            // The descending check runs across the page boundary, so the appended rows must
            // continue below the last row of page 1.
            assertTrue(i == 0 || r.get(i - 1).getItem1_value() >= r.get(i).getItem1_value());
        }

        // Tapping the active column again turns the order round, from page 1.
        page.findViewById(R.id.item_1).performClick();
        waitForNewRows(r);
        r = rows();
        // A new sort reloads from page 1, so only 20 rows remain.
        assertEquals(20, r.size());
        for (int i = 1; i < r.size(); i++) {
            assertTrue(r.get(i - 1).getItem1_value() <= r.get(i).getItem1_value());
        }

        // Tapping another column sorts by that column, here men, in descending order.
        page.findViewById(R.id.item_2).performClick();
        waitForNewRows(r);
        r = rows();
        for (int i = 1; i < r.size(); i++) {
            assertTrue(r.get(i - 1).getItem2_value() >= r.get(i).getItem2_value());
        }
    }

    @Test
    public void regionAndFavouriteFiltersNarrowTheList() throws Exception {
        openCustomerTab();
        TextView region = (TextView) page.findViewById(R.id.customer_whole);

        pickRegion(1, 0);
        Set<Integer> first = ids();
        // One city's shops fit on a single page, so they number between 1 and 19.
        assertTrue(first.size() > 0 && first.size() < 20);
        String firstCity = region.getText().toString();
        pickRegion(2, 0);
        Set<Integer> second = ids();
        assertTrue(second.size() > 0);
        assertFalse(region.getText().toString().equals(firstCity));
        // retainAll leaves only the ids in both cities; an empty result shows that the two cities
        // share no shop.
        second.retainAll(first);
        assertTrue(second.isEmpty());
        pickRegion(0, -1);
        // Row 0 with no city clears the region filter, and the list returns to a full first page.
        assertEquals(20, rows().size());

        // The favourites toggle keeps only shops whose fav flag is 1; a second tap turns it off
        // and restores 20 rows.
        page.findViewById(R.id.customer_top_collect).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().size() < 20;
            }
        });
        assertTrue(rows().size() > 0);
        for (Homepage_item_entity e : rows()) {
            assertEquals(1, e.getFav());
        }
        page.findViewById(R.id.customer_top_collect).performClick();
        waitForRows(20);
    }

    @Test
    public void periodPickedInTheCalendarReachesTheRequest() throws Exception {
        openCustomerTab();
        // By default the period is the current week string from DataUtilWeek.
        assertEquals(DataUtilWeek.getWeek(new Date()), CustomerFragment.param_currentTime_customerAnaylisist);
        assertTrue(rows().get(0).getItem1_value() > 0);

        page.findViewById(R.id.select_time).performClick();
        Intent calendar = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomCalendar.class.getName(), calendar.getComponent().getClassName());
        // The calendar answers: the year before last, as a whole year (the seed has no visitors then).
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        Bundle bundle = new Bundle();
        // Query type 5 stands for a whole year, as the assert below confirms; the year itself
        // becomes the period, and "年" is appended to it for the label.
        bundle.putInt("queryType", 5);
        bundle.putInt("year", year);
        bundle.putString("time", year + "年");
        // Pausing first and resuming after delivers the result the way Android does on return,
        // before onResume.
        controller.pause();
        shadowOf(main).receiveResult(calendar, 1000, new Intent().putExtra("bundle", bundle));
        controller.resume();
        assertEquals(5, CustomerFragment.queryType_customAnalysist);
        assertEquals(String.valueOf(year), CustomerFragment.param_currentTime_customerAnaylisist);
        assertEquals(year + "年", ((TextView) page.findViewById(R.id.time)).getText().toString());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The year has no visitors, yet all 20 shops are still listed, each with zero at
                // the top.
                return rows().size() == 20 && rows().get(0).getItem1_value() == 0;
            }
        });

        // Another tab and back: the tab starts again from this week, its type with its period.
        ((RadioButton) main.findViewById(R.id.businessData)).setChecked(true);
        ((RadioButton) main.findViewById(R.id.customer)).setChecked(true);
        main.getSupportFragmentManager().executePendingTransactions();
        page = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        // Re-creating the tab resets the static period fields to the week type 3 and this week's
        // period, so the counts come back above zero.
        assertEquals(3, CustomerFragment.queryType_customAnalysist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().size() == 20 && rows().get(0).getItem1_value() > 0;
            }
        });
    }

    @Test
    public void rowOpensDetailsSearchPicksAShopShareOpensSheet() throws Exception {
        openCustomerTab();
        Homepage_item_entity first = rows().get(0);
        // The intent carries the shop id as a string and the shop name, both taken from the row's
        // entity.
        list().performItemClick(list().getAdapter().getView(0, null, list()), 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(String.valueOf(first.getShopId()), details.getStringExtra("shopid"));
        assertEquals(first.getShopName(), details.getStringExtra("shopname"));

        page.findViewById(R.id.search).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopArea.class.getName(), picker.getComponent().getClassName());
        final ShopArea area = Robolectric.buildActivity(ShopArea.class, picker).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) area.findViewById(R.id.treelistview)).getAdapter() != null;
            }
        });
        AppTestSupport.type(area, R.id.search_AutoCompleteTextView, "王府井");
        AppTestSupport.click(area, R.id.sp_selectok);
        ListView found = (ListView) area.findViewById(R.id.shop_soushuo_listview);
        // The search matches exactly one shop, the one with id 101.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        Intent shop = shadowOf(area).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("101", shop.getStringExtra("shopid"));
        assertEquals("王府井店", shop.getStringExtra("shopname"));

        page.findViewById(R.id.customer_top_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareInfoActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getStringExtra("path"));
        // Sharing from the tab, like sharing from the details screen, passes the path of a PNG
        // file to ShareInfoActivity.
        assertTrue(share.getStringExtra("path").endsWith(".png"));
    }
}
