package common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.Locale;

/**
 * Small helpers of the camera stack: current network type, double-click guard, UI language.
 */
public class Utils {
    public static final int NETWORK_TYPE_NONE = -1;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_MOBILE = 2;

    private static Context mContext;
    private static View lastView;
    private static long lastClickTime;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** -1 none (or not initialised), 1 Wi-Fi, 2 mobile. */
    @SuppressWarnings("deprecation")
    public static int getCurrentNetType() {
        if (mContext == null) {
            return NETWORK_TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_TYPE_NONE;
        }
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
            return NETWORK_TYPE_WIFI;
        } else if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
            return NETWORK_TYPE_MOBILE;
        }
        return NETWORK_TYPE_NONE;
    }

    /** True when the same view was clicked less than ms milliseconds ago. */
    public static synchronized boolean isFastDoubleClick(View view, int ms) {
        long now = System.currentTimeMillis();
        boolean fast = view == lastView && now - lastClickTime < ms;
        lastView = view;
        lastClickTime = now;
        return fast;
    }

    /** Language of the device as language-country, e.g. "zh-CN" or "en-US". */
    public static String getLanguageType() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.length() > 0 ? locale.getLanguage() + "-" + country : locale.getLanguage();
    }
}
