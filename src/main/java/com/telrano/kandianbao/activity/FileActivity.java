/*
 * Lists the current user's locally recorded photos and videos from Realm as a four-column grid
 * grouped under header rows, scoped to one store or one event taken from the launching Intent. The
 * type extra picks the scope: 0 queries by shopid and groups rows by event, 1 queries by eventid
 * and groups rows by store. The dropdown then narrows the list to images (record type 0) or videos
 * (record type 1). Each load runs a query, then transfer, then filterEvent or filterStore into
 * mList, which the adapter, span lookup and divider all read. A long press enters an edit state
 * that collects selections in two parallel lists, and the delete button removes those files from
 * disk and Realm before reloading.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.kandianbao.GallaryLocalActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.VedioPlayActivity;
import com.telrano.kandianbao.adapter.CustomerDropdownAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.bean.Event;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.Store;
import com.telrano.kandianbao.db.Localfile;
import com.telrano.kandianbao.localfile.FileDetailBean;
import com.telrano.kandianbao.localfile.FileDetailRecyclerViewAdapter;
import com.telrano.kandianbao.localfile.GridDividerItemDecoration;
import com.telrano.kandianbao.localfile.OnFileItemListener;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.util.L;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * CLICK_STATE, filetype and the two checked lists are shared by the item listener, the toolbar
 * buttons, the delete dialog and onBackPressed. Every exit from edit state resets the selection
 * and CLICK_STATE together with the cancel, delete and back icons.
 */
public class FileActivity extends Activity implements View.OnClickListener {
    /**
     * Prefix built from App.TAG and the simple class name, used by the L logging calls in
     * initData.
     */
    private String TAG = App.TAG + getClass().getSimpleName();
    private ListView lv_type;// 文件类型下拉选择列表
    private CustomerDropdownAdapter custom_adapter;
    /**
     * The dropdown position picked from this array is used directly as filetype, so indexes 0, 1
     * and 2 must stay all, pictures only and videos only.
     */
    private static int[] data = new int[]{R.string.displayall, R.string.pictureonly, R.string.videoonly};
    private RecyclerView rclv; // 显示拍摄记录列表
    private Realm realm;
    private FileDetailRecyclerViewAdapter adapter;
    private GridLayoutManager mLayoutManager;
    private TextView    title;
    private ImageView   back, cancel, delete;
    /**
     * Cleared and refilled in place, never reassigned, because initData hands this same instance
     * to the adapter, the span lookup and the divider decoration.
     */
    private List<FileDetailBean> mList; //列表数据保存集合
    int type; //type表示外部传来的值，建议使用枚举，0：来自门店；1：来自活动
    int filetype; //filetype表示此Activity自己的类型，0：显示全部；1：只显示图片；2：只显示视频
    long shopid, eventid; //标识是第几家门店或者第几次活动
    /**
     * Selected file paths, also given to the adapter. id_checked holds the matching time values at
     * the same indexes, and the delete loop pairs the two by index, so both lists must be added to
     * and removed from together.
     */
    private List<String>    list_checked;
    private List<Long>  id_checked; //id是删除数据库中的数据

    //标识点击状态：
    // 0--正常状态，点击就进入查看界面
    // 1--编辑状态，在列表上可选中或取消选中页面，只有在编辑状态才可以删除单个或多个图片或视频
    private int CLICK_STATE;

