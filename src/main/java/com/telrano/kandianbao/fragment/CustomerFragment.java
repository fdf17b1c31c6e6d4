/*
 * Shows a pageable, sortable list of shop entries fetched from the server, with a collapsible
 * search header, a region filter popup, a favorites toggle, a period picker and screenshot
 * sharing. Every reload goes through requestSer, which posts the current filter state and tags the
 * request with an incremented sequence number. The response listener drops replies that a newer
 * request has superseded, parses the content and passes the rows to a Handler: code 101 replaces
 * the list and code 100 appends a page. Scrolling to the bottom asks for the next page while the
 * last reply was full, and req_isExist holds off overlapping page requests. The chosen periods
 * live in static fields grouped by tab, and onResume reloads page one from them unless the "req"
 * flag in the "refresh" preferences is set.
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.telrano.kandianbao.Guanfangsdk.EZUtils;
import com.telrano.kandianbao.MainActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.ScreenUtils;
import com.telrano.kandianbao.ShareInfoActivity;
import com.telrano.kandianbao.ShopArea;
import com.telrano.kandianbao.adapter.CityAdapter;
import com.telrano.kandianbao.adapter.CustomerAdapter;
import com.telrano.kandianbao.adapter.ProvinceAdapter;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.Homepage_item_entity;
import com.telrano.kandianbao.bean.Homepage_list_entity;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.Province;
import com.telrano.kandianbao.parser.Customerpage_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.AbTimeExchange;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.LanUtil;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.ScreenShot;
import com.telrano.kandianbao.view.customcalendar.CustomCalendar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.videogo.exception.InnerException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the animator listener so that the header slide animations it starts report back to
 * onAnimationEnd. It also implements the click listener that every control wired in regListener
 * shares.
 */
public class CustomerFragment extends BaseFragment implements Animator.AnimatorListener, View.OnClickListener {
    private AbHttpUtil mAbHttpUtil;
    private String TAG = this.getClass().getSimpleName();
    private View mLayout;
    private View mSearchlayout;
    // 控件过渡动画是否正在执行，true正在执行
    private boolean mIsAnim = false;
    // 控件是否偏移，true向上偏移
    private boolean mIsTitleHide = false;
    /**
     * Becomes true once provincesList has been built from the first non-null parsed reply; until
     * then the region button does nothing.
     */
    private boolean status;
    private CustomerAdapter adapter;
    /**
     * Backing list shared with the adapter; only the Handler changes it, clearing and refilling it
     * for code 101 and appending to it for code 100.
     */
    private List<Homepage_item_entity> list;
    // 排序方式
    private int sortKey;
    /**
     * Either "desc" or "asc". It flips when the active sort column is tapped again and is reset to
     * "desc" when another column becomes active.
     */
    private String sortValue;
    // 标识
    private boolean item1_check,
            item2_check,
            item3_check;
    private TextView item1,
            item2,
            item3;
    /**
     * Sort column labels in column order; switchItem reads them by index 0 to 2 together with
     * imgList.
     */
    private List<TextView> textList;
    private RelativeLayout item_1,
            item_2,
            item_3;
    private ImageView item_line1,
            item_line2,
            item_line3;
    private ImageView item1_img,
            item2_img,
            item3_img;
    /**
     * Holds the three underline images at indices 0 to 2 followed by the three arrow images at 3
     * to 5, so switchItem finds column j at j and at j + 3.
     */
    private List<ImageView> imgList;
    private TextView top_collect,
            top_share;
    /**
     * Start and end translationY for the main_top reset slide: minus the header height, then 0.
     */
    private float[] f_top; // 伸缩控件滑动的距离
    // 时间、日期类型、当前时间
    private String startdate;
    /**
     * enddate is always set equal to startdate in onResume, so each request covers one period.
     */
    private String enddate;
    private RelativeLayout rl_function;
    private TextView customer_whole;
    private LinearLayout popupLayout;//整体
    private ListView rootListView; //省份
    private FrameLayout subLayout;
    private ListView subListView; //城市
    private PopupWindow mPopupWindow;
    /**
     * The "req" flag in this preferences file stops onResume from reloading when true; the share
     * action sets it, while select_time and customerAnalyst clear it.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    private Login_singleton sin;
    // 是否只看收藏
    private boolean isCollect;
    private int rd_selected;


    /**
     * Period type of the tab now shown, copied from that tab's static value; it is sent to the
     * calendar screen and replaced by the calendar's result.
     */
    public static int queryType;
    private String dateType;

    /**
     * Chooses which static period group a calendar result updates (1, 2 or 3). It starts at 3, and
     * the only assignment in onClick also sets 3.
     */
    public int TAG_TAB = 3;
    private Calendar mCalendar;

    public int year, month, season, week, day;

