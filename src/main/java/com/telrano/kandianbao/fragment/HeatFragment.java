/*
 * Shows a list of shops fetched from the server, grouped by the first pinyin letter of each shop
 * name, with a side letter bar for jumping between letters, a favourites toggle and a two-level
 * region popup that narrows the query. findView builds the single adapter over groupList, and
 * regListener wires the listeners and sends the first reqServer. Each request posts the current
 * type, typeId and favourite values, and AbFileHttpResponseListenerImpl rebuilds groupList through
 * sort. The region lists are filled only from the first successful non-empty response, and the
 * popup reads them. Starring a shop posts to a star or unstar endpoint and, on success, reloads
 * the whole list.
 */
package com.telrano.kandianbao.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.MainActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.ScreenUtils;
import com.telrano.kandianbao.activity.HeatActivity;
import com.telrano.kandianbao.adapter.HeatAdapter;
import com.telrano.kandianbao.adapter.HeatRootListViewAdapter;
import com.telrano.kandianbao.adapter.HeatSubListViewAdapter;
import com.telrano.kandianbao.bean.HeatBean;
import com.telrano.kandianbao.bean.HeatTitleBean;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bejson.contactview.EditTextWithDel;
import com.telrano.kandianbao.constant.Constant;
import com.telrano.kandianbao.interf.OnHeatListener;
import com.telrano.kandianbao.parser.Heat_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.HanziToPinyin;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;
import com.gjiazhe.wavesidebar.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HeatFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private ExpandableListView expandableListView;
    private WaveSideBar side_bar;
    private View mLayout;
    private TextView tv_collect, heat_whole, smallcollect;
    private ImageView slidingmenuImage;
    private EditTextWithDel mEtSearchName;
    SharedPreferences loginInfo;
    private List<HeatTitleBean> groupList;
    private HeatAdapter adapter;
    private PopupWindow mPopupWindow;
    /**
     * isCollect picks whether only favourites are requested; status turns true once the first
     * non-empty response has filled provincesList, and the region button refuses to open the popup
     * until then.
     */
    private boolean isCollect, status;
    private String favorites;
    /**
     * Index 0 of provincesList is a local whole-country entry with id 1 and no cities, and the
     * server's provinces follow it; citysList is created once and cleared and refilled on each
     * province click.
     */
    List<HeatBean.ProvincesBean> provincesList;
    List<HeatBean.ProvincesBean.CitysBean> citysList;
    private ListView rootListView;
    private ListView subListView;
    private FrameLayout subLayout;
    private LinearLayout popupLayout;
    /**
     * type and typeId form the region filter sent with every request: "1"/"1" for the whole
     * country, "2" with a province id, "3" with a city id.
     */
    String type = "1";
    String typeId = "1";
    /**
     * Overwritten from isCollect in reqServer just before each request.
     */
    String favourite = "no";
    //默认选中点
    int selectedPosition;
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_heat2;
    }

    /**
     * groupList is created here once and later only cleared and refilled in place, so the
     * HeatAdapter built on it keeps seeing the same list object.
     */
    @Override
    protected void findView(View view) {
        mEtSearchName = (EditTextWithDel) view.findViewById(R.id.et_search);
        mLayout = view.findViewById(R.id.roundshop_layout);
        tv_collect = (TextView) view.findViewById(R.id.collect);
        smallcollect = (TextView) view.findViewById(R.id.smallcollect);
        slidingmenuImage = (ImageView) view.findViewById(R.id.slidinghead);
        heat_whole = (TextView) view.findViewById(R.id.heat_whole);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expand_list);
        side_bar = (WaveSideBar) view.findViewById(R.id.side_bar);
        side_bar.setIndexItems(Constant.LETTERS);
        loginInfo = getContext().getSharedPreferences("login_info",
                Context.MODE_PRIVATE);
        groupList = new ArrayList<>();
        adapter = new HeatAdapter(getActivity(), groupList);
        // Every callback position is a group index into groupList.
        adapter.setOnHeatListener(new OnHeatListener() {
            @Override
            public void onStar(int position) {
                star(position);
            }

            @Override
            public void onCall(int position) {
                // The call dialog opens only when the shop has a non-empty header phone; otherwise
                // a plain alert says there is no number.
                if (!TextUtils.isEmpty(groupList.get(position).getShop().getHeaderTel())) {
                    showCall(position);
                } else {

                    AlertDialog mAlertDialog = new AlertDialog.Builder(HeatFragment.this.getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage(R.string.noshoptel).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    mAlertDialog.show();
                }
            }

            @Override
            public void onArea(int gPostion, int cPosition) {
                // Both positions are ignored; this just opens HeatActivity.
                startActivity(new Intent(mContext, HeatActivity.class));
            }
        });
        expandableListView.setAdapter(adapter);
        // Returning true consumes group clicks so groups cannot be collapsed by tapping; together
        // with sort expanding every group, all shops stay visible.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        // The expand arrow is removed because groups never collapse.
        expandableListView.setGroupIndicator(null);

    }

    @Override
    protected void loadData(LayoutInflater inflater) {
        // The favourites toggle is wired here, while the other click targets are wired in
        // regListener.
        tv_collect.setOnClickListener(this);
    }


    @Override
    protected void regListener() {
        slidingmenuImage.setOnClickListener(this);
        heat_whole.setOnClickListener(this);
        side_bar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String letter) {
                // Linear scan for the first group whose letter equals the touched one; sort keeps
                // letters ascending with "#" last, so this is the start of that letter's block. If
                // no shop has that letter the loop ends without scrolling.
                int i = 0;
                for (; i < groupList.size(); i++) {
                    if (groupList.get(i).getLetter().equals(letter)) {
                        L.e(TAG, "i==" + i);
                        // The group index is turned into a packed position and then a flat
                        // position, because smoothScrollToPosition counts expanded child rows too.
                        expandableListView.smoothScrollToPosition(expandableListView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)));
                        break;
                    }
                }
            }
        });
        // The first load is sent only after the listeners above are in place.
        reqServer();
    }

    @Override
    public void requestServer() {

    }

    /**
     * Posts the logged-in user name, the stored password ("" if none), type, typeId and favourite;
     * the account, user id and company id also go to post. Without a network only a toast is shown
     * and nothing changes.
     */
    protected void reqServer() {
        if (NetUtil.hasNetwork(mContext)) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setDebug(true);
            Login_Entity login_entity = Login_singleton.getInfo().getEntity();
            String accounts = login_entity.getUsername();
            String userid = login_entity.getId();
            String comapnyId = login_entity.getCompany_id();
            AbRequestParams params = new AbRequestParams();
            params.put("userName", accounts);
            params.put("password", loginInfo.getString("pwd", ""));
            params.put("type", type);
            params.put("typeId", typeId);
            // Recomputed on every call, so flipping the favourites toggle takes effect on the next
            // request.
            if (isCollect) {
                favourite = "yes";
            } else {
                favourite = "no";
            }
            params.put("favourite", favourite);
            mAbHttpUtil.post(HttpParameter.HEATHOME, params, new AbFileHttpResponseListenerImpl(), mContext, true, accounts, userid, comapnyId);
        } else {
            showToast(R.string.net_failed);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.slidinghead:
                MainActivity.dl.open();
                break;
            case R.id.heat_whole:
                // The popup needs provincesList, which exists only once status is true; before the
                // first non-empty response this shows a no_data toast.
                if (!status) {
                    Toast.makeText(mContext, R.string.no_data, Toast.LENGTH_SHORT).show();
                } else {
                    int screenWidth = ScreenUtils.getScreenWidth(getActivity());
                    int screenHeiht = ScreenUtils.getScreenHeight(getActivity());
                    showPopBtn(screenWidth, screenHeiht);
                }
                break;
            case R.id.collect:
                // Toggling clears the search box, flips isCollect along with the button
                // background, and reloads while keeping the current region filter.
                mEtSearchName.setText("");
                if (isCollect) {
                    isCollect = false;
                    tv_collect.setBackgroundResource(R.drawable.roundcollect);
                } else {
                    isCollect = true;
                    tv_collect.setBackgroundResource(R.drawable.select_bluecollect);
                }
                reqServer();
                break;
        }

    }

    /**
     * A new popup and root adapter are built on every open; the root list shows provincesList, and
     * the city list stays hidden until a province row is clicked.
     */
    private void showPopBtn(final int screenWidth, int screenHeiht) {
        popupLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null, false);
        rootListView = (ListView) popupLayout.findViewById(R.id.root_listview);
        final HeatRootListViewAdapter adapter = new HeatRootListViewAdapter(getActivity());
        adapter.setItems(provincesList);
        rootListView.setAdapter(adapter);
        rootListView.setCacheColorHint(0);
        subLayout = (FrameLayout) popupLayout.findViewById(R.id.sub_popupwindow);
        subListView = (ListView) popupLayout.findViewById(R.id.sub_listview);
        //设置一级菜单指向的二级菜单布局是否显示
        subLayout.setVisibility(View.INVISIBLE);

        //用popupLayout创建一个popupWindow
        mPopupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older Android versions a PopupWindow needs a background drawable to close on outside
        // touches, so one is set before showing.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below heat_whole, shifted 5 px left and 5 px down.
        mPopupWindow.showAsDropDown(heat_whole, -5, 5);
        mPopupWindow.update();
        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the local whole-country entry: it resets the filter to type 1, typeId
                // 1, closes the popup and reloads without opening the city list.
                if (position == 0) {
                    heat_whole.setText(provincesList.get(position).getName());
                    mPopupWindow.dismiss();
                    type = "1";
                    typeId = "1";
                    reqServer();
                    return;
                }
                // Highlights the clicked province and stores its row for the nested city listener.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetInvalidated();
                selectedPosition = position;
                Log.e(TAG, "selectedPosition==" + selectedPosition);
                // The city list is rebuilt: when the province has cities, index 0 is a local entry
                // with id 0 carrying the province name, then each city not already found by
                // contains is appended, so entries equal under CitysBean.equals appear once. A
                // province with no cities leaves the list empty.
                citysList.clear();
                if (provincesList.get(position).getCitys().size() > 0) {
                    citysList.add(0, new HeatBean.ProvincesBean.CitysBean(0, provincesList.get(position).getName()));
                }
                for (HeatBean.ProvincesBean.CitysBean bean : provincesList.get(position).getCitys()) {
                    if (citysList.contains(bean)) {
                    } else {
                        citysList.add(bean);
                    }
                }
                final HeatSubListViewAdapter subAdapter = new HeatSubListViewAdapter(getContext(), citysList);
                subAdapter.setSub_items(citysList);
                subListView.setAdapter(subAdapter);
                subLayout.setVisibility(View.VISIBLE);
                // Row 0 picks the whole province (type 2 with the province id read through
                // selectedPosition); any other row picks that city (type 3 with its id). Both
                // update the button text, reload and close the popup.
                subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popupLayout.setVisibility(View.GONE);
                        if (position == 0) {
                            type = "2";

                            typeId = String.valueOf(provincesList.get(selectedPosition).getId());
                            heat_whole.setText(provincesList.get(selectedPosition).getName());
                        } else {
                            type = "3";
                            typeId = String.valueOf(citysList.get(position).getId());
                            heat_whole.setText(citysList.get(position).getName());
                        }
                        reqServer();
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Handles the reply to reqServer; onStart shows a progress dialog, and onFailure and onFinish
     * both remove it.
     */
    class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

        @Override
        public void onSuccess(int statusCode, String content) {
            L.e(TAG, "statusCode==" + statusCode);
            L.e(TAG, "content==" + content);
            try {
                JSONObject object = new JSONObject(content);
                // The raw JSON is read once only to check "status"; only when it is true does
                // Heat_parser parse the full body. When it is false, the server's "result" text is
                // toasted, with an extra localized toast for one specific server message.
                if (object.getBoolean("status")) {
                    HeatBean result = (HeatBean) new Heat_parser().parse(content);
                    if (result != null) {
                        // An empty result clears the shop list and shows the nodatainfo alert, but
                        // leaves the region lists and status as they were.
                        if (result.getResult().isEmpty()) {
                            clear();
                            AlertDialog mAlertDialog = new AlertDialog.Builder(HeatFragment.this.getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage(R.string.nodatainfo).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                            mAlertDialog.show();
                        } else {
                            List<HeatBean.ResultBean> list = result.getResult();
                            List<HeatTitleBean> listtitle = new ArrayList<>();
                            // Each shop is wrapped with the first pinyin letter of its name as its
                            // group key; sort then replaces the contents of groupList.
                            for (HeatBean.ResultBean one : list) {
                                listtitle.add(new HeatTitleBean(HanziToPinyin.getPinYinFirst(one.getShopName()), one));
                            }
                            sort(listtitle);
                            // Region lists are built only on the first non-empty success, because
                            // later responses are already filtered by region; the whole-country
                            // entry at index 0 with id 1 matches the type 1/typeId 1 reset in the
                            // popup.
                            if (!status) {
                                if (provincesList == null) {
                                    provincesList = new ArrayList<>();
                                }
                                provincesList = new ArrayList<>();
                                citysList = new ArrayList<>();
                                provincesList.add(0, new HeatBean.ProvincesBean(1, getString(R.string.whole_country), null));
                                provincesList.addAll(result.getProvinces());
                                status = true;
                            }
                        }

                    }
                } else {
                    showToast(object.getString("result"));
                    if (object.getString("result").equals("无效的服务器")) {
                        showToast(R.string.invalid_server);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                clear();
                showToast(R.string.no_data);
            }
        }

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            removeProgressDialog();
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
        }
    }

    /**
     * Empties groupList in place and refreshes the adapter; the region lists and status are kept.
     */
    private void clear() {
        groupList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves entries whose letter is "#" to the end and sorts the rest by letter string;
     * Collections.sort is stable, so shops with the same letter keep server order. Letters C, #,
     * A, C end up as A, C, C, #.
     */
    private void sort(final List<HeatTitleBean> listtitle) {
        List<HeatTitleBean> head = new ArrayList<>();
        List<HeatTitleBean> back = new ArrayList<>();
        for (HeatTitleBean one : listtitle) {
            if ("#".equals(one.getLetter())) {
                back.add(one);
            } else {
                head.add(one);
            }
        }
        Collections.sort(head, new Comparator<HeatTitleBean>() {
            @Override
            public int compare(HeatTitleBean o1, HeatTitleBean o2) {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        });
        groupList.clear();
        groupList.addAll(head);
        groupList.addAll(back);
        adapter.notifyDataSetChanged();
        // Expansion runs after notifyDataSetChanged so that the list already knows the new groups.
        for (int i = 0; i < groupList.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }


    /**
     * Toggles the favourite state of the shop at this group position: a favourite value of "yes"
     * posts its shopId to HEATUNSTAR, anything else posts to HEATSTAR, and ResultC handles the
     * reply.
     */
    protected void star(final int position) {
        if (NetUtil.hasNetwork(mContext)) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setDebug(true);
            Login_Entity login_entity = Login_singleton.getInfo().getEntity();
            String accounts = login_entity.getUsername();
            String userid = login_entity.getId();
            String comapnyId = login_entity.getCompany_id();
            AbRequestParams params = new AbRequestParams();
            params.put("shopId", "" + groupList.get(position).getShop().getShopId());
            if (groupList.get(position).getShop().getFavourite().equals("yes")) {
                mAbHttpUtil.post(HttpParameter.HEATUNSTAR, params, new ResultC(), mContext, true, accounts, userid, comapnyId);
            } else {
                mAbHttpUtil.post(HttpParameter.HEATSTAR, params, new ResultC(), mContext, true, accounts, userid, comapnyId);
            }
        } else {
            showToast(R.string.net_failed);
        }

    }

    /**
     * Toasts the server's "result" text and, when "status" is true, reloads the whole list so the
     * favourite flags shown match the server.
     */
    class ResultC extends AbStringHttpResponseListener {

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {

        }

        @Override
        public void onSuccess(int statusCode, String content) {
            try {
                JSONObject object = new JSONObject(content);
                boolean flag = object.getBoolean("status");
                showToast(object.getString("result"));
                if (flag) {
                    reqServer();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The header phone may hold several numbers split by an ASCII or a full-width comma; then the
     * dialog lists them as items and tapping one calls it, otherwise the number is the message
     * with a Call button. ASCII commas are checked first, so "123,456" gives items "123" and
     * "456", and a string with both kinds is split only on ASCII commas.
     */
    private void showCall(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle(groupList.get(position).getShop().getShopName());
        final String tvcontact = groupList.get(position).getShop().getHeaderTel();
        //判断有没有逗号和中文逗号
        if (tvcontact.contains(",") || tvcontact.contains("，")) {
            if (tvcontact.contains(",")) {
                final String[] sq = tvcontact.split(",");
                for (int i = 0; i < sq.length; i++) {
                    builder.setItems(sq, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final Uri uri = Uri.parse("tel:" + sq[which]);
                            intentTo(Intent.ACTION_CALL, uri);
                        }
                    }).create();
                }
            } else if (tvcontact.contains("，")) {
                final String[] sq = tvcontact.split("，");
                for (int i = 0; i < sq.length; i++) {
                    builder.setItems(sq, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            L.v("tag", "您选中了" + sq[which]);
                            final Uri uri = Uri.parse("tel:" + sq[which]);
                            intentTo(Intent.ACTION_CALL, uri);
                        }
                    }).create();
                }
            }
        } else {
            builder.setMessage(groupList.get(position).getShop().getHeaderTel());
        }
        // The Call button is added only for a single number, since with several numbers tapping a
        // list item already places the call.
        if (tvcontact.contains(",") || tvcontact.contains("，")) {
            System.out.println("不需要呼叫的builder");
        } else {
            builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final Uri uri = Uri.parse("tel:" + tvcontact);
                    intentTo(Intent.ACTION_CALL, uri);
                }
            });
        }
        // A cancel button is added in every case.
        builder.setNegativeButton(R.string.callcancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Starts the activity for the given action and uri, also putting the uri as the "path" extra;
     * with ACTION_CALL the platform dials directly and needs the CALL_PHONE permission.
     */
    private void intentTo(String action, Uri uri) {
        final Intent intent = new Intent(action, uri);
        intent.putExtra("path", uri);
        mContext.startActivity(intent);
    }
}
