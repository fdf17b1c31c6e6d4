/*
 * Stand-in for the EZVIZ cloud SDK: the live player of one camera. There is no cloud and no
 * video here: a camera with a serial starts at once (success goes to the handler), a frame is a
 * plain picture, and a local recording is a small text file at the asked path.
 */
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

public class EZPlayer {

    static final int FRAME_WIDTH = 640;
    static final int FRAME_HEIGHT = 360;
    private static final int FRAME_COLOR = 0xFF303840;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private String verifyCode;
    private boolean playing;
    private boolean soundOn;
    private File recording;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    /** The handler that gets the play success or failure message. */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** There is no picture to draw, so the surface is only taken note of. */
    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /** Starts the live view; the outcome comes to the handler. */
    public boolean startRealPlay() {
        boolean ok = !TextUtils.isEmpty(deviceSerial) && cameraNo >= 0;
        playing = ok;
        send(ok ? EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS
                : EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL);
        return ok;
    }

    public boolean stopRealPlay() {
        playing = false;
        stopLocalRecord();
        return true;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** A picture of the current frame while playing, else null. */
    public Bitmap capturePicture() {
        if (!playing) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        return frame;
    }

    /** Starts recording the live view into the file; false when not playing or not writable. */
    public boolean startLocalRecordWithFile(String path) {
        if (!playing || recording != null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        if (!write(file, false, "recording of camera " + deviceSerial + "/" + cameraNo
                + ", started " + new Date() + "\n")) {
            return false;
        }
        recording = file;
        return true;
    }

    public boolean stopLocalRecord() {
        if (recording == null) {
            return false;
        }
        write(recording, true, "stopped " + new Date() + "\n");
        recording = null;
        return true;
    }

    public boolean openSound() {
        soundOn = true;
        return true;
    }

    public boolean closeSound() {
        soundOn = false;
        return true;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void release() {
        stopRealPlay();
        handler = null;
    }

    boolean isPlayingCamera(String serial, int camera) {
        return playing && deviceSerial.equals(serial) && cameraNo == camera;
    }

    private void send(int what) {
        Handler h = handler;
        if (h != null) {
            h.sendMessage(Message.obtain(h, what));
        }
    }

    private static boolean write(File file, boolean append, String text) {
        try (Writer out = new FileWriter(file, append)) {
            out.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
