/*
 * Shows one shop's customer analysis: a list of time periods, plus age and gender pie charts drawn
 * by two local HTML pages in WebViews that sit side by side in a ViewPager. The date-range buttons
 * set dateType, startdate and enddate. reqServer then posts these with the shop id and the login
 * details. The response listener replaces the timeline and value lists, rebuilds the list adapter
 * and reloads both pages. The pages read their numbers back through the Pie2JS1 and Pie2JS2 bridge
 * objects, which index the value lists by the shared position field; tapping a list row changes
 * position and reloads the pages, while the radio group and the pager keep each other on the same
 * chart.
 */
package com.telrano.kandianbao;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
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

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.Guanfangsdk.EZUtils;
import com.telrano.kandianbao.adapter.CustomerDetailAdapter;
import com.telrano.kandianbao.adapter.MyPagerAdapter;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.Customer_entity;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.Timeline1_Bean;
import com.telrano.kandianbao.bean.Value1_Bean;
import com.telrano.kandianbao.parser.Customer_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.AbTimeExchange;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.LanUtil;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.ScreenShot;
import com.videogo.exception.InnerException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@SuppressLint("WorldReadableFiles")
public class CustomerDetailsActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private ImageView mBreak,image_age,image_sex,image_background; // 顶部返回
	private TextView mShopname, mShare; // 标题店铺名称
	private RadioButton mTimeday, mTimeWeek, mTimeMonth, mTimeSeason, mTimeYear,
			mAge, mSex; // 日周月季年
	private RadioGroup radioGP; // 类型

	private int rd_selected = 10; // 默认选中的行
	private String mShopnameStr, mShopidStr; // 店名、店ID
	private ListView mlistview_drop, mListview; // 点击动画时候显示的年龄列表；主列表
	private int TAG_LIST_SHOW = 0; // 年龄分析滑动再点击年龄分析默认不弹出列表
	private int po = 0;
	private View view_age, view_sex;
	public boolean pos = true;
	/**
	 * The calendar fields below are computed once, when the activity object is created, and are
	 * not refreshed later. month is 1-based, month_min is the previous month as a 1-based number
	 * (0 in January), month2 is the next month, and day2 is yesterday's day of month (0 on the
	 * first).
	 */
	Calendar c = Calendar.getInstance();
	int year = c.get(Calendar.YEAR);
	int year2 = c.get(Calendar.YEAR) - 1;
	int month = c.get(Calendar.MONTH) + 1;
	int month_min = c.get(Calendar.MONTH);
	int month2 = c.get(Calendar.MONTH) + 2;
	int day = c.get(Calendar.DATE);
	int day2 = c.get(Calendar.DATE) - 1;
	/**
	 * The week-range code reads a year from the first four characters of this text and a week
	 * number from index 5 onward.
	 */
	String week = DataUtilWeek.getWeek(c.getTime());

	private ViewPager pager;
	private WebView web_sex,web_age; // 性别分析、年龄分析

	private MyPagerAdapter adapter; // 适配器

	private AbHttpUtil mAbHttpUtil;

	private String dateType;
	private String startdate;
	private String enddate;

	/**
	 * The timeline and all value lists are parallel: each response replaces them together, and one
	 * index selects the same period in each.
	 */
	List<Timeline1_Bean> list_time = new ArrayList<Timeline1_Bean>();// 时间轴集合
	List<Value1_Bean> valuelist1 = new ArrayList<Value1_Bean>();

	/**
	 * Read at index position by getSumMen and getSumWomen in Pie2JS2, respectively.
	 */
	List<Value1_Bean> valuelist11 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist12 = new ArrayList<Value1_Bean>();

	/**
	 * Age buckets, each read at index position by its getter in Pie2JS1.
	 */
	List<Value1_Bean> valuelist0_5 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist6_10 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist11_15 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist16_20 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist21_25 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist26_30 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist31_35 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist36_40 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist41_45 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist46_50 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist51_55 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist56_60 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist61_65 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist66_70 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist71 = new ArrayList<Value1_Bean>();

	private TextView mDateNameText;// 日历类型
	private List<View> views;// webviews

	private CustomerDetailAdapter detailAdapter;

	/**
	 * Index into the timeline and value lists used by both chart bridges; it is set to the last
	 * entry after each load and changed by list taps.
	 */
	private int position = 0;
	
	/**
	 * Age page chosen from the dropdown, handed to the age page through getAgePage.
	 */
	private int postion2age = 0;

	@Override
	protected void findView() {

		mBreak = (ImageView) findViewById(R.id.customer_title_break);
		mShopname = (TextView) findViewById(R.id.customer_title_shopselect); // 标题上的店铺名
		mShare = (TextView) findViewById(R.id.customer_detail_top_share);

		mTimeday = (RadioButton) findViewById(R.id.customer_date_radiobtn_day);
		mTimeWeek = (RadioButton) findViewById(R.id.customer_date_radiobtn_week);
		mTimeMonth = (RadioButton) findViewById(R.id.customer_date_radiobtn_month); // 日期面板
		mTimeSeason = (RadioButton) findViewById(R.id.customer_date_radiobtn_season);
		mTimeYear = (RadioButton) findViewById(R.id.customer_date_radiobtn_year);
		radioGP = (RadioGroup) findViewById(R.id.radioGP_customerAnalysist);
		mAge = (RadioButton) findViewById(R.id.rbtn_ageanalysist_customfragment);
		mSex = (RadioButton) findViewById(R.id.rbtn_sexanalysist_customfragment); // 年龄、性别分析
		
		mDateNameText = (TextView) findViewById(R.id.customer_time_text);// 日历分析文字

		pager = (ViewPager) findViewById(R.id.viewpager_customer);
		mListview = (ListView) findViewById(R.id.customer_listview);

		// The two chart views are inflated on their own rather than found in the activity layout,
		// so their WebViews are looked up inside each inflated view; they reach the screen only
		// through the pager adapter built in initViews.
		view_age = LayoutInflater.from(mContext).inflate(R.layout.customer_age_analysist, null);
		view_sex = LayoutInflater.from(mContext).inflate(R.layout.customer_sex_analysist, null);
		web_sex = (WebView) view_sex.findViewById(R.id.webview_customer_sex);
		web_age = (WebView) view_age.findViewById(R.id.webview_customer_age);
		image_age = (ImageView) findViewById(R.id.image_cursor_ageAnalysist);
		image_sex = (ImageView) findViewById(R.id.image_cursor_sexAnalysist);
		image_background = (ImageView) findViewById(R.id.image_background);
		mlistview_drop = (ListView) findViewById(R.id.listview_customer_conditionselect);
	}


	@Override
	protected void regListener() {
		mBreak.setOnClickListener(this);
		mShopname.setOnClickListener(this); // 标题的店铺名字点击
		mShare.setOnClickListener(this);

		mTimeday.setOnClickListener(this);
		mTimeWeek.setOnClickListener(this);
		mTimeMonth.setOnClickListener(this);
		mTimeSeason.setOnClickListener(this);
		mTimeYear.setOnClickListener(this);
		mSex.setOnClickListener(this);

		radioGP.setOnCheckedChangeListener(this);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				// Rows show periods in reverse order. Row r maps to timeline index size - r - 1,
				// so with 5 periods row 0 picks index 4, the same entry chosen after a load, and
				// row 3 picks index 1.
				position = list_time.size() - postion - 1;
				if (postion == 0) {
					// 空白的position
					detailAdapter.setFlag(false);
					detailAdapter.setFlag(false);
					detailAdapter.notifyDataSetChanged();
				} else {
					// 非空的position
					detailAdapter.setPo(postion);
					detailAdapter.setFlag(true);// 修改flag将空白条隐藏
					detailAdapter.setFlag2(true);
					detailAdapter.notifyDataSetChanged();
				}
				// Reloading both pages is how the charts pick up the new position; the bridge
				// getters read the field on every call.
				web_age.loadUrl("file:///android_asset/pie1.html");
				web_sex.loadUrl("file:///android_asset/pie2.html");
			}
		});

		// Keeps the radio group in step when the user swipes between charts.
		pager.setOnPageChangeListener(new MyOnPageChangeLinstenner());

	}

	@SuppressLint("WorldReadableFiles")
	@Override
	public void onResume() {
		// Refreshes data whenever the activity comes back to the foreground, with the current
		// dateType and range; reqServer expects dateType to be non-null, and loadData sets it.
		reqServer();
		super.onResume();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initViews() {
		// Page order matters: the age view is page 0 and the sex view is page 1, matching
		// onCheckedChanged and onPageSelected. JavaScript is enabled so the pages can call pie2js1
		// and pie2js2.
		views = new ArrayList<View>();
		web_sex.getSettings().setJavaScriptEnabled(true);
		web_age.getSettings().setJavaScriptEnabled(true);
		web_age.loadUrl("file:///android_asset/pie1.html");		
		web_age.addJavascriptInterface(new Pie2JS1(), "pie2js1");
		web_sex.loadUrl("file:///android_asset/pie2.html");
		web_sex.addJavascriptInterface(new Pie2JS2(), "pie2js2");
		web_age.getSettings().setSupportZoom(false);
		views.add(view_age);
		views.add(view_sex);
		adapter = new MyPagerAdapter(views);
		pager.setAdapter(adapter);
	}

	@Override
	protected void loadData() {
		initViews();
		// Checking the age button runs onCheckedChanged, which moves the pager to page 0 and
		// colours the age cursor.
		radioGP.check(R.id.rbtn_ageanalysist_customfragment);
		mListview.setCacheColorHint(0);
		Login_singleton.getInfo().getEntity(); // 获取账号信息
		// The second assignment replaces the first; this is the context passed to the post call in
		// reqServer.
		MApplication.context = getApplication();
		MApplication.context = getApplicationContext();
		Intent intent = getIntent();
		// The shop id and name come from the launching intent under the same keys this screen
		// passes on to ShopArea.
		mShopidStr = intent.getStringExtra("shopid");
		mShopnameStr = intent.getStringExtra("shopname");		
		mShopname.setText(mShopnameStr);
		// Opens on the weekly view, with the same range the week button computes.
		dateType = "3";
		mTimeWeek.setChecked(true);
		enddate = week;
		// The start is the following week number one year earlier: for week text with year Y and
		// week 10, enddate is the week text itself and startdate becomes (Y-1)-11.
		startdate = Integer.valueOf(enddate.substring(0, 4)) - 1 + "-"
				+ (Integer.valueOf(week.substring(5)) + 1);
		reqServer();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Also reached from onPageSelected; in that case setCurrentItem is asked for the page
		// already on screen.
		switch (checkedId) {

		case R.id.rbtn_ageanalysist_customfragment: // 年龄分析
			pager.setCurrentItem(0);
			image_sex.setBackgroundColor(Color.parseColor("#ffffff"));
			image_age.setBackgroundColor(Color.parseColor("#57bada"));

			break;

		case R.id.rbtn_sexanalysist_customfragment: // 性别分析
			// Records that the sex tab was selected, so the next age-button click in onClick only
			// clears this flag instead of opening the dropdown.
			TAG_LIST_SHOW = 1;
			image_background.setVisibility(View.GONE);
			pager.setCurrentItem(1);
			image_sex.setBackgroundColor(Color.parseColor("#57bada"));
			image_age.setBackgroundColor(Color.parseColor("#ffffff"));
			break;

		default:
			break;
		}
	}

	@Override
	protected void reqServer() {
		pos = true;
		if (NetUtil.hasNetwork(mContext)) {
			// dateType codes: "2" day, "3" week, "4" month, "6" season, "5" year. Only the label
			// changes here; the code itself goes to the server as datetype.
			if (dateType.equals("3")) {
				mDateNameText.setText(R.string.calendar_week);
			} else if (dateType.equals("4")) {
				mDateNameText.setText(R.string.calendar_month);
			} else if (dateType.equals("5")) {
				mDateNameText.setText(R.string.calendar_year);
			} else if (dateType.equals("6")) {
				mDateNameText.setText(R.string.calendar_season);
			} else if (dateType.equals("2")) {
				mDateNameText.setText(R.string.calendar_day);
			}
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			// The username, id and company id of the logged-in account go to the post call along
			// with the form fields, so Login_singleton must already hold an entity.
			Login_Entity entity = Login_singleton.getInfo().getEntity();
			final String username = entity.getUsername();
			final String id = entity.getId();
			String company_id = entity.getCompany_id();
			System.out.println(startdate);
			System.out.println(enddate);

			// The dates are unpadded strings built in onClick, such as year-4-30 or year-3.
			AbRequestParams params = new AbRequestParams();
			params.put("shopid", mShopidStr);
			params.put("datetype", dateType);
			params.put("startdate", startdate);
			params.put("enddate", enddate);

			// The request is asynchronous; results arrive in AbFileHttpResponseListenerImpl, which
			// also shows and hides the loading indicator.
			mAbHttpUtil.post(HttpParameter.GUSHUDATA, params,
					new AbFileHttpResponseListenerImpl(), MApplication.context,
					true, username, id, company_id);

		} else {
			// Without a network no request is sent, and the current lists and charts stay as they
			// are.
			showToast(R.string.net_failed);
		}
	}

	// 获得今天与本周一相差的天数
	private int getMondayPlus() {
		// Days from today back to this week's Monday, taking Monday as the first day: Sunday
		// (DAY_OF_WEEK 1) gives -6, Monday (2) gives 0, Wednesday (4) gives -2.
		Calendar cd = Calendar.getInstance();
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == 1) {
			return -6;
		} else {
			return 2 - dayOfWeek;
		}
	}

	// 获取相隔s周的周一
	public String getPreviousMonday(int s) {
		// Moves s whole weeks from this Monday (a negative s goes back) and formats with the
		// default locale's date style, so the text differs by locale.
		int mondayPlus = this.getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		currentDate.add(GregorianCalendar.DATE, mondayPlus + s * 7);
		Date monday = currentDate.getTime();

		DateFormat df = DateFormat.getDateInstance();
		return df.format(monday);
	}

	// 获取相隔s周的周日
	public String getSunday(int s) {
		int mondayPlus = this.getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		// The extra 6 days turn that Monday into the Sunday of the same week.
		currentDate.add(GregorianCalendar.DATE, mondayPlus + s * 7 + 6);
		Date monday = currentDate.getTime();

		DateFormat df = DateFormat.getDateInstance();
		return df.format(monday);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_title_break: // 返回
			finish();
			break;

		case R.id.customer_title_shopselect: // 点击中间切换店面
			Intent intent2 = new Intent(this, ShopArea.class);
			// rd_selected keeps its default of 10 in the shown code and travels as "id"; finishing
			// after the start means Back from ShopArea does not return here.
			intent2.putExtra("id", rd_selected);
			intent2.putExtra("shopid", mShopidStr);
			intent2.putExtra("shopname", mShopnameStr);
			this.startActivity(intent2);
			this.finish();
			break;

		case R.id.customer_detail_top_share: // 顶部的分享
			Integer time = AbTimeExchange.StringToTimestamp(getDate());
			Login_Entity en = Login_singleton.getInfo().getEntity();
			// Screenshots go into a folder for each user and are named by the current timestamp.
			// If saving throws, the share screen is not opened.
			String filepath = Environment.getExternalStorageDirectory()+ "/Pictures/kdb/" + en.getUsername() ;
			String path = filepath + "/" + time + ".png";
			try {
				// The capture is taken from this activity's window, and the share screen receives
				// the saved path.
				EZUtils.saveCapturePictrue(path,ScreenShot.takeScreenShot(this));
				intentTo(ShareInfoActivity.class,path);
			} catch (InnerException e) {
				e.printStackTrace();
			}
			break;

		case R.id.customer_date_radiobtn_day: // 日周月季年日历展示
			// The daily range ends today and starts about one month earlier; no part is
			// zero-padded.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			dateType = "2";
			enddate = year + "-" + month + "-" + day;

			// In January the start is the same day of December in the previous year.
			if (month == 1) {
				startdate = year2 + "-12" + "-" + day;
			} else if (month == 3) {

				// In March the start avoids February days that may not exist: day 30 starts at
				// March 1, day 31 at March 2, and other days step to February day - 1, never below
				// 1, so day 15 gives year-2-14.
				if (day == 30) {
					startdate = year + "-" + month + "-" + 1;
				} else if (day == 31) {
					startdate = year + "-" + month + "-" + 2;
				} else {
					startdate = year + "-" + month_min + "-" + Math.max(1, day2);
				}

			} else {
				// Other months take the same day in the previous month, clamped to that month's
				// length. GregorianCalendar months are 0-based, so month_min - 1 is the previous
				// month: on day 31 with month 5, April has 30 days and the start becomes
				// year-4-30.
				startdate = year + "-" + month_min + "-" + Math.min(day,
						new GregorianCalendar(year, month_min - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
			}
			reqServer();
			break;
		case R.id.customer_date_radiobtn_week:
			dateType = "3";
			// Same week range as loadData.
			enddate = week;
			startdate = Integer.valueOf(enddate.substring(0, 4)) - 1 + "-"
					+ (Integer.valueOf(week.substring(5)) + 1);
			reqServer();
			break;

		case R.id.customer_date_radiobtn_month:
			SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
			dateType = "4";
			// Covers twelve months ending with the current one: month 5 gives (year-1)-6 to
			// year-5. December uses year-1 to year-12, because month2 would be 13.
			if (month == 12) {
				startdate = year + "-" + "1";
				enddate = year + "-" + month;

			} else {
				startdate = year - 1 + "-" + month2;
				enddate = year + "-" + month;
			}

			reqServer();

			break;

		case R.id.customer_date_radiobtn_season:
			dateType = "6";
			// Covers four quarters ending with the current quarter q: enddate is year-q and
			// startdate is (year-1)-(q+1); the fourth quarter runs from year-1 to year-4.
			if (1 <= month && month <= 3) {
				startdate = year - 1 + "-" + 2;
				enddate = year + "-" + 1;
			} else if (4 <= month && month <= 6) {
				enddate = year + "-" + 2;
				startdate = year - 1 + "-" + 3;
			} else if (7 <= month && month <= 9) {
				enddate = year + "-" + 3;
				startdate = year - 1 + "-" + 4;
			} else if (10 <= month && month <= 12) {
				enddate = year + "-" + 4;
				startdate = year + "-" + 1;
			}

			reqServer();
			break;

		case R.id.customer_date_radiobtn_year:
			dateType = "5";
			// Covers four years, from three years back through the current year.
			startdate = (year - 3) + "";
			enddate = year + "";
			reqServer();
			break;

		case R.id.rbtn_ageanalysist_customfragment:
			// Toggles the dropdown and its backdrop together, unless the sex tab was just
			// selected, in which case the click only resets the flag.
			if (TAG_LIST_SHOW == 1) {
				TAG_LIST_SHOW = 0;
			} else {
				if (mlistview_drop.getVisibility() == View.GONE) {
					mlistview_drop.setVisibility(View.VISIBLE);
					image_background.setVisibility(View.VISIBLE);
				} else {
					mlistview_drop.setVisibility(View.GONE);
					image_background.setVisibility(View.GONE);
				}
			}

		default:
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row becomes the age page that getAgePage returns, and reloading the age page
		// makes it read the new value; this uses the position parameter, not the field.
		mlistview_drop.setVisibility(View.GONE);
		image_background.setVisibility(View.GONE);
		postion2age = position;
		web_age.loadUrl("file:///android_asset/pie1.html");
	}

	public static String getDate() {
		// Millisecond text, turned into the screenshot file name by
		// AbTimeExchange.StringToTimestamp.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	
	/**
	 * Bridge registered as pie2js1 on the age page. Each value getter reads index position of its
	 * bucket list and truncates the value to int, so each list needs at least position + 1
	 * entries.
	 */
	class Pie2JS1 {
		public Pie2JS1() {
		}
		@JavascriptInterface
		public boolean isChinese(){
			return LanUtil.isChinese(mContext);
		}

		@JavascriptInterface
		public int getValue0_5() {
			return (int) valuelist0_5.get(position).getValue1();
		}

		@JavascriptInterface
		public int getValue6_10() {
			return (int) (valuelist6_10.get(position).getValue1());
		}

		@JavascriptInterface
		public int getValue11_15() {
			return (int) valuelist11_15.get(position).getValue1();
		}

		@JavascriptInterface
		public int getValue16_20() {
			return (int) valuelist16_20.get(position).getValue1();
		}

		@JavascriptInterface
		public int getValue21_25() {
			return (int) valuelist21_25.get(position).getValue1();
		}

		@JavascriptInterface
		public int getValue26_30() {
			return (int) valuelist26_30.get(position).getValue1();
		}

		@JavascriptInterface
		public int getValue31_35() {
			return (int) (valuelist31_35.get(position).getValue1());
		}

		@JavascriptInterface
		public int getValue36_40() {
			return (int) (valuelist36_40.get(position).getValue1());
		}

		@JavascriptInterface
		public int getValue41_45() {
			return (int) (valuelist41_45.get(position).getValue1());
		}

		@JavascriptInterface
		public int getValue46_50() {
			return (int) (valuelist46_50.get(position).getValue1());
		}

		@JavascriptInterface
		public int getValue51_55() {
			return (int) (valuelist51_55.get(position).getValue1());
		}

		@JavascriptInterface
		public int getValue56_60() {
			return (int) (valuelist56_60.get(position).getValue1());
		}

		@JavascriptInterface
		public int getValue61_65() {
			return (int) (valuelist61_65.get(position).getValue1());
		}

		@JavascriptInterface
		public int getValue66_70() {
			return (int) (valuelist66_70.get(position).getValue1());
		}

		@JavascriptInterface
		public int getValue71() {
			return (int) (valuelist71.get(position).getValue1());
		}

		@JavascriptInterface
		public int getAgePage() {
			return postion2age;
		}
		
		/**
		 * Lets the page dismiss the loading indicator itself; the request listener also dismisses
		 * it in onFinish.
		 */
		@JavascriptInterface
		public void removeProgress(){
			dismissLoading();
		}
	}

	/**
	 * Bridge registered as pie2js2 on the sex page, serving the two gender totals and the same
	 * language and loading hooks.
	 */
	class Pie2JS2 {
		public Pie2JS2() {
		}
		
		@JavascriptInterface
		public boolean isChinese(){
			return LanUtil.isChinese(mContext);
		}

		@JavascriptInterface
		public int getSumMen() {
			return (int) (valuelist11.get(position).getValue1());
		}

		@JavascriptInterface
		public int getSumWomen() {
			return (int) (valuelist12.get(position).getValue1());
		}
		
		@JavascriptInterface
		public void removeProgress(){
			dismissLoading();
		}
	}

	/**
	 * Starts the target with the screenshot path under the "path" extra.
	 */
	private void intentTo(Class<?> cls, String path) {
		Intent intent1 = new Intent(mContext, cls);
		intent1.putExtra("path", path);
		mContext.startActivity(intent1);
	}

	/**
	 * Only page selection matters here; the scroll callbacks are empty.
	 */
	class MyOnPageChangeLinstenner implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Each swipe checks the matching radio button, which runs onCheckedChanged; swiping to
			// page 1 therefore also sets TAG_LIST_SHOW and hides the backdrop.
			switch (arg0) {
			case 0:
				radioGP.check(R.id.rbtn_ageanalysist_customfragment);
				break;
			case 1:
				radioGP.check(R.id.rbtn_sexanalysist_customfragment);
				break;

			default:
				break;
			}
		}
	}

	// ==========网络回调
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {

			// The body is parsed with Customer_parser; a null entity is only logged and leaves the
			// previous lists and charts in place.
			System.out.println("content  success  " + content + "");

			Customer_parser gushuparser = new Customer_parser();
			Customer_entity entity = (Customer_entity) gushuparser
					.parse(content);

			if (entity == null) {
				System.out.println("空");
			} else {
				if (entity.isStatus()) {

					// The list references are replaced, not merged, so the adapter built below and
					// both bridges see only this response.
					list_time = entity.getTimelinelist1();

					valuelist1 = entity.getValuelist1();

					valuelist11 = entity.getValuelist11();
					valuelist12 = entity.getValuelist12();

					valuelist0_5 = entity.getValuelist0_5();
					valuelist6_10 = entity.getValuelist6_10();
					valuelist11_15 = entity.getValuelist11_15();
					valuelist16_20 = entity.getValuelist16_20();
					valuelist21_25 = entity.getValuelist21_25();
					valuelist26_30 = entity.getValuelist26_30();
					valuelist31_35 = entity.getValuelist31_35();
					valuelist36_40 = entity.getValuelist36_40();
					valuelist41_45 = entity.getValuelist41_45();
					valuelist46_50 = entity.getValuelist46_50();
					valuelist51_55 = entity.getValuelist51_55();
					valuelist56_60 = entity.getValuelist56_60();
					valuelist61_65 = entity.getValuelist61_65();
					valuelist66_70 = entity.getValuelist66_70();
					valuelist71 = entity.getValuelist71();
					for (int i = 0; i < list_time.size(); i++) {
						System.out.println(list_time.get(i).getTimeline1());
					}
					
					// A new adapter is built for every response, with po still 0.
					detailAdapter = new CustomerDetailAdapter(mContext,
							list_time, valuelist1, valuelist11, valuelist12,
							false, po);

					mListview.setAdapter(detailAdapter);

					// Single-choice mode with row 0 checked marks the first row as selected after
					// every load.
					mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					mListview.setSelected(true);
					mListview.setSelection(0);
					mListview.setItemChecked(0, true);

					// The default period is the last timeline entry, the one list row 0 maps to in
					// the row listener; an empty timeline makes this -1.
					position = list_time.size() - 1;
					web_age.loadUrl("file:///android_asset/pie1.html");
					web_sex.loadUrl("file:///android_asset/pie2.html");

				} else {
					// A false status offers a retry, where the positive button reruns reqServer
					// with the same range, or an exit, where the negative button finishes the
					// activity.
					showDialogs(getString(R.string.warningtip),getString(R.string.requestfailed),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										reqServer();
									}else if (which == DialogInterface.BUTTON_NEGATIVE) {
										finish();
									}
								}
							});
				}
			}
		}

		// 开始执行前
		@Override
		public void onStart() {
			// Shows loading before the request starts; onFinish hides it on success and on
			// failure.
			loading(true);
			super.onStart();
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			dismissLoading();
			System.out.println("content  shibai  " + content + "");
			// Offers the same retry or exit choice as a false status.
			showDialogs(getString(R.string.warningtip),getString(R.string.requestfailed),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								reqServer();
							}else if (which == DialogInterface.BUTTON_NEGATIVE) {
								finish();
							}
						}
					});
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			dismissLoading();
			super.onFinish();
		}
	}
	
	@Override
	protected int loadLayout() {
		return R.layout.activity_customer;
	}

	
}
