/*
 * Lists every VIP entry returned for the logged-in user and lets the user narrow the list by
 * typing. The full server list is kept in datas, while show holds the rows currently displayed.
 * The adapter is built over show, and each keystroke in the search box refilters show from datas.
 * Tapping a row opens VipInfoActivity with the entry at that position in show, so show must always
 * match the rows on screen.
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
import com.telrano.kandianbao.adapter.VipsAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.VipBean;
import com.telrano.kandianbao.bejson.contactview.PinyinUtils;
import com.telrano.kandianbao.parser.VipAll_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipsActivity extends Activity implements View.OnClickListener {

    private String TAG = App.TAG + getClass().getSimpleName();
    private ImageView iv_back;
    private EditText et_searh;
    private ListView lv;
    private List<VipBean.ResultBean> datas;
    private VipsAdapter adapter;
    private ProgressDialog progress;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Filtered subset actually shown; the adapter and item clicks both use it, while datas keeps
     * the full server list.
     */
    private List<VipBean.ResultBean> show;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vips);
        initView();
        initData();
        setListener();
        getAllVip();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.back_vips);
        et_searh = (EditText) findViewById(R.id.et_search_vips);
        lv = (ListView) findViewById(R.id.lv_vips);
    }

    private void initData() {
        datas = new ArrayList<>();
        show = new ArrayList<>();
        // The adapter is built over show, not datas, so filtering can change the displayed rows
        // without touching the full list.
        adapter = new VipsAdapter(this, show);
        lv.setAdapter(adapter);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        et_searh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke; trimming makes an all-space query count as empty,
                // which restores the full list.
                filterData(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VipsActivity.this, VipInfoActivity.class);
                // show is indexed because it matches the rows on screen; the entry is cast to
                // Serializable so it can travel as an Intent extra.
                intent.putExtra("vip", (Serializable) show.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_vips:
                finish();
                break;
        }
    }

    /**
     * 获取全部vip
     */
    private void getAllVip() {
        if (NetUtil.hasNetwork(this)) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
            mAbHttpUtil.setDebug(true);
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String name = entity.getUsername();
            String userid = entity.getId();
            String hospitalid = entity.getCompany_id();
            AbRequestParams params = new AbRequestParams();
            // Only the user id is sent as a form field; the name, id and company id also go to
            // post as extra arguments.
            params.put("userid", userid);
            L.e(TAG, "HttpParameter.VIPALL==" + HttpParameter.VIPALL);
            mAbHttpUtil.post(HttpParameter.VIPALL, params, new Vips(), MApplication.context, true, name, userid,
                    hospitalid);
        } else {
            Toast.makeText(this, R.string.net_failed, Toast.LENGTH_SHORT).show();
        }
    }

    class Vips extends AbStringHttpResponseListener {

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
            try {
                JSONObject object = new JSONObject(content);
                boolean status = object.getBoolean("status");
                if (status) {
                    VipBean bean = VipAll_parser.parse(content);
                    if (bean != null) {
                        // Both lists are reset so a reload keeps no stale entries; show starts as
                        // a full copy, whatever search text is already typed.
                        datas.clear();
                        show.clear();
                        datas.addAll(bean.getResult());
                        show.addAll(datas);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A false status carries a message in "result", shown as a toast, and the
                    // lists stay as they were.
                    String result = object.getString("result");
                    Toast.makeText(VipsActivity.this, result, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            removeProgressDialog();
            L.e(TAG, "statusCode==" + statusCode + "  error.getMessage()==" + error.getMessage());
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

    private void filterData(String s) {
        // Case-insensitive match on either a substring of the name or a prefix of its pinyin. For
        // example, the query "os" keeps a name "Rose", because "ROSE" contains "OS".
        if (!TextUtils.isEmpty(s)) {
            show.clear();
            for (VipBean.ResultBean entity : datas) {
                if (entity.getVipName().toUpperCase().indexOf(s.toString().toUpperCase()) != -1
                        || PinyinUtils.getPingYin(entity.getVipName()).toUpperCase().startsWith((s.toString().toUpperCase()))) {
                    show.add(entity);
                }
            }
            adapter.setDatas(show);
        } else {
            // keep the click list in step with the full list shown
            show.clear();
            show.addAll(datas);
            adapter.setDatas(datas);
        }
    }

}
