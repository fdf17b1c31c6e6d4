/*
 * Shows a paged, sortable list of shops with visit, money and percentage totals, fetched over HTTP
 * for one chosen period, region and optional favorites filter. Every fetch goes through
 * requestSer. Its response listener parses the body and passes the rows to the handler, which
 * replaces the list (mode 101) or appends a page (mode 100). Sort-tab clicks, the favorites
 * toggle, region picks and pull-to-refresh reload page 1 in mode 101, while stopping at the bottom
 * of the list asks for the next page. Period choices come back from the calendar screen into
 * public static fields, which onResume copies into the request dates whenever the "req" preference
 * flag allows a reload.
 */
package com.telrano.kandianbao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.telrano.kandianbao.BusinessDetailsOneActivity;
import com.telrano.kandianbao.Guanfangsdk.EZUtils;
import com.telrano.kandianbao.MainActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.ScreenUtils;
import com.telrano.kandianbao.ShareInfoActivity;
import com.telrano.kandianbao.ShopArea;
import com.telrano.kandianbao.adapter.BusinessAdapter;
import com.telrano.kandianbao.adapter.CityAdapter;
import com.telrano.kandianbao.adapter.ProvinceAdapter;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.Homepage_item_entity;
import com.telrano.kandianbao.bean.Homepage_list_entity;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.Province;
import com.telrano.kandianbao.parser.Homepage_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.AbTimeExchange;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.LanUtil;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.ScreenShot;
import com.telrano.kandianbao.util.StringUtil;
import com.telrano.kandianbao.view.customcalendar.CustomCalendar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.videogo.exception.InnerException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements AnimatorListener so the header slide animations report to onAnimationEnd, and
 * OnClickListener so one onClick handles every view registered in regListener.
 */
public class BusinessDataFragment extends BaseFragment implements Animator.AnimatorListener, View.OnClickListener {

    /**
     * Period sent as both startdate and enddate. onResume sets both to param_currentTime_business,
     * so each request covers a single period.
     */
    private String enddate;
    private String startdate;
    /**
     * 更多链接请求
     */
    private boolean footerView_isExist;
    /**
     * 是否还可以加载下一页
     */
    private boolean reqFlag;
    /**
     * 当前请求页,默认从第一页开始
     */
    private int page;
    /**
     * View moved by translationY when the header hides or shows; its height also feeds
     * setMarginTop.
     */
    private View mLayout;
    /**
     * 销售额等级
     */
    private ImageView item3_img;
    /**
     * 人次等级
     */
    private ImageView item2_img;
    /**
     * 营业额等级
     */
    private ImageView item1_img;
    /**
     * 销售额下面的符号
     */
    private ImageView item_line3;
    /**
     * 人次下面的符号
     */
    private ImageView item_line2;
    /**
     * 营业额下面的符号
     */
    private ImageView item_line1;
    private TextView item3;
    private TextView item2;
    private TextView item1;
    /**
     * Label naming the period kind of the totals, set in onResume from dateType.
     */
    private TextView type_all;
    /**
     * 销售额选项卡
     */
    private RelativeLayout item_3;
    /**
     * 人次选项卡
     */
    private RelativeLayout item_2;
    /**
     * 营业额选项卡
     */
    private RelativeLayout item_1;
    /**
     * Shows the chosen region name and opens the province popup when clicked.
     */
    private TextView business_whole;

    private TextView tv_share;
    private TextView tv_collect;
    private TextView search;

    private Button topBtn;
    /**
     * Registered with MainActivity in loadData so the activity passes touch events to
     * dispathTouchEvent.
     */
    private MainActivity.MyOnTouchListener myOnTouchListener;
    private SwipeRefreshLayout srl_business;
    private RelativeLayout rl_function;
    /**
     * 是否被收藏
     */
    private boolean isCollect;
    /**
     * sortkey排序：1：营业额 6：人次 7：销售额
     */
    private int sortKey;
    /**
     * 排序方向 desc:降序 asc:升序
     */
    private String sortValue;

    /**
     * True while a next-page request started by scrolling is pending. It blocks further page
     * requests and the onResume reload, and both onSuccess and onFailure clear it.
     */
    private boolean req_isExist;
    /**
     * Backing rows for adapter: mode 101 clears and refills it, mode 100 appends to it.
     */
    private List<Homepage_item_entity> list;
    private BusinessAdapter adapter;
    private ListView mListView;

    /**
     * 标记列表顶部 3个选项卡
     */
    private int flag;
    /**
     * 选项卡上的3个textview
     */
    private List<TextView> textList;
    /**
     * 符号
     */
    private List<ImageView> imgList;

