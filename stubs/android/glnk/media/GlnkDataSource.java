/*
 * Stand-in for the camera SDK: a device channel as a player source. It connects through a
 * {@link GlnkChannel} and passes its connection callbacks on; talk, listen, recording and remote
 * playback only change state and answer, since the devices here send no audio or video. A
 * recording is a small text file at the given path. All callbacks come on the main looper.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import glnk.client.DataSourceListener2;
import glnk.client.GlnkChannel;
import glnk.client.GlnkClient;

public class GlnkDataSource extends DataSource {

    /** The length of a remote recording asked for by its start time. */
    private static final int RECORDING_MILLIS = 30 * 60 * 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final GlnkChannel channel = new GlnkChannel(new ChannelListener());
    private GlnkDataSourceListener listener;
    private GlnkPlayer player;
    private String gid;
    private int channelNumber;
    private boolean authorized;
    private boolean talking;
    private boolean tracking;
    private File recording;

    public GlnkDataSource(GlnkClient client) {
    }

    public void setMetaData(String gid, String user, String password, int channel, int mode, int streamType) {
        this.gid = gid;
        this.channelNumber = channel;
        this.channel.setMetaData(gid, user, password, channel, mode, streamType);
    }

    public void setGlnkDataSourceListener(GlnkDataSourceListener listener) {
        this.listener = listener;
    }

    public GlnkChannel getGlnkChannel() {
        return channel;
    }

    @Override
    void open(GlnkPlayer player) {
        this.player = player;
        channel.start();
    }

    @Override
    void close() {
        channel.stop();
        main.removeCallbacksAndMessages(null);
        authorized = false;
        talking = false;
        if (recording != null) {
            stopRecordVideo();
        }
    }

    /** 0 when asked; the answer comes through onTalkingResp (1 = talk open). */
    public int startTalking() {
        if (!authorized) {
            return -1;
        }
        if (!talking) {
            talking = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onTalkingResp(1);
                    }
                }
            });
        }
        return 0;
    }

    public void stopTalking() {
        talking = false;
    }

    public boolean isTalking() {
        return talking;
    }

    /** Turns tracking on; 0 when it is on. */
    public int startTracking() {
        tracking = true;
        return 0;
    }

    public void stopTracking() {
        tracking = false;
    }

    public boolean isTracking() {
        return tracking;
    }

    /** Starts a recording file at the path; 0 on success, -1 when not connected or not writable. */
    public int startRecordVideo(int type, String path) {
        if (!authorized || recording != null) {
            return -1;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        if (!write(file, false, "recording of device " + gid + " channel " + channelNumber
                + ", started " + new Date() + "\n")) {
            return -1;
        }
        recording = file;
        return 0;
    }

    public void stopRecordVideo() {
        if (recording != null) {
            write(recording, true, "stopped " + new Date() + "\n");
            recording = null;
        }
    }

    public boolean isRecordingVideo() {
        return recording != null;
    }

    /** There is no sound here to set the volume of. */
    public void setTalkVolue(double volume) {
    }

    /** There is no video here to play faster or slower. */
    public void speed(int cmd, int rate) {
    }

    /** Opens a recording found by the old-version search; its length comes from its name. */
    public void remoteFileRequest(String fileName) {
        openRemote(lengthOf(fileName));
    }

    /** Opens the recording that starts at the given time. */
    public void remoteFileRequest2(int year, int month, int day, int hour, int minute, int second) {
        openRemote(RECORDING_MILLIS);
    }

    private void openRemote(final int durationMillis) {
        if (!authorized) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.remoteFileOpened(durationMillis);
                }
                if (listener != null) {
                    listener.onRemoteFileResp(0, 1, durationMillis);
                }
            }
        });
    }

    /** A name "CCyyyyMMddHHmmss_yyyyMMddHHmmss..." holds its start and end. */
    private static int lengthOf(String fileName) {
        if (fileName != null && fileName.length() >= 31) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            try {
                Date start = format.parse(fileName.substring(2, 16));
                Date end = format.parse(fileName.substring(17, 31));
                if (end.after(start)) {
                    return (int) (end.getTime() - start.getTime());
                }
            } catch (ParseException e) {
                // not a name of this form
            }
        }
        return RECORDING_MILLIS;
    }

    private static boolean write(File file, boolean append, String text) {
        try (Writer out = new FileWriter(file, append)) {
            out.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Passes the channel's connection callbacks on to the source's listener. */
    private class ChannelListener extends DataSourceListener2 {

        @Override
        public void onConnecting() {
            if (listener != null) {
                listener.onConnecting();
            }
        }

        @Override
        public void onConnected(int mode, String ip, int port) {
            if (listener != null) {
                listener.onConnected(mode, ip, port);
            }
        }

        @Override
        public void onAuthorized(int result) {
            authorized = result == 1;
            if (listener != null) {
                listener.onAuthorized(result);
            }
            if (authorized && player != null) {
                player.streamReady();
            }
        }

        @Override
        public void onDisconnected(int errcode) {
            authorized = false;
            if (listener != null) {
                listener.onDisconnected(errcode);
            }
        }
    }
}
