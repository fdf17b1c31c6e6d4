/*
 * Activity that lets the user pick a start date and an end date on two wheel pickers and returns
 * both as yyyy-MM-dd strings. onCreate parses the startTime and endTime extras, seeds one
 * WheelMain per date and shows only the start picker. The star_txt and end_txt labels switch which
 * picker is visible. On confirm it reads both wheels back and rejects, with an alert, any date
 * later than today or a start later than the end. Otherwise it returns the two strings under
 * result code 10002.
 */
package com.telrano.kandianbao.view.customcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.util.DataUtilWeek;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CheckTimeView extends Activity implements View.OnClickListener{

	private TextView txt1,txt2,text_cancle,text_confirm;
	private View view1,view2;
	private WheelMain wheel1,wheel2;
	private RelativeLayout startLayout,endLayout;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("开始");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_time);
		
		startLayout = (RelativeLayout)findViewById(R.id.start_layout);
		endLayout = (RelativeLayout)findViewById(R.id.end_layout);
		
		txt1 = (TextView)findViewById(R.id.star_txt);
		txt2 = (TextView)findViewById(R.id.end_txt);
		text_cancle = (TextView)findViewById(R.id.text_cancle);
		text_confirm = (TextView)findViewById(R.id.text_confirm);
		
		txt1.setSelected(true);
		txt2.setSelected(true);
		
		// Only one picker is visible at a time, and the start picker is shown first.
		startLayout.setVisibility(View.VISIBLE);
		endLayout.setVisibility(View.GONE);
		
		// Each date gets its own inflated inner_calendar layout and WheelMain, so the two
		// selections are held independently.
		view1 = LayoutInflater.from(this).inflate(R.layout.inner_calendar, null);
		wheel1 = new WheelMain(view1);
		
		view2 = LayoutInflater.from(this).inflate(R.layout.inner_calendar, null);
		wheel2 = new WheelMain(view2);
		
		txt1.setOnClickListener(this);
		txt2.setOnClickListener(this);
		text_confirm.setOnClickListener(this);
		text_cancle.setOnClickListener(this);
		
		Intent intent = getIntent();
        String startTime = intent.getStringExtra("startTime");
        String endTime = intent.getStringExtra("endTime");
		
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// If startTime fails to parse, the exception is swallowed and c keeps the current time
		// from Calendar.getInstance().
		try {
			c.setTime(sdf.parse(startTime));
		} catch (ParseException e) {
		}
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, hence the +1 to get 1–12.
		int month = c.get(Calendar.MONTH)+1;
		int year = c.get(Calendar.YEAR);
		c.setFirstDayOfWeek(Calendar.MONDAY);
		String week = DataUtilWeek.getWeek(c.getTime());
		
		// c is reused here, so if endTime fails to parse, the end values below repeat the start
		// date.
		try {
			c.setTime(sdf.parse(endTime));
		} catch (ParseException e) {
		}
		int day2 = c.get(Calendar.DAY_OF_MONTH);
		int month2 = c.get(Calendar.MONTH)+1;
		int year2 = c.get(Calendar.YEAR);
		c.setFirstDayOfWeek(Calendar.MONDAY);
		String week2 = DataUtilWeek.getWeek(c.getTime());
		
		ScreenInfo info = new ScreenInfo(this);
		wheel1.screenheight = info.getHeight();
		wheel2.screenheight =  info.getHeight();
		

		// The arguments follow the order of CustomCalendar's call: day, week, month, season, year,
		// score, minimum and maximum. Season is passed as 1 and the last three as 5, 0 and 20.
		wheel1.initDateTimePicker(day, week, month,1, year,5,0,20);
		wheel2.initDateTimePicker(day2, week2, month2,1,year2,5,0,20);
		
		// Both wheels use query type and show style 2, the same values CustomCalendar uses for its
		// day mode.
		wheel1.setQueryType(2);
		wheel1.setShowStyle(2);
		wheel2.setQueryType(2);
		wheel2.setShowStyle(2);
		
		
		startLayout.addView(view1);
		endLayout.addView(view2);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.star_txt:
			startLayout.setVisibility(View.VISIBLE);
			endLayout.setVisibility(View.GONE);
			break;
		case R.id.end_txt:
			startLayout.setVisibility(View.GONE);
			endLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.text_cancle:
			finish();
			break;
		case R.id.text_confirm:
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");  
			String now=sdf.format(Calendar.getInstance().getTime()); 
			
			// Wheel indexes are zero-based. Day and month add 1, and year adds
			// WheelMain.START_YEAR, so index 0 on the year wheel is that start year.
			int day = wheel1.wv_day.getCurrentItem() + 1;
			int month = wheel1.wv_month.getCurrentItem()+1;
			int year= wheel1.wv_year.getCurrentItem()+WheelMain.START_YEAR;
			// Month and day are zero-padded to two digits, so 9 becomes "09" and 12 stays "12".
			// With a four-digit year, the String.compareTo checks below then order these strings
			// the same way as the dates.
			String starTime = year+"-"+((month>9)?month:"0"+month)+"-"+((day>9)?day:"0"+day);
			
			int day2 = wheel2.wv_day.getCurrentItem() + 1;
			int month2 = wheel2.wv_month.getCurrentItem()+1;
			int year2= wheel2.wv_year.getCurrentItem()+WheelMain.START_YEAR;
			String endTime = year2+"-"+((month2>9)?month2:"0"+month2)+"-"+((day2>9)?day2:"0"+day2);
			
			// Each failed check shows a dialog and returns, leaving the activity open so the user
			// can adjust the wheels.
			if(starTime.compareTo(now)>0){
				new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("选择开始日期不能大于当前日期")
				.setPositiveButton("确定", null).show();
				return;
			}
			
			if(endTime.compareTo(now)>0){
				new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("选择结束日期不能大于当前日期")
				.setPositiveButton("确定", null).show();
				return;
			}
			
			if(starTime.compareTo(endTime)>0){
				new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("选择开始日期不能大于结束日期")
				.setPositiveButton("确定", null).show();
				return;
			}
			
			Intent intent =new Intent();
			intent.putExtra("startTime", starTime);
			intent.putExtra("endTime", endTime);
			// The caller receives the pair under result code 10002. overridePendingTransition sets
			// the exit slide with no enter animation.
			setResult(10002, intent);
			overridePendingTransition(0, R.anim.customcalendar_outtranslate);
			finish();
			break;
		}
	}

}
