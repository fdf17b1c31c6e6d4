/*
 * Shows one store's business metric for a chosen day, week, month, quarter or year, as a line
 * chart in a WebView and as a list of periods. loadData reads the shop, the metric code and the
 * period code from the launching intent and fills both date ranges. reqServer then posts a single
 * request with two indexed parameter sets; its listener stores four lists, rebuilds the list
 * adapter and loads details_line.html, whose script pulls axis labels, values and colours back
 * through Line2JS. Tapping a list row fills a one-period range, and reqServer2 fetches it into a
 * second pair of lists. The pos flag, set when a request is sent, tells Line2JS which pair of
 * lists to read.
 */
package com.telrano.kandianbao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.Guanfangsdk.EZUtils;
import com.telrano.kandianbao.adapter.BusinessDetailsTwoAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.ActionItem;
import com.telrano.kandianbao.bean.HuanbiTimeline;
import com.telrano.kandianbao.bean.Huanbivalue;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.ShopInfo_entity;
import com.telrano.kandianbao.bean.ShopInfos_entity;
import com.telrano.kandianbao.bean.Timeline1_Bean;
import com.telrano.kandianbao.bean.Timeline2_Bean;
import com.telrano.kandianbao.bean.Value1_Bean;
import com.telrano.kandianbao.bean.Value2_Bean;
import com.telrano.kandianbao.parser.ShopInfo2_parser;
import com.telrano.kandianbao.parser.ShopInfos_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.AbTimeExchange;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.LanUtil;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.ScreenShot;
import com.telrano.kandianbao.view.TitlePopup;
import com.videogo.exception.InnerException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The activity handles clicks for its own buttons and for the metric popup; findView, regListener,
 * loadData, reqServer and loadLayout override BaseActivity hooks.
 */
