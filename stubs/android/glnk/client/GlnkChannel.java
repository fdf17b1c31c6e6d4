/*
 * Stand-in for the camera SDK: a connection to one device channel. start() connects and
 * authorizes at once (there is no network and no video); searches answer with recordings made
 * up from the asked time range: three half-hour recordings a day, at 09:00, 14:00 and 19:00. All
 * callbacks come on the main looper.
 */
package glnk.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GlnkChannel {

    /** The recording version the devices here report: the old one, searched by file name. */
    static final int RECORD_VERSION = 0;
    private static final int CONNECTION_ID = 1;
    private static final int RECORD_TYPE = 1;
    private static final int[] RECORD_HOURS = {9, 14, 19};
    private static final int RECORD_MINUTES = 30;
    private static final int MAX_DAYS = 62;

    private static final List<Integer> SENT_PTZ = new ArrayList<>();

    private final DataSourceListener2 listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String gid;
    private int channel;
    private boolean authorized;

    public GlnkChannel(DataSourceListener2 listener) {
        this.listener = listener;
    }

    public void setMetaData(String gid, String user, String password, int channel, int mode, int streamType) {
        this.gid = gid;
        this.channel = channel;
    }

    /** Answers come at once, so there is nothing to time out. */
    public void setTimeout(int millis) {
    }

    public void start() {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnecting();
            }
        });
        if (TextUtils.isEmpty(gid)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected(-1);
                }
            });
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnected(0, "127.0.0.1", 0);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                authorized = true;
                listener.onAuthorized(1);
            }
        });
    }

    /** Drops the connection; callbacks not yet delivered are dropped too. */
    public void stop() {
        authorized = false;
        main.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
    }

    /** Asks for the device's recording version; it also comes through onDevRecVersion. */
    public int getPlayBackVersion() {
        if (!authorized) {
            return -1;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDevRecVersion(RECORD_VERSION, 0);
            }
        });
        return RECORD_VERSION;
    }

    /** The devices have no motors to drive; a command is accepted while authorized. */
    public int sendPTZCmd(int cmd, int speed) {
        if (!authorized) {
            return -1;
        }
        synchronized (SENT_PTZ) {
            SENT_PTZ.add(cmd);
        }
        return 0;
    }

    /** The commands accepted so far by any channel, oldest first (for tests); clears the record. */
    public static List<Integer> takeSentPTZCommands() {
        synchronized (SENT_PTZ) {
            List<Integer> sent = new ArrayList<>(SENT_PTZ);
            SENT_PTZ.clear();
            return sent;
        }
    }

    /** Old-version search: the count first, then each recording with its file name. */
    public int searchRemoteFile(long channelMask, int typeMask,
                                int year, int month, int day, int hour, int minute, int second,
                                int year2, int month2, int day2, int hour2, int minute2, int second2) {
        if (!authorized) {
            return -1;
        }
        final List<int[][]> items = recordings(year, month, day, hour, minute, second,
                year2, month2, day2, hour2, minute2, second2);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onRemoteFileSearchResp(1, items.size());
                for (int[][] t : items) {
                    int[] s = t[0];
                    int[] e = t[1];
                    listener.onRemoteFileSearchItem(fileName(s, e), RECORD_TYPE,
                            s[0], s[1], s[2], s[3], s[4], s[5], s[6],
                            e[0], e[1], e[2], e[3], e[4], e[5], e[6]);
                }
            }
        });
        return 0;
    }

    /** New-version search: each recording's times, then the count. */
    public int searchRemoteFile2(long channelMask, int typeMask,
                                 int year, int month, int day, int hour, int minute, int second,
                                 int year2, int month2, int day2, int hour2, int minute2, int second2) {
        if (!authorized) {
            return -1;
        }
        final List<int[][]> items = recordings(year, month, day, hour, minute, second,
                year2, month2, day2, hour2, minute2, second2);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (int[][] t : items) {
                    int[] s = t[0];
                    int[] e = t[1];
                    listener.onRemoteFileSearchItem2(CONNECTION_ID, RECORD_TYPE,
                            s[0], s[1], s[2], s[3], s[4], s[5], s[6],
                            e[0], e[1], e[2], e[3], e[4], e[5], e[6]);
                }
                listener.onRemoteFileSearchResp2(1, items.size());
            }
        });
        return 0;
    }

    /** The recordings inside the range, each as {start fields, end fields}. */
    private static List<int[][]> recordings(int year, int month, int day, int hour, int minute, int second,
                                            int year2, int month2, int day2, int hour2, int minute2, int second2) {
        Calendar from = Calendar.getInstance();
        from.clear();
        from.set(year, month - 1, day, hour, minute, second);
        Calendar to = Calendar.getInstance();
        to.clear();
        to.set(year2, month2 - 1, day2, hour2, minute2, second2);

        List<int[][]> items = new ArrayList<>();
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        for (int n = 0; n < MAX_DAYS && !date.after(to); n++) {
            for (int h : RECORD_HOURS) {
                Calendar start = (Calendar) date.clone();
                start.set(Calendar.HOUR_OF_DAY, h);
                Calendar end = (Calendar) start.clone();
                end.add(Calendar.MINUTE, RECORD_MINUTES);
                if (!start.before(from) && !end.after(to)) {
                    items.add(new int[][]{fields(start), fields(end)});
                }
            }
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }

    private static int[] fields(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
                c.get(Calendar.MILLISECOND)};
    }

    /** Two digits of channel, the start and the end as yyyyMMddHHmmss: "01yyyyMMddHHmmss_yyyyMMddHHmmss.mp4". */
    private String fileName(int[] s, int[] e) {
        return String.format(Locale.US, "%02d%s_%s.mp4", Math.max(channel, 0) % 100, stamp(s), stamp(e));
    }

    private static String stamp(int[] f) {
        return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d", f[0], f[1], f[2], f[3], f[4], f[5]);
    }
}
