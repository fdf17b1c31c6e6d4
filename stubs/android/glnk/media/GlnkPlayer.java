/*
 * Stand-in for the camera SDK: plays a {@link DataSource} into a {@link VideoRenderer}. There is
 * no video here: once the source is ready the display gets a fixed frame size and frames are
 * plain pictures; a remote recording's position runs with the clock while playing.
 */
package glnk.media;

import android.graphics.Bitmap;
import android.os.SystemClock;

public class GlnkPlayer {

    static final int FRAME_WIDTH = 640;
    static final int FRAME_HEIGHT = 360;

    private DataSource source;
    private VideoRenderer display;
    private boolean started;
    private boolean paused;
    private int durationMillis;
    /** Position reached before the current run of playing. */
    private long playedMillis;
    /** Clock time the current run of playing began. */
    private long runStart;

    public void prepare() {
    }

    public void setDataSource(DataSource source) {
        this.source = source;
    }

    public DataSource getDataSource() {
        return source;
    }

    public void setDisplay(VideoRenderer display) {
        this.display = display;
    }

    public VideoRenderer getDisplay() {
        return display;
    }

    public void start() {
        if (started || source == null) {
            return;
        }
        started = true;
        paused = false;
        source.open(this);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        source.close();
        if (display != null) {
            display.stop();
        }
    }

    public void release() {
        stop();
        source = null;
    }

    public void pause() {
        if (started && !paused) {
            playedMillis = position();
            paused = true;
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            runStart = SystemClock.uptimeMillis();
        }
    }

    public boolean isPlaying() {
        return started && !paused;
    }

    public Bitmap getFrame() {
        return isPlaying() && display != null ? display.getFrame() : null;
    }

    /** Position in the open remote recording, in milliseconds; 0 when none is open. */
    public int getCurrentPosition() {
        return (int) position();
    }

    /** Jumps to a percentage of the open remote recording. */
    public void seekTo(int percent) {
        playedMillis = (long) durationMillis * Math.max(0, Math.min(100, percent)) / 100;
        runStart = SystemClock.uptimeMillis();
    }

    /** There is no sound here to mute. */
    public void setMicrophoneMute(boolean mute) {
    }

    /** There is no sound here to mute. */
    public void setSpeakerMute(boolean mute) {
    }

    void streamReady() {
        if (started && display != null) {
            display.setVideoSize(FRAME_WIDTH, FRAME_HEIGHT);
        }
    }

    void remoteFileOpened(int durationMillis) {
        this.durationMillis = durationMillis;
        playedMillis = 0;
        runStart = SystemClock.uptimeMillis();
    }

    private long position() {
        long position = playedMillis;
        if (isPlaying() && durationMillis > 0) {
            position += SystemClock.uptimeMillis() - runStart;
        }
        return Math.min(position, durationMillis);
    }
}
