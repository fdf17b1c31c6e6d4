/*
 * Live-view tests that run the viewing stack against a CameraStandIn opened with a fixed user and
 * password. setUp prepares resources, file paths and the shared device store, and builds an
 * EyeVideoView on a bare activity. Each stream test stores a device at the camera's port and
 * requests its sub stream through play. It then waits on the Calls flags or the camera's counters
 * before asserting. One test instead builds both camera screens and expects each to stop at its
 * expiry toast, with no login reaching the camera.
 */
package com.telrano.kandianbao.camera;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;

import camerastandin.CameraStandIn;

import com.dorberio.adapter.OWSP_StreamDataType;
import com.dorberio.adapter.OWSP_StreamType;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.EyeSourceMgr;
import com.sydefen.comm.SourceIdent;
import com.sydefen.sdk.CameraActivity;
import com.sydefen.sdk.CameraActivityPad;
import com.video.h264.EyeVideoView;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.file.FileManager;
import common.file.FileValues;
import common.util.MRes;
import common.util.Utils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Live view of the camera stack against the camera stand-in. The screens stop at their expiry
 * check, so the stream is driven through EyeVideoView the way the screen's playVideo does.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveViewTest {

    private CameraStandIn camera;
    private EyeVideoView view;
    /**
     * JUnit makes a new test instance for each test, so every test starts with a fresh Calls whose
     * flags are false.
     */
    private final Calls calls = new Calls();

    @Before
    public void setUp() throws Exception {
        // Storage is reported as mounted before the initialisers below run; the snapshot test
        // later reads files under FileManager.getProjectPath().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the constructor's effect is wanted; the new MRes is not kept.
        new MRes(RuntimeEnvironment.getApplication());
        Utils.init(RuntimeEnvironment.getApplication());
        FileValues.initFileValues(RuntimeEnvironment.getApplication(), "/sydefen");
        EyeDeviceManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        // The shared manager is loaded here, and play() adds devices to that same instance.
        EyeDeviceManager.getInstance().loadStoreAll();
        // The camera accepts user admin with password 123456; play() passes the password under
        // test, so wrongPasswordIsRefused gets a refusal.
        camera = CameraStandIn.start("admin", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The view gets a plain host activity and no attributes, so no camera screen or layout
        // takes part in the stream tests.
        view = new EyeVideoView(host, (AttributeSet) null);
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included; the view's source is stopped before the
        // camera it reads from.
        view.stopSource(false);
        camera.stop();
    }

    @Test
    public void screensStopAtTheirExpiryCheck() {
        // The screens also post their token to the licence server (read on a worker thread, so
        // it stays set): a closed port on this machine, so the check is refused here.
        GlobalUtil.userURL = "127.0.0.1:1";
        // The toasts are reset before each screen is built, so showedToast sees only that screen's
        // toast.
        ShadowToast.reset();
        CameraActivity phone = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("Time is up!"));
        EyeVideoView phoneView = (EyeVideoView) phone.findViewById(MRes.id("id", "play_video"));
        assertFalse(phoneView.isRunning());
        // The phone screen's video view is expected not to run, and getIndet() to be null.
        assertNull(phoneView.getIndet());

        ShadowToast.reset();
        CameraActivityPad pad = Robolectric.buildActivity(CameraActivityPad.class).setup().get();
        assertTrue(ShadowToast.showedToast("Time is up!"));
        assertFalse(((EyeVideoView) pad.findViewById(MRes.id("id", "play_video"))).isRunning());
        // An empty login list shows that neither screen reached the camera.
        assertTrue(camera.logins().isEmpty());
    }

    @Test
    public void liveViewLogsInAndShowsTheStream() throws Exception {
        play("door", "123456");
        // The test waits until both the getFirstIFrame callback has fired and the view holds a
        // bitmap.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.firstIFrame && view.getBitmap() != null;
            }
        });
        // One play() is expected to cause exactly one login, as user admin.
        assertEquals(Arrays.asList("admin"), camera.logins());
        // The stream size and frame rate the view reports must equal CameraStandIn's WIDTH, HEIGHT
        // and FRAMERATE.
        assertEquals(CameraStandIn.WIDTH, view.mStreamWidth);
        assertEquals(CameraStandIn.HEIGHT, view.mStreamHeight);
        assertEquals(CameraStandIn.FRAMERATE, view.getVideoFPS());
        Bitmap picture = view.getBitmap();
        assertEquals(CameraStandIn.WIDTH, picture.getWidth());
        assertEquals(CameraStandIn.HEIGHT, picture.getHeight());
        assertTrue(view.isRunning());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        play("gate", "wrong");
        // With a refused login no picture ever comes, so the test waits for onStopSource instead.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.stopped;
            }
        });
        // One login attempt is still made, but afterwards nothing plays: there is no bitmap, no
        // first I-frame, and framesSent() stays 0.
        assertEquals(Arrays.asList("admin"), camera.logins());
        assertFalse(view.isRunning());
        assertNull(view.getBitmap());
        assertFalse(calls.firstIFrame);
        assertEquals(0, camera.framesSent());
    }

    @Test
    public void ptzReachesTheDevice() throws Exception {
        playUntilPicture("hall");
        // Each direction is followed by remoteControlStop, so four commands reach the camera in
        // the order they were sent.
        view.changeImage(EyeRemoteCommand.DirectLeft);
        view.remoteControlStop();
        view.changeImage(EyeRemoteCommand.DirectUp);
        view.remoteControlStop();
        // The commands arrive at the camera asynchronously, so the list is compared only once all
        // four are there.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.ptzCommands().size() == 4;
            }
        });
        // left 11, stop 0, up 9, stop 0
        assertEquals(Arrays.asList(11, 0, 9, 0), camera.ptzCommands());
    }

    @Test
    public void snapshotAndRecordReachFiles() throws Exception {
        playUntilPicture("shop");
        // saveImage must write exactly one non-empty PNG under photo/shop/1; the folder name is
        // the record name set in play().
        assertTrue(view.saveImage());
        File[] photos = new File(FileManager.getProjectPath(), "photo/shop/1").listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().endsWith(".png"));
        assertTrue(photos[0].length() > 0);

        view.saveVideoBegin();
        assertTrue(view.isSavingVideo());
        // The frame count is taken after recording starts, so the wait covers at least 12 frames
        // sent while recording.
        final int from = camera.framesSent();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.framesSent() >= from + 12;
            }
        });
        view.saveVideoEnd();
        File[] videos = new File(FileManager.getProjectPath(), "video/shop/1").listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().endsWith(".mp4"));
        // After saveVideoEnd there must be one .mp4 under video/shop/1, and
        // GlobalUtil.luxiangFile[0] must read "" again.
        assertEquals("", GlobalUtil.luxiangFile[0]);
        try (RandomAccessFile mp4 = new RandomAccessFile(videos[0], "r")) {
            byte[] head = new byte[8];
            mp4.readFully(head);
            // An MP4 file begins with a box whose 4-byte size is followed by its type, ftyp, in
            // bytes 4 to 7.
            assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
            byte[] all = new byte[(int) mp4.length()];
            mp4.seek(0);
            mp4.readFully(all);
            // ISO-8859-1 maps each byte to one char, so searching the whole file as text finds the
            // moov box wherever it lies.
            assertTrue(new String(all, "ISO-8859-1").contains("moov"));
        }
    }

    /** Stores the device as the screen does and asks the view for its sub stream. */
    private void play(String name, String password) {
        EyeDeviceManager devices = EyeDeviceManager.getInstance();
        EyeDeviceInfo device = devices.createDeviceInfo(name);
        device.setUser("admin");
        device.setPassword(password);
        device.setUID("");
        // Host and port point at the camera on this machine.
        device.setHost("127.0.0.1");
        device.setPort(camera.getPort());
        device.setDeviceInfo("|1||");
        devices.saveStore(name);
        // Channel 0 of the named device; the record name is the same name, and it becomes the
        // folder under photo/ and video/ that the snapshot test reads.
        SourceIdent ident = SourceIdent.createSourceIdent(name, (byte) 0);
        ident.setRecordName(name);
        view.setMaxConnectNum(3);
        // calls receives every callback the view makes for this source.
        view.requestSource(ident, OWSP_StreamType.OWSP_STREAM_SUB, OWSP_StreamDataType.OWSP_MIXED_DATA,
                true, null, device.getVersion(), false, calls);
        // The source must be registered with EyeSourceMgr for this view as soon as requestSource
        // returns.
        assertNotNull(EyeSourceMgr.getInstance().searchSource(ident, view));
    }

    private void playUntilPicture(String name) throws Exception {
        play(name, "123456");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.firstIFrame && view.getBitmap() != null;
            }
        });
    }

    /** What the view tells its screen. */
    private static class Calls implements EyeVideoView.EyeVideoCallBack {
        /**
         * Set by the view's callbacks and read by the tests inside waitFor conditions and after
         * them.
         */
        boolean firstIFrame;
        boolean stopped;

        @Override
        public void onTalkRespone(SourceIdent ident, boolean success) {
        }

        @Override
        public void onStopSource(SourceIdent ident) {
            stopped = true;
        }

        @Override
        public void onSaveTumbanail(SourceIdent ident) {
        }

        @Override
        public void getFirstIFrame(SourceIdent ident) {
            firstIFrame = true;
        }

        @Override
        public void notifyUpChannelNum(SourceIdent ident) {
        }

        @Override
        public void reAllPlay() {
        }

        @Override
        public void onReConnect(SourceIdent ident) {
        }
    }
}