    /**
     * Mode of the latest requestSer call (100 append, 101 replace). Each response listener copies
     * it when created, so a later call cannot change an earlier response's mode.
     */
    private int what;
    /**
     * Preferences file "refresh". Its "req" flag is set true before the share screen and false
     * before the calendar or a tab switch, and onResume reloads only while it is false.
     */
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    private LinearLayout popupLayout;
    //先定义一个弹出框PopupWindow
    private PopupWindow mPopupWindow;
    /**
     * Login singleton. The root list of its entity is read again on each successful response.
     */
    private Login_singleton sin;
    private ListView rootListView;
    private ListView subListView;
    /**
     * Which sort tab is active. After loadData and after each tab click exactly one of the three
     * is true.
     */
    private boolean item1_check;
    private boolean item2_check;
    private boolean item3_check;
    /**
     * Totals row: total1 and total2 get unit strings in Chinese, and total3 is shown with a %
     * sign. All three are filled on each successful parse.
     */
    private TextView total1;
    private TextView total2;
    private TextView total3;
    private FrameLayout sub_layout;
    /**
     * Built from the first successful response only, with a whole-country entry at index 0, and
     * reused by every popup.
     */
    List<Province> provincesList;
    /**
     * 判断是否加载完成之后只能加载一次
     */
    private boolean status;
    /**
     * Cities of the province last clicked in the popup, cleared and refilled on each province
     * click.
     */
    List<Province.CitysBean> citysList;


    /**
     * Static, so the period label view is shared by every instance of this fragment.
     */
    public static TextView tv_time;
    /**
     * 左侧按钮
     */
    public static View slidingmenuImage;
    /**
     * Copied from the login entity on each successful response. It is passed to the parser and
     * checked for "3" or "4" before search or calendar on tab 2.
     */
    private List<String> root;
    /**
     * Set only to 1 in this class; passed to ShopArea as the "id" extra.
     */
    private int rd_selected;
    public RelativeLayout select_time;
    public static RelativeLayout relativeLayout;

    /**
     * queryType:请求参数
     * current_time_*是UI中显示的 对应的参数
     * param_currentTime_*是请求参数  拼接成字符串的
     */
    public static String current_time_business, current_time_roundShop, current_time_customerAnaylisist,current_time;
    /**
     * param_currentTime_business is the string onResume sends as both request dates, for example
     * Y-W for a week. current_param is set from it in findView and on a tab switch.
     */
    public static String current_param, param_currentTime_business,param_currentTime_roundShop, param_currentTime_customerAnaylisist;
    /**
     * Period kind of the active tab: 2 day, 3 week, 4 month, 5 year, 6 season, as onActivityResult
     * builds the parameter for each. It starts at 3.
     */
    public static int queryType;
    /**
     * Per-tab period kinds, each defaulting to week (3). One of them is copied into queryType when
     * its tab is chosen or the calendar returns.
     */
    public static int queryType_business = 3, queryType_roundShop = 3, queryType_customAnalysist = 3;
    /**
     * Shop returned by the screen that answers request code 123 with result 321.
     */
    public static String shopId_Analysist , shopName_Analysist;

    /**
     * Copy of queryType taken in onResume and sent as the datetype parameter.
     */
    int dateType;
    private Calendar mCalendar;

    private final String TAG = this.getClass().getSimpleName();
    /** 标题栏是否隐藏 **/
    private boolean mIsTitleHide = false;
    /** 是否执行动画中 **/
    private boolean mIsAnim = false;
    /**
     * Touch position of the previous down or move event, so each move is measured from the last
     * event, not from the first touch.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * 省份id，-1表示全国
     */
    private String provinceId = "-1";
    /**当前时间*/
    public int year;
    /**
     * Parts of the period returned by the calendar screen. Which ones are used depends on
     * queryType.
     */
    public int month;
    public int week;
    public int season;
    public int day;
    /**
     * Direction picked by the last move event. onAnimationEnd reads isDown to pick the final
     * margin, and it stays unchanged during an animation because events are ignored then.
     */
    private boolean isDown = false;
    private boolean isUp = false;
    private View mSearchlayout;
    /**
     * Province index last clicked in the popup. The city click handler needs it because its own
     * position parameter is the city's index.
     */
    int selectedPosition;
    /**
     * 城市id，-1表示全部
     */
    private String cityId = "-1";

    /**
     * Active tab. The businessData click sets 1, onActivityResult has branches for 1, 2 and 3, and
     * search and select_time test for 2.
     */
    public int TAG_TAB = 1;

