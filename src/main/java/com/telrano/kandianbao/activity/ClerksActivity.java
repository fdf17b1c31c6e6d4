/*
 * Shows the store's clerk list, reloads it from the server every time the screen resumes, and
 * narrows it as the user types. Two lists are kept. datas holds every clerk from the last good
 * response. show holds the subset that the adapter displays and that item clicks index into. The
 * Clerks response listener refills both lists, and filterData rebuilds show from datas. The
 * progress dialog opens when a request starts and is dismissed when it finishes or fails.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.adapter.ClerksAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.ClerkBean;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bejson.contactview.PinyinUtils;
import com.telrano.kandianbao.parser.ClerkAll_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营业员管理
 */

public class ClerksActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag made of App.TAG plus this class's simple name, used by the L.e calls below.
     */
    private String TAG=App.TAG+getClass().getSimpleName();

    private ImageView iv_back;
    private ImageView iv_right;

   private EditText et_searh;

   private ListView lv;

   private ClerksAdapter adapter;
   /**
    * Full result of the last successful load; filtering reads from it but never changes it.
    */
   private List<ClerkBean.ResultBean> datas;
   /**
    * Displayed subset; item clicks index into this list, so it must match what the adapter shows.
    */
   private List<ClerkBean.ResultBean> show;

   /**
    * Fetched again through getInstance on each getAllClerks call.
    */
   private AbHttpUtil mAbHttpUtil;
    /**
     * Holds the dialog made by the latest showProgressDialog call; removeProgressDialog dismisses
     * this one.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, which attaches the adapter to lv. setListener comes
        // last because its listeners use et_searh, lv and show.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clerks);
        initView();
        initData();
        setListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen comes back to the front, so returning from
        // ClerkAddActivity triggers a fresh load.
        getAllClerks();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_clerks);
        iv_right = (ImageView) findViewById(R.id.iv_right_clerks);
        et_searh = (EditText) findViewById(R.id.et_search_clerks);
        lv = (ListView) findViewById(R.id.lv_clerks);
    }

    private void initData() {
        datas=new ArrayList<>();
        show=new ArrayList<>();
        adapter=new ClerksAdapter(ClerksActivity.this,show);
        lv.setAdapter(adapter);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        et_searh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so text of only spaces counts as empty and brings back the full list.
                filterData(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ClerksActivity.this,ClerkInfoActivity.class);
                // position indexes show, not datas. The cast needs ResultBean to implement
                // Serializable, or a ClassCastException is thrown.
                intent.putExtra("clerk",(Serializable)show.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_clerks:
                finish();
                break;
            case R.id.iv_right_clerks:
                startActivity(new Intent(ClerksActivity.this, ClerkAddActivity.class));

                break;
        }
    }

    /**
     * 获取店员
     */
    private void getAllClerks() {
        // With no network the request is skipped and the list keeps its current contents.
        if (!NetUtil.hasNetwork(this)) {
            Toast.makeText(this,R.string.net_failed,Toast.LENGTH_SHORT).show();
            return;
        }
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setDebug(true);
        //获取登录信息
        Login_Entity loginEntity = Login_singleton.getInfo().getEntity();
        // Store name, store id and company id come from the cached login entity and go to post as
        // extra arguments.
        String storeName=loginEntity.getUsername();
        String storeId=loginEntity.getId();
        String comPanyId=loginEntity.getCompany_id();
        //向请求服务器 添加参数
        AbRequestParams params = new AbRequestParams();
        L.e(TAG,"HttpParameter.KEEPERSALL=="+ HttpParameter.KEEPERSALL);
        // A new Clerks listener per call; its callbacks drive the dialog and refill the lists.
        mAbHttpUtil.post(HttpParameter.KEEPERSALL, params, new Clerks(),
                MApplication.context,true, storeName, storeId, comPanyId);


    }
    public void showProgressDialog() {
        progress = new ProgressDialog(this,R.style.Theme_AppCompat_Light_Dialog_Alert);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Taps outside do not close the spinner, so it stays up until onFinish or onFailure
        // dismisses it.
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));
        progress.show();
    }
    public void removeProgressDialog() {

        // progress is null until showProgressDialog has run, so calling this first throws a
        // NullPointerException.
        progress.dismiss();

    }
    /**
     * 根据name 或者拼音进行过滤
     * @param filterStr
     */

    private void filterData(String filterStr){
        if(!TextUtils.isEmpty(filterStr)){
            show.clear();
            for(ClerkBean.ResultBean classInfo:datas){
                // A clerk matches if its name contains the filter, ignoring case, or if the pinyin
                // of its name starts with the filter. Example: for name 张三 and filter zh, the name
                // has no ZH, but if getPingYin returns zhangsan, ZHANGSAN starts with ZH and it
                // matches.
                if(classInfo.getVipName().toUpperCase().indexOf(filterStr.toString().toUpperCase())!=-1||PinyinUtils.getPingYin(classInfo.getVipName()).toUpperCase().startsWith(filterStr.toString().toUpperCase())){
                    show.add(classInfo);
                }
            }
            adapter.setDatas(show);
        }else{
            // keep the click list in step with the full list shown
            show.clear();
            show.addAll(datas);
            adapter.setDatas(datas);
        }
    }

    /**
     * Inner (non-static) class, so its callbacks can reach the activity's lists, adapter and
     * dialog methods.
     */
    class Clerks extends AbStringHttpResponseListener {

        @Override
        public void onStart() {
            super.onStart();
            // 获取数据中
            showProgressDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // 关闭进度框
            removeProgressDialog();
        }
        @Override
        public void onSuccess(int statusCode, String content) {
            try {
                JSONObject jsonobject = new JSONObject(content);

                // A missing or non-boolean status key throws JSONException, which the catch below
                // handles.
                boolean staust = jsonobject.getBoolean("status");

                if (staust) {

                    // The whole body is parsed again into beans; a null result leaves both lists
                    // unchanged.
                    ClerkBean clerkBean = ClerkAll_parser.parse(content);
                    if(clerkBean!=null) {
                        // Both lists are cleared before refilling, so repeated resumes do not
                        // duplicate entries.
                        datas.clear();
                        show.clear();
                        datas.addAll(clerkBean.getResult());
                        // show is reset to the full list, so text left in the search box is not
                        // applied again until it is next edited.
                        show.addAll(datas);
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // On a false status the server's result string is shown to the user as is.
                    Toast.makeText(ClerksActivity.this, jsonobject.getString("result"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed; the user sees no message and the list stays as
                // it was.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            removeProgressDialog();
            // Logs the HTTP status and error message; the user sees no message on failure.
            L.e(TAG,"statusCode=="+ statusCode+"  error.getMessage()=="+error.getMessage());
        }
    }
}
