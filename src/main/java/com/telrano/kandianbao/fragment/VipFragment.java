/*
 * Shows the user's shops as a searchable, sortable list, with a drop-down that narrows them to the
 * whole country, a province or a city. Each query goes through requestSer. It posts the scope
 * fields type and typeId, the sort fields orderBy and orderType, and the stored login name and
 * password. The reply listener parses the body and passes the shop list to the handler, which
 * replaces the rows and applies any search text again. The first non-empty reply also builds the
 * province list and sets status, which allows the region drop-down to open. Sort tabs, region
 * picks, pull-to-refresh and onResume all reload with request code 101, while typing in the search
 * box only filters rows already loaded.
 */
package com.telrano.kandianbao.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.CustomerDetailsActivity;
import com.telrano.kandianbao.MainActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.ScreenUtils;
import com.telrano.kandianbao.activity.ClerksActivity;
import com.telrano.kandianbao.activity.VipDetailActivity;
import com.telrano.kandianbao.activity.VipsActivity;
import com.telrano.kandianbao.adapter.VipCityAdapter;
import com.telrano.kandianbao.adapter.VipFragAdapter;
import com.telrano.kandianbao.adapter.VipProvinceAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.VipFBean;
import com.telrano.kandianbao.bejson.contactview.EditTextWithDel;
import com.telrano.kandianbao.bejson.contactview.PinyinUtils;
import com.telrano.kandianbao.manager.ShopManager;
import com.telrano.kandianbao.parser.VipF_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.NetUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新会员
 */
