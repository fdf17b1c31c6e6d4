/*
 * Lists the records for one shop, query type, date and customer type, loaded page by page from
 * HttpParameter.VIPRESULTS and shown through VipReAdapter. onCreate binds the views, reads the
 * extras, wires the listeners and requests page 1, and each reply is appended to datas and passed
 * through filterData. Each header click empties the list, resets to page 1, sets orderBy and
 * orderType and requests again, while scrolling to the bottom asks for the next page. listVersion
 * and noMore, shared by onClick, the scroll listener and Results, drop stale replies and stop
 * paging after an empty page.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.adapter.VipReAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.CusTitleBean;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.VipR;
import com.telrano.kandianbao.bejson.contactview.PinyinUtils;
import com.telrano.kandianbao.parser.VipR_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.HanziToPinyin;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.LanUtil;
import com.telrano.kandianbao.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipResultActivity extends Activity implements View.OnClickListener {

    private String TAG = App.TAG + this.getClass().getSimpleName();
    private TextView tv_title;
    private EditText et_searh;
    private TextView item1;
    private TextView item2;
    private TextView item3;
    private TextView item4;
    private ImageView item_line1;
    private ImageView item_line2;
    private ImageView item_line3;
    private ImageView item_line4;
    private ImageView iv_back;
    private RelativeLayout item_1;
    private RelativeLayout item_2;
    private RelativeLayout item_3;
    private RelativeLayout item_4;
    private ImageView item1_img;
    private ImageView item2_img;
    private ImageView item3_img;
    private ImageView item4_img;
    private ListView lv;
    /**
     * After any header click exactly one of these four flags is true; the first column starts
     * selected.
     */
    private boolean item1_check;
    private boolean item2_check;
    private boolean item3_check;
    private boolean item4_check;
    /**
     * textList holds the four header labels. imgList holds the four underlines at indices 0 to 3
     * and then the four arrow icons at 4 to 7, which is the layout switchItem relies on when it
     * reads i and i + 4.
     */
    private List<TextView> textList;
    private List<ImageView> imgList;

    private String shopId;
    private String queryType;
    private String queryDate;
    private String customerType;

    /**
     * Replaced by a new dialog at the start of every request.
     */
    private ProgressDialog progress;
    private VipReAdapter adapter;
    /**
     * Every row loaded so far across all pages, in arrival order; while a search is active the
     * adapter shows a filtered copy instead of this list.
     */
    private List<VipR.ResultBean.DatasBean> datas;
    private AbHttpUtil mAbHttpUtil;
    /**
     * These defaults match the first column being selected with currentIsUp false, and the first
     * request from onCreate uses them.
     */
    private String orderBy = "3";       //排序方式
    private String orderType = "1";     //排序顺序
    /**
     * 1-based page number: raised before a load-more request, reset to 1 by a header click, and
     * lowered again by a failed request.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    /**
     * Direction state shared by all four columns. A click on the already selected column flips it,
     * and a click on another column resets it to false. Requests send orderType "2" while it is
     * true and "1" otherwise.
     */
    boolean currentIsUp = false;

    /**
     * Bumped whenever the list is cleared, so replies to older requests can be recognised.
     */
    private int listVersion = 0;
    /**
     * Set once a page comes back empty; cleared when a column is clicked.
     */
    private boolean noMore = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_result);
        initView();
        initData();
        setListener();
        // Runs after initData, so shopId, queryType, queryDate and customerType are already read
        // for this first page-1 request.
        getResult();
    }

    /**
     * 初始化ui
     */
    private void initView() {
        // The adapter is built on this same list instance; each reply hands it datas again
        // through the search filter.
        datas = new ArrayList<>();
        iv_back = (ImageView) findViewById(R.id.back_vipresult);
        tv_title = (TextView) findViewById(R.id.tv_title_vipresult);
        et_searh = (EditText) findViewById(R.id.et_search_vipresult);
        item1 = (TextView) findViewById(R.id.item1);
        item2 = (TextView) findViewById(R.id.item2);
        item3 = (TextView) findViewById(R.id.item3);
        item4 = (TextView) findViewById(R.id.item4);
        item_line1 = (ImageView) findViewById(R.id.item1_line1);
        item_line2 = (ImageView) findViewById(R.id.item1_line2);
        item_line3 = (ImageView) findViewById(R.id.item1_line3);
        item_line4 = (ImageView) findViewById(R.id.item1_line4);
        item_1 = (RelativeLayout) findViewById(R.id.item_1);
        item_2 = (RelativeLayout) findViewById(R.id.item_2);
        item_3 = (RelativeLayout) findViewById(R.id.item_3);
        item_4 = (RelativeLayout) findViewById(R.id.item_4);
        item1_img = (ImageView) findViewById(R.id.item1_img);
        item2_img = (ImageView) findViewById(R.id.item2_img);
        item3_img = (ImageView) findViewById(R.id.item3_img);
        item4_img = (ImageView) findViewById(R.id.item4_img);
        lv = (ListView) findViewById(R.id.lv_vipresult);
        item1_check = true;
        item2_check = false;
        item3_check = false;
        item4_check = false;

        textList = new ArrayList<>();
        textList.add(item1);
        textList.add(item2);
        textList.add(item3);
        textList.add(item4);
        imgList = new ArrayList<>();
        imgList.add(item_line1);
        imgList.add(item_line2);
        imgList.add(item_line3);
        imgList.add(item_line4);
        imgList.add(item1_img);
        imgList.add(item2_img);
        imgList.add(item3_img);
        imgList.add(item4_img);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");
        queryType = intent.getStringExtra("queryType");
        queryDate = intent.getStringExtra("queryDate");
        customerType = intent.getStringExtra("customerType");
        // In a Chinese locale the date is shown exactly as received. Otherwise each of the listed
        // characters becomes "-" and one trailing "-" is dropped, e.g. "A年B月" becomes "A-B-" and
        // then "A-B".
        if (LanUtil.isChinese(this)) {
            tv_title.setText(queryDate);
        }else {
            String dateString = queryDate;
            if (!TextUtils.isEmpty(dateString)) {
                if ( dateString.contains("年")) {
                    dateString = dateString.replace("年", "-");
                }
                if ( dateString.contains("日")) {
                    dateString = dateString.replace("日", "-");
                }
                if ( dateString.contains("月")) {
                    dateString = dateString.replace("月", "-");
                }
                if ( dateString.contains("周")) {
                    dateString = dateString.replace("周", "-");
                }
                if ( dateString.contains("季度")) {
                    dateString = dateString.replace("季度", "-");
                }
                if (dateString.endsWith("-")) {
                    dateString = dateString.substring(0, dateString.length() - 1);
                }
            }
            tv_title.setText(dateString);
        }

        // The adapter starts on datas itself, so rows added to datas are the rows it shows until
        // filterData hands it a filtered list.
        adapter = new VipReAdapter(this, datas);
        lv.setAdapter(adapter);
    }

    /**
     * 监听控件
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        et_searh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke using the trimmed text; clearing the box hands the
                // full datas list back to the adapter.
                filterData(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        item_1.setOnClickListener(this);
        item_2.setOnClickListener(this);
        item_3.setOnClickListener(this);
        item_4.setOnClickListener(this);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VipResultActivity.this, VipResultDetailActivity.class);
                // The row is taken from the adapter, not from datas, so the position refers to the
                // row actually shown, even when the list is filtered.
                VipR.ResultBean.DatasBean datasBean = (VipR.ResultBean.DatasBean) adapter.getItem(position);
                intent.putExtra("shopId", shopId);
                intent.putExtra("queryType", queryType);
                intent.putExtra("queryDate", queryDate);
                intent.putExtra("custName", datasBean.getName());
                intent.putExtra("times", datasBean.getNumber());
                intent.putExtra("customerType", String.valueOf(datasBean.getCustomerType()));
                intent.putExtra("image", datasBean.getImage());
                startActivity(intent);
            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (!noMore && view.getLastVisiblePosition() == view.getCount() - 1) {
                        //加载更多功能的代码
                        pageNo++;
                        // pageNo is raised before the call so the Results listener created inside
                        // getResult records the new page; onFailure lowers it again if that page
                        // fails.
                        getResult();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Raised on every click, back included, so Results.onSuccess ignores any reply still in
        // flight. Clearing noMore lets paging resume for the new ordering.
        listVersion++;
        noMore = false;
        switch (v.getId()) {
            case R.id.back_vipresult:
                finish();
                break;
            case R.id.item_1:
                datas.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                orderBy = "3";
                // Trace from the start: item1_check is true and currentIsUp false. The first click
                // shows up_click, flips currentIsUp to true and sends orderType "2". The next
                // click shows down_click, flips it back and sends "1".
                if (item1_check) {
                    if (currentIsUp) {
                        switchItem(0, true);
                    }else {
                        switchItem(0, false);
                    }
                    currentIsUp = !currentIsUp;
                    if (currentIsUp) {
                        orderType = "2";
                    }else {
                        orderType = "1";
                    }
                    getResult();
                }else {
                    item1_check = true;
                    switchItem(0, true);
                    currentIsUp = false;
                    if (currentIsUp) {
                        orderType = "2";
                    }else {
                        orderType = "1";
                    }
                    getResult();
                }
                item2_check = false;
                item3_check = false;
                item4_check = false;
                break;
            case R.id.item_2:
                datas.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                // Same toggle logic as item_1 but with orderBy "4"; the item_3 and item_4 cases
                // differ only in column index and orderBy ("5" and "2").
                orderBy = "4";
                if (item2_check) {
                    if (currentIsUp) {
                        switchItem(1, true);
                    }else {
                        switchItem(1, false);
                    }
                    currentIsUp = !currentIsUp;
                    if (currentIsUp) {
                        orderType = "2";
                    }else {
                        orderType = "1";
                    }
                    getResult();
                }else {
                    item2_check = true;
                    switchItem(1, true);
                    currentIsUp = false;
                    if (currentIsUp) {
                        orderType = "2";
                    }else {
                        orderType = "1";
                    }
                    getResult();
                }
                item1_check = false;
                item3_check = false;
                item4_check = false;
                break;
            case R.id.item_3:
                datas.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                orderBy = "5";
                if (item3_check) {
                    if (currentIsUp) {
                        switchItem(2, true);
                    }else {
                        switchItem(2, false);
                    }
                    currentIsUp = !currentIsUp;
                    if (currentIsUp) {
                        orderType = "2";
                    }else {
                        orderType = "1";
                    }
                    getResult();
                }else {
                    item3_check = true;
                    switchItem(2, true);
                    currentIsUp = false;
                    if (currentIsUp) {
                        orderType = "2";
                    }else {
                        orderType = "1";
                    }
                    getResult();
                }
                item1_check = false;
                item2_check = false;
                item4_check = false;
                break;
            case R.id.item_4:
                datas.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                orderBy = "2";
                if (item4_check) {
                    if (currentIsUp) {
                        switchItem(3, true);
                    }else{
                        switchItem(3, false);
                    }
                    currentIsUp = !currentIsUp;
                    if (currentIsUp) {
                        orderType = "2";
                    }else {
                        orderType = "1";
                    }
                    getResult();
                }else {
                    item4_check = true;
                    switchItem(3, true);
                    currentIsUp = false;
                    if (currentIsUp) {
                        orderType = "2";
                    }else {
                        orderType = "1";
                    }
                    getResult();
                }
                item1_check = false;
                item2_check = false;
                item3_check = false;
                break;
        }
    }

    /**
     * 切换选中和取消的状态
     * @param index 正在选中的控件下标
     * @param isUp 升序
     */
    public void switchItem(int index, boolean isUp) {
        // Walks all four columns so the previously selected one is reset in the same pass. The
        // selected column gets the accent text and underline colours, and isUp picks its arrow:
        // true shows down_click and false shows up_click. Combined with onClick, up_click is shown
        // while orderType is "2" and down_click while it is "1".
        for (int i = 0; i < 4; i++) {
            TextView currentTv = textList.get(i);
            ImageView currentLine = imgList.get(i);
            ImageView currentImg = imgList.get(i+4);
            if (i == index) {
                currentTv.setTextColor(Color.parseColor("#56bad9"));
                currentLine.setBackgroundColor(Color.parseColor("#57bada"));
                if (isUp) {
                    currentImg.setBackgroundResource(R.drawable.down_click);
                }else {
                    currentImg.setBackgroundResource(R.drawable.up_click);
                }
            }else {
                currentTv.setTextColor(Color.parseColor("#666666"));
                // An all-zero ARGB value is fully transparent, which hides the underline of
                // unselected columns.
                currentLine.setBackgroundColor(Color.parseColor("#00000000"));
                currentImg.setBackgroundResource(R.drawable.down_normal);
            }
        }
    }

    /**
     * Sends one POST for the current filters, sort and page. Without a network it only shows a
     * toast and sends nothing, so no Results listener is created for that call.
     */
    private void getResult() {
        if (NetUtil.hasNetwork(this)) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
            mAbHttpUtil.setDebug(true);

            // A login entity must already be set, because its username, id and company id are
            // passed along with every request.
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String account = entity.getUsername();
            String id = entity.getId();
            String company_id = entity.getCompany_id();

            String dateString = queryDate;
            if (!TextUtils.isEmpty(dateString)) {
                if ( dateString.contains("年")) {
                    dateString = dateString.replace("年", "-");
                }
                if ( dateString.contains("日")) {
                    dateString = dateString.replace("日", "-");
                }
                if ( dateString.contains("月")) {
                    dateString = dateString.replace("月", "-");
                }
                if ( dateString.contains("周")) {
                    dateString = dateString.replace("周", "-");
                }
                if ( dateString.contains("季度")) {
                    // For a quarter value the first "-", the one that replaced the character after
                    // the year, gets a "0" appended. For example, "A年B季度" becomes "A-B季度", then
                    // "A-0B季度", then "A-0B-" and finally "A-0B". The title built in initData has
                    // no such "0".
                    dateString = dateString.replaceFirst("-", "-0").replace("季度", "-");
                }
                if (dateString.endsWith("-")) {
                    dateString = dateString.substring(0, dateString.length() - 1);
                }
            }

            AbRequestParams params = new AbRequestParams();
            params.put("shopId", shopId);
            params.put("queryType", queryType);
            params.put("queryDate", dateString);
            params.put("customerType", customerType);
            params.put("orderBy", orderBy);
            params.put("orderType", orderType);
            params.put("pageNo", "" + pageNo);
            params.put("pageSize", "" + pageSize);

            // A new Results is built for every request, and it captures listVersion and pageNo at
            // this moment.
            mAbHttpUtil.post(HttpParameter.VIPRESULTS, params, new Results(), MApplication.context, true, account, id, company_id);
        }else {
            Toast.makeText(this, R.string.net_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Field initialisers of this inner class read the outer fields when the listener is
     * constructed in getResult, so version and page identify the list state and page that the
     * request was made for.
     */
    class Results extends AbStringHttpResponseListener {
        private final int version = listVersion;
        private final int page = pageNo;

        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            L.e(TAG, "Results onSuccess() content==" + content);
            // The list was cleared by a header click after this request was sent, so appending
            // these rows would mix the old ordering into the new one.
            if (version != listVersion) {
                return;
            }
            try {
                JSONObject object = new JSONObject(content);
                if (object.getBoolean("status")) {
                    VipR vipR = VipR_parser.parse(content);
                    if (vipR != null && vipR.getResult().getDatas() != null) {
                        // An empty page sets noMore, and the scroll listener then stops requesting
                        // further pages until the next header click; a non-empty page clears it
                        // again.
                        noMore = vipR.getResult().getDatas().isEmpty();
                        datas.addAll(vipR.getResult().getDatas());
                        // a search still in the box applies to the new rows
                        filterData(et_searh.getText().toString().trim());
                    }
                } else {
                    // When status is false, the server's "result" text is shown as a toast and the
                    // list is left as it was.
                    Toast.makeText(VipResultActivity.this, object.getString("result"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON, or lacks "status", is only logged, and the list
                // stays unchanged.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            removeProgressDialog();
            // The page is given back only if nothing has changed since the request was made. For
            // example, a scroll raises pageNo to 3 and that request fails, so pageNo returns to 2
            // and the next scroll asks for page 3 again. After a header click, version no longer
            // matches and the reset pageNo is kept.
            if (version == listVersion && page == pageNo) {
                pageNo--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Failure paths reach this too, so the dialog is dismissed here as well as in
            // onFailure.
            removeProgressDialog();
        }
    }

    public void showProgressDialog() {
        // Touches outside the dialog do not close it, but setCancelable is left at its default, so
        // the back key still can.
        progress = new ProgressDialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.waiting));
        progress.show();
    }

    public void removeProgressDialog() {
        // Requires showProgressDialog to have run first, since progress is null until then.
        progress.dismiss();
    }

    /**
     * A row matches when its upper-cased name contains the query anywhere, or when the pinyin of
     * its name starts with it. For example, "Z" matches every name whose pinyin begins with Z. A
     * match list is built fresh each time and datas itself is never modified.
     */
    private void filterData(String filterStr) {
        if (!TextUtils.isEmpty(filterStr)) {
            List<VipR.ResultBean.DatasBean> filterDataList = new ArrayList<>();
            for (VipR.ResultBean.DatasBean datasBean : datas) {
                if (datasBean.getName().toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
                        || PinyinUtils.getPingYin(datasBean.getName()).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                    filterDataList.add(datasBean);
                }
            }
            adapter.setDatas(filterDataList);
        }else {
            adapter.setDatas(datas);
        }
    }

    /**
     * Pairs each row with HanziToPinyin.getPinYinFirst2 of its name, sorts the pairs by that key
     * with String.compareTo and reverses them for descending order. The result goes to the adapter
     * as a new list, leaving datas in arrival order.
     */
    private void nameSort(final boolean isUp) {
        List<VipR.ResultBean.DatasBean> datasBeanList = datas;
        List<CusTitleBean> cusTitleBeen = new ArrayList<>();
        for (VipR.ResultBean.DatasBean bean : datasBeanList) {
            CusTitleBean titleBean = new CusTitleBean(HanziToPinyin.getPinYinFirst2(bean.getName()), bean);
            cusTitleBeen.add(titleBean);
        }
        Collections.sort(cusTitleBeen, new Comparator<CusTitleBean>() {
            @Override
            public int compare(CusTitleBean lhs, CusTitleBean rhs) {
                return lhs.getFirst().compareTo(rhs.getFirst());
            }
        });
        if (!isUp) {
            Collections.reverse(cusTitleBeen);
        }
        List<VipR.ResultBean.DatasBean> arrange = new ArrayList<>();
        for (CusTitleBean titleBean : cusTitleBeen) {
            arrange.add(titleBean.getDatasBean());
        }
        adapter.setDatas(arrange);
    }

    /**
     * Sorts datas itself in place, comparing ages through Integer.valueOf. Descending order swaps
     * the operands rather than reversing afterwards, so rows with equal ages keep their arrival
     * order either way.
     */
    private void ageSort(final boolean isUp) {
        List<VipR.ResultBean.DatasBean> datasBeanList = datas;
        Collections.sort(datasBeanList, new Comparator<VipR.ResultBean.DatasBean>() {
            @Override
            public int compare(VipR.ResultBean.DatasBean lhs, VipR.ResultBean.DatasBean rhs) {
                int result = 0;
                if (isUp) {
                    result = Integer.valueOf(lhs.getAge()).compareTo(Integer.valueOf(rhs.getAge()));
                }else {
                    result = Integer.valueOf(rhs.getAge()).compareTo(Integer.valueOf(lhs.getAge()));
                }
                return result;
            }
        });
        adapter.setDatas(datasBeanList);
    }

    /**
     * Sorts datas in place by the natural ordering of getSex, swapping the operands for descending
     * order; afterwards the adapter and datas refer to the same reordered list.
     */
    private void sexSort(final boolean isUp) {
        List<VipR.ResultBean.DatasBean> datasBeanList = datas;
        Collections.sort(datasBeanList, new Comparator<VipR.ResultBean.DatasBean>() {
            @Override
            public int compare(VipR.ResultBean.DatasBean lhs, VipR.ResultBean.DatasBean rhs) {
                int result = 0;
                if (isUp) {
                    result = lhs.getSex().compareTo(rhs.getSex());
                }else {
                    result = rhs.getSex().compareTo(lhs.getSex());
                }
                return result;
            }
        });
        adapter.setDatas(datasBeanList);
    }

    /**
     * Same in-place pattern, ordered by the natural ordering of getTime, so appending a later page
     * adds rows after the sorted block rather than re-sorting it.
     */
    private void timeSort(final boolean isUp) {
        List<VipR.ResultBean.DatasBean> datasBeanList = datas;
        Collections.sort(datasBeanList, new Comparator<VipR.ResultBean.DatasBean>() {
            @Override
            public int compare(VipR.ResultBean.DatasBean lhs, VipR.ResultBean.DatasBean rhs) {
                int result = 0;
                if (isUp) {
                    result = lhs.getTime().compareTo(rhs.getTime());
                }else {
                    result = rhs.getTime().compareTo(lhs.getTime());
                }
                return result;
            }
        });
        adapter.setDatas(datasBeanList);
    }
}