    public static TextView tv_time;
    public RelativeLayout select_time;
    private ImageView slidingmenuImage;

    /**
     * The period fields are static, so they outlive this fragment instance and every instance
     * shares them. Each group holds a display label, a request parameter and a type, and each type
     * starts at 3.
     */
    public static String current_param;//当前参数
    //默认 商圈
    public static String current_time_business;//当前时间
    public static String param_currentTime_business;//当前参数
    public static int queryType_business = 3;


    //客户分析
    public static String current_time_customerAnaylisist;//当前时间
    public static String param_currentTime_customerAnaylisist;//当前参数
    public static int queryType_customAnalysist = 3;
    public static String shopName_Analysist, shopId_Analysist;


    //周边商圈
    public static String current_time_roundShop;//当前时间
    public static String param_currentTime_roundShop;//当前参数
    public static int queryType_roundShop = 3;
    public static String current_time;

    @Override
    protected void findView(View view) {
        /**
         * 年第几周
         * 当前时间:当前日期 日期类型
         * 参数：当前参数
         */
        rd_selected = 1;
        queryType = 3;

        mCalendar = Calendar.getInstance();

        mLayout = view.findViewById(R.id.layout);
        topBtn = (Button) view.findViewById(R.id.main_top);
        mSearchlayout = view.findViewById(R.id.business_head_layout);
        mListView = (ListView) view.findViewById(R.id.atlistview);
        rl_function = (RelativeLayout) view.findViewById(R.id.right_buttom_function);
        customer_whole = (TextView) view.findViewById(R.id.customer_whole);
        item1 = (TextView) view.findViewById(R.id.item1);
        item2 = (TextView) view.findViewById(R.id.item2);
        item3 = (TextView) view.findViewById(R.id.item3);
        item_line1 = (ImageView) view.findViewById(R.id.item1_line1);
        item_line2 = (ImageView) view.findViewById(R.id.item1_line2);
        item_line3 = (ImageView) view.findViewById(R.id.item1_line3);
        item_1 = (RelativeLayout) view.findViewById(R.id.item_1);
        item_2 = (RelativeLayout) view.findViewById(R.id.item_2);
        item_3 = (RelativeLayout) view.findViewById(R.id.item_3);
        item1_img = (ImageView) view.findViewById(R.id.item1_img);
        item2_img = (ImageView) view.findViewById(R.id.item2_img);
        item3_img = (ImageView) view.findViewById(R.id.item3_img);
        top_collect = (TextView) view.findViewById(R.id.customer_top_collect);
        top_share = (TextView) view.findViewById(R.id.customer_top_share);
        search = (TextView) view.findViewById(R.id.search);
        select_time = (RelativeLayout) view.findViewById(R.id.select_time);
        tv_time = (TextView) view.findViewById(R.id.time);
        slidingmenuImage = (ImageView) view.findViewById(R.id.slidinghead);

        // The raw week string becomes the request parameter. For display, the Chinese label
        // replaces each "-" with 年第 and appends 周, and the other label replaces it with "Week".
        String currentWeek = DataUtilWeek.getWeek(mCalendar.getTime());

        current_time_business = currentWeek.replace("-", "年第") + "周";
        current_param = currentWeek;

        // All three tabs start on the same week label and parameter.
        current_time_roundShop = current_time_business;
        current_time_customerAnaylisist = current_time_business;
        current_time = current_time_business;

        if (LanUtil.isChinese(mContext)) {
            tv_time.setText(current_time_business);
        } else {
            tv_time.setText(currentWeek.replace("-", "Week"));
        }
        param_currentTime_business = current_param;
        param_currentTime_roundShop = current_param;
        param_currentTime_customerAnaylisist = current_param;
        queryType_customAnalysist = 3;

        // queryType follows the business group's static type, which stays 3 until a calendar
        // result on tab 1 changes it.
        queryType = queryType_business;
    }


    @Override
    public void requestServer() {

    }

    /**
     * Every control here routes to onClick, which picks its action by view id.
     */
    @Override
    protected void regListener() {
        topBtn.setOnClickListener(this);
        customer_whole.setOnClickListener(this);
        item_1.setOnClickListener(this);
        item_2.setOnClickListener(this);
        item_3.setOnClickListener(this);
        top_collect.setOnClickListener(this);
        top_share.setOnClickListener(this);
        search.setOnClickListener(this);
        select_time.setOnClickListener(this);
        slidingmenuImage.setOnClickListener(this);
    }

