/*
 * Shows a heat screen with a toggle between a live mode, which shows an hour wheel for today, and
 * a history mode, which shows an embedded date picker, plus a type label that cycles through three
 * values. initData builds both selectors from the clock time read once at start-up. Any choice
 * later than that moment gets a toast and snaps back to it. onClick flips isToday or advances
 * type, then calls switchHis or switchType to redraw labels and visibility. Both of those read
 * picker, whour and currentHour, so they only work once initData has run.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.util.L;

import java.util.Calendar;

public class HeatActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;// 返回
    private TextView tv_name;
    private TextView tv_right;
    private TextView tv_his;// 实时/历史
    private TextView tv_type;// 类型:移动/停留/综合
    private TextView tv_time;// 时间选择
    private ViewGroup viewGroup;// 时间选择
    private WheelView whour;// 时间选择(小时)

    private String TAG = App.TAG + this.getClass().getSimpleName();
    /**
     * Cycles 0, 1, 2 through onClick; it starts at 0, so the first label shown is the case 0 text.
     */
    private int type;
    /**
     * Starts false, so the screen opens in history mode with the date picker visible and the hour
     * wheel hidden.
     */
    private boolean isToday;// 是否是今天
    DatePicker picker;// 时间选择

    /**
     * Read once in initData and used both as the hour wheel's default index and as its upper
     * limit.
     */
    int currentHour; // 当前系统小时

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        iv_back = findViewById(R.id.back_heat);
        tv_name = findViewById(R.id.title_heat);
        tv_right = findViewById(R.id.share_heat);
        tv_his = findViewById(R.id.tv_history);
        tv_type =  findViewById(R.id.tv_type);
        tv_time =  findViewById(R.id.tv_time);
        viewGroup = findViewById(R.id.wheelview_container);
        whour =  findViewById(R.id.wv_hour);
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to give 1-12, the form passed to
        // setSelectedItem and compared against the picker's month values.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        L.e(TAG, "h==" + currentHour);

        // Final copies of today's date, so the anonymous wheel listener can capture them as the
        // upper limit.
        final int year1 = year;
        final int month1 = month;
        final int day1 = day;

        picker = new DatePicker(this);
        picker.setUseWeight(true);

        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        picker.setRangeStart(1970, 1, 1);
        picker.setRangeEnd(3000, 11, 30);
        //设置默认选中的日期
        picker.setSelectedItem(year, month, day);
        picker.setResetWhileWheel(false);

        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                L.e(TAG, "onYearWheeled" + year);
                // The picked date is later than today if its year is larger, or the year is equal
                // and the month is larger, or year and month are equal and the day is larger. The
                // month and day come back from the picker as strings and are parsed with
                // Integer.valueOf. For example, with today being day 10 of month 5, rolling the
                // year forward one trips the first clause, whatever the month and day.
                if (Integer.valueOf(year) > year1 || (Integer.valueOf(year) == year1 && (Integer.valueOf(picker.getSelectedMonth()) > month1 || (Integer.valueOf(picker.getSelectedMonth()) == month1 && Integer.valueOf(picker.getSelectedDay()) > day1)))) {
                    Toast.makeText(HeatActivity.this, "时间不能超出当前时间", Toast.LENGTH_SHORT).show();
                    // The rollback resets all three wheels to today, not to the last valid choice.
                    picker.setSelectedItem(year1, month1, day1);
                } else {
                    tv_time.setText("< " + picker.getSelectedYear() + " - " + picker.getSelectedMonth() + " - " + picker.getSelectedDay() + " >");
                }
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                L.e(TAG, "onMonthWheeled" + month);
                // Only the current year can run past today; in any earlier year every month
                // passes. The month is taken from the wheel's new value, not from
                // getSelectedMonth.
                if (Integer.valueOf(picker.getSelectedYear()) == year1 && (Integer.valueOf(month) > month1 || (Integer.valueOf(month) == month1 && Integer.valueOf(picker.getSelectedDay()) > day1))) {
                    Toast.makeText(HeatActivity.this, "时间不能超出当前时间", Toast.LENGTH_SHORT).show();
                    picker.setSelectedItem(year1, month1, day1);
                } else {
                    tv_time.setText("< " + picker.getSelectedYear() + " - " + picker.getSelectedMonth() + " - " + picker.getSelectedDay() + " >");
                }
            }

            @Override
            public void onDayWheeled(int index, String day) {
                L.e(TAG, "onDayWheeled" + day);
                // A day can only exceed today when both year and month equal today's.
                if (Integer.valueOf(picker.getSelectedYear()) == year1 && Integer.valueOf(picker.getSelectedMonth()) == month1 && Integer.valueOf(day) > day1) {
                    Toast.makeText(HeatActivity.this, "时间不能超出当前时间", Toast.LENGTH_SHORT).show();
                    picker.setSelectedItem(year1, month1, day1);
                } else {
                    tv_time.setText("< " + picker.getSelectedYear() + " - " + picker.getSelectedMonth() + " - " + picker.getSelectedDay() + " >");
                }
            }

        });
        //以布局的形式塞入Activity占位
        View picview = picker.getContentView();
        // The picker's content view is placed inside the container on the page rather than shown
        // as a dialog.
        viewGroup.addView(picview);

        // The hour array is an instance field, so it is already filled when onCreate runs. Its
        // index equals the hour value (index 0 is "00", index 23 is "23"), which is why
        // HOUR_OF_DAY can be used directly as the selected index.
        whour.setItems(hour);
        whour.setSelectedIndex(currentHour);
        whour.setTextSize(20);
        //是否禁用循环
        whour.setCycleDisable(true);
        //选中事件
        whour.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // Because index equals hour, any later hour of today is rejected. For example, at
                // 14:30 picking index 15 snaps back to 14.
                if (index > currentHour) {
                    Toast.makeText(HeatActivity.this, "时间不能超出当前时间", Toast.LENGTH_SHORT).show();
                    whour.setSelectedIndex(currentHour);
                } else {
                    // The label shows a whole hour, read back from the hour array at the wheel's
                    // current index.
                    tv_time.setText("< 今天 - " + hour[whour.getSelectedIndex()] + ":00" + " >");
                }
            }
        });
        L.e(TAG, "whour.getSelectedIndex()==" + whour.getSelectedIndex());
        L.e(TAG, "hour[whour.getSelectedIndex()]==" + hour[whour.getSelectedIndex()]);
        // Draws the starting labels. It has to run after both selectors are built, because
        // switchHis reads picker and whour.
        switchHis();
        switchType();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_his.setOnClickListener(this);
        tv_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_heat:
                finish();
                break;
            case R.id.share_heat:
                break;
            case R.id.tv_history:
                isToday = !isToday;
                switchHis();
                break;
            case R.id.tv_type:
                // Advances 0 to 1, 1 to 2, and 2 back to 0.
                type++;
                type %= 3;
                switchType();
                break;
        }
    }


    //时
    final String[] hour = new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};

    //切换实时历史
    private void switchHis() {
        if (isToday) {
            viewGroup.setVisibility(View.GONE);
            whour.setVisibility(View.VISIBLE);
            tv_his.setText(">当前");
            // The live-mode label is built from currentHour, not from the wheel selection, so
            // toggling back shows the start-up hour.
            tv_time.setText("< 今天" + " - " + hour[currentHour] + ":00 >");
            L.e(TAG, "hour[whour.getSelectedIndex()]==" + hour[whour.getSelectedIndex()]);
        } else {
            whour.setVisibility(View.GONE);
            viewGroup.setVisibility(View.VISIBLE);
            tv_his.setText(">历史");
            tv_time.setText("< " + picker.getSelectedYear() + " - " + picker.getSelectedMonth() + " - " + picker.getSelectedDay() + " >");
        }
    }

    //切换类型
    private void switchType() {
        switch (type) {
            case 0:
                tv_type.setText("移动<");
                break;
            case 1:
                tv_type.setText("停留<");
                break;
            case 2:
                tv_type.setText("综合<");
                break;
            // onClick keeps type within 0-2, so this branch only repeats the case 0 label.
            default:
                tv_type.setText("移动<");
                break;

        }
    }


}
