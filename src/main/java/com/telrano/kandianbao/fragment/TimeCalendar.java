/*
 * Full-screen date picker activity that lets the user choose a day, week, month, season or year,
 * plus a score, and returns the choice to its caller. getData and initDateEveryChange both read
 * the current date and map the month to a zero-based season. getData keeps the first reading in
 * the unchange_* fields, applies the caller's bundle, and initDateEveryChange loads today's values
 * into the wheel. On confirm, onClick reads the wheel positions and checks them against today's
 * values in the *2 fields through JudgeTimeIlleagle. A valid choice is packed by setDataResult
 * into a bundle under result code 1000. The title text instead returns code 1001 to go back to
 * live video, and the cancel button, back key or a touch above the panel close the activity
 * without setting a result.
 */
package com.telrano.kandianbao.fragment;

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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.JudgeTimeIlleagle;
import com.telrano.kandianbao.view.customcalendar.ScreenInfo;
import com.telrano.kandianbao.view.customcalendar.WheelMain;

import java.util.Calendar;

public class TimeCalendar extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	/**
	 * 查询的类型
	 */
	private int queryType = 2; 
	/**
	 * Score range bounds; the score wheel position is an offset from score_min.
	 */
	private int score ,score_min = 1, score_max = 10;
	private int day , month,year,season;
	private String week;
	//初始化日历插件所需参数
			private ScreenInfo info;
			private WheelMain wheel;
			private Calendar calendar;
			private RadioGroup radioGP_CustomCalendar;
			private TextView text_calendar_cancle ,text_calendar_confirm,text_calendar_countwaytitle;
			private FrameLayout frame_calendar_viewgroup;
			public static EZRealPlayActivity ez;

			
			/**
			 * Today's values, set by initDateEveryChange and used as the reference on confirm.
			 */
			private int day2 , month2,year2,season2;
			private String week2;
			private int score2 ,score_min2 = 1, score_max2 = 10;

			
			//记录最初获取的选择框日期
			private int unchange_day , unchange_month , unchange_year , unchange_season;
			private String unchange_week;
			private int unchange_queryType = 2;
			
    private LinearLayout linear;
	private  int Y;

    
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timecalendar);
		initView();
	}

	
	private void initView(){
		radioGP_CustomCalendar = (RadioGroup)findViewById(R.id.radioGP_customcalendar_queryType);
		text_calendar_cancle = (TextView)findViewById(R.id.text_customcalendar_cancle);
		text_calendar_countwaytitle = (TextView)findViewById(R.id.text_queryType_customcalendar);
		text_calendar_confirm = (TextView)findViewById(R.id.text_customcalendar_confirm);
		frame_calendar_viewgroup = (FrameLayout)findViewById(R.id.frame_customcalendar_xmlparent);
		linear=(LinearLayout)findViewById(R.id.layout);
		
		radioGP_CustomCalendar.setOnCheckedChangeListener(this);
		text_calendar_cancle.setOnClickListener(this);
		text_calendar_confirm.setOnClickListener(this);
        
		view = (LayoutInflater.from(this)).inflate(R.layout.inner_calendar,null);
		wheel = new WheelMain(view);
		frame_calendar_viewgroup.addView(view);
		info = new ScreenInfo(this);
		wheel.screenheight = info.getHeight();

		// initView calls getData after the views are found, because getData may change the title
		// text and hide the radio group.
		if(!getData()){
			Toast.makeText(this, "数据传输错误", Toast.LENGTH_LONG).show();
			finish();
		}
		
		//初始化参数设置
		initDateEveryChange();
		
		//2:直播视频为默认的
		wheel.setQueryType(2);
		text_calendar_countwaytitle.setText("直播视频");
		text_calendar_countwaytitle.setText(R.string.backtolive);
		text_calendar_countwaytitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = TimeCalendar.this.getIntent();
				// Result code 1001 is the only signal sent back when the user chooses to return to
				// live video.
				TimeCalendar.this.setResult(1001,intent);
				TimeCalendar.this.overridePendingTransition(0,R.anim.customcalendar_outtranslate);
				TimeCalendar.this.finish();
			}
		});
		
		wheel.setShowStyle(2);
		// Sets the current mode to 2 regardless of what the bundle held; unchange_queryType still
		// keeps the bundle's value.
		queryType = 2;
		wheel.initDateTimePicker(day,week,month,season,year,score,score_min,score_max);
	}
	
	
	public boolean getData(){
		calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DATE);
		unchange_day = day;
		month = calendar.get(Calendar.MONTH)+1;
		unchange_month = month;
		year = calendar.get(Calendar.YEAR);
		unchange_year = year;
		
		//每周一作为开始
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        week = DataUtilWeek.getWeek(calendar.getTime());
        unchange_week = week;
        
        score = 5;
        // Months are shifted to 0–11 and grouped in threes, so month 5 gives index 4 and season 1.
        switch(month-1){
        case 0:
        case 1:
        case 2:
        	season = 0;break;
        case 3:
        case 4:
        case 5:
        	season = 1;break;
        case 6:
        case 7:
        case 8:
        	season = 2;break;
        case 9:
        case 10:
        case 11:
        	season = 3;break;        	
        }
        unchange_season = season;
        
		Intent intent = this.getIntent();
		// A null intent makes initView show an error toast and finish; a missing "bundle" extra is
		// not checked and bundle.getInt would throw.
		if(intent == null){
			return false;
		}else{
			Bundle bundle = intent.getBundleExtra("bundle");
		
			queryType = bundle.getInt("queryType");
			String item_name = bundle.getString("item_name");
			// The assignment also records the incoming type in unchange_queryType; type 0 is the
			// scoring mode that takes its range and starting score from the bundle.
			if((unchange_queryType = queryType)==0){
				text_calendar_countwaytitle.setText(item_name);
				radioGP_CustomCalendar.setVisibility(View.GONE);
				score_min = bundle.getInt("min_score");
				score_max = bundle.getInt("max_score");
				score = bundle.getInt("score", score);
			}else{
				String change_chuTime = bundle.getString("time");
			}
		}
		
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.text_customcalendar_cancle:
			overridePendingTransition(0, R.anim.customcalendar_outtranslate);
			finish();
			break;
		case R.id.text_customcalendar_confirm:
			// Day, month and season wheels are zero-based, so 1 is added; the year wheel is offset
			// by WheelMain.START_YEAR.
			day = wheel.wv_day.getCurrentItem()+ 1;
			month = wheel.wv_month.getCurrentItem()+1;
			season = wheel.wv_season.getCurrentItem()+1;
			year = wheel.wv_year.getCurrentItem() + WheelMain.START_YEAR;
			// Week is built as "year-number", so for a four-digit year Y and wheel position 6 it
			// becomes "Y-7"; setDataResult relies on this layout.
			week = year + "-" + (wheel.wv_week.getCurrentItem() + 1) ;
			score = score_min + wheel.wv_score.getCurrentItem();

			// Scoring mode (type 0) skips the date range check.
			if(queryType != 0){
				Log.d("kdb","日周月季年now="+unchange_year+"-"+unchange_season+"-"+unchange_month+"-"
						+unchange_week+"-"+unchange_day + "queryType="+queryType);				
				Log.d("kdb","日周月季年select="+year+"-"+season+"-"+month+"-"+week+"-"+day + "queryType="+queryType);
				 // season2 is zero-based while the selected season was already shifted by 1, so
				 // adding 1 puts both on the same scale.
				 if(!JudgeTimeIlleagle.isTimeAvalable(queryType,
						year2,		//今天年
						year,		//选择年
						season2+1,	//今天季
						season,		//选择季
						month2,		//今天月
						month,		//选择月
						week2 ,		//今天周
						week ,		//选择周
						day2,		//今天日
						day			//选择日
						)){
					new AlertDialog.Builder(this).setTitle(R.string.warningtip)
					.setMessage(R.string.calendar_over)
					.setPositiveButton(R.string.confirm,null)
					.create().show();
					// Returning here leaves the activity open so the user can correct the choice.
					return ;
				}
				 
			}
			setDataResult(queryType,day, week, month, season, year, score);
			overridePendingTransition(0, R.anim.customcalendar_outtranslate);
			finish();
			break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     if (keyCode == KeyEvent.KEYCODE_BACK)  {
				overridePendingTransition(0, R.anim.customcalendar_outtranslate);
	     }
	       
	        return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * @param day		日
	 * @param week		周								
	 * @param month		月
	 * @param season	季
	 * @param year		年
	 * @param score		分数
	 **/
	private void setDataResult(int qType,int day, String week, int month, int season, int year, int score) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("queryType", queryType);		//查询类型
		// substring(5) skips the four-digit year and the dash, leaving the week number as text; a
		// different layout would make valueOf throw.
		int week_num = Integer.valueOf(week.substring(5));
		if(queryType == 3){
			// In type 3 the year is taken from the week string instead of the year wheel.
			bundle.putInt("year", Integer.valueOf(week.substring(0,4)));
			bundle.putInt("week", week_num);
		}else{
			bundle.putInt("year", year);
			bundle.putInt("week", week_num);
		}
		bundle.putInt("day", day);				//查询日
		bundle.putInt("month", month);			//查询月
		bundle.putInt("season", season);		//查询季
		bundle.putInt("score", score);			//分数
		bundle.putString("time", wheel.getTime());
		intent.putExtra("bundle", bundle);

		// Result code 1000 marks a confirmed selection; the bundle holds every field whatever the
		// query type.
		setResult(1000, intent);
		
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// When the mode matches the incoming one, the wheel is reset to the first reading taken in
		// getData, with a zero score range.
		if(queryType == unchange_queryType){
			wheel.initDateTimePicker(unchange_day,unchange_week,unchange_month,unchange_season,unchange_year,0,0,0);
		}
	}
	
	//根据传输过来的时间截取带年月日
	@SuppressWarnings("missing-case")
	public void getDatafromStr(String chuTime){
		switch(queryType){
		case 2:
			// Type 2 expects year, month and day separated by dashes: month lies between index 5
			// and the last dash, day follows it.
			year = Integer.parseInt(chuTime.substring(0, 4));
			unchange_year = year;
			int monthindex = chuTime.lastIndexOf("-");
			month = Integer.parseInt(chuTime.substring(5, monthindex));
			unchange_month = month;
			day = Integer.parseInt(chuTime.substring(monthindex + 1));
			unchange_day = day;
			break;
		case 3:
			year = Integer.parseInt(chuTime.substring(0, 4)); 
			unchange_year = year;
			chuTime.substring(6,chuTime.length()-1);
			break;
		case 4:
			year = Integer.parseInt(chuTime.substring(0, 4));
			unchange_year = year;
			// Type 4 takes the month from index 5 and drops the last character of the text.
			month = Integer.parseInt(chuTime.substring(5,chuTime.length()-1));
			unchange_month = month;
			break;
		case 5:
			year = Integer.parseInt(chuTime.substring(0, 4));
			unchange_year = year;
			break;
		case 6:
			year = Integer.parseInt(chuTime.substring(0, 4));
			unchange_year = year;
			// Type 6 drops the last two characters, then subtracts 1 so the season is zero-based
			// like the one computed in getData.
			season = Integer.parseInt(chuTime.substring(5, chuTime.length()-2))-1;
			unchange_season = season;
			break;
		}
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// linear's top edge is the boundary; a touch above the panel closes the picker with the
		// exit animation.
		Y=(int)linear.getY();
		if (event.getY() < Y) {
		overridePendingTransition(0, R.anim.customcalendar_outtranslate);
     	 finish();
		}
		return super.onTouchEvent(event);
	}
	//用于获取当前日期并初始化日历
	public void initDateEveryChange() {
			Calendar instance = Calendar.getInstance();
			day2 = instance.get(Calendar.DATE);
			month2 = instance.get(Calendar.MONTH)+1;
			year2 = instance.get(Calendar.YEAR);
			week2=DataUtilWeek.getWeek(instance.getTime());
			score2=5;
	        
			switch(month2-1){
	        case 0:
	        case 1:
	        case 2:
	        	season2 = 0;break;
	        case 3:
	        case 4:
	        case 5:
	        	season2 = 1;break;
	        case 6:
	        case 7:
	        case 8:
	        	season2 = 2;break;
	        case 9:
	        case 10:
	        case 11:
	        	season2 = 3;break;        	
	        }
			// Initializes the wheel with today's values and the default 1–10 score range before
			// initView applies its own settings.
			wheel.initDateTimePicker(day2,week2,month2,season2,year2,score2,score_min2,score_max2);
	}

}
