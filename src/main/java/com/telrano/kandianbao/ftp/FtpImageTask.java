package com.telrano.kandianbao.ftp;

/**
 * Fetches a picture from an "ftp://user:password@host[:port]/path" URL in the background (port 21
 * when the URL names none) and hands it to the callback on the main thread.
 */
public class FtpImageTask extends FtpVipImageTask {

    public FtpImageTask(String ftpUrl, BmCallback callback) {
        super(ftpUrl, 21, callback);
    }
}
