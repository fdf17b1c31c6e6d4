package com.telrano.kandianbao.Guanfangsdk.timeshaftbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * Time bar of the live view: a day's hours from 00:00 to 24:00 with a marker at the play time.
 * Dragging the bar moves the play time (about 8 hours per bar width); on release the listener
 * gets the time dragged to. While refreshing with the player, the play time runs on with the
 * clock.
 */
public class TimerShaftBar extends View {

    /** Told when the user touches the bar and when a drag ends at a new play time. */
    public interface TimerShaftBarListener {
        void onTimerShaftBarPosChanged(Calendar calendar);

        void onTimerShaftBarDown();
    }

    private static final long HOUR = 60L * 60 * 1000;
    /** The time the bar's width spans. */
    private static final long SPAN = 8 * HOUR;
    private static final long TICK = 1000;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TimerShaftBarListener listener;
    private Calendar playCalendar = Calendar.getInstance();
    private boolean refreshWithPlayer;
    private boolean dragging;
    private float lastX;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!dragging) {
                playCalendar.add(Calendar.MILLISECOND, (int) TICK);
                invalidate();
            }
            handler.postDelayed(this, TICK);
        }
    };

    public TimerShaftBar(Context context) {
        this(context, null);
    }

    public TimerShaftBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerShaftBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
        markerPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        markerPaint.setStrokeWidth(2 * density);
    }

    public void setTimerShaftLayoutListener(TimerShaftBarListener listener) {
        this.listener = listener;
    }

    /** Lets the play time run on with the clock, as it does while a stream plays. */
    public void setRefereshPlayTimeWithPlayer() {
        if (!refreshWithPlayer) {
            refreshWithPlayer = true;
            handler.removeCallbacks(ticker);
            handler.postDelayed(ticker, TICK);
        }
    }

    public void setPlayCalendar(Calendar calendar) {
        playCalendar = (Calendar) calendar.clone();
        invalidate();
    }

    public Calendar getPlayCalendar() {
        return (Calendar) playCalendar.clone();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                lastX = event.getX();
                if (listener != null) {
                    listener.onTimerShaftBarDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getX() - lastX);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveBy(event.getX() - lastX);
                dragging = false;
                if (listener != null) {
                    listener.onTimerShaftBarPosChanged(getPlayCalendar());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Dragging to the right goes back in time, like pulling the past into view. */
    private void moveBy(float dx) {
        int width = Math.max(getWidth(), 1);
        long millis = (long) (-dx * SPAN / width);
        playCalendar.setTimeInMillis(playCalendar.getTimeInMillis() + millis);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float center = width / 2f;
        long play = playCalendar.getTimeInMillis();
        long left = play - SPAN / 2;
        Calendar hour = (Calendar) playCalendar.clone();
        hour.setTimeInMillis(left);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        canvas.drawLine(0, height - 1, width, height - 1, linePaint);
        while (hour.getTimeInMillis() <= left + SPAN) {
            float x = (hour.getTimeInMillis() - left) * width / (float) SPAN;
            canvas.drawLine(x, height / 2f, x, height, linePaint);
            canvas.drawText(String.format("%02d:00", hour.get(Calendar.HOUR_OF_DAY)), x + 2,
                    height / 2f - 2, textPaint);
            hour.add(Calendar.HOUR_OF_DAY, 1);
        }
        canvas.drawLine(center, 0, center, height, markerPaint);
    }
}
