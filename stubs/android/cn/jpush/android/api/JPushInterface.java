/*
 * Stand-in for the push service SDK (a service, not rebuilt): there is no push server here, so
 * alias and tags are accepted at once (code 0) and the life-cycle hooks do nothing. A custom
 * message reaches the app as the broadcast ACTION_MESSAGE_RECEIVED, its text in EXTRA_MESSAGE.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
