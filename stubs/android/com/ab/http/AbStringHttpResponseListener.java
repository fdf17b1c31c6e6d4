/*
 * Replacement for the andbase HTTP library's response listener (not served by any registry).
 * AbHttpUtil calls it on the main thread: onStart, then onSuccess or onFailure, then onFinish.
 */
package com.ab.http;

public abstract class AbStringHttpResponseListener {

    public void onStart() {
    }

    public abstract void onSuccess(int statusCode, String content);

    public void onFailure(int statusCode, String content, Throwable error) {
    }

    public void onFinish() {
    }
}
