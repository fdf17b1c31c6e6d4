/*
 * Opens the hot-shops tab through AppTestSupport and reads the list only through its adapter. Each
 * group is a HeatTitleBean that holds a shop and its initial letter. names() rebuilds the name
 * list on every call, so group(), groupView(), favourite() and header() always see the adapter's
 * current data. Replies arrive asynchronously, so after each action the tests poll with waitFor,
 * waitUntil or waitUntilNames rather than asserting at once. The tests cover letter order and
 * headers, the two-level region popup, the side letter bar, starring with the favourites filter,
 * and the call dialog.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrano.kandianbao.bean.HeatTitleBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The hot-shops tab against the stand-in server: grouping by initial, letter bar, region filter, star, call. */
@RunWith(RobolectricTestRunner.class)
public class HeatFragmentTest {

    /**
     * Both fields are set only by openHeatTab. Every other helper reads page, so each test must
     * call it first.
     */
    private MainActivity main;
    private View page;

    private void openHeatTab() throws Exception {
        main = AppTestSupport.mainScreen();
        main.findViewById(R.id.heat).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        page = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        // Waits for a known shop, so the list is filled before any test reads it.
        waitUntil("王府井店", true);
    }

    private ExpandableListView list() {
        return (ExpandableListView) page.findViewById(R.id.expand_list);
    }

    private HeatTitleBean row(int group) {
        // Casts without checking, so the adapter's groups must be HeatTitleBean objects.
        return (HeatTitleBean) list().getExpandableListAdapter().getGroup(group);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // The group count is read again on each pass, so a reply that lands mid-loop is seen.
        for (int i = 0; i < list().getExpandableListAdapter().getGroupCount(); i++) {
            names.add(row(i).getShop().getShopName());
        }
        return names;
    }

