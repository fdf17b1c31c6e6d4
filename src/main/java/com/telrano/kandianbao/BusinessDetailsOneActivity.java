/*
 * Shows one shop's headline metrics for a chosen period and lets the user follow or unfollow that
 * shop. loadData reads the login entity and the shop id and name from the launching intent, picks
 * the metric codes to request from the user's root codes, and sends the follow-status query and
 * the metrics query. Each period button rewrites dateType, startdate and enddate and calls
 * reqServer again. The metrics listener fills the tiles according to whether the roots hold "1",
 * "2", both or neither, and scales large values into 万 or 亿 units in a Chinese locale. Tile taps
 * open BusinessDetailsTwoActivity with a report id plus the current shop and period, and the
 * follow icon posts a commit or cancel whose result appears as a toast.
 */
package com.telrano.kandianbao;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.AttentionCommitBean;
import com.telrano.kandianbao.bean.AttentionSelectBean;
import com.telrano.kandianbao.bean.AttentionSelect_Entity;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.ShopInfo_entity;
import com.telrano.kandianbao.bean.Shops_info_entity;
import com.telrano.kandianbao.parser.AttentionCommit_parser;
import com.telrano.kandianbao.parser.AttentionSelect_parser;
import com.telrano.kandianbao.parser.ShopInfo_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.LanUtil;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.StringUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("WorldReadableFiles")
public class BusinessDetailsOneActivity extends BaseActivity implements OnClickListener {
	/**
	 * Prefix from App.TAG followed by this class's simple name; the metrics listener uses it only
	 * for its failure log line.
	 */
	private String TAG = App.TAG + this.getClass().getSimpleName();
	/**
	 * User name, copied from the login entity in loadData together with userid and comid below.
	 * reqServer and reqCommit pass these three fields to every post call, while reqCancel and
	 * reqSelect read their own local copies from Login_singleton each time.
	 */
	private String name;
	private String userid;
	private String comid;
	/**
	 * The follow icon's background is its only record of state on screen: the collect drawable
	 * means not followed and selected_collect means followed, and it is switched in step with
	 * isCollect.
	 */
	private ImageView mSoucangBtn,//收藏按钮
			mBreak;//后退按钮

	// 客流量
	private TextView mKeliuliangValue, mKeliuliangName;
	/**
	 * Container of the traffic tile; the two TextViews above hold its label and value. regListener
	 * routes its taps to onClick, which has no case for this id, so a tap does nothing until a
	 * successful response installs a listener that opens the detail page.
	 */
	private RelativeLayout mKeliuliang;

	// 提袋率
	private TextView mTidailvName, mTidailvValue;
	/**
	 * Bag-rate tile container; it gets its own detail listener only in the branch where the roots
	 * hold both "1" and "2", so in every other case its taps fall through onClick's default.
	 */
	private RelativeLayout mTidailv;

	// 销售额
	private TextView mXiaoshoueName, mXiaoshoueValue;
	/**
	 * Sales tile container; a detail listener replaces the activity listener only after a response
	 * is handled in the "2 only" or the both-codes branch.
	 */
	private RelativeLayout mXiaoshoue;

	private TextView mShopname;// 头布局店名

	/**
	 * Order-count tile container; like the sales tile, it opens its detail page only after a
	 * response is handled in the "2 only" or the both-codes branch.
	 */
	private RelativeLayout mChengdanshu;// 成单数

	/**
	 * The five period buttons; each one goes through onClick, which rewrites dateType, startdate
	 * and enddate and then calls reqServer, so the tiles refresh for the new period.
	 */
	private RadioButton mTimeday, mTimeWeek, mTimeMonth, mTimeSeason, mTimeYear;
	private TextView mChengdanshuName, mChengdanshuValue;
	
	private TextView mJikeliName, mJikeliValue;// 集客力
	/**
	 * Attraction tile container. It is hidden in the "2 only" and no-code branches and shown in
	 * the "1 only" and both-codes branches, and onClick opens its detail page with report id 3.
	 */
	private RelativeLayout mJikeli;// 集客力布局
	
	private TextView mPingxiaoName, mPingxiaoValue;// 坪效
	/**
	 * Floor-efficiency tile container. It is hidden in the "1 only" and no-code branches and made
	 * visible in the other two, and onClick opens its detail page with report id 10.
	 */
	private RelativeLayout mPingxiao;// 坪效布局
	
	private TextView mKedanjiaName, mKedanjiaValue;// 客单价
	/**
	 * Average-ticket tile container, with the same visibility rules as the floor-efficiency tile,
	 * and onClick opens its detail page with report id 8.
	 */
	private RelativeLayout mKedanjia;// 客单价布局

	/**
	 * Shop id from the "shopid" intent extra. It is sent to the server under the key shopid for
	 * metrics and shopId for follow calls, and it is forwarded to every detail page and to
	 * ShopArea.
	 */
	private String mShopidStr;// 店铺id
	private String mShopnameStr;// 店铺名字

	/**
	 * Root codes of the logged-in user. The metrics listener checks them for "1" and "2" to decide
	 * which tiles get values, and it also passes them to ShopInfo_parser.
	 */
	private List<String> mQlist;// 判断权限集合
	/**
	 * Starts as an empty list in loadData and is replaced by the parsed list on each successful
	 * metrics response; the tile values themselves are read straight from data.getList().
	 */
	private List<Shops_info_entity> mlistt;// 店铺数据
	
	/**
	 * Followed-shop list taken from the follow-status response; the query listener scans it for a
	 * name containing the current shop name.
	 */
	private List<AttentionSelect_Entity> mSelectList;
	/**
	 * Follow state of the current shop. It starts false, the query listener sets it true on a name
	 * match, and each tap on the follow icon flips it before the request is sent.
	 */
	private boolean isCollect = false;
	/**
	 * Sent unchanged as the "id" extra when the shop title opens ShopArea; nothing in this class
	 * assigns it again.
	 */
	private int rd_selected = 4;

	/**
	 * Reassigned from AbHttpUtil.getInstance at the start of each request method, and debug mode
	 * is switched on every time.
	 */
	private AbHttpUtil mAbHttpUtil;// 异步网络请求对象
	// 日期类型 datetype 2今日 3本周 4本月 5今年 6本季
	private String dateType;
	/**
	 * Period bounds sent with the metrics request and forwarded to detail pages; their format
	 * follows dateType, as the onClick cases show. dateTypes is the comma list of metric codes
	 * chosen in loadData.
	 */
	private String startdate, enddate, dateTypes;
	/**
	 * The calendar and the year, month and day below are captured once, when the activity object
	 * is built. Every later period tap reuses these values, so a screen left open past midnight
	 * still asks for the day it was opened.
	 */
	Calendar c = Calendar.getInstance();
	int year = c.get(Calendar.YEAR);
	int month = c.get(Calendar.MONTH) + 1;// Calendar 的月份从 0 开始
	int day = c.get(Calendar.DAY_OF_MONTH);

	/**
	 * Week string from DataUtilWeek for the construction-time date. The default period and the
	 * week button both send it as start and end alike.
	 */
	String week = DataUtilWeek.getWeek(c.getTime());

	/**
	 * Binds every widget from activity_business_details_one. regListener and all the response
	 * handlers dereference these fields, so they hold null until this has run.
	 */
	@Override
	protected void findView() {
		mKeliuliangValue = (TextView) findViewById(R.id.data_keliuliang_numbers);
		mKeliuliangName = (TextView) findViewById(R.id.data_keliuliang_names);

		mKeliuliang = (RelativeLayout) findViewById(R.id.gridview_item_keliuliang_relative);

		mTidailvName = (TextView) findViewById(R.id.data_tidailv_names);
		mTidailvValue = (TextView) findViewById(R.id.data_tidailv_numbers);

		mTidailv = (RelativeLayout) findViewById(R.id.gridview_item_tidailv_relative);

		mXiaoshoueName = (TextView) findViewById(R.id.data_xiaoshoue_names);
		mXiaoshoueValue = (TextView) findViewById(R.id.data_xiaoshoue_numbers);

		mXiaoshoue = (RelativeLayout) findViewById(R.id.gridview_item_xiaoshoue_relative);

		mSoucangBtn = (ImageView) findViewById(R.id.shangye_data_shoucang_btn);

		mShopname = (TextView) findViewById(R.id.shangye_data_title_shopselect);

		mBreak = (ImageView) findViewById(R.id.shangye_data_title_break);

		mChengdanshuName = (TextView) findViewById(R.id.data_chengdanshu_names);
		mChengdanshuValue = (TextView) findViewById(R.id.data_chengdanshu_numbers);
		mChengdanshu = (RelativeLayout) findViewById(R.id.gridview_item_chengdanshu_relative);

		mTimeday = (RadioButton) findViewById(R.id.shangye_radiobtn_day);
		mTimeWeek = (RadioButton) findViewById(R.id.shangye_radiobtn_week);
		mTimeMonth = (RadioButton) findViewById(R.id.shangye_radiobtn_month);
		mTimeSeason = (RadioButton) findViewById(R.id.shangye_radiobtn_season);
		mTimeYear = (RadioButton) findViewById(R.id.shangye_radiobtn_year);
		
		mJikeliName = (TextView) findViewById(R.id.jikeli_text);
		mJikeliValue = (TextView) findViewById(R.id.jikeli_info);
		mJikeli = (RelativeLayout) findViewById(R.id.jikeli_relative);
		
		mPingxiaoName = (TextView) findViewById(R.id.pingxiao_text);
		mPingxiaoValue = (TextView) findViewById(R.id.pingxiao_info);
		mPingxiao = (RelativeLayout) findViewById(R.id.pingxiao_relative);
		
		mKedanjiaName = (TextView) findViewById(R.id.kedanjia_text);
		mKedanjiaValue = (TextView) findViewById(R.id.kedanjia_info);
		mKedanjia = (RelativeLayout) findViewById(R.id.kedanjia_relative);
		
	}

	/**
	 * Sends taps on the follow icon, the back arrow, the shop title, the five period buttons and
	 * the seven tiles to onClick. The success handler later replaces the listener on some tiles.
	 */
	@Override
	protected void regListener() {
		mSoucangBtn.setOnClickListener(this);
		mBreak.setOnClickListener(this);
		mShopname.setOnClickListener(this);
		mTimeday.setOnClickListener(this);
		mTimeWeek.setOnClickListener(this);
		mJikeli.setOnClickListener(this);
		mTimeMonth.setOnClickListener(this);
		mTimeSeason.setOnClickListener(this);
		mTimeYear.setOnClickListener(this);
		mTidailv.setOnClickListener(this);
		mKeliuliang.setOnClickListener(this);
		mPingxiao.setOnClickListener(this);
		mXiaoshoue.setOnClickListener(this);
		mChengdanshu.setOnClickListener(this);
		mKedanjia.setOnClickListener(this);
		mPingxiao.setOnClickListener(this);
	}

	/**
	 * Sets up state from the login session and the intent, then sends the first two requests.
	 * Login_singleton must already hold an entity, because its fields are read without a null
	 * check.
	 */
	@Override
	protected void loadData() {
		Login_Entity entity = Login_singleton.getInfo().getEntity();
		mQlist = entity.getRoot();
		
		mlistt = new ArrayList<Shops_info_entity>();
		
		// MApplication.context ends up holding the application context, and every post call below
		// passes it on.
		MApplication.context = this.getApplication();
		MApplication.context = getApplicationContext();
		Intent intent = getIntent();
		// Shop id and name come only from the launching intent. Without them the requests send
		// null ids and the title shows no text.
		mShopidStr = intent.getStringExtra("shopid");
		mShopnameStr = intent.getStringExtra("shopname");
		
		// 默认为本周
		dateType = "3";
		// The default period is the current week. Start and end get the same week string that the
		// week button sends, so the first load and a later week tap ask for the same range.
		enddate = startdate = week;
		mShopname.setText(mShopnameStr);
		
		name = entity.getUsername();
		userid = entity.getId();
		comid = entity.getCompany_id();
		
		// Chooses the metric codes to request from the root codes. For example, roots holding only
		// "1" give "1,2,3,4,5,19", only "2" gives "6,9,10,8", and both give the full list. With
		// neither code, dateTypes stays null and is sent that way.
		List<String> mList = entity.getRoot();
		if (mList.contains("1") & mList.contains("2")) {
			dateTypes = "1,2,3,4,5,6,7,8,9,10,19";
		} else if (mList.contains("1")) {
			dateTypes = "1,2,3,4,5,19";
		} else if (mList.contains("2")) {
			dateTypes = "6,9,10,8";
		}
		// Both requests are sent one after the other without waiting. The follow query only sets
		// the icon, and the metrics query fills the tiles, so they do not depend on each other.
		reqSelect();
		reqServer();
	}

