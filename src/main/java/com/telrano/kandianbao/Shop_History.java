/*
 * Shows locally stored viewing history from Realm as a three-column grid under Today, Yesterday,
 * This month and Other headers. onResume reloads the data on every visit. queryAll copies History
 * rows out of Realm, transfer turns each row into a DetailBean, and setData sorts the beans and
 * inserts a header bean for each group. Header beans span the full grid width; tapping any other
 * cell opens EZRealPlayActivity for that device and camera. The delete button asks for
 * confirmation and then removes every History row. Realm is opened in init and closed in
 * onDestroy.
 */
package com.telrano.kandianbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.telrano.kandianbao.db.History;
import com.telrano.kandianbao.fragment.EZRealPlayActivity;
import com.telrano.kandianbao.listener.DetailBean;
import com.telrano.kandianbao.listener.DetailRecyclerViewAdapter;
import com.telrano.kandianbao.listener.GridDividerItemDecoration;
import com.telrano.kandianbao.listener.OnItemClickListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Shop_History extends Activity implements View.OnClickListener {

    private List<DetailBean> mList;
    private ImageView back,delete;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private DetailRecyclerViewAdapter mAdapter;

    /**
     * Opened in init and closed in onDestroy; queryAll and the delete transaction both use it.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rs_history);

        // Must run before the adapter and the divider decoration are built, because both hold this
        // same mList instance. For that reason initData refills the list in place instead of
        // replacing it.
        init();
        back = (ImageView)findViewById(R.id.roundinfo_back);
        delete = (ImageView)findViewById(R.id.btn_delete);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.detail_recycler);

        mAdapter = new DetailRecyclerViewAdapter(this, mList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {

                // Header beans carry only a label, so taps on them do nothing.
                if(!mList.get(position).isTitle()){
                    DetailBean detailBean=mList.get(position);
                    Intent intent=new Intent(Shop_History.this, EZRealPlayActivity.class);
                    intent.putExtra("DeviceSerial",detailBean.getDevice());
                    intent.putExtra("CameraNo",Integer.valueOf(detailBean.getCamera()));
                    intent.putExtra("name",detailBean.getIpcname());
                    intent.putExtra("shopname",detailBean.getShopname());
                    intent.putExtra("shopid",detailBean.getShopname());
                    startActivity(intent);
                }
            }
        });

        mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header bean fills all three columns; every other bean fills one.
                return mList.get(position).isTitle() ? 3 : 1;
            }
        });

        mRecyclerView.addItemDecoration(new GridDividerItemDecoration(this, mList));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void init() {
        realm = Realm.getDefaultInstance();
        mList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes entries added elsewhere appear when the user returns to
        // this screen.
        initData();
    }

    public List<History> queryAll(){
        RealmResults<History> results = realm.where(History.class).findAll();

        // copyFromRealm returns detached copies, so the beans built from them do not depend on the
        // live Realm results.
        return realm.copyFromRealm(results);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.roundinfo_back:
                // Opens MainActivity rather than calling finish.
                startActivity(new Intent(Shop_History.this, MainActivity.class));
                break;
            case R.id.btn_delete:
                initdialog();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    private void initdialog(){
        AlertDialog dialog = new AlertDialog.Builder(Shop_History.this,R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.warningtip)
                .setMessage(R.string.deletemsg)
                .setPositiveButton(R.string.warningdelete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                       // Deletes all History objects in one transaction. The in-memory list is
                       // then cleared so the grid empties without a reload.
                       realm.executeTransaction(new Realm.Transaction() {
                           @Override
                           public void execute(Realm realm) {
                               realm.delete(History.class);
                           }
                       });
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton(R.string.warningcancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private void initData() {

        mList.clear();
        mList.addAll(setData(transfer(queryAll())));

        mAdapter.notifyDataSetChanged();
    }

    private List<DetailBean> transfer(List<History> historyLists){
        List<DetailBean> mList1= new ArrayList<DetailBean>();
        for(History history:historyLists){
            DetailBean detailbean= new DetailBean();
            detailbean.setTitle(false);
            detailbean.setDevice(history.getDevice());
            detailbean.setCamera(history.getCamera());
            detailbean.setShopname(history.getShopname());
            detailbean.setIpcname(history.getIpcname());
            detailbean.setImage(history.getImageurl());
            detailbean.setTime(history.getTime());
            mList1.add(detailbean);
        }
        return mList1;
    }

    /**
     * Sorts newest first, puts each bean into the first group it matches (today, yesterday, this
     * month, other), and then emits a header followed by that group's beans for each non-empty
     * group. Example: entries at 10:00 today, 09:00 today and five days ago in the same month give
     * [Today, 10:00, 09:00, This month, five days ago].
     */
    private List<DetailBean> setData(List<DetailBean> mList1) {
        List<DetailBean> list = new ArrayList<>();
        List<DetailBean> listToday = new ArrayList<>();
        List<DetailBean> listYesterday = new ArrayList<>();
        List<DetailBean> listthisMonth = new ArrayList<>();
        List<DetailBean> listOther = new ArrayList<>();

        // Returns 1 when p1 is older, so larger timestamps sort first.
        Collections.sort(mList1,new Comparator<DetailBean>() {
            public int compare(DetailBean p1, DetailBean p2) {
                //按时间降序排列
                if(p1.getTime()<p2.getTime()){
                    return 1;
                }
                if(p1.getTime()==p2.getTime()){
                    return 0;
                }
                return -1;
            }
        });

        for (DetailBean detailBean : mList1) {
            // The order of the checks matters, because a time from today or yesterday can also
            // fall within this month.
            if (this.isToday(detailBean.getTime()))
                listToday.add(detailBean);
            else if (this.isYesterday(detailBean.getTime()))
                listYesterday.add(detailBean);
            else if (this.isThisMonth(detailBean.getTime()))
                listthisMonth.add(detailBean);
            else
                listOther.add(detailBean);
        }
        if (listToday.size() > 0) {
            // add title
            DetailBean titleBean = new DetailBean();
            titleBean.setTitle(true);
            titleBean.setTag(getString(R.string.today));
            titleBean.setName(getString(R.string.today));
            list.add(titleBean);
            // add datas
            list.addAll(listToday);
        }
        if (listYesterday.size() > 0) {
            // add title
            DetailBean titleBean = new DetailBean();
            titleBean.setTitle(true);
            titleBean.setTag(getString(R.string.yesterday));
            titleBean.setName(getString(R.string.yesterday));
            list.add(titleBean);
            // add datas
            list.addAll(listYesterday);
        }
        if (listthisMonth.size() > 0) {
            // add title
            DetailBean titleBean = new DetailBean();
            titleBean.setTitle(true);
            titleBean.setTag(getString(R.string.thismonth));
            titleBean.setName(getString(R.string.thismonth));
            list.add(titleBean);
            // add datas
            list.addAll(listthisMonth);
        }
        if (listOther.size() > 0) {
            // add title
            DetailBean titleBean = new DetailBean();
            titleBean.setTitle(true);
            titleBean.setTag(getString(R.string.other));
            titleBean.setName(getString(R.string.other));
            list.add(titleBean);
            // add datas
            list.addAll(listOther);
        }
        return list;
    }

    /**
     * 判断是否为今天
     */
    public static boolean isToday(long inputDate) {
        // Compares year, month and day of month in the default time zone and locale calendar.
        Calendar current = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(inputDate);

        if (today.get(Calendar.YEAR) == current.get(Calendar.YEAR) && today.get(Calendar.MONTH) == current.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isYesterday(long inputDate) {
        Calendar current = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(inputDate);
        // Shifts the input forward one day and checks whether the result is today. Calendar.add
        // rolls over month and year, so an input of 31 March matches when today is 1 April.
        yesterday.add(Calendar.DAY_OF_YEAR, 1);

        if (yesterday.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && yesterday.get(Calendar.MONTH) == current
                .get(Calendar.MONTH)
                && yesterday.get(Calendar.DAY_OF_MONTH) == current
                .get(Calendar.DAY_OF_MONTH)) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean isThisMonth(long inputDate) {
        Calendar current = Calendar.getInstance();
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(inputDate);

        // True for any time in the current year and month, including today, yesterday and later
        // dates this month; setData relies on checking today and yesterday first.
        if (month.get(Calendar.YEAR) == current.get(Calendar.YEAR) && month.get(Calendar.MONTH) == current.get(Calendar.MONTH)) {
            return true;
        } else {
            return false;
        }

    }

}
