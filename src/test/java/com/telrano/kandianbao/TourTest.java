/*
 * Exercises the shop tour tab under Robolectric: shops grouped by initial with search and a letter
 * bar, opening camera players, starring and a city filter, scoring a shop with a wheel and photos,
 * ranking, viewing history, and shaking to pick a camera. Each test opens the tab through
 * openTourTab, which stores the tab's root view in page, and list, letters, shopsOf and shopRow
 * all read from that view. Screens are started by clicks and captured by starts, then built with
 * Robolectric from the captured intent. Results go back to the caller with receiveResult. Tests
 * that change server data call AppTestSupport.freshServer first, and the unstar test also calls it
 * at its end.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telrano.kandianbao.activity.EZPlayActivity;
import com.telrano.kandianbao.activity.GlnkPlayActivity;
import com.telrano.kandianbao.activity.RankActivity;
import com.telrano.kandianbao.activity.ScoreImageActivity;
import com.telrano.kandianbao.activity.ShakeActivity;
import com.telrano.kandianbao.adapter.RootListViewAdapter;
import com.telrano.kandianbao.bean.ImageId;
import com.telrano.kandianbao.bean.RankBean;
import com.telrano.kandianbao.bean.Score_Item_List;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs.Shops;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs.Shops.Ipcs;
import com.telrano.kandianbao.db.History;
import com.telrano.kandianbao.fragment.EZRealPlayActivity;
import com.telrano.kandianbao.view.customcalendar.CustomCalendar;
import com.telrano.kandianbao.view.customcalendar.WheelView;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The tour tab against the stand-in server: shops and devices, scoring, ranking, history, shake. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    /**
     * The tour fragment's root view, set by openTourTab; every helper that reads the shop list
     * needs openTourTab to have run first.
     */
    private View page;

    /** Logs in, opens the tour tab and waits for its shop list. */
    private void openTourTab() throws Exception {
        // AppTestSupport.mainScreen gives the main screen after login, and checking the roundShop
        // button switches the content fragment.
        MainActivity main = AppTestSupport.mainScreen();
        ((RadioButton) main.findViewById(R.id.roundShop)).setChecked(true);
        // Runs the fragment switch now so that findFragmentById finds the tour fragment and its
        // view.
        main.getSupportFragmentManager().executePendingTransactions();
        page = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        // The list fills only after the shops arrive, so the wait lasts until at least one letter
        // group is present.
        waitFor(() -> list().getExpandableListAdapter() != null && list().getExpandableListAdapter().getGroupCount() > 0);
    }

    private ExpandableListView list() {
        return (ExpandableListView) page.findViewById(R.id.expand_list);
    }

    /**
     * Collects the initial of each letter group in list order, used to compare order and filter
     * results.
     */
    private List<String> letters() {
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < list().getExpandableListAdapter().getGroupCount(); i++) {
            letters.add(((Shopipcs) list().getExpandableListAdapter().getGroup(i)).getInitial());
        }
        return letters;
    }

    /** The shops listed under one letter: a shop row each, then its cameras two by two. */
    private ExpandableListView shopsOf(int group) {
        // Child 0 of a letter group is itself a nested expandable list, built fresh here with no
        // view to reuse.
        return (ExpandableListView) list().getExpandableListAdapter().getChildView(group, 0, true, null, list());
    }

    /** The named shop's row in the tour list, or (cameras) its first row of cameras. */
    private View shopRow(String name, boolean cameras) {
        // Walks every letter group's nested list shop by shop and returns the first match; the
        // returned view is newly built, not the one on screen.
        for (int g = 0; g < list().getExpandableListAdapter().getGroupCount(); g++) {
            ExpandableListView shops = shopsOf(g);
            ExpandableListAdapter rows = shops.getExpandableListAdapter();
            for (int i = 0; i < rows.getGroupCount(); i++) {
                if (name.equals(((Shops) rows.getGroup(i)).getShop_name())) {
                    return cameras ? rows.getChildView(i, 0, true, null, shops) : rows.getGroupView(i, true, null, shops);
                }
            }
        }
        // Failing here names the missing shop instead of leading to a null view later.
        throw new AssertionError(name + " is not listed");
    }

    /** Does the action and returns the intent of the screen it starts. */
    private static Intent starts(Runnable action) {
        // Drains the queue of started activities so that the intent read afterwards comes from
        // this action alone.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the screens started before
        }
        action.run();
        // Idling the main looper lets work the click posted run before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    private static void touch(View view, int action, float y) {
        // Sends one touch at x = 1 and the given y with no meta state; the letter bar reads the
        // letter from y.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, y, 0));
    }

    @Test
    public void shopsGroupedByInitialSearchAndDevices() throws Exception {
        openTourTab();
        // The shops come grouped by initial, the letters in order.
        List<String> letters = letters();
        List<String> sorted = new ArrayList<>(letters);
        Collections.sort(sorted);
        assertEquals(sorted, letters);
        // The letter bar holds the same letters: its top gives the first, its bottom the last.
        View bar = page.findViewById(R.id.sidrbar);
        TextView shown = (TextView) page.findViewById(R.id.dialog);
        assertTrue(bar.getHeight() > 0);
        // y = 1 is the bar's top edge and height - 1 its bottom edge, so the touches land on the
        // first and last letters at any bar height.
        touch(bar, MotionEvent.ACTION_DOWN, 1);
        assertEquals(letters.get(0), shown.getText().toString());
        touch(bar, MotionEvent.ACTION_MOVE, bar.getHeight() - 1);
        assertEquals(letters.get(letters.size() - 1), shown.getText().toString());
        touch(bar, MotionEvent.ACTION_UP, bar.getHeight() - 1);

        // The search box keeps only the shops whose name or pinyin matches.
        EditText search = (EditText) page.findViewById(R.id.et_search);
        // The query is in pinyin, and it leaves one group, N, whose first shop is 南京路店.
        search.setText("nanjing");
        assertEquals(Arrays.asList("N"), letters());
        assertEquals("南京路店", ((Shops) shopsOf(0).getExpandableListAdapter().getGroup(0)).getShop_name());
        // Clearing the text brings back the full grouping, unchanged.
        search.setText("");
        assertEquals(letters, letters());

        // A Glnk camera of 王府井店 opens the shop's device list; an online camera opens its live view.
        Intent devices = starts(() -> shopRow("王府井店", true).findViewById(R.id.name).performClick());
        assertEquals(RoundShop_Devices_info.class.getName(), devices.getComponent().getClassName());
        final RoundShop_Devices_info info = Robolectric.buildActivity(RoundShop_Devices_info.class, devices).setup().get();
        final ListView deviceList = (ListView) info.findViewById(R.id.device_list);
        // The devices and their states load later, so the wait is for two devices with the first
        // one online (status 1).
        waitFor(() -> deviceList.getAdapter().getCount() == 2 && ((Ipcs) deviceList.getAdapter().getItem(0)).getStatus() == 1);
        // Clicking position 0 starts the player with that device's id and the shop id 101.
        Intent live = starts(() -> deviceList.performItemClick(null, 0, 0));
        assertEquals(GlnkPlayActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("GLNK0101A", live.getStringExtra("device_id"));
        assertEquals(101, live.getIntExtra("shopid", 0));

        // An EZVIZ camera of 三里屯店 opens the EZVIZ player straight away.
        Intent ez = starts(() -> shopRow("三里屯店", true).findViewById(R.id.name).performClick());
        assertEquals(EZPlayActivity.class.getName(), ez.getComponent().getClassName());
        assertEquals("EZ0102A", ez.getStringExtra("DeviceSerial"));
        assertEquals("ABCDEF", ez.getStringExtra("validateCode"));
    }

    @Test
    public void favouritesAndCityFilter() throws Exception {
        // Resets the server so the seed's starred shops are the starting state.
        AppTestSupport.freshServer();
        openTourTab();
        // Star 天河城店, then show only the starred shops: the seed's two and the new one.
        ShadowToast.reset();
        shopRow("天河城店", false).findViewById(R.id.smallcollect).performClick();
        waitFor(() -> page.getContext().getString(R.string.star_succ).equals(ShadowToast.getTextOfLatestToast()));
        // The list gets a new adapter when it reloads, so waiting for a different instance marks
        // the reload.
        final ExpandableListAdapter all = list().getExpandableListAdapter();
        page.findViewById(R.id.collect).performClick();
        waitFor(() -> list().getExpandableListAdapter() != all);
        // Starred only: N and W come from the seed, and T from 天河城店.
        assertEquals(Arrays.asList("N", "T", "W"), letters());

        // Back to every shop, then the city filter: 广东 → 广州市 keeps the shops of city 4401,
        // each under its own letter.
        final ExpandableListAdapter starred = list().getExpandableListAdapter();
        // A second click on the same button shows every shop again.
        page.findViewById(R.id.collect).performClick();
        waitFor(() -> list().getExpandableListAdapter() != starred);
        // Records each shop's letter in the full list, so the check below can prove that the city
        // filter keeps those letters.
        Map<String, String> letterOf = new HashMap<>();
        for (int g = 0; g < list().getExpandableListAdapter().getGroupCount(); g++) {
            Shopipcs group = (Shopipcs) list().getExpandableListAdapter().getGroup(g);
            for (Shops shop : group.getShops()) {
                letterOf.put(shop.getShop_name(), group.getInitial());
            }
        }
        page.findViewById(R.id.roundshop_whole).performClick();
        // The region chooser is a popup holding a province list and a city list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView provinces = (ListView) popup.getContentView().findViewById(R.id.root_listview);
        assertEquals("全国", ((RootListViewAdapter) provinces.getAdapter()).getItems().get(0).getName());
        // Positions, not names, are clicked: province 3, then city 0 of it, and the button text
        // confirms the city chosen.
        provinces.performItemClick(null, 3, 3);
        ListView cities = (ListView) popup.getContentView().findViewById(R.id.sub_listview);
        cities.performItemClick(null, 0, 0);
        assertEquals("广州市", ((TextView) page.findViewById(R.id.roundshop_whole)).getText().toString());
        // Counts the kept shops so the check cannot pass on an empty or one-shop list.
        int shops = 0;
        for (int g = 0; g < list().getExpandableListAdapter().getGroupCount(); g++) {
            Shopipcs group = (Shopipcs) list().getExpandableListAdapter().getGroup(g);
            for (Shops shop : group.getShops()) {
                assertEquals(4401, shop.getCity_id());
                assertEquals(letterOf.get(shop.getShop_name()), group.getInitial());
                shops++;
            }
        }
        assertTrue(shops > 1);
    }

    /** Opens the score sheet and waits for its four items. */
    private static ShopScoreActivity scoreSheet(Intent intent) throws Exception {
        // The sheet loads its items and total later, so the wait is for exactly four items and a
        // non-empty total.
        final ShopScoreActivity sheet = Robolectric.buildActivity(ShopScoreActivity.class, intent).setup().get();
        waitFor(() -> {
            ListView items = (ListView) sheet.findViewById(R.id.score_item_list);
            return items.getAdapter() != null && items.getAdapter().getCount() == 4
                    && ((TextView) sheet.findViewById(R.id.weight_circle)).getText().length() > 0;
        });
        return sheet;
    }

    private static String total(Activity sheet) {
        return ((TextView) sheet.findViewById(R.id.weight_circle)).getText().toString();
    }

    private static void commit(final ShopScoreActivity sheet) throws Exception {
        // Saving ends in a dialog whose message is save_succ; before it shows, getLatestDialog may
        // be null, which the wait allows for.
        sheet.findViewById(R.id.score_commit).performClick();
        waitFor(() -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
            return message != null && dialog.isShowing()
                    && sheet.getString(R.string.save_succ).equals(message.getText().toString());
        });
    }

    private static ListView items(Activity sheet) {
        return (ListView) sheet.findViewById(R.id.score_item_list);
    }

    @Test
    public void scoreShopWithTheWheelAndSave() throws Exception {
        AppTestSupport.freshServer();
        openTourTab();
        // The row's edit button starts the score sheet, and the same intent reopens it after
        // saving.
        Intent opened = starts(() -> shopRow("天河城店", false).findViewById(R.id.btn_edit).performClick());
        final ShopScoreActivity sheet = scoreSheet(opened);
        ListView items = items(sheet);
        // The total is the sum of the item scores: 22 + 18 + 20 + 17 from the seed.
        assertEquals("77", total(sheet));
        // The keeper's number dials the keeper.
        Intent call = starts(() -> sheet.findViewById(R.id.tel_text).performClick());
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000104", call.getDataString());
        // Row 0 is the first item, weighted 30%, whose seed score is 22.
        View row = items.getAdapter().getView(0, null, items);
        assertEquals("店面整洁(权重30%)", ((TextView) row.findViewById(R.id.itemname)).getText().toString());

        // The wheel runs from the item's lowest to its highest score; 30 raises the total by 8.
        items.performItemClick(null, 0, 0);
        Intent wheelIntent = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(30, wheelIntent.getBundleExtra("bundle").getInt("max_score"));
        CustomCalendar wheel = Robolectric.buildActivity(CustomCalendar.class, wheelIntent).setup().get();
        ((WheelView) wheel.findViewById(R.id.wheel_score)).setCurrentItem(30);
        wheel.findViewById(R.id.text_customcalendar_confirm).performClick();
        // Both screens are built by the test, so the wheel's result is passed back by hand; the
        // total becomes 77 - 22 + 30 = 85.
        shadowOf(sheet).receiveResult(wheelIntent, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("85", total(sheet));
        assertEquals("30分", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.text_score)).getText().toString());

        // Saves the sheet; the reopened sheet below must then show the new total.
        commit(sheet);
        // Opened again, the sheet shows the saved scores.
        assertEquals("85", total(scoreSheet(opened)));
    }

    @Test
    public void scoreItemPhotosUploadAndRemove() throws Exception {
        AppTestSupport.freshServer();
        openTourTab();
        Intent opened = starts(() -> shopRow("王府井店", false).findViewById(R.id.btn_edit).performClick());
        ShopScoreActivity sheet = scoreSheet(opened);
        ListView items = items(sheet);
        // The picture button of item 0 starts the photo grid for a result.
        items.getAdapter().getView(0, null, items).findViewById(R.id.iv_imageup).performClick();
        Intent photosIntent = shadowOf(sheet).getNextStartedActivityForResult().intent;
        ScoreImageActivity photos = Robolectric.buildActivity(ScoreImageActivity.class, photosIntent).setup().get();
        final RecyclerView grid = (RecyclerView) photos.findViewById(R.id.rlv_scoreimage);
        assertEquals(1, grid.getAdapter().getItemCount()); // the seed's picture 1

        // Edit adds the "+" cell; it offers camera or gallery, and the picked picture is uploaded.
        photos.findViewById(R.id.shop_scoreimage_right).performClick();
        cell(grid, 1).findViewById(R.id.iv_image_item).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(photos).getNextStartedActivityForResult().intent;
        // A small temporary file named .jpg is written so the upload has a real path to read.
        File jpeg = File.createTempFile("shop", ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        // The picker hands back its paths as a string list under the key result.
        shadowOf(photos).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(jpeg.getPath()))));
        // Three cells after the upload: the seed picture, the new picture and the + cell.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        // Remove the seed's picture, finish editing, go back to the sheet and save.
        cell(grid, 0).findViewById(R.id.iv_delele_item).performClick();
        // A second click on the edit button ends editing; back then sets the result with the
        // deleted and new image ids.
        photos.findViewById(R.id.shop_scoreimage_right).performClick();
        photos.findViewById(R.id.shop_scoreimage_back).performClick();
        ImageId ids = (ImageId) shadowOf(photos).getResultIntent().getSerializableExtra("imageid");
        assertEquals(Arrays.asList("1"), ids.getDels());
        assertEquals(1, ids.getNews().size());
        // The ids go back to the sheet by hand before saving, so the save includes them.
        shadowOf(sheet).receiveResult(photosIntent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        commit(sheet);

        // Reopening with the same intent reloads the sheet; item 0 must now hold only the uploaded
        // picture, matched by its id.
        ShopScoreActivity again = scoreSheet(opened);
        List<Score_Item_List.PicsBean> pics = ((Score_Item_List) items(again).getAdapter().getItem(0)).getPics();
        assertEquals(1, pics.size());
        assertEquals(ids.getNews().get(0), String.valueOf(pics.get(0).getImageid()));
    }

    /** The view of one grid cell, after laying the grid out. */
    private static View cell(RecyclerView grid, int position) {
        // Runs pending updates, then lays the grid out at a fixed 1080 by 1920, so the
        // RecyclerView has bound holders to find.
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rankListsShopsBothWaysAndOpensReadOnlySheet() throws Exception {
        openTourTab();
        // The top button starts RankActivity.
        Intent opened = starts(() -> page.findViewById(R.id.top).performClick());
        final RankActivity rank = Robolectric.buildActivity(RankActivity.class, opened).setup().get();
        final ListView rows = (ListView) rank.findViewById(R.id.lv_result_rank);
        // More than one row is needed for the order checks to mean anything.
        waitFor(() -> rows.getAdapter().getCount() > 1);
        // Highest first: the first row shows rank 1, and totals fall down the list.
        assertEquals("1", rankNumber(rows));
        List<Integer> totals = totals(rows);
        List<Integer> desc = new ArrayList<>(totals);
        Collections.sort(desc, Collections.reverseOrder());
        assertEquals(desc, totals);

        // Keeps the first shop's name to detect when the reversed list has loaded.
        final String first = ((RankBean.ResultBean.ScoresBean) rows.getAdapter().getItem(0)).getShop_name();
        ((RadioButton) rank.findViewById(R.id.rb_nixu_rank)).setChecked(true);
        waitFor(() -> !first.equals(((RankBean.ResultBean.ScoresBean) rows.getAdapter().getItem(0)).getShop_name()));
        // Reversing the descending copy gives the ascending order, which is compared with the
        // reloaded list.
        Collections.reverse(desc);
        assertEquals(desc, totals(rows));
        // Lowest first, the first row shows the last place.
        assertEquals(String.valueOf(rows.getAdapter().getCount()), rankNumber(rows));

        // A row click opens the score sheet with submitFlag 0, and that sheet hides its commit
        // button.
        Intent sheetIntent = starts(() -> rows.performItemClick(null, 0, 0));
        assertEquals("0", sheetIntent.getStringExtra("submitFlag"));
        ShopScoreActivity sheet = scoreSheet(sheetIntent);
        assertEquals(((RankBean.ResultBean.ScoresBean) rows.getAdapter().getItem(0)).getShop_name(),
                ((TextView) sheet.findViewById(R.id.shop_score_shopname)).getText().toString());
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.score_commit).getVisibility());
    }

    private static String rankNumber(ListView rows) {
        // Reads the rank text from a freshly built view of row 0.
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_rank)).getText().toString();
    }

    private static List<Integer> totals(ListView rows) {
        List<Integer> totals = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Totals come as strings and are parsed to compare them as numbers; a non-numeric
            // total throws here.
            totals.add(Integer.parseInt(((RankBean.ResultBean.ScoresBean) rows.getAdapter().getItem(i)).getTotal()));
        }
        return totals;
    }

    @Test
    public void historyGroupedByDayReplayAndClear() throws Exception {
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        final long day = 24L * 3600 * 1000;
        Realm realm = Realm.getDefaultInstance();
        // Clears the stored history and writes two entries for EZ0102A, one a day old and one 400
        // days old, so they fall on different days.
        realm.executeTransaction(r -> {
            r.delete(History.class);
            r.copyToRealm(history("EZ0102A", System.currentTimeMillis() - day));
            r.copyToRealm(history("EZ0102A", System.currentTimeMillis() - 400 * day));
        });
        openTourTab();
        Intent opened = starts(() -> page.findViewById(R.id.img_history).performClick());
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<Shop_History> controller = Robolectric.buildActivity(Shop_History.class, opened).setup();
        Shop_History screen = controller.get();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.detail_recycler);
        // Yesterday's title and camera, then the older one's.
        assertEquals(Arrays.asList(1, 0, 1, 0), types(grid));

        // Replaying a camera plays it again, which records it under today.
        Intent replay = starts(() -> cell(grid, 3).performClick());
        assertEquals(EZRealPlayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("EZ0102A", replay.getStringExtra("DeviceSerial"));
        assertEquals(1, replay.getIntExtra("CameraNo", 0));
        // Building the player records the replay, and idling lets that write finish.
        Robolectric.buildActivity(EZRealPlayActivity.class, replay).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming reloads the grid, which now holds three title-and-camera pairs.
        controller.pause().resume();
        assertEquals(Arrays.asList(1, 0, 1, 0, 1, 0), types(grid));
        assertEquals("三里屯店", ((TextView) cell(grid, 1).findViewById(R.id.tv_shopname_history)).getText().toString());

        // Clearing asks first, then empties the grid and the store.
        screen.findViewById(R.id.btn_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm button's work runs on idle, after which both the adapter and Realm must be
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, Realm.getDefaultInstance().where(History.class).findAll().size());
    }

    /**
     * Lists each position's view type: 1 for a day title and 0 for a camera, as the checks above
     * read them.
     */
    private static List<Integer> types(RecyclerView grid) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            types.add(grid.getAdapter().getItemViewType(i));
        }
        return types;
    }

    private static History history(String device, long time) {
        // The id joins device and time, so the two entries written above get distinct ids.
        History h = new History();
        h.setId(device + time);
        h.setDevice(device);
        h.setCamera("1");
        h.setIpcname("大厅");
        h.setShopname("三里屯店");
        h.setTime(time);
        return h;
    }

    @Test
    public void shakePicksACameraAndOpensItsLiveView() throws Exception {
        openTourTab();
        // The shake screen receives the full shop list as allipcs, which the test uses to check
        // each pick.
        Intent opened = starts(() -> page.findViewById(R.id.shake).performClick());
        @SuppressWarnings("unchecked")
        List<Shopipcs> all = (List<Shopipcs>) opened.getSerializableExtra("allipcs");
        // Registers an accelerometer with the sensor manager before the screen is set up.
        Sensor accelerometer = accelerometer();
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class, opened).setup();
        final ShakeActivity shake = controller.get();
        final View result = shake.findViewById(R.id.ll_result);

        // Most shops have no camera; every shake must still land on a camera of a listed shop.
        for (int i = 0; i < 3; i++) {
            shakeDevice(accelerometer, i + 1);
            waitFor(() -> result.getVisibility() == View.VISIBLE);
            String shopName = ((TextView) shake.findViewById(R.id.tv_shopname)).getText().toString();
            String camera = ((TextView) shake.findViewById(R.id.tv_device)).getText().toString();
            // Searches every shop for the shown shop and camera names; if names repeat, the last
            // match wins.
            Ipcs picked = null;
            int shopId = 0;
            for (Shopipcs group : all) {
                for (Shops shop : group.getShops()) {
                    for (Ipcs ipcs : shop.getIpcs()) {
                        if (shop.getShop_name().equals(shopName) && ipcs.getName().equals(camera)) {
                            picked = ipcs;
                            shopId = shop.getShop_id();
                        }
                    }
                }
            }
            assertNotNull(shopName + " " + camera, picked);
            Intent live = starts(() -> result.performClick());
            assertEquals(shopId, live.getIntExtra("shopid", 0));
            // Device type "1" starts GlnkPlayActivity with device_id; any other type starts
            // EZRealPlayActivity with DeviceSerial.
            if ("1".equals(picked.getDevice_type())) {
                assertEquals(GlnkPlayActivity.class.getName(), live.getComponent().getClassName());
                assertEquals(picked.getDevice_id(), live.getStringExtra("device_id"));
            } else {
                assertEquals(EZRealPlayActivity.class.getName(), live.getComponent().getClassName());
                assertEquals(picked.getDevice_id(), live.getStringExtra("DeviceSerial"));
            }
        }

        // After the screen pauses and resumes (off and on), a shake still hides the pick and picks again.
        controller.pause().resume();
        shakeDevice(accelerometer, 4);
        assertEquals(View.GONE, result.getVisibility());
        waitFor(() -> result.getVisibility() == View.VISIBLE);
    }

    @Test
    public void shakeOverNoStarredShopPicksNothing() throws Exception {
        AppTestSupport.freshServer();
        openTourTab();
        // Unstar the seed's two starred shops, then show only the starred ones: none is left.
        for (String name : Arrays.asList("王府井店", "南京路店")) {
            ShadowToast.reset();
            shopRow(name, false).findViewById(R.id.smallcollect).performClick();
            waitFor(() -> page.getContext().getString(R.string.unstar_succ).equals(ShadowToast.getTextOfLatestToast()));
        }
        final ExpandableListAdapter all = list().getExpandableListAdapter();
        page.findViewById(R.id.collect).performClick();
        waitFor(() -> list().getExpandableListAdapter() != all);
        // No letter group is left in the starred view.
        assertEquals(0, list().getExpandableListAdapter().getGroupCount());

        // A shake there ends without a pick, and the screen stays open.
        Intent opened = starts(() -> page.findViewById(R.id.shake).performClick());
        Sensor accelerometer = accelerometer();
        final ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class, opened).setup().get();
        final View doors = shake.findViewById(R.id.main_linear_top);
        shakeDevice(accelerometer, 1);
        // The top half gets an animation when the shake starts.
        waitFor(() -> doors.getAnimation() != null);
        // The halves open, then close when the shake ends.
        final Animation opening = doors.getAnimation();
        // A different animation on the same view marks the closing.
        waitFor(() -> doors.getAnimation() != opening);
        assertEquals(View.GONE, shake.findViewById(R.id.ll_result).getVisibility());
        assertFalse(shake.isFinishing());
        AppTestSupport.freshServer(); // the seed's stars back for the other tests
    }

    /** The device's accelerometer. */
    private static Sensor accelerometer() {
        // Robolectric creates a sensor of the accelerometer type, and it is added to the shadow
        // sensor manager.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors()).addSensor(accelerometer);
        return accelerometer;
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /** A reading of about two g, as a shake of the phone gives. */
    private static void shakeDevice(Sensor accelerometer, long time) {
        // The values 20, 0 and 9.8 give a magnitude of √(400 + 96.04) ≈ 22.3, about 2.3 times 9.8.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{20f, 0f, 9.8f}).setTimestamp(time).build());
    }
}
