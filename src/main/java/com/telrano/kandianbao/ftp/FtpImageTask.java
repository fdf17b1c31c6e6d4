package com.telrano.kandianbao.ftp;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.telrano.kandianbao.util.FtpUtil;

/**
 * Fetches a picture from an "ftp://user:password@host[:port]/path" URL in the background (port 21
 * when the URL names none) and hands it to the callback on the main thread.
 */
public class FtpImageTask extends AsyncTask<Void, Void, Bitmap> {

    private final String ftpUrl;
    private final BmCallback callback;

    public FtpImageTask(String ftpUrl, BmCallback callback) {
        this.ftpUrl = ftpUrl;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return FtpUtil.getImageBitmapFromUrl(ftpUrl);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            callback.onSuccess(bitmap);
        } else {
            callback.onFail();
        }
    }
}
