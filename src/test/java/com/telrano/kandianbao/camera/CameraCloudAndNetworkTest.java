/*
 * Two Robolectric checks of camera code outside the live stream. The first builds the cloud screen
 * with a BaseDevice in its "_dev" extra. It checks that the play box will not stay checked, then
 * drives a VideoWindow over the screen's video_window0 frame until it reports a status update and
 * a picture, and stops it. The second checks that ConnectionChangeReceiver is among the receivers
 * for the connectivity action and that the broadcast clears GlobalUtil.LocalHost.
 */
package com.telrano.kandianbao.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.jalsalin.sdk.CameraCloudActivity;
import com.obvaLia.ConnectionChangeReceiver;
import com.sydefen.bean.BaseDevice;
import com.sydefen.config.Config;
import com.sydefen.util.MRes;
import com.sydefen.view.VideoWindow;
import com.video.h264.GlobalUtil;

import glnk.cloud.GlnkCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud playback through the glnk stand-in, and the network-change receiver on its broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudAndNetworkTest {

    @Test
    public void cloudFilePlaysThroughVideoWindowWhileTheScreenWaitsForItsToken() {
        // The screen posts its token to the licence server: a closed port on this machine refuses it.
        System.setProperty("sydefen.token.host", "127.0.0.1:1");
        // The property is cleared in finally, so a failed assertion still leaves it unset for any
        // later test in the same JVM.
        try {
            playCloudFile();
        } finally {
            System.clearProperty("sydefen.token.host");
        }
    }

    private void playCloudFile() {
        // Config.gCloud is static and is set before the screen is built; the same instance is
        // later handed to the window through setGClound.
        Config.gCloud = new GlnkCloud();
        BaseDevice file = new BaseDevice("gid-1", "20240101_0800.mp4", "hash-1", "token-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraCloudActivity.class)
                .putExtra("_dev", file);
        // setup() takes the screen through create, start and resume before any of its views is
        // looked up.
        CameraCloudActivity screen = Robolectric.buildActivity(CameraCloudActivity.class, intent).setup().get();

        // Without a confirmed token the play box does not stay checked.
        CheckBox play = (CheckBox) screen.findViewById(MRes.id("id", "cb_play"));
        play.setChecked(true);
        // The box is expected to be unchecked again straight away, without idling the main looper.
        assertFalse(play.isChecked());

        RelativeLayout frame = (RelativeLayout) screen.findViewById(MRes.id("id", "video_window0"));
        VideoWindow window = new VideoWindow(screen, frame);
        window.setDevice(file);
        window.setGClound(Config.gCloud);
        // A one-element array lets the anonymous listener change a value the test can read, which
        // a final local boolean could not.
        final boolean[] update = new boolean[1];
        window.setUpdateStatusListener(new VideoWindow.UpdateStatusListener() {
            @Override
            public void update() {
                update[0] = true;
            }
        });
        // The first play() starts playback and returns true, and isPlaying() must then hold.
        assertTrue(window.play());
        assertTrue(window.isPlaying());
        // A second play() while already playing is expected to return false.
        assertFalse(window.play());
        // Idling the main looper runs what was posted to it, and the status listener must have
        // been called by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update[0]);
        Bitmap picture = window.getFrame();
        assertNotNull(picture);
        // While playing, getFrame() is expected to give a bitmap 640 pixels wide.
        assertEquals(640, picture.getWidth());

        window.stop();
        assertFalse(window.isPlaying());
        // After stop() there is no frame to return, so getFrame() must give null.
        assertNull(window.getFrame());
    }

    @Test
    public void receiverTakesTheConnectivityBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        boolean declared = false;
        // Every receiver registered for the action is checked, and the flag is ORed, so the order
        // of the list does not matter.
        for (android.content.BroadcastReceiver r : shadowOf(app).getReceiversForIntent(change)) {
            declared |= r instanceof ConnectionChangeReceiver;
        }
        assertTrue(declared);

        // LocalHost is static, so it is seeded with a value the broadcast must then clear.
        GlobalUtil.LocalHost = "192.0.2.7";
        app.sendBroadcast(change);
        // sendBroadcast only queues the delivery; idling the main looper runs onReceive before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // the cached address of the old network is dropped (no Wi-Fi here, so no new look-up)
        assertNull(GlobalUtil.LocalHost);
    }
}