    /**
     * Order matters: init creates the lists before initData passes them to the adapter, and
     * setListener needs the views found by initView. No rows are loaded here; onResume, which
     * follows onCreate, runs the first query.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        init();
        initView();
        initData();
        setListener();
    }

    private void init() {
        // Opened here and closed in onDestroy; every query and delete transaction in this activity
        // uses this one instance.
        realm = Realm.getDefaultInstance();
        mList = new ArrayList<>();
        list_checked = new ArrayList<>();
        id_checked = new ArrayList<>();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.iv_back_file);
        cancel = (ImageView) findViewById(R.id.iv_cancel);
        delete = (ImageView) findViewById(R.id.iv_delete_file);
        title = (TextView) findViewById(R.id.tv_title_file);
        lv_type = (ListView) findViewById(R.id.lv_filetype_file);
        rclv = (RecyclerView) findViewById(R.id.rclv_file_file);
    }

    private void initData() {
        //获取Intent传来的数据
        Intent intent = getIntent();
        // Missing extras default to 0, so type falls back to the store scope and an id of 0 is
        // queried.
        type = intent.getIntExtra("type", 0);
        shopid = intent.getLongExtra("shopid", 0);
        eventid = intent.getLongExtra("eventid", 0);
        L.e(TAG, "type==" + type);
        L.e(TAG, "shopid==" + shopid);
        L.e(TAG, "eventid==" + eventid);
        //下拉框
        custom_adapter = new CustomerDropdownAdapter(this, data);
        lv_type.setAdapter(custom_adapter);
        //RecyclerView
        adapter = new FileDetailRecyclerViewAdapter(this, mList, type, list_checked);
        // Taps and long presses on grid cells arrive through this listener, and CLICK_STATE
        // decides whether a tap opens the file or toggles its selection.
        adapter.setOnItemClickListener(new OnFileItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Header rows ignore taps in both states.
                if (!mList.get(position).isTitle())
                    switch (CLICK_STATE) {
                        case 0: //点击跳转到例如GallaryLocalActivity，可查看照片或播放视频
                            FileDetailBean bean = mList.get(position);
                            String path = bean.getPath();
                            // Record type 0 is a photo, opened in the gallery with a one-item path
                            // list; type 1 is a video, opened with null filepaths. Any other value
                            // does nothing.
                            if (bean.getType() == 0) {

                                ArrayList<String> filepaths = new ArrayList<String>();
                                filepaths.add(path);
                                getToActivity(path, GallaryLocalActivity.class, 0, bean.getTime(),filepaths);

                            } else if (bean.getType() == 1) {
                                getToActivity(path, VedioPlayActivity.class, 0,bean.getTime(), null);

                            }
                            break;
                        case 1:
                            String filepath = mList.get(position).getPath();
                            // Toggles selection: a path already chosen is dropped along with its
                            // time, otherwise both are appended, which keeps the two lists
                            // index-aligned.
                            if (list_checked.contains(filepath)) {
                                list_checked.remove(filepath);
                                id_checked.remove(mList.get(position).getTime());
                            } else {
                                list_checked.add(filepath);
                                id_checked.add(mList.get(position).getTime());
                            }
                            adapter.notifyDataSetChanged();
                            break;
                    }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (!mList.get(position).isTitle()) { //如果此Item不是标题Item，才进行操作
                    //点击状态改变，同时显示删除和取消Icon，隐藏返回Icon
                    if (CLICK_STATE == 0)
                        CLICK_STATE = 1;
                    // An empty selection marks the entry into edit state, so the vibration and
                    // icon swap happen here. They also fire again on a long press made after every
                    // item was deselected.
                    if (list_checked.size() == 0) {
                        //震动，从正常状态变为编辑状态
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(200L);
                        //隐藏或显示Icon
                        cancel.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                        back.setVisibility(View.GONE);
                    }
                    //选中和取消
                    String filepath = mList.get(position).getPath();
                    if (list_checked.contains(filepath)) {
                        list_checked.remove(filepath);
                        id_checked.remove(mList.get(position).getTime());
                    } else {
                        list_checked.add(filepath);
                        id_checked.add(mList.get(position).getTime());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //GridLayoutManager
        mLayoutManager = new GridLayoutManager(this, 4);
        // Header rows take all 4 spans so each group starts on a new line; file rows take 1,
        // giving four files per row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mList.get(position).isTitle() ? mLayoutManager.getSpanCount() : 1;
            }
        });
        //设置RecyclerView的分割线
        rclv.addItemDecoration(new GridDividerItemDecoration(this, mList));
        rclv.setLayoutManager(mLayoutManager);
        rclv.setAdapter(adapter);

    }

    private void setListener() {
        //点击返回
        back.setOnClickListener(this);
        //取消删除操作
        cancel.setOnClickListener(this);
        //点击标题可选择不同类型的文件类型，如只看图片、只看视频，还是显示所有类型全部显示
        title.setOnClickListener(this);
        //点击删除删除图片或视频
        delete.setOnClickListener(this);
        //文件类型下拉框item点击事件
        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position equals the filetype code. Each case reloads with the matching query and
                // the grouping chosen by type, the same sequence that onResume and the delete
                // dialog repeat, so the three must be changed together.
                custom_adapter.setSelectedPosition(position);
                custom_adapter.notifyDataSetChanged();
                Login_Entity entity = Login_singleton.getInfo().getEntity();
                switch (position) {
                    case 0: //显示全部
                        filetype = 0;
                        title.setText(R.string.displayall);
                        mList.clear();
                        // Store scope (type 0) groups by event and event scope (type 1) groups by
                        // store; any other type leaves the grid empty.
                        if (type == 0)
                            mList.addAll(filterEvent(transfer(queryAll(entity.getId()))));
                        else if (type == 1)
                            mList.addAll(filterStore(transfer(queryAll(entity.getId()))));
                        adapter.notifyDataSetChanged();
                        break;
                    case 1: //只显示图片
                        filetype = 1;
                        title.setText(R.string.pictureonly);
                        mList.clear();
                        if (type == 0)
                            mList.addAll(filterEvent(transfer(queryImage(entity.getId()))));
                        else if (type == 1)
                            mList.addAll(filterStore(transfer(queryImage(entity.getId()))));
                        adapter.notifyDataSetChanged();
                        break;
                    case 2: //只显视频
                        filetype = 2;
                        title.setText(R.string.videoonly);
                        mList.clear();
                        if (type == 0)
                            mList.addAll(filterEvent(transfer(queryVideo(entity.getId()))));
                        else if (type == 1)
                            mList.addAll(filterStore(transfer(queryVideo(entity.getId()))));
                        adapter.notifyDataSetChanged();
                        break;
                }
                // Choosing an entry also closes the dropdown that the title tap opened.
                lv_type.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_file:
                finish();
                break;
            case R.id.iv_cancel:
                // Acts only in edit state: it clears both selection lists and restores the normal
                // icons, the same reset done by the dialog's cancel button and by onBackPressed.
                if (CLICK_STATE == 1) {
                    list_checked.clear();
                    id_checked.clear();
                    adapter.notifyDataSetChanged();
                    CLICK_STATE = 0;
                    cancel.setVisibility(View.GONE);
                    delete.setVisibility(View.GONE);
                    back.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_title_file:
                // Tapping the title toggles the type dropdown open or closed.
                if (lv_type.getVisibility() == View.VISIBLE)
                    lv_type.setVisibility(View.GONE);
                else
                    lv_type.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_delete_file:
                //Delete the files checked
                final int size = list_checked.size();
                if (size == 0) {
                    // With nothing selected, the delete button only shows a warning, and the
                    // screen stays in edit state.
                    Toast.makeText(this, R.string.warningunselected, Toast.LENGTH_SHORT).show();
                    return;
                }
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(R.string.warningtip)
                        .setMessage(R.string.warningmsg)
                        .setPositiveButton(R.string.warningdelete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (int i = 0; i < size; i++) {
                                    // A file already missing from disk is skipped, but its Realm
                                    // record is still removed.
                                    File file = new File(list_checked.get(i));
                                    if (file.exists())
                                        file.delete();
                                    final long time = id_checked.get(i);
                                    // One transaction per selected item. The query matches on time
                                    // and only the first matching record is deleted, so other
                                    // records sharing that time value remain.
                                    realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            realm.where(Localfile.class)
                                                    .equalTo("time", time)
                                                    .findAll().deleteFirstFromRealm();
                                        }
                                    });
                                }

                                // After deletion the grid is rebuilt from Realm with the current
                                // filetype and scope rather than by removing rows, so the header
                                // of any group left empty disappears as well.
                                CLICK_STATE = 0;
                                //刷新Data
                                list_checked.clear();
                                id_checked.clear();
                                mList.clear();
                                Login_Entity entity = Login_singleton.getInfo().getEntity();
                                switch (filetype) {
                                    case 0:
                                        if (type == 0)
                                            mList.addAll(filterEvent(transfer(queryAll(entity.getId()))));
                                        else if (type == 1)
                                            mList.addAll(filterStore(transfer(queryAll(entity.getId()))));
                                        break;
                                    case 1:
                                        if (type == 0)
                                            mList.addAll(filterEvent(transfer(queryImage(entity.getId()))));
                                        else if (type == 1)
                                            mList.addAll(filterStore(transfer(queryImage(entity.getId()))));
                                        break;
                                    case 2:
                                        if (type == 0)
                                            mList.addAll(filterEvent(transfer(queryVideo(entity.getId()))));
                                        else if (type == 1)
                                            mList.addAll(filterStore(transfer(queryVideo(entity.getId()))));
                                        break;
                                }
                                adapter.notifyDataSetChanged();
                                cancel.setVisibility(View.GONE);
                                delete.setVisibility(View.GONE);
                                back.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton(R.string.warningcancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining also leaves edit state and drops the selection, rather
                                // than only closing the dialog.
                                CLICK_STATE = 0;
                                list_checked.clear();
                                id_checked.clear();
                                adapter.notifyDataSetChanged();
                                cancel.setVisibility(View.GONE);
                                delete.setVisibility(View.GONE);
                                back.setVisibility(View.VISIBLE);
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * `path` is the file path and `key` the start index. Everything travels inside one Bundle under
     * "bundle", so the target activity must read it from there.
     */
    public void getToActivity(String path, Class<?> cla, int key, long time,ArrayList<String> filepaths) {
        // Both callers here pass key 0, and video launches pass null filepaths.
        Intent intent = new Intent(FileActivity.this, cla);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putInt("index", key);
        bundle.putLong("time",time);
        bundle.putStringArrayList("filepaths",filepaths);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Returns detached copies from copyFromRealm, so the list stays readable after the delete
     * transactions change Realm. Type 0 filters by shopid and type 1 by eventid. Any other type
     * returns null, but every caller checks for those two values first.
     */
    public List<Localfile> queryAll(String userid) {
        List<Localfile> list = null;
        if (type == 0) {
            RealmResults<Localfile> results = realm.where(Localfile.class).equalTo("userid", userid).equalTo("shopid", shopid).findAll();
            list = realm.copyFromRealm(results);
        } else if (type == 1) {
            RealmResults<Localfile> results = realm.where(Localfile.class).equalTo("userid", userid).equalTo("eventid", eventid).findAll();
            list = realm.copyFromRealm(results);
        }
        return list;
    }

    /**
     * Same scoping as queryAll, plus record type 0 for photos.
     */
    public List<Localfile> queryImage(String userid) {
        List<Localfile> list = null;
        if (type == 0) {
            RealmResults<Localfile> results = realm.where(Localfile.class).equalTo("userid", userid).equalTo("shopid", shopid).equalTo("type", 0).findAll();
            list = realm.copyFromRealm(results);
        } else if (type == 1) {
            RealmResults<Localfile> results = realm.where(Localfile.class).equalTo("userid", userid).equalTo("eventid", eventid).equalTo("type", 0).findAll();
            list = realm.copyFromRealm(results);
        }
        return list;
    }

    /**
     * Same scoping as queryAll, plus record type 1 for videos.
     */
    public List<Localfile> queryVideo(String userid) {
        List<Localfile> list = null;
        if (type == 0) {
            RealmResults<Localfile> results = realm.where(Localfile.class).equalTo("userid", userid).equalTo("shopid", shopid).equalTo("type", 1).findAll();
            list = realm.copyFromRealm(results);
        } else if (type == 1) {
            RealmResults<Localfile> results = realm.where(Localfile.class).equalTo("userid", userid).equalTo("eventid", eventid).equalTo("type", 1).findAll();
            list = realm.copyFromRealm(results);
        }
        return list;
    }

    /**
     * Copies each record field by field into a non-header FileDetailBean, keeping query order; an
     * empty input gives an empty list.
     */
    private List<FileDetailBean> transfer(List<Localfile> list) {
        List<FileDetailBean> mList = new ArrayList<>();
        for (Localfile file : list) {
            FileDetailBean bean = new FileDetailBean();
            bean.setTitle(false);
            bean.setType(file.getType());
            bean.setPath(file.getPath());
            bean.setEventid(file.getEventid());
            bean.setEvent(file.getEvent());
            bean.setShopid(file.getShopid());
            bean.setShopname(file.getShopname());
            bean.setUserid(file.getUserid());
            bean.setTime(file.getTime());
            mList.add(bean);
        }
        return mList;
    }

    /**
     * Groups beans by event in first-seen order and puts a header bean carrying the event name
     * before each group. Example: eventids 5, 7, 5 in beans b1, b2, b3 give events [5, 7], groups
     * [[b1, b3], [b2]] and the result [header 5, b1, b3, header 7, b2]. Empty input returns an
     * empty list.
     */
    private List<FileDetailBean> filterEvent(List<FileDetailBean> list) {
        List<FileDetailBean> result = new ArrayList<>();
        List<List<FileDetailBean>> lists = new ArrayList<>();
        List<Event> events = new ArrayList<>();
        for (FileDetailBean bean : list) {
            // events keeps one entry per distinct Event in first-seen order, and each entry's
            // index is the index of its group in lists.
            Event event = new Event(bean.getEventid(), bean.getEvent());
            if (!events.contains(event))
                events.add(event);
        }
        for (Event event : events) lists.add(new ArrayList<FileDetailBean>());
        for (FileDetailBean bean : list) {
            for (int i = 0; i < events.size(); i++)
                if (bean.getEventid() == events.get(i).getId()) {
                    lists.get(i).add(bean);
                }
        }
        for (int i = 0; i < lists.size(); i++) {
            // The header text is taken from the first bean in the group.
            String event = lists.get(i).get(0).getEvent();
            lists.get(i).add(0, new FileDetailBean(true, event));
            result.addAll(lists.get(i));
        }
        return result;
    }

    /**
     * Mirror of filterEvent keyed on shopid, with the store name as each header's text; used when
     * the screen is scoped to one event.
     */
    private List<FileDetailBean> filterStore(List<FileDetailBean> list) {
        List<FileDetailBean> result = new ArrayList<>();
        List<List<FileDetailBean>> lists = new ArrayList<>();
        List<Store> stores = new ArrayList<>();
        for (FileDetailBean bean : list) {
            Store store = new Store(bean.getShopid(), bean.getShopname());
            if (!stores.contains(store))
                stores.add(store);
        }
        for (Store store : stores) lists.add(new ArrayList<FileDetailBean>());
        for (FileDetailBean bean : list) {
            for (int i = 0; i < stores.size(); i++)
                if (bean.getShopid() == stores.get(i).getId()) {
                    lists.get(i).add(bean);
                }
        }
        for (int i = 0; i < lists.size(); i++) {
            String shopname = lists.get(i).get(0).getShopname();
            lists.get(i).add(0, new FileDetailBean(true, shopname));
            result.addAll(lists.get(i));
        }
        return result;
    }

    /**
     * Runs after onCreate and on every return, for example from the viewer activities, so the grid
     * is reloaded from Realm each time with the filter last chosen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //刷新Data
        Login_Entity entity = Login_singleton.getInfo().getEntity();
        mList.clear();
        switch (filetype) {
            case 0:
                if (type == 0)
                    mList.addAll(filterEvent(transfer(queryAll(entity.getId()))));
                else if (type == 1)
                    mList.addAll(filterStore(transfer(queryAll(entity.getId()))));
                break;
            case 1:
                if (type == 0)
                    mList.addAll(filterEvent(transfer(queryImage(entity.getId()))));
                else if (type == 1)
                    mList.addAll(filterStore(transfer(queryImage(entity.getId()))));
                break;
            case 2:
                if (type == 0)
                    mList.addAll(filterEvent(transfer(queryVideo(entity.getId()))));
                else if (type == 1)
                    mList.addAll(filterStore(transfer(queryVideo(entity.getId()))));
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Closes the instance opened in init.
        realm.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In edit state, Back only leaves edit state and clears the selection; otherwise it
        // finishes the activity as usual.
        if (CLICK_STATE == 1) {
            list_checked.clear();
            id_checked.clear();
            adapter.notifyDataSetChanged();
            CLICK_STATE = 0;
            cancel.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        } else super.onBackPressed();
    }
}
