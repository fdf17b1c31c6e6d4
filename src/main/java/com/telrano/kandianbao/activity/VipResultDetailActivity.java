/*
 * Fetches and lists one customer's detection records for the query passed in the launching Intent,
 * and shows the first record's face picture above the list. getResultDetail turns the displayed
 * date label into dash-separated form before posting it with the login details. When records
 * arrive, loadSamplePic fetches the first record's picture directly over HTTP if it has a URL;
 * otherwise it asks the server for FTP access details and downloads the picture with
 * FtpVipImageTask. Either path ends in savePic, which writes the picture to a per-user temp folder
 * and sets status. The transfer button passes that saved file on only when status is 1, and
 * onDestroy deletes the file.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.Guanfangsdk.EZUtils;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.adapter.VipDetailAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.FtpBean;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.VipRD;
import com.telrano.kandianbao.ftp.BmCallback;
import com.telrano.kandianbao.ftp.FtpVipImageTask;
import com.telrano.kandianbao.parser.VipFtpParse;
import com.telrano.kandianbao.parser.VipRD_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.ToastUtil;
import com.loopj.android.http.HttpGet;
import com.videogo.exception.InnerException;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipResultDetailActivity extends Activity implements View.OnClickListener {

    private String TAG = App.TAG + getClass().getSimpleName();
    private ListView lv;
    private ImageView iv_back;
    private TextView tv_name;
    private TextView tv_total;
    /**
     * Rows shown by the list; the adapter holds this same list object, so it is cleared and
     * refilled in place rather than replaced, and item clicks index into it.
     */
    private List<VipRD.ResultBean.DatasBean> datas;
    private VipDetailAdapter adapter;
    private SharedPreferences share;
    private ProgressDialog progress;
    private AbHttpUtil mAbHttpUtil;
    private String shopId;
    private String queryType;
    private String queryDate;
    private String customerType;
    /**
     * Count shown in the total label: starts as the "times" extra and is overwritten with the
     * number of records once a response parses.
     */
    private int times;
    private String custName;
    private ProgressBar pb;
    /**
     * The "image" extra; it names the saved picture file (/<image>.jpg) and is sent as
     * customerName when asking for FTP details.
     */
    private String image;
    private ImageView iv_image;
    private ImageView iv_trans;
    /**
     * Starts as an empty bean so loadSamplePic never sees null; replaced by the first returned
     * record.
     */
    private VipRD.ResultBean.DatasBean firstDataAsSample = new VipRD.ResultBean.DatasBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_result_detail);
        // Views must be bound before initData, which toggles the transfer button and attaches the
        // adapter, and the query fields must be read before getResultDetail sends them.
        initView();
        initData();
        setListener();
        getResultDetail();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_vipdetail);
        iv_trans = (ImageView) findViewById(R.id.iv_right_viptrans);
        tv_name = (TextView) findViewById(R.id.tv_name_detail);
        tv_total = (TextView) findViewById(R.id.tv_total_detail);
        iv_image = (ImageView) findViewById(R.id.iv_image_detail);
        pb = (ProgressBar) findViewById(R.id.pb_image_detail);
        lv = (ListView) findViewById(R.id.lv_vipdetail);
    }

    private void initData() {
        share = getSharedPreferences("login_info", MODE_PRIVATE);

        datas = new ArrayList<>();
        Intent intent = getIntent();
        // A push launch only logs its payload, so the query fields stay null, times stays 0 and
        // the transfer button is hidden below.
        if (intent.getBooleanExtra("push", false)) {
            String payload = intent.getStringExtra("payload");
            L.e(TAG, "payload==" + payload);
        } else {
            times = intent.getIntExtra("times", 0);
            shopId = intent.getStringExtra("shopId");
            queryType = intent.getStringExtra("queryType");
            queryDate = intent.getStringExtra("queryDate");
            custName = intent.getStringExtra("custName");
            customerType = intent.getStringExtra("customerType");
            image = intent.getStringExtra("image");
        }

        // Only customerType "1" offers the transfer button; a null type, as after a push launch,
        // falls to GONE.
        if ("1".equals(customerType)) {
            iv_trans.setVisibility(View.VISIBLE);
        } else {
            iv_trans.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(custName)) {
            tv_name.setText(custName);
        }
        adapter = new VipDetailAdapter(this, datas);
        lv.setAdapter(adapter);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_trans.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the tapped record's own face sample URL when it has one; otherwise imageUrl
                // keeps whatever was set last (an earlier tap, or the URL built in getFTP), and
                // while that is still empty the tap does nothing.
                VipRD.ResultBean.DatasBean entity = datas.get(position);

                if (entity.getFaceSample() != null) {
                    imageUrl = entity.getFaceSample();
                }

                if (!TextUtils.isEmpty(imageUrl)) {
                    Intent intent = new Intent(VipResultDetailActivity.this, VipImageActivity.class);
                    intent.putExtra("imageUrl", imageUrl);
                    // realPort stays 21 unless getFTP parsed a port, and it is passed even for
                    // HTTP URLs.
                    intent.putExtra("realPort", realPort);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_vipdetail:
                finish();
                break;
            case R.id.iv_right_viptrans:
                Intent intent = new Intent(this, VipAddActivity.class);
                intent.putExtra("custName", custName);
                // The local file is passed only after savePic succeeded (status 1); while loading,
                // or after a failure, VipAddActivity gets just the name.
                if (status == 1) {
                    intent.putExtra("imageLocal", imageLocal);
                }
                startActivity(intent);
                break;
        }
    }

    private void getResultDetail() {
        if (NetUtil.hasNetwork(this)) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
            mAbHttpUtil.setDebug(true);
            // The logged-in user's name, id and company id are passed to post alongside the form
            // parameters.
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String name = entity.getUsername();
            String token = entity.getId();
            String hospitalid = entity.getCompany_id();

            // Converts the displayed label into dash-separated form: for YYYY年MM月DD日 each marker
            // becomes a dash, giving YYYY-MM-DD-, and the trailing dash is then cut to YYYY-MM-DD.
            String paramdate = queryDate;
            if (!TextUtils.isEmpty(paramdate)) {
                if (paramdate.contains("年")) {
                    paramdate = paramdate.replace("年", "-");
                }
                if (paramdate.contains("日")) {
                    paramdate = paramdate.replace("日", "-");
                }
                if (paramdate.contains("月")) {
                    paramdate = paramdate.replace("月", "-");
                }
                // Week labels follow the same steps, so YYYY年W周 ends up as YYYY-W.
                if (paramdate.contains("周")) {
                    paramdate = paramdate.replace("周", "-");
                }
                // Quarter labels: YYYY年Q季度 has already become YYYY-Q季度; the first dash gains a
                // zero (YYYY-0Q季度), 季度 becomes a dash, and the trailing dash is cut, giving
                // YYYY-0Q. This must run after the 年 replacement, which supplies that first dash.
                if (paramdate.contains("季度")) {
                    paramdate = paramdate.replaceFirst("-", "-0");
                    paramdate = paramdate.replace("季度", "-");
                }
                if (paramdate.endsWith("-")) {
                    paramdate = paramdate.substring(0, paramdate.length() - 1);
                }
                L.e(TAG, "paramdate==" + paramdate);
            }

            AbRequestParams params = new AbRequestParams();
            params.put("shopId", shopId);
            params.put("queryType", queryType);
            // A null queryDate leaves paramdate null as well; the label text later uses the
            // unconverted queryDate.
            params.put("queryDate", paramdate);
            params.put("name", custName);
            params.put("customerType", customerType);
            L.e(TAG, "params.getParamString()==" + params.getParamString());
            L.e(TAG, "HttpParameter.VIPDETAIL==" + HttpParameter.VIPDETAIL);
            mAbHttpUtil.post(HttpParameter.VIPDETAIL, params, new ResultDetails(), MApplication.context, true,
                    name, token, hospitalid);
        } else {
            Toast.makeText(this, R.string.net_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new dialog on each call and keeps only the latest in progress; removeProgressDialog
     * needs this to have run first, since progress starts null.
     */
    public void showProgressDialog() {
        progress = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));
        progress.show();
    }

    public void removeProgressDialog() {
        progress.dismiss();
    }

    /**
     * Response handler for the detail request; the waiting dialog spans the request from onStart
     * to onFinish.
     */
    class ResultDetails extends AbStringHttpResponseListener {

        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            L.e(TAG, "ResultDetails onSuccess() content==" + content);
            try {
                JSONObject object = new JSONObject(content);
                // A false status carries a message in "result", which is shown as a toast, and the
                // list is left as it was.
                boolean status = object.getBoolean("status");
                if (status) {
                    VipRD bean = VipRD_parser.parse(content);
                    if (bean != null) {
                        // Refilling the same list object keeps the adapter in step after
                        // notifyDataSetChanged.
                        datas.clear();
                        datas.addAll(bean.getResult().getDatas());
                        // Only the first record's face sample is loaded into the header image, and
                        // only when at least one record came back.
                        if (!datas.isEmpty()) {
                            firstDataAsSample = bean.getResult().getDatas().get(0);
                            loadSamplePic();
                        }
                        adapter.notifyDataSetChanged();

                        // For example, three records give the label queryDate, a space, 3 and the
                        // time string.
                        times = datas.size();
                        tv_total.setText(queryDate + " " + times + getString(R.string.time_vipdetail));
                    }

                } else {
                    String result = object.getString("result");
                    Toast.makeText(VipResultDetailActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // On unparseable JSON the label still appears, using the count passed in the
                // Intent.
                e.printStackTrace();

                tv_total.setText(queryDate + " " + times + getString(R.string.time_vipdetail));
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            removeProgressDialog();
            L.e(TAG, "statusCode==" + statusCode + "  error.getMessage()==" + error.getMessage());
        }

    }

    /**
     * A record with no face sample URL falls back to fetching the picture over FTP with access
     * details from the server; otherwise its URL is fetched directly.
     */
    private void loadSamplePic() {
        if (firstDataAsSample.getFaceSample() == null) {
            initFtp();
        } else {
            initHttp(firstDataAsSample.getFaceSample());
        }
    }

    /**
     * The parameter is the sample URL; the image field, reached through the outer instance, still
     * names the file saved to disk.
     */
    private void initHttp(final String image) {
        showPb();
        imageName = "/" + VipResultDetailActivity.this.image + ".jpg";
        // The download runs on a worker thread and reports to handler, because network access is
        // not allowed on the main thread and views can only be touched there.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // access the internet
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(image);
                HttpResponse response;
                try {
                    response = client.execute(httpGet);
                    // 状态码
                    if (response.getStatusLine().getStatusCode() == 200) {
                        HttpEntity entity = response.getEntity();
                        byte[] bytes = EntityUtils.toByteArray(entity);

                        Message msg = Message.obtain();
                        msg.obj = bytes;
                        // what -1 marks success with the body bytes in obj; every failure path
                        // sends what 0.
                        msg.what = -1;
                        handler.sendMessage(msg);

                    } else {
                        handler.sendEmptyMessage(0);
                    }

                } catch (ClientProtocolException e1) {
                    handler.sendEmptyMessage(0);
                } catch (IOException e) {
                    handler.sendEmptyMessage(0);
                } finally {
                    // Shutting the connection manager releases the client's connections whether
                    // the request succeeded or threw.
                    if (client.getConnectionManager() != null) {
                        client.getConnectionManager().shutdown();
                    }
                }
            }

        }).start();
    }

    /**
     * Created during field setup on the main thread, so handleMessage runs on the main thread and
     * may update views.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The progress bar is hidden for both outcomes; on failure status 2 keeps the transfer
            // screen from receiving a file.
            dismissPb();
            if (msg.what == -1) {
                byte[] buffer = (byte[]) msg.obj;
                Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                savePic(bitmap);
            } else {
                status = 2;
                ToastUtil.toastS(VipResultDetailActivity.this, R.string.image_error);
            }
        }

    };

    /**
     * Asks the server for FTP access details for this customer's picture; the service name comes
     * from the saved login preferences and is empty if none was stored.
     */
    private void initFtp() {
        if (NetUtil.hasNetwork(this)) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
            mAbHttpUtil.setDebug(true);
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String name = entity.getUsername();
            String token = entity.getId();
            String hospitalid = entity.getCompany_id();
            AbRequestParams params = new AbRequestParams();
            params.put("servicename", share.getString("sname", ""));
            params.put("customerName", image);
            params.put("customerType", customerType);
            L.e(TAG, "params.getParamString()==" + params.getParamString());
            L.e(TAG, "HttpParameter.GETFTP==" + HttpParameter.GETFTP);
            mAbHttpUtil.post(HttpParameter.GETFTP, params, new getFTP(), MApplication.context, true, name, token,
                    hospitalid);
        } else {
            Toast.makeText(this, R.string.net_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty until a record with a face sample is tapped or getFTP builds an FTP URL; item clicks
     * do nothing while it is empty.
     */
    String imageUrl = "";
    /**
     * Set by initHttp or getFTP to /<image>.jpg and appended to the temp folder by both savePic
     * and onDestroy, so both build the same path.
     */
    String imageName = "";
    /**
     * Standard FTP port as the default, replaced by the port the server reports.
     */
    Integer realPort = 21;

    /**
     * Unlike ResultDetails, this handler shows no dialog; progress appears through the progress
     * bar once the FTP task starts.
     */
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
        public void onSuccess(int statusCode, String content) {
            L.e(TAG, "getFTP onSuccess() content==" + content);

            try {
                JSONObject object = new JSONObject(content);
                boolean status = object.getBoolean("status");
                if (status) {
                    FtpBean ftpBean = VipFtpParse.parse(content);
                    if (ftpBean != null) {
                        String baseName = "/" + image;
                        imageName = baseName + ".jpg";
                        // Builds an ftp URL with the user name and password before the host; any
                        // :port suffix on the reported ip is dropped, and the port travels
                        // separately in realPort.
                        imageUrl = "ftp://" + ftpBean.getResult().getUserName() + ":" + ftpBean.getResult().getPassword()
                                + "@"
                                + ftpBean.getResult().getIp().split(":")[0]
                                + ftpBean.getResult().getPath()
                                + baseName
                                + ".jpg";
                        realPort = Integer.parseInt(ftpBean.getResult().getPort());

                        // Kept in a field so onDestroy can cancel the download while it is
                        // running.
                        task = new FtpVipImageTask(imageUrl, realPort, new BmCallback() {
                            @Override
                            public void onStart() {
                                showPb();
                            }

                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                savePic(bitmap);
                            }

                            @Override
                            public void onFail() {
                                // Qualified because the local boolean status in onSuccess would
                                // otherwise be the one named here.
                                VipResultDetailActivity.this.status = 2;
                                dismissPb();
                                ToastUtil.toastS(VipResultDetailActivity.this, R.string.image_error);
                            }
                        });
                        task.execute();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            L.e(TAG, "statusCode==" + statusCode + "  error.getMessage()==" + error.getMessage());
        }

    }

    FtpVipImageTask task;
    /**
     * 0 until a picture load settles, 1 once savePic has stored it, 2 after any download or save
     * failure.
     */
    int status = 0;
    /**
     * Path of the saved picture, handed to VipAddActivity when status is 1.
     */
    String imageLocal = "";

    /**
     * Writes the picture under the external Pictures/kdb/temp folder for the current user, then
     * shows it; the image view and imageLocal are set only if saving succeeds.
     */
    private void savePic(Bitmap bitmap) {
        Login_Entity entity = Login_singleton.getInfo().getEntity();
        String filePath = Environment.getExternalStorageDirectory().getPath()
                + "/Pictures/kdb/temp/"
                + entity.getUsername()
                + "/" + imageName;
        try {
            EZUtils.saveCapturePictrue(filePath, bitmap);
            iv_image.setImageBitmap(bitmap);
            imageLocal = filePath;
            dismissPb();
            status = 1;
        } catch (InnerException e) {
            e.printStackTrace();
            dismissPb();
            status = 2;
        }
    }

    @Override
    protected void onDestroy() {
        // Only a running task is cancelled; cancel(true) also interrupts its worker thread.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        Login_Entity entity = Login_singleton.getInfo().getEntity();
        // Rebuilds the savePic path to remove the temporary copy; if nothing was saved, delete
        // finds no file and returns false.
        String filePath = Environment.getExternalStorageDirectory().getPath()
                + "/Pictures/kdb/temp/"
                + entity.getUsername()
                + "/" + imageName;
        File file = new File(filePath);
        file.delete();
        super.onDestroy();
    }

    private void showPb() {
        pb.setVisibility(View.VISIBLE);
    }

    private void dismissPb() {
        pb.setVisibility(View.GONE);
    }

}
