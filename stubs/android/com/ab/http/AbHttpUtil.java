/*
 * Replacement for the andbase HTTP library's client (not served by any registry): an HTTP POST
 * on a worker thread, with a form body, or a multipart body when a file is put, and an "Auth"
 * header signed from the user's name, id and company. The listener is called on the main thread.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ab.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbHttpUtil {

    private static final String TAG = "AbHttpUtil";
    private static AbHttpUtil instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeout = 10000;
    private boolean debug;

    /**
     * The context is ignored here, unlike the andbase client, which keeps it to build its HTTP
     * client.
     */
    public static synchronized AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void post(final String url, final AbRequestParams params, final AbStringHttpResponseListener listener,
                     Context context, boolean sign, final String username, final String userId, final String companyId) {
        final String auth = sign ? auth(username, userId, companyId) : null;
        listener.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body = null;
                Throwable error = null;
                try {
                    if (debug) Log.d(TAG, url + "?" + params.getParamString());
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("charset", "UTF-8");
                    if (auth != null) conn.setRequestProperty("Auth", auth);
                    byte[] out;
                    if (params.files.isEmpty()) {
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        out = params.getParamString().getBytes("UTF-8");
                    } else {
                        String boundary = "----AbBoundary" + System.nanoTime();
                        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                        out = multipart(params, boundary);
                    }
                    OutputStream os = conn.getOutputStream();
                    os.write(out);
                    os.close();
                    code = conn.getResponseCode();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    body = in == null ? "" : new String(readAll(in), "UTF-8");
                    conn.disconnect();
                    if (code < 200 || code >= 300) error = new IOException("HTTP " + code);
                } catch (IOException e) {
                    error = e;
                    body = e.getMessage();
                }
                final int statusCode = code;
                final String content = body;
                final Throwable failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onSuccess(statusCode, content);
                        } else {
                            listener.onFailure(statusCode, content, failure);
                        }
                        listener.onFinish();
                    }
                });
            }
        });
    }

    private static String auth(String username, String userId, String companyId) {
        String key = Md5Util.stringToMD5(String.valueOf(username));
        String token = Md5Util.stringToMD5(username + userId + companyId);
        return "OAuth realm=\"\",oauth_consumer_key=\"" + key + "\",oauth_token=\"" + token + "\",oauth_version=\"1.0\"";
    }

    private static byte[] multipart(AbRequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> e : params.files.entrySet()) {
            bos.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(e.getValue());
            bos.write(readAll(in));
            bos.write("\r\n".getBytes("UTF-8"));
        }
        bos.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return bos.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        in.close();
        return bos.toByteArray();
    }
}
