package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrano.kandianbao.bean.Homepage_item_entity;
import com.telrano.kandianbao.bean.TreeElement;
import com.telrano.kandianbao.view.TitlePopup;
import com.telrano.kandianbao.view.TreeView;
import com.telrano.kandianbao.view.customcalendar.CustomCalendar;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The business tab from the app's start: ranked shops, a shop's KPIs, a KPI's trend, the shop picker, share. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    /**
     * Kept as the controller, not just the activity, so the calendar test can pause and resume it
     * around delivering a result; openBusinessTab sets it and every helper below needs it first.
     */
    private ActivityController<MainActivity> main;
    /**
     * Root view of whatever fragment sat in main_content right after the tab switch; list, rows
     * and visitorsTotal all read from it, and it keeps pointing at that view even after another
     * tab is picked.
     */
    private View page;

    private void openBusinessTab() throws Exception {
        // The seed's manager with every right; the rights test passes "viewer" instead.
        openBusinessTab("admin");
    }

    /** Logs in, picks the business tab and waits for the first page of shops. */
    private void openBusinessTab(String user) throws Exception {
        Intent intent = AppTestSupport.login("demo", user, "123456");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The tab tap only commits a fragment transaction; without executePendingTransactions the
        // look-up below would still find the previous fragment.
        main.get().findViewById(R.id.businessData).performClick();
        main.get().getSupportFragmentManager().executePendingTransactions();
        page = main.get().getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        // The first page arrives from a background call, so the tab counts as open only once the
        // adapter holds a row.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().size() > 0;
            }
        });
    }

    private ListView list() {
        return (ListView) page.findViewById(R.id.atlistview);
    }

    /**
     * Copies the adapter's items into a list, and returns an empty list while no adapter is set,
     * so wait conditions can call it before the first answer without failing.
     */
    private List<Homepage_item_entity> rows() {
        List<Homepage_item_entity> rows = new ArrayList<>();
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add((Homepage_item_entity) adapter.getItem(i));
        }
        return rows;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private long visitorsTotal() {
        // The header shows the total with thousands separators, e.g. "12,345", which parseLong
        // would reject; stripping commas gives 12345.
        return Long.parseLong(text(page, R.id.passager_all).replace(",", ""));
    }

    /** The user drags the list to its end and lets go. */
    private void scrollToEnd() {
        // setSelection alone fires no scroll-state callbacks, so this fakes a drag: idle lets the
        // selection post, a 480x800 measure and layout gives the list laid-out children, and the
        // two state reports, touch-scroll then idle, are what a real drag and release produce.
        ListView list = list();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // reportScrollStateChange is not public in AbsListView, hence the reflective call.
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange",
                ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL));
        ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange",
                ClassParameter.from(int.class, AbsListView.OnScrollListener.SCROLL_STATE_IDLE));
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Each call consumes one intent from the shadow's queue, so two calls in a row see two
        // different starts; the class check compares full names.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the shop in the list's row i and waits for its tiles. */
    private BusinessDetailsOneActivity openRow(int i) throws Exception {
        // A null view and an id equal to the position are enough for the list's item-click
        // listener to get row i.
        list().performItemClick(null, i, i);
        final BusinessDetailsOneActivity one = Robolectric.buildActivity(BusinessDetailsOneActivity.class,
                next(main.get(), BusinessDetailsOneActivity.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tile shows "--" until the shop's data has arrived; any other text means the
                // screen has filled in.
                return !text(one.getWindow().getDecorView(), R.id.data_keliuliang_numbers).equals("--");
            }
        });
        return one;
    }

    private static void waitToast(final int text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast matches any toast since the last reset, so callers reset before the
                // tap to avoid matching an older toast.
                return ShadowToast.showedToast(string(text));
            }
        });
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---- job 1: ranked shops ----

    @Test
    public void ranksShopsByAColumnBothWaysAndOpensTheMenu() throws Exception {
        openBusinessTab();
        List<Homepage_item_entity> r = rows();
        // The first page must come sorted by item1_value, largest first; equal neighbours pass.
        for (int i = 1; i < r.size(); i++) {
            assertTrue(r.get(i - 1).getItem1_value() >= r.get(i).getItem1_value());
        }
        assertTrue(visitorsTotal() > 0);

        // Tapping the column header re-sorts; the wait needs first below last, which holds only
        // once the order has flipped to ascending and the rows are not all equal.
        page.findViewById(R.id.item_1).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Homepage_item_entity> r = rows();
                return r.size() > 1 && r.get(0).getItem1_value() < r.get(r.size() - 1).getItem1_value();
            }
        });

        page.findViewById(R.id.slidinghead).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The drawer slides in as the window is drawn frame by frame.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                main.get().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
                // dl is MainActivity's static drawer; the loop ends when its start-side drawer
                // reports open.
                return MainActivity.dl.isDrawerOpen(GravityCompat.START);
            }
        });
    }

    @Test
    public void pagingAppendsTheNextPageInOrderThenStops() throws Exception {
        openBusinessTab();
        // The test expects a first page of exactly 20 shops.
        assertEquals(20, rows().size());
        scrollToEnd();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows().size() > 20;
            }
        });
        List<Homepage_item_entity> r = rows();
        Set<Integer> ids = new HashSet<>();
        long sum = 0;
        for (int i = 0; i < r.size(); i++) {
            // HashSet.add returns false on a repeated shop, so the appended page must not repeat
            // one, and the order must stay descending across the page boundary.
            assertTrue(ids.add(r.get(i).getShopId()));
            assertTrue(i == 0 || r.get(i - 1).getItem1_value() >= r.get(i).getItem1_value());
            sum += r.get(i).getItem1_value();
        }
        // After two pages the rows' item1_value sum equals the header total, so the list then
        // holds every shop counted in the total; that is why the next drag must bring no more.
        assertEquals(visitorsTotal(), sum);

        // Cleared so that waitToast below can only match a toast from this second drag.
        ShadowToast.reset();
        scrollToEnd();
        waitToast(R.string.nomore);
        // The refused page must leave the row count unchanged.
        assertEquals(r.size(), rows().size());
    }

    @Test
    public void answerArrivingAfterAnotherTabIsPickedIsKeptQuietly() throws Exception {
        openBusinessTab();
        page.findViewById(R.id.item_1).performClick();
        // The heat tab is picked before the re-sorted answer can arrive; page still holds the
        // business view, so the wait checks that the late answer still reaches it, and anything it
        // throws while the looper idles fails the test.
        main.get().findViewById(R.id.heat).performClick();
        main.get().getSupportFragmentManager().executePendingTransactions();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<Homepage_item_entity> r = rows();
                return r.get(0).getItem1_value() < r.get(r.size() - 1).getItem1_value();
            }
        });
    }

    @Test
    public void periodPickedInTheCalendarRanksThatPeriod() throws Exception {
        openBusinessTab();
        long week = visitorsTotal();
        // Before any calendar choice the total is labelled with the totalw string.
        assertEquals(string(R.string.totalw), text(page, R.id.type_all));

        page.findViewById(R.id.select_time).performClick();
        // The calendar is started for a result, so it is read from the for-result queue, not from
        // next.
        ShadowActivity.IntentForResult asked = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(CustomCalendar.class.getName(), asked.intent.getComponent().getClassName());
        CustomCalendar calendar = Robolectric.buildActivity(CustomCalendar.class, asked.intent).setup().get();
        calendar.findViewById(R.id.radiobtn_customcalendar_years).performClick();
        calendar.findViewById(R.id.text_customcalendar_confirm).performClick();
        // The test expects result code 1000 after confirming the years choice; the same code is
        // handed to receiveResult below.
        assertEquals(1000, shadowOf(calendar).getResultCode());

        // Pausing before the result and resuming after mirrors the main screen sitting behind the
        // calendar, so onActivityResult runs between the two.
        main.pause();
        shadowOf(main.get()).receiveResult(asked.intent, 1000, shadowOf(calendar).getResultIntent());
        main.resume();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(page, R.id.type_all).equals(string(R.string.totaly));
            }
        });
        // A one-element array lets the anonymous condition hand its last reading back out.
        final long[] year = new long[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                year[0] = visitorsTotal();
                return year[0] != week;
            }
        });
        // The year so far holds this week's days from this year and more (the seed keeps 60 days).
        assertNotEquals(week, year[0]);
    }

    @Test
    public void provinceAndCityFilterNarrowsTheRanking() throws Exception {
        openBusinessTab();
        page.findViewById(R.id.business_whole).performClick();
        // The application shadow keeps the most recently shown popup, which is the area filter
        // opened by the tap.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView provinces = (ListView) popup.getContentView().findViewById(R.id.root_listview);
        int last = provinces.getAdapter().getCount() - 1;
        provinces.performItemClick(null, last, last);
        final ListView cities = (ListView) popup.getContentView().findViewById(R.id.sub_listview);
        int city = cities.getAdapter().getCount() - 1;
        // The city's name is read from a fresh row view built by the adapter for that position,
        // the same text the header should show after the pick.
        final String cityName = text(cities.getAdapter().getView(city, null, cities), R.id.item_name_text);
        cities.performItemClick(null, city, city);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Fewer than 20 rows, a full first page, shows the ranking was narrowed to the
                // city.
                return text(page, R.id.business_whole).equals(cityName) && rows().size() < 20;
            }
        });
        assertFalse(popup.isShowing());
    }

    // ---- job 2: one shop's KPIs and its favourite mark ----

    @Test
    public void shopScreenShowsTilesAndMarksTheShop() throws Exception {
        // A fresh server restores the seed's marks, so shops marked by other tests do not skew the
        // row chosen.
        AppTestSupport.freshServer();
        openBusinessTab();
        int row = 0;
        // Walks to the first row whose getFav() is not 1, the value allFavourites treats as
        // marked.
        while (rows().get(row).getFav() == 1) {
            row++;
        }
        final BusinessDetailsOneActivity one = openRow(row);
        View tiles = one.getWindow().getDecorView();
        // The manager sees a value in data_xiaoshoue_numbers, not the noright text, and the
        // kedanjia_relative tile stays visible; the viewer test expects the opposite.
        assertNotEquals(string(R.string.noright), text(tiles, R.id.data_xiaoshoue_numbers));
        assertEquals(View.VISIBLE, one.findViewById(R.id.kedanjia_relative).getVisibility());

        ShadowToast.reset();
        one.findViewById(R.id.shangye_data_shoucang_btn).performClick();
        waitToast(R.string.stars);
        // A second instance built from the same intent reads the shop anew, so a selected_collect
        // background shows the mark was kept by the server, not only drawn on the first button.
        final BusinessDetailsOneActivity again = Robolectric.buildActivity(BusinessDetailsOneActivity.class,
                one.getIntent()).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(again.findViewById(R.id.shangye_data_shoucang_btn).getBackground())
                        .getCreatedFromResId() == R.drawable.selected_collect;
            }
        });
    }

    @Test
    public void viewerSeesOnlyTheTilesOfHisRights() throws Exception {
        // A seed user with fewer rights than the manager.
        openBusinessTab("viewer");
        BusinessDetailsOneActivity one = openRow(0);
        assertEquals(string(R.string.noright), text(one.getWindow().getDecorView(), R.id.data_xiaoshoue_numbers));
        assertEquals(View.GONE, one.findViewById(R.id.kedanjia_relative).getVisibility());
    }

    @Test
    public void favouritesFilterFollowsMarksAndUnmarks() throws Exception {
        AppTestSupport.freshServer();
        openBusinessTab();
        int row = 0;
        while (rows().get(row).getFav() == 1) {
            row++;
        }
        // The shop id is kept because the rows are replaced each time the filter changes.
        final int shop = rows().get(row).getShopId();
        BusinessDetailsOneActivity one = openRow(row);
        one.findViewById(R.id.shangye_data_shoucang_btn).performClick();
        waitToast(R.string.stars);

        // The collect button toggles the favourites filter: this tap turns it on, so every row
        // must be marked and the new shop among them.
        page.findViewById(R.id.collect).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ids().contains(shop) && allFavourites();
            }
        });

        ShadowToast.reset();
        // The same shop screen is still alive, so a second tap on its button unmarks the shop.
        one.findViewById(R.id.shangye_data_shoucang_btn).performClick();
        waitToast(R.string.unstars);
        // One tap switches the filter off, shown by an unmarked row appearing, and the next turns
        // it on again without the shop.
        page.findViewById(R.id.collect).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !allFavourites();
            }
        });
        page.findViewById(R.id.collect).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // allFavourites is true for an empty list, so the size check makes sure other
                // marked shops still show.
                return !ids().contains(shop) && allFavourites() && rows().size() > 0;
            }
        });
    }

    private Set<Integer> ids() {
        Set<Integer> ids = new HashSet<>();
        for (Homepage_item_entity e : rows()) {
            ids.add(e.getShopId());
        }
        return ids;
    }

    /**
     * Returns true when rows() is empty.
     */
    private boolean allFavourites() {
        for (Homepage_item_entity e : rows()) {
            if (e.getFav() != 1) {
                return false;
            }
        }
        return true;
    }

    // ---- job 3: a KPI's trend ----

    @Test
    public void trendOfATileListsPeriodsFeedsTheChartAndSwitchesKpi() throws Exception {
        openBusinessTab();
        BusinessDetailsOneActivity one = openRow(0);
        // Tapping the keliuliang tile opens the trend screen for that KPI.
        one.findViewById(R.id.gridview_item_keliuliang_relative).performClick();
        final BusinessDetailsTwoActivity two = Robolectric.buildActivity(BusinessDetailsTwoActivity.class,
                next(one, BusinessDetailsTwoActivity.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter a = ((ListView) two.findViewById(R.id.shangye_detail_listview)).getAdapter();
                return a != null && a.getCount() > 1;
            }
        });
        // The screen asks twice on opening and each answer sets a new adapter: let both land.
        final ListView periods = (ListView) two.findViewById(R.id.shangye_detail_listview);
        // settle compares with ==, so each new adapter instance counts as a change; it returns
        // once the same adapter has been seen ten polls in a row.
        AppTestSupport.settle(new Callable<Object>() {
            @Override
            public Object call() {
                return periods.getAdapter();
            }
        });
        WebView chart = findWebView(two.getWindow().getDecorView());
        assertEquals("file:///android_asset/details_line.html", shadowOf(chart).getLastLoadedUrl());
        // The page talks to the app through the object registered as "line2js"; its getAxies
        // method is called reflectively and must return a positive value, showing the chart was
        // given data.
        Object bridge = shadowOf(chart).getJavascriptInterface("line2js");
        Method axes = bridge.getClass().getMethod("getAxies");
        // setAccessible lets the call go through when the bridge's class is not public.
        axes.setAccessible(true);
        assertTrue((Integer) axes.invoke(bridge) > 0);

        two.findViewById(R.id.shangye_details_down_pop_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof TitlePopup && popup.isShowing());
        ListView items = (ListView) popup.getContentView().findViewById(R.id.title_popup_list);
        // Row 2 of the title popup starts a new trend screen whose js_baobiaoid extra must be "6",
        // while this screen finishes, so the KPI is switched in place of the old screen.
        items.performItemClick(null, 2, 2);
        Intent sales = next(two, BusinessDetailsTwoActivity.class);
        assertEquals("6", sales.getStringExtra("js_baobiaoid"));
        assertTrue(two.isFinishing());
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    // ---- job 4: pick a shop ----

    @Test
    public void pickerFromTheTabOpensTheChosenShop() throws Exception {
        openBusinessTab();
        page.findViewById(R.id.search).performClick();
        final ShopArea area = Robolectric.buildActivity(ShopArea.class, next(main.get(), ShopArea.class)).setup().get();
        final TreeView tree = (TreeView) area.findViewById(R.id.treelistview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tree.getAdapter() != null && tree.getAdapter().getCount() > 0;
            }
        });
        int shop = 0;
        // The test treats node type 2 as a shop: clicking that element must open the shop screen
        // with the element's id as the shopid extra.
        while (((TreeElement) tree.getAdapter().getItem(shop)).getNodeType() != 2) {
            shop++;
        }
        TreeElement element = (TreeElement) tree.getAdapter().getItem(shop);
        tree.performItemClick(null, shop, shop);
        assertEquals(element.getId(), next(area, BusinessDetailsOneActivity.class).getStringExtra("shopid"));

        // The search answers at once, with no wait before the assertion, so it works on the shops
        // already loaded into the picker.
        AppTestSupport.type(area, R.id.search_AutoCompleteTextView, element.getTitle());
        area.findViewById(R.id.sp_selectok).performClick();
        ListView found = (ListView) area.findViewById(R.id.shop_soushuo_listview);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals(element.getId(), next(area, BusinessDetailsOneActivity.class).getStringExtra("shopid"));
    }

    @Test
    public void pickerSearchWhileTheShopsAreRefusedFindsNothing() throws Exception {
        openBusinessTab();
        page.findViewById(R.id.search).performClick();
        Intent picker = next(main.get(), ShopArea.class);
        // The server restarted and forgot the login: the picker gets no shops and says so.
        AppTestSupport.restartServer();
        final ShopArea area = Robolectric.buildActivity(ShopArea.class, picker).setup().get();
        AlertDialog refused = AppTestSupport.shownAlertDialog();
        // The refusal text is compared literally with the message the server's refusal is expected
        // to produce.
        assertEquals("请先登录", shadowOf(refused).getMessage().toString());
        // The user closes it with back and searches: nothing is found.
        refused.onBackPressed();
        assertFalse(area.isFinishing());
        AppTestSupport.type(area, R.id.search_AutoCompleteTextView, "王府井");
        area.findViewById(R.id.sp_selectok).performClick();
        final ListView found = (ListView) area.findViewById(R.id.shop_soushuo_listview);
        // No shops were loaded, so the search finds nothing.
        assertEquals(0, found.getAdapter().getCount());

        // Logged in again, an empty search asks for the shops again, and the search finds the shop.
        AppTestSupport.login("demo", "admin", "123456");
        // The tap alone makes the picker fetch its shops again; the wait ends once the tree has an
        // adapter.
        area.findViewById(R.id.sp_selectok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) area.findViewById(R.id.treelistview)).getAdapter() != null;
            }
        });
        AppTestSupport.type(area, R.id.search_AutoCompleteTextView, "王府井");
        area.findViewById(R.id.sp_selectok).performClick();
        // found is the same list view as before, now holding the one match.
        assertEquals(1, found.getAdapter().getCount());
    }

    // ---- job 5: share a screenshot ----

    @Test
    public void shareSavesAScreenshotAndPostsIt() throws Exception {
        openBusinessTab();
        // The share tap must save the screenshot before starting the share screen: the file at the
        // path extra must be non-empty.
        page.findViewById(R.id.share).performClick();
        Intent intent = next(main.get(), ShareInfoActivity.class);
        assertTrue(new File(intent.getStringExtra("path")).length() > 0);
        ShareInfoActivity share = Robolectric.buildActivity(ShareInfoActivity.class, intent).setup().get();

        // No WeChat on this host: its buttons say so.
        assertEquals(View.GONE, share.findViewById(R.id.share_wx).getVisibility());
        ShadowToast.reset();
        share.findViewById(R.id.share_wx_uninstalled).performClick();
        waitToast(R.string.noWeChat);

        // The share_wb button ends with the literal success toast awaited below.
        share.findViewById(R.id.share_wb).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("分享成功.");
            }
        });
    }
}
