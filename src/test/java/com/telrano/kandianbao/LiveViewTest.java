/*
 * Walks from the main screen to the camera screens, building each activity from the Intent the
 * previous one started. tourCameraRow finds a shop's camera row in nested lists, clickLeftCamera
 * taps it, devicesOfFirstShop waits for a ready device, and liveView opens GlnkPlayActivity. The
 * live-view tests check the PTZ codes GlnkChannel records, talk, day results from TimeCalendar and
 * the full-screen hand-off. The capture tests check both the file on disk and its Localfile row in
 * Realm. The recording tests open NVRDevicesListInfo, search by period or by a CheckTimeView
 * range, and drive BackPlayActivity. Much of this is asynchronous, so the helpers idle the main
 * looper or poll with waitFor.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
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
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.telrano.kandianbao.activity.EZPlayActivity;
import com.telrano.kandianbao.activity.GlnkPlayActivity;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs.Shops.Ipcs;
import com.telrano.kandianbao.db.History;
import com.telrano.kandianbao.db.Localfile;
import com.telrano.kandianbao.fragment.TimeCalendar;
import com.telrano.kandianbao.manager.EventManager;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.view.customcalendar.CheckTimeView;
import com.telrano.kandianbao.view.customcalendar.WheelMain;
import com.telrano.kandianbao.view.customcalendar.WheelView;

import glnk.client.GlnkChannel;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera screens from the app's start: log in, the tour tab, a shop's camera, then its live
 * view (PTZ, talk, day pick, full screen), snapshot and recording kept as files and Localfile
 * rows, the EZVIZ player, and the recordings search and playback, against the camera SDK and
 * EZVIZ stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    /**
     * Runs before each test. It starts the server, then empties Localfile and History, so the
     * counts from rows() and the History query below start at zero.
     */
    @Before
    public void clearLocalRows() throws Exception {
        AppTestSupport.server();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.delete(Localfile.class);
                r.delete(History.class);
            }
        });
        // Closes this Realm instance, which pairs with the getDefaultInstance call above. rows()
        // and the EZVIZ test close theirs the same way.
        realm.close();
    }

    private static void idle() {
        // Runs every main-looper task that is due now. Clicks whose effects are posted rather than
        // run inline need this before their results can be read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(View view, int action) {
        // Touches at (1, 1), just inside the view's top-left corner.
        press(view, action, 1, 1);
    }

    private static void press(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is recycled after dispatch, since MotionEvent.obtain draws from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view) {
        // Idles between down and up, so work posted by the down event runs before the release, as
        // with a real press.
        press(view, MotionEvent.ACTION_DOWN);
        idle();
        press(view, MotionEvent.ACTION_UP);
        idle();
    }

    private static Intent next(Activity from) {
        // Each call removes one queued intent, so a second call returns the next one or null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Logs in, opens the tour tab and returns the camera row (two buttons) of the named shop. */
    private static View tourCameraRow(String shopName) throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        // The first tab's shops are let in before leaving it (see the report on BusinessDataFragment).
        final ListView first = (ListView) main.findViewById(R.id.atlistview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the adapter for null first, because it is set only when data arrives.
                return first.getAdapter() != null && first.getAdapter().getCount() > 0;
            }
        });
        ((RadioButton) main.findViewById(R.id.roundShop)).setChecked(true);
        // Commits the tab switch, so findFragmentById below returns the tour fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        final ExpandableListView list = (ExpandableListView) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_content).getView().findViewById(R.id.expand_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        // The tour list nests. Each outer group is an initial, and its child 0 is an
        // ExpandableListView of that initial's shops. Each shop's child 0 is its camera row.
        ExpandableListAdapter initials = list.getExpandableListAdapter();
        for (int g = 0; g < initials.getGroupCount(); g++) {
            ExpandableListView shops = (ExpandableListView) initials.getChildView(g, 0, true, null, list);
            ExpandableListAdapter adapter = shops.getExpandableListAdapter();
            for (int s = 0; s < adapter.getGroupCount(); s++) {
                View row = adapter.getGroupView(s, true, null, shops);
                if (shopName.equals(((TextView) row.findViewById(R.id.shop_name)).getText().toString())) {
                    // Returns the matched shop's first child, the row that holds its two camera
                    // buttons.
                    return adapter.getChildView(s, 0, true, null, shops);
                }
            }
        }
        // Reached only when no nested list holds a shop with this name.
        throw new AssertionError("no shop " + shopName);
    }

    /** From the start, taps the left camera of the named shop and returns the screen it starts. */
    private static Intent clickLeftCamera(String shopName) throws Exception {
        View cameras = tourCameraRow(shopName);
        // The body is empty because each getNextStartedActivity call removes one intent. This
        // drains the queue, so the intent read below can only come from the camera tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop the screens started before
        }
        // R.id.name is the left of the row's two buttons.
        cameras.findViewById(R.id.name).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** From the start to 王府井店's device list. */
    private static RoundShop_Devices_info devicesOfFirstShop() throws Exception {
        Intent intent = clickLeftCamera("王府井店");
        final RoundShop_Devices_info info = Robolectric.buildActivity(RoundShop_Devices_info.class, intent).setup().get();
        final ListView devices = (ListView) info.findViewById(R.id.device_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until the list is filled and item 0 reports status 1. The status is
                // checked separately because the list can be filled before the status is 1.
                return devices.getAdapter() != null && devices.getAdapter().getCount() > 0
                        && ((Ipcs) devices.getAdapter().getItem(0)).getStatus() == 1;
            }
        });
        return info;
    }

    /** From the start to the live view of 王府井店's first camera. */
    private static GlnkPlayActivity liveView() throws Exception {
        RoundShop_Devices_info info = devicesOfFirstShop();
        ((ListView) info.findViewById(R.id.device_list)).performItemClick(null, 0, 0);
        // next(info) takes the intent that the device-row click started.
        GlnkPlayActivity live = Robolectric.buildActivity(GlnkPlayActivity.class, next(info)).setup().get();
        idle();
        return live;
    }

    private static int playIcon(Activity live) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by resource id.
        return shadowOf(((ImageView) live.findViewById(R.id.iv_play_glnk)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void liveViewTalksPicksADayAndGoesFullScreen() throws Exception {
        GlnkPlayActivity live = liveView();
        assertEquals("王府井店", ((TextView) live.findViewById(R.id.tv_title_glnk)).getText().toString());
        // While the stream runs, the control shows the pause icon.
        assertEquals(R.mipmap.icon_pause_glnk, playIcon(live));

        live.findViewById(R.id.control_voice).performClick();
        idle();
        // The voice control shows the talking label once the posted work has run.
        assertEquals(View.VISIBLE, live.findViewById(R.id.tv_talking).getVisibility());

        // The day picker: a chosen day stops the live stream; "back to live" plays again.
        live.findViewById(R.id.select_time).performClick();
        // The picker is started for a result, and its request intent is used to build
        // TimeCalendar.
        Intent pick = shadowOf(live).getNextStartedActivityForResult().intent;
        TimeCalendar calendar = Robolectric.buildActivity(TimeCalendar.class, pick).setup().get();
        calendar.findViewById(R.id.text_customcalendar_confirm).performClick();
        Intent day = shadowOf(calendar).getResultIntent();
        // Confirm returns result code 1000. The same request intent, code and data are then handed
        // back to the live view with receiveResult.
        assertEquals(1000, shadowOf(calendar).getResultCode());
        shadowOf(live).receiveResult(pick, 1000, day);
        idle();
        // The expected label uses unpadded month and day. Month 3, day 5 gives the form yyyy-3-5.
        String today = new SimpleDateFormat("yyyy-M-d", Locale.US).format(Calendar.getInstance().getTime());
        assertEquals("< " + today + " >", ((TextView) live.findViewById(R.id.time)).getText().toString());
        assertEquals(R.mipmap.icon_play_glnk, playIcon(live));
        live.findViewById(R.id.select_time).performClick();
        pick = shadowOf(live).getNextStartedActivityForResult().intent;
        calendar = Robolectric.buildActivity(TimeCalendar.class, pick).setup().get();
        // The back-to-live button sets its own result code and data, and both are passed to the
        // live view unchanged.
        calendar.findViewById(R.id.text_queryType_customcalendar).performClick();
        shadowOf(live).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        idle();
        assertEquals(R.mipmap.icon_pause_glnk, playIcon(live));

        live.findViewById(R.id.fullscreen_button).performClick();
        Intent full = next(live);
        // The full-screen hand-off carries the shop name and the device id as extras.
        assertEquals(SydefenPlayActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("王府井店", full.getStringExtra("shopname"));
        assertEquals("GLNK0101A", full.getStringExtra("device_id"));
    }

    @Test
    public void ptzButtonsSendTheirCommandsAndTheSwitchReversesThem() throws Exception {
        GlnkPlayActivity live = liveView();
        live.findViewById(R.id.ptz_btn).performClick();
        idle();
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Called once to discard commands sent while opening, so the next call returns only the
        // commands from the taps.
        GlnkChannel.takeSentPTZCommands();
        int[] keys = {R.id.ptz_top_btn, R.id.ptz_bottom_btn, R.id.ptz_left_btn, R.id.ptz_right_btn,
                R.id.ptz_btn_add, R.id.ptz_btn_sub};
        for (int key : keys) {
            tap(pad.findViewById(key));
        }
        // Each tap sends its key's code on press and 0 on release. The keys, in order top, bottom,
        // left, right, add and sub, give 9, 10, 11, 12, 5 and 6, each followed by 0.
        assertEquals(Arrays.asList(9, 0, 10, 0, 11, 0, 12, 0, 5, 0, 6, 0), GlnkChannel.takeSentPTZCommands());
        ((SwitchButton) pad.findViewById(R.id.switch_button)).setChecked(true);
        // Moves the main looper clock on one second before tapping, so any delayed work the switch
        // posted has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 4; i++) {
            tap(pad.findViewById(keys[i]));
        }
        // With the switch on, only the four direction keys are tapped. Top and bottom swap codes
        // (10, 9), and so do left and right (12, 11).
        assertEquals(Arrays.asList(10, 0, 9, 0, 12, 0, 11, 0), GlnkChannel.takeSentPTZCommands());

        // The full-screen player's keys map the same way.
        live.findViewById(R.id.fullscreen_button).performClick();
        SydefenPlayActivity full = Robolectric.buildActivity(SydefenPlayActivity.class, next(live)).setup().get();
        idle();
        // Drains what was sent while the full-screen player opened, so only the taps are counted.
        GlnkChannel.takeSentPTZCommands();
        for (int key : new int[]{R.id.ptz_top_btn_full, R.id.ptz_bottom_btn_full, R.id.ptz_left_btn_full,
                R.id.ptz_right_btn_full, R.id.control_focus_inc, R.id.control_focus_dec}) {
            tap(full.findViewById(key));
        }
        assertEquals(Arrays.asList(9, 0, 10, 0, 11, 0, 12, 0, 5, 0, 6, 0), GlnkChannel.takeSentPTZCommands());
    }

    @Test
    public void leavingTheFullScreenPlayerRightAfterADragDropsItsPendingCommands() throws Exception {
        GlnkPlayActivity live = liveView();
        live.findViewById(R.id.fullscreen_button).performClick();
        ActivityController<SydefenPlayActivity> full =
                Robolectric.buildActivity(SydefenPlayActivity.class, next(live)).setup();
        idle();
        // Drains what was sent while opening, so the drag's commands are counted alone.
        GlnkChannel.takeSentPTZCommands();
        // A drag down the picture turns the camera; its stop is still queued when the screen goes.
        View video = full.get().findViewById(R.id.video_play);
        // The drag moves 100 pixels down at a fixed x.
        press(video, MotionEvent.ACTION_DOWN, 100, 100);
        press(video, MotionEvent.ACTION_MOVE, 100, 200);
        press(video, MotionEvent.ACTION_UP, 100, 200);
        idle();
        // The drag must have sent something, so the empty list after destroy shows the queued
        // commands were dropped rather than never sent.
        assertTrue(GlnkChannel.takeSentPTZCommands().size() > 0);
        full.pause().stop().destroy();
        // Advances the looper a full second after destroy. Commands still queued with a delay
        // would have been sent by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(), GlnkChannel.takeSentPTZCommands());
    }

    /** Picks the first event of the dialog the snapshot and record buttons open. */
    private static void pickFirstEvent() throws Exception {
        // The event dialog comes up only after the event list loads, so this polls until it is an
        // AlertDialog that is showing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof AlertDialog && dialog.isShowing();
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The event list has three entries, and the first one's label is what rows() expects on
        // every filed row.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        // Resets the dialog record, so the next call waits for a newly shown dialog rather than
        // finding this one.
        ShadowDialog.reset();
    }

    private static int rows(int type) {
        Realm realm = Realm.getDefaultInstance();
        // Type 0 rows are snapshots and type 1 rows are recordings, as the test uses them. Each
        // row must point to an existing file, shop 101 and the first event.
        RealmResults<Localfile> rows = realm.where(Localfile.class).equalTo("type", type).findAll();
        int n = rows.size();
        for (Localfile f : rows) {
            assertTrue(new File(f.getPath()).exists());
            assertEquals(101, f.getShopid());
            assertEquals("店面整洁", f.getEvent());
        }
        realm.close();
        return n;
    }

    @Test
    public void snapshotAndRecordingLandAsFilesAndRows() throws Exception {
        // Clears EventManager's exist flag before opening the first live view, since the last part
        // of the test depends on the events that view keeps.
        EventManager.getInstance().setExist(false);
        GlnkPlayActivity live = liveView();

        // Without usable storage the snapshot is refused.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        live.findViewById(R.id.control_snapshot).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(live.getString(R.string.remoteplayback_SDCard_disable_use), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(0));

        // The events come from FILEEVENT; the picked one files the snapshot.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        live.findViewById(R.id.control_snapshot).performClick();
        pickFirstEvent();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Filing happens asynchronously, so the row count is polled instead of checked
                // once.
                return rows(0) == 1;
            }
        });

        live.findViewById(R.id.control_video).performClick();
        pickFirstEvent();
        // The recording label shows while recording. The second click on the same control stops it
        // and files a type 1 row.
        assertEquals(View.VISIBLE, live.findViewById(R.id.tv_recording).getVisibility());
        live.findViewById(R.id.control_video).performClick();
        idle();
        assertEquals(1, rows(1));
        assertEquals(View.GONE, live.findViewById(R.id.tv_recording).getVisibility());

        // A second live view files under the events kept from the first.
        GlnkPlayActivity again = Robolectric.buildActivity(GlnkPlayActivity.class, live.getIntent()).setup().get();
        idle();
        again.findViewById(R.id.control_snapshot).performClick();
        pickFirstEvent();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A second snapshot row must appear, filed under the events kept from the first
                // view.
                return rows(0) == 2;
            }
        });
    }

    @Test
    public void ezvizCameraOfATourShopPlaysIsKeptInHistoryAndCaptures() throws Exception {
        Intent intent = clickLeftCamera("三里屯店");
        // The left camera of this shop goes to the EZVIZ player instead of the device list.
        assertEquals(EZPlayActivity.class.getName(), intent.getComponent().getClassName());
        EZPlayActivity ez = Robolectric.buildActivity(EZPlayActivity.class, intent).setup().get();
        idle();
        assertEquals(ez.getString(R.string.ez_playing), ((TextView) ez.findViewById(R.id.ez_status)).getText().toString());

        Realm realm = Realm.getDefaultInstance();
        RealmResults<History> history = realm.where(History.class).equalTo("device", "EZ0102A").findAll();
        // Opening the player writes exactly one History row for this device, holding the shop
        // name.
        assertEquals(1, history.size());
        assertEquals("三里屯店", history.get(0).getShopname());
        realm.close();

        File folder = new File(Environment.getExternalStorageDirectory(),
                "Pictures/kdb/" + Login_singleton.getInfo().getEntity().getUsername());
        // The folder may not exist before the first capture, so its count starts at 0.
        int before = folder.exists() ? folder.list().length : 0;
        ez.findViewById(R.id.ez_capture).performClick();
        assertEquals(ez.getString(R.string.capture_success), ShadowToast.getTextOfLatestToast());
        // One capture adds exactly one file to the folder.
        assertEquals(before + 1, folder.list().length);

        ez.findViewById(R.id.ez_score).performClick();
        Intent score = next(ez);
        assertEquals(ShopScoreActivity.class.getName(), score.getComponent().getClassName());
        // The score screen gets the shop id as a String extra, not an int.
        assertEquals("102", score.getStringExtra("shopid"));
    }

    /** From the start to the recordings of 王府井店's first camera (the device list's second tab). */
    private static NVRDevicesListInfo recordings() throws Exception {
        RoundShop_Devices_info info = devicesOfFirstShop();
        // tab2 switches the device list to its recordings tab before the first row is clicked.
        info.findViewById(R.id.tab2).performClick();
        ((ListView) info.findViewById(R.id.device_list)).performItemClick(null, 0, 0);
        NVRDevicesListInfo nvr = Robolectric.buildActivity(NVRDevicesListInfo.class, next(info)).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(nvr) > 0;
            }
        });
        return nvr;
    }

    private static int shown(NVRDevicesListInfo nvr) {
        ListView list = (ListView) nvr.findViewById(R.id.device_list);
        // Returns 0 while the adapter is still null, before the first search reply.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Picks a period in the search menu; the new search's reply is not let in yet. */
    private static void pickPeriod(NVRDevicesListInfo nvr, int item) {
        nvr.findViewById(R.id.nvr_search).performClick();
        // In the menu, item 1 searches the last month and item 2 opens the range picker.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.title_popup_list)).performItemClick(null, item, item);
    }

    private static void searchMenu(NVRDevicesListInfo nvr, int item) {
        pickPeriod(nvr, item);
        // Idles so the new search's reply lands in the list.
        idle();
    }

    @Test
    public void recordingsOfTheLastSevenDaysOpenAndPlayBack() throws Exception {
        final NVRDevicesListInfo nvr = recordings();
        // Three recordings a day on the stand-in devices, from the day 7 days ago to today.
        assertEquals(8 * 3, shown(nvr));
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_YEAR, -7);
        ListView list = (ListView) nvr.findViewById(R.id.device_list);
        String first = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.device_name)).getText().toString();
        // The first row is the earliest day's first recording, labelled with its day, its start
        // time and an index.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekAgo.getTime()) + " 09:00:00 01", first);

        // Position 1 is that day's second recording.
        list.performItemClick(null, 1, 1);
        Intent play = next(nvr);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekAgo.getTime());
        // The file name is "00" plus the start as yyyyMMddHHmmss, then "_" plus the end. Here the
        // recording runs from 14:00 to 14:30 on the same day.
        assertEquals("00" + day + "140000_" + day + "143000.mp4", play.getStringExtra("_vodfile"));
        BackPlayActivity back = Robolectric.buildActivity(BackPlayActivity.class, play).setup().get();
        idle();
        // The 14:00 to 14:30 span gives the 30-minute total shown.
        assertEquals("00:30:00", ((TextView) back.findViewById(R.id.maxDuration)).getText().toString());

        TextView pause = (TextView) back.findViewById(R.id.text_pause);
        back.findViewById(R.id.control_pause).performClick();
        // The pause control toggles the label between its play and pause texts.
        assertEquals(back.getString(R.string.sydefen_play), pause.getText().toString());
        back.findViewById(R.id.control_pause).performClick();
        assertEquals(back.getString(R.string.sydefen_pause), pause.getText().toString());

        // Speeds run 1/4, 1/2, 1, 2, 4 and stop at both ends.
        back.findViewById(R.id.control_fastforward).performClick();
        assertEquals("当前播放倍数为2倍", ShadowToast.getTextOfLatestToast());
        back.findViewById(R.id.control_fastforward).performClick();
        back.findViewById(R.id.control_fastforward).performClick();
        assertEquals("已经快放到最大倍数", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            back.findViewById(R.id.control_rewind).performClick();
        }
        assertEquals("当前播放倍数为1/4倍", ShadowToast.getTextOfLatestToast());
        back.findViewById(R.id.control_rewind).performClick();
        assertEquals("已经慢放到最低倍数", ShadowToast.getTextOfLatestToast());

        // Letting go of the seek bar halfway jumps to the middle of the recording.
        SeekBar seek = (SeekBar) back.findViewById(R.id.seekBar);
        // Half of the maximum progress maps to half of the 30 minutes, which is 15 minutes.
        seek.setProgress(seek.getMax() / 2);
        // The seek is applied on the bar's ACTION_UP, so a touch release is dispatched after
        // setProgress.
        press(seek, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Checks only the prefix 00:15:0, which leaves room for a few seconds of play during the
        // 3-second idle.
        assertTrue(((TextView) back.findViewById(R.id.curDuration)).getText().toString().startsWith("00:15:0"));
    }

    @Test
    public void aShownRecordingOpensWhileANewPeriodIsSearched() throws Exception {
        NVRDevicesListInfo nvr = recordings();
        // Leaves the looper unidled, so the month search is pending while the week's rows are
        // still shown.
        pickPeriod(nvr, 1);
        // The week's rows stay shown until the month's reply comes; the first still plays.
        ((ListView) nvr.findViewById(R.id.device_list)).performItemClick(null, 0, 0);
        Intent play = next(nvr);
        assertEquals(BackPlayActivity.class.getName(), play.getComponent().getClassName());
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_YEAR, -7);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekAgo.getTime());
        // Row 0 is the earliest day's first recording, which runs from 09:00 to 09:30.
        assertEquals("00" + day + "090000_" + day + "093000.mp4", play.getStringExtra("_vodfile"));
    }

    /** Turns the start or end wheels of the range picker to a day. */
    private static void setDay(Activity range, int layout, Calendar day) {
        // The year wheel is indexed from WheelMain.START_YEAR, the month wheel from 0, and the day
        // wheel from day 1 at index 0.
        View wheels = range.findViewById(layout);
        ((WheelView) wheels.findViewById(R.id.wheel_year)).setCurrentItem(day.get(Calendar.YEAR) - WheelMain.START_YEAR);
        ((WheelView) wheels.findViewById(R.id.wheel_month)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) wheels.findViewById(R.id.wheel_day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
    }

    @Test
    public void recordingsOfTheLastMonthAndOfAChosenRange() throws Exception {
        final NVRDevicesListInfo nvr = recordings();

        searchMenu(nvr, 1);
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // Counts the days from one month back through today, inclusive. A 31-day gap gives 31 + 1
        // = 32 days, or 96 rows. Rounding absorbs a daylight-saving hour.
        final int days = (int) Math.round((System.currentTimeMillis() - monthAgo.getTimeInMillis()) / 86400000.0) + 1;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(nvr) == days * 3;
            }
        });

        // The chosen range: the start may not be after today nor after the end.
        searchMenu(nvr, 2);
        // The range picker is started for a result, and its request intent builds CheckTimeView.
        Intent pick = shadowOf(nvr).getNextStartedActivityForResult().intent;
        CheckTimeView range = Robolectric.buildActivity(CheckTimeView.class, pick).setup().get();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        setDay(range, R.id.start_layout, tomorrow);
        range.findViewById(R.id.text_confirm).performClick();
        // message() reads and closes the validation dialog, so the next confirm tap is not behind
        // an open dialog.
        assertEquals("选择开始日期不能大于当前日期", message());
        Calendar a = Calendar.getInstance();
        a.add(Calendar.DAY_OF_YEAR, -2);
        Calendar b = Calendar.getInstance();
        b.add(Calendar.DAY_OF_YEAR, -4);
        // A start two days ago with an end four days ago puts the start after the end.
        setDay(range, R.id.start_layout, a);
        setDay(range, R.id.end_layout, b);
        range.findViewById(R.id.text_confirm).performClick();
        assertEquals("选择开始日期不能大于结束日期", message());
        setDay(range, R.id.start_layout, b);
        setDay(range, R.id.end_layout, a);
        range.findViewById(R.id.text_confirm).performClick();
        // A valid range returns result code 10002, which is then handed back to the list screen.
        assertEquals(10002, shadowOf(range).getResultCode());
        shadowOf(nvr).receiveResult(pick, 10002, shadowOf(range).getResultIntent());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four days ago through two days ago is 3 days inclusive, and at 3 rows a day that
                // is 9 rows.
                return shown(nvr) == 3 * 3;
            }
        });
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismisses the dialog after reading it, so the range screen is left with no dialog open.
        dialog.dismiss();
        return text;
    }
}
