/*
 * Stand-in for the push service SDK (a service, not rebuilt): the alias and tag callback.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