	/**
	 * Posts the metrics query for the current shop, metric list and period. Without a network it
	 * shows a toast and sends nothing, so the tiles keep whatever text they already had.
	 */
	@Override
	protected void reqServer() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			// datatype carries the metric code list and datetype carries the period code (2 day, 3
			// week, 4 month, 5 year, 6 season), and the date strings must match that code's
			// format.
			params.put("shopid", mShopidStr);
			params.put("datatype", dateTypes);
			params.put("datetype", dateType);
			params.put("startdate", startdate);
			params.put("enddate", enddate);
			mAbHttpUtil.post(HttpParameter.SHOPDATA, params, new AbFileHttpResponseListenerImpl(), MApplication.context,
					true, name, userid, comid);
		} else {
			showToast(R.string.net_failed);
		}
	}
	
	/**
	 * Asks the server to add the current shop to the user's follows;
	 * AbFileHttpResponseListenerImpl2 reports the outcome as a toast.
	 */
	protected void reqCommit() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			// The follow endpoints take the id under "shopId" with a capital I, unlike the metrics
			// query.
			params.put("shopId", mShopidStr);
			mAbHttpUtil.post(HttpParameter.GUANZHUTIJIAO, params, new AbFileHttpResponseListenerImpl2(), MApplication.context,
					true, name, userid, comid);
		} else {
			showToast(R.string.net_failed);
		}
	}
	
	/**
	 * Asks the server to remove the current shop from the follows; AbFileHttpResponseListenerImpl3
	 * reports the outcome. The login values are read fresh here into locals that hide the fields
	 * of the same names.
	 */
	protected void reqCancel() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("shopId", mShopidStr);
			Login_Entity entity = Login_singleton.getInfo().getEntity();
			String name = entity.getUsername();
			String userid = entity.getId();
			String comid = entity.getCompany_id();
			mAbHttpUtil.post(HttpParameter.GUANZHUQUXIAO, params, new AbFileHttpResponseListenerImpl3(), MApplication.context,
					true, name, userid, comid);
		} else {
			showToast(R.string.net_failed);
		}
	}

	/**
	 * Fetches the user's followed shops so the follow icon can start in the right state;
	 * AbFileHttpResponseListenerImpl4 only ever marks the shop as followed, never clears it.
	 */
	protected void reqSelect() {
		if (NetUtil.hasNetwork(mContext)) {
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("shopId", mShopidStr);
			Login_Entity entity = Login_singleton.getInfo().getEntity();
			String name = entity.getUsername();
			String userid = entity.getId();
			String comid = entity.getCompany_id();
			mAbHttpUtil.post(HttpParameter.GUANZHUCHAXUN, params, new AbFileHttpResponseListenerImpl4(), MApplication.context,
					true, name, userid, comid);
		} else {
			showToast(R.string.net_failed);
		}
	}
	

	/**
	 * One handler for all tiles, period buttons and header controls registered in regListener.
	 * Tiles whose ids have no case here only respond after the success handler installs their own
	 * listeners.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			// Opens the detail page with report id 3 and the current shop and period. The values
			// are read at tap time, so a period chosen since the last load is passed on.
			case R.id.jikeli_relative:// 跳页到集客力二级页面
				intent = new Intent(this, BusinessDetailsTwoActivity.class);
				intent.putExtra("js_baobiaoid", "3");
				intent.putExtra("shopid", mShopidStr);
				intent.putExtra("shopname", mShopnameStr);
				intent.putExtra("datetype", dateType);
				intent.putExtra("startdate", startdate);
				intent.putExtra("enddate", enddate);
				startActivity(intent);
				break;
			// Same hand-off as the attraction tile, with report id 10.
			case R.id.pingxiao_relative:// 跳页到坪效二级页面
				intent = new Intent(this, BusinessDetailsTwoActivity.class);
				intent.putExtra("js_baobiaoid", "10");
				intent.putExtra("shopid", mShopidStr);
				intent.putExtra("shopname", mShopnameStr);
				intent.putExtra("datetype", dateType);
				intent.putExtra("startdate", startdate);
				intent.putExtra("enddate", enddate);
				startActivity(intent);
				break;
			// Same hand-off, with report id 8.
			case R.id.kedanjia_relative:// 跳页到客单价二级页面
				intent = new Intent(this, BusinessDetailsTwoActivity.class);
				intent.putExtra("js_baobiaoid", "8");
				intent.putExtra("shopid", mShopidStr);
				intent.putExtra("shopname", mShopnameStr);
				intent.putExtra("datetype", dateType);
				intent.putExtra("startdate", startdate);
				intent.putExtra("enddate", enddate);
				startActivity(intent);
				break;
			case R.id.shangye_data_shoucang_btn://收藏/取消收藏
				// Checking the network first means that an offline tap changes neither the flag
				// nor the icon.
				if (!NetUtil.hasNetwork(mContext)) {
					showToast(R.string.net_failed);
					break;
				}
				// The flag and the icon are flipped before the request is sent, so the icon shows
				// the new state at once; the listener's toast then reports whether the server
				// accepted it. For example, a followed shop turns grey and reqCancel is posted.
				if (isCollect) {
					isCollect = false;
					mSoucangBtn.setBackgroundResource(R.drawable.collect);
					reqCancel();
				} else {
					isCollect = true;
					mSoucangBtn.setBackgroundResource(R.drawable.selected_collect);
					reqCommit();
				}
				break;
			case R.id.shangye_data_title_break://后退
				finish();
				break;
			// Opens the shop picker with the fixed rd_selected value and the current shop, then
			// finishes this screen so it is not left on the back stack.
			case R.id.shangye_data_title_shopselect://选择店铺
				intent = new Intent(this, ShopArea.class);
				intent.putExtra("id", rd_selected);
				intent.putExtra("shopid", mShopidStr);
				intent.putExtra("shopname", mShopnameStr);
				startActivity(intent);
				finish();
				break;			
				
			case R.id.shangye_radiobtn_day://今天
				dateType = "2";
				// Day period: parts are joined without zero padding, so month 3, day 5 gives the
				// year followed by -3-5 for both start and end.
				startdate = year+"-"+month+"-"+day;
				enddate = year+"-"+month+"-"+day;
				reqServer();
				break;
				
				
			case R.id.shangye_radiobtn_month://本月
				dateType = "4";
				if(1<=month && month<=9){
					startdate = year+"-0"+month;
					enddate = year+"-0"+month;
				}
				// These last assignments decide what is sent: start and end are the year, a dash
				// and the unpadded month number, so month 3 gives the year followed by -3.
				startdate = year+"-"+month;
				enddate = year+"-"+month;
				reqServer();		
				break;
				
				
			case R.id.shangye_radiobtn_season:	//本季		
				// Season period: the month is mapped to a quarter number from 1 to 4 and sent as
				// year-quarter. For example, month 8 falls in 7..9 and gives the year followed by
				// -3.
				dateType = "6";
				if(1<=month && month<=3){
					startdate = year+"-1";
					enddate = year+"-1";
				}else if(4<=month && month<=6){
					startdate = year+"-2";
					enddate = year+"-2";
				}else if(7<=month && month<=9){
					startdate = year+"-3";
					enddate = year+"-3";
				}else if(10<=month && month<=12){
					startdate = year+"-4";
					enddate = year+"-4";
				}		
				reqServer();
				break;
				
			case R.id.shangye_radiobtn_week:	//本周
				// Week period: restores the same week string used as the default in loadData.
				dateType = "3";
				enddate = startdate = week;
				reqServer();
				break;
				
			case R.id.shangye_radiobtn_year:	//本年
				// Year period: start and end are just the four-digit year as a string.
				dateType = "5";
				startdate = year+"";
				enddate = year+"";
				reqServer();
				break;				
			default:
				break;
		}
	}

	/**
	 * Formats the current local time as yyyy-MM-dd HH:mm:ss.SSS. A new formatter is built on each
	 * call, so no formatter state is shared between callers.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return format.format(new Date());
	}

	// 点击跳页
	private void intentTo(Class<?> c, String type) {
		Intent intent = new Intent(mContext, c);
		intent.putExtra("path", type);
		mContext.startActivity(intent);
	}

	/**
	 * Layout that findView binds its widgets from.
	 */
	@Override
	protected int loadLayout() {
		return R.layout.activity_business_details_one;
	}
	
	/**
	 * Handles the follow-commit reply. A parsed reply produces a centred toast whose text depends
	 * on the returned status; an unparsable reply produces no toast.
	 */
	class AbFileHttpResponseListenerImpl2 extends AbStringHttpResponseListener {
		@Override
		public void onSuccess(int statusCode, String arg1) {
			Toast toast = null;
			// A null parse result skips the toast entirely, but the loading indicator is still
			// dismissed below.
			AttentionCommitBean data = (AttentionCommitBean) new AttentionCommit_parser().parse(arg1);
			if (data != null) {
				if (data.isStatus()) {
					toast = Toast.makeText(BusinessDetailsOneActivity.this, R.string.stars, Toast.LENGTH_LONG);
				} else {
					toast = Toast.makeText(BusinessDetailsOneActivity.this, R.string.starf, Toast.LENGTH_LONG);
				}
				// Centres the toast, halves its default horizontal offset and places it 50 pixels
				// below centre.
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, 50);
				// This relies on makeText's default view being a LinearLayout. A text toast has no
				// view of its own from API 30 on; only a view gets the icon.
				LinearLayout toastLayout = (LinearLayout) toast.getView();
				if (toastLayout != null) {
				// Adds 10 pixels of top padding and inserts the icon at index 0, so it appears
				// before the message text.
				toastLayout.setPadding(0, 10, 0, 0);
				ImageView rightImage = new ImageView(getApplicationContext());
				rightImage.setImageResource(R.drawable.load_succeed);
				toastLayout.addView(rightImage, 0);
				}
				toast.show();
			}
			// Loading is dismissed here and again in onFinish; either call alone clears the
			// indicator started in onStart.
			dismissLoading();
		}
		@Override
		public void onStart() {
			loading(true);
		}
		/**
		 * On a transport failure the flag and icon keep the state set by the tap, and only a toast
		 * reports the failure.
		 */
		@Override
		public void onFailure(int statusCode, String error, Throwable arg3) {
			dismissLoading();
			showToast(R.string.requestfailed);
		}
		@Override
		public void onFinish() {
			dismissLoading();
		}
	}
	
	/**
	 * Handles the unfollow reply in the same way as the commit listener, with the unstars and
	 * unstarf texts, and it uses logfailed rather than requestfailed on transport failure.
	 */
	class AbFileHttpResponseListenerImpl3 extends AbStringHttpResponseListener {
		@Override
		public void onSuccess(int statusCode, String arg1) {
			Toast toast = null;
			AttentionCommitBean data = (AttentionCommitBean) new AttentionCommit_parser().parse(arg1);
			if (data != null) {
				if (data.isStatus()) {
					toast = Toast.makeText(BusinessDetailsOneActivity.this, R.string.unstars, Toast.LENGTH_LONG);
				} else {
					toast = Toast.makeText(BusinessDetailsOneActivity.this, R.string.unstarf, Toast.LENGTH_LONG);
				}
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, 50);
				LinearLayout toastLayout = (LinearLayout) toast.getView();
				// A text toast has no view of its own from API 30 on; only a view gets the icon.
				if (toastLayout != null) {
				toastLayout.setPadding(0, 10, 0, 0);
				ImageView rightImage = new ImageView(getApplicationContext());
				rightImage.setImageResource(R.drawable.load_succeed);
				toastLayout.addView(rightImage, 0);
				}
				toast.show();
			}
			dismissLoading();
		}
		@Override
		public void onStart() {
			loading(true);
		}
		@Override
		public void onFailure(int statusCode, String error, Throwable arg3) {
			dismissLoading();
			showToast(R.string.logfailed);
		}
		@Override
		public void onFinish() {
			dismissLoading();
		}
	}
	
	/**
	 * Handles the follow-status reply. With a true status, any listed shop whose name contains the
	 * current shop name turns the icon to the followed drawable and sets isCollect.
	 */
	class AbFileHttpResponseListenerImpl4 extends AbStringHttpResponseListener {
		@Override
		public void onSuccess(int statusCode, String arg1) {
			dismissLoading();
			AttentionSelectBean data = (AttentionSelectBean) new AttentionSelect_parser().parse(arg1);
			if (data != null) {
				if (data.isStatus()) {
					// The match is by substring, so a listed name such as "store 12" also matches
					// a current name "store 1". A reply with no match leaves isCollect and the
					// icon unchanged.
					mSelectList = data.getmList();
					int i=0;
					while(i<mSelectList.size()){
						if (mSelectList.get(i).getShop_name().contains(mShopnameStr)) {
							mSoucangBtn.setBackgroundResource(R.drawable.selected_collect);
							isCollect = true;
						}
						i++;
					}
				}
			}
		}
		@Override
		public void onStart() {
			loading(true);
		}
		@Override
		public void onFailure(int statusCode, String error, Throwable arg3) {
			dismissLoading();
			showToast(R.string.logfailed);
		}
		@Override
		public void onFinish() {
			dismissLoading();
		}
	}
	
	

	/**
	 * Handles the metrics reply and fills the tiles. Every value is read from the first entry of
	 * the parsed list, so a successful reply must carry at least one entry.
	 */
	class AbFileHttpResponseListenerImpl extends AbStringHttpResponseListener {
		@Override
		public void onSuccess(int statusCode, String arg1) {
			dismissLoading();
			// The root codes go to the parser together with the raw reply.
			ShopInfo_entity data = (ShopInfo_entity) new ShopInfo_parser().parse(arg1, mQlist);
			if (data != null) {
				dismissLoading();
				// A false status skips all the tile logic and shows the retry dialog in the else
				// branch below.
				if (data.isStatus()) {
					mlistt = data.getList();
					mlistt.size();
					// Branch for roots holding "1" but not "2": traffic and attraction get values,
					// the sales-side tiles show the noright text, and the average-ticket and
					// floor-efficiency tiles are hidden.
					if (mQlist.contains("1") && !mQlist.contains("2")) {
						mKedanjia.setVisibility(View.GONE);
						mXiaoshoueValue.setText(R.string.noright);
						
						
						mPingxiao.setVisibility(View.GONE);
						mChengdanshuValue.setText(R.string.noright);
						mTidailvValue.setText(R.string.noright);
						// The total is truncated to an int before scaling, so any fraction is
						// dropped from the large-value forms. For example, 12345.9 is handled as
						// 12345.
						int kel = (int) data.getList().get(0).getTotal1();

						if (LanUtil.isChinese(mContext)) {
							// 针对描述客流总数的文字 四舍五入保留小数点后两位

							if (9999.0 < data.getList().get(0).getTotal1() && data.getList().get(0).getTotal1() < 99999.0) {

								// 5-digit totals (above 9999, below 99999) are shown in 万: the
								// first digit, a point and the next three digits. For example,
								// 12345 becomes "1.234", which rounds half-up to 1.23, giving
								// "1.23万人". An input of 9999.5 truncates to 9999, which becomes
								// "9.999" and rounds to "10.00万人".
								String kel1 = kel + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(1, 2);
								String kel3 = kel1.substring(2, 3);
								String kel4 = kel1.substring(3, 4);

								String mKeliu = kel1.substring(0, 1) + "." + kel2 + kel3 + kel4;
								// setScale(2, HALF_UP) rounds on the third decimal only, because
								// digits past the fourth character were already cut off: 12355
								// gives "1.235" and then 1.24, while 12354 gives 1.24 too because
								// its "1.235" ignores the last 4.
								BigDecimal b = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);

	

								mKeliuliangValue.setText(b + "万人");
								
							}
							else if (99999.0 < data.getList().get(0).getTotal1() && data.getList().get(0).getTotal1() < 999999.0 ) {

								// 6-digit totals keep two digits before the point. For example,
								// 123456 becomes "12.345", which rounds to 12.35, giving
								// "12.35万人".
								String kel1 = kel + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(2, 3);
								String kel3 = kel1.substring(3, 4);
								String kel4 = kel1.substring(4, 5);

								String mKeliu = kel1.substring(0, 2) + "." + kel2 + kel3 + kel4;
								BigDecimal b = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mKeliuliangValue.setText(b + "万人");

							}else if (999999.0 < data.getList().get(0).getTotal1() && data.getList().get(0).getTotal1() < 9999999.0 ) {

								// 7-digit totals keep three digits before the point. For example,
								// 1234567 becomes "123.456", which rounds to 123.46, giving
								// "123.46万人".
								String kel1 = kel + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(3, 4);
								String kel3 = kel1.substring(4, 5);
								String kel4 = kel1.substring(5, 6);

								String mKeliu = kel1.substring(0, 3) + "." + kel2 + kel3 + kel4;
								BigDecimal b = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mKeliuliangValue.setText(b + "万人");

							}else if (9999999.0 < data.getList().get(0).getTotal1() && data.getList().get(0).getTotal1() < 99999999.0 ) {

								// 8-digit totals keep four digits before the point. For example,
								// 12345678 becomes "1234.567", which rounds to 1234.57, giving
								// "1234.57万人".
								String kel1 = kel + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(4, 5);
								String kel3 = kel1.substring(5, 6);
								String kel4 = kel1.substring(6, 7);

								String mKeliu = kel1.substring(0, 4) + "." + kel2 + kel3 + kel4;
								BigDecimal b = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mKeliuliangValue.setText(b + "万人");

							}else if (99999999.0 < data.getList().get(0).getTotal1() && data.getList().get(0).getTotal1() < 999999999.0) {

								// 9-digit totals switch to 亿: the first digit, a point and the
								// next three digits. For example, 123456789 becomes "1.234", which
								// rounds to 1.23, giving "1.23亿人". Totals of 999999999 or more,
								// and negative ones, match no branch and leave the text unchanged.
								String kel1 = kel + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(1, 2);
								String kel3 = kel1.substring(2, 3);
								String kel4 = kel1.substring(3, 4);

								String mKeliu = kel1.substring(0, 1) + "." + kel2 + kel3 + kel4;
								BigDecimal b = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKeliuliangValue.setText(b + "亿人");

							}
							else if (0.0 == data.getList().get(0).getTotal1()) {
								// These small-value cases are tested only after the large ranges.
								// 0 shows "0人" and exactly 9999 shows "9999人", because the ranges
								// above exclude their end points.
								mKeliuliangValue.setText("0人");
							}
							else if (data.getList().get(0).getTotal1() == 9999.0) {
								mKeliuliangValue.setText("9999人");
							}
							else if (0 < data.getList().get(0).getTotal1() && data.getList().get(0).getTotal1() <  9999.0) {
										// Totals between 0 and 9999 show a whole number when there
										// is no fraction and the raw double otherwise. For
										// example, 37.0 gives "37人" and 37.5 gives "37.5人".
										int i = (int) data.getList().get(0).getTotal1();
										if (0.0 == data.getList().get(0).getTotal1() - (float) i) {
											mKeliuliangValue.setText(i + "人");
										} else {
											mKeliuliangValue
													.setText(data.getList().get(0).getTotal1() + "人");
										}

							}

						} else {
							// Outside a Chinese locale the raw total goes to
							// StringUtil.formmartToStringEn, and its result is shown with no unit
							// added here.
							mKeliuliangValue.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal1()));
						}
						// Replaces the activity listener on the traffic tile with one that opens
						// the detail page with report id 1. Shop and period fields are read when
						// the tile is tapped, not when this listener is installed.
						mKeliuliang.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(BusinessDetailsOneActivity.this,
										BusinessDetailsTwoActivity.class);
								intent.putExtra("shopid", mShopidStr);
								intent.putExtra("shopname", mShopnameStr);
								intent.putExtra("js_baobiaoid", "1");
								intent.putExtra("datetype", dateType);
								intent.putExtra("startdate", startdate);
								intent.putExtra("enddate", enddate);
								startActivity(intent);
							}
						});
						// The attraction tile is shown only in the branches that fill it, because
						// the "2 only" and no-code branches hide it.
						mJikeli.setVisibility(View.VISIBLE);
				
						// Attraction uses the same truncate-and-slice scaling as traffic, with the
						// unit 人/平米. For example, 23456 gives "2.345", which rounds to 2.35,
						// giving "2.35万人/平米".
						int i3 = (int) data.getList().get(0).getTotal3();
						if (LanUtil.isChinese(mContext)) {
							// 针对描述集客力的文字 四舍五入保留小数点后两位
							
							if (data.getList().get(0).getTotal3() > 9999.0 && data.getList().get(0).getTotal3() < 99999.0) {

								String kel1 = i3 + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(1, 2);
								String kel3 = kel1.substring(2, 3);
								String kel4 = kel1.substring(3, 4);

								String mKeliu = kel1.substring(0, 1) + "." + kel2 + kel3 + kel4;
								BigDecimal b = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mJikeliValue.setText(b + "万人/平米");
								
							} else if (data.getList().get(0).getTotal3() > 99999.0 && data.getList().get(0).getTotal3() < 999999.0 ) {

								String kel1 = i3 + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(2, 3);
								String kel3 = kel1.substring(3, 4);
								String kel4 = kel1.substring(4, 5);

								String mKeliu = kel1.substring(0, 2) + "." + kel2 + kel3 + kel4;
								BigDecimal b = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mJikeliValue.setText(b + "万人/平米");

							}else if (data.getList().get(0).getTotal3() > 999999.0 && data.getList().get(0).getTotal3() < 9999999.0 ) {

								String kel1 = i3 + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(3, 4);
								String kel3 = kel1.substring(4, 5);
								String kel4 = kel1.substring(5, 6);

								String mKeliu = kel1.substring(0, 3) + "." + kel2 + kel3 + kel4;
								BigDecimal b = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mJikeliValue.setText(b + "万人/平米");

							}else if (data.getList().get(0).getTotal3() > 9999999.0 && data.getList().get(0).getTotal3() < 99999999.0 ) {

								String kel1 = i3 + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(4, 5);
								String kel3 = kel1.substring(5, 6);
								String kel4 = kel1.substring(6, 7);

								String mKeliu = kel1.substring(0, 4) + "." + kel2 + kel3 + kel4;
								BigDecimal b = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mJikeliValue.setText(b + "万人/平米");

							}else if (data.getList().get(0).getTotal3() > 99999999.0 && data.getList().get(0).getTotal3() < 999999999.0) {

								String kel1 = i3 + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(1, 2);
								String kel3 = kel1.substring(2, 3);
								String kel4 = kel1.substring(3, 4);

								String mKeliu = kel1.substring(0, 1) + "." + kel2 + kel3 + kel4;
								BigDecimal b = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mJikeliValue.setText(b + "亿人/平米");

							}
							else if (0.0 == data.getList().get(0).getTotal3()) {
								// Zero and exactly 9999 are again handled after the large ranges,
								// with the 人/平米 unit.
								mJikeliValue.setText("0人/平米");
							}
							else if (data.getList().get(0).getTotal3() == 9999.0) {
								mJikeliValue.setText("9999人/平米");
							}
							else if (0 < data.getList().get(0).getTotal3() && data.getList().get(0).getTotal3() <  9999.0) {
								
								// For example, a small attraction value of 4.25 keeps its fraction
								// and shows "4.25人/平米", while 4.0 shows "4人/平米".
								int i = (int) data.getList().get(0).getTotal3();
								if (0.0 == data.getList().get(0).getTotal3() - (float) i) {
									mJikeliValue.setText(i + "人/平米");
								} else {
									mJikeliValue.setText(data.getList().get(0).getTotal3() + "人/平米");
								}

							}

						} else {
							// In a non-Chinese locale the formatted value is shown without any
							// unit.
							mJikeliValue.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal3()));
						}
						
						int pp = (int) data.getList().get(0).getTotal5();
						BigDecimal b;
						// 以下几项只计算，不显示
						if (data.getList().get(0).getTotal5() > 9999.0 && data.getList().get(0).getTotal5() < 99999.0) {

							String money1 = pp + "";
							System.out.println("没有截取前" + money1);
							String money2 = money1.substring(1, 2);
							String money3 = money1.substring(2, 3);
							String money4 = money1.substring(3, 4);

							String mMoney = money1.substring(0, 1) + "." + money2 + money3 + money4;
							b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal5() > 99999.0 && data.getList().get(0).getTotal5() < 999999.0) {

							String money1 = pp + "";
							System.out.println("没有截取前" + money1);
							String money2 = money1.substring(2, 3);
							String money3 = money1.substring(3, 4);
							String money4 = money1.substring(4, 5);

							String mMoney = money1.substring(0, 2) + "." + money2 + money3 + money4;
							b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal5() > 999999.0 && data.getList().get(0).getTotal5() < 9999999.0) {

							String money1 = pp + "";
							System.out.println("没有截取前" + money1);
							String money2 = money1.substring(3, 4);
							String money3 = money1.substring(4, 5);
							String money4 = money1.substring(5, 6);

							String mMoney = money1.substring(0, 3) + "." + money2 + money3 + money4;
							b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal5() > 9999999.0 && data.getList().get(0).getTotal5() < 99999999.0) {

							String money1 = pp + "";
							System.out.println("没有截取前" + money1);
							String money2 = money1.substring(4, 5);
							String money3 = money1.substring(5, 6);
							String money4 = money1.substring(6, 7);

							String mMoney = money1.substring(0, 4) + "." + money2 + money3 + money4;
							b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal5() > 99999999.0 && data.getList().get(0).getTotal5() < 999999999.0) {

							String money1 = pp + "";
							System.out.println("没有截取前" + money1);
							String money2 = money1.substring(1, 2);
							String money3 = money1.substring(2, 3);
							String money4 = money1.substring(3, 4);

							String mMoney = money1.substring(0, 1) + "." + money2 + money3 + money4;
							b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (0.0 != data.getList().get(0).getTotal5() && data.getList().get(0).getTotal5() != 9999.0) {
							if (0.0 < data.getList().get(0).getTotal5()
									&& data.getList().get(0).getTotal5() < 9999.0) {
								data.getList().get(0).getTotal5();
							}
						}
						
						
						int chengdan = (int) data.getList().get(0).getTotal4();
						if (data.getList().get(0).getTotal4() > 9999.0 && data.getList().get(0).getTotal4() < 99999.0) {

							String celue1 = chengdan + "";
							System.out.println("没有截取前" + celue1);
							String celue2 = celue1.substring(1, 2);
							String celue3 = celue1.substring(2, 3);
							String celue4 = celue1.substring(3, 4);

							String mChengdan = celue1.substring(0, 1) + "." + celue2 + celue3 + celue4;
							b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal4() > 99999.0
								&& data.getList().get(0).getTotal4() < 999999.0) {

							String celue1 = chengdan + "";
							System.out.println("没有截取前" + celue1);
							String celue2 = celue1.substring(2, 3);
							String celue3 = celue1.substring(3, 4);
							String celue4 = celue1.substring(4, 5);

							String mChengdan = celue1.substring(0, 2) + "." + celue2 + celue3 + celue4;
							b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal4() > 999999.0
								&& data.getList().get(0).getTotal4() < 9999999.0) {

							String celue1 = chengdan + "";
							System.out.println("没有截取前" + celue1);
							String celue2 = celue1.substring(3, 4);
							String celue3 = celue1.substring(4, 5);
							String celue4 = celue1.substring(5, 6);

							String mChengdan = celue1.substring(0, 3) + "." + celue2 + celue3 + celue4;
							b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal4() > 9999999.0
								&& data.getList().get(0).getTotal4() < 99999999.0) {

							String celue1 = chengdan + "";
							System.out.println("没有截取前" + celue1);
							String celue2 = celue1.substring(4, 5);
							String celue3 = celue1.substring(5, 6);
							String celue4 = celue1.substring(6, 7);

							String mChengdan = celue1.substring(0, 4) + "." + celue2 + celue3 + celue4;
							b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal4() > 99999999.0
								&& data.getList().get(0).getTotal4() < 999999999.0) {

							String celue1 = chengdan + "";
							System.out.println("没有截取前" + celue1);
							String celue2 = celue1.substring(1, 2);
							String celue3 = celue1.substring(2, 3);
							String celue4 = celue1.substring(3, 4);

							String mChengdan = celue1.substring(0, 1) + "." + celue2 + celue3 + celue4;
							b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (0.0 != data.getList().get(0).getTotal4()
								&& data.getList().get(0).getTotal4() != 9999.0) {
							if (0.0 < data.getList().get(0).getTotal4()
									&& data.getList().get(0).getTotal4() < 9999.0) {
								data.getList().get(0).getTotal4();
							}
						}
						
						
					int kedanjiazongshu = (int) data.getList().get(0).getTotal2();
					if (data.getList().get(0).getTotal2() > 9999.0 && data.getList().get(0).getTotal2() < 99999.0) {

						String kedanjia1 = kedanjiazongshu + "";
						System.out.println("没有截取前" + kedanjia1);
						String kedanjia2 = kedanjia1.substring(1, 2);
						String kedanjia3 = kedanjia1.substring(2, 3);
						String kedanjia4 = kedanjia1.substring(3, 4);

						String kedanjia = kedanjia1.substring(0, 1) + "." + kedanjia2 + kedanjia3 + kedanjia4;
						b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

					} else if (data.getList().get(0).getTotal2() > 99999.0
							&& data.getList().get(0).getTotal2() < 999999.0) {

						String kedanjia1 = kedanjiazongshu + "";
						System.out.println("没有截取前" + kedanjia1);
						String kedanjia2 = kedanjia1.substring(2, 3);
						String kedanjia3 = kedanjia1.substring(3, 4);
						String kedanjia4 = kedanjia1.substring(4, 5);

						String kedanjia = kedanjia1.substring(0, 2) + "." + kedanjia2 + kedanjia3 + kedanjia4;
						b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

					} else if (data.getList().get(0).getTotal2() > 999999.0
							&& data.getList().get(0).getTotal2() < 9999999.0) {

						String kedanjia1 = kedanjiazongshu + "";
						System.out.println("没有截取前" + kedanjia1);
						String kedanjia2 = kedanjia1.substring(3, 4);
						String kedanjia3 = kedanjia1.substring(4, 5);
						String kedanjia4 = kedanjia1.substring(5, 6);

						String kedanjia = kedanjia1.substring(0, 3) + "." + kedanjia2 + kedanjia3 + kedanjia4;
						b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

					} else if (data.getList().get(0).getTotal2() > 9999999.0
							&& data.getList().get(0).getTotal2() < 99999999.0) {

						String kedanjia1 = kedanjiazongshu + "";
						System.out.println("没有截取前" + kedanjia1);
						String kedanjia2 = kedanjia1.substring(4, 5);
						String kedanjia3 = kedanjia1.substring(5, 6);
						String kedanjia4 = kedanjia1.substring(6, 7);

						String kedanjia = kedanjia1.substring(0, 4) + "." + kedanjia2 + kedanjia3 + kedanjia4;
						b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

					} else if (data.getList().get(0).getTotal2() > 99999999.0
							&& data.getList().get(0).getTotal2() < 999999999.0) {

						String kedanjia1 = kedanjiazongshu + "";
						System.out.println("没有截取前" + kedanjia1);
						String kedanjia2 = kedanjia1.substring(1, 2);
						String kedanjia3 = kedanjia1.substring(2, 3);
						String kedanjia4 = kedanjia1.substring(3, 4);

						String kedanjia = kedanjia1.substring(0, 1) + "." + kedanjia2 + kedanjia3 + kedanjia4;
						b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

					} else if (0.0 != data.getList().get(0).getTotal2() && data.getList().get(0).getTotal2() != 9999.0) {
						if (0.0 < data.getList().get(0).getTotal2() && data.getList().get(0).getTotal2() < 9999.0) {
							data.getList().get(0).getTotal2();

						}
					}

				int fangkedata = (int) data.getList().get(0).getTotal19();
				if (data.getList().get(0).getTotal19() > 9999.0 && data.getList().get(0).getTotal19() < 99999.0) {

					String fangke1 = fangkedata + "";
					System.out.println("没有截取前" + fangke1);
					String fangke2 = fangke1.substring(1, 2);
					String fangke3 = fangke1.substring(2, 3);
					String fangke4 = fangke1.substring(3, 4);

					String mFangke = fangke1.substring(0, 1) + "." + fangke2 + fangke3 + fangke4;
					b = new BigDecimal(mFangke).setScale(2, BigDecimal.ROUND_HALF_UP);

				} else if (data.getList().get(0).getTotal19() > 99999.0
						&& data.getList().get(0).getTotal19() < 999999.0) {

					String fangke1 = fangkedata + "";
					System.out.println("没有截取前" + fangke1);
					String fangke2 = fangke1.substring(2, 3);
					String fangke3 = fangke1.substring(3, 4);
					String fangke4 = fangke1.substring(4, 5);

					String mFangke = fangke1.substring(0, 2) + "." + fangke2 + fangke3 + fangke4;
					b = new BigDecimal(mFangke).setScale(2, BigDecimal.ROUND_HALF_UP);

				} else if (data.getList().get(0).getTotal19() > 999999.0
						&& data.getList().get(0).getTotal19() < 9999999.0) {

					String fangke1 = fangkedata + "";
					System.out.println("没有截取前" + fangke1);
					String fangke2 = fangke1.substring(3, 4);
					String fangke3 = fangke1.substring(4, 5);
					String fangke4 = fangke1.substring(5, 6);

					String mFangke = fangke1.substring(0, 3) + "." + fangke2 + fangke3 + fangke4;
					b = new BigDecimal(mFangke).setScale(2, BigDecimal.ROUND_HALF_UP);

				} else if (data.getList().get(0).getTotal19() > 9999999.0
						&& data.getList().get(0).getTotal19() < 99999999.0) {

					String fangke1 = fangkedata + "";
					System.out.println("没有截取前" + fangke1);
					String fangke2 = fangke1.substring(4, 5);
					String fangke3 = fangke1.substring(5, 6);
					String fangke4 = fangke1.substring(6, 7);

					String mFangke = fangke1.substring(0, 4) + "." + fangke2 + fangke3 + fangke4;
					b = new BigDecimal(mFangke).setScale(2, BigDecimal.ROUND_HALF_UP);

				} else if (data.getList().get(0).getTotal19() > 99999999.0
						&& data.getList().get(0).getTotal19() < 999999999.0) {

					String fangke1 = fangkedata + "";
					System.out.println("没有截取前" + fangke1);
					String fangke2 = fangke1.substring(1, 2);
					String fangke3 = fangke1.substring(2, 3);
					String fangke4 = fangke1.substring(3, 4);

					String mFangke = fangke1.substring(0, 1) + "." + fangke2 + fangke3 + fangke4;
					b = new BigDecimal(mFangke).setScale(2, BigDecimal.ROUND_HALF_UP);

				} else if (0.0 != data.getList().get(0).getTotal19() && data.getList().get(0).getTotal19() != 9999.0) {
					if (0.0 < data.getList().get(0).getTotal19() && data.getList().get(0).getTotal19() < 9999.0) {
						data.getList().get(0).getTotal19();

					}
				}
					} else if (mQlist.contains("2") && !mQlist.contains("1")) {
						// Branch for roots holding "2" but not "1": sales, orders, average ticket
						// and floor efficiency get values, attraction is hidden, and traffic and
						// bag rate show the noright text.
						BigDecimal b;
						mJikeli.setVisibility(View.GONE);
						mKeliuliangValue.setText(R.string.noright);
						mTidailvValue.setText(R.string.noright);
						// Unlike the traffic block, the large sales ranges here are compared on
						// the truncated int. For example, 45678.9 becomes 45678, which falls in
						// the 5-digit range and shows "4.57万元".
						int sales = (int) data.getList().get(0).getTotal6();
						if (LanUtil.isChinese(mContext)) {
							// 针对描述销售总数的文字 四舍五入保留小数点后两位
							if (0.0 == data.getList().get(0).getTotal6()) {

								// Zero sales show "0元". Small and exact-9999 cases are tested
								// before the large ranges in this block.
								mXiaoshoueValue.setText("0元");

							} else if (0.0 < data.getList().get(0).getTotal6()
									&& data.getList().get(0).getTotal6() < 9999.0) {

								// Whole amounts below 9999 drop the decimal point, so 250.0 shows
								// "250元", while 250.5 shows "250.5元".
								int i = (int) data.getList().get(0).getTotal6();
								if (0.0 == data.getList().get(0).getTotal6() - (float) i) {
									mXiaoshoueValue.setText(i + "元");
								} else {
									mXiaoshoueValue.setText(data.getList().get(0).getTotal6() + "元");
								}

							}

							else if (data.getList().get(0).getTotal6() == 9999) {

								mXiaoshoueValue.setText("9999元");

							}

							else if (9999 < sales && sales < 99999) {

								// For example, 98765 becomes "9.876", which rounds half-up to
								// 9.88, giving "9.88万元".
								String sales1 = sales + "";
								System.out.println("没有截取前" + sales1);
								String sales2 = sales1.substring(1, 2);
								String sales3 = sales1.substring(2, 3);
								String sales4 = sales1.substring(3, 4);

								String mSales = sales1.substring(0, 1) + "." + sales2 + sales3 + sales4;
								b = new BigDecimal(mSales).setScale(2, BigDecimal.ROUND_HALF_UP);

								mXiaoshoueValue.setText(b + "万元");
							} else if (99999 < sales && sales < 999999) {

								// For example, 500000 becomes "50.000", which rounds to 50.00,
								// giving "50.00万元"; trailing zeros stay because the scale is fixed
								// at 2.
								String sales1 = sales + "";
								System.out.println("没有截取前" + sales1);
								String sales2 = sales1.substring(2, 3);
								String sales3 = sales1.substring(3, 4);
								String sales4 = sales1.substring(4, 5);

								String mSales = sales1.substring(0, 2) + "." + sales2 + sales3 + sales4;
								b = new BigDecimal(mSales).setScale(2, BigDecimal.ROUND_HALF_UP);

								mXiaoshoueValue.setText(b + "万元");
							} else if (999999 < sales && sales < 9999999) {

								String sales1 = sales + "";
								System.out.println("没有截取前" + sales1);
								String sales2 = sales1.substring(3, 4);
								String sales3 = sales1.substring(4, 5);
								String sales4 = sales1.substring(5, 6);

								String mSales = sales1.substring(0, 3) + "." + sales2 + sales3 + sales4;
								b = new BigDecimal(mSales).setScale(2, BigDecimal.ROUND_HALF_UP);

								mXiaoshoueValue.setText(b + "万元");
							} else if (9999999 < sales && sales < 99999999) {

								String sales1 = sales + "";
								System.out.println("没有截取前" + sales1);
								String sales2 = sales1.substring(4, 5);
								String sales3 = sales1.substring(5, 6);
								String sales4 = sales1.substring(6, 7);

								String mSales = sales1.substring(0, 4) + "." + sales2 + sales3 + sales4;
								b = new BigDecimal(mSales).setScale(2, BigDecimal.ROUND_HALF_UP);

								mXiaoshoueValue.setText(b + "万元");
							} else if (99999999 < sales && sales < 999999999) {

								// 9-digit sales switch to 亿元. For example, 250000000 becomes
								// "2.500", which rounds to 2.50, giving "2.50亿元".
								String sales1 = sales + "";
								System.out.println("没有截取前" + sales1);
								String sales2 = sales1.substring(1, 2);
								String sales3 = sales1.substring(2, 3);
								String sales4 = sales1.substring(3, 4);

								String mSales = sales1.substring(0, 1) + "." + sales2 + sales3 + sales4;
								b = new BigDecimal(mSales).setScale(2, BigDecimal.ROUND_HALF_UP);

								mXiaoshoueValue.setText(b + "亿元");
							}
						} else {
							// In a non-Chinese locale the raw sales double is formatted by
							// StringUtil.formmartToStringEn and shown with no unit.
							mXiaoshoueValue.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal6()));
						}
						// The sales tile now opens the detail page with report id 6 and the shop
						// and period current at tap time.
						mXiaoshoue.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(BusinessDetailsOneActivity.this,
										BusinessDetailsTwoActivity.class);
								intent.putExtra("js_baobiaoid", "6");
								intent.putExtra("shopid", mShopidStr);
								intent.putExtra("shopname", mShopnameStr);
								intent.putExtra("datetype", dateType);
								intent.putExtra("startdate", startdate);
								intent.putExtra("enddate", enddate);
								startActivity(intent);
							}
						});
						// Order counts follow the sales pattern, with the unit 单: 0 gives "0单", 12
						// gives "12单", and 10500 gives "1.050", which rounds to 1.05, giving
						// "1.05万单".
						int chengdanshu = (int) data.getList().get(0).getTotal9();

						if (LanUtil.isChinese(mContext)) {
							if (0.0 == data.getList().get(0).getTotal9()) {
								mChengdanshuValue.setText("0单");
							} else if (0.0 < data.getList().get(0).getTotal9()
									&& data.getList().get(0).getTotal9() < 9999.0) {
								int i = (int) data.getList().get(0).getTotal9();
								if (0.0 == data.getList().get(0).getTotal9() - (float) i) {
									mChengdanshuValue.setText(i + "单");
								} else {
									mChengdanshuValue.setText(data.getList().get(0).getTotal9() + "单");
								}
							} else if (data.getList().get(0).getTotal9() == 9999.0) {
								mChengdanshuValue.setText("9999单");
							} else if (9999 < chengdanshu && chengdanshu < 99999) {

								String mChengdanshu1 = chengdanshu + "";
								System.out.println("没有截取前" + mChengdanshu1);
								String mChengdan2 = mChengdanshu1.substring(1, 2);
								String mChengdan3 = mChengdanshu1.substring(2, 3);
								String mChengdan4 = mChengdanshu1.substring(3, 4);

								String mChengdan = mChengdanshu1.substring(0, 1) + "." + mChengdan2 + mChengdan3
										+ mChengdan4;
								b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);
								mChengdanshuValue.setText(b + "万单");
							} else if (99999 < chengdanshu && chengdanshu < 999999) {

								String mChengdanshu1 = chengdanshu + "";
								System.out.println("没有截取前" + mChengdanshu1);
								String mChengdan2 = mChengdanshu1.substring(2, 3);
								String mChengdan3 = mChengdanshu1.substring(3, 4);
								String mChengdan4 = mChengdanshu1.substring(4, 5);

								String mChengdan = mChengdanshu1.substring(0, 2) + "." + mChengdan2 + mChengdan3
										+ mChengdan4;
								b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);
								mChengdanshuValue.setText(b + "万单");
							} else if (999999 < chengdanshu && chengdanshu < 9999999) {

								String mChengdanshu1 = chengdanshu + "";
								System.out.println("没有截取前" + mChengdanshu1);
								String mChengdan2 = mChengdanshu1.substring(3, 4);
								String mChengdan3 = mChengdanshu1.substring(4, 5);
								String mChengdan4 = mChengdanshu1.substring(5, 6);

								String mChengdan = mChengdanshu1.substring(0, 3) + "." + mChengdan2 + mChengdan3
										+ mChengdan4;
								b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);
								mChengdanshuValue.setText(b + "万单");
							} else if (9999999 < chengdanshu && chengdanshu < 99999999) {

								String mChengdanshu1 = chengdanshu + "";
								System.out.println("没有截取前" + mChengdanshu1);
								String mChengdan2 = mChengdanshu1.substring(4, 5);
								String mChengdan3 = mChengdanshu1.substring(5, 6);
								String mChengdan4 = mChengdanshu1.substring(6, 7);

								String mChengdan = mChengdanshu1.substring(0, 4) + "." + mChengdan2 + mChengdan3
										+ mChengdan4;
								b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);
								mChengdanshuValue.setText(b + "万单");
							} else if (99999999 < chengdanshu && chengdanshu < 999999999) {

								String mChengdanshu1 = chengdanshu + "";
								System.out.println("没有截取前" + mChengdanshu1);
								String mChengdan2 = mChengdanshu1.substring(1, 2);
								String mChengdan3 = mChengdanshu1.substring(2, 3);
								String mChengdan4 = mChengdanshu1.substring(3, 4);

								String mChengdan = mChengdanshu1.substring(0, 1) + "." + mChengdan2 + mChengdan3
										+ mChengdan4;
								b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);
								// 9-digit order counts use 亿单. For example, 100000000 becomes
								// "1.000", which rounds to 1.00, giving "1.00亿单".
								mChengdanshuValue.setText(b + "亿单");
							}
						} else {
							mChengdanshuValue
									.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal9()));
						}
						// The order-count tile now opens the detail page with report id 9.
						mChengdanshu.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(BusinessDetailsOneActivity.this,
										BusinessDetailsTwoActivity.class);
								intent.putExtra("js_baobiaoid", "9");
								intent.putExtra("shopid", mShopidStr);
								intent.putExtra("shopname", mShopnameStr);
								intent.putExtra("datetype", dateType);
								intent.putExtra("startdate", startdate);
								intent.putExtra("enddate", enddate);
								startActivity(intent);
							}
						});
						// The average-ticket tile is made visible here, because the "1 only" and
						// no-code branches hide it.
						mKedanjia.setVisibility(View.VISIBLE);
						
						
						// The average ticket uses the 元 unit, with the large ranges tested first
						// and then 0, exactly 9999, and the small-value case. For example, 15000
						// gives "1.500", which rounds to 1.50, giving "1.50万元".
						int kedanjiazongshu = (int) data.getList().get(0).getTotal8();
						if (LanUtil.isChinese(mContext)) {
							// 针对描述客单价的文字 四舍五入保留小数点后两位
							if (data.getList().get(0).getTotal8() > 9999.0
									&& data.getList().get(0).getTotal8() < 99999.0) {

								String kedanjia1 = kedanjiazongshu + "";
								System.out.println("没有截取前" + kedanjia1);
								String kedanjia2 = kedanjia1.substring(1, 2);
								String kedanjia3 = kedanjia1.substring(2, 3);
								String kedanjia4 = kedanjia1.substring(3, 4);

								String kedanjia = kedanjia1.substring(0, 1) + "." + kedanjia2 + kedanjia3 + kedanjia4;
								b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKedanjiaValue.setText(b + "万元");
							} else if (data.getList().get(0).getTotal8() > 99999.0
									&& data.getList().get(0).getTotal8() < 999999.0) {

								String kedanjia1 = kedanjiazongshu + "";
								System.out.println("没有截取前" + kedanjia1);
								String kedanjia2 = kedanjia1.substring(2, 3);
								String kedanjia3 = kedanjia1.substring(3, 4);
								String kedanjia4 = kedanjia1.substring(4, 5);

								String kedanjia = kedanjia1.substring(0, 2) + "." + kedanjia2 + kedanjia3 + kedanjia4;
								b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKedanjiaValue.setText(b + "万元");
							} else if (data.getList().get(0).getTotal8() > 999999.0
									&& data.getList().get(0).getTotal8() < 9999999.0) {

								String kedanjia1 = kedanjiazongshu + "";
								System.out.println("没有截取前" + kedanjia1);
								String kedanjia2 = kedanjia1.substring(3, 4);
								String kedanjia3 = kedanjia1.substring(4, 5);
								String kedanjia4 = kedanjia1.substring(5, 6);

								String kedanjia = kedanjia1.substring(0, 3) + "." + kedanjia2 + kedanjia3 + kedanjia4;
								b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKedanjiaValue.setText(b + "万元");
							} else if (data.getList().get(0).getTotal8() > 9999999.0
									&& data.getList().get(0).getTotal8() < 99999999.0) {

								String kedanjia1 = kedanjiazongshu + "";
								System.out.println("没有截取前" + kedanjia1);
								String kedanjia2 = kedanjia1.substring(4, 5);
								String kedanjia3 = kedanjia1.substring(5, 6);
								String kedanjia4 = kedanjia1.substring(6, 7);

								String kedanjia = kedanjia1.substring(0, 4) + "." + kedanjia2 + kedanjia3 + kedanjia4;
								b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKedanjiaValue.setText(b + "万元");
							} else if (data.getList().get(0).getTotal8() > 99999999.0
									&& data.getList().get(0).getTotal8() < 999999999.0) {

								String kedanjia1 = kedanjiazongshu + "";
								System.out.println("没有截取前" + kedanjia1);
								String kedanjia2 = kedanjia1.substring(1, 2);
								String kedanjia3 = kedanjia1.substring(2, 3);
								String kedanjia4 = kedanjia1.substring(3, 4);

								String kedanjia = kedanjia1.substring(0, 1) + "." + kedanjia2 + kedanjia3 + kedanjia4;
								b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKedanjiaValue.setText(b + "亿元");
							} else if (0.0 == data.getList().get(0).getTotal8()) {
								mKedanjiaValue.setText("0元");
							} else if (data.getList().get(0).getTotal8() == 9999.0) {
								mKedanjiaValue.setText("9999元");
							} else if (0.0 < data.getList().get(0).getTotal8()
									&& data.getList().get(0).getTotal8() < 9999.0) {
								// A small average ticket such as 88.6 keeps its fraction as
								// "88.6元", while 88.0 shows "88元".
								int i = (int) data.getList().get(0).getTotal8();
								if (0.0 == data.getList().get(0).getTotal8() - (float) i) {
									mKedanjiaValue.setText(i + "元");
								} else {
									mKedanjiaValue.setText(data.getList().get(0).getTotal8() + "元");

								}

							}
						} else {
							// In a non-Chinese locale the raw average ticket is formatted by
							// StringUtil.formmartToStringEn, with no unit.
							mKedanjiaValue
									.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal8()));
						}
						
						// Floor efficiency is made visible here, because the "1 only" and no-code
						// branches hide it.
						mPingxiao.setVisibility(View.VISIBLE);
						
						// Floor efficiency uses 元/平米 with the same slicing. For example, 345678
						// gives "34.567", which rounds to 34.57, giving "34.57万元/平米".
						int i10 = (int) data.getList().get(0).getTotal10();
						// 针对描述坪效的文字 四舍五入保留小数点后两位
						if (LanUtil.isChinese(mContext)) {
							if (data.getList().get(0).getTotal10() > 9999.0
									&& data.getList().get(0).getTotal10() < 99999.0) {

								String money1 = i10 + "";
								System.out.println("没有截取前" + money1);
								String money2 = money1.substring(1, 2);
								String money3 = money1.substring(2, 3);
								String money4 = money1.substring(3, 4);

								String mMoney = money1.substring(0, 1) + "." + money2 + money3 + money4;
								b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

								mPingxiaoValue.setText(b + "万元/平米");
							} else if (data.getList().get(0).getTotal10() > 99999.0
									&& data.getList().get(0).getTotal10() < 999999.0) {

								String money1 = i10 + "";
								System.out.println("没有截取前" + money1);
								String money2 = money1.substring(2, 3);
								String money3 = money1.substring(3, 4);
								String money4 = money1.substring(4, 5);

								String mMoney = money1.substring(0, 2) + "." + money2 + money3 + money4;
								b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

								mPingxiaoValue.setText(b + "万元/平米");
							} else if (data.getList().get(0).getTotal10() > 999999.0
									&& data.getList().get(0).getTotal10() < 9999999.0) {

								String money1 = i10 + "";
								System.out.println("没有截取前" + money1);
								String money2 = money1.substring(3, 4);
								String money3 = money1.substring(4, 5);
								String money4 = money1.substring(5, 6);

								String mMoney = money1.substring(0, 3) + "." + money2 + money3 + money4;
								b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

								mPingxiaoValue.setText(b + "万元/平米");
							} else if (data.getList().get(0).getTotal10() > 9999999.0
									&& data.getList().get(0).getTotal10() < 99999999.0) {

								String money1 = i10 + "";
								System.out.println("没有截取前" + money1);
								String money2 = money1.substring(4, 5);
								String money3 = money1.substring(5, 6);
								String money4 = money1.substring(6, 7);

								String mMoney = money1.substring(0, 4) + "." + money2 + money3 + money4;
								b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

								mPingxiaoValue.setText(b + "万元/平米");
							} else if (data.getList().get(0).getTotal10() > 99999999.0
									&& data.getList().get(0).getTotal10() < 999999999.0) {

								String money1 = i10 + "";
								System.out.println("没有截取前" + money1);
								String money2 = money1.substring(1, 2);
								String money3 = money1.substring(2, 3);
								String money4 = money1.substring(3, 4);

								String mMoney = money1.substring(0, 1) + "." + money2 + money3 + money4;
								b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

								mPingxiaoValue.setText(b + "亿元/平米");
							} else if (0.0 == data.getList().get(0).getTotal10()) {
								mPingxiaoValue.setText("0元/平米");
							} else if (data.getList().get(0).getTotal10() == 9999) {
								// A value of exactly 9999 shows "9999元/平米", because the 5-digit
								// range starts above 9999.
								mPingxiaoValue.setText("9999元/平米");
							} else if (0.0 < data.getList().get(0).getTotal10()
							&& data.getList().get(0).getTotal10() < 9999.0) {
								// For example, a small value of 12.5 shows "12.5元/平米", while 12.0
								// shows "12元/平米".
								int i = (int) data.getList().get(0).getTotal10();
								if (0.0 == data.getList().get(0).getTotal10() - (float) i) {
									mPingxiaoValue.setText(i + "元/平米");
								} else {
									mPingxiaoValue.setText(data.getList().get(0).getTotal10() + "元/平米");
								}
					

						}
						
						}else{
							// In a non-Chinese locale the raw value is shown through
							// StringUtil.formmartToStringEn.
							mPingxiaoValue.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal10()));
						}
					} else if (!mQlist.contains("2") && !mQlist.contains("1")) {
						// Branch for roots holding neither code: every tile either shows the
						// noright text or is hidden, and no detail listener is installed.
						mKedanjia.setVisibility(View.GONE);
						mXiaoshoueValue.setText(R.string.noright);
						
						
						mPingxiao.setVisibility(View.GONE);
						mChengdanshuValue.setText(R.string.noright);
						mJikeli.setVisibility(View.GONE);
						mKeliuliangValue.setText(R.string.noright);
						mTidailvValue.setText(R.string.noright);
					} else if (mQlist.contains("2") && mQlist.contains("1")) {
						// Branch for roots holding both codes: every tile is filled, and only this
						// branch fills the bag-rate tile and gives it a detail listener.
						BigDecimal b;
						
						// Here the large sales ranges compare the double itself rather than the
						// truncated int, though the digits shown still come from the int. For
						// example, 67890.4 gives "6.789", which rounds to 6.79, giving "6.79万元".
						int sales = (int) data.getList().get(0).getTotal6();
						if (LanUtil.isChinese(mContext)) {
							// 针对描述销售总数的文字 四舍五入保留小数点后两位
							if (0.0 == data.getList().get(0).getTotal6()) {

								// Zero sales show "0元", and the small-value and exact-9999 cases
								// are again tested before the large ranges.
								mXiaoshoueValue.setText("0元");

							} else if (0.0 < data.getList().get(0).getTotal6()
									&& data.getList().get(0).getTotal6() < 9999.0) {

								int i = (int) data.getList().get(0).getTotal6();
								if (0.0 == data.getList().get(0).getTotal6() - (float) i) {
									mXiaoshoueValue.setText(i + "元");
								} else {
									mXiaoshoueValue.setText(data.getList().get(0).getTotal6() + "元");
								}

							}

							else if (data.getList().get(0).getTotal6() == 9999) {

								mXiaoshoueValue.setText("9999元");

							}

							else if (9999.0 < data.getList().get(0).getTotal6()
									&& data.getList().get(0).getTotal6() < 99999.0) {

								String sales1 = sales + "";
								System.out.println("没有截取前" + sales1);
								String sales2 = sales1.substring(1, 2);
								String sales3 = sales1.substring(2, 3);
								String sales4 = sales1.substring(3, 4);

								String mSales = sales1.substring(0, 1) + "." + sales2 + sales3 + sales4;
								b = new BigDecimal(mSales).setScale(2, BigDecimal.ROUND_HALF_UP);

								mXiaoshoueValue.setText(b + "万元");
							} else if (99999.0 < data.getList().get(0).getTotal6()
									&& data.getList().get(0).getTotal6() < 999999.0) {

								String sales1 = sales + "";
								System.out.println("没有截取前" + sales1);
								String sales2 = sales1.substring(2, 3);
								String sales3 = sales1.substring(3, 4);
								String sales4 = sales1.substring(4, 5);

								String mSales = sales1.substring(0, 2) + "." + sales2 + sales3 + sales4;
								b = new BigDecimal(mSales).setScale(2, BigDecimal.ROUND_HALF_UP);

								mXiaoshoueValue.setText(b + "万元");
							} else if (999999.0 < data.getList().get(0).getTotal6()
									&& data.getList().get(0).getTotal6() < 9999999.0) {

								String sales1 = sales + "";
								System.out.println("没有截取前" + sales1);
								String sales2 = sales1.substring(3, 4);
								String sales3 = sales1.substring(4, 5);
								String sales4 = sales1.substring(5, 6);

								String mSales = sales1.substring(0, 3) + "." + sales2 + sales3 + sales4;
								b = new BigDecimal(mSales).setScale(2, BigDecimal.ROUND_HALF_UP);

								mXiaoshoueValue.setText(b + "万元");
							} else if (9999999.0 < data.getList().get(0).getTotal6()
									&& data.getList().get(0).getTotal6() < 99999999.0) {

								String sales1 = sales + "";
								System.out.println("没有截取前" + sales1);
								String sales2 = sales1.substring(4, 5);
								String sales3 = sales1.substring(5, 6);
								String sales4 = sales1.substring(6, 7);

								String mSales = sales1.substring(0, 4) + "." + sales2 + sales3 + sales4;
								b = new BigDecimal(mSales).setScale(2, BigDecimal.ROUND_HALF_UP);

								mXiaoshoueValue.setText(b + "万元");
							} else if (99999999.0 < data.getList().get(0).getTotal6()
									&& data.getList().get(0).getTotal6() < 999999999.0) {

								String sales1 = sales + "";
								System.out.println("没有截取前" + sales1);
								String sales2 = sales1.substring(1, 2);
								String sales3 = sales1.substring(2, 3);
								String sales4 = sales1.substring(3, 4);

								String mSales = sales1.substring(0, 1) + "." + sales2 + sales3 + sales4;
								b = new BigDecimal(mSales).setScale(2, BigDecimal.ROUND_HALF_UP);

								// For example, 987654321 becomes "9.876", which rounds to 9.88,
								// giving "9.88亿元".
								mXiaoshoueValue.setText(b + "亿元");
							}
						} else {
							mXiaoshoueValue
									.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal6()));
						}
						// The sales tile gets the same report id 6 listener as in the "2 only"
						// branch.
						mXiaoshoue.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(BusinessDetailsOneActivity.this,
										BusinessDetailsTwoActivity.class);
								intent.putExtra("js_baobiaoid", "6");
								intent.putExtra("shopid", mShopidStr);
								intent.putExtra("shopname", mShopnameStr);
								intent.putExtra("datetype", dateType);
								intent.putExtra("startdate", startdate);
								intent.putExtra("enddate", enddate);
								startActivity(intent);
							}
						});
						// Order counts in this branch compare the double for the large ranges. For
						// example, 2345678 gives "234.567", which rounds to 234.57, giving
						// "234.57万单".
						int chengdanshu = (int) data.getList().get(0).getTotal9();
						
						if (LanUtil.isChinese(mContext)) {
							if (0.0 == data.getList().get(0).getTotal9()) {
								mChengdanshuValue.setText("0单");
							} else if (0.0 < data.getList().get(0).getTotal9()
									&& data.getList().get(0).getTotal9() < 9999.0) {
								int i = (int) data.getList().get(0).getTotal9();
								if (0.0 == data.getList().get(0).getTotal9() - (float) i) {
									mChengdanshuValue.setText(i + "单");
								} else {
									mChengdanshuValue.setText(data.getList().get(0).getTotal9() + "单");
								}
							} else if (data.getList().get(0).getTotal9() == 9999.0) {
								mChengdanshuValue.setText("9999单");
							} else if (9999.0 < data.getList().get(0).getTotal9()
									&& data.getList().get(0).getTotal9() < 99999.0) {

								String mChengdanshu1 = chengdanshu + "";
								System.out.println("没有截取前" + mChengdanshu1);
								String mChengdan2 = mChengdanshu1.substring(1, 2);
								String mChengdan3 = mChengdanshu1.substring(2, 3);
								String mChengdan4 = mChengdanshu1.substring(3, 4);

								String mChengdan = mChengdanshu1.substring(0, 1) + "." + mChengdan2 + mChengdan3
										+ mChengdan4;
								b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);
								mChengdanshuValue.setText(b + "万单");
							} else if (99999.0 < data.getList().get(0).getTotal9()
									&& data.getList().get(0).getTotal9() < 999999.0) {

								String mChengdanshu1 = chengdanshu + "";
								System.out.println("没有截取前" + mChengdanshu1);
								String mChengdan2 = mChengdanshu1.substring(2, 3);
								String mChengdan3 = mChengdanshu1.substring(3, 4);
								String mChengdan4 = mChengdanshu1.substring(4, 5);

								String mChengdan = mChengdanshu1.substring(0, 2) + "." + mChengdan2 + mChengdan3
										+ mChengdan4;
								b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);
								mChengdanshuValue.setText(b + "万单");
							} else if (999999.0 < data.getList().get(0).getTotal9()
									&& data.getList().get(0).getTotal9() < 9999999.0) {

								String mChengdanshu1 = chengdanshu + "";
								System.out.println("没有截取前" + mChengdanshu1);
								String mChengdan2 = mChengdanshu1.substring(3, 4);
								String mChengdan3 = mChengdanshu1.substring(4, 5);
								String mChengdan4 = mChengdanshu1.substring(5, 6);

								String mChengdan = mChengdanshu1.substring(0, 3) + "." + mChengdan2 + mChengdan3
										+ mChengdan4;
								b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);
								mChengdanshuValue.setText(b + "万单");
							} else if (9999999.0 < data.getList().get(0).getTotal9()
									&& data.getList().get(0).getTotal9() < 99999999.0) {

								String mChengdanshu1 = chengdanshu + "";
								System.out.println("没有截取前" + mChengdanshu1);
								String mChengdan2 = mChengdanshu1.substring(4, 5);
								String mChengdan3 = mChengdanshu1.substring(5, 6);
								String mChengdan4 = mChengdanshu1.substring(6, 7);

								String mChengdan = mChengdanshu1.substring(0, 4) + "." + mChengdan2 + mChengdan3
										+ mChengdan4;
								b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);
								mChengdanshuValue.setText(b + "万单");
							} else if (99999999.0 < data.getList().get(0).getTotal9()
									&& data.getList().get(0).getTotal9() < 999999999.0) {

								String mChengdanshu1 = chengdanshu + "";
								System.out.println("没有截取前" + mChengdanshu1);
								String mChengdan2 = mChengdanshu1.substring(1, 2);
								String mChengdan3 = mChengdanshu1.substring(2, 3);
								String mChengdan4 = mChengdanshu1.substring(3, 4);

								String mChengdan = mChengdanshu1.substring(0, 1) + "." + mChengdan2 + mChengdan3
										+ mChengdan4;
								b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);
								mChengdanshuValue.setText(b + "亿单");
							}
						} else {
							mChengdanshuValue
									.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal9()));
						}
						// The order-count tile gets its detail listener with report id 9.
						mChengdanshu.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(BusinessDetailsOneActivity.this,
										BusinessDetailsTwoActivity.class);
								intent.putExtra("js_baobiaoid", "9");
								intent.putExtra("shopid", mShopidStr);
								intent.putExtra("shopname", mShopnameStr);
								intent.putExtra("datetype", dateType);
								intent.putExtra("startdate", startdate);
								intent.putExtra("enddate", enddate);
								startActivity(intent);
							}
						});
						// The average-ticket tile is shown again here, because an earlier reply
						// handled under other roots may have hidden it.
						mKedanjia.setVisibility(View.VISIBLE);

						
						// Same average-ticket formatting as in the "2 only" branch. For example,
						// 9999 shows "9999元" and 0 shows "0元".
						int kedanjiazongshu = (int) data.getList().get(0).getTotal8();
						if (LanUtil.isChinese(mContext)) {
							// 针对描述客单价的文字 四舍五入保留小数点后两位
							if (data.getList().get(0).getTotal8() > 9999.0
									&& data.getList().get(0).getTotal8() < 99999.0) {

								String kedanjia1 = kedanjiazongshu + "";
								System.out.println("没有截取前" + kedanjia1);
								String kedanjia2 = kedanjia1.substring(1, 2);
								String kedanjia3 = kedanjia1.substring(2, 3);
								String kedanjia4 = kedanjia1.substring(3, 4);

								String kedanjia = kedanjia1.substring(0, 1) + "." + kedanjia2 + kedanjia3 + kedanjia4;
								b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKedanjiaValue.setText(b + "万元");
							} else if (data.getList().get(0).getTotal8() > 99999.0
									&& data.getList().get(0).getTotal8() < 999999.0) {

								String kedanjia1 = kedanjiazongshu + "";
								System.out.println("没有截取前" + kedanjia1);
								String kedanjia2 = kedanjia1.substring(2, 3);
								String kedanjia3 = kedanjia1.substring(3, 4);
								String kedanjia4 = kedanjia1.substring(4, 5);

								String kedanjia = kedanjia1.substring(0, 2) + "." + kedanjia2 + kedanjia3 + kedanjia4;
								b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKedanjiaValue.setText(b + "万元");
							} else if (data.getList().get(0).getTotal8() > 999999.0
									&& data.getList().get(0).getTotal8() < 9999999.0) {

								String kedanjia1 = kedanjiazongshu + "";
								System.out.println("没有截取前" + kedanjia1);
								String kedanjia2 = kedanjia1.substring(3, 4);
								String kedanjia3 = kedanjia1.substring(4, 5);
								String kedanjia4 = kedanjia1.substring(5, 6);

								String kedanjia = kedanjia1.substring(0, 3) + "." + kedanjia2 + kedanjia3 + kedanjia4;
								b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKedanjiaValue.setText(b + "万元");
							} else if (data.getList().get(0).getTotal8() > 9999999.0
									&& data.getList().get(0).getTotal8() < 99999999.0) {

								String kedanjia1 = kedanjiazongshu + "";
								System.out.println("没有截取前" + kedanjia1);
								String kedanjia2 = kedanjia1.substring(4, 5);
								String kedanjia3 = kedanjia1.substring(5, 6);
								String kedanjia4 = kedanjia1.substring(6, 7);

								String kedanjia = kedanjia1.substring(0, 4) + "." + kedanjia2 + kedanjia3 + kedanjia4;
								b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKedanjiaValue.setText(b + "万元");
							} else if (data.getList().get(0).getTotal8() > 99999999.0
									&& data.getList().get(0).getTotal8() < 999999999.0) {

								String kedanjia1 = kedanjiazongshu + "";
								System.out.println("没有截取前" + kedanjia1);
								String kedanjia2 = kedanjia1.substring(1, 2);
								String kedanjia3 = kedanjia1.substring(2, 3);
								String kedanjia4 = kedanjia1.substring(3, 4);

								String kedanjia = kedanjia1.substring(0, 1) + "." + kedanjia2 + kedanjia3 + kedanjia4;
								b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKedanjiaValue.setText(b + "亿元");
							} else if (0.0 == data.getList().get(0).getTotal8()) {
								mKedanjiaValue.setText("0元");
							} else if (data.getList().get(0).getTotal8() == 9999.0) {
								mKedanjiaValue.setText("9999元");
							} else if (0.0 < data.getList().get(0).getTotal8()
									&& data.getList().get(0).getTotal8() < 9999.0) {
								int i = (int) data.getList().get(0).getTotal8();
								if (0.0 == data.getList().get(0).getTotal8() - (float) i) {
									mKedanjiaValue.setText(i + "元");
								} else {
									mKedanjiaValue.setText(data.getList().get(0).getTotal8() + "元");

								}

							}
						} else {
							mKedanjiaValue
									.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal8()));
						}
						
						// Floor efficiency is made visible again before it is filled.
						mPingxiao.setVisibility(View.VISIBLE);
						
						// Same floor-efficiency formatting as the "2 only" branch. For example,
						// 56789012 gives "5678.901", which rounds to 5678.90, giving
						// "5678.90万元/平米".
						int i10 = (int) data.getList().get(0).getTotal10();
						// 针对描述坪效的文字 四舍五入保留小数点后两位
						if (LanUtil.isChinese(mContext)) {
							if (data.getList().get(0).getTotal10() > 9999.0
									&& data.getList().get(0).getTotal10() < 99999.0) {

								String money1 = i10 + "";
								System.out.println("没有截取前" + money1);
								String money2 = money1.substring(1, 2);
								String money3 = money1.substring(2, 3);
								String money4 = money1.substring(3, 4);

								String mMoney = money1.substring(0, 1) + "." + money2 + money3 + money4;
								b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

								mPingxiaoValue.setText(b + "万元/平米");
							} else if (data.getList().get(0).getTotal10() > 99999.0
									&& data.getList().get(0).getTotal10() < 999999.0) {

								String money1 = i10 + "";
								System.out.println("没有截取前" + money1);
								String money2 = money1.substring(2, 3);
								String money3 = money1.substring(3, 4);
								String money4 = money1.substring(4, 5);

								String mMoney = money1.substring(0, 2) + "." + money2 + money3 + money4;
								b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

								mPingxiaoValue.setText(b + "万元/平米");
							} else if (data.getList().get(0).getTotal10() > 999999.0
									&& data.getList().get(0).getTotal10() < 9999999.0) {

								String money1 = i10 + "";
								System.out.println("没有截取前" + money1);
								String money2 = money1.substring(3, 4);
								String money3 = money1.substring(4, 5);
								String money4 = money1.substring(5, 6);

								String mMoney = money1.substring(0, 3) + "." + money2 + money3 + money4;
								b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

								mPingxiaoValue.setText(b + "万元/平米");
							} else if (data.getList().get(0).getTotal10() > 9999999.0
									&& data.getList().get(0).getTotal10() < 99999999.0) {

								String money1 = i10 + "";
								System.out.println("没有截取前" + money1);
								String money2 = money1.substring(4, 5);
								String money3 = money1.substring(5, 6);
								String money4 = money1.substring(6, 7);

								String mMoney = money1.substring(0, 4) + "." + money2 + money3 + money4;
								b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

								mPingxiaoValue.setText(b + "万元/平米");
							} else if (data.getList().get(0).getTotal10() > 99999999.0
									&& data.getList().get(0).getTotal10() < 999999999.0) {

								String money1 = i10 + "";
								System.out.println("没有截取前" + money1);
								String money2 = money1.substring(1, 2);
								String money3 = money1.substring(2, 3);
								String money4 = money1.substring(3, 4);

								String mMoney = money1.substring(0, 1) + "." + money2 + money3 + money4;
								b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

								mPingxiaoValue.setText(b + "亿元/平米");
							} else if (0.0 == data.getList().get(0).getTotal10()) {
								mPingxiaoValue.setText("0元/平米");
							} else if (data.getList().get(0).getTotal10() == 9999) {
								mPingxiaoValue.setText("9999元/平米");
							} else if (0.0 < data.getList().get(0).getTotal10()
							&& data.getList().get(0).getTotal10() < 9999.0) {
								int i = (int) data.getList().get(0).getTotal10();
								if (0.0 == data.getList().get(0).getTotal10() - (float) i) {
									mPingxiaoValue.setText(i + "元/平米");
								} else {
									mPingxiaoValue.setText(data.getList().get(0).getTotal10() + "元/平米");
								}


					}
						
						}else{
							mPingxiaoValue.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal10()));
						}
						
						// 针对描述客流总数的文字 四舍五入保留小数点后两位
					
						int kel = (int) data.getList().get(0).getTotal1();
		
						// Traffic in this branch is tested on the truncated int, with the small
						// range first.
						if (LanUtil.isChinese(mContext)) {

							// Any total from 0 up to below 9999 shows as a whole number of people
							// with its fraction dropped. For example, 37.6 shows "37人".
							if (kel >= 0 && kel < 9999) {

								mKeliuliangValue.setText(kel + "人");

							} else if (9999 < kel && kel < 99999) {

								// For example, 54321 becomes "5.432", which rounds to 5.43, giving
								// "5.43万人".
								String kel1 = kel + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(1, 2);
								String kel3 = kel1.substring(2, 3);
								String kel4 = kel1.substring(3, 4);

								String mKeliu = kel1.substring(0, 1) + "." + kel2 + kel3 + kel4;
								BigDecimal b1 = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKeliuliangValue.setText(b1 + "万人");
							} else if (99999 < kel && kel < 999999) {

								String kel1 = kel + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(2, 3);
								String kel3 = kel1.substring(3, 4);
								String kel4 = kel1.substring(4, 5);

								String mKeliu = kel1.substring(0, 2) + "." + kel2 + kel3 + kel4;
								BigDecimal b1 = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKeliuliangValue.setText(b1 + "万人");
							} else if (999999 < kel && kel < 9999999) {

								String kel1 = kel + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(3, 4);
								String kel3 = kel1.substring(4, 5);
								String kel4 = kel1.substring(5, 6);

								String mKeliu = kel1.substring(0, 3) + "." + kel2 + kel3 + kel4;
								BigDecimal b1 = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKeliuliangValue.setText(b1 + "万人");
							} else if (9999999 < kel && kel < 99999999) {

								String kel1 = kel + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(4, 5);
								String kel3 = kel1.substring(5, 6);
								String kel4 = kel1.substring(6, 7);

								String mKeliu = kel1.substring(0, 4) + "." + kel2 + kel3 + kel4;
								BigDecimal b1 = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKeliuliangValue.setText(b1 + "万人");
							} else if (99999999 < kel && kel < 999999999) {

								// For example, 300000000 becomes "3.000", which rounds to 3.00,
								// giving "3.00亿人".
								String kel1 = kel + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(1, 2);
								String kel3 = kel1.substring(2, 3);
								String kel4 = kel1.substring(3, 4);

								String mKeliu = kel1.substring(0, 1) + "." + kel2 + kel3 + kel4;
								BigDecimal b1 = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);

								mKeliuliangValue.setText(b1 + "亿人");
							} else if (0.0 == data.getList().get(0).getTotal1()) {
								mKeliuliangValue.setText("0人");
							} else if (data.getList().get(0).getTotal1() == 9999) {
								// Exactly 9999 is not covered by the first range, which stops
								// below 9999, so it reaches this case and shows "9999人".
								mKeliuliangValue.setText("9999人");
							} else if (0.0 < data.getList().get(0).getTotal1() && data.getList().get(0).getTotal1() < 9999.0) {
								
								int p = (int) data.getList().get(0).getTotal1();
								if (0.0 == data.getList().get(0).getTotal1() - (float) p) {
									mPingxiaoValue.setText(p + "人");
								} else {
									mKeliuliangValue.setText(data.getList().get(0).getTotal1() + "人");
								}

							}
						} else {

							// In a non-Chinese locale the raw traffic total goes through
							// StringUtil.formmartToStringEn.
							mKeliuliangValue
									.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal1()));

						}
						// The traffic tile now opens the detail page with report id 1.
						mKeliuliang.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(BusinessDetailsOneActivity.this,
										BusinessDetailsTwoActivity.class);
								intent.putExtra("js_baobiaoid", "1");
								intent.putExtra("shopid", mShopidStr);
								intent.putExtra("shopname", mShopnameStr);
								intent.putExtra("datetype", dateType);
								intent.putExtra("startdate", startdate);
								intent.putExtra("enddate", enddate);
								startActivity(intent);
							}
						});
						// The attraction tile is shown and then filled with the same 人/平米 rules as
						// in the "1 only" branch.
						mJikeli.setVisibility(View.VISIBLE);
						
						// For example, an attraction value of 765432 gives "76.543", which rounds
						// to 76.54, giving "76.54万人/平米".
						int i3 = (int) data.getList().get(0).getTotal3();
						if (LanUtil.isChinese(mContext)) {
							// 针对描述集客力的文字 四舍五入保留小数点后两位
							
							if (data.getList().get(0).getTotal3() > 9999.0 && data.getList().get(0).getTotal3() < 99999.0) {

								String kel1 = i3 + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(1, 2);
								String kel3 = kel1.substring(2, 3);
								String kel4 = kel1.substring(3, 4);

								String mKeliu = kel1.substring(0, 1) + "." + kel2 + kel3 + kel4;
								BigDecimal b1 = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mJikeliValue.setText(b1 + "万人/平米");
								
							} else if (data.getList().get(0).getTotal3() > 99999.0 && data.getList().get(0).getTotal3() < 999999.0 ) {

								String kel1 = i3 + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(2, 3);
								String kel3 = kel1.substring(3, 4);
								String kel4 = kel1.substring(4, 5);

								String mKeliu = kel1.substring(0, 2) + "." + kel2 + kel3 + kel4;
								BigDecimal b1 = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mJikeliValue.setText(b1 + "万人/平米");

							}else if (data.getList().get(0).getTotal3() > 999999.0 && data.getList().get(0).getTotal3() < 9999999.0 ) {

								String kel1 = i3 + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(3, 4);
								String kel3 = kel1.substring(4, 5);
								String kel4 = kel1.substring(5, 6);

								String mKeliu = kel1.substring(0, 3) + "." + kel2 + kel3 + kel4;
								BigDecimal b1 = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mJikeliValue.setText(b1 + "万人/平米");

							}else if (data.getList().get(0).getTotal3() > 9999999.0 && data.getList().get(0).getTotal3() < 99999999.0 ) {

								String kel1 = i3 + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(4, 5);
								String kel3 = kel1.substring(5, 6);
								String kel4 = kel1.substring(6, 7);

								String mKeliu = kel1.substring(0, 4) + "." + kel2 + kel3 + kel4;
								BigDecimal b1 = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mJikeliValue.setText(b1 + "万人/平米");

							}else if (data.getList().get(0).getTotal3() > 99999999.0 && data.getList().get(0).getTotal3() < 999999999.0) {

								String kel1 = i3 + "";
								System.out.println("没有截取前" + kel1);
								String kel2 = kel1.substring(1, 2);
								String kel3 = kel1.substring(2, 3);
								String kel4 = kel1.substring(3, 4);

								String mKeliu = kel1.substring(0, 1) + "." + kel2 + kel3 + kel4;
								BigDecimal b1 = new BigDecimal(mKeliu).setScale(2, BigDecimal.ROUND_HALF_UP);


								mJikeliValue.setText(b1 + "亿人/平米");

							}
							else if (0.0 == data.getList().get(0).getTotal3()) {
								mJikeliValue.setText("0人/平米");
							}
							else if (data.getList().get(0).getTotal3() == 9999.0) {
								mJikeliValue.setText("9999人/平米");
							}
							else if (0 < data.getList().get(0).getTotal3() && data.getList().get(0).getTotal3() <  9999.0) {
								
								int i = (int) data.getList().get(0).getTotal3();
								if (0.0 == data.getList().get(0).getTotal3() - (float) i) {
									mJikeliValue.setText(i + "人/平米");
								} else {
									mJikeliValue.setText(data.getList().get(0).getTotal3() + "人/平米");
								}

							}

						} else {
							// In a non-Chinese locale the attraction value is formatted with no
							// unit.
							mJikeliValue.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal3()));
						}
					
						
						
						int pp = (int) data.getList().get(0).getTotal5();
						// 以下几项只计算，不显示
						if (data.getList().get(0).getTotal5() > 9999.0 && data.getList().get(0).getTotal5() < 99999.0) {

							String money1 = pp + "";
							System.out.println("没有截取前" + money1);
							String money2 = money1.substring(1, 2);
							String money3 = money1.substring(2, 3);
							String money4 = money1.substring(3, 4);

							String mMoney = money1.substring(0, 1) + "." + money2 + money3 + money4;
							b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal5() > 99999.0 && data.getList().get(0).getTotal5() < 999999.0) {

							String money1 = pp + "";
							System.out.println("没有截取前" + money1);
							String money2 = money1.substring(2, 3);
							String money3 = money1.substring(3, 4);
							String money4 = money1.substring(4, 5);

							String mMoney = money1.substring(0, 2) + "." + money2 + money3 + money4;
							b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal5() > 999999.0 && data.getList().get(0).getTotal5() < 9999999.0) {

							String money1 = pp + "";
							System.out.println("没有截取前" + money1);
							String money2 = money1.substring(3, 4);
							String money3 = money1.substring(4, 5);
							String money4 = money1.substring(5, 6);

							String mMoney = money1.substring(0, 3) + "." + money2 + money3 + money4;
							b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal5() > 9999999.0 && data.getList().get(0).getTotal5() < 99999999.0) {

							String money1 = pp + "";
							System.out.println("没有截取前" + money1);
							String money2 = money1.substring(4, 5);
							String money3 = money1.substring(5, 6);
							String money4 = money1.substring(6, 7);

							String mMoney = money1.substring(0, 4) + "." + money2 + money3 + money4;
							b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal5() > 99999999.0 && data.getList().get(0).getTotal5() < 999999999.0) {

							String money1 = pp + "";
							System.out.println("没有截取前" + money1);
							String money2 = money1.substring(1, 2);
							String money3 = money1.substring(2, 3);
							String money4 = money1.substring(3, 4);

							String mMoney = money1.substring(0, 1) + "." + money2 + money3 + money4;
							b = new BigDecimal(mMoney).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (0.0 != data.getList().get(0).getTotal5() && data.getList().get(0).getTotal5() != 9999.0) {
							if (0.0 < data.getList().get(0).getTotal5() && data.getList().get(0).getTotal5() < 9999.0) {
								data.getList().get(0).getTotal5();
							}
						}
						
						
						int chengdan = (int) data.getList().get(0).getTotal4();
						if (data.getList().get(0).getTotal4() > 9999.0 && data.getList().get(0).getTotal4() < 99999.0) {

							String celue1 = chengdan + "";
							System.out.println("没有截取前" + celue1);
							String celue2 = celue1.substring(1, 2);
							String celue3 = celue1.substring(2, 3);
							String celue4 = celue1.substring(3, 4);

							String mChengdan = celue1.substring(0, 1) + "." + celue2 + celue3 + celue4;
							b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal4() > 99999.0
								&& data.getList().get(0).getTotal4() < 999999.0) {

							String celue1 = chengdan + "";
							System.out.println("没有截取前" + celue1);
							String celue2 = celue1.substring(2, 3);
							String celue3 = celue1.substring(3, 4);
							String celue4 = celue1.substring(4, 5);

							String mChengdan = celue1.substring(0, 2) + "." + celue2 + celue3 + celue4;
							b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal4() > 999999.0
								&& data.getList().get(0).getTotal4() < 9999999.0) {

							String celue1 = chengdan + "";
							System.out.println("没有截取前" + celue1);
							String celue2 = celue1.substring(3, 4);
							String celue3 = celue1.substring(4, 5);
							String celue4 = celue1.substring(5, 6);

							String mChengdan = celue1.substring(0, 3) + "." + celue2 + celue3 + celue4;
							b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal4() > 9999999.0
								&& data.getList().get(0).getTotal4() < 99999999.0) {

							String celue1 = chengdan + "";
							System.out.println("没有截取前" + celue1);
							String celue2 = celue1.substring(4, 5);
							String celue3 = celue1.substring(5, 6);
							String celue4 = celue1.substring(6, 7);

							String mChengdan = celue1.substring(0, 4) + "." + celue2 + celue3 + celue4;
							b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (data.getList().get(0).getTotal4() > 99999999.0
								&& data.getList().get(0).getTotal4() < 999999999.0) {

							String celue1 = chengdan + "";
							System.out.println("没有截取前" + celue1);
							String celue2 = celue1.substring(1, 2);
							String celue3 = celue1.substring(2, 3);
							String celue4 = celue1.substring(3, 4);

							String mChengdan = celue1.substring(0, 1) + "." + celue2 + celue3 + celue4;
							b = new BigDecimal(mChengdan).setScale(2, BigDecimal.ROUND_HALF_UP);

						} else if (0.0 != data.getList().get(0).getTotal4()
								&& data.getList().get(0).getTotal4() != 9999.0) {
							if (0.0 < data.getList().get(0).getTotal4()
									&& data.getList().get(0).getTotal4() < 9999.0) {
								data.getList().get(0).getTotal4();
							}
						}
						
						
					int kedanjiazongshu2 = (int) data.getList().get(0).getTotal2();
					if (data.getList().get(0).getTotal2() > 9999.0 && data.getList().get(0).getTotal2() < 99999.0) {

						String kedanjia1 = kedanjiazongshu2 + "";
						System.out.println("没有截取前" + kedanjia1);
						String kedanjia2 = kedanjia1.substring(1, 2);
						String kedanjia3 = kedanjia1.substring(2, 3);
						String kedanjia4 = kedanjia1.substring(3, 4);

						String kedanjia = kedanjia1.substring(0, 1) + "." + kedanjia2 + kedanjia3 + kedanjia4;
						b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

					} else if (data.getList().get(0).getTotal2() > 99999.0
							&& data.getList().get(0).getTotal2() < 999999.0) {

						String kedanjia1 = kedanjiazongshu2 + "";
						System.out.println("没有截取前" + kedanjia1);
						String kedanjia2 = kedanjia1.substring(2, 3);
						String kedanjia3 = kedanjia1.substring(3, 4);
						String kedanjia4 = kedanjia1.substring(4, 5);

						String kedanjia = kedanjia1.substring(0, 2) + "." + kedanjia2 + kedanjia3 + kedanjia4;
						b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

					} else if (data.getList().get(0).getTotal2() > 999999.0
							&& data.getList().get(0).getTotal2() < 9999999.0) {

						String kedanjia1 = kedanjiazongshu2 + "";
						System.out.println("没有截取前" + kedanjia1);
						String kedanjia2 = kedanjia1.substring(3, 4);
						String kedanjia3 = kedanjia1.substring(4, 5);
						String kedanjia4 = kedanjia1.substring(5, 6);

						String kedanjia = kedanjia1.substring(0, 3) + "." + kedanjia2 + kedanjia3 + kedanjia4;
						b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

					} else if (data.getList().get(0).getTotal2() > 9999999.0
							&& data.getList().get(0).getTotal2() < 99999999.0) {

						String kedanjia1 = kedanjiazongshu2 + "";
						System.out.println("没有截取前" + kedanjia1);
						String kedanjia2 = kedanjia1.substring(4, 5);
						String kedanjia3 = kedanjia1.substring(5, 6);
						String kedanjia4 = kedanjia1.substring(6, 7);

						String kedanjia = kedanjia1.substring(0, 4) + "." + kedanjia2 + kedanjia3 + kedanjia4;
						b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

					} else if (data.getList().get(0).getTotal2() > 99999999.0
							&& data.getList().get(0).getTotal2() < 999999999.0) {

						String kedanjia1 = kedanjiazongshu2 + "";
						System.out.println("没有截取前" + kedanjia1);
						String kedanjia2 = kedanjia1.substring(1, 2);
						String kedanjia3 = kedanjia1.substring(2, 3);
						String kedanjia4 = kedanjia1.substring(3, 4);

						String kedanjia = kedanjia1.substring(0, 1) + "." + kedanjia2 + kedanjia3 + kedanjia4;
						b = new BigDecimal(kedanjia).setScale(2, BigDecimal.ROUND_HALF_UP);

					} else if (0.0 != data.getList().get(0).getTotal2() && data.getList().get(0).getTotal2() != 9999.0) {
						if (0.0 < data.getList().get(0).getTotal2() && data.getList().get(0).getTotal2() < 9999.0) {
							data.getList().get(0).getTotal2();

						}
					}

				int fangkedata = (int) data.getList().get(0).getTotal19();
				if (data.getList().get(0).getTotal19() > 9999.0 && data.getList().get(0).getTotal19() < 99999.0) {

					String fangke1 = fangkedata + "";
					System.out.println("没有截取前" + fangke1);
					String fangke2 = fangke1.substring(1, 2);
					String fangke3 = fangke1.substring(2, 3);
					String fangke4 = fangke1.substring(3, 4);

					String mFangke = fangke1.substring(0, 1) + "." + fangke2 + fangke3 + fangke4;
					b = new BigDecimal(mFangke).setScale(2, BigDecimal.ROUND_HALF_UP);

				} else if (data.getList().get(0).getTotal19() > 99999.0
						&& data.getList().get(0).getTotal19() < 999999.0) {

					String fangke1 = fangkedata + "";
					System.out.println("没有截取前" + fangke1);
					String fangke2 = fangke1.substring(2, 3);
					String fangke3 = fangke1.substring(3, 4);
					String fangke4 = fangke1.substring(4, 5);

					String mFangke = fangke1.substring(0, 2) + "." + fangke2 + fangke3 + fangke4;
					b = new BigDecimal(mFangke).setScale(2, BigDecimal.ROUND_HALF_UP);

				} else if (data.getList().get(0).getTotal19() > 999999.0
						&& data.getList().get(0).getTotal19() < 9999999.0) {

					String fangke1 = fangkedata + "";
					System.out.println("没有截取前" + fangke1);
					String fangke2 = fangke1.substring(3, 4);
					String fangke3 = fangke1.substring(4, 5);
					String fangke4 = fangke1.substring(5, 6);

					String mFangke = fangke1.substring(0, 3) + "." + fangke2 + fangke3 + fangke4;
					b = new BigDecimal(mFangke).setScale(2, BigDecimal.ROUND_HALF_UP);

				} else if (data.getList().get(0).getTotal19() > 9999999.0
						&& data.getList().get(0).getTotal19() < 99999999.0) {

					String fangke1 = fangkedata + "";
					System.out.println("没有截取前" + fangke1);
					String fangke2 = fangke1.substring(4, 5);
					String fangke3 = fangke1.substring(5, 6);
					String fangke4 = fangke1.substring(6, 7);

					String mFangke = fangke1.substring(0, 4) + "." + fangke2 + fangke3 + fangke4;
					b = new BigDecimal(mFangke).setScale(2, BigDecimal.ROUND_HALF_UP);

				} else if (data.getList().get(0).getTotal19() > 99999999.0
						&& data.getList().get(0).getTotal19() < 999999999.0) {

					String fangke1 = fangkedata + "";
					System.out.println("没有截取前" + fangke1);
					String fangke2 = fangke1.substring(1, 2);
					String fangke3 = fangke1.substring(2, 3);
					String fangke4 = fangke1.substring(3, 4);

					String mFangke = fangke1.substring(0, 1) + "." + fangke2 + fangke3 + fangke4;
					b = new BigDecimal(mFangke).setScale(2, BigDecimal.ROUND_HALF_UP);

				} else if (0.0 != data.getList().get(0).getTotal19() && data.getList().get(0).getTotal19() != 9999.0) {
					if (0.0 < data.getList().get(0).getTotal19() && data.getList().get(0).getTotal19() < 9999.0) {
						data.getList().get(0).getTotal19();

					}
				}
						
						
						// 针对描述提袋率的文字 四舍五入保留小数点后两位
						int tidanlv = (int) data.getList().get(0).getTotal7();
						// Bag rate is shown as a percentage in the same style. Zero gives "0%",
						// small values keep or drop their fraction, and large values take 万% or
						// 亿%.
						if (LanUtil.isChinese(mContext)) {
							// The digit string is built once, before the branches, from the
							// truncated int, and every large range slices that same string.
							String tidanlv1 = tidanlv + "";
							if (data.getList().get(0).getTotal7() == 0.0) {
								mTidailvValue.setText("0%");

							}else if (data.getList().get(0).getTotal7() > 9999.0
									&& data.getList().get(0).getTotal7() < 99999.0) {

								// For example, a rate of 12345 becomes "1.234", which rounds to
								// 1.23, giving "1.23万%".
								String tidanl2 = tidanlv1.substring(1, 2);
								String tidanl3 = tidanlv1.substring(2, 3);
								String tidanl4 = tidanlv1.substring(3, 4);

								String mTidanlv = tidanlv1.substring(0, 1) + "." + tidanl2 + tidanl3 + tidanl4;
								b = new BigDecimal(mTidanlv).setScale(2, BigDecimal.ROUND_HALF_UP);

								mTidailvValue.setText(b + "万%");
							} else if (data.getList().get(0).getTotal7() > 99999.0
									&& data.getList().get(0).getTotal7() < 999999.0) {

								String tidanl2 = tidanlv1.substring(2, 3);
								String tidanl3 = tidanlv1.substring(3, 4);
								String tidanl4 = tidanlv1.substring(4, 5);

								String mTidanlv = tidanlv1.substring(0, 2) + "." + tidanl2 + tidanl3 + tidanl4;
								b = new BigDecimal(mTidanlv).setScale(2, BigDecimal.ROUND_HALF_UP);

								mTidailvValue.setText(b + "万%");
							} else if (data.getList().get(0).getTotal7() > 999999.0
									&& data.getList().get(0).getTotal7() < 9999999.0) {

								String tidanl2 = tidanlv1.substring(3, 4);
								String tidanl3 = tidanlv1.substring(4, 5);
								String tidanl4 = tidanlv1.substring(5, 6);

								String mTidanlv = tidanlv1.substring(0, 3) + "." + tidanl2 + tidanl3 + tidanl4;
								b = new BigDecimal(mTidanlv).setScale(2, BigDecimal.ROUND_HALF_UP);

								mTidailvValue.setText(b + "万%");
							} else if (data.getList().get(0).getTotal7() > 9999999.0
									&& data.getList().get(0).getTotal7() < 99999999.0) {

								String tidanl2 = tidanlv1.substring(4, 5);
								String tidanl3 = tidanlv1.substring(5, 6);
								String tidanl4 = tidanlv1.substring(6, 7);

								String mTidanlv = tidanlv1.substring(0, 4) + "." + tidanl2 + tidanl3 + tidanl4;
								b = new BigDecimal(mTidanlv).setScale(2, BigDecimal.ROUND_HALF_UP);

								mTidailvValue.setText(b + "万%");
							} else if (data.getList().get(0).getTotal7() > 99999999.0
									&& data.getList().get(0).getTotal7() < 999999999.0) {

								String tidanl2 = tidanlv1.substring(1, 2);
								String tidanl3 = tidanlv1.substring(2, 3);
								String tidanl4 = tidanlv1.substring(3, 4);

								String mTidanlv = tidanlv1.substring(0, 1) + "." + tidanl2 + tidanl3 + tidanl4;
								b = new BigDecimal(mTidanlv).setScale(2, BigDecimal.ROUND_HALF_UP);

								mTidailvValue.setText(b + "亿%");
							} else if (data.getList().get(0).getTotal7() > 0.0 && data.getList().get(0).getTotal7() < 9999.0) {
								
								// For example, 35.0 shows "35%" and 35.5 shows "35.5%".
								int i = (int) data.getList().get(0).getTotal7();
								if (0.0 == data.getList().get(0).getTotal7() - (float) i) {
									mTidailvValue.setText(i + "%");
								} else {
									mTidailvValue.setText(data.getList().get(0).getTotal7() + "%");
								}
								
							} else if (data.getList().get(0).getTotal7() == 9999) {
								// Exactly 9999 is tested last here, after the small range that
								// stops below it.
								mTidailvValue.setText("9999%");
							}
						} else {
							// In a non-Chinese locale "%" is appended to the formatted value.
							mTidailvValue.setText(StringUtil.formmartToStringEn(data.getList().get(0).getTotal7())+ "%");
						}
						// Only this branch gives the bag-rate tile a listener, which opens the
						// detail page with report id 7.
						mTidailv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(BusinessDetailsOneActivity.this,
										BusinessDetailsTwoActivity.class);
								intent.putExtra("js_baobiaoid", "7");
								intent.putExtra("shopid", mShopidStr);
								intent.putExtra("shopname", mShopnameStr);
								intent.putExtra("datetype", dateType);
								intent.putExtra("startdate", startdate);
								intent.putExtra("enddate", enddate);
								startActivity(intent);
							}
						});
					}

				} else {
					// A parsed reply with a false status offers a retry. The positive button calls
					// reqServer again with the same period, and the negative button closes the
					// screen.
					dismissLoading();
					showDialogs(getString(R.string.warningtip), getString(R.string.requestfailed),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Any other button, such as a neutral one if the dialog has
									// one, simply closes the dialog without retrying or finishing.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										reqServer();
									} else if (which == DialogInterface.BUTTON_NEGATIVE) {
										finish();
									}
								}
							});
				}

			}

		}

		/**
		 * Shows the loading indicator while the metrics request is in flight; onSuccess, onFailure
		 * and onFinish each dismiss it.
		 */
		@Override
		public void onStart() {
			loading(true);
		}

		/**
		 * A transport failure logs under TAG and offers the same retry-or-close dialog as a false
		 * status.
		 */
		@Override
		public void onFailure(int statusCode, String error, Throwable arg3) {
			L.e(TAG, "onFailure");
			dismissLoading();
			showDialogs(getString(R.string.warningtip), getString(R.string.requestfailed),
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

		/**
		 * Dismisses loading once more after success or failure; repeating the call has no further
		 * effect on the shown code paths.
		 */
		@Override
		public void onFinish() {
			dismissLoading();
		}

	}
}
