/*
 * Shows customer statistics for one shop as two chart pages, an age pie and a sex pie, each in a
 * WebView inside a ViewPager, above a list of time periods. loadData reads the shop id and name
 * from the launching Intent, sets a weekly range and calls reqServer, which posts shopid,
 * datetype, startdate and enddate with the login details. The response listener copies the parsed
 * timeline and value lists into fields, rebuilds the list adapter and reloads both chart pages.
 * The pages read numbers back through the Pie2JS1 and Pie2JS2 bridges, which index every value
 * list with the shared position field that list taps update.
 */
package com.telrano.kandianbao.activity;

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
import com.telrano.kandianbao.BaseActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.ShareInfoActivity;
import com.telrano.kandianbao.ShopArea;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/****
 *VIP详情页面
 */
@SuppressLint("WorldReadableFiles")
public class VipDetailsActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	
	private ImageView mBreak;
	private TextView mShopname,mShare;
	private RadioButton mTimeday, mTimeWeek, mTimeMonth, mTimeSeason, mTimeYear,mAge,mSex;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	private ImageView image_age,image_sex,image_background;
	private WebView web_sex,web_age;
	private ListView mListview,mlistview_drop;
	private TextView mDateNameText;
	private RadioGroup radioGP;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * datetype holds the period code sent to the server: "2" day, "3" week, "4" month, "6" season,
	 * "5" year, matching the labels chosen in reqServer; startdate and enddate are the range
	 * strings built for that code.
	 */
	private String mShopidStr,mShopnameStr,datetype,startdate,enddate;
	private View view_age,view_sex;
	private List<View> views ;
	private CustomerDetailAdapter detailAdapter;
    /**
     * position is the index that every bridge getter reads from the value lists, postion2age is
     * returned by getAgePage, po is handed to the adapter, rd_selected is forwarded to ShopArea as
     * "id", and TAG_LIST_SHOW is set to 1 by the sex tab so the next age-button click is
     * swallowed.
     */
    private int rd_selected = 10, TAG_LIST_SHOW = 0, po = 0,position = 0,postion2age = 0;
    public boolean pos = true;
    /**
     * These date fields are computed once when the activity object is created, so every range
     * built in onClick uses that moment even if the screen stays open across midnight.
     */
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int year2 = c.get(Calendar.YEAR)-1;
    /**
     * Calendar.MONTH is zero-based, so month is the 1-based current month, month_min the 1-based
     * previous month and month2 the 1-based next month; in May they are 5, 4 and 6. day2 is
     * yesterday's day-of-month and is 0 on the first.
     */
    int month = c.get(Calendar.MONTH) + 1;
    int month_min = c.get(Calendar.MONTH); 
    int month2 = c.get(Calendar.MONTH) + 2; 
    int day = c.get(Calendar.DAY_OF_MONTH);
    int day2 = c.get(Calendar.DAY_OF_MONTH) - 1;
    /**
     * Later code parses the first four characters of this string as a year and everything from
     * index 5 as a week number, so it must have that shape.
     */
    String week = DataUtilWeek.getWeek(c.getTime());
    
    
    /**
     * All lists start empty and are replaced as a whole by the lists of each successful response;
     * valuelist11 and valuelist12 feed the sex chart, the age-range lists feed the age chart.
     */
    List<Timeline1_Bean> list_time = new ArrayList<Timeline1_Bean>();
	List<Value1_Bean> valuelist1 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist11 = new ArrayList<Value1_Bean>();
	List<Value1_Bean> valuelist12 = new ArrayList<Value1_Bean>();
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

	@Override
	protected void findView() {
		// The two chart layouts are inflated unattached and become ViewPager pages, so their
		// WebViews must be looked up in those inflated views rather than through the activity.
		mBreak = (ImageView) findViewById(R.id.customer_title_break);
		mShopname = (TextView) findViewById(R.id.customer_title_shopselect);
		mShare = (TextView) findViewById(R.id.customer_detail_top_share);
		mTimeday = (RadioButton) findViewById(R.id.customer_date_radiobtn_day);
		mTimeWeek = (RadioButton) findViewById(R.id.customer_date_radiobtn_week);
		mTimeMonth = (RadioButton) findViewById(R.id.customer_date_radiobtn_month);
		mTimeSeason = (RadioButton) findViewById(R.id.customer_date_radiobtn_season);
		mTimeYear = (RadioButton) findViewById(R.id.customer_date_radiobtn_year);
		radioGP = (RadioGroup) findViewById(R.id.radioGP_customerAnalysist);
		mAge = (RadioButton) findViewById(R.id.rbtn_ageanalysist_customfragment);
		mSex = (RadioButton) findViewById(R.id.rbtn_sexanalysist_customfragment);
		mDateNameText = (TextView) findViewById(R.id.customer_time_text);
		pager = (ViewPager) findViewById(R.id.viewpager_customer);
		mListview = (ListView) findViewById(R.id.customer_listview);
		view_age = LayoutInflater.from(mContext).inflate(
				R.layout.customer_age_analysist, null);
		view_sex = LayoutInflater.from(mContext).inflate(
				R.layout.customer_sex_analysist, null);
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
		mShopname.setOnClickListener(this);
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
			public void onItemClick(AdapterView<?> parent, final View view, int index, long id) {
				// Rows map to list indices in reverse: with 5 timeline entries, tapping row 0
				// gives position 4 and row 4 gives 0, matching the position = size - 1 set after
				// loading.
				position = list_time.size()-index-1;
				// Row 0 clears both adapter flags; any other row passes its index to setPo and
				// sets the flags, and notifyDataSetChanged redraws the rows with that state.
				if (index == 0) {
					detailAdapter.setFlag(false);
					detailAdapter.setFlag2(false);
					detailAdapter.notifyDataSetChanged();
				} else {
					detailAdapter.setPo(index);
					detailAdapter.setFlag(true);
					detailAdapter.setFlag2(true);
					detailAdapter.notifyDataSetChanged();
				}
				// Both pages are reloaded after position changes, so any value they read through
				// the bridges comes from the newly chosen period.
				web_age.loadUrl("file:///android_asset/pie1.html");
				web_sex.loadUrl("file:///android_asset/pie2.html");
			}
		});
		// Keeps the radio group in step when the user swipes between the two chart pages.
		pager.setOnPageChangeListener(new MyOnPageChangeLinstenner());
	}
	
	@SuppressLint("WorldReadableFiles")
	@Override
	public void onResume() {
		// Refetches with the current datetype and range each time the activity comes to the
		// foreground.
		reqServer();
		super.onResume();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void initViews() {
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
	protected int loadLayout() {
		return R.layout.activity_vip;
	}

	@Override
	protected void loadData() {
		initViews();
		// Checking the age button here fires onCheckedChanged, which shows page 0 and highlights
		// the age cursor.
		radioGP.check(R.id.rbtn_ageanalysist_customfragment);
		mListview.setCacheColorHint(0);
		Login_singleton.getInfo().getEntity();
		MApplication.context = getApplication();
		MApplication.context = getApplicationContext();
		Intent intent = getIntent();
		mShopidStr = intent.getStringExtra("shopid");
		mShopnameStr = intent.getStringExtra("shopname");
		mShopname.setText(mShopnameStr);
		// datetype must be set before reqServer runs, since reqServer calls equals on it. The
		// default week range runs from the week after the current one in the previous year up to
		// now; a week string "YYYY-20" gives startdate "(YYYY-1)-21".
		datetype = "3";
		mTimeWeek.setChecked(true);
		enddate = week;
		startdate = (Integer.valueOf(week.substring(0, 4))-1)+ "-" + (Integer.valueOf(week.substring(5))+1);
		reqServer();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_ageanalysist_customfragment:
			pager.setCurrentItem(0);
			// -1 is the ARGB value 0xFFFFFFFF, white, which un-highlights the other cursor.
			image_sex.setBackgroundColor(-1);
			image_age.setBackgroundColor(Color.parseColor("#57bada"));
			break;
		case R.id.rbtn_sexanalysist_customfragment:
			// Flags the switch to the sex page so the age-button click handler skips its drop-list
			// toggle once.
			TAG_LIST_SHOW = 1;
			image_background.setVisibility(View.GONE);
			pager.setCurrentItem(1);
			image_sex.setBackgroundColor(Color.parseColor("#57bada"));
			image_age.setBackgroundColor(-1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void reqServer() {
		// Without a network only a toast is shown and no request or dialog follows.
		pos = true;
		if (NetUtil.hasNetwork(mContext)) {
			// Picks the period label from the same codes onClick assigns; an unknown code leaves
			// the label unchanged.
			if(datetype.equals("3")){
				mDateNameText.setText(R.string.calendar_week);
			}else if(datetype.equals("4")){
				mDateNameText.setText(R.string.calendar_month);
			}else if(datetype.equals("5")){
				mDateNameText.setText(R.string.calendar_year);
			}else if(datetype.equals("6")){
				mDateNameText.setText(R.string.calendar_season);
			}else if(datetype.equals("2")){
				mDateNameText.setText(R.string.calendar_day);
			}
			
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
	
			// The login entity must already hold the user, member and company ids, which are
			// passed to post alongside the parameters.
			Login_Entity entity = Login_singleton.getInfo().getEntity();
	
			String username = entity.getUsername();
			String memberId = entity.getId();
			String customerId = entity.getCompany_id();
			System.out.println(startdate);
			System.out.println(enddate);
			AbRequestParams params = new AbRequestParams();
			params.put("shopid", mShopidStr);
			params.put("datetype", datetype);
			params.put("startdate", startdate);
			params.put("enddate", enddate);
	
			// The reply is handled on the listener below, which shows a progress dialog on start
			// and removes it on finish or failure.
			mAbHttpUtil.post(HttpParameter.GUSHUDATA, params, new AbFileHttpResponseListenerImpl(),MApplication.context, true,
					username, memberId, customerId);
	
		} else {
			showToast(R.string.net_failed);
		}
	}
	 //距离本周周一的天数偏移
	private int getMondayPlus(){
		// Returns how many days to add to today to reach this week's Monday, treating Monday as
		// the week start: Wednesday (DAY_OF_WEEK 4) gives 2 - 4 = -2, Sunday (1) gives -6.
		Calendar cd = Calendar.getInstance();
		 // 今天是星期几，周日为1
		int dayOfWeek=cd.get(Calendar.DAY_OF_WEEK);
		if(dayOfWeek==1){
			return -6;
		}else{
			return 2-dayOfWeek;
		}
	}
	
	//获得相对本周偏移nb周的周一日期
	public String getPreviousMonday(int nb){ 
		int mondayPlus=getMondayPlus(); 
		GregorianCalendar currentDate = new GregorianCalendar();
		String ret="";
		    // nb counts whole weeks from the current one; on a Wednesday nb = -1 gives -7 - 2 = -9
		    // days, the previous Monday. The result is formatted with the default-locale medium
		    // date style.
		    int nextNb=nb*7+mondayPlus;
		    currentDate.add(GregorianCalendar.DATE,nextNb);
		    Date monday = currentDate.getTime(); 
		    DateFormat df =DateFormat.getDateInstance();
		    ret = df.format(monday);
		return ret; 
	} 
	//获得相对本周偏移nb周的周日日期
	public String getSunday(int nb){ 
		int mondayPlus=getMondayPlus(); 
		GregorianCalendar currentDate = new GregorianCalendar(); 
		String ret="";
			// Adds 6 days past the Monday computed the same way, reaching that week's Sunday.
			int nextNb=nb*7+mondayPlus+6; 
			currentDate.add(GregorianCalendar.DATE,nextNb);
		    Date sunday = currentDate.getTime(); 
		    DateFormat df =DateFormat.getDateInstance();
		    ret = df.format(sunday);
		return ret;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_title_break:
			this.finish();
			break;
		case R.id.customer_detail_top_share:
			// The millisecond timestamp from getDate names the screenshot file, which goes under
			// Pictures/kdb/<username>/ on external storage; ShareInfoActivity opens only if
			// ScreenShot.shoot returns true.
			Integer timeStamp = AbTimeExchange.StringToTimestamp(getDate());
			Login_Entity entity = Login_singleton.getInfo().getEntity();
			String path = Environment.getExternalStorageDirectory()+ "/Pictures/kdb/"+entity.getUsername()+"/"+timeStamp + ".png";
			if (ScreenShot.shoot(this, path)) {
				intentTo(ShareInfoActivity.class, path);
			}
			break;
		case R.id.customer_title_shopselect:
			// Hands the current shop back to ShopArea and closes this screen, so a new selection
			// starts a fresh instance.
			Intent in2 = new Intent(this, ShopArea.class);
			in2.putExtra("id", rd_selected);
			in2.putExtra("shopid", mShopidStr);
			in2.putExtra("shopname", mShopnameStr);
			startActivity(in2);
			this.finish();
			break;
		case R.id.customer_date_radiobtn_day:
			new SimpleDateFormat("yyyy-MM-dd");
			datetype = "2";
			// Parts are not zero-padded, so the fifth of July becomes "year-7-5". The start is
			// roughly one month back: in January it is the same day in December of the previous
			// year.
			enddate = year+"-"+month+"-"+day;
			if(month == 1){
				startdate = year2 + "-12" +"-"+day;
			}else if(month == 3){
				if(day == 30){
					startdate = year + "-" + month + "-1";
				}else if(day == 31){
					startdate = year +"-"+ month + "-2";
				}else{
					startdate = year +"-"+ month_min + "-"+Math.max(1, day2);
				}
			}else{
				// The day is clamped to the previous month's length; GregorianCalendar takes a
				// zero-based month, hence month_min - 1. On May 31 month_min is 4 and April has 30
				// days, giving "year-4-30".
				startdate = year +"-"+ month_min + "-"+Math.min(day,
						new GregorianCalendar(year, month_min - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
			}
			reqServer();
			break;
		case R.id.customer_date_radiobtn_week:
			datetype = "3";
			enddate = week;
			// Same week range as the default in loadData.
			int startYear = (Integer.valueOf(week.substring(0, 4))-1);
			int startWeek =(Integer.valueOf(week.substring(5))+1) ;
			startdate = startYear+ "-" + startWeek;
		
			reqServer();
			break;
		case R.id.customer_date_radiobtn_month:
			new SimpleDateFormat("yyyy-MM-dd");
			datetype = "4";
			// Covers twelve months ending with the current one; in May it is "(year-1)-6" to
			// "year-5", while December uses January to December of the same year.
			if(month==12){
				startdate = year + "-" +"1";
				enddate = year + "-" + month ;
			}else{
				startdate = (year-1) + "-" +month2 ;
				enddate = year + "-" + month;
			}
			reqServer();
			break;
		case R.id.customer_date_radiobtn_season:
			datetype = "6";
			// Covers four quarters ending with the current one; in May (quarter 2) it is
			// "(year-1)-3" to "year-2", and in quarter 4 it is "year-1" to "year-4".
			if(1<=month&&month<=3){
				startdate = (year-1) + "-" +"2" ;
				enddate = year + "-" + "1";
			}else if(4<=month&&month<=6){
				enddate = year + "-" + "2";
				startdate = (year-1) + "-" +"3" ;
			}else if(7<=month&&month<=9){
				enddate = year + "-" + "3";
				startdate = (year-1) + "-" +"4";
			}else if(10<=month&&month<=12){
				enddate = year + "-" + "4";
				startdate = year + "-" +"1";
			}
			reqServer();
			break;
		case R.id.customer_date_radiobtn_year:
			datetype = "5";
			// Four calendar years, from three years back up to the current one.
			startdate = (year-3)+"";
			enddate = year+"";
			reqServer();
			break;
		case R.id.rbtn_ageanalysist_customfragment:
			// A pending flag from switching to the sex tab consumes this click; otherwise the drop
			// list and its background overlay are toggled together.
			if (TAG_LIST_SHOW == 1) {
				TAG_LIST_SHOW = 0;
				return;
			}
			if (mlistview_drop.getVisibility() == View.GONE) {
				mlistview_drop.setVisibility(View.VISIBLE);
				image_background.setVisibility(View.VISIBLE);
			} else {
				mlistview_drop.setVisibility(View.GONE);
				image_background.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion2age,long id) {
		// A drop-list pick hides the list and overlay, stores the row for getAgePage and reloads
		// only the age chart.
		mlistview_drop.setVisibility(View.GONE);
		image_background.setVisibility(View.GONE);
		this.postion2age = postion2age;
		web_age.loadUrl("file:///android_asset/pie1.html");
	}

	/**
	 * 获取系统时间
	 * 
	 * @return
	 */
	public static String getDate() {
		// Local time to the millisecond, used in onClick to derive the screenshot's file name.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * 根据路径传递参数
	 */
	private void intentTo(Class<?> cls, String path) {
		// The target activity receives the screenshot path in the "path" extra.
		Intent intent = new Intent(mContext, cls);
		intent.putExtra("path", path);
		mContext.startActivity(intent);
	}

	class MyOnPageChangeLinstenner implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// radioGP.check fires onCheckedChanged, which calls setCurrentItem on the page already
			// shown; RadioGroup does not fire again for a button that is already checked.
			switch (position) {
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

	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {

		@Override
		public void onSuccess(int statusCode, String content) {
			System.out.println("content  success  " + content);
			Customer_parser parser = new Customer_parser();
			// A null parse result is only logged; the progress dialog is still dismissed by
			// onFinish.
			Customer_entity entity = (Customer_entity) parser.parse(content);
			if(entity==null){
				System.out.println("空");
			}else if (entity.isStatus()) {
				
				// Every list is replaced by the response's lists; the bridge getters index all of
				// them with position, which is derived from list_time's size, so they are read as
				// if they match it in length.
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

				// 传递参数
				detailAdapter = new CustomerDetailAdapter(mContext, list_time,
						valuelist1, valuelist11, valuelist12, false, po);
				mListview.setAdapter(detailAdapter);
				mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				mListview.setSelected(true);
				mListview.setSelection(0);
				// Row 0 is checked and position is set to the last index, the pairing the tap
				// handler's reverse mapping also gives for row 0.
				mListview.setItemChecked(0, true);
				position = list_time.size()-1;
				web_age.loadUrl("file:///android_asset/pie1.html");
				web_sex.loadUrl("file:///android_asset/pie2.html");
			} else {
				// A false status offers a retry, which calls reqServer again with the same range,
				// or closes the screen.
				showDialogs(getString(R.string.warningtip),
						getString(R.string.requestfailed),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									reqServer();
								} else if (which == DialogInterface.BUTTON_NEGATIVE) {
									finish();
								}
							}
						});
			}

		}

		@Override
		public void onStart() {
			// Shown when the request starts and removed in onFinish, onFailure or by the pages
			// through removeProgress.
			showProgressDialog();
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			removeProgressDialog();
			System.out.println("content  shibai  " + content);
			// Same retry-or-close choice as an unsuccessful status reply.
			showDialogs(getString(R.string.warningtip),
					getString(R.string.requestfailed),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								reqServer();
							} else if (which == DialogInterface.BUTTON_NEGATIVE) {
								finish();
							}
						}
					});

		}

		@Override
		public void onFinish() {
			removeProgressDialog();
			super.onFinish();
		}

	}

	/**
	 * Methods called from the age chart page's JavaScript as pie2js1; the WebView runs them on its
	 * own thread rather than the UI thread.
	 */
	class Pie2JS1 {

		/**
		 * 获取当前语言环境
		 * 
		 * @return
		 */
		@JavascriptInterface
		public boolean isChinese() {
			return LanUtil.isChinese(mContext);
		}

		/**
		 * 获取0-5
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue0_5() {
			// Each age getter returns the entry at position in its range list, narrowed to int;
			// List.get throws if position is outside that list.
			return (int) valuelist0_5.get(position).getValue1();
		}

		/**
		 * 获取6-10
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue6_10() {
			return (int) valuelist6_10.get(position).getValue1();
		}
		
		
		
		/**
		 * 获取11-15
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue11_15() {
			return (int) valuelist11_15.get(position).getValue1();
		}

		/**
		 * 获取16-20
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue16_20() {
			return (int) valuelist16_20.get(position).getValue1();
		}

		/**
		 * 获取21-25
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue21_25() {
			return (int) valuelist21_25.get(position).getValue1();
		}

		/**
		 * 获取26-30
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue26_30() {
			return (int) valuelist26_30.get(position).getValue1();
		}

		/**
		 * 获取31-35
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue31_35() {
			return (int) valuelist31_35.get(position).getValue1();
		}

		/**
		 * 获取36-40
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue36_40() {
			return (int) valuelist36_40.get(position).getValue1();
		}

		/**
		 * 获取41-45
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue41_45() {
			return (int) valuelist41_45.get(position).getValue1();
		}

		/**
		 * 获取46-50
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue46_50() {
			return (int) valuelist46_50.get(position).getValue1();
		}
		
		/**
		 * 获取51-55
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue51_55() {
			return (int) valuelist51_55.get(position).getValue1();
		}

		

		/**
		 * 获取56-60
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue56_60() {
			return (int) valuelist56_60.get(position).getValue1();
		}

		/**
		 * 获取61-65
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue61_65() {
			return (int) valuelist61_65.get(position).getValue1();
		}

		/**
		 * 获取66-70
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue66_70() {
			return (int) valuelist66_70.get(position).getValue1();
		}

		/**
		 * 获取71及以上
		 * 
		 * @return
		 */
		@JavascriptInterface
		public int getValue71() {
			return (int) valuelist71.get(position).getValue1();
		}
		@JavascriptInterface
		public int getAgePage(){
			// The row last picked in the drop list, 0 until one is picked.
			return postion2age;
		}

		/**
		 * 移除进度条
		 */
		@JavascriptInterface
		public void removeProgress() {
			// Lets the page close the progress dialog once it has drawn.
			removeProgressDialog();
		}

	}

	/**
	 * Bridge for the sex chart page, registered as pie2js2 and reading the same shared position.
	 */
	class Pie2JS2 {
		@JavascriptInterface
		public boolean isChinese() {
			return LanUtil.isChinese(mContext);
		}
		
		@JavascriptInterface
		public int getSumMen() {
			// Men come from valuelist11 and women from valuelist12, both at position.
			return (int) valuelist11.get(position).getValue1();
		}
		
		@JavascriptInterface
		public int getSumWomen() {
			return (int) valuelist12.get(position).getValue1();
		}

		/**
		 * 移除进度条
		 */
		@JavascriptInterface
		public void removeProgress() {
			removeProgressDialog();
		}
	}

}
