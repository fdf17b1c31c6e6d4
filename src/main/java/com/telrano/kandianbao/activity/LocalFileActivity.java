/*
 * Lists the signed-in user's locally stored archive records from Realm, grouped either by store
 * (type 0) or by event (type 1). Tapping the title shows or hides a dropdown that picks the
 * grouping. Both that choice and onResume refill mList through queryAll and notify the shared
 * adapter. Tapping a record opens FileActivity with the type and both ids. The Realm instance is
 * opened in init and closed in onDestroy. userid is set in initData, which runs before onResume
 * makes the first query.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.adapter.CustomerDropdownAdapter;
import com.telrano.kandianbao.adapter.NewFileAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.db.Localfile;
import com.telrano.kandianbao.singleton.Login_singleton;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地档案
 */

public  class LocalFileActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private ListView lv_type; //类型
    private ListView lv; //档案列表

    private String TAG = App.TAG + this.getClass().getSimpleName();
    /**
     * The array position matches the dropdown positions handled in the item listener: 0 is store,
     * 1 is event.
     */
    private static int[] data = {R.string.store_localfile, R.string.event_localfile}; //store/event

    private CustomerDropdownAdapter custom_adapter;
    private NewFileAdapter fileAdapter;

    /**
     * The same list instance is handed to NewFileAdapter, so it is cleared and refilled in place
     * instead of replaced.
     */
    private List<Localfile> mList;

    private int type = 0;  //类型: store
    private String  userid = ""; //用户id

    private Realm realm;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localfile);
        init();
        initView();
        initData();
        setListener();
    }

    private void init() {
        realm = Realm.getDefaultInstance();
        mList = new ArrayList<>();
    }

    private void initView() {
        back = findViewById(R.id.iv_back_localfile);
        title = findViewById(R.id.tv_title_localfile);
        lv_type = findViewById(R.id.lv_filetype_localfile);
        lv = findViewById(R.id.lv_list_localfile);
    }

    private void initData() {
        custom_adapter = new CustomerDropdownAdapter(this, data);
        lv_type.setAdapter(custom_adapter);
        fileAdapter = new NewFileAdapter(this, mList, type);
        lv.setAdapter(fileAdapter);
        // userid is assigned after the adapter is built but before onResume, which does the first
        // load with it.
        userid = Login_singleton.getInfo().getEntity().getId();
    }

    private void setListener() {

        back.setOnClickListener(this);
        title.setOnClickListener(this);

        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                custom_adapter.setSelectedPosition(position);
                custom_adapter.notifyDataSetChanged();

                switch (position) {
                    case 0: // store
                        type = 0;
                        mList.clear();
                        // The list is refilled before notifying the adapter; the adapter's type is
                        // updated right after.
                        mList.addAll(queryAll(type));
                        fileAdapter.notifyDataSetChanged();
                        fileAdapter.setType(type);
                        title.setText(R.string.store_localfile);
                        break;
                    case 1: // event
                        type = 1;
                        mList.clear();
                        mList.addAll(queryAll(type));
                        fileAdapter.notifyDataSetChanged();
                        fileAdapter.setType(type);
                        title.setText(R.string.event_localfile);
                        break;
                }
                // The dropdown closes after every pick.
                lv_type.setVisibility(View.GONE);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LocalFileActivity.this, FileActivity.class);
                // The position indexes mList directly, which holds detached copies from queryAll.
                Localfile localfile = mList.get(position);
                // Both ids are sent whatever the type; the type extra is passed alongside them.
                intent.putExtra("type",type);
                intent.putExtra("shopid", localfile.getShopid());
                intent.putExtra("eventid", localfile.getEventid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_localfile: // 返回
                finish();
                break;
            case R.id.tv_title_localfile: // 类型
                if (lv_type.getVisibility() == View.VISIBLE) {
                    lv_type.setVisibility(View.GONE);
                } else {
                    lv_type.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新数据
        mList.clear();
        mList.addAll(queryAll(type));
        fileAdapter.notifyDataSetChanged();
        fileAdapter.setType(type);
    }


    public List<Localfile> queryAll(int type) {
        if (type == 0) {
            // distinct on shopid keeps one record per shop. For example, three records for shop A
            // and one for shop B give two rows.
            RealmResults<Localfile> query = realm.where(Localfile.class).equalTo("userid", userid).findAll().distinct("shopid");
            // copyFromRealm returns unmanaged copies, so the list is not live-updated by later
            // Realm changes.
            return realm.copyFromRealm(query);//返回数据
        } else if (type == 1) {
            RealmResults<Localfile> query = realm.where(Localfile.class).equalTo("userid", userid).findAll().distinct("eventid");
            return realm.copyFromRealm(query);//返回数据
        }
        // Any type other than 0 or 1 returns null.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in init.
        realm.close();
    }


}
