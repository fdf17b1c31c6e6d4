/*
 * Drives the app's member screens end to end under Robolectric by clicking real views and checking
 * what they show. Each test logs in through AppTestSupport, then waits with waitFor for background
 * loads before reading adapters, chart bridges, dialogs or started intents. Screens are never
 * followed automatically: a test takes the intent a screen started and builds the next activity
 * from it with open, which first checks that the intent names that screen. Private helpers cover
 * list rows, popup and dialog picks, date picking and the end-of-list drag that pages in more
 * rows. Two tests call freshServer before they add or delete records.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.type;
import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrano.kandianbao.activity.ClerkAddActivity;
import com.telrano.kandianbao.activity.ClerkInfoActivity;
import com.telrano.kandianbao.activity.ClerksActivity;
import com.telrano.kandianbao.activity.PushActivity;
import com.telrano.kandianbao.activity.VipAddActivity;
import com.telrano.kandianbao.activity.VipDetailActivity;
import com.telrano.kandianbao.activity.VipImageActivity;
import com.telrano.kandianbao.activity.VipInfoActivity;
import com.telrano.kandianbao.activity.VipResultActivity;
import com.telrano.kandianbao.activity.VipResultDetailActivity;
import com.telrano.kandianbao.activity.VipsActivity;
import com.telrano.kandianbao.bean.ClerkBean;
import com.telrano.kandianbao.bean.VipBean;
import com.telrano.kandianbao.bean.VipD;
import com.telrano.kandianbao.bean.VipFBean;
import com.telrano.kandianbao.bean.VipR;
import com.telrano.kandianbao.fragment.VipFragment;
import com.telrano.kandianbao.manager.ShopManager;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * From the members tab of the main screen, a VIP shop's analytics, the visitors of a
 * period and one visitor's visits with the face picture over FTP, making a visitor a VIP, the VIP
 * list and the clerks, through the real screens against the stand-in server and its FTP side.
 */
@RunWith(RobolectricTestRunner.class)
public class VipClerkTest {

    /**
     * Computed once when the class loads, as the current year followed by the year character; the
     * visit detail's total line must start with it.
     */
    private static final String YEAR = Calendar.getInstance().get(Calendar.YEAR) + "年";

    /**
     * The ListView is looked up again on each call, so a waitFor lambda always reads the adapter
     * the screen holds at that moment, even after the screen replaces it.
     */
    private static ListAdapter adapter(Activity activity, int id) {
        return ((ListView) activity.findViewById(id)).getAdapter();
    }