public class VipFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = App.TAG + getClass().getSimpleName();

    /**
     * Request code of the latest requestSer call. The reply listener tags its handler message with
     * this code, and only code 101 makes the handler replace the rows.
     */
    private int what;
    private FrameLayout subLayout;
    private TextView vip_whole;
    private EditTextWithDel et_vip;
    private ImageView iv_clerks;
    private TextView iv_clerks_detail;
    private ImageView iv_vips;
    private TextView iv_vips_detail;
    private LinearLayout popupLayout;
    private ListView mListView;
    private PopupWindow mPopupWindow;
    private VipFragAdapter adapter;
    private SwipeRefreshLayout srl_vip;
    private List<VipFBean.ResultBean.ShopsBean> list;
    private TextView item1;
    private TextView item2;
    private TextView item3;
    private TextView item4;
    private List<TextView> textList;
    private ImageView item_line1;
    private ImageView item_line2;
    private ImageView item_line3;
    private ImageView item_line4;
    private ImageView item1_img;
    private ImageView item2_img;
    private ImageView item3_img;
    private ImageView item4_img;
    private List<ImageView> imgList;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Turns true after the first successful non-empty reply has filled provincesList. Until then,
     * taps on vip_whole are ignored, because showPopBtn reads provincesList.
     */
    private boolean status;
    /**
     * Set to false in loadData and onFailure. onResume only starts a request when this field and
     * the stored refresh flag are both false.
     */
    private boolean req_isExist;
    private ListView subListView;
    /**
     * Index 0 is a whole-country entry with id 1 that this code adds. The other entries come from
     * the first non-empty reply. citysList is rebuilt each time a province row is picked.
     */
    List<VipFBean.ResultBean.ProvincesBean> provincesList;
    List<VipFBean.ResultBean.ProvincesBean.CitysBean> citysList;
    /**
     * Province row picked in the drop-down. It is stored in a field because the nested city
     * listener has its own position parameter, which hides the outer one.
     */
    int selectedPosition;
    private RelativeLayout item_1;
    /**
     * The four check flags mark the sort tab tapped last. After loadData or any tab click exactly
     * one of them is true, and tab 1 starts out checked.
     */
    private boolean item1_check;
    private RelativeLayout item_2;
    private boolean item2_check;
    private RelativeLayout item_3;
    private boolean item3_check;
    private RelativeLayout item_4;
    private boolean item4_check;
    private boolean reqFlag;
    private int page;
    private ListView rootListView;
    private ImageView slidingmenuImage;
    private SharedPreferences.Editor edit;
    private SharedPreferences share;
    private Login_singleton sin;
    SharedPreferences loginInfo;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<VipFBean.ResultBean.ShopsBean> list = (List<VipFBean.ResultBean.ShopsBean>) msg.obj;
            // A shop of type VIP makes the clerk and VIP buttons and their labels visible. Nothing
            // here hides them again, so they stay visible through later replies.
            for (VipFBean.ResultBean.ShopsBean bean : list) {
                if (!TextUtils.isEmpty(bean.getShopType())) {
                    if (bean.getShopType().equals("VIP")) {
                        iv_clerks.setVisibility(View.VISIBLE);
                        iv_clerks_detail.setVisibility(View.VISIBLE);
                        iv_vips.setVisibility(View.VISIBLE);
                        iv_vips_detail.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            // The field list is cleared and refilled in place rather than reassigned, so it stays
            // the same object that loadData handed to the adapter.
            if (msg.what == 101) {
                VipFragment.this.list.clear();
                reqFlag = false;
                VipFragment.this.list.addAll(list);
                // Setting the adapter again makes the list rebuild its rows from the refilled
                // data.
                mListView.setAdapter(adapter);
                // a search still in the box applies to the new rows
                filterData(et_vip.getText().toString().trim());
            }
        }
    };
    /**
     * Region scope sent with every request. Type 1 with typeId 1 means the whole country, type 2
     * carries a province id and type 3 a city id; the drop-down sets these pairs.
     */
    String type = "1";
    String typeId = "1";
    /**
     * Sort direction, down or up. A newly chosen tab starts at down, and tapping the same tab
     * again flips it.
     */
    String orderBy = "down";
    /**
     * Sort key chosen by the tabs: all, vip, normal and shoper for tabs 1 to 4.
     */
    String orderType = "all";

    @Override
    protected int loadLayout() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void findView(View view) {
        // requestSer reads the saved password from these preferences under key pwd and sends it
        // with each request.
        loginInfo = getContext().getSharedPreferences("login_info", Context.MODE_PRIVATE);
        vip_whole = (TextView) view.findViewById(R.id.vip_whole);
        et_vip = (EditTextWithDel) view.findViewById(R.id.et_vipf);
        iv_clerks = (ImageView) view.findViewById(R.id.iv_clerks);
        iv_clerks_detail = (TextView) view.findViewById(R.id.iv_clerks_detail);
        iv_vips = (ImageView) view.findViewById(R.id.iv_vips);
        iv_vips_detail = (TextView) view.findViewById(R.id.iv_vips_detail);
        srl_vip = (SwipeRefreshLayout) view.findViewById(R.id.srl_vip);
        mListView = (ListView) view.findViewById(R.id.atlistview);
        item1 = (TextView) view.findViewById(R.id.item1);
        item2 = (TextView) view.findViewById(R.id.item2);
        item3 = (TextView) view.findViewById(R.id.item3);
        item4 = (TextView) view.findViewById(R.id.item4);
        item_line1 = (ImageView) view.findViewById(R.id.item1_line1);
        item_line2 = (ImageView) view.findViewById(R.id.item1_line2);
        item_line3 = (ImageView) view.findViewById(R.id.item1_line3);
        item_line4 = (ImageView) view.findViewById(R.id.item1_line4);
        item_1 = (RelativeLayout) view.findViewById(R.id.item_1);
        item_2 = (RelativeLayout) view.findViewById(R.id.item_2);
        item_3 = (RelativeLayout) view.findViewById(R.id.item_3);
        item_4 = (RelativeLayout) view.findViewById(R.id.item_4);
        item1_img = (ImageView) view.findViewById(R.id.item1_img);
        item2_img = (ImageView) view.findViewById(R.id.item2_img);
        item3_img = (ImageView) view.findViewById(R.id.item3_img);
        item4_img = (ImageView) view.findViewById(R.id.item4_img);
        slidingmenuImage = (ImageView) view.findViewById(R.id.slidinghead);
        srl_vip.setColorSchemeResources(R.color.main_color);
    }

    @Override
    protected void regListener() {
        slidingmenuImage.setOnClickListener(this);
        vip_whole.setOnClickListener(this);
        iv_clerks.setOnClickListener(this);
        iv_vips.setOnClickListener(this);
        item_1.setOnClickListener(this);
        item_2.setOnClickListener(this);
        item_3.setOnClickListener(this);
        item_4.setOnClickListener(this);
        // Each text change filters the loaded rows with the trimmed text. No request is made.
        et_vip.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                filterData(s.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Pull-to-refresh reloads with the current region and sort fields; it does not reset them.
        srl_vip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestSer(1, 101);
            }
        });
    }

    @Override
    public void onResume() {
        // The refresh preferences and their editor are opened again on every resume, and only the
        // req flag is read here.
        share = mContext.getSharedPreferences("refresh", Context.MODE_PRIVATE);
        edit = share.edit();
        boolean req = share.getBoolean("req", false);
        // Loads when neither the stored req flag nor req_isExist is set. With neither flag set,
        // every resume reloads using the current scope and sort.
        if (!req && !req_isExist) {
            requestSer(1, 101);
        }
        super.onResume();
    }

    @Override
    public void requestServer() {

    }

    @Override
    protected void loadData(LayoutInflater inflater) {
        // Prepares state for a fresh view: tab 1 is marked checked, page is 1 and the row list is
        // empty. orderBy keeps its value.
        sin = Login_singleton.getInfo();
        req_isExist = false;
        item1_check = true;
        item2_check = false;
        item3_check = false;
        item4_check = false;
        reqFlag = true;
        page = 1;
        textList = new ArrayList<>();
        textList.add(item1);
        textList.add(item2);
        textList.add(item3);
        textList.add(item4);
        // Order matters here. Entries 0 to 3 are the tab underlines and entries 4 to 7 the arrow
        // icons, which switchItem reads as i and i + 4.
        imgList = new ArrayList<>();
        imgList.add(item_line1);
        imgList.add(item_line2);
        imgList.add(item_line3);
        imgList.add(item_line4);
        imgList.add(item1_img);
        imgList.add(item2_img);
        imgList.add(item3_img);
        imgList.add(item4_img);
        list = new ArrayList<>();
        mListView.setCacheColorHint(0);
        adapter = new VipFragAdapter(mContext, list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A VIP shop opens VipDetailActivity and a GK shop opens CustomerDetailsActivity.
                // An empty type, like any other type, opens nothing.
                VipFBean.ResultBean.ShopsBean item = (VipFBean.ResultBean.ShopsBean) adapter.getItem(position);
                Intent intent = null;
                if (!TextUtils.isEmpty(item.getShopType())) {
                    if (item.getShopType().equals("VIP")) {
                        intent = new Intent(getActivity(), VipDetailActivity.class);
                    } else if (item.getShopType().equals("GK")) {
                        intent = new Intent(getActivity(), CustomerDetailsActivity.class);
                    }
                }
                // Shops of other types have no detail page
                if (intent == null) {
                    return;
                }
                // shopid is put as a string, so the receiving screens must read it as a string
                // extra.
                intent.putExtra("shopid", item.getShopId() + "");
                intent.putExtra("shopname", item.getShopName());
                startActivity(intent);
            }
        });
    }

    /**
     * Sends one shop-list request with the current scope and sort fields; the reply arrives
     * through AbFileHttpResponseListenerImpl. Without a network it only shows a toast and leaves
     * what unchanged.
     */
    public void requestSer(int page, int what) {
        if (NetUtil.hasNetwork(mContext)) {
            // Stored before posting so the listener can tag its handler message with this
            // request's code.
            this.what = what;
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            // Name, user id and company id come from the login singleton. They are passed to post
            // alongside the form fields.
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String name = entity.getUsername();
            String user_id = entity.getId();
            String company_id = entity.getCompany_id();
            AbRequestParams params = new AbRequestParams();
            params.put("userName", name);
            params.put("password", loginInfo.getString("pwd", ""));
            params.put("type", type);
            params.put("typeId", typeId);
            params.put("orderBy", orderBy);
            params.put("orderType", orderType);
            mAbHttpUtil.post(HttpParameter.NEWGUKE, params, new AbFileHttpResponseListenerImpl(), MApplication.context, true, name, user_id, company_id);
        } else {
            showToast(R.string.net_failed);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.slidinghead://侧边栏按钮
                MainActivity.dl.open();
                break;
            case R.id.vip_whole://全区全省
                // status stays false until provinces are loaded, so the drop-down never opens over
                // a null provincesList.
                if (status) {
                    showPopBtn(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));
                }
                break;
            case R.id.iv_clerks:
                startActivity(new Intent(getContext(), ClerksActivity.class));
                break;
            case R.id.iv_vips:
                startActivity(new Intent(getContext(), VipsActivity.class));
                break;
            // The four tab cases differ only in orderType and tab index. Example: tab 1 is checked
            // and orderBy is down, and the user taps it again. order becomes up and up becomes
            // false, so switchItem(0, false) draws the up arrow and orderBy ends up as up.
            case R.id.item_1:
                orderType = "all";
                if (item1_check) {
                    //这次选中和上一次是同一个，判断上次升序还是降序
                    boolean up = true;
                    String order = "";
                    if (orderBy.equals("down")) {
                        order = "up";
                        up = false;
                    } else {
                        order = "down";
                        up = true;
                    }
                    // up is true exactly when the new order is down, and switchItem then draws the
                    // down arrow. So the arrow matches the orderBy value set on the next line in
                    // both branches.
                    switchItem(0, up);
                    orderBy = order;
                } else {
                    item1_check = true;
                    switchItem(0, true);
                    orderBy = "down";
                }
                // orderType and orderBy are already set when requestSer reads them. The check
                // flags are updated after the call, and the reply path never reads them.
                page = 1;
                requestSer(page, 101);
                item2_check = false;
                item3_check = false;
                item4_check = false;
                reqFlag = true;
                break;
            // Same toggle as tab 1, using orderType vip and index 1.
            case R.id.item_2://会员数量
                orderType = "vip";
                if (item2_check) {
                    //这次选中和上一次是同一个，判断上次升序还是降序
                    boolean up = true;
                    String order = "";
                    if (orderBy.equals("down")) {
                        order = "up";
                        up = false;
                    } else {
                        order = "down";
                        up = true;
                    }
                    switchItem(1, up);
                    orderBy = order;
                } else {
                    item2_check = true;
                    switchItem(1, true);
                    orderBy = "down";
                }
                page = 1;
                requestSer(page, 101);
                item1_check = false;
                item3_check = false;
                item4_check = false;
                reqFlag = true;
                break;
            // Same toggle as tab 1, using orderType normal and index 2.
            case R.id.item_3:
                orderType = "normal";
                if (item3_check) {
                    //这次选中和上一次是同一个，判断上次升序还是降序
                    boolean up = true;
                    String order = "";
                    if (orderBy.equals("down")) {
                        order = "up";
                        up = false;
                    } else {
                        order = "down";
                        up = true;
                    }
                    switchItem(2, up);
                    orderBy = order;
                } else {
                    item3_check = true;
                    switchItem(2, true);
                    orderBy = "down";
                }
                page = 1;
                requestSer(page, 101);
                item1_check = false;
                item2_check = false;
                item4_check = false;
                reqFlag = true;
                break;
            // Same toggle as tab 1, using orderType shoper and index 3.
            case R.id.item_4://店员人数
                orderType = "shoper";
                if (item4_check) {
                    //这次选中和上一次是同一个，判断上次升序还是降序
                    boolean up = true;
                    String order = "";
                    if (orderBy.equals("down")) {
                        order = "up";
                        up = false;
                    } else {
                        order = "down";
                        up = true;
                    }
                    switchItem(3, up);
                    orderBy = order;
                } else {
                    item4_check = true;
                    switchItem(3, true);
                    orderBy = "down";
                }
                page = 1;
                requestSer(page, 101);
                item1_check = false;
                item2_check = false;
                item3_check = false;
                reqFlag = true;
                break;
        }
    }

    /**
     * Builds a new popup on every call. Provinces fill the root list, and the city pane stays
     * invisible until a province other than row 0 is picked.
     */
    private void showPopBtn(int w, int h) {
        popupLayout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.popupwindow_layout, null, false);
        rootListView = (ListView) popupLayout.findViewById(R.id.root_listview);
        final VipProvinceAdapter adapter = new VipProvinceAdapter(getActivity());
        adapter.setItems(provincesList);
        rootListView.setAdapter(adapter);
        rootListView.setCacheColorHint(0);
        subLayout = (FrameLayout) popupLayout.findViewById(R.id.sub_popupwindow);
        subListView = (ListView) popupLayout.findViewById(R.id.sub_listview);
        subLayout.setVisibility(View.INVISIBLE);
        // The focusable flag, together with the background drawable set next, lets an outside
        // touch or the Back key dismiss the popup.
        mPopupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(vip_whole, -5, 5);
        mPopupWindow.update();
        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Row 0 is the whole-country entry. It resets the scope to type 1, typeId 1,
                // reloads at once and closes the popup.
                if (position == 0) {
                    type = "1";
                    typeId = "1";
                    vip_whole.setText(provincesList.get(position).getName());
                    requestSer(1, 101);
                    mPopupWindow.dismiss();
                } else {
                    // notifyDataSetInvalidated makes the rows rebind, so the highlight moves to
                    // the picked province.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetInvalidated();
                    selectedPosition = position;
                    Log.e(TAG, "selectedPosition==" + selectedPosition);
                    // citysList is shared between picks, so it is emptied first. An entry for the
                    // province itself, with id 0, goes at the top only when the province has
                    // cities, and cities already present by contains are skipped. Example: a
                    // province with cities X and Y gives rows province, X, Y.
                    citysList.clear();
                    if (provincesList.get(position).getCitys().size() > 0) {
                        citysList.add(0, new VipFBean.ResultBean.ProvincesBean.CitysBean(0, provincesList.get(position).getName()));
                    }
                    for (VipFBean.ResultBean.ProvincesBean.CitysBean city : provincesList.get(position).getCitys()) {
                        if (!citysList.contains(city)) {
                            citysList.add(city);
                        }
                    }
                    VipCityAdapter subAdapter = new VipCityAdapter(getContext(), citysList);
                    subAdapter.setSub_items(citysList);
                    subListView.setAdapter(subAdapter);
                    subLayout.setVisibility(View.VISIBLE);
                    subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The popup content is hidden, the scope is set, the request is sent,
                            // and then the window is dismissed.
                            popupLayout.setVisibility(View.GONE);
                            // City row 0 is the province entry, giving type 2 with the id of the
                            // province at selectedPosition. Any other row gives type 3 with that
                            // city's id, and the label shows the chosen name.
                            if (position == 0) {
                                type = "2";
                                typeId = String.valueOf(provincesList.get(selectedPosition).getId());
                                vip_whole.setText(provincesList.get(selectedPosition).getName());
                            } else {
                                type = "3";
                                typeId = String.valueOf(citysList.get(position).getId());
                                vip_whole.setText(citysList.get(position).getName());
                            }
                            requestSer(1, 101);
                            mPopupWindow.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Callbacks for requestSer. onStart shows the pull spinner and the loading view, onFailure and
     * onFinish stop them, and onSuccess stops them and then parses the body.
     */
    class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

        // 获取数据成功会调用这里
        @Override
        public void onSuccess(int statusCode, String content) {
            srl_vip.setRefreshing(false);
            dismissLoading();
            try {
                JSONObject json = new JSONObject(content);
                // When status is false, the message in result is shown as a toast. One specific
                // server message adds a second, localized invalid-server toast.
                if (json.getBoolean("status")) {
                    VipF_parser parser = new VipF_parser();
                    VipFBean vipFBean = null;
                    vipFBean = (VipFBean) parser.parse(content);
                    if (vipFBean != null) {
                        List<VipFBean.ResultBean.ShopsBean> shops = vipFBean.getResult().getShops();
                        // An empty result shows a dialog and also goes to the handler, so the
                        // old rows are cleared.
                        if (shops.isEmpty()) {
                            // An empty list still goes to the handler, so code 101 clears the rows
                            // before the no-data dialog appears.
                            handler.obtainMessage(what, shops).sendToTarget();
                            new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage(R.string.nodatainfo)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else {
                            // The rows go to the handler first. Then only the shops typed VIP are
                            // copied into a new list, which is handed to ShopManager; this happens
                            // only for non-empty replies.
                            handler.obtainMessage(what, shops).sendToTarget();
                            List<VipFBean.ResultBean.ShopsBean> vipList = new ArrayList<VipFBean.ResultBean.ShopsBean>();
                            for (VipFBean.ResultBean.ShopsBean shop : shops) {
                                if ("VIP".equals(shop.getShopType())) {
                                    vipList.add(shop);
                                }
                            }
                            //设置vip用户
                            ShopManager.getInstance().setShopsBeans(vipList);
                            // Provinces are taken only from the first non-empty reply. Later
                            // replies keep that list, whatever scope they were requested for.
                            if (!status) {
                                provincesList = new ArrayList<VipFBean.ResultBean.ProvincesBean>();
                                citysList = new ArrayList<VipFBean.ResultBean.ProvincesBean.CitysBean>();
                                // The whole-country entry has id 1 and no cities, matching the
                                // type 1, typeId 1 scope that drop-down row 0 sets.
                                provincesList.add(0, new VipFBean.ResultBean.ProvincesBean(1, getString(R.string.whole_country), null));
                                provincesList.addAll(vipFBean.getResult().getProvinces());
                                status = true;
                            }
                        }
                    }
                } else {
                    showToast(json.getString("result"));
                    if (json.getString("result").equals("无效的服务器")) {
                        showToast(R.string.invalid_server);
                    }
                }
            } catch (JSONException e) {
                // The spinners were already stopped at the top of onSuccess, so a body that fails
                // to parse only prints its stack trace and leaves the rows unchanged.
                e.printStackTrace();
            }
        }

        // 开始执行前
        @Override
        public void onStart() {
            // Shows the pull spinner even when the request did not start from a pull, for example
            // from a tab or drop-down pick.
            srl_vip.setRefreshing(true);
            // 显示进度框
            loading();
        }

        // 失败，调用
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            srl_vip.setRefreshing(false);
            dismissLoading();
            showToast(R.string.requestfailed);
            // Clearing req_isExist lets the next onResume request again.
            req_isExist = false;
        }

        @Override
        public void onFinish() {
            srl_vip.setRefreshing(false);
            dismissLoading();
        }


    }

    /**
     * 获取时间
     */
    public static String getDate() {
        // Creates a new SimpleDateFormat on each call, using the default locale and time zone. The
        // current time comes out as a 23-character string accurate to milliseconds.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date d = new Date();
        return format.format(d);
    }

    public void switchItem(int position, boolean up) {

        // Restyles all four tabs. Only the tab at position gets the accent text colour, the
        // coloured underline and a direction arrow; the others get grey text, a transparent
        // underline and the neutral arrow. A position outside 0 to 3 leaves every tab
        // unhighlighted.
        for (int i = 0; i < 4; i++) {
            TextView textView = textList.get(i);
            ImageView line = imgList.get(i);
            // imgList holds the underlines at 0 to 3 and the arrows at 4 to 7, so i + 4 is the
            // arrow of tab i.
            ImageView img = imgList.get(i + 4);
            if (i == position) {
                textView.setTextColor(Color.parseColor("#56bad9"));
                line.setBackgroundColor(Color.parseColor("#57bada"));
                if (up) {
                    img.setBackgroundResource(R.drawable.down_click);
                } else {
                    img.setBackgroundResource(R.drawable.up_click);
                }
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
                line.setBackgroundColor(Color.parseColor("#00000000"));
                img.setBackgroundResource(R.drawable.down_normal);
            }
        }
    }

    /**
     * Gives the adapter either the full loaded list or a new list of matches. The field list is
     * never modified here, so clearing the search text brings back every loaded row.
     */
    private void filterData(String filterStr) {
        List<VipFBean.ResultBean.ShopsBean> filterDateList = new ArrayList<VipFBean.ResultBean.ShopsBean>();
        if (TextUtils.isEmpty(filterStr)) {
            adapter.setList(list);
        } else {
            // Only the rows loaded last are searched; each reply runs the current query again.
            for (VipFBean.ResultBean.ShopsBean item : list) {
                // 先看看是否有，这个人的名字中是否有这个字符
                if (item.getShopName().toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
                        || PinyinUtils.getPingYin(item.getShopName()).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    // A row matches when its name contains the text, ignoring case, or when the
                    // string PinyinUtils.getPingYin returns for the name starts with it. Example:
                    // the text ab matches a shop named Cab, since CAB contains AB at index 1.
                    filterDateList.add(item);
                }
            }
            // Matches keep their order from the loaded list; no match gives an empty list.
            adapter.setList(filterDateList);
        }
    }
}
