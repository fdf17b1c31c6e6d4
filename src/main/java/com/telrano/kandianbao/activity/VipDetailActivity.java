/*
 * Shows one shop's customer statistics as a list of period rows with four pie-chart WebViews in a
 * ViewPager above it. loadData takes the shop from the Intent, sets a day window with
 * setDayCurPage and calls reqServer, which posts to VIPSHOP. HttpResponseListenerImpl appends the
 * parsed rows to vipDS; for a fresh query it selects row 0 and calls getChart. Charts stores the
 * result in vipC and reloads the chart pages, whose scripts read vipC through the Pie2JS bridge
 * objects. Paging and filtering share dateType, startdate, enddate, the endc/startc cursors,
 * customerType, isLoadMore and vipDS, and each request must be preceded by a matching setXCurPage
 * or setXLastPage call.
 */
package com.telrano.kandianbao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.BaseActivity;
import com.telrano.kandianbao.Guanfangsdk.EZUtils;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.ScreenUtils;
import com.telrano.kandianbao.ShareInfoActivity;
import com.telrano.kandianbao.adapter.MyPagerAdapter;
import com.telrano.kandianbao.adapter.VipBelowDetailAdapter;
import com.telrano.kandianbao.adapter.VipPopupAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.VipC2;
import com.telrano.kandianbao.bean.VipD;
import com.telrano.kandianbao.interf.OnMoreClick;
import com.telrano.kandianbao.parser.VipC_parser;
import com.telrano.kandianbao.parser.VipD_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.AbTimeExchange;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.LanUtil;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.ScreenShot;
import com.videogo.exception.InnerException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles title, date and share buttons in onClick, and the four chart tabs in onCheckedChanged.
 */
