/*
 * Stand-in for the camera SDK: the shared client that devices are registered with. Every device
 * added is reported online (status 2) to the status listener on the main looper.
 */
package glnk.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import glnk.io.OnDeviceStatusChangedListener;

public class GlnkClient {

    /** The status a device is reported with: connected, i.e. online. */
    static final int STATUS_ONLINE = 2;

    private static GlnkClient instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnDeviceStatusChangedListener listener;

    public static synchronized GlnkClient getInstance() {
        if (instance == null) {
            instance = new GlnkClient();
        }
        return instance;
    }

    /** The stand-in needs no native support, so every phone is supported. */
    public static boolean supported() {
        return true;
    }

    public void addGID(final String gid) {
        if (TextUtils.isEmpty(gid)) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                OnDeviceStatusChangedListener l = listener;
                if (l != null) {
                    l.onChanged(gid, STATUS_ONLINE);
                }
            }
        });
    }

    /** Statuses never change after a device is added, so there is nothing to update. */
    public void setStatusAutoUpdate(boolean autoUpdate) {
    }

    public void setOnDeviceStatusChangedListener(OnDeviceStatusChangedListener listener) {
        this.listener = listener;
    }
}
