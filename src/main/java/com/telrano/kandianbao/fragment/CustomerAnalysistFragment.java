/*
 * Shows customer analysis for the shop selected in MainActivity as two charts in a ViewPager: an
 * age-distribution line chart and a sex-distribution pie chart, each drawn by a local HTML page in
 * a WebView. The radio buttons, page swipes and onResume set the static dataType ("11" for age,
 * "12" for sex) and call requestServer, which posts shop, dates and dataType while IS_REQUESTING
 * keeps a single request in flight. ResponseLinstenner stores the parsed result in fields and
 * tells the page to redraw, and the pages pull the numbers back through the Line2JS and Pie2JS
 * bridges. A dropdown list sets tag_showSex to choose whether the age chart plots all customers,
 * men or women.
 */
package com.telrano.kandianbao.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.MainActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.adapter.CustomerDropdownAdapter;
import com.telrano.kandianbao.adapter.MyPagerAdapter;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.CustomerInfoBean;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.parser.CustomerJsonParser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示页面
 */
public class CustomerAnalysistFragment extends BaseFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {
    /**
     * 顶层需要使用的控件
     */
    private TextView tv_shopName;
    private RadioGroup radioGP;
    private ViewPager pager;
    private RadioButton rbtn_age;
    private RadioButton rbtn_sex;
    private ListView mlistview_drop;
    private CustomerDropdownAdapter cdAdapter;

    /**
     * 请求需要用到的参数列表
     */
    public String dateType; //根据当天的状态设置：今天，一周等还是自定义时间段
    /**
     * Static, so the chosen chart survives recreation of the fragment, and loadData checks the
     * matching radio button from it.
     */
    private static String dataType = "11"; //年龄分布还是性别分布
    public String startdate;
    public String enddate;

    /**
     * Copied from MainActivity in loadData and onResume; onResume only sends a request when it is
     * non-null.
     */
    public String shopId = "";
    private String shop_name = "";

    /**
     * 滑动过程中遮罩的对象
     */
    private ImageView image_age, image_sex, image_background;
    private View view_age, view_sex;
    /**
     * webView 展示年龄分布图，性别分布图
     */
    private WebView web_sex, web_age;
    private List<View> views;
    private MyPagerAdapter adapter;

    /**
     * Set to 1 when the sex tab is selected; the next click on the age button then only resets it
     * to 0 instead of opening the dropdown, because that click is the one that switches back to
     * the age tab.
     */
    private int TAG_LIST_SHOW;
    private int current_tab = 0; //年龄布局和性别布局的转换标志,默认是年龄分布

    public boolean isFirstIn=true;
    /**
     * webview加载的个图中所需要使用到的各个list
     */
    private List<Integer> list_50_70_M;
    private List<Integer> list_50_70_W;
    private List<Integer> list_30_50_M;
    private List<Integer> list_30_50_W;
    private List<Integer> list_20_30_M;
    private List<Integer> list_20_30_W;
    private List<Integer> list_10_20_M;
    private List<Integer> list_10_20_W;
    private List<String> timelines;

    private CustomerInfoBean agebean,sexbean;
    private List<Integer> list_50_70, list_30_50, list_20_30, list_10_20;
    /**
     * getItem1 to getItem4 read it to pick a series; it equals the dropdown row position plus one.
     */
    private int tag_showSex=1;//1:总体    2：男    3：女

    /**
     * Totals from the latest sex response, returned to the pie page through Pie2JS; 0 until one
     * arrives.
     */
    private int sum_men ,sum_women;

    /**
     * 网络获取数据所需要的用到的东西
     */
    private AbRequestParams params;
    private AbHttpUtil util;

    /**
     * Set in requestServer and cleared on success, failure and finish; while true, new requests
     * are dropped.
     */
    private boolean IS_REQUESTING = false;

