/*
 * Date helpers. setDateTime() fills a TextView with today's date and weekday in Chinese form
 * through the instance fields. The static methods format a date as yyyy-MM-dd, count whole days
 * between two dates, and build a year-week label in which weeks start on Monday and week 1 begins
 * on the Monday on or before January 1.
 */
package com.telrano.kandianbao.util;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataUtilWeek {
	
	private int mYear;
	private int mMonth;
	private int mDay;
	private String mweek;
	
	/** 每周从周几开始 **/
	public final static int[] upWeek = { 6, 0, 1, 2, 3, 4, 5 };

	/**
	 * ***************************************
	 * 初始化时间
	 * 
	 * @param btn
	 *            显示日期的控件
	 ****************************************
	 */
	public void setDateTime(TextView btn) {

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mweek = String.valueOf(c.get(Calendar.DAY_OF_WEEK));


		updateDisplay(btn);
	}

	// 将日期显示在TextView上
	private void updateDisplay(TextView btn) {				
		// Calendar months are zero-based, hence mMonth + 1. Month and day get a leading zero below
		// 10, so month index 2 and day 5 give ...年03月05日.
		btn.setText(new StringBuilder().append(mYear)
				.append(mMonth + 1 < 10 ? "年0" + (mMonth + 1) : "年"+(mMonth + 1))
				.append(mDay < 10 ? "月0" + mDay : "月"+mDay)
				.append("日  ").append("星期").append(setweek(mweek)));
	}

	// 将数字转换成星期
	public String setweek(String week) {
		// Maps Calendar's DAY_OF_WEEK digits, where 1 is Sunday, to the Chinese weekday character;
		// any other string is returned unchanged.
		String week_f = week;

		if ("1".equals(week)) {
			week_f = "天";
		} else if ("2".equals(week)) {
			week_f = "一";
		} else if ("3".equals(week)) {
			week_f = "二";
		} else if ("4".equals(week)) {
			week_f = "三";
		} else if ("5".equals(week)) {
			week_f = "四";
		} else if ("6".equals(week)) {
			week_f = "五";
		} else if ("7".equals(week)) {
			week_f = "六";
		}
		return week_f;
	}
	
	
	/**
	 * 根据日期返回  年-周
	 * @param date 日期
	 * @return 年-周
	 */
	public static String getWeek(Date date) {
		//判断日期
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		String str = df.format(date);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		// 设置为1月1号
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		calendar.setFirstDayOfWeek(Calendar.MONDAY); // 设置每周的第一天为星期一

		
		int weekNo = calendar.get(Calendar.DAY_OF_WEEK)-1;
		// Steps back from January 1 to the Monday on or before it. If January 1 is a Thursday,
		// upWeek[4] = 3 and the start moves back three days.
		calendar.add(Calendar.DAY_OF_YEAR, -upWeek[weekNo] );
		Date date2=calendar.getTime();
		
		
		// Start + 363 is the Sunday that ends week 52. yyyy-MM-dd strings compare in date order,
		// so a later date counts as week 1 of the next year, which starts at start + 364.
		calendar.add(Calendar.DAY_OF_YEAR, 363);//不跨年就是364
		if (df.format(calendar.getTime()).compareTo(str) < 0) {
			year++;
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			date2=calendar.getTime();
		}
		// The week number is the whole days since the start divided by 7, plus 1; a date 10 days
		// after the start gives 10/7 + 1 = 2.
		return year + "-" + (daysBetween(date2, date)/7 + 1);
	}
	

	
	/**
	 * 根据日期返回  年-月-日
	 * @param date 日期
	 * @return yyyy-MM-dd 格式的日期
	 */
	public static String getDay(Date date) {
		//判断日期
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		String str = df.format(date);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		// 设置为1月1号
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		// 设置每周的第一天为星期一
		calendar.setFirstDayOfWeek(Calendar.MONDAY);

		return str;
	}
	

	
	
	/**
	 * 倆個時間的差
	 * @param date1
	 * @param date2
	 * @return 相差的天数
	 */
	public static int daysBetween(Date date1, Date date2) {
		// 创建一个简单的日期格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 转换为日期
			date1 = dateFormat.parse(dateFormat.format(date1));
			date2 = dateFormat.parse(dateFormat.format(date2));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		// 转换如毫秒
		cal.setTime(date1);
		long time1 = cal.getTimeInMillis();
		cal.setTime(date2);
		long time2 = cal.getTimeInMillis();
		// Both dates were cut to midnight above, so this counts whole days. The result is negative
		// when date2 is earlier, and a ParseException leaves the original times in place. parseInt
		// throws NumberFormatException if the count exceeds the int range.
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		return Integer.parseInt(String.valueOf(between_days));
	}


	
}
