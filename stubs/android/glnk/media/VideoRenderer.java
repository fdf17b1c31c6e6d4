/*
 * Stand-in for the camera SDK: takes a stream's frames. The streams here carry no video, so a
 * frame is a plain grey picture of the stream's size, available once the stream has started.
 */
package glnk.media;

import android.graphics.Bitmap;

public class VideoRenderer {

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(VideoRenderer renderer, int width, int height);
    }

    private static final int FRAME_COLOR = 0xFF404040;

    private OnVideoSizeChangedListener listener;
    private int width;
    private int height;
    private boolean stopped;

    VideoRenderer() {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.listener = listener;
    }

    /** A new picture of the current frame, or null before the stream started or after stop. */
    public Bitmap getFrame() {
        if (stopped || width == 0 || height == 0) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        return frame;
    }

    public void stop() {
        stopped = true;
    }

    public void release() {
        stopped = true;
    }

    void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (listener != null) {
            listener.onVideoSizeChanged(this, width, height);
        }
    }
}
