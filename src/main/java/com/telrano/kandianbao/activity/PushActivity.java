/*
 * Shows a pushed recognition event: customer name, recognition count, push time and a captured
 * image. When launched with the "push" extra set, it splits the "payload" string on commas into
 * name, count, server info and time. It then splits the server info on semicolons into host, user,
 * password and file path. The image is loaded by Glide from host plus file. initFtp is an
 * alternative that downloads the image through FtpImageTask with a progress bar, and onDestroy
 * cancels that task if it is still running.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.ftp.BmCallback;
import com.telrano.kandianbao.ftp.FtpImageTask;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.ToastUtil;
import com.bumptech.glide.Glide;

/**
 * 推送内容
 */

public class PushActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;// 返回
    private TextView tv_name;
    private TextView tv_total;// 识别次数
    private TextView tv_time;// 推送时间(抓拍时间)
    private ImageView iv_image;// 推送图片(抓拍图片)
    private ProgressBar pb;// 图片加载进度
    /**
     * Assigned only in initFtp; onDestroy checks it for null.
     */
    FtpImageTask  task;

    private String ftpInfo;
    private String user;
    private String pass;
    private String ip;
    private String file;
    private String custName;
    private String times;
    private String time;


    private String TAG = App.TAG + this.getClass().getSimpleName();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_push);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        iv_back = findViewById(R.id.back_vipdetail);
        tv_name = findViewById(R.id.tv_name_detail);
        tv_total = findViewById(R.id.tv_total_detail);
        tv_time = findViewById(R.id.tv_time_detail);
        iv_image = findViewById(R.id.iv_image_detail);
        pb = findViewById(R.id.pb_image_detail);
    }




    private void initData() {
        boolean push = getIntent().getBooleanExtra("push", false);
        // Without the push flag every parsed field stays null. The name is then skipped, but the
        // count and time labels concatenate the text "null".
        if (push) {
            //推送,解析
            String[] s = getIntent().getStringExtra("payload").split(",");
            custName = s[0];
            times = s[1];
            ftpInfo = s[2];
            time = s[3];
            //解析ftp
            String[] strings = ftpInfo.split(";");
            ip = strings[0];
            user = strings[1];
            pass = strings[2];
            file = strings[3];
        }
        if (!TextUtils.isEmpty(custName)) {
            tv_name.setText(custName);
        }

        // Host and file are joined with nothing between them and no scheme added.
        Glide.with(this)
                .load(ip + file)
                .into(iv_image);
        tv_total.setText("第"+times+"次识别");
        tv_time.setText("推送时间:"+time);

        // payload carries ftp credentials, so only a non-sensitive part is logged
        L.e(TAG,"payload custName=="+ custName);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_vipdetail:
                finish();
                break;
        }
    }



    /**
     * 如果不用 Glide用以下代码
     */
    private void initFtp() {
        // Builds an ftp URL with the user and password embedded, and a slash between host and
        // file, unlike the Glide URL.
        String url = "ftp://" + user + ":" + pass + "@" + ip + "/" + file;
        task = new FtpImageTask(url, new BmCallback() {
            @Override
            public void onStart() {
                // The progress bar is shown on start and hidden on both success and failure.
                showPb();
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                iv_image.setImageBitmap(bitmap);
                dismissPb();
            }

            @Override
            public void onFail() {
                dismissPb();
                ToastUtil.toastS(PushActivity.this, R.string.image_error);
            }
        });
        task.execute();
    }

    private void showPb() {
        pb.setVisibility(View.VISIBLE);
    }

    private void dismissPb() {
        pb.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cancellation is only attempted while the task is running; a finished or never-started
        // task is left alone.
        if (task != null && task.getStatus()== AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