public class BusinessDetailsTwoActivity extends BaseActivity implements
		View.OnClickListener, TitlePopup.OnItemOnClickListener {

	private String TAG = App.TAG + this.getClass().getSimpleName();
	private WebView mView;
	/**
	 * Passed to every adapter as its starting position; nothing here reassigns it, so it stays 0.
	 */
	private int po = 0;
	private TitlePopup titlePopup;
	private ListView mListView;
	private AbHttpUtil mAbHttpUtil;
	private ImageView mBreak, mShare;
	/**
	 * mDataNameText shows the metric name, mDateNameText the period label, mHuanbi the comparison
	 * label for non-Chinese locales, and mShopSelect the shop name, which opens ShopArea when
	 * tapped.
	 */
	private TextView mDataNameText, mDateNameText,
	// 同比
			mHuanbi, mShopSelect;
	private ImageView mdatabtn;
	/**
	 * Permission codes from the login entity; whether it holds "1", "2" or both decides which
	 * metrics the popup lists.
	 */
	private List<String> mQlist;
	private String mJSname;// web标题
	private String mTitles;// web标题2
	// 时间单位
	private String dateType0;// 请求参数
	/**
	 * Period chosen by the user: "2" day, "3" week, "4" month, "5" year, "6" quarter. It is sent
	 * as datetype for parameter set [1], picks the labels, and decides how a list-row tap builds
	 * its range.
	 */
	private String dateType1;
	/**
	 * datetype sent by reqServer2; set by the list-row handler just before each call.
	 */
	private String dateType2;

	private RadioButton mTimeday, mTimeWeek, mTimeMonth, mTimeSeason,
			mTimeYear;

	/**
	 * Metric code from the "js_baobiaoid" extra; it picks labels, chart titles and colours, and
	 * colorstr parses it as an int, so it must be numeric.
	 */
	private String dataType;// 数据类型

	private String mShopnameStr, mShopidStr;
	/**
	 * Lists from the first response: mlistvalue0 and mlisttime0 feed the chart, and mlistvalue1
	 * and mlisttime1 feed the list adapter and the row-tap lookup.
	 */
	private List<Value1_Bean> mlistvalue0;// 第一次请求图表数据
	private List<Timeline1_Bean> mlisttime0;// 第一次请求图表中间线数据
	private List<Value2_Bean> mlistvalue1;// 第一次请求折线数据
	private List<Timeline2_Bean> mlisttime1;// 第一次请求折线中间线数据

	/**
	 * Lists from the reqServer2 response; the chart reads them while pos is false.
	 */
	private List<Huanbivalue> mlistvalue2;// 第二次请求 图表数据
	private List<HuanbiTimeline> mlisttime2;// 第二次请求图表中间线数据

	private String yue_firstday, yue_lastday;// 月第一天，月最后一天
	/**
	 * Line colour and its translucent fill, set by colorstr and returned to the page by getColor1
	 * and getColor2.
	 */
	private String color1, color2;
	// 同比、环比的开始时间和结束时间
	private String startdate1, enddate1;// 本期
	/**
	 * Range for the comparison series, used by parameter set [1].
	 */
	private String startdate2, enddate2;// 同（环）比期

	private BusinessDetailsTwoAdapter mDetailAdapter;

	/**
	 * Weekday names, Monday first; in week mode getItem uses them as x labels, so it only works
	 * for chart indexes 0 to 6.
	 */
	private int[] weekk = { R.string.Monday, R.string.Tuesday,
			R.string.Wednesday, R.string.Thursday, R.string.Friday,
			R.string.Saturday, R.string.Sunday };
	/**
	 * True after reqServer and false after reqServer2; Line2JS reads the first or second
	 * response's lists according to it.
	 */
	public boolean pos = true;
	/**
	 * Sent to ShopArea as "id"; nothing here changes it.
	 */
	private int rd_selected = 7;// 时间默认类型

	/**
	 * These fields are computed once, when the activity is created. month_min is the previous
	 * month's number, which is 0 in January. month2 is the next month's number, which is 13 in
	 * December. day2 is 0 on the first of a month.
	 */
	Calendar calendar = Calendar.getInstance();
	int year = calendar.get(Calendar.YEAR);// 今年
	int year2 = calendar.get(Calendar.YEAR) - 1;// 去年
	int month = calendar.get(Calendar.MONTH) + 1;// 本月
	int month_min = calendar.get(Calendar.MONTH);// 上月
	int month2 = calendar.get(Calendar.MONTH) + 2;// 下月
	int day = calendar.get(Calendar.DAY_OF_MONTH);// 今天
	int day2 = calendar.get(Calendar.DAY_OF_MONTH) - 1;// 昨天
	/**
	 * The week and month branches read characters 0-3 of this value as a year and the text from
	 * index 5 on as a number, so its format must keep those positions.
	 */
	String week = DataUtilWeek.getWeek(calendar.getTime());// 本周

	@Override
	protected void findView() {
		mShare = (ImageView) findViewById(R.id.shangye_data_share_btn);
		mDataNameText = (TextView) findViewById(R.id.shangye_details_huanbi_data_text);
		mDateNameText = (TextView) findViewById(R.id.shangye_details_huanbi_time_text);
		mHuanbi = (TextView) findViewById(R.id.shangye_details_huanbi_baifenbi_text);
		mListView = (ListView) findViewById(R.id.shangye_detail_listview);
		// RadioGroup选择器 日 周 月 季 年
		mTimeday = (RadioButton) findViewById(R.id.shangye_details_radiobtn_day);
		mView = (WebView) findViewById(R.id.shangye_details_WebView);
		mTimeWeek = (RadioButton) findViewById(R.id.shangye_details_radiobtn_week);
		mTimeMonth = (RadioButton) findViewById(R.id.shangye_details_radiobtn_month);
		mTimeSeason = (RadioButton) findViewById(R.id.shangye_details_radiobtn_season);
		mTimeYear = (RadioButton) findViewById(R.id.shangye_details_radiobtn_year);
		mBreak = (ImageView) findViewById(R.id.shangye_details_title_break);
		mdatabtn = (ImageView) findViewById(R.id.shangye_details_down_pop_btn);
		mShopSelect = (TextView) findViewById(R.id.shangye_details_title_shopselect);
	}

	/**
	 * Every button goes through onClick; a list-row tap requests a single period for the chart.
	 */
	@Override
	protected void regListener() {
		mdatabtn.setOnClickListener(this);
		mBreak.setOnClickListener(this);
		mShopSelect.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mTimeday.setOnClickListener(this);
		mTimeWeek.setOnClickListener(this);
		mTimeMonth.setOnClickListener(this);
		mTimeSeason.setOnClickListener(this);
		mTimeYear.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					@SuppressLint("SimpleDateFormat")
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter is told the tapped position (and row 0 clears its flag while
						// other rows set both flags), then redrawn.
						if (position == 0) {// 第0条refresh
							mDetailAdapter.setPo(position);
							mDetailAdapter.setFlag(false);
							mDetailAdapter.notifyDataSetChanged();
						} else {
							mDetailAdapter.setPo(position);
							mDetailAdapter.setFlag(true);
							mDetailAdapter.setFlag2(true);// 不是第一条
							mDetailAdapter.notifyDataSetChanged();
						}
						// Row p reads timeline entry size-1-p, so the list runs in reverse order:
						// with 7 entries, row 0 reads entry 6 and row 6 reads entry 0.
						int size = mlisttime1.size();
						// Day mode: the tapped row's timeline date is used as both ends, with
						// datetype "1".
						if (dateType1.equals("2")) {
							String date1 = mlisttime1.get(size - 1 - position)
									.getTimeline2();
							dateType2 = "1";
							startdate1 = date1;
							enddate1 = date1;
                            reqServer2();
						} else if (dateType1.equals("3")) {// 周
                            dateType2 = "2";
							String end = getSunday(-position);
							String start = getPreviousMonday(-position);
							// The byte count differs from the character count only when the
							// formatted date holds non-ASCII characters. Then the year, month and
							// day marks become hyphens and spaces are removed, giving a plain
							// hyphenated date; otherwise the string is used as is.
							if (start.getBytes().length != start.length()) {
                                String date2 = start.replace("年", "-").trim()
										.replace("月", "-").trim().replace("日",
												"").trim();
								String date3 = date2.replaceAll(" ", "");

								startdate1 = date3;
								String date4 = end.replace("年", "-").trim()
										.replace("月", "-").trim().replace("日",
												"").trim();
								String date5 = date4.replaceAll(" ", "");

								enddate1 = date5;

							} else {
								startdate1 = start;
								enddate1 = end;
							}
							reqServer2();
						} else if (dateType1.equals("4")) {// 月
                            dateType2 = "2";
							String date1 = mlisttime1.get(size - 1 - position)
									.getTimeline2();
							String year = date1.substring(0, 4);
							String month = date1.substring(5, 7);
							int month2 = Integer.parseInt(month);
							int year2 = Integer.parseInt(year);
							Calendar instance = Calendar.getInstance();
							Calendar instance1 = Calendar.getInstance();
							SimpleDateFormat sdf1 = new SimpleDateFormat(
									"yyyy-MM-dd");
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd");
							// Calendar months are zero-based, hence month2 - 1. Months 3, 5, 7, 8,
							// 10 and 12 end on day 31. February ends on day 29 in leap years and
							// 28 otherwise. The remaining months other than 1 end on day 30, so
							// month 4 gives day 1 to day 30.
							if (month2 == 3 || month2 == 5 || month2 == 7
									|| month2 == 8 || month2 == 10
									|| month2 == 12) {
								instance.set(year2, month2 - 1, 31);
								instance1.set(year2, month2 - 1, 1);
								startdate1 = sdf1.format(instance1.getTime());
								enddate1 = sdf.format(instance.getTime());
								reqServer2();
							} else if (month2 == 2) {
								instance.set(year2, month2 - 1, new GregorianCalendar().isLeapYear(year2) ? 29 : 28);
								instance1.set(year2, month2 - 1, 1);
								startdate1 = sdf1.format(instance1.getTime());
								enddate1 = sdf.format(instance.getTime());
								reqServer2();
							} else if (month2 == 1) {
								instance.set(year2 - 1, 12, 31);
								instance1.set(year2 - 1, 12, 1);
								startdate1 = sdf1.format(instance1.getTime());
								enddate1 = sdf.format(instance.getTime());
								reqServer2();
							} else {
								instance.set(year2, month2 - 1, 30);
								instance1.set(year2, month2 - 1, 1);
								startdate1 = sdf1.format(instance1.getTime());
								enddate1 = sdf.format(instance.getTime());
								reqServer2();
							}
						} else if (dateType1.equals("6")) {
							String date1 = mlisttime1.get(size - 1 - position)
									.getTimeline2();
							String year = date1.substring(0, 4);
							String month = date1.substring(5, 6);
							dateType2 = "4";
							if (month.equals("1")) {
								startdate1 = year + "-" + 1;
								enddate1 = year + "-" + 3;
								reqServer2();
							} else if (month.equals("2")) {
								startdate1 = year + "-" + 4;
								enddate1 = year + "-" + 6;
								reqServer2();
							} else if (month.equals("3")) {
								startdate1 = year + "-" + 7;
								enddate1 = year + "-" + 9;
								reqServer2();
							} else if (month.equals("4")) {
								startdate1 = year + "-" + 10;
								enddate1 = year + "-" + 12;
								reqServer2();
							}
						} else if (dateType1.equals("5")) {
							String date1 = mlisttime1.get(size - 1 - position)
									.getTimeline2();
							String year = date1.substring(0, 4);
							int year2 = Integer.parseInt(year);
							dateType2 = "4";
							startdate1 = year2 + "-" + 1;
							enddate1 = year2 + "-" + 12;
							reqServer2();
						}
					}
				});

	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "WorldReadableFiles",
			"SimpleDateFormat" })
	@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
	protected void loadData() {
		mListView.setCacheColorHint(0);// item条目的背景色有花屏的问题
		mListView.setAlwaysDrawnWithCacheEnabled(true);// 和上面的语句一起才起作用
		// This adapter is built before the intent extras are read, so it gets the lists and
		// dataType as they stand now; each successful first response replaces it.
		mDetailAdapter = new BusinessDetailsTwoAdapter(mContext, mlistvalue1,
				mlisttime1, false, po, dataType);
		Intent intent = getIntent();
		mShopidStr = intent.getStringExtra("shopid");
		mShopnameStr = intent.getStringExtra("shopname");
		mShopSelect.setText(mShopnameStr);

		// dateType1 must be present in the intent, since the branches below call equals on it.
		dataType = this.getIntent().getStringExtra("js_baobiaoid");
		dateType1=getIntent().getStringExtra("datetype");
		// Day mode. Both ends of the current range are today, and the comparison runs from about
		// the same day last month up to today. The parts are not zero-padded, for example
		// year-5-7.
		if (dateType1.equals("2")) {
			mTimeday.setChecked(true);
			dateType0 = "1";
			 SimpleDateFormat sdf = new SimpleDateFormat(
			 "yyyy-MM-dd");
			startdate1 = year + "-" + month + "-" + day;// 今天
			enddate1 = year + "-" + month + "-" + day;// 今天
			enddate2 = year + "-" + month + "-" + day;
			// In January the comparison starts on the same day of last year's December.
			if (month == 1) {
				startdate2 = year2 + "-" + 12 + "-" + day;
			} else if (month == 3) {
				// For March, the start day is yesterday's day number, capped at February's length
				// and raised to at least 1. On day 31, day2 is 30, and min(30, 28) gives day 28 of
				// month 2 in a common year.
				startdate2 = year + "-" + month_min + "-" + Math.max(1, Math.min(day2,
						new GregorianCalendar(year, 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)));
			} else {
				// Otherwise today's day number is capped at the previous month's length: on day 31
				// of month 5 the start is day 30 of month 4.
				startdate2 = year + "-" + month_min + "-" + Math.min(day,
						new GregorianCalendar(year, month_min - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
			}

			reqServer();
			colorstr();

		}
		else if (dateType1.equals("3")) {// 周
			// Week mode: the current range is this week's Monday to Sunday.
			mTimeWeek.setChecked(true);
			dateType0 = "2";
			if (true) {
				String end = getSunday(0);
				String start = getPreviousMonday(0);
				if (start.getBytes().length != start.length()) {
					String date2 = start.replace("年", "-").trim()
							.replace("月", "-").trim().replace("日", "").trim();
					String date3 = date2.replaceAll(" ", "");

					startdate1 = date3;
					String date4 = end.replace("年", "-").trim()
							.replace("月", "-").trim().replace("日", "").trim();
					String date5 = date4.replaceAll(" ", "");

					enddate1 = date5;
				} else {
					startdate1 = start;
					enddate1 = end;
				}
			}

			// The comparison ends at the current week code and starts one year earlier at the next
			// number. A year Y and number N give (Y-1)-(N+1), which makes a window about one year
			// long.
			enddate2 = week;// 时间2结束
			startdate2 = (Integer.valueOf(week.substring(0, 4)) - 1) + "-"
					+ (Integer.valueOf(week.substring(5)) + 1) + "";
			// 加载数据
			reqServer();
			colorstr();

		} else if (dateType1.equals("4")) {// 月
			// Month mode: the current range is the first to the last day of this month.
			mTimeMonth.setChecked(true);
			dateType0 = "2";
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			/*
			 * 时间 本月 Calendar 日历对象
			 */
			Calendar instance = Calendar.getInstance();// 当前日期
			// 当月第一天
			instance.set(Calendar.DAY_OF_MONTH, 1);
			yue_firstday = sdf.format(instance.getTime());
			// 当月最后一天
			Calendar instance1 = Calendar.getInstance();// 当前日期
			// The last day comes from going to day 1, adding a month and stepping back one day. In
			// a 30-day month this goes day 1, then day 1 of the next month, then day 30, with no
			// table of month lengths.
			instance1.set(Calendar.DAY_OF_MONTH, 1);
			instance1.add(Calendar.MONTH, 1);
			instance1.add(Calendar.DAY_OF_MONTH, -1);
			yue_lastday = sdf.format(instance1.getTime());
			// 同比期时间(本期和同期的开始时间，结束时间)
			startdate1 = yue_firstday;
			enddate1 = yue_lastday;
			// The comparison is a 12-month window ending at this month: month 5 gives (Y-1)-6 to
			// Y-5, and December gives Y-1 to Y-12.
			if (month == 12) {
				startdate2 = year + "-" + 1;
				enddate2 = year + "-" + month;
			} else {
				startdate2 = (year - 1) + "-" + month2;
				enddate2 = year + "-" + month;
			}
			// 加载数据
			reqServer();
			colorstr();

		} else if (dateType1.equals("5")) {// 年
			// Year mode: the current range is months 1-12 of this year, and the comparison spans
			// the plain years Y-3 to Y.
			mTimeYear.setChecked(true);
			dateType0 = "4";
			startdate1 = year + "-" + 1;
			enddate1 = year + "-" + 12;// 到这个时期结束
			startdate2 = (year - 3) + "";
			enddate2 = year + "";
			// 加载数据
			reqServer();
			colorstr();
		} else if (dateType1.equals("6")) {
			// Quarter mode: the current range covers this quarter's months, and the comparison
			// gives quarter numbers for the four quarters ending with this one. Quarter 1 gives
			// (Y-1)-2 to Y-1, and quarter 4 gives Y-1 to Y-4.
			mTimeSeason.setChecked(true);
			dateType0 = "4";
			if (1 <= month && month <= 3) {
				startdate1 = year + "-" + 1;
				enddate1 = year + "-" + 3;
				startdate2 = (year - 1) + "-" + 2;
				enddate2 = year + "-" + 1;
			} else if (4 <= month && month <= 6) {
				startdate1 = year + "-" + 4;
				enddate1 = year + "-" + 6;
				startdate2 = (year - 1) + "-" + 3;
				enddate2 = year + "-" + 2; 
			} else if (7 <= month && month <= 9) {
				startdate1 = year + "-" + 7;
				enddate1 = year + "-" + 9;
				startdate2 = (year - 1) + "-" + 4;
				enddate2 = year + "-" + 3; 
			} else if (10 <= month && month <= 12) {
				startdate1 = year + "-" + 10;
				enddate1 = year + "-" + 12;
				startdate2 = year + "-" + 1;
				enddate2 = year + "-" + 4;
			}
			reqServer();
			colorstr();
		}

		// JavaScript must be on so the chart page can call the object registered as "line2js". The
		// page itself is loaded only by the response listeners.
		WebSettings ws = mView.getSettings();
		ws.setAllowFileAccess(true);
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setSupportZoom(false);// 是否支持缩放
		mView.addJavascriptInterface(new Line2JS(), "line2js");
		/**
		 * 下拉popuwindow数据操作 权限判断
		 */
		mQlist = Login_singleton.getInfo().getEntity().getRoot();
		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(this);
		if (mQlist.contains("1") && !mQlist.contains("2")) {
			titlePopup.addAction(new ActionItem(this, R.string.keliuliang));
			titlePopup.addAction(new ActionItem(this, R.string.jikeli));

		} else if (!mQlist.contains("1") && mQlist.contains("2")) {
			titlePopup.addAction(new ActionItem(this, R.string.xiaoshouliang));
			titlePopup.addAction(new ActionItem(this, R.string.chengdanliang));
			titlePopup.addAction(new ActionItem(this, R.string.pingxiao));
			titlePopup.addAction(new ActionItem(this, R.string.kedanjia));
		} else if (mQlist.contains("1") && mQlist.contains("2")) {
			titlePopup.addAction(new ActionItem(this, R.string.keliuliang));
			titlePopup.addAction(new ActionItem(this, R.string.jikeli));
			titlePopup.addAction(new ActionItem(this, R.string.xiaoshouliang));
			titlePopup.addAction(new ActionItem(this, R.string.chengdanliang));
			titlePopup.addAction(new ActionItem(this, R.string.pingxiao));
			titlePopup.addAction(new ActionItem(this, R.string.rate_of_bags));
			titlePopup.addAction(new ActionItem(this, R.string.kedanjia));
		}

		colorstr();
		reqServer();

	}
    // 曲线图颜色配置
    public void colorstr() {
        int i = Integer.parseInt(dataType);
        color1 = "";
        switch (i) {
            case 1:
                color1 = "#57b1e6";
                color2 = "rgba(87,177,230,0.2)";
                break;
            case 6:
                color1 = "#ff7461";
                color2 = "rgba(255,116,97,0.2)";
                break;
            case 7:
                color1 = "#f6ba58";
                color2 = "rgba(246,186,88,0.2)";
                break;
            case 9:
                color1 = "#56d1bd";
                color2 = "rgba(88,209,189,0.2)";
                break;
            default:
                color1 = "#57b1e6";
                color2 = "rgba(87,177,230,0.2)";
                break;
        }
	}

	@SuppressLint("WorldReadableFiles")
	@Override
	protected void reqServer() {
		pos = true;
		if (NetUtil.hasNetwork(mContext)) {
			// Chinese locales append a unit to the metric name; other locales show the bare name,
			// except code 7, which keeps "(%)".
			if (LanUtil.isChinese(mContext)) {
				if (dataType.equals("1")) {
					mDataNameText.setText( getString(R.string.keliuliang)+"("+getString(R.string.visit)+")");
				} else if (dataType.equals("6")) {
					mDataNameText.setText( getString(R.string.xiaoshouliang)+"("+getString(R.string.dollor)+")");
				} else if (dataType.equals("7")) {
					mDataNameText.setText( getString(R.string.rate_of_bags)+"(%)");
				} else if (dataType.equals("9")) {
					mDataNameText.setText( getString(R.string.chengdanliang)+"("+getString(R.string.transaction)+")");
				} else if (dataType.equals("2")) {
					mDataNameText.setText("平均停留时间(分)");
				} else if (dataType.equals("4")) {
					mDataNameText.setText( getString(R.string.zhiliuliang)+"("+getString(R.string.visit)+")");
				} else if (dataType.equals("3")) {
					mDataNameText.setText( getString(R.string.jikeli)+"("+getString(R.string.pervisit)+")");
				} else if (dataType.equals("8")) {
					mDataNameText.setText( getString(R.string.kedanjia)+"("+getString(R.string.dollor)+")");
				} else if (dataType.equals("10")) {
					mDataNameText.setText( getString(R.string.pingxiao)+"("+getString(R.string.perdollor)+")");
				} else if (dataType.equals("19")) {
					mDataNameText.setText("工时比(人次/时)");
				} else if (dataType.equals("5")) {
					mDataNameText.setText("客流密度(人/平米)");
				}
			} else {
				if (dataType.equals("1")) {
					mDataNameText.setText( getString(R.string.keliuliang));
				} else if (dataType.equals("6")) {
					mDataNameText.setText( getString(R.string.xiaoshouliang));
				} else if (dataType.equals("7")) {
					mDataNameText.setText( getString(R.string.rate_of_bags)+"(%)");
				} else if (dataType.equals("9")) {
					mDataNameText.setText( getString(R.string.chengdanliang));
				} else if (dataType.equals("2")) {
					mDataNameText.setText("平均停留时间(分)");
				} else if (dataType.equals("4")) {
					mDataNameText.setText( getString(R.string.zhiliuliang));
				} else if (dataType.equals("3")) {
					mDataNameText.setText( getString(R.string.jikeli));
				} else if (dataType.equals("8")) {
					mDataNameText.setText( getString(R.string.kedanjia));
				} else if (dataType.equals("10")) {
					mDataNameText.setText( getString(R.string.pingxiao));
				} else if (dataType.equals("19")) {
					mDataNameText.setText("工时比(人次/时)");
				} else if (dataType.equals("5")) {
					mDataNameText.setText("客流密度(人/平米)");
				}
			}
			// The comparison label is set only for non-Chinese locales; otherwise the layout's own
			// text stays.
			if (dateType1.equals("3")) {
				mDateNameText.setText(R.string.calendar_week_n);
				if (!LanUtil.isChinese(mContext)) {
					mHuanbi.setText("WtoW");
				}
			} else if (dateType1.equals("4")) {
				mDateNameText.setText(R.string.calendar_month_n);
				if (!LanUtil.isChinese(mContext)) {
					mHuanbi.setText("MtoM");
				}
			} else if (dateType1.equals("5")) {
				mDateNameText.setText(R.string.calendar_year_n);
				if (!LanUtil.isChinese(mContext)) {
					mHuanbi.setText("YtoY");
				}
			} else if (dateType1.equals("6")) {
				mDateNameText.setText(R.string.calendar_season_n);
				if (!LanUtil.isChinese(mContext)) {
					mHuanbi.setText("QtoQ");
				}
			} else if (dateType1.equals("2")) {
				mDateNameText.setText(R.string.calendar_day_n);
				if (!LanUtil.isChinese(mContext)) {
					mHuanbi.setText("DtoD");
				}
			}

			// The login entity supplies the username, id and company id that go with every post.
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			Login_Entity entity = Login_singleton.getInfo().getEntity();
			String username = entity.getUsername();
			String id = entity.getId();
			String company_id = entity.getCompany_id();
			AbRequestParams params = new AbRequestParams();
			// 第一次请求
			params.put("shopid[0]", mShopidStr);
			params.put("datatype[0]", dataType);
			params.put("datetype[0]", dateType0);
			params.put("startdate[0]", startdate1);
			params.put("enddate[0]", enddate1);
			// 第二次请求
			params.put("shopid[1]", mShopidStr);
			params.put("datatype[1]", dataType);
			params.put("datetype[1]", dateType1);
			params.put("startdate[1]", startdate2);
			params.put("enddate[1]", enddate2);
			mAbHttpUtil.post(HttpParameter.SHOPDATA, params,
					new AbFileHttpResponseListenerImpl(), MApplication.context,
					true, username, id, company_id);
		} else {
			showToast(R.string.net_failed);// 未联网时加载网络失败标志
		}
	}

	/**
	 * Sends one unindexed parameter set for the range in startdate1 and enddate1 with dateType2,
	 * and leaves the labels unchanged; pos turns false even when offline.
	 */
	protected void reqServer2() {
		pos = false;
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			Login_Entity entity = Login_singleton.getInfo().getEntity();
			String username = entity.getUsername();
			String id = entity.getId();
			String company_id = entity.getCompany_id();
			AbRequestParams params = new AbRequestParams();
			// 对比请求
			params.put("shopid", mShopidStr);
			params.put("datetype", dateType2);
			params.put("datatype", dataType);
			params.put("startdate", startdate1);
			params.put("enddate", enddate1);
			mAbHttpUtil.post(HttpParameter.SHOPDATA, params,
					new AbFileHttpResponseListenerImpl2(), MApplication.context,
					true, username, id, company_id);
		} else {
			showToast(R.string.net_failed);// 未联网时加载网络失败标志
		}
	}

	// 点击事件
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shangye_details_down_pop_btn:// 下拉popWindow

			titlePopup.show(v);
			break;
		case R.id.shangye_details_title_break:
			// 返回上一个
			finish();
		 break;
		// Passes the current metric, period and shop on so the shop screen can reopen this view,
		// then closes this one.
		case R.id.shangye_details_title_shopselect:
		    // 跳转到门店选择界面
			Intent intent3 = new Intent(BusinessDetailsTwoActivity.this, ShopArea.class);
            intent3.putExtra("datatype", dataType);// 当前数据类型
            intent3.putExtra("datetype", dateType1);
			intent3.putExtra("id", rd_selected);
			intent3.putExtra("shopid", mShopidStr);
			intent3.putExtra("shopname", mShopnameStr);
			startActivity(intent3);
			finish();
			break;
		case R.id.shangye_data_share_btn:
			// The file name is the current time in seconds, so each capture gets a new name
			// under Pictures/kdb/<username>/.
			Integer timestamp = AbTimeExchange.StringToTimestamp(getDate());
			Login_Entity entity = Login_singleton.getInfo().getEntity();
			String username = entity.getUsername();
			String path3 = Environment.getExternalStorageDirectory() + "/Pictures/kdb/" + username + "/" +timestamp+".png";
			try {
				// The screenshot is saved to path3 and only then opened in ShareInfoActivity; on
				// InnerException only the stack trace is printed and no share screen opens.
				Bitmap bitmap = ScreenShot.takeScreenShot(BusinessDetailsTwoActivity.this);
				EZUtils.saveCapturePictrue(path3, bitmap);
				intentTo(ShareInfoActivity.class, path3);
			} catch (InnerException e) {
				e.printStackTrace();
			}
			break;
		// Same ranges as the day branch of loadData except in March. Day 30 starts the comparison
		// on day 1 of month 3, and day 31 on day 2. Other March days start on the previous day of
		// month 2, at least day 1, so day 15 gives year-2-14.
		case R.id.shangye_details_radiobtn_day:
            SimpleDateFormat sdf4 = new SimpleDateFormat(
                    "yyyy-MM-dd");
			dateType0 = "1";
			dateType1 = "2";
			startdate1 = year + "-" + month + "-" + day;// 今天
			enddate1 = year + "-" + month + "-" + day;// 今天
			enddate2 = year + "-" + month + "-" + day;
			if (month == 1) {
				startdate2 = year2 + "-" + 12 + "-" + day;
			} else if (month == 3) {
				if (day == 30) {
					startdate2 = year + "-" + month + "-" + 1;
				} else if (day == 31) {
					startdate2 = year + "-" + month + "-" + 2;
				} else
					startdate2 = year + "-" + month_min + "-" + Math.max(1, day - 1);
			} else {
				startdate2 = year + "-" + month_min + "-" + Math.min(day,
						new GregorianCalendar(year, month_min - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
			}
			reqServer();
			colorstr();
			break;
		// Same ranges as the week branch of loadData.
		case R.id.shangye_details_radiobtn_week:// 周
			dateType0 = "2";
			dateType1 = "3";
            String sunday_last = getSunday(0);
            String monday_last = getPreviousMonday(0);
			if (monday_last.getBytes().length != monday_last.length()) {
				String date2 = monday_last.replace("年", "-").trim()
						.replace("月", "-").trim().replace("日", "").trim();
				String date3 = date2.replaceAll(" ", "");
				startdate1 = date3;
				String date4 = sunday_last.replace("年", "-").trim()
						.replace("月", "-").trim().replace("日", "").trim();
				String date5 = date4.replaceAll(" ", "");
				enddate1 = date5;
			} else {
				startdate1 = monday_last;
				enddate1 = sunday_last;
			}

			enddate2 = week;// 时间2结束
			startdate2 = (Integer.valueOf(week.substring(0, 4)) - 1) + "-"
					+ (Integer.valueOf(week.substring(5))+1) + "";

			reqServer();
			colorstr();
			break;
		// Same ranges as the month branch of loadData.
		case R.id.shangye_details_radiobtn_month:
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
			dateType0 = "2";
			dateType1 = "4";
			/*
			 * 时间 本月 Calendar 日历对象
			 */
			Calendar instance = Calendar.getInstance();// 当前日期
			// 当月第一天
			instance.set(Calendar.DAY_OF_MONTH, 1);
			yue_firstday = sdf2.format(instance.getTime());
			// 当月最后一天
			Calendar instance1 = Calendar.getInstance();// 当前日期
			instance1.set(Calendar.DAY_OF_MONTH, 1);
			instance1.add(Calendar.MONTH, 1);
			instance1.add(Calendar.DAY_OF_MONTH, -1);
			yue_lastday = sdf2.format(instance1.getTime());
			// 同比期时间(本期和同期的开始时间，结束时间)
			startdate1 = yue_firstday;
			enddate1 = yue_lastday;
			if (month == 12) {
				startdate2 = year + "-" + 1;
				enddate2 = year + "-" + month;
			} else {
				startdate2 = (year - 1) + "-" + month2;
				enddate2 = year + "-" + month;
			}

			reqServer();
			colorstr();

			break;
		// Same ranges as the quarter branch of loadData.
		case R.id.shangye_details_radiobtn_season:
			dateType0 = "4";
			dateType1 = "6";
			if (1 <= month && month <= 3) {
				startdate1 = year + "-" + 1;
				enddate1 = year + "-" + 3;
				startdate2 = (year - 1) + "-" + 2;
				enddate2 = year + "-" + 1;
			} else if (4 <= month && month <= 6) {
				startdate1 = year + "-" + 4;
				enddate1 = year + "-" + 6;
				startdate2 = (year - 1) + "-" + 3;
				enddate2 = year + "-" + 2; 
			} else if (7 <= month && month <= 9) {
				startdate1 = year + "-" + 7;
				enddate1 = year + "-" + 9;
				startdate2 = (year - 1) + "-" + 4;
				enddate2 = year + "-" + 3; 
			} else if (10 <= month && month <= 12) {
				startdate1 = year + "-" + 10;
				enddate1 = year + "-" + 12;
				startdate2 = year + "-" + 1;
				enddate2 = year + "-" + 4;
			}
			reqServer();
			colorstr();
			break;
		// Same ranges as the year branch of loadData.
		case R.id.shangye_details_radiobtn_year:
			dateType0 = "4";
			dateType1 = "5";
			startdate1 = year + "-" + 1;
			enddate1 = year + "-" + 12;// 到这个时期结束
			startdate2 = (year - 3) + "";
			enddate2 = year + "";
			reqServer();
			colorstr();
			break;

		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String getDate() {
		SimpleDateFormat mDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");// 设置日期格式
		return mDateFormat.format(new java.util.Date());// 当前系统时间
	}

	/**
	 * Starts cls with the saved image path under the "path" extra.
	 */
	private void intentTo(Class<?> cls, String path) {
        Intent intent = new Intent(mContext, cls);
		intent.putExtra("path", path);
		mContext.startActivity(intent);

	}

	/**
	 * popuwindow监听事件
	 * */

	@Override
	public void onItemClick(ActionItem item, int position) {
		if (mQlist.contains("1") && !mQlist.contains("2")) {
			switch (position) {
			case 0:
				mJSname = getString(R.string.keliuliang);
				dataType = "1";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			case 1:
				mJSname = getString(R.string.jikeli);
				dataType = "3";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			}

		} else if (!mQlist.contains("1") && mQlist.contains("2")) {
			switch (position) {
			case 0:
				mJSname = getString(R.string.xiaoshouliang);
				dataType = "6";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			case 1:
				mJSname = getString(R.string.chengdanliang);
				dataType = "9";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			case 2:
				mJSname = getString(R.string.pingxiao);
				dataType = "10";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			case 3:
				mJSname = getString(R.string.kedanjia);
				dataType = "8";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			}

		} else if (mQlist.contains("1") && mQlist.contains("2")) {
			switch (position) {
			case 0:
				mJSname = getString(R.string.keliuliang);
				dataType = "1";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			case 1:
				mJSname = getString(R.string.jikeli);
				dataType = "3";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			case 2:
				mJSname = getString(R.string.xiaoshouliang);
				dataType = "6";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			case 3:
				mJSname = getString(R.string.chengdanliang);
				dataType = "9";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			case 4:
				mJSname = getString(R.string.pingxiao);
				dataType = "10";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			case 5:
				mJSname = getString(R.string.rate_of_bags);
				dataType = "7";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			case 6:
				mJSname = getString(R.string.kedanjia);
				dataType = "8";
				intentTo2(BusinessDetailsTwoActivity.class, mShopidStr,
						mShopnameStr, dataType, mJSname, dateType1);
				finish();
				break;
			}

		}

	}

	// 获取本周的周一的日期
	@SuppressLint("SimpleDateFormat")
	public static String getMondayOfThisWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 1);
        return sdf.format(c.getTime());
    }

	// 获取本周的周日的日期
	@SuppressLint("SimpleDateFormat")
	public static String getSundayOfThisWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7;
        c.add(Calendar.DATE, -day_of_week + 7);
        return sdf.format(c.getTime());
    }

	/**
	 * Gives the day offset from today back to this week's Monday. Wednesday (4) gives -2, and
	 * Sunday (1) gives -6, so Sunday counts as the end of the week rather than the start.
	 */
	private int getMondayPlus() {
		Calendar cd = Calendar.getInstance();
		// 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);

		if (dayOfWeek == 1) {
			return -6;
		} else {
			return 2 - dayOfWeek;
		}
	}

	// 获取相对本周偏移 i 周的周一的日期
	public String getPreviousMonday(int i) {
		int mondayPlus = this.getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		currentDate.add(GregorianCalendar.DATE, mondayPlus + 7 * i);
		Date monday = currentDate.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(monday);
	}

	// 获取相对本周偏移 i 周的周日的日期
	public String getSunday(int i) {
		int mondayPlus = this.getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		currentDate.add(GregorianCalendar.DATE, mondayPlus + 7 * i + 6);
		Date sunday = currentDate.getTime();
		return new SimpleDateFormat("yyyy-MM-dd").format(sunday);
	}

	/**
	 * js_baobiaoid, shopid, shopname and datetype are the extras loadData reads to rebuild the
	 * screen.
	 */
	private void intentTo2(Class<?> cls, String shopid, String shopname,
			String js_baobiaoid, String js_baobiao, String datetype) {
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("js_baobiao", js_baobiao);
		intent.putExtra("js_baobiaoid", js_baobiaoid);
		intent.putExtra("shopid", shopid);
		intent.putExtra("shopname", shopname);
		intent.putExtra("datetype", datetype);
		mContext.startActivity(intent);
	}

	/**
	 * 图表 JS 接口
	 * */
	final class Line2JS {

		// 版本判断
		@JavascriptInterface
		@SuppressLint("NewApi")
		public void getversion() {
			// Above API 19 the page's showanim function is run, posted onto mView's thread.
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion > 19) {
                mView.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.loadUrl("javascript:showanim()");//执行js功能
                    }
                });
			}

		}

		@JavascriptInterface
		public String getColor1() {
			return color1;
		}

		@JavascriptInterface
		public String getColor2() {
			return color2;
		}

		/**
		 * Picks the single-series chart title for the metric; an unknown code returns whatever
		 * mJSname last held.
		 */
		@JavascriptInterface
		public String getTitle() {
			if (dataType.equals("1")) {
				mJSname = getString(R.string.keliuliang_dan);
			} else if (dataType.equals("6")) {
				mJSname = getString(R.string.xiaoshoue_dan);
			} else if (dataType.equals("7")) {
				mJSname = getString(R.string.tidailv_dan);
			} else if (dataType.equals("9")) {
				mJSname = getString(R.string.chengdanshu_dan);
			} else if (dataType.equals("2")) {
				mJSname = getString(R.string.pingjunzhiliu_dan);
			} else if (dataType.equals("4")) {
				mJSname = getString(R.string.zhiliuliang_dan);
			} else if (dataType.equals("3")) {
				mJSname = getString(R.string.jikeli_dan);
			} else if (dataType.equals("8")) {
				mJSname = getString(R.string.kedanjia_dan);
			} else if (dataType.equals("10")) {
				mJSname = getString(R.string.pingxiao_dan);
			} else if (dataType.equals("19")) {
				mJSname = getString(R.string.gongshibi_dan);
			} else if (dataType.equals("5")) {
				mJSname = getString(R.string.keliumidu_dan);
			}
			return mJSname;

		}

		@JavascriptInterface
		public String getTitle2() {
			if (dataType.equals("1")) {
				mTitles = getString(R.string.keliuliang_s);
			} else if (dataType.equals("6")) {
				mTitles = getString(R.string.xiaoshoue_s);
			} else if (dataType.equals("7")) {
				mTitles = getString(R.string.tidailv_s);
			} else if (dataType.equals("9")) {
				mTitles = getString(R.string.chengdanshu_s);
			} else if (dataType.equals("2")) {
				mTitles = getString(R.string.pingjunzhiliu_s);
			} else if (dataType.equals("4")) {
				mTitles = getString(R.string.zhiliuliang_s);
			} else if (dataType.equals("3")) {
				mTitles = getString(R.string.jikeli_s);
			} else if (dataType.equals("8")) {
				mTitles = getString(R.string.kedanjia_s);
			} else if (dataType.equals("10")) {
				mTitles = getString(R.string.pingxiao_s);
			} else if (dataType.equals("19")) {
				mTitles = getString(R.string.gongshibi_s);
			} else if (dataType.equals("5")) {
				mTitles = getString(R.string.keliumidu_s);
			}
			return mTitles;
		}

		/**
		 * The page is loaded only after the matching response has stored its lists, so the list
		 * sizes reflect the latest data for the request pos names.
		 */
		@JavascriptInterface
		public int getAxies() {
            if (pos) {
				return mlisttime0.size();
			} else {
				return mlisttime2.size();
			}

		}

		/**
		 * In week mode the label is a weekday name whichever request pos points to; otherwise it
		 * is the timeline text at idx.
		 */
		@JavascriptInterface
		public String getItem(int idx) {// 获取x轴名称
            if (pos) {
				if (dateType1.equals("3")) {// 周
					return getString(weekk[idx]);
				} else {
                    return mlisttime0.get(idx).getTimeline1();
				}
			} else {
				if (dateType1.equals("3")) {// 周
					return getString(weekk[idx]);
				} else {
					return mlisttime2.get(idx).getTimeLine();
				}
			}
		}

		/**
		 * Returns the value at idx from the same response whose timeline getAxies counted.
		 */
		@JavascriptInterface
		public double getItemData(int idx) {
			if (pos) {
                return mlistvalue0.get(idx).getValue1();
			} else {
				return mlistvalue2.get(idx).getValue();
			}

		}

		@JavascriptInterface
		public void removeProgress() {
            dismissLoading();
        }
    }

	/**
	 * Handles the reqServer response; a null parse result leaves the screen unchanged apart from
	 * closing the loading ring.
	 */
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			dismissLoading();
			ShopInfos_parser parser = new ShopInfos_parser();
			ShopInfos_entity entity = (ShopInfos_entity) parser.parse(content, dataType);
			if (entity != null) {
				if (entity.isStatus()) {
					// All four lists are replaced together before the page reloads, so the chart
					// and the list show the same response.
					mlistvalue0 = entity.getMvaluelist1();
					mlisttime0 = entity.getMtimelinelist1();
					mlistvalue1 = entity.getMvalueliat2();
					mlisttime1 = entity.getMtimelinelist2();
					colorstr();// JS颜色配置
					mView.loadUrl("file:///android_asset/details_line.html");
					// 请求完数据贯进去 在这里
					mDetailAdapter = new BusinessDetailsTwoAdapter(mContext,
							mlistvalue1, mlisttime1, false, po, dataType);
					// The new adapter is set in single-choice mode with row 0 checked, matching
					// the adapter's starting position of 0.
					mListView.setAdapter(mDetailAdapter);
					mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
					mListView.setSelected(true);
					mListView.setSelection(0);
					mListView.setItemChecked(0, true);
				} else {
					showDialogs(getString(R.string.warningtip), getString(R.string.requestfailed),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// -1 and -2 are DialogInterface.BUTTON_POSITIVE and
									// BUTTON_NEGATIVE: the positive button retries the request,
									// and the negative one closes the screen.
									if (which == -1) {
										reqServer();// 重新请求
									} else if (which == -2) {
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
			loading(true);// 联网数据前显示加载环
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			dismissLoading();
			showDialogs(getString(R.string.warningtip), getString(R.string.requestfailed),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == -1) {
								reqServer();// 重新请求
							} else if (which == -2) {
								finish();
							}
						}
					});
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			// The loading ring is closed again here, so it is gone whichever of onSuccess or
			// onFailure ran.
			dismissLoading();
			super.onFinish();
		}
	}

	/**
	 * Handles the reqServer2 response; only the chart lists change and the list keeps its rows.
	 */
	class AbFileHttpResponseListenerImpl2 extends AbStringHttpResponseListener {

		// 获取数据成功会调用这里
		@Override
		public void onSuccess(int statusCode, String content) {
			dismissLoading();
			ShopInfo2_parser parser = new ShopInfo2_parser();
			ShopInfo_entity entity = (ShopInfo_entity) parser.parse(content, dataType);
			if (entity != null) {
				if (entity.isStatus()) {
					// These lists are read by the chart while pos is false, and the page is
					// reloaded so it picks them up.
					mlistvalue2 = entity.getValue();
					mlisttime2 = entity.getTimeline();
					colorstr();// JS颜色配置
					mView.loadUrl("file:///android_asset/details_line.html");
				} else {
					showDialogs(getString(R.string.net_failed), getString(R.string.requestfailed),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Retrying here calls reqServer, so the screen goes back to
									// the two-part request and pos turns true.
									if (which == -1) {
										reqServer();// 重新请求
									} else if (which == -2) {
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
			loading(true);// 联网数据前显示加载环
		}

		// 失败，调用
		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			dismissLoading();
			showDialogs(getString(R.string.warningtip), getString(R.string.requestfailed),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == -1) {
								reqServer();// 重新请求
							} else if (which == -2) {
								finish();
							}
						}
					});
		}

		// 完成后调用，失败，成功
		@Override
		public void onFinish() {
			dismissLoading();
		}
	}

	/**
	 * The layout must contain every view id that findView looks up.
	 */
	@Override
	protected int loadLayout() {
		return R.layout.activity_business_details_two;
	}

}