@SuppressLint("WorldReadableFiles")
public class VipDetailActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private String TAG = App.TAG + getClass().getSimpleName();
	private int rd_selected = 10;
	private int TAG_LIST_SHOW = 0;
	private String mShopidStr, mShopnameStr;
	private RadioButton mAge, mSex, mVip, mNew, mTimeday, mTimeWeek, mTimeMonth,
			mTimeSeason, mTimeYear;
	private TextView mShopname, mMenu, mShare, mDateNameText;
	private ImageView mBreak;
	private AbHttpUtil mAbHttpUtil;
	private ViewPager pager;
	private RadioGroup radioGP;
	private ListView mListview;

	private View view_age, view_sex, view_vip, view_new;
	private WebView web_sex, web_age, web_vip, web_new;
	private ImageView image_age, image_sex, image_vip, image_new;
	private List<View> views;
	private MyPagerAdapter adapter;
	private VipBelowDetailAdapter detailAdapter;
	private String customerType = "1";// 客户类型 1=全部 2=会员 3=非会员
	Calendar c = Calendar.getInstance();
	int year = c.get(Calendar.YEAR);
	int year2 = c.get(Calendar.YEAR) - 1;
	int month = c.get(Calendar.MONTH) + 1;
	int month_min = c.get(Calendar.MONTH);
	int month2 = c.get(Calendar.MONTH) + 2;
	int day = c.get(Calendar.DAY_OF_MONTH);
	int day2 = c.get(Calendar.DAY_OF_MONTH) - 1;
	String week = DataUtilWeek.getWeek(c.getTime());
	private PopupWindow mPopupWindow;
	/**
	 * Returned to the age chart page by getAgePage.
	 */
	private int postion2age = 0;
	/**
	 * Paging cursors: each setXCurPage resets them to now, and each setXLastPage steps them back
	 * one page from wherever they are.
	 */
	private Calendar endc = Calendar.getInstance();
	private Calendar startc = Calendar.getInstance();
	/**
	 * The same list instance is handed to detailAdapter, so every clear or addAll must be followed
	 * by notifyDataSetChanged.
	 */
	List<VipD> vipDS = new ArrayList<VipD>();
	/**
	 * False for a fresh query, where onSuccess selects row 0 and loads its charts; true when
	 * scrolling to the bottom appends an older page without touching the selection.
	 */
	private boolean isLoadMore = false;

	@Override
	protected void findView() {
		// 标题栏
		mBreak = (ImageView) findViewById(R.id.vip_title_break);
		mShopname = (TextView) findViewById(R.id.vip_title_shopselect);
		mShare = (TextView) findViewById(R.id.vip_detail_top_share);
		mMenu = (TextView) findViewById(R.id.vip_detail_top_sel);
		// 日期选择区域
		mTimeday = (RadioButton) findViewById(R.id.vip_date_radiobtn_day);
		mTimeWeek = (RadioButton) findViewById(R.id.vip_date_radiobtn_week);
		mTimeMonth = (RadioButton) findViewById(R.id.vip_date_radiobtn_month);
		mTimeSeason = (RadioButton) findViewById(R.id.vip_date_radiobtn_season);
		mTimeYear = (RadioButton) findViewById(R.id.vip_date_radiobtn_year);
		// 页签
		radioGP = (RadioGroup) findViewById(R.id.radioGP_vipvip);
		mAge = (RadioButton) findViewById(R.id.rbtn_agevip_vip);
		mSex = (RadioButton) findViewById(R.id.rbtn_sexvip_vip);
		mVip = (RadioButton) findViewById(R.id.rbtn_vip_vip);
		mNew = (RadioButton) findViewById(R.id.rbtn_newvip_vip);
		// 显示日期
		mDateNameText = (TextView) findViewById(R.id.vip_time_text);
		// 会员统计图
		pager = (ViewPager) findViewById(R.id.viewpager_vip);
		// viewpager的明细
		mListview = (ListView) findViewById(R.id.vip_listview);

		// The four chart pages are inflated without a parent because initViews hands them to the
		// ViewPager through MyPagerAdapter.
		view_age = LayoutInflater.from(mContext).inflate(R.layout.vip_age, null);
		view_sex = LayoutInflater.from(mContext).inflate(R.layout.vip_sex, null);
		view_vip = LayoutInflater.from(mContext).inflate(R.layout.vip_vip, null);
		view_new = LayoutInflater.from(mContext).inflate(R.layout.vip_new, null);

		web_age = (WebView) view_age.findViewById(R.id.webview_vip_age);
		web_sex = (WebView) view_sex.findViewById(R.id.webview_vip_sex);
		web_vip = (WebView) view_vip.findViewById(R.id.webview_vip_vip);
		web_new = (WebView) view_new.findViewById(R.id.webview_vip_new);

		// These cursor bars sit under the tabs in the activity layout; onCheckedChanged colours
		// the active one.
		image_age = (ImageView) findViewById(R.id.image_cursor_agevip);
		image_sex = (ImageView) findViewById(R.id.image_cursor_sexvip);
		image_vip = (ImageView) findViewById(R.id.image_cursor_vipvip);
		image_new = (ImageView) findViewById(R.id.image_cursor_newvip);
	}

	@Override
	protected void regListener() {
		mBreak.setOnClickListener(VipDetailActivity.this);
		mShare.setOnClickListener(VipDetailActivity.this);
		mMenu.setOnClickListener(VipDetailActivity.this);
		// 时间选择区域
		mTimeday.setOnClickListener(VipDetailActivity.this);
		mTimeWeek.setOnClickListener(VipDetailActivity.this);
		mTimeMonth.setOnClickListener(VipDetailActivity.this);
		mTimeSeason.setOnClickListener(VipDetailActivity.this);
		mTimeYear.setOnClickListener(VipDetailActivity.this);
		// 统计属性区域
		mSex.setOnClickListener(VipDetailActivity.this);
		radioGP.setOnCheckedChangeListener(this);
		// 底部列表
		mListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// setPo records the highlighted row so the adapter can redraw it when
						// notified.
						detailAdapter.setPo(position);
						detailAdapter.notifyDataSetChanged();
						VipD curVipD = (VipD) detailAdapter.getItem(position);
						// 点击更新统计图
						getChart(curVipD.getTime());
					}
				});
		pager.setOnPageChangeListener(new MyOnPageChangeLinstenner());
		// The adapter is created here, before loadData runs, because loadData's first request
		// succeeds into it.
		detailAdapter = new VipBelowDetailAdapter(mContext, vipDS, 0);
		mListview.setAdapter(detailAdapter);
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 停止滚动
					// Bottom check: with 7 rows, the last visible index 6 equals count - 1. On an
					// empty list both sides are -1, so the condition also holds.
					if (view.getLastVisiblePosition() ==(view.getCount() -1)) { // 判断是否真的滑到底部
						// Moves the window one page further back for the current period type, so
						// the next request returns older rows to append.
						switch (dateType) {
						case "1":
							setDayLastPage();
							break;
						case "2":
							setWeekLastPage();
							break;
						case "3":
							setMonthLastPage();
							break;
						case "4":
							setSeasonLastPage();
							break;
						case "5":
							setYearLastPage();
							break;

						default:
							break;
						}
						// Set before reqServer so onSuccess appends instead of reselecting row 0.
						isLoadMore = true;
						reqServer();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}

	@SuppressLint("WorldReadableFiles")
	@Override
	public void onResume() {
		L.e(TAG, "onResume()");
		L.e(TAG, "reqServer()");
		super.onResume();
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void initViews() {
		// The list order fixes the page indices (0 age, 1 sex, 2 vip, 3 new) that onCheckedChanged
		// and onPageSelected rely on.
		views = new ArrayList<View>();

		// 支持javascript脚本
		web_sex.getSettings().setJavaScriptEnabled(true);
		web_age.getSettings().setJavaScriptEnabled(true);
		web_vip.getSettings().setJavaScriptEnabled(true);
		web_new.getSettings().setJavaScriptEnabled(true);
		// 加载需要显示的网页
		web_age.loadUrl("file:///android_asset/pieAge.html");
		// 设置Js交互
		web_age.addJavascriptInterface(new Pie2JS12(), "pie2js12");

		web_sex.loadUrl("file:///android_asset/pieSex.html");
		// 设置Js交互
		web_sex.addJavascriptInterface(new Pie2JS2(), "pie2js2");

		web_vip.loadUrl("file:///android_asset/pieVip.html");
		// 设置Js交互
		web_vip.addJavascriptInterface(new Pie2JS3(), "pie2js3");

		web_new.loadUrl("file:///android_asset/pieNew.html");
		// 设置Js交互
		web_new.addJavascriptInterface(new Pie2JS4(), "pie2js4");

		// 禁止缩放
		web_age.getSettings().setSupportZoom(false);
		web_sex.getSettings().setSupportZoom(false);
		web_vip.getSettings().setSupportZoom(false);
		web_new.getSettings().setSupportZoom(false);
		// 4个页面添加到view
		views.add(view_age);
		views.add(view_sex);
		views.add(view_vip);
		views.add(view_new);
		// 初始化adapter
		adapter = new MyPagerAdapter(views);
		pager.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		L.e(TAG, "loadData()");
		// initViews must run first: radioGP.check fires onCheckedChanged, which calls
		// pager.setCurrentItem and needs the adapter in place.
		initViews();
		radioGP.check(R.id.rbtn_agevip_vip);
		// A transparent cache colour hint keeps the list background from turning dark while
		// scrolling.
		mListview.setCacheColorHint(0);
		// 利用MApplication 获得全局Context
		MApplication.context = getApplication();
		// The application context replaces the value set on the line above, and it is what request
		// posting later passes along.
		MApplication.context = this.getApplicationContext();
		// 获得intent中传来的shopid和shopname
		Intent intent = getIntent();
		mShopidStr = intent.getStringExtra("shopid");
		mShopnameStr = intent.getStringExtra("shopname");
		mShopname.setText(mShopnameStr);
		// dateType starts out null, and a switch on a null String throws, so it must be set before
		// reqServer or the scroll listener read it.
		dateType = "1";
		mTimeday.setChecked(true);
		// 拼接动态数据
		setDayCurPage();
		reqServer();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Keeps tab and page in step. onPageSelected checks the matching button, which calls back
		// here with that page already current.
		switch (checkedId) {
		// 会员统计
		case R.id.rbtn_agevip_vip:
			pager.setCurrentItem(0);
			image_age.setBackgroundColor(Color.parseColor("#57bada"));
			image_sex.setBackgroundColor(Color.WHITE);
			image_vip.setBackgroundColor(Color.WHITE);
			image_new.setBackgroundColor(Color.WHITE);
			break;
		case R.id.rbtn_newvip_vip:
			pager.setCurrentItem(3);
			image_age.setBackgroundColor(Color.WHITE);
			image_sex.setBackgroundColor(Color.WHITE);
			image_vip.setBackgroundColor(Color.WHITE);
			image_new.setBackgroundColor(Color.parseColor("#57bada"));
			break;
		case R.id.rbtn_sexvip_vip:
			TAG_LIST_SHOW = 1;
			pager.setCurrentItem(1);
			image_age.setBackgroundColor(Color.WHITE);
			image_sex.setBackgroundColor(Color.parseColor("#57bada"));
			image_vip.setBackgroundColor(Color.WHITE);
			image_new.setBackgroundColor(Color.WHITE);
			break;
		case R.id.rbtn_vip_vip:
			pager.setCurrentItem(2);
			image_age.setBackgroundColor(Color.WHITE);
			image_sex.setBackgroundColor(Color.WHITE);
			image_vip.setBackgroundColor(Color.parseColor("#57bada"));
			image_new.setBackgroundColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

	/**
	 * The period type ("1" day to "5" year) plus the start and end strings that the setX methods
	 * compute and reqServer sends.
	 */
	private String dateType;
	private String startdate;
	private String enddate;

	@Override
	protected void reqServer() {
		// 检查网络状态
		if (NetUtil.hasNetwork(mContext)) {
			// 时间拼接类型
			// dateType 1-日,2-周,3-月,4-季,5-年
			switch (dateType) {
			case "1":
				mDateNameText.setText(R.string.calendar_day);
				break;
			case "2":
				mDateNameText.setText(R.string.calendar_week);
				break;
			case "3":
				mDateNameText.setText(R.string.calendar_month);
				break;
			case "4":
				mDateNameText.setText(R.string.calendar_season);
				break;
			case "5":
				mDateNameText.setText(R.string.calendar_year);
				break;

			default:
				break;
			}
			// 发送请求
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			// 在同一个app中不同的activity间利用单例Login_singleton.getInfo()的方式取值
			Login_Entity userInfo = Login_singleton.getInfo().getEntity();
			String username = userInfo.getUsername();
			String id = userInfo.getId();
			String company_id = userInfo.getCompany_id();
			AbRequestParams params = new AbRequestParams();
			/*
			 * Parameter: shopId, // 所要查询的店铺ID
			 * queryType, // 所要查询的时间类型，1-日,2-周,3-月,4-季,5-年
			 * startDate, // 开始日期，日为“yyyy-MM-dd”，周、月、季为“yyyy-NN”，年为“yyyy”
			 * endDate, // 截至日期，约束条件同上
			 * customerType // 客户类型，1=全部,2=会员,3=非会员
			 */
			params.put("shopId", mShopidStr); // 店铺信息中自带
			params.put("queryType", dateType); // 根据所要统计的是会员日、会员周、会员月、会员季、会员年判断
			params.put("startDate", startdate); // 起始日期
			params.put("endDate", enddate); // 结束日期
			params.put("customerType", customerType); // 客户类型标识

			L.e(TAG, "params.getParamString()==" + params.getParamString());
			// The listener appends to vipDS, so callers that start a new query clear vipDS first.
			mAbHttpUtil.post(HttpParameter.VIPSHOP, params,
					new HttpResponseListenerImpl(), MApplication.context, true,
					username, id, company_id);
		} else {
			showToast(R.string.net_failed);
		}
	}

	// listview的每一条日期点击触发的
	private void getChart(String paramdate) {
		// 检查网络状态
		if (NetUtil.hasNetwork(mContext)) {
			// 发送请求
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			// 在同一个app中不同的activity间利用单例Login_singleton.getInfo()的方式取值
			Login_Entity userInfo = Login_singleton.getInfo().getEntity();
			String username = userInfo.getUsername();
			String id = userInfo.getId();
			String company_id = userInfo.getCompany_id();
			// 把列表中的中文日期转换成以"-"分隔的格式
			if (!TextUtils.isEmpty(paramdate)) {
				// Trace: a label "YYYY年M月D日" becomes "YYYY-M-D-" through the replacements below,
				// and the trailing dash is then cut off.
				if (paramdate.contains("年")) {
					paramdate = paramdate.replace("年", "-");
				}
				if (paramdate.contains("日")) {
					paramdate = paramdate.replace("日", "-");
				}
				if (paramdate.contains("月")) {
					paramdate = paramdate.replace("月", "-");
				}
				if (paramdate.contains("周")) {
					paramdate = paramdate.replace("周", "-");
				}
				// Quarter rows: "YYYY年2季度" becomes "YYYY-2季度" after the 年 step, "YYYY-02季度" after
				// padding the first dash, then "YYYY-02-" and finally "YYYY-02". This matches
				// setSeasonCurPage's form, and it only works because 年 was replaced first.
				if (paramdate.contains("季度")) {
					String a = paramdate.replaceFirst("-", "-0");
					L.e(TAG, "paramdate==" + paramdate);
					L.e(TAG, "a==" + a);
					paramdate = a.replace("季度", "-");
				}
				// Only one trailing dash is removed, the one left by the last unit character.
				if (paramdate.endsWith("-")) {
					paramdate = paramdate.substring(0, paramdate.length() - 1);
				}
				L.e(TAG, "paramdate==" + paramdate);
			}
			AbRequestParams params = new AbRequestParams();
			/*
			 * Parameter: shopId, // 所要查询的店铺ID
			 * queryType, // 所要查询的时间类型，1-日,2-周,3-月,4-季,5-年
			 * queryDate, // 所要查询的日期
			 * customerType // 客户类型，1=全部,2=会员,3=非会员
			 */
			params.put("shopId", mShopidStr);
			params.put("queryType", dateType);
			params.put("queryDate", paramdate);
			params.put("customerType", customerType);
			L.e(TAG, "params.getParamString()==" + params.getParamString());
			L.e(TAG, "HttpParameter.VIPCHARTS==" + HttpParameter.VIPCHARTS);
			mAbHttpUtil.post(HttpParameter.VIPCHARTS, params, new Charts(),
					MApplication.context, true, username, id, company_id);
		} else {
			showToast(R.string.net_failed);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_title_break:
			// 返回退出
			finish();
			break;
		case R.id.vip_detail_top_sel:
			// The screen size is passed in, but showPopBtn does not use it for the popup's size;
			// the popup wraps its content.
			int screenWidth = ScreenUtils.getScreenWidth(this);
			int screenHeight = ScreenUtils.getScreenHeight(this);
			showPopBtn(screenWidth,screenHeight);
			break;
		case R.id.vip_detail_top_share:
			// The timestamp of the current moment, from getDate, names the screenshot file, so
			// repeated shares write separate files.
			Integer stampdate = AbTimeExchange.StringToTimestamp(getDate());
			//屏幕截图保存到手机sd卡里面，然后提供个性化分享
			Login_Entity userInfo = Login_singleton.getInfo().getEntity();
			// 声明用来存放图片的临时路径
			path = Environment.getExternalStorageDirectory()+"/Pictures/kdb/"+userInfo.getUsername()+"/"+stampdate+".png";
			try {
				// If saving throws InnerException the stack trace is printed and the share screen
				// is not opened.
				EZUtils.saveCapturePictrue(path, ScreenShot.takeScreenShot(this));
				//个性话分享
				intentTo(ShareInfoActivity.class, path);
			} catch (InnerException e) {
				e.printStackTrace();
			}
			break;
		case R.id.vip_date_radiobtn_day:
			// Each period button resets paging, empties the list, computes the first window for
			// its type and requests. The setXCurPage methods do not read dateType, so it only has
			// to be set before reqServer.
			isLoadMore = false;
			dateType = "1";
			vipDS.clear();
			detailAdapter.notifyDataSetChanged();
			setDayCurPage();
			reqServer();
			break;
		case R.id.vip_date_radiobtn_week:
			isLoadMore = false;
			vipDS.clear();
			detailAdapter.notifyDataSetChanged();
			setWeekCurPage();
			dateType = "2";
			reqServer();
			break;
		case R.id.vip_date_radiobtn_month:
			isLoadMore = false;
			vipDS.clear();
			detailAdapter.notifyDataSetChanged();
			setMonthCurPage();
			dateType = "3";
			reqServer();
			break;			
		case R.id.vip_date_radiobtn_season:
			isLoadMore = false;
			vipDS.clear();
			detailAdapter.notifyDataSetChanged();
			setSeasonCurPage();
			dateType = "4";
			reqServer();
			break;
		case R.id.vip_date_radiobtn_year:
			isLoadMore = false;
			vipDS.clear();
			detailAdapter.notifyDataSetChanged();
			setYearCurPage();
			dateType = "5";
			reqServer();
			break;
		case R.id.rbtn_agevip_vip:
			if(TAG_LIST_SHOW==1){
				TAG_LIST_SHOW = 0;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Millisecond-precision local time as "yyyy-MM-dd HH:mm:ss.SSS", using a new formatter on each
	 * call.
	 */
	public static String getDate() {  
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");  
        return dateFormat.format(new Date());  
    }
	
	/**
	 * Path of the latest screenshot, written by the share button before intentTo passes it on.
	 */
	private String path = "";
	
	/**
	 * Starts cls with the screenshot location in the "path" extra.
	 */
	private void intentTo(Class<?> cls,String path) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("path", path);
		mContext.startActivity(intent);
	}

	/**
	 * Builds a new customer-type popup on every open. selectedPosition survives between opens, so
	 * the adapter highlights the earlier choice.
	 */
	private void showPopBtn(int width, int height) {
		popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.vip_popupw, null, false);
		rootListView = (ListView) popupLayout.findViewById(R.id.root_listview);
		VipPopupAdapter adapter = new VipPopupAdapter(this, selectedPosition);
		// The item order fixes customerType: position 0 gives "1" (all), 1 gives "2" (members), 2
		// gives "3" (non-members).
		List<String> items = new ArrayList<String>();
		items.add(getString(R.string.vip_type_all));
		items.add(getString(R.string.vip_type_vip));
		items.add(getString(R.string.vip_type_normal));
		adapter.setItems(items);
		rootListView.setAdapter(adapter);
		rootListView.setCacheColorHint(0);
		mPopupWindow = new PopupWindow(popupLayout, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that touching outside the focusable popup dismisses it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored under the filter text, shifted 5 px left and 5 px down.
		mPopupWindow.showAsDropDown(mMenu, -5, 5);
		mPopupWindow.update();

		rootListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetInvalidated();
						selectedPosition = position;
						mPopupWindow.dismiss();
						// customerType 1全部 2会员 3 非会员
						customerType = String.valueOf(selectedPosition+1);
						// a new query: its rows replace the shown ones
						isLoadMore = false;
						vipDS.clear();
						detailAdapter.notifyDataSetChanged();
						// Recomputes the first window for the unchanged period type so the new
						// filter starts from the current period.
						switch (dateType) {
						case "1":
							setDayCurPage();
							break;
						case "2":
							setWeekCurPage();
							break;
						case "3":
							setMonthCurPage();
							break;
						case "4":
							setSeasonCurPage();
							break;
						case "5":
							setYearCurPage();
							break;

						default:
							break;
						}
						reqServer();
					}
				});
	}

	// 处理 请求后的结果
	class HttpResponseListenerImpl extends AbStringHttpResponseListener {

		@Override
		public void onStart() {
			// Dismissing before showing keeps at most one loading indicator when requests overlap.
			dismissLoading();
			loading(true);
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			L.e(TAG, "onFailure statusCode==" + statusCode
					+ "  error.getMessage()==" + error.getMessage());
			// Only the indicator is cleared; rows already in vipDS stay shown.
			dismissLoading();
		}

		@Override
		public void onFinish() {
			dismissLoading();
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			// Always appends. A fresh query relies on the caller having cleared vipDS, and a
			// load-more page adds older rows after the existing ones.
			vipDS.addAll(VipD_parser.parse(content));
			if (vipDS != null) {
				L.e(TAG, "vipDS.size()==" + vipDS.size());
				// An empty result changes nothing: no row is selected and the charts keep their
				// previous data.
				if (vipDS.size() > 0) {
					// Opens VipResultActivity with the same filters and the tapped row's own time
					// text as queryDate.
					detailAdapter.setOnMoreClick(new OnMoreClick() {
						
						@Override
						public void onMore(int position) {
							L.e(TAG, "position=="+position);
							Intent intent = new Intent(VipDetailActivity.this, VipResultActivity.class);
							intent.putExtra("shopId", mShopidStr);
							intent.putExtra("queryType", dateType);
							intent.putExtra("queryDate", vipDS.get(position).getTime());
							intent.putExtra("customerType", customerType);
							startActivity(intent);
						}
					});
					mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					mListview.setSelected(true);
					// Fresh query only: scroll to the top, check row 0 and load its charts, so the
					// charts always match the checked row.
					if(!isLoadMore){
						mListview.setSelection(0);
						mListview.setItemChecked(0, true);
						VipD curVipD = (VipD) detailAdapter.getItem(0);
						getChart(curVipD.getTime());
					}
					detailAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	// 会员统计图
	// 处理 请求后的结果
	class Charts extends AbStringHttpResponseListener {

		@Override
		public void onStart() {
			// Same indicator handling as the list request; the chart pages can also hide it
			// through removeProgress.
			dismissLoading();
			loading(true);
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			dismissLoading();
		}

		@Override
		public void onFinish() {
			dismissLoading();
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			L.e(TAG, "Charts onSuccess() content==" + content);
			// vipC is what every bridge getter reads, so it is replaced before the pages reload.
			vipC = VipC_parser.parse2(content);
			// Reloading all four assets makes each page script read the new values through its
			// bridge object. A null parse result leaves the pages as they were.
			if (vipC != null) {
				// 加载需要显示的网页
				web_age.loadUrl("file:///android_asset/pieAge.html");

				web_sex.loadUrl("file:///android_asset/pieSex.html");

				web_vip.loadUrl("file:///android_asset/pieVip.html");

				web_new.loadUrl("file:///android_asset/pieNew.html");
			}
		}

	}

	// 上面的页签部分的类
	class MyOnPageChangeLinstenner implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// 更新 年龄 性别 会员 新老客 界面
			switch (position) {
			case 0:
				// 加载需要显示的网页
				web_age.loadUrl("file:///android_asset/pieAge.html");
				radioGP.check(R.id.rbtn_agevip_vip);
				break;
			case 1:
				// 加载需要显示的网页
				web_sex.loadUrl("file:///android_asset/pieSex.html");
				radioGP.check(R.id.rbtn_sexvip_vip);
				break;
			case 2:
				// 加载需要显示的网页
				web_vip.loadUrl("file:///android_asset/pieVip.html");
				radioGP.check(R.id.rbtn_vip_vip);
				break;
			case 3:
				// 加载需要显示的网页
				web_new.loadUrl("file:///android_asset/pieNew.html");
				radioGP.check(R.id.rbtn_newvip_vip);
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/* ***************************************************************************** */
	/* **************************以下区域为与H5页面交互的区域************************************* */
	VipC2 vipC;

	/**
	 * Bridge for the age chart, registered as pie2js12: five age-bucket counts, the language check
	 * and a hook to hide the loading indicator once drawn.
	 */
	class Pie2JS12 {
		public Pie2JS12() {
		}

		@JavascriptInterface
		public boolean isChinese() {
			return LanUtil.isChinese(mContext);
		}

		// 传给数据给 js 通知去读取数据
		@JavascriptInterface
		public int getValue1() {
			return vipC.getAgeBean2().getItem1();
		}

		@JavascriptInterface
		public int getValue2() {
			return vipC.getAgeBean2().getItem2();
		}

		@JavascriptInterface
		public int getValue3() {
			return vipC.getAgeBean2().getItem3();
		}

		@JavascriptInterface
		public int getValue4() {
			return vipC.getAgeBean2().getItem4();
		}

		@JavascriptInterface
		public int getValue5() {
			return vipC.getAgeBean2().getItem5();
		}

		@JavascriptInterface
		public int getAgePage() {
			return postion2age;
		}

		@JavascriptInterface
		public void removeProgress() {
			dismissLoading();
		}

	}

	/**
	 * Bridge for the sex chart, registered as pie2js2: male and female counts.
	 */
	class Pie2JS2 {
		public Pie2JS2() {
		}

		@JavascriptInterface
		public boolean isChinese() {
			return LanUtil.isChinese(mContext);
		}

		// 传给数据给 js 通知去读取数据
		@JavascriptInterface
		public int getSumMen() {
			return vipC.getSexBean().getMale();
		}

		@JavascriptInterface
		public int getSumWomen() {
			return vipC.getSexBean().getFemale();
		}

		@JavascriptInterface
		public void removeProgress() {
			dismissLoading();
		}

	}

	/**
	 * Bridge for the member chart, registered as pie2js3: member and non-member counts.
	 */
	class Pie2JS3 {
		@JavascriptInterface
		public boolean isChinese() {
			return LanUtil.isChinese(mContext);
		}

		// 传给数据给 js 通知去读取数据
		@JavascriptInterface
		public int getVip() {
			return vipC.getTypeBean().getVip();
		}

		@JavascriptInterface
		public int getNormal() {
			return vipC.getTypeBean().getNormal();
		}

		@JavascriptInterface
		public void removeProgress() {
			dismissLoading();
		}

	}

	/**
	 * Bridge for the new/returning chart, registered as pie2js4: new and old customer counts.
	 */
	class Pie2JS4 {
		@JavascriptInterface
		public boolean isChinese() {
			return LanUtil.isChinese(mContext);
		}

		// 传给数据给 js 通知去读取数据
		@JavascriptInterface
		public int getNew() {
			return vipC.getNewBean().getNewone();
		}

		@JavascriptInterface
		public int getOld() {
			return vipC.getNewBean().getOldone();
		}

		@JavascriptInterface
		public void removeProgress() {
			dismissLoading();
		}

	}

	class Pie2JS5 {

		@JavascriptInterface
		public boolean isChinese() {
			return LanUtil.isChinese(mContext);
		}

		// 传给数据给 js 通知去读取数据
		@JavascriptInterface
		public int getEffe() {
			return vipC.getEffeBean().getEffe();
		}

		@JavascriptInterface
		public int getIneffe() {
			return vipC.getEffeBean().getIneffe();
		}

		@JavascriptInterface
		public void removeProgress() {
			dismissLoading();
		}

	}

	// 时间设置
	private void setDayCurPage() {
		endc = Calendar.getInstance();
		startc = Calendar.getInstance();
		// 结束日期 当前日期
		String endmonth = endc.get(Calendar.MONTH) + 1 < 10 ? "0"
				+ (endc.get(Calendar.MONTH) + 1)
				: "" + (endc.get(Calendar.MONTH) + 1);
		String enddate_tmp = endc.get(Calendar.DAY_OF_MONTH) < 10 ? "0"
				+ endc.get(Calendar.DAY_OF_MONTH)
				: "" + endc.get(Calendar.DAY_OF_MONTH);
		enddate = endc.get(Calendar.YEAR) + "-" + endmonth + "-" + enddate_tmp;
		// 起始日期 ，今天 - 6
		startc.add(Calendar.DATE, -6);
		String startmonth = startc.get(Calendar.MONTH) + 1 < 10 ? "0"
				+ (startc.get(Calendar.MONTH) + 1)
				: "" + (startc.get(Calendar.MONTH) + 1);
		String startdate_tmp = startc.get(Calendar.DAY_OF_MONTH) < 10 ? "0"
				+ startc.get(Calendar.DAY_OF_MONTH)
				: "" + startc.get(Calendar.DAY_OF_MONTH);
		startdate = startc.get(Calendar.YEAR) + "-" + startmonth + "-"
				+ startdate_tmp;
		L.e(TAG, "setDayCurPage startdate==" + startdate);
		L.e(TAG, "setDayCurPage enddate==" + enddate);
	}

	/**
	 * Moves both ends back 7 days, so pages are contiguous and never overlap: today-6..today, then
	 * today-13..today-7, and so on.
	 */
	private void setDayLastPage() {
		// 结束日期 往前推7天
		endc.add(Calendar.DATE, -7);
		String endmonth = endc.get(Calendar.MONTH) + 1 < 10 ? "0"
				+ (endc.get(Calendar.MONTH) + 1)
				: "" + (endc.get(Calendar.MONTH) + 1);
		String enddate_tmp = endc.get(Calendar.DAY_OF_MONTH) < 10 ? "0"
				+ endc.get(Calendar.DAY_OF_MONTH)
				: "" + endc.get(Calendar.DAY_OF_MONTH);
		enddate = endc.get(Calendar.YEAR) + "-" + endmonth + "-" + enddate_tmp;
		// 起始日期 往前推7天
		startc.add(Calendar.DATE, -7);
		String startmonth = startc.get(Calendar.MONTH) + 1 < 10 ? "0"
				+ (startc.get(Calendar.MONTH) + 1)
				: "" + (startc.get(Calendar.MONTH) + 1);
		String startdate_tmp = startc.get(Calendar.DAY_OF_MONTH) < 10 ? "0"
				+ startc.get(Calendar.DAY_OF_MONTH)
				: "" + startc.get(Calendar.DAY_OF_MONTH);
		startdate = startc.get(Calendar.YEAR) + "-" + startmonth + "-"
				+ startdate_tmp;
		L.e(TAG, "setDayLastPage startdate==" + startdate);
		L.e(TAG, "setDayLastPage enddate==" + enddate);
	}

	// 周
	private void setWeekCurPage() {
		endc = Calendar.getInstance();
		startc = Calendar.getInstance();
		// 结束日期 一年中的这个星期
		String enddate_tmp = endc.get(Calendar.WEEK_OF_YEAR) < 10 ? "0"
				+ endc.get(Calendar.WEEK_OF_YEAR)
				: "" + endc.get(Calendar.WEEK_OF_YEAR);
		enddate = weekYear(endc) + "-" + enddate_tmp;
		// 起始日期, 一年中的这一周的上一周
		startc.add(Calendar.WEEK_OF_YEAR, -1);
		String startdate_tmp = startc.get(Calendar.WEEK_OF_YEAR) < 10 ? "0"
				+ startc.get(Calendar.WEEK_OF_YEAR)
				: "" + startc.get(Calendar.WEEK_OF_YEAR);
		// 如果是第1周，年份取enddate的年份
		if (startc.get(Calendar.WEEK_OF_YEAR) == 1) {
			startdate = endc.get(Calendar.YEAR) + "-" + startdate_tmp;
		} else {
			startdate = startc.get(Calendar.YEAR) + "-" + startdate_tmp;
		}
		L.e(TAG, "setWeekCurPage startdate==" + startdate);
		L.e(TAG, "setWeekCurPage enddate==" + enddate);
	}

	/** The year that c's week belongs to: the last days of December can already be week 1. */
	private static int weekYear(Calendar c) {
		int year = c.get(Calendar.YEAR);
		// Only the December case is shifted; early January days that Calendar counts in the
		// previous year's last week keep their calendar year.
		return c.get(Calendar.WEEK_OF_YEAR) == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER ? year + 1 : year;
	}

	/**
	 * Both ends move back two weeks because each page covers two: weeks W-1..W, then W-3..W-2.
	 */
	private void setWeekLastPage() {
		// 结束日期 往前推两周
		endc.add(Calendar.WEEK_OF_YEAR, -2);
		String enddate_tmp = endc.get(Calendar.WEEK_OF_YEAR) < 10 ? "0"
				+ endc.get(Calendar.WEEK_OF_YEAR)
				: "" + endc.get(Calendar.WEEK_OF_YEAR);
		enddate = weekYear(endc) + "-" + enddate_tmp;
		// 起始日期, 往前推两周
		startc.add(Calendar.WEEK_OF_YEAR, -2);
		String startdate_tmp = startc.get(Calendar.WEEK_OF_YEAR) < 10 ? "0"
				+ startc.get(Calendar.WEEK_OF_YEAR)
				: "" + startc.get(Calendar.WEEK_OF_YEAR);
		// 如果是第1周，年份取enddate的年份
		if (startc.get(Calendar.WEEK_OF_YEAR) == 1) {
			startdate = endc.get(Calendar.YEAR) + "-" + startdate_tmp;
		} else {
			startdate = startc.get(Calendar.YEAR) + "-" + startdate_tmp;
		}
		L.e(TAG, "setWeekLastPage startdate==" + startdate);
		L.e(TAG, "setWeekLastPage enddate==" + enddate);
	}

	// 月
	private void setMonthCurPage() {
		endc = Calendar.getInstance();
		startc = Calendar.getInstance();
		// 结束日期 当前月
		String enddate_tmp = endc.get(Calendar.MONTH) + 1 < 10 ? "0"
				+ (endc.get(Calendar.MONTH) + 1)
				: "" + (endc.get(Calendar.MONTH) + 1);
		enddate = endc.get(Calendar.YEAR) + "-" + enddate_tmp;
		// 起始日期 上一个月
		startc.add(Calendar.MONTH, -1);
		String startdate_tmp = startc.get(Calendar.MONTH) + 1 < 10 ? "0"
				+ (startc.get(Calendar.MONTH) + 1)
				: "" + (startc.get(Calendar.MONTH) + 1);
		startdate = startc.get(Calendar.YEAR) + "-" + startdate_tmp;
		L.e(TAG, "setMonthCurPage startdate==" + startdate);
		L.e(TAG, "setMonthCurPage enddate==" + enddate);
	}

	/**
	 * Both ends move back two months to match the two-month page: M-1..M, then M-3..M-2.
	 */
	private void setMonthLastPage() {
		// 结束日期 往前推两个月
		endc.add(Calendar.MONTH, -2);
		String enddate_tmp = endc.get(Calendar.MONTH) + 1 < 10 ? "0"
				+ (endc.get(Calendar.MONTH) + 1)
				: "" + (endc.get(Calendar.MONTH) + 1);
		enddate = endc.get(Calendar.YEAR) + "-" + enddate_tmp;
		// 起始日期,往前推两个月
		startc.add(Calendar.MONTH, -2);
		String startdate_tmp = startc.get(Calendar.MONTH) + 1 < 10 ? "0"
				+ (startc.get(Calendar.MONTH) + 1)
				: "" + (startc.get(Calendar.MONTH) + 1);
		startdate = startc.get(Calendar.YEAR) + "-" + startdate_tmp;
		L.e(TAG, "setMonthLastPage startdate==" + startdate);
		L.e(TAG, "setMonthLastPage enddate==" + enddate);
	}

	// 季
	private void setSeasonCurPage() {
		endc = Calendar.getInstance();
		startc = Calendar.getInstance();

		int month = endc.get(Calendar.MONTH) + 1;
		int curyear = endc.get(Calendar.YEAR);
		if (1 <= month && month <= 3) {
			startdate = curyear + "-01";
			enddate = curyear + "-01";
		} else if (4 <= month && month <= 6) {
			enddate = curyear + "-02";
			startdate = curyear + "-02";
		} else if (7 <= month && month <= 9) {
			enddate = curyear + "-03";
			startdate = curyear + "-03";
		} else if (10 <= month && month <= 12) {
			enddate = curyear + "-04";
			startdate = curyear + "-04";
		}

		L.e(TAG, "startdate==" + startdate);
		L.e(TAG, "enddate==" + enddate);
	}

	/**
	 * Steps back one quarter using only endc; startc is not moved here. The year comes from endc,
	 * so month 2 becomes month 11 of the previous year and gives "-04".
	 */
	private void setSeasonLastPage() {
		// 往前推三个月 ，就比现在的季度往前挪一个季度
		endc.add(Calendar.MONTH, -3);
		int month = endc.get(Calendar.MONTH) + 1;
		int curyear = endc.get(Calendar.YEAR);
		if (1 <= month && month <= 3) {
			startdate = curyear + "-01";
			enddate = curyear + "-01";
		} else if (4 <= month && month <= 6) {
			enddate = curyear + "-02";
			startdate = curyear + "-02";
		} else if (7 <= month && month <= 9) {
			enddate = curyear + "-03";
			startdate = curyear + "-03";
		} else if (10 <= month && month <= 12) {
			enddate = curyear + "-04";
			startdate = curyear + "-04";
		}
		L.e(TAG, "setSeasonLastPage startdate==" + startdate);
		L.e(TAG, "setSeasonLastPage enddate==" + enddate);
	}

	// 年
	private void setYearCurPage() {
		endc = Calendar.getInstance();
		startc = Calendar.getInstance();
		// 结束日期 当前年
		enddate = endc.get(Calendar.YEAR) + "";

		// 起始日期，当前年
		startc.add(Calendar.YEAR, 0);
		startdate = startc.get(Calendar.YEAR) + "";

		L.e(TAG, "setYearCurPage startdate==" + startdate);
		L.e(TAG, "setYearCurPage enddate==" + enddate);
	}

	/**
	 * Both cursors move back one year, so each page adds the preceding year.
	 */
	private void setYearLastPage() {
		// 结束日期 往上推一年
		endc.add(Calendar.YEAR, -1);
		enddate = endc.get(Calendar.YEAR) + "";

		// 起始日期,上一年
		startc.add(Calendar.YEAR, -1);
		startdate = startc.get(Calendar.YEAR) + "";

		L.e(TAG, "setYearLastPage startdate==" + startdate);
		L.e(TAG, "setYearLastPage enddate==" + enddate);

	}

	private LinearLayout popupLayout;
	/**
	 * Index of the chosen customer type in the popup, starting at 0 (all), which matches
	 * customerType's initial "1".
	 */
	int selectedPosition;
	private ListView rootListView;

	@Override
	protected int loadLayout() {
		return R.layout.activity_vipdetail;
	}
}
