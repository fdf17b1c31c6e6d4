package com.telrano.kandianbao.ftp;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.telrano.kandianbao.util.FtpUtil;

/**
 * Fetches a picture from an "ftp://user:password@host/path" URL on the given port in the
 * background and hands it to the callback on the main thread.
 */
public class FtpVipImageTask extends AsyncTask<Void, Void, Bitmap> {

    private final String ftpUrl;
    private final int port;
    private final BmCallback callback;

    public FtpVipImageTask(String ftpUrl, int port, BmCallback callback) {
        this.ftpUrl = ftpUrl;
        this.port = port;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return FtpUtil.getImageBitmapFromUrl(ftpUrl, port);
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
