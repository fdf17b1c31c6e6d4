/*
 * Replacement for the WheelPicker library's date picker: three wheels (year, month, day) in a
 * row, kept inside a date range. Months and days are offered only as far as the range and the
 * month's length allow. A wheel turned by the user updates the selection and then calls the
 * matching listener method; setSelectedItem does not.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker {

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final Activity activity;
    private int startYear = 1970;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2050;
    private int endMonth = 12;
    private int endDay = 31;
    private int year = startYear;
    private int month = startMonth;
    private int day = startDay;
    private boolean useWeight;
    private boolean resetWhileWheel = true;
    private int topPadding;
    private OnWheelListener listener;
    private LinearLayout contentView;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    /** True shares the width equally between the wheels. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
        setSelectedItem(this.year, this.month, this.day);
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
        setSelectedItem(this.year, this.month, this.day);
    }

    /** Selects the date (month 1 to 12), moved into the range if outside it. */
    public void setSelectedItem(int year, int month, int day) {
        long wanted = key(year, month, day);
        if (wanted < key(startYear, startMonth, startDay)) {
            year = startYear;
            month = startMonth;
            day = startDay;
        } else if (wanted > key(endYear, endMonth, endDay)) {
            year = endYear;
            month = endMonth;
            day = endDay;
        }
        this.year = year;
        this.month = clamp(month, firstMonth(), lastMonth());
        this.day = clamp(day, firstDay(), lastDay());
        refreshWheels();
    }

    /** False keeps the month and day (as far as they fit) when the year or month is turned. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        this.listener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    /** The wheels as one view, to be placed in a layout. */
    public View getContentView() {
        if (contentView == null) {
            contentView = new LinearLayout(activity);
            contentView.setOrientation(LinearLayout.HORIZONTAL);
            contentView.setGravity(Gravity.CENTER);
            contentView.setPadding(0, topPadding, 0, 0);
            yearView = addWheel();
            monthView = addWheel();
            dayView = addWheel();
            yearView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int index) {
                    year = startYear + index;
                    month = resetWhileWheel ? firstMonth() : clamp(month, firstMonth(), lastMonth());
                    day = resetWhileWheel ? firstDay() : clamp(day, firstDay(), lastDay());
                    refreshWheels();
                    if (listener != null) {
                        listener.onYearWheeled(index, getSelectedYear());
                    }
                }
            });
            monthView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int index) {
                    month = firstMonth() + index;
                    day = resetWhileWheel ? firstDay() : clamp(day, firstDay(), lastDay());
                    refreshWheels();
                    if (listener != null) {
                        listener.onMonthWheeled(index, getSelectedMonth());
                    }
                }
            });
            dayView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int index) {
                    day = firstDay() + index;
                    if (listener != null) {
                        listener.onDayWheeled(index, getSelectedDay());
                    }
                }
            });
            refreshWheels();
        }
        return contentView;
    }

    private WheelView addWheel() {
        WheelView wheel = new WheelView(activity);
        wheel.setCycleDisable(true);
        LinearLayout.LayoutParams params = useWeight
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView.addView(wheel, params);
        return wheel;
    }

    private void refreshWheels() {
        if (contentView == null) {
            return;
        }
        yearView.setItems(numbers(startYear, endYear, false));
        yearView.setSelectedIndex(year - startYear);
        monthView.setItems(numbers(firstMonth(), lastMonth(), true));
        monthView.setSelectedIndex(month - firstMonth());
        dayView.setItems(numbers(firstDay(), lastDay(), true));
        dayView.setSelectedIndex(day - firstDay());
    }

    private int firstMonth() {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth() {
        return year == endYear ? endMonth : 12;
    }

    private int firstDay() {
        return year == startYear && month == startMonth ? startDay : 1;
    }

    private int lastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int length = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return year == endYear && month == endMonth ? Math.min(endDay, length) : length;
    }

    private static long key(int year, int month, int day) {
        return year * 10000L + month * 100L + day;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    private static String[] numbers(int from, int to, boolean twoDigits) {
        String[] texts = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = twoDigits ? twoDigits(from + i) : String.valueOf(from + i);
        }
        return texts;
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
