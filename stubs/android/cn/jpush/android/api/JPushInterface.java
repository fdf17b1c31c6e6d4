/*
 * Stand-in for the push service SDK (a service, not rebuilt): there is no push server here, so
 * alias and tags are accepted at once (code 0) and the life-cycle hooks do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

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