    @Override
    protected void findView(View view) {
        tv_shopName= (TextView) view.findViewById(R.id.text_shopName_customfragment);
        radioGP = (RadioGroup) view
                .findViewById(R.id.radioGP_customerAnalysist);
        mlistview_drop = (ListView) view
                .findViewById(R.id.listview_customer_conditionselect);
        image_background=(ImageView)view.findViewById(R.id.image_background);
        /**
         * 初始化radioButton
         */
        rbtn_age = (RadioButton) view
                .findViewById(R.id.rbtn_ageanalysist_customfragment);
        rbtn_sex = (RadioButton) view
                .findViewById(R.id.rbtn_sexanalysist_customfragment);
        image_age = (ImageView) view.findViewById(R.id.image_cursor_ageAnalysist);
        image_sex = (ImageView) view.findViewById(R.id.image_cursor_sexAnalysist);
        image_background = (ImageView) view.findViewById(R.id.image_background);
        view_age = LayoutInflater.from(mContext).inflate(
                R.layout.customer_age_analysist, null);
        view_sex = LayoutInflater.from(mContext).inflate(
                R.layout.customer_sex_analysist, null);
        web_sex = (WebView) view_sex.findViewById(R.id.webview_customer_sex);
        web_age = (WebView) view_age.findViewById(R.id.webview_customer_age);
        /**
         * 用于存放年龄分布图和性别分布图的viewpager对象
         */
        pager = (ViewPager) view.findViewById(R.id.viewpager_customerAnalysist);
    }

    @Override
    protected void regListener() {
        radioGP.setOnCheckedChangeListener(this);
        pager.setOnPageChangeListener(new MyOnPageChangeLinstenner());
        rbtn_age.setOnClickListener(this);
        mlistview_drop.setOnItemClickListener(this);
        // Only the backdrop and the age button get click handling; the sex button is handled only
        // through the RadioGroup.
        image_background.setOnClickListener(this);
    }

	/*
	 * 关于listview的一些操作
	 */

    private static int[] data = {R.string.sexall, R.string.sexman, R.string.sexwoman};