    /**
     * Returns a snapshot rather than a live view, so a later equals check, as in the visitor
     * search test, compares two separate reads; an empty adapter gives an empty list.
     */
    private static <T> List<T> rows(ListAdapter adapter) {
        List<T> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast is unchecked, so a wrong type argument only fails when an element is used
            // as that type.
            @SuppressWarnings("unchecked")
            T row = (T) adapter.getItem(i);
            rows.add(row);
        }
        return rows;
    }

    private static void click(ListView list, int i) {
        // Builds a fresh row view with no recycled view and passes the position as both position
        // and id, so the item-click listener runs as for a tapped row and sees the position as the
        // id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Taps a row of the list dialog the screen just opened. */
    private static void pickItem(int i) {
        // Assumes the latest dialog is an AppCompat AlertDialog with a list; any other dialog
        // fails the cast.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), i);
    }

    /**
     * The month is zero-based as in Calendar, so month 4 is May and is later read back as "05".
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button fires the dialog's date-set listener with the updated date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the listener posted to the main looper, so the screen's field is filled
        // before the caller reads or saves it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the list in the popup the screen just showed. */
    private static void pickPopup(int listId, int i) {
        // Takes the most recently shown popup; the region picker shows its first-level and
        // second-level lists there under different ids, which is why the caller passes the list
        // id.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click((ListView) popup.getContentView().findViewById(listId), i);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // An intent without an explicit component makes getComponent return null and fails here,
        // as does one aimed at a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the create, start, resume and visible steps, so the screen's load work
        // starts before the instance is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Drags the list once its last row shows, as a finger does at the end of a list. */
    private static void dragAtEnd(ListView list) {
        // Selecting the last row scrolls the list to its end; idling lets the layout settle so the
        // touch lands on a list already at its end.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // All four events share one down time; the drag moves the finger 150 pixels up from the
        // centre.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 150, 0));
        // This move repeats the same point almost two seconds later, so the finger rests before
        // ACTION_UP at 2010 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y - 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2010, MotionEvent.ACTION_UP, x, y - 150, 0));
    }

    /** Asks a chart page's bridge for a figure by name, as the page's script does. */
    private static int bridge(Activity activity, int webId, String name, String getter) throws Exception {
        // Reads the object the screen registered on its WebView under the given script name; if
        // nothing is registered yet, js is null and the next line throws.
        Object js = shadowOf((WebView) activity.findViewById(webId)).getJavascriptInterface(name);
        // getDeclaredMethod finds only methods declared on the bridge's own class, and
        // setAccessible allows a non-public one.
        Method m = js.getClass().getDeclaredMethod(getter);
        m.setAccessible(true);
        // Unboxing needs the getter to return an Integer; a failure at any step, including the
        // getter throwing, reaches the caller as an exception.
        return (Integer) m.invoke(js);
    }

    /** The pie bridges answer once the chart figures (VIPCHARTS) have arrived. */
    private static boolean chartsLoaded(Activity activity) {
        // Any exception from the sex-chart bridge counts as not loaded, so waitFor keeps polling
        // instead of failing.
        try {
            bridge(activity, R.id.webview_vip_sex, "pie2js2", "getSumMen");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasPicture(Activity activity, int id) {
        // A null drawable or a drawable of another class reads as no picture; only a decoded
        // bitmap passes.
        return ((ImageView) activity.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    /** Logs in, opens the members tab of the main screen and waits for its shop list. */
    private static VipFragment membersTab() throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        ((RadioButton) main.findViewById(R.id.vip)).setChecked(true);
        // Runs the queued fragment transaction now, so findFragmentById below finds the members
        // fragment and its view.
        main.getSupportFragmentManager().executePendingTransactions();
        VipFragment fragment = (VipFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        ListView list = (ListView) fragment.getView().findViewById(R.id.atlistview);
        // Waits for rows to be present and for the swipe refresh indicator to be off, so callers
        // never read a list mid-refresh.
        waitFor(() -> list.getAdapter().getCount() > 0 && !refreshing(fragment));
        return fragment;
    }

    private static boolean refreshing(VipFragment fragment) {
        return ((SwipeRefreshLayout) fragment.getView().findViewById(R.id.srl_vip)).isRefreshing();
    }

    private static void tap(VipFragment fragment, int id) throws Exception {
        // Waiting on the refresh indicator lets a sort or filter that reloads rows finish before
        // rows are read.
        fragment.getView().findViewById(id).performClick();
        waitFor(() -> !refreshing(fragment));
    }

    private static Intent next(VipFragment fragment) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // intent started, or null when none is left.
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    /** Members tab → a VIP shop, searched by name → its analytics with the day rows loaded. */
    private static VipDetailActivity vipShop(VipFragment fragment, String name) throws Exception {
        ((TextView) fragment.getView().findViewById(R.id.et_vipf)).setText(name);
        // The search box filters the list as its text changes, so row 0 is the first shop matching
        // the name.
        click((ListView) fragment.getView().findViewById(R.id.atlistview), 0);
        VipDetailActivity shop = open(VipDetailActivity.class, next(fragment));
        // The analytics screen is ready once it lists seven day rows and the pie bridges answer.
        waitFor(() -> adapter(shop, R.id.vip_listview).getCount() == 7 && chartsLoaded(shop));
        return shop;
    }

    /** Analytics → the year row → its visitors, first page loaded. */
    private static VipResultActivity visitorsOfYear(VipDetailActivity shop) throws Exception {
        // The year button replaces the day rows with a single row for the year.
        shop.findViewById(R.id.vip_date_radiobtn_year).performClick();
        waitFor(() -> adapter(shop, R.id.vip_listview).getCount() == 1);
        ListView list = (ListView) shop.findViewById(R.id.vip_listview);
        // The link sits inside the row view the adapter builds, so clicking it on a freshly built
        // view runs the adapter's listener.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_more_vip_below).performClick();
        VipResultActivity visitors = open(VipResultActivity.class, shadowOf(shop).getNextStartedActivity());
        // Waits until the first page of visitors has arrived.
        waitFor(() -> adapter(visitors, R.id.lv_vipresult).getCount() > 0);
        return visitors;
    }

    @Test
    public void membersTabSortsFiltersSearchesAndOpensShops() throws Exception {
        VipFragment fragment = membersTab();
        View root = fragment.getView();
        ListView list = (ListView) root.findViewById(R.id.atlistview);
        // The unfiltered row count, used later to prove that a filter shrinks the list and that
        // resetting the region restores it.
        int all = list.getAdapter().getCount();
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_clerks).getVisibility());
        // Every shop kept by ShopManager must be of VIP type, and the list must not be empty, so
        // the loop below has something to check.
        assertFalse(ShopManager.getInstance().getShopsBeans().isEmpty());
        for (VipFBean.ResultBean.ShopsBean shop : ShopManager.getInstance().getShopsBeans()) {
            assertEquals("VIP", shop.getShopType());
        }

        // The first tap on the clerk column sorts by clerk count from most to fewest.
        tap(fragment, R.id.item_4);      // clerks, descending
        List<VipFBean.ResultBean.ShopsBean> rows = rows(list.getAdapter());
        for (int i = 1; i < rows.size(); i++) {
            // Neighbouring rows must be non-increasing, which covers ties.
            assertTrue(rows.get(i - 1).getShoper() >= rows.get(i).getShoper());
        }
        // a search stays on while the same column sorts again, ascending
        ((TextView) root.findViewById(R.id.et_vipf)).setText("w");
        int found = list.getAdapter().getCount();
        // A single letter must match more than one shop but not all, so the re-sort below proves
        // the filter survived.
        assertTrue(found > 1 && found < all);
        // A second tap on the same column flips the order to ascending.
        tap(fragment, R.id.item_4);
        rows = rows(list.getAdapter());
        // The count is unchanged, showing the re-sort kept the search text applied.
        assertEquals(found, rows.size());
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i - 1).getShoper() <= rows.get(i).getShoper());
        }
        ((TextView) root.findViewById(R.id.et_vipf)).setText("");

        // region: Guangdong, then the city of Guangzhou
        root.findViewById(R.id.vip_whole).performClick();
        // Root index 3 opens its city list, and sub index 1 picks a city, which becomes the
        // button's label.
        pickPopup(R.id.root_listview, 3);
        pickPopup(R.id.sub_listview, 1);
        waitFor(() -> !refreshing(fragment));
        assertEquals("广州市", ((TextView) root.findViewById(R.id.vip_whole)).getText().toString());
        rows = rows(list.getAdapter());
        // The city filter must leave some shops but fewer than all.
        assertTrue(rows.size() > 0 && rows.size() < all);
        for (VipFBean.ResultBean.ShopsBean shop : rows) {
            // A shop located outside the chosen city must be gone.
            assertFalse(shop.getShopName().equals("王府井店"));
        }

        root.findViewById(R.id.vip_whole).performClick();
        // Root index 0 clears the region, so the count must return to the first total.
        pickPopup(R.id.root_listview, 0);
        waitFor(() -> list.getAdapter().getCount() == all);
        ((TextView) root.findViewById(R.id.et_vipf)).setText("三里屯");
        // This search matches a shop whose row opens the customer details screen instead of the
        // VIP analytics.
        click(list, 0);                     // a customer-count shop
        Intent customers = next(fragment);
        assertEquals(CustomerDetailsActivity.class.getName(), customers.getComponent().getClassName());
        // The shop id is passed as a string extra.
        assertEquals("102", customers.getStringExtra("shopid"));
    }

    @Test
    public void vipShopAnalyticsListsPeriodsFiltersTypesAndFeedsTheCharts() throws Exception {
        VipDetailActivity shop = vipShop(membersTab(), "王府井");
        VipD first = (VipD) adapter(shop, R.id.vip_listview).getItem(0);
        // The period label is a four-digit year, a two-digit month and a two-digit day, each
        // followed by its CJK marker.
        assertTrue(first.getTime().matches("\\d{4}年\\d{2}月\\d{2}日"));
        int men = bridge(shop, R.id.webview_vip_sex, "pie2js2", "getSumMen");
        int women = bridge(shop, R.id.webview_vip_sex, "pie2js2", "getSumWomen");
        // The men and women slices of the sex pie add up to the first day row's visitor figure.
        assertEquals(first.getValue2(), men + women);

        // members only: the same seven days, fewer visitors, and no ordinary customer in the pie
        shop.findViewById(R.id.vip_detail_top_sel).performClick();
        // Popup row 1 selects members only and queries again.
        pickPopup(R.id.root_listview, 1);
        // Both conditions are checked together so the old seven rows, which already number seven,
        // cannot satisfy the wait.
        waitFor(() -> adapter(shop, R.id.vip_listview).getCount() == 7
                && ((VipD) adapter(shop, R.id.vip_listview).getItem(0)).getValue2() < first.getValue2());
        shop.findViewById(R.id.rbtn_vip_vip).performClick();
        // Switching to the member pie tab; idling runs the posted tab change before the bridge is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // With members only, the pie's ordinary-customer figure must reach zero.
        waitFor(() -> bridge(shop, R.id.webview_vip_vip, "pie2js3", "getNormal") == 0);
        // The member slice equals the first day row's visitor figure under the members-only
        // filter.
        assertEquals(((VipD) adapter(shop, R.id.vip_listview).getItem(0)).getValue2(),
                bridge(shop, R.id.webview_vip_vip, "pie2js3", "getVip"));

        shop.findViewById(R.id.vip_detail_top_share).performClick();
        Intent share = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShareInfoActivity.class.getName(), share.getComponent().getClassName());
        // Sharing writes a picture file first and passes its path to the share screen.
        assertTrue(new File(share.getStringExtra("path")).isFile());
    }

    /** On a phone's screen the day list shows below the charts, and dragging at its end pages back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void typeFilterAfterPagingBackShowsTheCurrentPeriodAgain() throws Exception {
        VipDetailActivity shop = vipShop(membersTab(), "王府井");
        ListView list = (ListView) shop.findViewById(R.id.vip_listview);
        // The label of the newest period, compared after the filter change to prove paging
        // restarted from now.
        String current = ((VipD) list.getAdapter().getItem(0)).getTime();
        dragAtEnd(list);                                      // the week before goes below
        // Paging back appends the previous week's seven rows below the first seven.
        waitFor(() -> list.getAdapter().getCount() == 14);

        // members only: a new query, from the current period again
        shop.findViewById(R.id.vip_detail_top_sel).performClick();
        pickPopup(R.id.root_listview, 1);
        // The new filter drops the paged rows and starts again with one week.
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals(current, ((VipD) list.getAdapter().getItem(0)).getTime());
    }

    @Test
    public void visitorsAreSortedByTheServerPagedAndSearchedLocally() throws Exception {
        VipResultActivity visitors = visitorsOfYear(vipShop(membersTab(), "王府井"));
        ListView list = (ListView) visitors.findViewById(R.id.lv_vipresult);
        List<VipR.ResultBean.DatasBean> rows = rows(list.getAdapter());
        // A page holds twenty visitors; ages are parsed as integers for the order check.
        assertEquals(20, rows.size());                  // one page, by age, descending
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(Integer.parseInt(rows.get(i - 1).getAge()) >= Integer.parseInt(rows.get(i).getAge()));
        }

        visitors.findViewById(R.id.item_3).performClick();   // visits, descending
        // Each sort reloads from the server, which again returns one page of twenty.
        waitFor(() -> list.getAdapter().getCount() == 20);
        visitors.findViewById(R.id.item_3).performClick();   // again: ascending
        waitFor(() -> list.getAdapter().getCount() == 20);
        // The drag at the end loads the second page for the current order.
        dragAtEnd(list);                                      // the next page goes below
        waitFor(() -> list.getAdapter().getCount() > 20);
        rows = rows(list.getAdapter());
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < rows.size(); i++) {
            // No name may repeat across the two pages, and numbers must rise across the page
            // boundary, so the order comes from the server rather than from sorting each page.
            assertTrue(names.add(rows.get(i).getName()));
            assertTrue(i == 0 || rows.get(i - 1).getNumber() <= rows.get(i).getNumber());
        }

        String name = rows.get(rows.size() - 1).getName();
        type(visitors, R.id.et_search_vipresult, name);
        // Searching runs over the loaded rows; the last row, from the second page, must come first
        // when its name is typed.
        assertEquals(name, ((VipR.ResultBean.DatasBean) list.getAdapter().getItem(0)).getName());
        type(visitors, R.id.et_search_vipresult, "");
        // Clearing the box shows every loaded row again, second page included.
        assertEquals(rows.size(), list.getAdapter().getCount());

        // a word in the box applies to the rows that a new order brings
        type(visitors, R.id.et_search_vipresult, "z");
        List<VipR.ResultBean.DatasBean> found = rows(list.getAdapter());
        HashSet<String> foundNames = new HashSet<>();
        for (VipR.ResultBean.DatasBean row : found) {
            foundNames.add(row.getName());
        }
        // The letter must match more than one visitor, so the re-sort below has an order to check.
        assertTrue(found.size() > 1);
        visitors.findViewById(R.id.item_3).performClick();   // visits, descending
        // Waits until the rows differ from the snapshot, since the reload returns asynchronously.
        waitFor(() -> !rows(list.getAdapter()).equals(found) && list.getAdapter().getCount() > 0);
        rows = rows(list.getAdapter());
        for (int i = 0; i < rows.size(); i++) {
            // Every row after the reload must have a name the search already matched, so the box
            // still filters, and visits must fall from row to row.
            assertTrue(foundNames.contains(rows.get(i).getName()));
            assertTrue(i == 0 || rows.get(i - 1).getNumber() >= rows.get(i).getNumber());
        }
    }

    @Test
    public void visitorVisitsShowTheFaceFromFtpAndTheVisitorBecomesVip() throws Exception {
        // This test adds a VIP, so it starts from a freshly reset server.
        AppTestSupport.freshServer();
        VipFragment fragment = membersTab();
        VipResultActivity visitors = visitorsOfYear(vipShop(fragment, "王府井"));
        List<VipR.ResultBean.DatasBean> rows = rows(adapter(visitors, R.id.lv_vipresult));
        int index = 0;
        // String.valueOf handles a numeric or a text customer type; the loop finds the first
        // visitor of type "1" and throws if none is on the page.
        while (!"1".equals(String.valueOf(rows.get(index).getCustomerType()))) {
            index++;
        }
        String name = rows.get(index).getName();
        click((ListView) visitors.findViewById(R.id.lv_vipresult), index);
        VipResultDetailActivity detail = open(VipResultDetailActivity.class, shadowOf(visitors).getNextStartedActivity());
        // The detail screen is ready once its visit rows are listed and the face picture has been
        // fetched and decoded.
        waitFor(() -> adapter(detail, R.id.lv_vipdetail).getCount() > 0 && hasPicture(detail, R.id.iv_image_detail));
        // The total line is the year label, a space, the number of visits listed and the screen's
        // unit string.
        assertEquals(YEAR + " " + adapter(detail, R.id.lv_vipdetail).getCount() + detail.getString(R.string.time_vipdetail),
                ((TextView) detail.findViewById(R.id.tv_total_detail)).getText().toString());

        // a record opens the picture: the address names no port, the port travels beside it
        click((ListView) detail.findViewById(R.id.lv_vipdetail), 0);
        Intent picture = shadowOf(detail).getNextStartedActivity();
        String url = picture.getStringExtra("imageUrl");
        // The default 21 applies only when the extra is missing, so the check below shows a port
        // other than 21 was passed.
        int port = picture.getIntExtra("realPort", 21);
        // The address is an FTP address for the test machine with no port in it.
        assertTrue(url.startsWith("ftp://") && url.contains("@127.0.0.1/") && port != 21);
        VipImageActivity image = open(VipImageActivity.class, picture);
        waitFor(() -> hasPicture(image, R.id.iv_image_vipimage));

        detail.findViewById(R.id.iv_right_viptrans).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        // The add screen receives the face picture saved as a local file.
        assertTrue(new File(add.getStringExtra("imageLocal")).isFile());
        VipAddActivity addScreen = open(VipAddActivity.class, add);
        // The add form starts with the visitor's name filled in.
        assertEquals(name, ((TextView) addScreen.findViewById(R.id.et_name_vipadd)).getText().toString());
        type(addScreen, R.id.et_phone_vipadd, "13612345678");
        addScreen.findViewById(R.id.tv_store_vipadd).performClick();
        // Item 0 picks the first store in the store list dialog.
        pickItem(0);
        addScreen.findViewById(R.id.tv_birth_vipadd).performClick();
        // Month index 0 is January; the saved birthday must match the string checked in the VIP
        // list.
        pickDate(1990, 0, 1);
        addScreen.findViewById(R.id.btn_save_vipadd).performClick();
        // A successful save closes the add screen.
        waitFor(addScreen::isFinishing);

        fragment.getView().findViewById(R.id.iv_vips).performClick();
        VipsActivity vips = open(VipsActivity.class, next(fragment));
        waitFor(() -> adapter(vips, R.id.lv_vips).getCount() > 0);
        boolean found = false;
        for (VipBean.ResultBean vip : VipClerkTest.<VipBean.ResultBean>rows(adapter(vips, R.id.lv_vips))) {
            // The new VIP must appear with the visitor's name and the chosen birthday.
            found |= name.equals(vip.getVipName()) && "1990-01-01".equals(vip.getBirthDay());
        }
        assertTrue(found);
    }

    @Test
    public void vipListSearchesAndOpensOne() throws Exception {
        VipFragment fragment = membersTab();
        fragment.getView().findViewById(R.id.iv_vips).performClick();
        VipsActivity vips = open(VipsActivity.class, next(fragment));
        // More than one VIP must be listed before the search, so the count of one below shows
        // filtering.
        waitFor(() -> adapter(vips, R.id.lv_vips).getCount() > 1);
        type(vips, R.id.et_search_vips, "赵丽");
        // The name matches exactly one VIP.
        assertEquals(1, adapter(vips, R.id.lv_vips).getCount());
        click((ListView) vips.findViewById(R.id.lv_vips), 0);
        VipInfoActivity info = open(VipInfoActivity.class, shadowOf(vips).getNextStartedActivity());
        assertEquals("赵丽", ((TextView) info.findViewById(R.id.tv_name_vipinfo)).getText().toString());
        // The info screen shows the VIP's name and the store the VIP belongs to.
        assertEquals("王府井店", ((TextView) info.findViewById(R.id.tv_store_vipinfo)).getText().toString());
    }

    /**
     * Returns the position of the first clerk with that name, or -1 when none matches.
     */
    private static int indexOf(ClerksActivity clerks, String name) {
        List<ClerkBean.ResultBean> rows = rows(adapter(clerks, R.id.lv_clerks));
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getVipName().equals(name)) {
                return i;
            }
        }
        // The delete test relies on this -1 to show the clerk is gone.
        return -1;
    }

    @Test
    public void clerksShowPhotoOverFtpAddAndDelete() throws Exception {
        // This test adds and deletes clerks, so it starts from a freshly reset server.
        AppTestSupport.freshServer();
        VipFragment fragment = membersTab();
        fragment.getView().findViewById(R.id.iv_clerks).performClick();
        Intent toClerks = next(fragment);
        assertEquals(ClerksActivity.class.getName(), toClerks.getComponent().getClassName());
        // The controller is kept so the list screen can later be paused and resumed after an add
        // or a delete.
        ActivityController<ClerksActivity> controller = Robolectric.buildActivity(ClerksActivity.class, toClerks).setup();
        ClerksActivity clerks = controller.get();
        waitFor(() -> adapter(clerks, R.id.lv_clerks).getCount() > 1);
        // The count before any change; the add must raise it by one and the delete bring it back.
        int before = adapter(clerks, R.id.lv_clerks).getCount();
        type(clerks, R.id.et_search_clerks, "高远");
        // The name matches one clerk only; clearing the box restores the full list before picking
        // by name.
        assertEquals(1, adapter(clerks, R.id.lv_clerks).getCount());
        type(clerks, R.id.et_search_clerks, "");
        click((ListView) clerks.findViewById(R.id.lv_clerks), indexOf(clerks, "马娟"));
        Intent toInfo = shadowOf(clerks).getNextStartedActivity();
        // The clerk row travels to the info screen as a serializable extra.
        assertEquals("马娟", ((ClerkBean.ResultBean) toInfo.getSerializableExtra("clerk")).getVipName());

        // one clerk: the photo comes over FTP from the "host:port" address GETFTP names
        ClerkInfoActivity info = open(ClerkInfoActivity.class, toInfo);
        // The photo is ready once it has been fetched over FTP and decoded into a bitmap.
        waitFor(() -> hasPicture(info, R.id.iv_image_clerkadd));

        // add one with a photo from the picture picker
        clerks.findViewById(R.id.iv_right_clerks).performClick();
        ClerkAddActivity add = open(ClerkAddActivity.class, shadowOf(clerks).getNextStartedActivity());
        add.findViewById(R.id.iv_image_clerkadd).performClick();
        // Item 1 of the photo source dialog starts the picture picker.
        pickItem(1);
        Intent pick = shadowOf(add).getNextStartedActivity();
        // A 30 by 30 PNG written to a temp file serves as the picked picture.
        File photo = File.createTempFile("clerk", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Delivers the picker's answer as if the user chose the file: RESULT_OK with the path in
        // the "result" list extra.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
        type(add, R.id.et_name_clerkadd, "新店员");
        type(add, R.id.et_phone_clerkadd, "13712345678");
        add.findViewById(R.id.et_store_clerkadd).performClick();
        pickItem(0);
        add.findViewById(R.id.et_gender_clerkadd).performClick();
        // Item 1 of the gender dialog is picked.
        pickItem(1);
        add.findViewById(R.id.et_birth_clerkadd).performClick();
        // Month index 4 is May, read back as "05" on the info screen.
        pickDate(1995, 4, 5);
        // Clearing earlier toasts so the wait below sees only the toast from this save.
        ShadowToast.reset();
        add.findViewById(R.id.btn_save).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // back on the list: the new clerk is listed, and its photo landed on the FTP side
        controller.pause().resume();
        waitFor(() -> adapter(clerks, R.id.lv_clerks).getCount() == before + 1);
        click((ListView) clerks.findViewById(R.id.lv_clerks), indexOf(clerks, "新店员"));
        ClerkInfoActivity added = open(ClerkInfoActivity.class, shadowOf(clerks).getNextStartedActivity());
        // The birthday is shown as year, month and day joined by hyphens.
        assertEquals("1995-05-05", ((TextView) added.findViewById(R.id.tv_birth_clerkadd)).getText().toString());
        // The new clerk's photo must come back from the FTP side, proving the upload worked.
        waitFor(() -> hasPicture(added, R.id.iv_image_clerkadd));

        // delete the first opened clerk after the confirmation
        info.findViewById(R.id.right_clerks).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete closes the info screen.
        waitFor(info::isFinishing);
        controller.pause().resume();
        // After another pause and resume the list shows the first count again, and the deleted
        // clerk cannot be found.
        waitFor(() -> adapter(clerks, R.id.lv_clerks).getCount() == before);
        assertEquals(-1, indexOf(clerks, "马娟"));
    }

    /** The push service's message opens the recognition notice; its picture comes over HTTP. */
    @Test
    public void pushedNoticeShowsTheRecognisedVisitor() throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        // The picture host is the server's base address without its web service path.
        String host = AppTestSupport.server().baseUrl().replace("/abdWebService", "");
        // The broadcast uses the push library's message action with the app's package as category;
        // the message fields are separated by commas and the picture field by semicolons.
        main.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "周琳,3," + host + ";kdbftp;ftp123456;/pics/face_2.jpg,2026-12-17 10:00"));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the notice screen from the application context and marks its intent
        // as coming from a push.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("push", false));
        PushActivity notice = open(PushActivity.class, started);
        assertEquals("周琳", ((TextView) notice.findViewById(R.id.tv_name_detail)).getText().toString());
        // The second message field, the recognition count, is shown as an ordinal label.
        assertEquals("第3次识别", ((TextView) notice.findViewById(R.id.tv_total_detail)).getText().toString());
        assertEquals("推送时间:2026-12-17 10:00", ((TextView) notice.findViewById(R.id.tv_time_detail)).getText().toString());
        // Any drawable counts here, since this picture comes over HTTP rather than FTP.
        waitFor(() -> ((ImageView) notice.findViewById(R.id.iv_image_detail)).getDrawable() != null);
    }
}
