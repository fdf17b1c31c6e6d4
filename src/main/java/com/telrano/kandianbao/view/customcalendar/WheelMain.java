package com.telrano.kandianbao.view.customcalendar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.telrano.kandianbao.R;

import java.util.Calendar;

/**
 * The wheels of the period picker (layout inner_calendar): year, season, month, week, day and
 * score. The query type chooses which wheels show and what getTime returns:
 * 0 score, 2 day, 3 week, 4 month, 5 year, 6 season.
 */
public class WheelMain {

	/** The first year on the year wheel; the year of item i is START_YEAR + i. */
	public static int START_YEAR = 2010;

	public View view;
	public WheelView wv_year, wv_season, wv_month, wv_week, wv_day, wv_score;
	/** Screen height in pixels; set before initDateTimePicker, which sizes the text from it. */
	public int screenheight;

	private int queryType;
	private int year;
	private int weekYear;
	private int scoreMin;

	public WheelMain(View view) {
		this(view, view.getContext());
	}

	public WheelMain(View view, Activity activity) {
		this(view, (Context) activity);
	}

	private WheelMain(View view, Context context) {
		this.view = view;
		wv_year = (WheelView) view.findViewById(R.id.wheel_year);
		wv_season = (WheelView) view.findViewById(R.id.wheel_season);
		wv_month = (WheelView) view.findViewById(R.id.wheel_month);
		wv_week = (WheelView) view.findViewById(R.id.wheel_week);
		wv_day = (WheelView) view.findViewById(R.id.wheel_day);
		wv_score = (WheelView) view.findViewById(R.id.wheel_score);

		// One year past this one, so that the week of late December that belongs to next year
		// can be shown.
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, Calendar.getInstance().get(Calendar.YEAR) + 1));
		wv_year.setLabel(context.getString(R.string.wheel_label_year));
		wv_season.setAdapter(new ArrayWheelAdapter<Integer>(CustomTimes.SEASONSO, context));
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setLabel(context.getString(R.string.wheel_label_month));
		wv_month.setCyclic(true);
		wv_week.setAdapter(new ArrayWheelAdapter<Integer>(CustomTimes.WEEKSO, context));
		wv_week.setCyclic(true);
		wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		wv_day.setLabel(context.getString(R.string.wheel_label_day));
		wv_day.setCyclic(true);
		wv_score.setLabel(context.getString(R.string.wheel_label_score));
		for (WheelView wheel : new WheelView[]{wv_year, wv_season, wv_month, wv_week, wv_day, wv_score}) {
			wheel.setVisibleItems(5);
		}

		OnWheelChangedListener daysFollow = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(daysFollow);
		wv_month.addChangingListener(daysFollow);
		setShowStyle(0);
	}

	/** Keeps the day wheel to the days of the chosen month. */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (wv_day.getAdapter() == null || wv_day.getAdapter().getItemsCount() != days) {
			wv_day.setAdapter(new NumericWheelAdapter(1, days));
		}
	}

	/**
	 * Puts the wheels on the given period and score.
	 *
	 * @param week   "year-N" as util/DataUtilWeek.getWeek gives it; in week mode the year wheel
	 *               shows its year
	 * @param season 0..3
	 */
	public void initDateTimePicker(int day, String week, int month, int season, int year, int score,
			int scoreMin, int scoreMax) {
		WheelView.TEXT_SIZE = screenheight / 32;
		this.year = year;
		this.scoreMin = scoreMin;
		String[] w = week.split("-");
		weekYear = Integer.parseInt(w[0]);

		wv_year.setCurrentItem((queryType == 3 ? weekYear : year) - START_YEAR);
		wv_month.setCurrentItem(month - 1);
		updateDays();
		wv_day.setCurrentItem(day - 1);
		wv_season.setCurrentItem(season);
		wv_week.setCurrentItem(Integer.parseInt(w[1]) - 1);
		wv_score.setAdapter(new NumericWheelAdapter(scoreMin, scoreMax));
		wv_score.setCurrentItem(score - scoreMin);
	}

	/** Sets what getTime returns; the week mode puts the year wheel on the week's year. */
	public void setQueryType(int queryType) {
		this.queryType = queryType;
		wv_year.setCurrentItem((queryType == 3 ? weekYear : year) - START_YEAR);
	}

	/** Shows the wheels of a query type and hides the others. */
	public void setShowStyle(int style) {
		wv_score.setVisibility(style == 0 ? View.VISIBLE : View.GONE);
		wv_year.setVisibility(style != 0 ? View.VISIBLE : View.GONE);
		wv_season.setVisibility(style == 6 ? View.VISIBLE : View.GONE);
		wv_month.setVisibility(style == 2 || style == 4 ? View.VISIBLE : View.GONE);
		wv_week.setVisibility(style == 3 ? View.VISIBLE : View.GONE);
		wv_day.setVisibility(style == 2 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The chosen period as the screens show it, which CustomCalendar.getDatafromStr reads back:
	 * day "2024-5-7", week "2024年第18周", month "2024年5月", season "2024年2季度", year "2024年";
	 * the score as a number.
	 */
	public String getTime() {
		int y = wv_year.getCurrentItem() + START_YEAR;
		switch (queryType) {
		case 0:
			return String.valueOf(wv_score.getCurrentItem() + scoreMin);
		case 3:
			return y + "年第" + (wv_week.getCurrentItem() + 1) + "周";
		case 4:
			return y + "年" + (wv_month.getCurrentItem() + 1) + "月";
		case 5:
			return y + "年";
		case 6:
			return y + "年" + (wv_season.getCurrentItem() + 1) + "季度";
		default:
			return y + "-" + (wv_month.getCurrentItem() + 1) + "-" + (wv_day.getCurrentItem() + 1);
		}
	}
}