    /**
     * Runs on the looper of the thread that builds the fragment and receives parsed rows from the
     * response listener; msg.what selects append (100) or replace (101).
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("all")
            List<Homepage_item_entity> l = (List<Homepage_item_entity>) msg.obj;
            switch (msg.what) {
                // Appends the next page. A full page (20 rows) leaves reqFlag set, so the next
                // scroll to the bottom asks for the page after it; a shorter one ends paging.
                case 100: //加载更多

                    footerView_isExist = false;
                    reqFlag = l.size() >= 20;

                    list.addAll(l);
                    adapter.notifyDataSetChanged();

                    break;

                // Replaces all rows and sets a new adapter built with the current value of flag. A
                // full page keeps paging open here as well.
                case 101: //刷新、顶部选项排序
                    list.clear();

                    footerView_isExist = false;
                    reqFlag = l.size() >= 20;

                    list.addAll(l);
                    adapter = new BusinessAdapter(mContext, list, flag);
                    mListView.setAdapter(adapter);
                    break;

                default:
                    break;
            }
        }
    };

    private AbHttpUtil mAbHttpUtil;

    @Override
    protected int loadLayout() {
        return R.layout.businessdata_fragment;
    }




    @Override
    protected void findView(View view) {
        rd_selected = 1;
        queryType = 3;
        mCalendar = Calendar.getInstance();
        business_whole = (TextView) view.findViewById(R.id.business_whole);
        mLayout = view.findViewById(R.id.layout);
        //顶部回到顶端
        topBtn = (Button) view.findViewById(R.id.main_top);
        //滑动需隐藏布局
        mSearchlayout = view.findViewById(R.id.business_head_layout);
        // 监听列表的ScrollView
        mListView = (ListView) view.findViewById(R.id.atlistview);

        srl_business = (SwipeRefreshLayout) view.findViewById(R.id.srl_business);
        srl_business.setColorSchemeResources(R.color.main_color);
        //底部的功能栏
        rl_function = (RelativeLayout) view.findViewById(R.id.right_buttom_function);

        type_all = (TextView) view.findViewById(R.id.type_all);

        //营业额
        item1 = (TextView) view.findViewById(R.id.item1);
        //人次
        item2 = (TextView) view.findViewById(R.id.item2);
        //销售额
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

        tv_share = (TextView) view.findViewById(R.id.share);
        tv_collect = (TextView) view.findViewById(R.id.collect);
        total1 = (TextView) view.findViewById(R.id.passager_all);
        total2 = (TextView) view.findViewById(R.id.sale_all);
        total3 = (TextView) view.findViewById(R.id.rate_of_bags);
        search = (TextView) view.findViewById(R.id.search);
        select_time = (RelativeLayout) view.findViewById(R.id.select_time);
        tv_time = (TextView) view.findViewById(R.id.time);

        slidingmenuImage = (ImageView) view.findViewById(R.id.slidinghead);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.maintitle);

        String week = DataUtilWeek.getWeek(mCalendar.getTime());
        current_time_business = week.replace("-", "年第") + "周";
        current_param = week;
        // The active label and the third tab's label start from this week too, and the calendar
        // screen receives current_time as its starting value.
        current_time = current_time_customerAnaylisist = current_time_business;
        if(LanUtil.isChinese(mContext)){
            tv_time.setText(current_time_business);
        }else{
            tv_time.setText(week.replace("-", "Week"));
        }
        param_currentTime_customerAnaylisist = param_currentTime_business = current_param;
        queryType = 3;
    }

    @Override
    protected void regListener() {
        topBtn.setOnClickListener(this);
        business_whole.setOnClickListener(this);
        item_1.setOnClickListener(this);
        item_2.setOnClickListener(this);
        item_3.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        search.setOnClickListener(this);
        select_time.setOnClickListener(this);

        slidingmenuImage.setOnClickListener(this);

        srl_business.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestSer(1, 101);
            }
        });
    }

    @Override
    public void onResume() {
        //业态分析请求服务时间
        share = mContext.getSharedPreferences("refresh", Context.MODE_PRIVATE);
        edit = share.edit();

        boolean isReq = share.getBoolean("req", false);
        if (!isReq && !req_isExist) {
            dateType = queryType;
            // Both ends take the one chosen period, such as Y-M for a month.
            enddate = startdate = param_currentTime_business;
            if (dateType == 2) {
                type_all.setText(R.string.totald);
            } else if (dateType == 3) {
                type_all.setText(R.string.totalw);
            } else if (dateType == 4) {
                type_all.setText(R.string.totalm);
            } else if (dateType == 5) {
                type_all.setText(R.string.totaly);
            } else if (dateType == 6) {
                type_all.setText(R.string.totalq);
            }

            requestSer(1, 101);
        }
        super.onResume();
    }

    @SuppressWarnings({"deprecation", "unused"})
    @Override
    protected void loadData(LayoutInflater inflater) {
        sin = Login_singleton.getInfo();

        isCollect = false;

        flag = 1;
        req_isExist = false;
        item1_check = true;
        item2_check = false;
        item3_check = false;
        //请求结束标记
        reqFlag = true;
        //初始化为1
        page = 1;
        //初始化更多框没出现
        footerView_isExist = true;
        sortValue = "desc";
        sortKey = 1;

        // 选项卡上的文字
        textList = new ArrayList<TextView>();
        textList.add(item1);
        textList.add(item2);
        textList.add(item3);

        // 选项卡的下划线和排序箭头
        imgList = new ArrayList<ImageView>();
        imgList.add(item_line1);
        imgList.add(item_line2);
        imgList.add(item_line3);

        imgList.add(item1_img);
        imgList.add(item2_img);
        imgList.add(item3_img);

        // 初始化动画属性
        f_top = new float[2];
        f_top[0] = -mSearchlayout.getHeight();
        f_top[1] = 0;

        list = new ArrayList<Homepage_item_entity>();
        mListView.setCacheColorHint(0);
        adapter = new BusinessAdapter(mContext, list, flag);
        mListView.setAdapter(adapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @SuppressWarnings({"unused", "deprecation"})
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Asks for the next page only when scrolling stops with the last row visible, no
                // page request is pending and the last page was full. Example: page 1 returned 20
                // rows, so stopping at the bottom requests page 2 in mode 100. If that returns 7
                // rows, the next stop at the bottom shows the no-more toast.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 判断滚动是否停止,
                    if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                        if (!req_isExist) {
                            if (reqFlag == true) {
                                if (NetUtil.hasNetwork(mContext)) {
                                    // 请求下一页，数据追加到列表
                                    page = page + 1;
                                    requestSer(page, 100);
                                    // Set after the call so that further stops at the bottom are
                                    // ignored until a response callback clears it.
                                    req_isExist = true;
                                } else {
                                    showToast(R.string.net_failed);
                                }
                            } else
                                showToast(R.string.nomore);
                        }
                    }

                    mListView.getFirstVisiblePosition();
                }
            }

            @Override
            public void onScroll(AbsListView view, int i, int i2, int i3) {

            }
        });

        // 设置此接口
        myOnTouchListener = new MainActivity.MyOnTouchListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return dispathTouchEvent(ev);
            }
        };
        ((MainActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);

        // Opens the details screen for the tapped shop, passing its id as a string and its name.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Homepage_item_entity entity = (Homepage_item_entity) adapter.getItem(position);
                int shopId = entity.getShopId();
                intentTo(BusinessDetailsOneActivity.class, shopId + "", entity.getShopName());
            }
        });


    }
    /**
     * 判断上滑滚动还是下滑滚动
     */
    private boolean dispathTouchEvent(MotionEvent ev) {
        if (mIsAnim) {
            return false;
        }
        int action = ev.getAction();
        float y = ev.getY();
        float x = ev.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastY = y;
                lastX = x;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float dy = Math.abs(y - lastY);
                float dx = Math.abs(x - lastX);

                boolean isMoveDown = (y - lastY) > 0 ? true : false;
                lastY = y;
                lastX = x;

                isUp = (dx < 8 && dy > 8 && !mIsTitleHide && !isMoveDown)? true : false;
                isDown = (dx < 8 && dy > 8 && mIsTitleHide && isMoveDown)? true : false;
                if (isUp) {
                    // Slides the whole layout up by the header height over 200 ms, sets the list's
                    // top margin to the layout height minus the header height, and shows the
                    // bottom function bar.
                    ObjectAnimator dis = ObjectAnimator.ofFloat(mLayout, "translationY", 0, -mSearchlayout.getHeight());
                    dis.setInterpolator(new AccelerateDecelerateInterpolator());
                    dis.setDuration(200);
                    dis.start();
                    dis.addListener(this);
                    //下面设置充满的问题
                    setMarginTop(mLayout.getHeight()-mSearchlayout.getHeight());
                    //显示底部功能栏
                    rl_function.setVisibility(View.VISIBLE);
                }
                else if (isDown) {
                    // Slides back from minus the header height to 0 and hides the function bar.
                    // The margin is restored in onAnimationEnd, where isDown is still true.
                    ObjectAnimator dis = ObjectAnimator.ofFloat(mLayout, "translationY", -mSearchlayout.getHeight(), 0);
                    dis.setDuration(200);
                    dis.setInterpolator(new AccelerateDecelerateInterpolator());
                    dis.start();
                    dis.addListener(this);
                    //隐藏底部功能栏
                    rl_function.setVisibility(View.GONE);
                }
                else {
                    return false;
                }

                // Flipped only once an animation has started, so mIsTitleHide tells where the
                // header is going. mIsAnim blocks further moves until onAnimationEnd.
                mIsTitleHide = !mIsTitleHide;
                mIsAnim = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                break;
            }
        }
        return false;
    }

    /**
     * 获取数据
     */
    public void requestSer(int page, int what) {
        if (NetUtil.hasNetwork(mContext)) {
            this.what = what;
            this.page = page;

            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(100000);
            mAbHttpUtil.setDebug(true);

            AbRequestParams params = new AbRequestParams();
            params.put("datetype", dateType + "");
            params.put("startdate", startdate);
            params.put("enddate", enddate);
            // This page size must match the 20-row test in the handler that decides whether more
            // pages exist.
            params.put("pagesize", 20 + "");
            params.put("page", page + "");
            params.put("sortkey", sortKey + "");
            params.put("sortvalue", sortValue);
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);

            if (isCollect) {
                params.put("favorites", "1");
            }

            // The logged-in user's name, id and company id are sent along with the post.
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String username = entity.getUsername();
            String userId = entity.getId();
            String company_id = entity.getCompany_id();
            mAbHttpUtil.post(HttpParameter.HOMEPAGE, params, new AbFileHttpResponseListenerImpl(), MApplication.context, true, username, userId, company_id);
        } else {
            showToast(R.string.net_failed);
        }
    }

    /**
     * 界面回复
     *
     * @param animation
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (isDown) {
            setMarginTop(mLayout.getHeight());
        }
        mIsAnim = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void requestServer() {

    }

    /**
     * Replaces the refresh layout's params with match-parent width and height and the given top
     * margin, so the list starts margin pixels below the top of its parent.
     */
    public void setMarginTop(int margin) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        param.setMargins(0, margin, 0, 0);
        srl_business.setLayoutParams(param);
        srl_business.invalidate();
    }

    /**
     * Handles the response of one requestSer call. Success parses the body into rows and totals;
     * failure steps the page counter back for an append. Both clear req_isExist and stop the
     * spinners.
     */
    class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

        // Mode of the request this listener was created for.
        private final int what = BusinessDataFragment.this.what;

        @Override
        public void onSuccess(int statusCode, String content) {
            srl_business.setRefreshing(false);
            dismissLoading();

            req_isExist = false;

            root = sin.getEntity().getRoot();
            Homepage_parser parser = new Homepage_parser();
            // The parser takes the root list along with the body. A null result leaves the list
            // and totals unchanged.
            Homepage_list_entity entity = (Homepage_list_entity) parser.parses(content, root);

            if (entity != null) {
                List<Homepage_item_entity> items = entity.getList();
                // The rows are not applied here; they are sent to the handler under this request's
                // mode.
                handler.obtainMessage(what, items).sendToTarget();

                // Provinces come from the first successful response only. status also gates the
                // region popup in onClick.
                if (!status) {
                    provincesList = new ArrayList<>();
                    citysList = new ArrayList<>();
                    provincesList.add(0, new Province(0, mContext.getString(R.string.whole_country), null));
                    provincesList.addAll(entity.getProvinces());
                    status = true;
                }

                // The totals use getString, which needs an attached fragment, so they are skipped
                // once another tab has replaced it.
                if (!isAdded() || mContext == null) {
                    return;
                }

                // Chinese labels append unit strings to total1 and total2. Other languages use the
                // English formatter and add no unit to total1. total3 is a percentage in both
                // cases.
                if(LanUtil.isChinese(mContext)) {
                    total1.setText(StringUtil.formmartToString(entity.getTotal1()) + getString(R.string.visit));
                    total2.setText(StringUtil.formmartToString(entity.getTotal2()) + getString(R.string.dollor));

                    total3.setText(StringUtil.formmartToStringPercent(entity.getTotal3()) + "%");
                }else{
                    total1.setText(StringUtil.formmartToStringEn((double) entity.getTotal1()));

                    total2.setText(StringUtil.formmartToStringEn(entity.getTotal2())+ getString(R.string.dollor));
                    total3.setText(StringUtil.formmartToStringPercent(entity.getTotal3()) + "%");
                }

            }
        }

        @Override
        public void onStart() {
            // Shows both the pull spinner and the loading dialog; each later callback hides both
            // again.
            srl_business.setRefreshing(true);
            loading();
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {
            L.e(TAG, "onFailure content==" + content);

            srl_business.setRefreshing(false);
            dismissLoading();

            showToast(R.string.requestfailed);

            // An append request has already moved page forward, so it is stepped back and the next
            // scroll retries the same page. Example: page 2 fails, page goes back to 1, and the
            // next stop at the bottom asks for 2 again.
            if (what == 100) {
                page = page - 1;
            }
            req_isExist = false;
        }

        @Override
        public void onFinish() {
            srl_business.setRefreshing(false);
            dismissLoading();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switching to this tab restores its own period label, parameter and kind, and clears
            // "req" so onResume reloads.
            case R.id.businessData:
                relativeLayout.setVisibility(View.VISIBLE);

                TAG_TAB = 1;
                edit.putBoolean("req", false);
                edit.commit();
                rd_selected = 1;

                current_time = current_time_business;
                current_param = param_currentTime_business;
                queryType = queryType_business;
                tv_time.setText(current_time);
                break;
            case R.id.business_whole:
                //省份列表加载完成后才弹出选择框
                if (status) {
                    // Opens the province popup only after provinces have arrived from the first
                    // successful response.
                    showPopBtn(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));
                }

                break;

            case R.id.collect:
                // Toggles the favorites filter and its icon, then reloads page 1 so the filter
                // takes effect at once.
                if (isCollect) {
                    isCollect = false;
                    tv_collect.setBackgroundResource(R.drawable.collect);
                } else {
                    isCollect = true;
                    tv_collect.setBackgroundResource(R.drawable.selected_collect);
                }
                requestSer(1, 101);
                break;
            case R.id.item_1:
                // 点击了营业额选项卡
                if (item1_check) {
                    boolean flag;
                    String temp;
                    if (sortValue.equals("desc")) {
                        flag = false;
                        temp = "asc";
                    } else {
                        temp = "desc";
                        flag = true;
                    }
                    switchItem(0, flag);
                    sortValue = temp;
                } else {
                    item1_check = true;
                    switchItem(0, true);
                    sortValue = "desc";
                }
                // sortKey 1 sorts by this tab. Page 1 is reloaded in replace mode and paging is
                // reopened.
                sortKey = 1;
                page = 1;
                requestSer(page, 101);
                item2_check = false;
                item3_check = false;
                //请求标志为真
                reqFlag = true;
                // Assigns the field: the boolean declared above is local to the if branch.
                flag = 1;
                break;

            case R.id.item_2: {

                // 点击了人次选项卡
                if (item2_check) {
                    boolean flag;
                    String temp;
                    if (sortValue.equals("desc")) {
                        flag = false;
                        temp = "asc";
                    } else {
                        temp = "desc";
                        flag = true;
                    }
                    switchItem(1, flag);
                    sortValue = temp;
                } else {
                    item2_check = true;
                    switchItem(1, true);
                    sortValue = "desc";
                }
                // Same steps as the first tab, with sortKey 6.
                sortKey = 6;
                page = 1;
                requestSer(page, 101);
                item1_check = false;
                item3_check = false;
                reqFlag = true;
                flag = 2;
                break;
            }
            case R.id.item_3: {
                // 点击了销售额选项卡
                if (item3_check) {
                    boolean flag;
                    String temp;
                    if (sortValue.equals("desc")) {
                        flag = false;
                        temp = "asc";
                    } else {
                        temp = "desc";
                        flag = true;
                    }
                    switchItem(2, flag);
                    sortValue = temp;
                } else {
                    item3_check = true;
                    switchItem(2, true);
                    sortValue = "desc";
                }
                // Same steps as the first tab, with sortKey 7.
                sortKey = 7;
                page = 1;
                requestSer(page, 101);
                item1_check = false;
                item2_check = false;
                reqFlag = true;
                flag = 3;
                break;
            }

            case R.id.main_top:

                // Resets the margin, slides the header back from minus its height to 0, marks it
                // as shown and hides the function bar, then scrolls the list to its first row.
                setMarginTop(mLayout.getHeight());
                draweableInit(mLayout, f_top);

                mIsAnim = false;
                mIsTitleHide = false;
                rl_function.setVisibility(View.GONE);
                // Runs 100 ms later on the current thread's looper, focusing the list and
                // selecting row 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.requestFocusFromTouch();
                        mListView.setSelection(0);
                    }
                },100);
                break;
            case R.id.search:
                // On tab 2, search opens only when root contains "3" or "4". On other tabs it
                // always opens, with rd_selected as the id extra.
                if(TAG_TAB == 2){
                    if(root.contains("3")||root.contains("4")) {
                        intentTo(ShopArea.class, rd_selected);
                    }
                }else{
                    intentTo(ShopArea.class, rd_selected);
                }

                break;
            case R.id.select_time:
                // Clears "req" so that returning from the calendar lets onResume reload with the
                // new period. The calendar receives the current kind and label and answers through
                // onActivityResult with request code 9999.
                edit.putBoolean("req", false);
                edit.commit();
                if(TAG_TAB == 2){
                    if(root.contains("3")||root.contains("4")) {
                        Intent temp = new Intent(getContext(), CustomCalendar.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("queryType", queryType);
                        bundle2.putString("time", current_time);
                        L.e(TAG, "queryType=="+queryType);
                        L.e(TAG, "current_time=="+current_time);
                        L.e(TAG, "intentto CustomCalendar");
                        temp.putExtra("bundle", bundle2);
                        startActivityForResult(temp, 9999);
                        overridePendingTransition(R.anim.customcalendar_intranslate, 0);
                    }
                }else{
                    Intent temp = new Intent(getContext(), CustomCalendar.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("queryType", queryType);
                    bundle2.putString("time", current_time);
                    L.e(TAG, "queryType=="+queryType);
                    L.e(TAG, "current_time=="+current_time);
                    L.e(TAG, "intentto CustomCalendar");
                    temp.putExtra("bundle", bundle2);
                    startActivityForResult(temp, 9999);
                    overridePendingTransition(R.anim.customcalendar_intranslate, 0);
                }

                break;
            case R.id.share:
                // Sets "req" so returning from the share screen does not reload. The screenshot is
                // saved under the external storage Pictures folder, in a folder for the user,
                // named by a time stamp, and its path goes to ShareInfoActivity. A save failure
                // only prints the trace.
                edit.putBoolean("req", true);
                edit.commit();
                Integer stringToTimestamp = AbTimeExchange.StringToTimestamp(getDate());
                Login_Entity info = Login_singleton.getInfo().getEntity();
                String username = info.getUsername();
                String path = Environment.getExternalStorageDirectory()+"/Pictures/kdb/" +username+"/"+ stringToTimestamp + ".png";
                try {
                    Bitmap bitmap = ScreenShot.takeScreenShot(getActivity());
                    EZUtils.saveCapturePictrue(path,bitmap);
                    intentTo(ShareInfoActivity.class, path);
                } catch (InnerException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.slidinghead:
                MainActivity.dl.open();
                break;

            default:
                break;
        }

    }

    /**
     * Current local time with milliseconds, which the share branch turns into the number used as
     * the file name.
     */
    public static String getDate(){
        DateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(new Date());
    }

    /**
     * 选项卡切换，改变样式
     *
     * @param index
     * @param flag
     */
    @SuppressWarnings("deprecation")
    public void switchItem(int index, boolean flag) {
        for (int i = 0; i < 3; i++) {
            TextView view = textList.get(i);
            ImageView line = imgList.get(i);
            ImageView image = imgList.get(i + 3);
            // 将点击选项变蓝的同时，将上下指示图也相应的变化
            if (i == index) {
                view.setTextColor(Color.parseColor("#56bad9"));
                line.setBackgroundColor(Color.parseColor("#57bada"));
                if (flag) {
                    image.setBackgroundResource(R.drawable.down_click);
                } else {
                    image.setBackgroundResource(R.drawable.up_click);
                }
            } else {
                view.setTextColor(Color.parseColor("#666666"));
                line.setBackgroundColor(Color.parseColor("#00000000"));
                image.setBackgroundResource(R.drawable.down_normal);
            }
        }
    }
    /**
     * Set in loadData and used only by the top button.
     */
    private float[] f_top;

    /**
     * Animates translationY through the given values over 200 ms and reports to this fragment, so
     * onAnimationEnd clears mIsAnim afterwards.
     */
    public void draweableInit(View view, float[] drawable) {
        ObjectAnimator initdis = ObjectAnimator.ofFloat(view, "translationY", drawable);
        initdis.setDuration(200);
        initdis.setInterpolator(new AccelerateDecelerateInterpolator());
        initdis.start();
        initdis.addListener(this);
    }

    /**
     * 获取回传数据   业态分析选择时间后回传参数并设置
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999 && resultCode == 1000) {
            // Both result branches expect data to carry a "bundle" extra.
            Bundle bundle = data.getBundleExtra("bundle");
            year = bundle.getInt("year");
            month = bundle.getInt("month");
            season = bundle.getInt("season");
            week = bundle.getInt("week");
            day = bundle.getInt("day");

            switch (TAG_TAB) {
                case 1:
                    queryType_business = bundle.getInt("queryType");
                    current_time_business = bundle.getString("time");
                    current_time = current_time_business;
                    queryType =queryType_business;
                    switch (queryType) {
                        case 2:
                            param_currentTime_business = year + "-" + month + "-"+ day;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_business);
                            }else{
                                tv_time.setText(year + "." + month+"." + day);
                            }
                            break;
                        case 3:
                            param_currentTime_business = year + "-" + week;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_business);
                            }else{
                                tv_time.setText(year + "Week" + week);
                            }
                            break;
                        case 4:
                            param_currentTime_business = year + "-" + month;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_business);
                            }else{
                                tv_time.setText(year + "." + month);
                            }
                            break;
                        case 5:
                            param_currentTime_business = year + "";
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_business);
                            }else{
                                tv_time.setText(year + "");
                            }
                            break;
                        case 6:
                            param_currentTime_business = year + "-" + season;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_business);
                            }else{
                                tv_time.setText(year + "Q" + season);
                            }
                            break;
                    }
                    break;
                case 2:
                    queryType_roundShop = bundle.getInt("queryType");
                    current_time_roundShop = bundle.getString("time");
                    current_time = current_time_roundShop;
                    queryType = queryType_roundShop;
                    switch (queryType) {
                        case 2:
                            param_currentTime_business = year + "-" + month + "-"+ day;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_roundShop);
                            }else{
                                tv_time.setText(year + "." + month+"." + day);
                            }
                            break;
                        case 3:
                            param_currentTime_business = year + "-" + week;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_roundShop);
                            }else{
                                tv_time.setText(year + "Week" + week);
                            }
                            break;
                        case 4:
                            param_currentTime_business = year + "-" + month;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_roundShop);
                            }else{
                                tv_time.setText(year + "." + month);
                            }
                            break;
                        case 5:
                            param_currentTime_business = year + "";
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_roundShop);
                            }else{
                                tv_time.setText(year + "");
                            }
                            break;
                        case 6:
                            param_currentTime_business = year + "-" + season;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_roundShop);
                            }else{
                                tv_time.setText(year + "Q" + season);
                            }
                            break;
                    }
                    break;
                case 3:

                    queryType_customAnalysist = bundle.getInt("queryType");
                    current_time_customerAnaylisist = bundle.getString("time");
                    current_time = current_time_customerAnaylisist;
                    queryType = queryType_customAnalysist;

                    switch (queryType) {
                        case 2:
                            param_currentTime_business = year + "-" + month + "-"+ day;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_customerAnaylisist);
                            }else{
                                tv_time.setText(year + "." + month+"." + day);
                            }
                            break;
                        case 3:
                            param_currentTime_business = year + "-" + week;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_customerAnaylisist);
                            }else{
                                tv_time.setText(year + "Week" + week);
                            }
                            break;
                        case 4:
                            param_currentTime_business = year + "-" + month;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_customerAnaylisist);
                            }else{
                                tv_time.setText(year + "." + month);
                            }
                            break;
                        case 5:
                            param_currentTime_business = year + "";
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_customerAnaylisist);
                            }else{
                                tv_time.setText(year + "");
                            }
                            break;
                        case 6:
                            param_currentTime_business = year + "-" + season;
                            if(LanUtil.isChinese(mContext)) {
                                tv_time.setText(current_time_customerAnaylisist);
                            }else{
                                tv_time.setText(year + "Q" + season);
                            }
                            break;
                    }
                    break;
            }

        } else if (requestCode == 123 && resultCode == 321) {
            // Result 321 for request 123 stores the picked shop's id and name in the static
            // fields.
            Bundle bundle = data.getBundleExtra("bundle");
            shopId_Analysist = bundle.getString("id");
            shopName_Analysist = bundle.getString("name");
        }

    }

    /**
     * 页面跳转
     */
    private void intentTo(Class<?> clazz, String shopid, String shopName) {
        // Starts the screen from mContext with the shop id and name as extras.
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("shopid", shopid);
        intent.putExtra("shopname", shopName);
        mContext.startActivity(intent);
    }

    private void intentTo(Class<?> clazz, int id) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    private void intentTo(Class<?> clazz, String path) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtra("path", path);
        mContext.startActivity(intent);
    }

    // 弹出省市选择框
    private void showPopBtn(int ScreenWidth,int ScreenHigh) {
        popupLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null,false);

        rootListView = (ListView) popupLayout.findViewById(R.id.root_listview);
        final ProvinceAdapter adapter = new ProvinceAdapter(getActivity());
        adapter.setItems(provincesList);
        rootListView.setAdapter(adapter);
        rootListView.setCacheColorHint(0);

        sub_layout = (FrameLayout) popupLayout.findViewById(R.id.sub_popupwindow);
        subListView = (ListView) popupLayout.findViewById(R.id.sub_listview);
        sub_layout.setVisibility(View.INVISIBLE);

        mPopupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.update();
        mPopupWindow.showAsDropDown(business_whole, -5, 5);

        rootListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the whole-country entry added in onSuccess. It resets both ids to -1,
                // reloads at once and closes the popup.
                if (position == 0) {
                    provinceId = "-1";
                    cityId = "-1";
                    business_whole.setText(provincesList.get(position).getName());
                    requestSer(1, 101);
                    mPopupWindow.dismiss();
                } else {
                    // Any other province highlights itself, fills and shows the city list, and
                    // remembers its index for the city click.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetInvalidated();
                    selectedPosition = position;
                    Log.e(TAG, "selectedPosition=="+ selectedPosition);

                    citysList.clear();
                    citysList.addAll(provincesList.get(position).getCitys());
                    CityAdapter adapter = new CityAdapter(getContext(), citysList);
                    adapter.setSub_items(citysList);
                    subListView.setAdapter(adapter);
                    sub_layout.setVisibility(View.VISIBLE);

                    subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A city click sends both the province id and the city id, shows the
                            // city name and reloads page 1.
                            popupLayout.setVisibility(View.GONE);
                            provinceId = String.valueOf(provincesList.get(selectedPosition).getId());
                            cityId = String.valueOf(provincesList.get(selectedPosition).getCitys().get(position).getId());
                            business_whole.setText(provincesList.get(selectedPosition).getCitys().get(position).getName());
                            requestSer(1, 101);
                            mPopupWindow.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void overridePendingTransition(int enterAnim, int exitAnim) {
    }


}
