package com.telrano.kandianbao.ftp;

import android.graphics.Bitmap;

/**
 * Callbacks of a picture download, all on the main thread: before it starts, with the decoded
 * picture, or when it could not be fetched or decoded.
 */
public interface BmCallback {
    void onStart();

    void onSuccess(Bitmap bitmap);

    void onFail();
}