    private void waitUntil(final String name, final boolean listed) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares contains() with the flag, so one helper can wait for a name to appear
                // (true) or to vanish (false).
                return names().contains(name) == listed;
            }
        });
    }

    private void waitUntilNames(final String... expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // List equality needs the exact order. Called with no names, it waits for an empty
                // list.
                return names().equals(Arrays.asList(expected));
            }
        });
    }

    private int group(String name) {
        // Returns -1 when the name is not listed, and callers pass that index straight to the
        // adapter.
        return names().indexOf(name);
    }

    private View groupView(String name) {
        // Builds a fresh group view with no convertView each time. A check made after a click must
        // call this again to see the changed state.
        return list().getExpandableListAdapter().getGroupView(group(name), true, null, list());
    }

    private String favourite(String name) {
        return row(group(name)).getShop().getFavourite();
    }

    private TextView header(String name) {
        return (TextView) groupView(name).findViewById(R.id.tv_letter);
    }

    private String region() {
        return ((TextView) page.findViewById(R.id.heat_whole)).getText().toString();
    }

    private void pickRegion(int province, Integer city) {
        page.findViewById(R.id.heat_whole).performClick();
        // The region picker is a PopupWindow, and the application's shadow hands back the most
        // recently shown one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView root = (ListView) popup.getContentView().findViewById(R.id.root_listview);
        // The index is passed as both position and id. When city is null, only the root row is
        // clicked.
        root.performItemClick(null, province, province);
        if (city != null) {
            ListView sub = (ListView) popup.getContentView().findViewById(R.id.sub_listview);
            sub.performItemClick(null, city, city);
        }
    }

    private static void touch(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // Taps at the bar's horizontal centre and the given height, with down and up at the same
        // time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
    }

    @Test
    public void listGroupsByInitialJumpsByLetterAndFiltersByRegion() throws Exception {
        openHeatTab();
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < list().getExpandableListAdapter().getGroupCount(); i++) {
            letters.add(row(i).getLetter());
            // Every group must already be expanded after loading, which the bar check at the end
            // depends on.
            assertTrue(list().isGroupExpanded(i));
        }
        List<String> sorted = new ArrayList<>(letters);
        Collections.sort(sorted);
        // Sorting a copy and comparing it with the original proves the letters were already in
        // ascending order.
        assertEquals(sorted, letters);
        assertEquals("N", row(group("南京路店")).getLetter());
        assertEquals("H", row(group("海岸城店")).getLetter());
        // The first shop of a letter shows it; the next one of the same letter does not.
        assertEquals("W", header("王府井店").getText().toString());
        assertEquals(View.VISIBLE, header("王府井店").getVisibility());
        assertEquals("W", row(group("望京店")).getLetter());
        assertEquals(View.GONE, header("望京店").getVisibility());

        // 广东 → 深圳市 (root row 3, its city row 2), then all of 广东 (city row 0), then all (root row 0).
        pickRegion(3, 2);
        // Waits for a shop outside the chosen city to vanish, so the filtered reply has landed
        // before the other names are checked.
        waitUntil("天河城店", false);
        assertTrue(names().contains("海岸城店"));
        assertFalse(names().contains("王府井店"));
        assertEquals("深圳市", region());
        pickRegion(3, 0);
        // Waits for the other city's shop to come back, which shows the province-wide reply has
        // landed.
        waitUntil("天河城店", true);
        assertTrue(names().contains("海岸城店"));
        assertFalse(names().contains("王府井店"));
        assertEquals("广东", region());
        pickRegion(0, null);
        waitUntil("王府井店", true);
        assertEquals("全国", region());

        // The bar's middle is N (14th of A-Z, #); each group above it has its one child row open.
        // Last: after the jump the list keeps asking for frames, which the paused test looper never ends.
        View bar = page.findViewById(R.id.side_bar);
        touch(bar, bar.getHeight() / 2f);
        // Each group above contributes its header and one open child, so the flat position is
        // twice the group index. For example, group 3 scrolls to position 6.
        assertEquals(2 * group("南京路店"), shadowOf(list()).getSmoothScrolledPosition());
    }

    @Test
    public void starChangesTheNextListAndTheFavouritesView() throws Exception {
        // Starts from a fresh server, so earlier tests' starring cannot change the favourite
        // values checked below.
        AppTestSupport.freshServer();
        openHeatTab();
        assertEquals("yes", favourite("天河城店"));
        assertEquals("no", favourite("王府井店"));

        // Starring goes through the server. The flag is polled until the next list reply reports
        // it.
        groupView("王府井店").findViewById(R.id.iv_star).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "yes".equals(favourite("王府井店"));
            }
        });
        // Fetches a new view, since the one clicked above was built before the reply.
        ImageView star = (ImageView) groupView("王府井店").findViewById(R.id.iv_star);
        // The drawable's source resource id shows the star switched to its selected image.
        assertEquals(R.drawable.select_bluecollect, shadowOf(star.getDrawable()).getCreatedFromResId());

        // The collect button switches to the favourites view, which must list exactly these shops
        // in this order.
        page.findViewById(R.id.collect).performClick();
        waitUntilNames("天河城店", "王府井店");
        groupView("王府井店").findViewById(R.id.iv_star).performClick();
        waitUntilNames("天河城店");

        // Unstarring the last favourite empties the view and says there is nothing to show.
        groupView("天河城店").findViewById(R.id.iv_star).performClick();
        waitUntilNames();
        // The empty view raises a dialog, and its message is compared with the app's no-data
        // string.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.nodatainfo),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Clicking collect again leaves the favourites view. The full list returns with neither
        // shop starred.
        page.findViewById(R.id.collect).performClick();
        waitUntil("王府井店", true);
        assertEquals("no", favourite("王府井店"));
        assertEquals("no", favourite("天河城店"));
    }

    @Test
    public void callAsksThenDialsTheShopHead() throws Exception {
        openHeatTab();
        // The splash screen asks for the phone permission at the app's start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The tap raises a confirmation dialog first. No call starts until its positive button is
        // pressed.
        groupView("王府井店").findViewById(R.id.iv_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        // The dialog's message is the shop head's phone number, which becomes the tel: URI below.
        assertEquals("13900000101", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main thread, so anything the button posted has run before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000101", call.getDataString());
    }
}