    @Override
    protected void loadData(LayoutInflater inflater) {
        initViews();
        cdAdapter = new CustomerDropdownAdapter(mContext, data);
        mlistview_drop.setAdapter(cdAdapter);
        shop_name= MainActivity.shopName_Analysist;
        tv_shopName.setText(shop_name);
        shopId= MainActivity.shopId_Analysist;
        // Checking a button fires onCheckedChanged, which resets cdAdapter and calls
        // requestServer, so the adapter and shopId must be set above first.
        if(dataType.equals("11")){
            rbtn_age.setChecked(true);
        }else if(dataType.equals("12")){
            rbtn_sex.setChecked(true);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    public void initViews() {
        views = new ArrayList<View>();
        web_sex.getSettings().setJavaScriptEnabled(true);
        web_age.getSettings().setJavaScriptEnabled(true);
        // The bridge objects are registered as "line2js" and "pie2js", the names the page scripts
        // use to call back into this fragment.
        web_age.loadUrl("file:///android_asset/multi-line.html");
        web_age.addJavascriptInterface(new Line2JS(), "line2js");//供网页中的JS调用获取数据
        web_sex.loadUrl("file:///android_asset/pie.html");
        web_sex.addJavascriptInterface(new Pie2JS(), "pie2js");
        web_sex.getSettings().setSupportZoom(false);
        web_age.getSettings().setSupportZoom(false);
        views.add(view_age);
        views.add(view_sex);
        // Page 0 is the age chart and page 1 the sex chart; onPageSelected and onCheckedChanged
        // rely on this order.
        adapter = new MyPagerAdapter(views);
        // 把适配器对象传递给viewPager
        pager.setAdapter(adapter);
    }

    @Override
    @SuppressLint("WorldReadableFiles")
    public void onResume() {

        shop_name= MainActivity.shopName_Analysist;
        tv_shopName.setText(shop_name);
        shopId= MainActivity.shopId_Analysist;
        // Refreshes the current chart each time the fragment resumes, using the shop now held by
        // MainActivity.
        if(shopId!=null){
            requestServer();
        }
        super.onResume();
    }

    @Override
    public void requestServer() {
        // Without a network it shows a toast and returns before IS_REQUESTING is set, so a later
        // call can still send.
        if(!NetUtil.hasNetwork(mContext)){
            Toast.makeText(mContext, R.string.net_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        if(IS_REQUESTING){
            return;
        }
        IS_REQUESTING=true;
        // The login entity supplies the user name, the id used as the token and the company id,
        // which post takes as extra arguments.
        Login_Entity ll = Login_singleton.getInfo().getEntity();
        String user = ll.getUsername();
        String token = ll.getId();
        String company_id = ll.getCompany_id();

        util = AbHttpUtil.getInstance(MApplication.context);
        // startdate and enddate both take the same value from MainActivity; datetype carries the
        // range selection.
        dateType= "" + MainActivity.queryType_customAnalysist;//日期的范围
        startdate= MainActivity.param_currentTime_customerAnaylisist;
        enddate=MainActivity.param_currentTime_customerAnaylisist;
        params = new AbRequestParams();
        params.put("datetype", dateType);
        params.put("datatype", dataType);
        params.put("shopid", shopId);
        params.put("startdate", startdate);
        params.put("enddate", enddate);
        util.post(HttpParameter.GUSHU, params, new ResponseLinstenner(), MApplication.context, true,user,token,company_id);
    }

    class ResponseLinstenner extends AbStringHttpResponseListener{
        /**
         * Captures dataType at creation, so the response is filed under the chart that was
         * requested, even if the user switches tabs while it is in flight.
         */
        private final String type = dataType;

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            CustomerInfoBean infoBean = CustomerJsonParser.doCustomJsonParse(content);
            if (infoBean != null) {
                if (infoBean.status) {
                    // The result is filed by the data type that was requested.
                    switch ("12".equals(type) ? 1 : 0){
                        case 0://年龄分布的返回结果
                            // A fresh age result resets the dropdown to its first row, so the
                            // chart and the highlighted row agree.
                            cdAdapter.selectedPosition=0;
                            cdAdapter.notifyDataSetChanged();//恢复到默认值总体
                            tag_showSex=1;
                            agebean= infoBean;
                            timelines=agebean.getTimeline();//横坐标
                            list_10_20 = agebean.getAll_10_20();//总体10-20
                            list_20_30 = agebean.getAll_20_30();
                            list_30_50 = agebean.getAll_30_50();
                            list_50_70 = agebean.getAll_50_70();

                            list_10_20_M = agebean.getMan_10_20();//男性10- 20
                            list_20_30_M = agebean.getMan_20_30();//男性20-30
                            list_30_50_M = agebean.getMan_30_50();//男性30-50
                            list_50_70_M = agebean.getMan_50_70();//男性50-70

                            list_10_20_W = agebean.getWoman_10_20();//女性10-20
                            list_20_30_W = agebean.getWoman_20_30();//女性20-30
                            list_30_50_W = agebean.getWoman_30_50();//女性30-50
                            list_50_70_W = agebean.getWoman_50_70();//女性50-70

                            /** 添加数据，显示图表 */
                            web_age.loadUrl("javascript:refreshChart()");
                            // refreshChart clears the chart first, addData pulls the new lists
                            // back through line2js, and showChart draws; on this path the Java
                            // code leaves the progress dialog to the removeProgress bridge.
                            web_age.loadUrl("javascript:addData()");
                            web_age.loadUrl("javascript:showChart()");
                            break;
                        case 1://性别分布的 返回结果
                            sexbean= infoBean;
                            sum_men= sexbean.getSum_men();
                            sum_women= sexbean.getSum_women();
                            // Reloading pie.html starts the page over, so it reads the new totals
                            // through pie2js.
                            web_sex.loadUrl("file:///android_asset/pie.html");
                            break;
                    }
                }else{
                    // The server answered with status false; its own message is shown for longer
                    // and the spinner is closed.
                    Toast.makeText(mContext, infoBean.getResultinfo(), Toast.LENGTH_LONG).show();
                    removeProgressDialog();
                }
            } else {
                // The parser returned null, so the response could not be read.
                showToast(R.string.requestfailed);
                removeProgressDialog();
            }
            IS_REQUESTING=false;
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            super.onFailure(statusCode, content, error);
            showToast(R.string.requestfailed);
            removeProgressDialog();
            IS_REQUESTING=false;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // If the user switched tabs while this request ran, the request for the new tab was
            // dropped by IS_REQUESTING, so it is sent now. Example: an age request ("11") is in
            // flight and a swipe sets dataType to "12"; at finish "11" differs from "12", so a sex
            // request goes out. isAdded stops this once the fragment is detached.
            IS_REQUESTING=false;
            if(!type.equals(dataType) && isAdded()){
                requestServer();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_background:
                mlistview_drop.setVisibility(View.GONE);//指定列表下拉框隐藏
                image_background.setVisibility(View.GONE);
                break;
            case R.id.rbtn_ageanalysist_customfragment:
                // On the click that switches back from the sex tab, the flag was 1, so that click
                // only clears it.
                if (TAG_LIST_SHOW == 1) { // 当手指左滑时，展示性别分布的时候去掉选中状态
                    TAG_LIST_SHOW = 0;
                    break;
                }
                // The dropdown and its backdrop are always shown or hidden together.
                if (mlistview_drop.getVisibility() == View.GONE) {
                    mlistview_drop.setVisibility(View.VISIBLE);
                    image_background.setVisibility(View.VISIBLE);
                } else {
                    mlistview_drop.setVisibility(View.GONE);
                    image_background.setVisibility(View.GONE);
                }
                break;
        }
    }

    /*
     * RadioGroup 状态改变的点击事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // setCurrentItem can call onPageSelected, which also requests and checks the same radio
        // button; checking a button that is already checked does nothing, and IS_REQUESTING drops
        // the second request.
        switch (checkedId) {
            case R.id.rbtn_ageanalysist_customfragment:
                cdAdapter.selectedPosition=0;
                cdAdapter.notifyDataSetChanged();//恢复到默认值总体
                tag_showSex = 1;//选择总体
                dataType = "11";
                current_tab = 0;
                pager.setCurrentItem(0);
                image_sex.setBackgroundColor(Color.WHITE);
                image_age.setBackgroundColor(Color.parseColor("#57bada"));
                requestServer();
                break;
            case R.id.rbtn_sexanalysist_customfragment:
                // The backdrop is hidden here, and onPageSelected hides the dropdown, because the
                // dropdown only filters the age chart.
                image_background.setVisibility(View.GONE);//隐藏掉背景
                dataType = "12";
                current_tab = 1;
                TAG_LIST_SHOW = 1;
                pager.setCurrentItem(1);
                image_sex.setBackgroundColor(Color.parseColor("#57bada"));
                image_age.setBackgroundColor(Color.WHITE);
                requestServer();
                break;
            default:
                break;
        }
    }

    /**
     * 给viewpager设置监听器
     */
    class MyOnPageChangeLinstenner implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        //改变导航栏上面的图标，并显示相关的图标
        public void onPageSelected(int arg0) {
            // Swipes follow the same path as tab clicks; radioGP.check then fires
            // onCheckedChanged, whose requestServer is dropped while this request is in flight.
            switch (arg0) {
                case 0:
                    cdAdapter.selectedPosition=0;
                    cdAdapter.notifyDataSetChanged();//恢复到默认值总体
                    tag_showSex=1;
                    dataType = "11";
                    requestServer();
                    radioGP.check(R.id.rbtn_ageanalysist_customfragment);
                    break;
                case 1:
                    mlistview_drop.setVisibility(View.GONE);//指定列表下拉框隐藏
                    TAG_LIST_SHOW = 1;
                    dataType = "12";
                    requestServer();
                    radioGP.check(R.id.rbtn_sexanalysist_customfragment);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }

    /*
     * listview 和 spinner 的点击监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Highlights the chosen row and closes the dropdown and its backdrop.
        cdAdapter.selectedPosition=position;
        cdAdapter.notifyDataSetChanged();
        mlistview_drop.setVisibility(View.GONE);
        image_background.setVisibility(View.GONE);
        // A position outside 0 to 2 leaves tag_showSex unchanged.
        switch(position){
            case 0:
                tag_showSex=1;
                break;
            case 1:
                tag_showSex=2;
                break;
            case 2:
                tag_showSex=3;
                break;

        }

        // Redraws the age chart from the stored lists without a new request; the getItemN bridges
        // now return the chosen series.
        web_age.loadUrl("javascript:refreshChart()");
        web_age.loadUrl("javascript:addData()");
        web_age.loadUrl("javascript:showChart()");
    }

    /** 供年龄分布折线图网页调用 */
    class Line2JS {

        public Line2JS() {
        }

        @JavascriptInterface
        public int getAxies() {
            int axisnum = 0;/* 定义横坐标的个数 */
            // Reads timelines, which only an age response sets, so the page must call this after
            // data has arrived.
            axisnum = timelines.size();
            return axisnum;
        }

        @JavascriptInterface
        public String getItem(int i) {
            String itemstring;
            // The page passes indexes from 0 to getAxies() minus 1.
            itemstring = timelines.get(i);
            return itemstring;
        }

        @JavascriptInterface
        public int getItem1(int i) {
            int item1 = 0;
            // All four getItemN methods follow this pattern: tag_showSex picks the all, men or
            // women list for one age band, and any other value gives 0. Example: tag_showSex 2 and
            // i 3 give list_10_20_M.get(3).
            switch(tag_showSex){
                case 1:
                    item1 = list_10_20.get(i);
                    break;
                case 2:
                    item1 = list_10_20_M.get(i);
                    break;
                case 3:
                    item1 = list_10_20_W.get(i);
                    break;
            }
            return item1;
        }

        @JavascriptInterface
        public int getItem2(int i) {
            int item2 = 0;
            switch(tag_showSex){
                case 1:
                    item2 = list_20_30.get(i);
                    break;
                case 2:
                    item2 = list_20_30_M.get(i);
                    break;
                case 3:
                    item2 = list_20_30_W.get(i);
                    break;
            }
            return item2;
        }

        @JavascriptInterface
        public int getItem3(int i) {
            int item3 = 0;
            switch(tag_showSex){
                case 1:
                    item3 = list_30_50.get(i);
                    break;
                case 2:
                    item3 = list_30_50_M.get(i);
                    break;
                case 3:
                    item3 = list_30_50_W.get(i);
                    break;
            }
            return item3;
        }

        @JavascriptInterface
        public int getItem4(int i) {
            int item4 = 0;
            switch(tag_showSex){
                case 1:
                    item4 = list_50_70.get(i);
                    break;
                case 2:
                    item4 = list_50_70_M.get(i);
                    break;
                case 3:
                    item4 = list_50_70_W.get(i);
                    break;
            }
            return item4;
        }

        @SuppressLint("NewApi")
        @JavascriptInterface
        public void show() {
            /* 图表的刷新通过 post(Runnable r) 放到 WebView 所在线程执行 */
            // Calls from the page arrive off the UI thread, so loadUrl is posted to web_age.
            web_age.post(new Runnable() {
                @Override
                public void run() {
                    // A value above 19 means API 20 and up; older versions skip the animation and
                    // only redraw.
                    if (Build.VERSION.SDK_INT > 19) {
                        web_age.loadUrl("javascript:showanimation()");
                        web_sex.loadUrl("javascript:showanimation()");
                    }
                    web_age.loadUrl("javascript:refreshChart()");
                    web_age.loadUrl("javascript:addData()");
                    web_age.loadUrl("javascript:showChart()");
                }
            });
        }

        @JavascriptInterface
        public void removeProgress(){
            // Lets the page close the progress dialog opened in onStart once the chart has been
            // drawn.
            removeProgressDialog();
        }
    }

    /** 供性别分布饼图网页调用 */
    class Pie2JS {

        public Pie2JS() {
        }

        @JavascriptInterface
        public int getSumMen(){
            // Returns the men's total stored by the last sex response.
            return sum_men;
        }

        @JavascriptInterface
        public int getSumWomen(){
            return sum_women;
        }

        @JavascriptInterface
        public void removeProgress(){
            // Same as the line-chart bridge: the pie page closes the progress dialog through this
            // method.
            removeProgressDialog();
        }
    }

    @Override
    protected int loadLayout() {
        // onCreateView in BaseFragment inflates this layout before findView runs.
        return R.layout.customeranalysis;
    }
}
