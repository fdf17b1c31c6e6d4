package com.telrano.kandianbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.kandianbao.activity.EZPlayActivity;
import com.telrano.kandianbao.activity.GlnkPlayActivity;
import com.telrano.kandianbao.db.History;
import com.telrano.kandianbao.db.Localfile;
import com.telrano.kandianbao.fragment.EZRealPlayActivity;
import com.telrano.kandianbao.singleton.Login_singleton;

import glnk.client.GlnkChannel;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera screens against the camera SDK and EZVIZ stand-ins: live view with PTZ, snapshot and
 * recording kept as files and Localfile rows, the EZVIZ player, and the recordings search and
 * playback. Each screen is started with the extras its caller sends.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    @Before
    public void logIn() throws Exception {
        AppTestSupport.login("demo", "admin", "123456");
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                r.delete(Localfile.class);
                r.delete(History.class);
            }
        });
        realm.close();
    }

    /** The extras RoundShop_Devices_info and ShakeActivity send to the live players. */
    private static Intent glnkDevice(Class<?> screen) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("device_id", "GLNK0101A");
        intent.putExtra("device_name", "入口");
        intent.putExtra("channel", 1);
        intent.putExtra("login", "admin");
        intent.putExtra("pwd", "123456");
        intent.putExtra("shopname", "一号店");
        intent.putExtra("shopid", 101);
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view) {
        press(view, MotionEvent.ACTION_DOWN);
        idle();
        press(view, MotionEvent.ACTION_UP);
        idle();
    }

    @Test
    public void fullScreenPtzKeysSendTheirCommands() {
        SydefenPlayActivity activity = Robolectric.buildActivity(SydefenPlayActivity.class,
                glnkDevice(SydefenPlayActivity.class)).setup().get();
        idle();
        GlnkChannel.takeSentPTZCommands();
        tap(activity.findViewById(R.id.ptz_top_btn_full));
        tap(activity.findViewById(R.id.ptz_bottom_btn_full));
        tap(activity.findViewById(R.id.ptz_left_btn_full));
        tap(activity.findViewById(R.id.ptz_right_btn_full));
        tap(activity.findViewById(R.id.control_focus_inc));
        tap(activity.findViewById(R.id.control_focus_dec));
        assertEquals(Arrays.asList(9, 0, 10, 0, 11, 0, 12, 0, 5, 0, 6, 0), GlnkChannel.takeSentPTZCommands());
    }

    @Test
    public void liveViewConnectsAndPicksADay() {
        GlnkPlayActivity activity = Robolectric.buildActivity(GlnkPlayActivity.class,
                glnkDevice(GlnkPlayActivity.class)).setup().get();
        idle();
        assertEquals("一号店", ((TextView) activity.findViewById(R.id.tv_title_glnk)).getText().toString());
        activity.findViewById(R.id.select_time).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.telrano.kandianbao.fragment.TimeCalendar", picker.getComponent().getClassName());
    }

    /** Picks the first event of the dialog the snapshot and record buttons open. */
    private static void pickFirstEvent() throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof AlertDialog && dialog.isShowing();
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertTrue(list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        idle();
    }

    private static int rows(int type) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Localfile> rows = realm.where(Localfile.class).equalTo("type", type).findAll();
        int n = rows.size();
        for (Localfile f : rows) {
            assertTrue(new File(f.getPath()).exists());
            assertEquals(101, f.getShopid());
        }
        realm.close();
        return n;
    }

    @Test
    public void snapshotAndRecordingLandAsFilesAndRows() throws Exception {
        GlnkPlayActivity activity = Robolectric.buildActivity(GlnkPlayActivity.class,
                glnkDevice(GlnkPlayActivity.class)).setup().get();
        idle();

        activity.findViewById(R.id.control_snapshot).performClick();
        pickFirstEvent();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(0) == 1;
            }
        });

        activity.findViewById(R.id.control_video).performClick();
        pickFirstEvent();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_recording).getVisibility());
        activity.findViewById(R.id.control_video).performClick();
        idle();
        assertEquals(1, rows(1));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_recording).getVisibility());
    }

    private static Intent ezDevice(Class<?> screen) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("DeviceSerial", "EZ0102A");
        intent.putExtra("CameraNo", 1);
        intent.putExtra("name", "大厅");
        intent.putExtra("shopname", "二号店");
        intent.putExtra("shopid", 102);
        intent.putExtra("validateCode", "ABCDEF");
        return intent;
    }

    @Test
    public void ezvizCameraPlaysIsKeptInHistoryAndCaptures() {
        EZRealPlayActivity activity = Robolectric.buildActivity(EZRealPlayActivity.class,
                ezDevice(EZRealPlayActivity.class)).setup().get();
        idle();
        assertEquals(activity.getString(R.string.ez_playing),
                ((TextView) activity.findViewById(R.id.ez_status)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ez_score).getVisibility());

        Realm realm = Realm.getDefaultInstance();
        RealmResults<History> history = realm.where(History.class).equalTo("device", "EZ0102A").findAll();
        assertEquals(1, history.size());
        assertEquals("1", history.get(0).getCamera());
        realm.close();

        File folder = new File(Environment.getExternalStorageDirectory(),
                "Pictures/kdb/" + Login_singleton.getInfo().getEntity().getUsername());
        int before = folder.exists() ? folder.list().length : 0;
        ShadowToast.reset();
        activity.findViewById(R.id.ez_capture).performClick();
        assertEquals(activity.getString(R.string.capture_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, folder.list().length);
    }

    @Test
    public void ezvizFromAShopRowOffersTheScoreSheet() {
        Intent intent = ezDevice(EZPlayActivity.class);
        intent.putExtra("keeper", "张三");
        intent.putExtra("tel", "13800000000");
        EZPlayActivity activity = Robolectric.buildActivity(EZPlayActivity.class, intent).setup().get();
        idle();
        View score = activity.findViewById(R.id.ez_score);
        assertEquals(View.VISIBLE, score.getVisibility());
        score.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopScoreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("shopid"));
    }

    private static Intent nvrDevice() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NVRDevicesListInfo.class);
        intent.putExtra("device_id", "GLNK0101A");
        intent.putExtra("device_name", "入口");
        intent.putExtra("channel", 1);
        intent.putExtra("login", "admin");
        intent.putExtra("pwd", "123456");
        return intent;
    }

    @Test
    public void recordingsOfTheLastSevenDaysAndOfAChosenRange() {
        NVRDevicesListInfo activity = Robolectric.buildActivity(NVRDevicesListInfo.class, nvrDevice()).setup().get();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.device_list);
        // Three recordings a day on the stand-in devices, from the day 7 days ago to today.
        assertEquals(8 * 3, list.getAdapter().getCount());
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_YEAR, -7);
        String first = (String) ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.device_name)).getText().toString();
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(weekAgo.getTime()) + " 09:00:00 01", first);

        Intent range = new Intent();
        range.putExtra("startTime", "2024-01-01");
        range.putExtra("endTime", "2024-01-03");
        activity.onActivityResult(10001, 10002, range);
        idle();
        assertEquals(3 * 3, list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("0020240101140000_20240101143000.mp4", play.getStringExtra("_vodfile"));
    }

    @Test
    public void playbackPausesResumesChangesSpeed() {
        Intent intent = nvrDevice();
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), BackPlayActivity.class);
        intent.putExtra("channel", 0);
        intent.putExtra("_vodfile", "0020240101140000_20240101143000.mp4");
        BackPlayActivity activity = Robolectric.buildActivity(BackPlayActivity.class, intent).setup().get();
        idle();
        assertEquals("00:30:00", ((TextView) activity.findViewById(R.id.maxDuration)).getText().toString());

        TextView pause = (TextView) activity.findViewById(R.id.text_pause);
        activity.findViewById(R.id.control_pause).performClick();
        assertEquals(activity.getString(R.string.sydefen_play), pause.getText().toString());
        activity.findViewById(R.id.control_pause).performClick();
        assertEquals(activity.getString(R.string.sydefen_pause), pause.getText().toString());

        activity.findViewById(R.id.control_fastforward).performClick();
        assertEquals("当前播放倍数为2倍", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.control_rewind).performClick();
        activity.findViewById(R.id.control_rewind).performClick();
        assertEquals("当前播放倍数为1/2倍", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.seekBar));
    }
}
