/*
 * Activity with one wheel picker for choosing a query period (day, week, month, season or year),
 * or a score when the query type is 0. getData fills in the current date, reads the caller's
 * bundle and keeps the entry values in the unchange_ fields. initRadioButton then checks the
 * matching radio button, which fires onCheckedChanged. Each mode change reseeds the wheels with
 * today's date and stores it in the *2 fields, and picking the entry mode again restores the entry
 * values. On confirm the selection is checked against the *2 fields and returned in a bundle under
 * result code 1000.
 */
package com.telrano.kandianbao.view.customcalendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.JudgeTimeIlleagle;

import java.util.Calendar;

public class CustomCalendar extends Activity implements android.view.View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	
	private View view;
	private WheelMain wheel;
	private TextView text_calendar_cancle,text_calendar_confirm,text_calendar_countwaytitle;
	private RadioGroup radioGP_CustomCalendar;
	private RadioButton rbtn_day,rbtn_week,rbtn_month,rbtn_season,rbtn_year;
	private int day,month,year,season;
	private String week;
	private int queryType = 2;//查询方式标识。0代表得分查询，2代表按日查询（默认），3代表按周查询，4代表按月查询，5代表按年查询，6代表按季度查询。
	private FrameLayout frame_calendar_viewgroup;
	private LinearLayout linear;
	private ScreenInfo info;
	/**
	 * score_min and score_max bound the score wheel, and the caller may overwrite them in score
	 * mode. score_min2 and score_max2 stay at 1 and 10 and are used when the mode changes.
	 */
	private int score,score_min=1,score_max=10,score_min2=1,score_max2=10;
	
	/**
	 * 保存进入页面时的查询条件，切换回原查询方式时用来恢复显示。
	 */
	private int unchange_day, unchange_month, unchange_year, unchange_season ;
	private String unchange_week;
	private int unchange_queryType = 2;
	
	/**
	 * Top position of linear, refreshed on every touch in onTouchEvent.
	 */
	private int Y;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customcalendar);
		initView();
	}
	private void initView() {
		
		radioGP_CustomCalendar = (RadioGroup)findViewById(R.id.radioGP_customcalendar_queryType);
		
		rbtn_day = (RadioButton)findViewById(R.id.radiobtn_customcalendar_days);
		rbtn_week = (RadioButton)findViewById(R.id.radiobtn_customcalendar_weeks);
		rbtn_month = (RadioButton)findViewById(R.id.radiobtn_customcalendar_months);
		rbtn_season = (RadioButton)findViewById(R.id.radiobtn_customcalendar_seasons);
		rbtn_year = (RadioButton)findViewById(R.id.radiobtn_customcalendar_years);
		
		text_calendar_cancle = (TextView)findViewById(R.id.text_customcalendar_cancle);
		text_calendar_countwaytitle = (TextView)findViewById(R.id.text_queryType_customcalendar);
		text_calendar_confirm = (TextView)findViewById(R.id.text_customcalendar_confirm);
		
		frame_calendar_viewgroup = (FrameLayout)findViewById(R.id.frame_customcalendar_xmlparent);
		
		linear = (LinearLayout)findViewById(R.id.layout);	
		
		// The listener is registered before initRadioButton runs below. Checking the entry mode's
		// button therefore calls onCheckedChanged, which fills the *2 fields that onClick compares
		// against.
		radioGP_CustomCalendar.setOnCheckedChangeListener(this);
		text_calendar_cancle.setOnClickListener(this);
		text_calendar_confirm.setOnClickListener(this);
		
		view = LayoutInflater.from(this).inflate(R.layout.inner_calendar, null);
		wheel = new WheelMain(view,this);
		
		frame_calendar_viewgroup.addView(view);
		
		info = new ScreenInfo(this);
		wheel.screenheight = info.getHeight();
		// When there is no intent, a data error toast is shown and the activity finishes.
		if(!getData()){
			Toast.makeText(CustomCalendar.this, R.string.calendar_dataerror, Toast.LENGTH_SHORT).show();
			finish();
		}
		initRadioButton(queryType);
		// This final call reseeds the wheels with the getData values, including the caller's score
		// and score range in score mode.
		wheel.initDateTimePicker(day, week, month, season, year,score,score_min,score_max);
	}
	/**
	 * 得到当前的日,周,月,年,季度
	 */
	public boolean getData(){
		// Writes the shared calendar field, which is declared further down next to setDataResult.
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		unchange_day = day;
		month = calendar.get(Calendar.MONTH) + 1; 
		unchange_month = month;
		year = calendar.get(Calendar.YEAR);
		unchange_year = year;
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		week = DataUtilWeek.getWeek(calendar.getTime());
		unchange_week = week;
		score=5;
		// Maps month 1–12 to a zero-based quarter; for example, month 8 hits case 7 and gives
		// season 2.
		switch(month-1){
		case 0:
		case 1:
		case 2:
			season = 0;//第一季度
			break;	
		case 3:
		case 4:
		case 5:
			season = 1;//第二季度
			break;	
		case 6:
		case 7:
		case 8:
			season = 2;//第三季度
			break;	
		case 9:
		case 10:
		case 11:
			season = 3;//第四季度
			break;	
		}
		unchange_season = season;
		
		Intent intent = getIntent();
		if(null == intent){
			return false;
		}
		Bundle bundle = intent.getBundleExtra("bundle");
		// A missing score extra falls back to the default of 5 set above. In the other modes the
		// "time" string is parsed according to queryType.
		queryType = bundle.getInt("queryType");
		String title = bundle.getString("item_name");
		unchange_queryType = queryType;
		if(unchange_queryType==0){
			//设置标题
			text_calendar_countwaytitle.setText(title);
			//隐藏查询方式选择
			radioGP_CustomCalendar.setVisibility(View.GONE);
			score_min =  bundle.getInt("min_score");
			score_max = bundle.getInt("max_score");
			score = bundle.getInt("score", score);
		}else{
			getDatafromStr(bundle.getString("time"));
		}
		return true;
	}
	
	@SuppressLint("NewApi") 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_customcalendar_cancle:
			overridePendingTransition(0, R.anim.customcalendar_outtranslate);
			finish();
			break;
		case R.id.text_customcalendar_confirm:
			// Wheel indexes are zero-based. Season here is 1–4, unlike the zero-based quarter from
			// getData, which is why season2+1 is passed below. Week becomes "year-n", so the 12th
			// week item gives the year followed by "-12".
			day = wheel.wv_day.getCurrentItem() + 1;
			month = wheel.wv_month.getCurrentItem()+1;
			season = wheel.wv_season.getCurrentItem()+1;
			year= wheel.wv_year.getCurrentItem()+WheelMain.START_YEAR;
			week = year+"-"+ (wheel.wv_week.getCurrentItem()+1);
			// The score wheel starts at score_min, so item 0 maps to the minimum score.
			score = wheel.wv_score.getCurrentItem() + score_min;
			
			// Score mode skips the date check entirely.
			if(queryType != 0){
				//此处需要判断，防止选择了未来的日期
				Log.d("kdb", "日周月季年now="+unchange_year+"-"+unchange_season+"-"+unchange_month+"-"+unchange_week+"-"+unchange_day+"queryType="+queryType);
				Log.d("kdb", "日周月季年select="+year+"-"+season+"-"+month+"-"+week+"-"+day+"queryType="+queryType);
				// Each pair passes today's value from initDateEveryChange first, then the selected
				// value. If isTimeAvalable returns false, a warning is shown and the activity
				// stays open.
				if(!JudgeTimeIlleagle.isTimeAvalable(queryType, 
						year2, year, 
						season2+1, season, 
						month2, month, 
						week2, week, 
						day2, day)){
					//警告提示日期错误
					new AlertDialog.Builder(CustomCalendar.this)
					.setTitle(R.string.warningtip).setMessage(R.string.calendar_over)
					.setPositiveButton(R.string.confirm, null).create().show();
					return;
				}
			}
			setDataResult(queryType, day, week, month, season, year,score);
			overridePendingTransition(0, R.anim.customcalendar_outtranslate);
			finish();
			break;
		}
	}
	
	
	@SuppressLint("NewApi") @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the exit animation is set here; super.onKeyDown still performs the normal back
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			overridePendingTransition(0, R.anim.customcalendar_outtranslate);
		}
		return super.onKeyDown(keyCode, event);
	}
	private Calendar calendar;
	private void setDataResult(int queryType,int day,String week,int month,int season, int year,int score){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("queryType", this.queryType);
		// week has the form year-n built in onClick, so with a four-digit year the substring from
		// index 5 is n, e.g. "12". In week mode the year is also taken from the week string's
		// first four characters.
		int weekS = Integer.valueOf(week.substring(5));
		if(this.queryType == 3){
			bundle.putInt("year", Integer.valueOf(week.substring(0,4)));
			bundle.putInt("week", weekS);
		}else{
			bundle.putInt("year", year);
			bundle.putInt("week", weekS);
		}
		bundle.putInt("day", day);
		bundle.putInt("month", month);
		bundle.putInt("season", season);
		bundle.putInt("score", score);
		// "time" is the same key that getData passes to getDatafromStr on entry.
		bundle.putString("time", wheel.getTime());
		
		
		intent.putExtra("bundle", bundle);
		// The caller receives the bundle under result code 1000.
		setResult(1000, intent);
	}
	
	//切换查询方式时取得的当前日期
	private int day2, month2, year2, season2, score2;
	/**
	 * These current-date values are the baseline for the date check in onClick.
	 */
	private String week2;
	
	@Override
	public void onCheckedChanged(RadioGroup Group, int checkId) {
		switch (checkId) {
		case R.id.radiobtn_customcalendar_days:
			initDateEveryChange();
			wheel.setQueryType(2);
			text_calendar_countwaytitle.setText(R.string.calendar_query_day);
			wheel.setShowStyle(2);
			queryType = 2;
			
			break;
		case R.id.radiobtn_customcalendar_weeks:
			initDateEveryChange();
			wheel.setQueryType(3);
			text_calendar_countwaytitle.setText(R.string.calendar_query_week);
			wheel.setShowStyle(3);
			queryType = 3;
			break;
		case R.id.radiobtn_customcalendar_months:
			initDateEveryChange();
			wheel.setQueryType(4);
			text_calendar_countwaytitle.setText(R.string.calendar_query_month);
			wheel.setShowStyle(4);
			queryType = 4;
			break;
		case R.id.radiobtn_customcalendar_seasons:
			initDateEveryChange();
			wheel.setQueryType(6);
			text_calendar_countwaytitle.setText(R.string.calendar_query_season);
			wheel.setShowStyle(6);
			queryType = 6;
			break;
		case R.id.radiobtn_customcalendar_years:
			initDateEveryChange();
			wheel.setQueryType(5);
			text_calendar_countwaytitle.setText(R.string.calendar_query_year);
			wheel.setShowStyle(5);
			queryType = 5;
			break;
		default:
			break;
		}
		// Returning to the entry mode overrides today's values with the entry values. The score
		// arguments are passed as zeros here.
		if(queryType == unchange_queryType){
			//回到进入页面时的查询条件
			wheel.initDateTimePicker(unchange_day, unchange_week, unchange_month, unchange_season, unchange_year,0,0,0);
		}
		
	}
	/**
	 * Checks the button for modes 2–6. Query type 0 and unknown values check nothing here, so
	 * onCheckedChanged is not called from this method.
	 */
	public void initRadioButton(int queryType){
		switch(queryType){
		case 2:
			rbtn_day.setChecked(true);
			break;
		case 3:
			rbtn_week.setChecked(true);
			break;
		case 4:
			rbtn_month.setChecked(true);
			break;
		case 5:
			rbtn_year.setChecked(true);
			break;
		case 6:
			rbtn_season.setChecked(true);
			break;
		default:
			break;
		}
	}
	/**
	 * Parses the caller's time string according to queryType and treats the first four characters
	 * as the year. Both the current fields and their unchange_ copies are updated.
	 */
	public void getDatafromStr(String dateStr){
		switch(queryType){
		case 2:
			year = Integer.parseInt(dateStr.substring(0, 4));
			unchange_year = year;
			
			// The day mode takes the month from index 5 up to the last dash and the day after it;
			// for example, a year followed by "-7-15" gives month 7 and day 15.
			int index_month = dateStr.lastIndexOf("-");
			
			month = Integer.parseInt(dateStr.substring(5, index_month));
			unchange_month = month;
			
			day = Integer.parseInt(dateStr.substring(index_month+1));
			unchange_day = day;
			break;
		case 3:
			year = Integer.parseInt(dateStr.substring(0, 4));
			unchange_year = year;
			// The week number is read from index 6 up to, but not including, the last character.
			// Indexes 4 and 5 and the trailing label character are skipped.
			int weekNo = Integer.parseInt(dateStr.substring(6,dateStr.length()-1));
			week = year+"-"+weekNo ;
			unchange_week = week;
			break;
		case 4:
			year = Integer.parseInt(dateStr.substring(0, 4));
			unchange_year = year;
			// The month number sits between index 5 and the final label character.
			month = Integer.parseInt(dateStr.substring(5,dateStr.length()-1));
			unchange_month = month;
			break;
		case 5:
			year = Integer.parseInt(dateStr.substring(0, 4));
			unchange_year = year;
			break;
		case 6:
			year = Integer.parseInt(dateStr.substring(0, 4));
			unchange_year = year;
			// Two trailing characters are dropped before parsing, and the 1-based number is
			// shifted down; a season number of 3 gives season 2.
			season = Integer.parseInt(dateStr.substring(5,dateStr.length()-2))-1;//季度从0开始
			unchange_season = season;
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			Y = (int) linear.getY();
			
			//点击日历区域以上时关闭
			if(event.getY() < Y){
					overridePendingTransition(0, R.anim.customcalendar_outtranslate);
					finish();
			}
		
		return super.onTouchEvent(event);
	}
	
	/**
	 * Recomputes today's date into the *2 fields with the same quarter mapping as getData. It then
	 * reseeds the wheels with a fixed score of 5 in the range 1..10.
	 */
	public void initDateEveryChange(){
		
		Calendar c = Calendar.getInstance();
		day2 = c.get(Calendar.DAY_OF_MONTH);
		month2 = c.get(Calendar.MONTH) + 1; 
		year2 = c.get(Calendar.YEAR);
		week2 = DataUtilWeek.getWeek(c.getTime());
		score2=5;
		switch(month2-1){
		case 0:
		case 1:
		case 2:
			season2 = 0;//第一季度
			break;	
		case 3:
		case 4:
		case 5:
			season2 = 1;//第二季度
			break;	
		case 6:
		case 7:
		case 8:
			season2 = 2;//第三季度
			break;	
		case 9:
		case 10:
		case 11:
			season2 = 3;//第四季度
			break;	
		}
		
		wheel.initDateTimePicker(day2, week2, month2, season2, year2,score2,score_min2,score_max2);
	}
}
