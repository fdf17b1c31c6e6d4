package com.sydefen.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * com.sydefen.comm.MyHttp with a settable server host: after setDomain(host), startPost sends the
 * body to http://host + suffix instead of GlobalUtil.userURL. The reply reaches the callback on
 * the main thread ("" when the request fails).
 */
public class MyHttp extends com.sydefen.comm.MyHttp {
    /**
     * Kept here because the overriding startPost needs the constructor arguments itself.
     */
    private final MyHttpCallBack callBack;
    private final String suffix;
    private final String postChar;
    private String domain;

    public MyHttp(MyHttpCallBack callBack, String suffix, String post_char) {
        super(callBack, suffix, post_char);
        this.callBack = callBack;
        this.suffix = suffix;
        this.postChar = post_char;
    }

    /** The setting "sydefen.token.host" points the token server elsewhere (e.g. at this machine). */
    public void setDomain(String domain) {
        // If the system property "sydefen.token.host" is set, it wins over the argument; a null
        // result leaves the parent path in use.
        this.domain = System.getProperty("sydefen.token.host", domain);
    }

    @Override
    public void startPost() {
        if (domain == null) {
            super.startPost();
            return;
        }
        final String url = "http://" + domain + suffix;
        // Bound to the main looper whatever thread calls startPost, so the callback always runs on
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on the worker thread, since Android forbids network calls on
                // the main thread.
                final String result = post(url, postChar);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onGetHttpResult(result);
                    }
                });
            }
        }, "MyHttp").start();
    }

    private static String post(String address, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            // Each limit is 10 seconds, one for connecting and one for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            OutputStream out = conn.getOutputStream();
            // Body and reply both use the platform default charset.
            out.write(body.getBytes());
            out.close();
            // A non-200 status returns "" without reading the body.
            if (conn.getResponseCode() != 200) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray());
        } catch (IOException e) {
            // An I/O failure also returns "", so the callback cannot tell a failure from an empty
            // reply.
            return "";
        } finally {
            if (conn != null) {
                // Runs on every path, including early returns and exceptions.
                conn.disconnect();
            }
        }
    }
}
