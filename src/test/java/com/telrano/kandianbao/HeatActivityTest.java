/*
 * Drives the heat screen along the user's path. openHeatView logs in through AppTestSupport,
 * switches the main screen to the heat tab and waits for the shop list to load. It then taps the
 * second grid item in the first shop's child row and builds HeatActivity from the Intent that tap
 * started. The first test checks the starting today mode, the switch to history, the three-step
 * type cycle and the back button. The second test taps the year wheel to check that a future year
 * is refused and an earlier one is taken. Expected labels come from the device clock.
 */
package com.telrano.kandianbao;

import static com.telrano.kandianbao.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.telrano.kandianbao.activity.HeatActivity;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A shop's area opens the heat view; its today/history switch, date limit and type label. */
@RunWith(RobolectricTestRunner.class)
public class HeatActivityTest {

    /**
     * Casts without checking, so the id must name a TextView or this throws ClassCastException.
     */
    private static String text(HeatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the hot-shops tab, taps the first shop's second area and opens the screen it starts. */
    private static HeatActivity openHeatView() throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        main.findViewById(R.id.heat).performClick();
        // Commits the tab's fragment switch now, so findFragmentById below finds the heat fragment
        // and does not return null.
        main.getSupportFragmentManager().executePendingTransactions();
        final ExpandableListView list = (ExpandableListView) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_content).getView().findViewById(R.id.expand_list);
        // The groups fill in only after the server replies. This polls until at least one group
        // exists, because getChildView(0, 0, ...) below needs one.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        // Builds group 0's first child straight from the adapter, with no convertView, so it does
        // not depend on a layout pass.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        GridView grid = (GridView) row.findViewById(R.id.mgv);
        // Grid position 0 is the entrance cell, so position 1, tapped below, is the first real
        // area.
        assertEquals("入口", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
        // Position and id are both 1. This reaches the grid's item-click listener, which must
        // start HeatActivity for the next asserts to pass.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HeatActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views hold their
        // first values when read.
        return Robolectric.buildActivity(HeatActivity.class, intent).setup().get();
    }

    /** Taps a wheel one item below (+1) or above (-1) its selected middle item. */
    private static void tapWheel(View wheel, int steps) {
        // Treats the wheel as five equal rows around a centred middle row. For a height of 500 and
        // steps 1, y = 250 + 100 = 350, the centre of the row below; steps -1 gives 150.
        float y = wheel.getHeight() / 2f + steps * wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and place read as a tap, not a drag. x = 1 stays inside the
        // wheel's left edge.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, y, 0));
    }

    @Test
    public void areaOpensHeatViewWithTimeAndTypeSelector() throws Exception {
        HeatActivity heat = openHeatView();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence + 1. Month index 2 is shown as 03, and %02d pads a
        // day of 5 to 05.
        String today = String.format(Locale.US, "< %d - %02d - %02d >", now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        ViewGroup dates = (ViewGroup) heat.findViewById(R.id.wheelview_container);
        View hours = heat.findViewById(R.id.wv_hour);
        assertEquals(">历史", text(heat, R.id.tv_history));
        assertEquals(today, text(heat, R.id.tv_time));
        // In today mode the container holds a single child, the date wheel group, and the hour
        // wheel is hidden.
        assertEquals(1, dates.getChildCount());
        assertEquals(View.VISIBLE, dates.getVisibility());
        assertEquals(View.GONE, hours.getVisibility());

        // Switching to history changes the time label to today plus the current hour, zero-padded
        // to two digits, and swaps which wheel set is visible.
        heat.findViewById(R.id.tv_history).performClick();
        assertEquals(">当前", text(heat, R.id.tv_history));
        assertEquals(String.format(Locale.US, "< 今天 - %02d:00 >", now.get(Calendar.HOUR_OF_DAY)),
                text(heat, R.id.tv_time));
        assertEquals(View.GONE, dates.getVisibility());
        assertEquals(View.VISIBLE, hours.getVisibility());

        // The type label cycles through three texts and wraps back to the first on the third
        // click.
        assertEquals("移动<", text(heat, R.id.tv_type));
        heat.findViewById(R.id.tv_type).performClick();
        assertEquals("停留<", text(heat, R.id.tv_type));
        heat.findViewById(R.id.tv_type).performClick();
        assertEquals("综合<", text(heat, R.id.tv_type));
        heat.findViewById(R.id.tv_type).performClick();
        assertEquals("移动<", text(heat, R.id.tv_type));

        heat.findViewById(R.id.back_heat).performClick();
        assertTrue(heat.isFinishing());
    }

    @Test
    public void historyRefusesAFutureYearAndTakesAnEarlierOne() throws Exception {
        HeatActivity heat = openHeatView();
        String today = text(heat, R.id.tv_time);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The container's first child is the wheel group, and that group's first child is the year
        // wheel. The lookup depends on this nesting order.
        View years = ((ViewGroup) ((ViewGroup) heat.findViewById(R.id.wheelview_container)).getChildAt(0)).getChildAt(0);

        // Clears earlier toasts, so the next check reads only the toast this tap raises.
        ShadowToast.reset();
        // One row below the middle is the next year, which lies after today, so the time label
        // must stay at today's value.
        tapWheel(years, 1);
        assertEquals("时间不能超出当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(today, text(heat, R.id.tv_time));

        tapWheel(years, -1);
        // Only the year prefix is checked, since the month and day come from the other wheels.
        assertTrue(text(heat, R.id.tv_time).startsWith("< " + (year - 1) + " - "));
    }
}
