/*
 * Constant label tables for the week and season wheels, each given both as literal strings and as
 * string resource ids. The Integer[] forms suit ArrayWheelAdapter, which resolves each entry
 * through context.getString when it is given a Context and an Integer[] array.
 */
package com.telrano.kandianbao.view.customcalendar;

import com.telrano.kandianbao.R;

public class CustomTimes {
	/**
	 * 52 labels, where index i labels week i + 1, so the table has no entry for a 53rd week.
	 */
	public final static String[] WEEKS= new String[]{"第1周","第2周","第3周","第4周","第5周","第6周","第7周","第8周","第9周","第10周",
		"第11周","第12周","第13周","第14周","第15周","第16周","第17周","第18周","第19周"
		,"第20周","第21周","第22周","第23周","第24周","第25周","第26周",
		"第27周","第28周","第29周","第30周","第31周","第32周","第33周","第34周"
		,"第35周","第36周","第37周","第38周","第39周","第40周","第41周","第42周"
		,"第43周","第44周","第45周","第46周","第47周","第48周","第49周","第50周","第51周","第52周"};
	
	/**
	 * Index 0 is the first season, matching the zero-based season values CustomCalendar uses
	 * internally.
	 */
	public final static String[] SEASONS= new String[]{"第1季","第2季","第3季","第4季"};
	
	/** Weeks */
    public static final Integer[] WEEKSO = { R.string.calendar_week1, R.string.calendar_week2,R.string.calendar_week3,R.string.calendar_week4,R.string.calendar_week5,
    	R.string.calendar_week6,R.string.calendar_week7,R.string.calendar_week8,R.string.calendar_week9,R.string.calendar_week10,
    	R.string.calendar_week11,R.string.calendar_week12,R.string.calendar_week13, R.string.calendar_week14, R.string.calendar_week15,
    	R.string.calendar_week16,R.string.calendar_week17,R.string.calendar_week18,R.string.calendar_week19,R.string.calendar_week20,
    	R.string.calendar_week21,R.string.calendar_week22,R.string.calendar_week23,R.string.calendar_week24, R.string.calendar_week25,
    	R.string.calendar_week26,R.string.calendar_week27,R.string.calendar_week28,R.string.calendar_week29,R.string.calendar_week30,
    	R.string.calendar_week31,R.string.calendar_week32,R.string.calendar_week33,R.string.calendar_week34, R.string.calendar_week35,
    	R.string.calendar_week36,R.string.calendar_week37,R.string.calendar_week38,R.string.calendar_week39,R.string.calendar_week40,
    	R.string.calendar_week41,R.string.calendar_week42,R.string.calendar_week43,R.string.calendar_week44, R.string.calendar_week45,
    	R.string.calendar_week46,R.string.calendar_week47,R.string.calendar_week48,R.string.calendar_week49,R.string.calendar_week50,
    	R.string.calendar_week51,R.string.calendar_week52};
    
    /** Seasons */
    public static final Integer[] SEASONSO = { R.string.calendar_season1, R.string.calendar_season2,R.string.calendar_season3,R.string.calendar_season4};
	
}
