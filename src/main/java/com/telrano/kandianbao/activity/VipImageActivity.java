/*
 * Downloads one image and shows it in iv_image, either over HTTP or through FtpVipImageTask,
 * depending on the "imageUrl" extra. onCreate binds the views, and initData then chooses the path.
 * On the HTTP path, a plain background thread fetches the bytes and passes them to the UI thread
 * through handler as a message with what = -1. On the FTP path, the task uses the "realPort" extra
 * (21 if absent), and its callbacks drive the progress bar and image directly. On either path a
 * failure hides the progress bar and shows the image-error toast, and onDestroy cancels the FTP
 * task if it is still running.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.ftp.BmCallback;
import com.telrano.kandianbao.ftp.FtpVipImageTask;
import com.telrano.kandianbao.util.ToastUtil;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;

public class VipImageActivity extends Activity implements View.OnClickListener {

    private String TAG = App.TAG + this.getClass().getSimpleName();
    private ImageView iv_back;
    private ImageView iv_image;
    private ProgressBar pb;
    private String imageUrl;
    private int realPort;
    FtpVipImageTask task;
    /**
     * Built with the no-argument Handler constructor while the activity is being constructed on
     * the main thread, so handleMessage runs on the main looper and may touch views. It only
     * reacts to what == -1, the tag the download thread puts on a finished body.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                byte[] result = (byte[]) msg.obj;
                // decodeByteArray returns null for bytes it cannot decode, and
                // setImageBitmap(null) then just leaves the view empty.
                Bitmap b = BitmapFactory.decodeByteArray(result, 0, result.length);
                iv_image.setImageBitmap(b);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipimage);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_vipimage);
        iv_image = (ImageView) findViewById(R.id.iv_image_vipimage);
        pb = (ProgressBar) findViewById(R.id.pb_image_vipimage);
    }

    private void setImageHttp(final String image) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A fresh client is made for each download. The finally block shuts down its
                    // connection manager, so connections are released after a success, a bad
                    // status or an exception alike.
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(image);
                    try {
                        HttpResponse response = client.execute(get);
                        // Only a 200 response produces a message. Any other status shows the
                        // image-error toast.
                        if (response.getStatusLine().getStatusCode() == 200) {
                            // The whole body is read into memory here, and that byte array is what
                            // the handler decodes.
                            byte[] result = EntityUtils.toByteArray(response.getEntity());
                            Message msg = Message.obtain();
                            msg.obj = result;
                            msg.what = -1;
                            handler.sendMessage(msg);
                        } else {
                            showImageError();
                        }
                    } catch (ClientProtocolException e) {
                        // Protocol and I/O errors end the same way as a non-200 status: the
                        // progress bar is hidden and the toast is shown.
                        showImageError();
                    } catch (IOException e) {
                        showImageError();
                    } finally {
                        if (client.getConnectionManager() != null) {
                            client.getConnectionManager().shutdown();
                        }
                    }
                }
            }).start();
    }

    // Called from the download thread; the views may only be touched on the UI thread
    private void showImageError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissPb();
                ToastUtil.toastS(VipImageActivity.this, R.string.image_error);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("imageUrl");
        // Only the FTP path uses this port.
        realPort = intent.getIntExtra("realPort", 21);
        if (imageUrl.contains("http")) {
            setImageHttp(imageUrl);
        }else {
            // The task is kept in a field so onDestroy can cancel it. onStart shows the progress
            // bar, and onSuccess and onFail both hide it again.
            task = new FtpVipImageTask(imageUrl, realPort, new BmCallback() {
                @Override
                public void onStart() {
                    showPb();
                }

                @Override
                public void onSuccess(Bitmap bm) {
                    iv_image.setImageBitmap(bm);
                    dismissPb();
                }

                @Override
                public void onFail() {
                    dismissPb();
                    ToastUtil.toastS(VipImageActivity.this, R.string.image_error);
                }
            });
            task.execute();
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_vipimage) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            // Only a task still in RUNNING state is cancelled, and cancel(true) also interrupts
            // its worker thread.
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
        super.onDestroy();
    }

    private void showPb() {
        pb.setVisibility(View.VISIBLE);
    }

    private void dismissPb() {
        pb.setVisibility(View.GONE);
    }
}