    /**
     * When the screen comes back, reloads page one with the customer-analysis period unless "req"
     * is set or a scroll page request is still pending. dateType and both dates are copied from
     * the static analysis fields at this point.
     */
    @Override
    public void onResume() {
        // edit is only assigned here, so the onClick cases that write "req" rely on onResume
        // having run before them.
        share = mContext.getSharedPreferences("refresh", Context.MODE_PRIVATE);
        edit = share.edit();

        if (!share.getBoolean("req", false)) {
            if (!req_isExist) {
                dateType = queryType_customAnalysist + "";
                enddate = startdate = param_currentTime_customerAnaylisist;

                L.e(TAG, dateType + "****" + startdate + "***" + enddate);
                // Code 101 makes the Handler replace the list rather than append to it.
                requestSer(1, 101);
            }
        }
        super.onResume();
    }

    /**
     * Resets sort, paging and favorites state to its defaults: first column, descending, page 1,
     * favorites off. Then it builds the adapter and wires scroll paging, header-collapse touch
     * handling through MainActivity, and item clicks that open the detail screen.
     */
    @Override
    protected void loadData(LayoutInflater inflater) {
        sin = Login_singleton.getInfo();
        isCollect = false;

        flag = 1;
        req_isExist = false;
        item1_check = true;
        item2_check = false;
        item3_check = false;
        reqFlag = true;
        page = 1;
        sortValue = "desc";
        sortKey = 1;// 默认综合排序
        textList = new ArrayList<>();
        textList.add(item1);
        textList.add(item2);
        textList.add(item3);

        imgList = new ArrayList<>();
        imgList.add(item_line1);
        imgList.add(item_line2);
        imgList.add(item_line3);
        imgList.add(item1_img);
        imgList.add(item2_img);
        imgList.add(item3_img);

        f_top = new float[2];
        // Uses the header height as it is at the moment loadData runs.
        f_top[0] = -mSearchlayout.getHeight();
        f_top[1] = 0;

        list = new ArrayList<>();

        mListView.setCacheColorHint(000000000);
        adapter = new CustomerAdapter(mContext, list, flag);
        mListView.setAdapter(adapter);
        // Paging trigger. When scrolling stops with the last row visible and no page request is
        // pending, it asks for the next page if the last reply was full, or else shows the no-more
        // message. req_isExist is set before the call, so later idle events wait for the reply.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                        if (!req_isExist) {

                            if (reqFlag) {
                                // Example: after page 1 returned 20 rows, page becomes 2 and code
                                // 100 appends the reply. Without network, requestSer sets page
                                // back to 1.
                                page++;
                                req_isExist = true;
                                requestSer(page, 100);
                            } else {
                                showToast(R.string.nomore);
                            }

                        }
                    }
                    if (mListView.getFirstVisiblePosition() == 0) {
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        // The activity forwards touch events to dispathTouchEvent, which always returns false, so
        // the events still reach the list.
        myOnTouchListener = new MainActivity.MyOnTouchListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return CustomerFragment.this.dispathTouchEvent(ev);
            }
        };
        ((MainActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row position indexes the adapter's shop entries; the detail screen gets the
                // shop id as a string and the shop name.
                Homepage_item_entity itemEntity = (Homepage_item_entity) adapter.getItem(position);
                intentTo(CustomerDetailsActivity.class, itemEntity.getShopId() + "", itemEntity.getShopName());
            }
        });
    }

    // 保存手指触摸屏幕时的位置和上传手指的位置
    private float lastX = 0;
    private float lastY = 0;
    // 处理touch事件
    private boolean isUp = false;
    private boolean isDown = false;

    /**
     * Collapses or reveals the search header according to the vertical drag direction. A move
     * counts only if it changed under 8 px horizontally and over 8 px vertically since the
     * previous event. mIsAnim blocks new gestures until onAnimationEnd.
     */
    private boolean dispathTouchEvent(MotionEvent ev) {
        // 如果控件在执行动画，不处理触摸事件
        if (mIsAnim) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 滑动距离超过一定值，执行动画
                float offset = Math.abs(lastY - ev.getY());
                float x = Math.abs(lastX - ev.getX());
                // True when the finger moved down the screen (Y grew), which reveals the header; a
                // falling Y hides it. Example: Y going from 300 to 290 with little sideways motion
                // gives offset 10 and isUpMove false, so a shown header hides.
                boolean isUpMove = ev.getY() > lastY;
                // The reference point moves with every event, so the 8 px thresholds apply to each
                // step and not to the distance since ACTION_DOWN.
                lastX = ev.getX();
                lastY = ev.getY();
                // 向上滑动，且控件没有隐藏，则隐藏控件
                isUp = x < 8 && offset > 8 && !mIsTitleHide && !isUpMove;
                // 向下滑动，且控件已经隐藏，则显示
                isDown = x < 8 && offset > 8 && mIsTitleHide && isUpMove;
                if (isUp) {
                    // Slides the whole layout up by the header height and at once shrinks the
                    // list's top margin to the layout height minus the header height. The function
                    // area is shown while the header is collapsed.
                    float tmp[] = {0, -mSearchlayout.getHeight()};
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mLayout, "translationY", tmp);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(200);
                    animator.start();
                    animator.addListener(this);

                    // The margin shrinks right away on collapse; on reveal the full margin is
                    // restored only when the animation ends.
                    setMarginTop(mLayout.getHeight() - mSearchlayout.getHeight());

                    rl_function.setVisibility(View.VISIBLE);
                } else if (isDown) {
                    // Reverse slide from minus the header height back to 0; the function area is
                    // hidden again.
                    float tmp[] = {-mSearchlayout.getHeight(), 0};

                    ObjectAnimator animator = ObjectAnimator.ofFloat(mLayout, "translationY", tmp);
                    animator.setDuration(200);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.start();
                    animator.addListener(this);

                    rl_function.setVisibility(View.GONE);
                }
                // The hidden flag flips and mIsAnim is set only when an animation was actually
                // started by this event.
                if (isDown || isUp) {
                    mIsTitleHide = !mIsTitleHide;
                    mIsAnim = true;
                }
                break;
        }
        return false;
    }

    /**
     * True while the last reply held at least 20 rows, the page size sent, so another page may
     * exist; an empty reply clears it.
     */
    private boolean reqFlag;

    /**
     * Code of the latest request: 101 replaces the list and 100 appends a page. Both the response
     * listener and the Handler read it.
     */
    private int what;
    /**
     * Incremented for each request sent; a listener compares its own number with this one to
     * ignore replies that a later request has superseded.
     */
    private int reqSeq;
    private String provinceId = "-1", cityId = "-1";    //-1时屏蔽地区
    int selectedPosition;    //临时保存省份下标
    List<Province> provincesList;   //获取数据
    List<Province.CitysBean> citysList;

    // 请求网络
    public void requestSer(int page, int what) {
        // Nothing is sent without network. With network, it stores page and code, builds the POST
        // parameters from the current filters and sends them together with the logged-in user's
        // name, id and company id.
        if (NetUtil.hasNetwork(mContext)) {
            this.what = what;
            this.page = page;

            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setDebug(true);
            AbRequestParams params = new AbRequestParams();
            // dateType, startdate and enddate keep the values last set in onResume; sort,
            // favorites and region reloads reuse them unchanged.
            params.put("datetype", "" + dateType);
            params.put("startdate", startdate);
            params.put("enddate", enddate);
            params.put("page", "1");
            params.put("pagesize", "20");

            params.put("page", page + "");
            params.put("sortkey", sortKey + "");
            params.put("sortvalue", sortValue);
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);

            // The favorites parameter is added only while the star is on and is absent otherwise.
            if (isCollect) {
                params.put("favorites", "1");
            }

            // The user data is read from the singleton on every request and not from the sin
            // field.
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String user_name = entity.getUsername();
            String user_id = entity.getId();
            String user_companeyId = entity.getCompany_id();

            L.e(TAG, "HttpParameter.GUSHU==" + HttpParameter.GUSHU);
            L.e(TAG, "params.getParamString()==" + params.getParamString());
            // The listener receives the incremented sequence number, so reqSeq now marks this
            // request as the latest one.
            mAbHttpUtil.post(HttpParameter.GUSHU, params, new AbFileHttpResponseListenerImpl(++reqSeq), MApplication.context, true, user_name, user_id, user_companeyId);
        } else {
            showToast(R.string.net_failed);
            // Example: a scroll asked for page 3 with no network, so page falls back to 2 and the
            // next idle scroll asks for page 3 again.
            if (what == 100) {
                this.page = page - 1;
                req_isExist = false;
            }
        }
    }

    /**
     * Receives the parsed rows from the response listener in msg.obj and applies them according to
     * msg.what.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // 在主线程中把数据和图片绑定到视图上
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            List<Homepage_item_entity> _list = (List<Homepage_item_entity>) msg.obj;
            switch (msg.what) {
                case 101:
                    list.clear();
                    // A reply of 20 rows means more may follow; 19 or fewer stops scroll paging.
                    reqFlag = _list.size() >= 20;
                    list.addAll(_list);
                    // A new adapter is built instead of calling notify, so the current flag (1, 2
                    // or 3, by sort column) takes effect and the list shows its first rows again.
                    adapter = new CustomerAdapter(mContext, list, flag);
                    mListView.setAdapter(adapter);
                    break;
                case 100:
                    // Paging reply: the rows are appended to the shared list and the existing
                    // adapter is refreshed in place.
                    reqFlag = _list.size() >= 20;
                    list.addAll(_list);
                    adapter.notifyDataSetChanged();
                    break;

            }
        }
    };


    /**
     * A new listener is created for each request and carries the value reqSeq had when that
     * request was sent.
     */
    class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {
        private final int seq;

        AbFileHttpResponseListenerImpl(int seq) {
            this.seq = seq;
        }

        // 获取数据成功会调用这里
        @Override
        public void onSuccess(int statusCode, String content) {
            L.e(TAG, "content  success==" + content);
            // Stale reply: a newer request has been sent since, so this result must not touch the
            // list, and req_isExist is left as it is.
            if (seq != reqSeq) {
                return;
            }

            // Cleared before parsing, so even a reply that parses to null lets paging resume.
            req_isExist = false;

            // root is refreshed from the login entity on every current reply; the parser receives
            // it, and the tab 2 checks in onClick read it.
            root = sin.getEntity().getRoot();
            Homepage_list_entity _Homepage_entity = (Homepage_list_entity) new Customerpage_parser().parses(content, root);
            if (_Homepage_entity != null) {
                List<Homepage_item_entity> _list = _Homepage_entity.getList();

                // Empty reply. For a reload, the empty list is still posted so that the old rows
                // are cleared; for a paging call the list stays as it is. In both cases the
                // no-data dialog appears and reqFlag is cleared so that scrolling stops asking for
                // pages.
                if (_list.isEmpty()) {
                    if (CustomerFragment.this.what == 101) {
                        handler.obtainMessage(101, _list).sendToTarget();
                    }
                    new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage(R.string.cusnodatainfo).
                            setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create().show();
                    reqFlag = false;

                    if (!status) {
                        provincesList = new ArrayList<>();
                        citysList = new ArrayList<>();

                        // Index 0 is a whole-country entry with id 0 and no cities, which
                        // showPopBtn treats as clearing the region. Because status guards this
                        // block, the province list comes only from the first usable reply.
                        provincesList.add(0, new Province(0, getString(R.string.whole_country), null));
                        provincesList.addAll(_Homepage_entity.getProvinces());

                        status = true;
                    }
                } else {
                    // The message code is the request's own code, so the Handler replaces or
                    // appends to match.
                    handler.obtainMessage(CustomerFragment.this.what, _list).sendToTarget();


                    if (!status) {
                        provincesList = new ArrayList<>();
                        citysList = new ArrayList<>();

                        provincesList.add(0, new Province(0, getString(R.string.whole_country), null));
                        provincesList.addAll(_Homepage_entity.getProvinces());

                        status = true;
                    }

                }
            }
        }

        @Override
        public void onStart() {
            showProgressDialog();
        }

        // 失败，调用
        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            showToast(R.string.requestfailed);
            removeProgressDialog();
            L.e(TAG, "content  shibai  " + content);
            // Only a paging request that is still the latest rolls the page counter back, so the
            // same page is retried on the next scroll; req_isExist is cleared in every case.
            if (seq == reqSeq && CustomerFragment.this.what == 100) {
                page--;
            }
            req_isExist = false;
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
        }

    }

    // 隐藏控件的动画结束
    @Override
    public void onAnimationEnd(Animator animation) {
        // isDown still holds the value from the move event that started the animation, so only a
        // reveal restores the full top margin here.
        if (isDown) {
            setMarginTop(mLayout.getHeight());
        }
        mIsAnim = false;
    }

    /**
     * Replaces the list's layout params with new MATCH_PARENT params that carry top margin tm, so
     * any other params set on the list before are dropped.
     */
    public void setMarginTop(int tm) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, tm, 0, 0);
        mListView.setLayoutParams(params);
        mListView.invalidate();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onClick(View v) {
        // The sort column and favorites cases reload from page 1 with code 101. The region picks
        // in showPopBtn do the same.
        switch (v.getId()) {
            case R.id.slidinghead:
                MainActivity.dl.open();
                break;
            // 按时间选择
            case R.id.customerAnalyst:
                // Switches to the customer-analysis period group: current_time, current_param and
                // queryType take its values, and the "req" block on reloading in onResume is
                // lifted.
                TAG_TAB = 3;
                rd_selected = TAG_TAB;
                edit.putBoolean("req", false);
                edit.commit();

                current_time = current_time_customerAnaylisist;
                current_param = param_currentTime_customerAnaylisist;
                queryType = queryType_customAnalysist;

                tv_time.setText(current_time);

                break;

            // Clears "req" first, so onResume reloads when the calendar screen closes.
            case R.id.select_time:
                edit.putBoolean("req", false);
                edit.commit();

                // On tab 2, the calendar and area screens open only if root contains "3" or "4";
                // the same check guards search.
                if (TAG_TAB == 2) {
                    if (!root.contains("3") && !root.contains("4")) {
                        return;
                    }
                }
                // The calendar receives the current type and label so that it opens on the
                // selected period. Its answer comes back in onActivityResult under request code
                // 9999.
                Intent intent = new Intent(getContext(), CustomCalendar.class);
                Bundle bundle = new Bundle();
                // 在原本的基础上,添加当前选中的参数
                bundle.putInt("queryType", queryType);
                bundle.putString("time", current_time);
                intent.putExtra("bundle", bundle);

                startActivityForResult(intent, 9999);
                overridePendingTransition(R.anim.customcalendar_intranslate, 0);

                break;

            case R.id.search:
                if (TAG_TAB == 2) {
                    if (!root.contains("3") && !root.contains("4")) {
                        return;
                    }
                }
                Intent areaIntent = new Intent(mContext, ShopArea.class);
                areaIntent.putExtra("id", 10);
                mContext.startActivity(areaIntent);
                break;
            // Restores the expanded header without a gesture: full top margin, a slide from
            // f_top[0] to f_top[1], flags reset and the function area hidden. The jump to the
            // first row is posted 100 ms later.
            case R.id.main_top:
                setMarginTop(mLayout.getHeight());
                draweableInit(mLayout, f_top);
                mIsAnim = false;
                mIsTitleHide = false;
                rl_function.setVisibility(View.GONE);
                Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    public void run() {
                        mListView.requestFocusFromTouch();// 获取listview焦点
                        mListView.setSelection(0);// 选择listview 的第一行（即顶部）
                    }
                }, 100);
                break;
            // Tapping the active column flips the direction, while tapping another column makes it
            // active in descending order. Example: column 1 active with "desc" gives check false,
            // so the up arrow shows and sortValue becomes "asc".
            case R.id.item_1:

                if (item1_check) {
                    boolean check = sortValue.equals("desc") ? false : true;

                    String _str = sortValue.equals("desc") ? "asc" : "desc";

                    switchItem(0, check);
                    sortValue = _str;
                } else {
                    item1_check = true;
                    switchItem(0, true);
                    sortValue = "desc";
                }
                // Sort keys sent per column: 1 here, 11 for the second column, 12 for the third.
                // The other columns' active flags are cleared after requestSer is called.
                sortKey = 1;
                page = 1;
                requestSer(page, 101);
                // 归位
                item2_check = false;
                item3_check = false;
                reqFlag = true;
                flag = 1;
                break;
            case R.id.item_2:
                if (item2_check) {
                    boolean check = sortValue.equals("desc") ? false : true;
                    String _str = sortValue.equals("desc") ? "asc" : "desc";

                    switchItem(1, check);
                    sortValue = _str;
                } else {
                    item2_check = true;
                    switchItem(1, true);
                    sortValue = "desc";
                }
                sortKey = 11;
                page = 1;
                requestSer(page, 101);
                // 归位
                item1_check = false;
                item3_check = false;
                reqFlag = true;
                flag = 2;
                break;
            case R.id.item_3:
                if (item3_check) {
                    boolean check = sortValue.equals("desc") ? false : true;
                    String _str = sortValue.equals("desc") ? "asc" : "desc";

                    switchItem(2, check);
                    sortValue = _str;
                } else {
                    item3_check = true;
                    switchItem(2, true);
                    sortValue = "desc";
                }
                sortKey = 12;
                page = 1;
                requestSer(page, 101);
                // 归位
                item1_check = false;
                item2_check = false;
                reqFlag = true;
                flag = 3;
                break;
            case R.id.customer_whole:
                // The region popup opens only after a reply has built provincesList.
                if (status) {
                    showPopBtn(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));
                }
                break;
            case R.id.customer_top_collect:
                // Toggling favorites swaps the star image and reloads from page 1, keeping the
                // current sort and region.
                if (isCollect) {
                    isCollect = false;
                    top_collect.setBackgroundResource(R.drawable.collect);
                } else {
                    isCollect = true;
                    top_collect.setBackgroundResource(R.drawable.selected_collect);
                }

                requestSer(1, 101);
                break;
            case R.id.customer_top_share:
                // Sets "req" so that onResume does not reload the list when the share screen
                // closes. The flag stays set until select_time or customerAnalyst clears it.
                edit.putBoolean("req", true);
                edit.commit();

                Integer timestamp = AbTimeExchange.StringToTimestamp(getDate());
                Login_Entity entity = Login_singleton.getInfo().getEntity();
                // The screenshot goes under external storage at Pictures/kdb/<username>/, named by
                // the timestamp derived from getDate. The share screen receives that path.
                String save_path = Environment.getExternalStorageDirectory() + "/Pictures/kdb/" + entity.getUsername() + "/" + timestamp + ".png";

                try {
                    EZUtils.saveCapturePictrue(save_path, ScreenShot.takeScreenShot(getActivity()));
                } catch (InnerException e) {
                    e.printStackTrace();
                    // If saving fails, the share screen is not opened.
                    break;
                }

                // 加载界面
                intentTo(ShareInfoActivity.class, save_path);
                break;
        }
    }

    /**
     * Current local time with milliseconds; it is converted by AbTimeExchange.StringToTimestamp to
     * name the screenshot file.
     */
    public static String getDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(date);
    }

    /**
     * Highlights column i with blue text, a blue underline and an arrow for isDesc (down when
     * true, up when false). The other two columns get grey text, a transparent underline and the
     * neutral down arrow.
     */
    public void switchItem(int i, boolean isDesc) {
        for (int j = 0; j < 3; j++) {
            TextView item = textList.get(j);
            ImageView item_line = imgList.get(j);
            ImageView img = imgList.get(j + 3);
            // 设置背景
            if (j == i) {
                item.setTextColor(Color.parseColor("#56bad9"));
                item_line.setBackgroundColor(Color.parseColor("#57bada"));
                if (isDesc) {
                    img.setBackgroundResource(R.drawable.down_click);
                } else {
                    img.setBackgroundResource(R.drawable.up_click);
                }
            } else {
                item.setTextColor(Color.parseColor("#666666"));
                item_line.setBackgroundColor(Color.parseColor("#00000000"));
                img.setBackgroundResource(R.drawable.down_normal);
            }
        }
    }

    /**
     * Slides the given view along translationY through the values in t over 200 ms. Registering
     * this fragment as listener means onAnimationEnd runs afterwards and clears mIsAnim.
     */
    public void draweableInit(View mLayout, float[] t) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLayout,
                "translationY", t);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addListener(this);
    }


    /**
     * 地区选择
     */
    @SuppressLint("InflateParams")
    private void showPopBtn(int width, int height) {

        // Builds a new two-level region picker on every open: a province list, and a city list
        // that stays invisible until a province other than the first is picked.
        popupLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null, false);


        rootListView = (ListView) popupLayout.findViewById(R.id.root_listview);
        final ProvinceAdapter adapter = new ProvinceAdapter(getActivity());
        // Shares provincesList itself with the adapter, so position i here matches
        // provincesList.get(i) below.
        adapter.setItems(provincesList);
        rootListView.setAdapter(adapter);
        rootListView.setCacheColorHint(0x00000000);

        subLayout = (FrameLayout) popupLayout.findViewById(R.id.sub_popupwindow);
        subListView = (ListView) popupLayout.findViewById(R.id.sub_listview);

        subLayout.setVisibility(View.INVISIBLE);

        // Focusable popup sized to its content and shown below the region label, offset -5 px
        // horizontally and 5 px vertically.
        mPopupWindow = new PopupWindow(popupLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
        mPopupWindow.showAsDropDown(customer_whole, -5, 5);

        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Position 0 is the whole-country entry: both ids go back to "-1", the label shows
                // its name and the list reloads at once.
                if (i == 0) {
                    provinceId = "-1";
                    cityId = "-1";
                    customer_whole.setText(provincesList.get(i).getName());
                    requestSer(1, 101);
                    mPopupWindow.dismiss();
                } else {

                    // Marks the chosen province in the adapter before the city list is filled.
                    adapter.setSelectedPosition(i);
                    adapter.notifyDataSetInvalidated();

                    // Kept in a field because the city click listener's own index parameter hides
                    // i.
                    selectedPosition = i;
                    Log.e(TAG, "selectedPosition==" + selectedPosition);
                    // citysList is reused across picks; it is refilled from the chosen province
                    // before a new CityAdapter is built on it.
                    citysList.clear();
                    citysList.addAll(provincesList.get(i).getCitys());

                    CityAdapter adapter1 = new CityAdapter(getContext(), citysList);
                    adapter1.setSub_items(citysList);

                    subListView.setAdapter(adapter1);
                    subLayout.setVisibility(View.VISIBLE);

                    subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                            // A city pick takes both ids from the saved province position and the
                            // city index, puts the city name on the label and reloads from page 1.
                            popupLayout.setVisibility(View.GONE);

                            provinceId = String.valueOf(provincesList.get(selectedPosition).getId());
                            cityId = String.valueOf(provincesList.get(selectedPosition).getCitys().get(i).getId());

                            customer_whole.setText(provincesList.get(selectedPosition).getCitys().get(i).getName());
                            requestSer(1, 101);
                            mPopupWindow.dismiss();
                        }
                    });

                }

            }
        });

    }


    @Override
    protected int loadLayout() {
        return R.layout.customer_fragment;
    }


    /**
     * Handles two results: the calendar (request 9999, result 1000) and a shop pick (request 123,
     * result 321). Other codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Calendar result. The period is stored for the tab in TAG_TAB and no request is sent
        // here: onResume, which runs on return, reloads with it.
        if (requestCode == 9999 && resultCode == 1000) {
            // The calendar returns every date part; only the parts that the chosen type needs are
            // joined into the request parameter below.
            Bundle bundle = data.getBundleExtra("bundle");
            year = bundle.getInt("year");
            month = bundle.getInt("month");
            season = bundle.getInt("season");
            week = bundle.getInt("week");
            day = bundle.getInt("day");
            // queryType: 2 日, 3 周, 4 月, 5 年, 6 季度
            switch (TAG_TAB) {
                // Each tab branch stores the returned type and label in its own static group and
                // copies them into the shared current_time and queryType.
                case 1:
                    queryType_business = bundle.getInt("queryType");
                    current_time_business = bundle.getString("time");
                    current_time = current_time_business;

                    tv_time.setText(current_time);

                    queryType = queryType_business;
                    // Parameter formats: type 2 gives "year-month-day", 3 gives "year-week", 4
                    // gives "year-month", 6 gives "year-season" and 5 gives the year alone.
                    // Example: type 3 with week 7 gives year + "-7". Any other type keeps the
                    // previous parameter.
                    switch (queryType) {

                        case 2:
                            param_currentTime_business = year + "-" + month + "-" + day;
                            break;
                        case 3:
                            param_currentTime_business = year + "-" + week;
                            break;
                        case 4:
                            param_currentTime_business = year + "-" + month;
                            break;
                        case 6:
                            param_currentTime_business = year + "-" + season;
                            break;
                        case 5:
                            param_currentTime_business = year + "";
                            break;

                        default:
                            break;
                    }
                    break;

                case 3:
                    queryType_customAnalysist = bundle.getInt("queryType");
                    current_time_customerAnaylisist = bundle.getString("time");
                    tv_time.setText(current_time_customerAnaylisist);

                    current_time = current_time_customerAnaylisist;

                    queryType = queryType_customAnalysist;
                    switch (queryType) {

                        case 2:
                            param_currentTime_customerAnaylisist = year + "-" + month + "-" + day;
                            break;
                        case 3:
                            param_currentTime_customerAnaylisist = year + "-" + week;
                            break;
                        case 4:
                            param_currentTime_customerAnaylisist = year + "-" + month;
                            break;
                        case 6:
                            param_currentTime_customerAnaylisist = year + "-" + season;
                            break;
                        case 5:
                            param_currentTime_customerAnaylisist = year + "";
                            break;

                        default:
                            break;
                    }
                    break;
                case 2:
                    queryType_roundShop = bundle.getInt("queryType");
                    current_time_roundShop = bundle.getString("time");
                    tv_time.setText(current_time_roundShop);

                    current_time = current_time_roundShop;

                    queryType = queryType_roundShop;
                    switch (queryType) {

                        case 2:
                            param_currentTime_roundShop = year + "-" + month + "-" + day;
                            break;
                        case 3:
                            param_currentTime_roundShop = year + "-" + week;
                            break;
                        case 4:
                            param_currentTime_roundShop = year + "-" + month;
                            break;
                        case 6:
                            param_currentTime_roundShop = year + "-" + season;
                            break;
                        case 5:
                            param_currentTime_roundShop = year + "";
                            break;

                        default:
                            break;
                    }
                    break;
            }
        } else if (requestCode == 123 && resultCode == 321) {
            Bundle bundle = data.getBundleExtra("bundle");
            shopId_Analysist = bundle.getString("id");
            shopName_Analysist = bundle.getString("name");
        }
    }


    /**
     * True from the moment a scroll page request is sent until its reply or failure. The scroll
     * listener and onResume check it so that their requests do not overlap a pending page.
     */
    private boolean req_isExist;
    private ListView mListView;
    private int page;
    private Button topBtn;
    /**
     * String list taken from the login entity's getRoot on each current reply.
     */
    private List<String> root;
    private TextView search;
    /**
     * Sort column number, 1 to 3, passed to each new CustomerAdapter.
     */
    private int flag;
    private MainActivity.MyOnTouchListener myOnTouchListener;

    /**
     * Opens the given screen from mContext with the shop id and name as the "shopid" and
     * "shopname" extras.
     */
    private void intentTo(Class<?> ins, String shopid, String shopname) {
        Intent mIntent = new Intent(mContext, ins);
        mIntent.putExtra("shopid", shopid);
        mIntent.putExtra("shopname", shopname);
        mContext.startActivity(mIntent);
    }

    /**
     * Overload that passes only a file path as "path"; the share action uses it for the saved
     * screenshot.
     */
    private void intentTo(Class<?> ins, String path) {
        Intent mIntent = new Intent(mContext, ins);
        mIntent.putExtra("path", path);
        mContext.startActivity(mIntent);
    }

    private void overridePendingTransition(int rightintranslate, int i) {
    }

}
