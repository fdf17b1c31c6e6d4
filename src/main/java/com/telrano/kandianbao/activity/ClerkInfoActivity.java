/*
 * Shows one clerk passed in the intent extra "clerk", loads their photo from an FTP server, and
 * lets the user delete the clerk. onCreate fills the text views from the ClerkBean.ResultBean. It
 * then asks the GETFTP endpoint for FTP connection details, sending the service name stored in the
 * "login_info" preferences. getFTP builds an ftp URL and runs FtpImageTask, showing the
 * ProgressBar until the task calls back. Delete runs from the right icon to a confirmation dialog
 * to deleteClerk, which posts vipId to KEEPERDELETE; DeleleClerk finishes the activity when status
 * is true. onDestroy cancels an image task that is still running.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.ClerkBean;
import com.telrano.kandianbao.bean.FtpBean;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.ftp.BmCallback;
import com.telrano.kandianbao.ftp.FtpImageTask;
import com.telrano.kandianbao.parser.VipFtpParse;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店员信息
 */
public class ClerkInfoActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back, iv_right, iv_image; //image
    private TextView tv1, tv2, tv4,tv5, tv6;//姓名 电话 门店 性别 生日

    /**
     * Clerk read from the intent in initData, and read again by getFTP to build the photo URL and
     * by deleteClerk for the vipId.
     */
    ClerkBean.ResultBean data;

    private String TAG =App.TAG + getClass().getSimpleName();
    /**
     * Opened in initData and read in initFtp, so initData must run first, as the order in onCreate
     * ensures.
     */
    private SharedPreferences share;
    private AbHttpUtil mAbHttpUtil;
    private ProgressBar pb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerkinfo);

        initView();
        initData();
        initFtp();
        setListener();


    }


    private void initView() {


        iv_back = (ImageView) findViewById(R.id.back_clerks);
        iv_right = (ImageView) findViewById(R.id.right_clerks);
        iv_image = (ImageView) findViewById(R.id.iv_image_clerkadd);
        pb = (ProgressBar) findViewById(R.id.pb_image_clerkinfo);
        tv1 = (TextView) findViewById(R.id.tv_name_clerkadd);
        tv2 = (TextView) findViewById(R.id.tv_phone_clerkadd);
        tv4 = (TextView) findViewById(R.id.tv_store_clerkadd);
        tv5 = (TextView) findViewById(R.id.tv_gender_clerkadd);
        tv6 = (TextView) findViewById(R.id.tv_birth_clerkadd);

    }

    private void initData() {
        share = getSharedPreferences("login_info", MODE_PRIVATE);

        // Reads the "clerk" extra. If it is null, the event is only logged and the views keep
        // their layout text.
        data= (ClerkBean.ResultBean) getIntent().getSerializableExtra("clerk");
        if (data!=null) {

            tv1.setText(data.getVipName());
            tv2.setText(data.getPhoneNum());
            tv4.setText(data.getShopName());
            // A sex of 0 shows 男, and any other value shows 女.
            tv5.setText(data.getSex()==0?"男":"女");
            tv6.setText(data.getBirthDay());
        }else
        {
            L.e(TAG,"data==null");
        }







    }
    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_clerks:
                finish();
                break;
            case R.id.right_clerks:
                attempteDeleteClerk();
                break;
            default:
                break;
        }
    }

    private void attempteDeleteClerk() {
        new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("删除提醒")
                .setMessage("确定删除该店员吗")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteClerk();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }


    /**
     * Kept in a field so onDestroy can cancel it.
     */
    FtpImageTask task;
    private void initFtp() {

        if (NetUtil.hasNetwork(this))//判断网络是否连通
        {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
            mAbHttpUtil.setDebug(true);
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String userName = entity.getUsername();
            String loginId = entity.getId();
            String companyId = entity.getCompany_id();
            AbRequestParams params = new AbRequestParams();
            // The service name is the "sname" preference, or an empty string if it was never
            // stored.
            params.put("servicename", share.getString("sname", ""));//要查询的 服务名
            // Posts with MApplication.context rather than this activity as the context argument.
            mAbHttpUtil.post(HttpParameter.GETFTP, params, new getFTP(), MApplication.context,true, userName, loginId, companyId);
        } else {
            Toast.makeText(this, R.string.net_failed, Toast.LENGTH_SHORT).show();

        }
    }
    //获取FTP 返回值处理
    class getFTP extends AbStringHttpResponseListener {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int i, String s) {
            L.e(TAG, "getFTP onSuccess() content==" + s);
            try {
                JSONObject object = new JSONObject(s);
                // getBoolean throws when "status" is missing; the catch below then only prints the
                // stack trace and no image loads.
                boolean status = object.getBoolean("status");

                if (status) {
                    // The whole response is parsed again into an FtpBean. A null result leaves the
                    // image slot unchanged, with no message.
                    FtpBean f = VipFtpParse.parse(s);

                    if (f != null) {
                        String url = "ftp://" + f.getResult().getUserName() + ":" +
                                f.getResult().getPassword() +
                                "@" + f.getResult().getIp() + f.getResult().getPath() +
                                data.getPhoneNum() + "_" + data.getShopId()+ "_" +data.getVipId() + ".jpg";
                        // The callbacks show the ProgressBar on start and hide it on success or
                        // failure; a failure also toasts the image-error message.
                        task = new FtpImageTask(url, new BmCallback() {
                            @Override
                            public void onStart() {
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
                                ToastUtil.toastS(ClerkInfoActivity.this,R.string.image_error);
                            }
                        });

                        task.execute();
                    }
                } else {
                    ToastUtil.toastS(ClerkInfoActivity.this,R.string.image_error);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            // Failure is only logged; the user sees no message and the photo stays empty.
            L.e(TAG, "statusCode==" + statusCode + "  error.getMessage()==" + error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {


        // Cancels only while the task is RUNNING, interrupting it, so a finished task is left
        // alone.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }

        super.onDestroy();
    }

    private void deleteClerk() {

        if (NetUtil.hasNetwork(this))//判断网络是否连通
        {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
            mAbHttpUtil.setDebug(true);
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String userName = entity.getUsername();
            String loginId = entity.getId();
            String companyId = entity.getCompany_id();
            AbRequestParams params = new AbRequestParams();
            // Sends the clerk's vipId as a string, the only parameter the delete request needs.
            params.put("vipId",data.getVipId()+"");
            L.e(TAG,"HttpParameter.KEEPERDELETE=="+HttpParameter.KEEPERDELETE);
            mAbHttpUtil.post(HttpParameter.KEEPERDELETE, params, new DeleleClerk(), MApplication.context, true,userName, loginId, companyId);
        } else {
            Toast.makeText(this, R.string.net_failed, Toast.LENGTH_SHORT).show();

        }
    }




    class DeleleClerk extends AbStringHttpResponseListener {
        @Override
        public void onStart() {
            super.onStart();
            // The dialog shown here is dismissed in onFinish, and also in onFailure.
            showProgressDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }

        @Override
        public void onSuccess(int i, String s) {
            L.e(TAG, "DeleleClerk onSuccess() content==" + s);

            try {
                JSONObject object = new JSONObject(s);
                boolean status = object.optBoolean("status");


                // Status true closes the screen. The server's "result" text is toasted in both
                // cases.
                if (status) {
                    finish();
                }

                    ToastUtil.toastS(ClerkInfoActivity.this,object.optString("result"));



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int i, String s, Throwable throwable) {
            removeProgressDialog();
            L.e(TAG, "statusCode==" + i + "  error.getMessage()==" + throwable.getMessage());

        }
    }

    private ProgressDialog progress;

    public void showProgressDialog() {


        // Each call creates a new dialog and replaces the previous reference.
        progress = new ProgressDialog(ClerkInfoActivity.this,R.style.Theme_AppCompat_Light_Dialog_Alert);
        // 设置进度条风格，风格为圆形，旋转的
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //触摸屏幕不消失
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));
        progress.show();

    }

    /****
     * 关闭
     */
    public void removeProgressDialog() {
        // Dismisses the most recent dialog created by showProgressDialog.
        progress.dismiss();
    }
    /**
     * Visible only while the FTP photo task is loading.
     */
    private void showPb() {
        pb.setVisibility(View.VISIBLE);
    }

    private void dismissPb() {
        pb.setVisibility(View.GONE);
    }
}
