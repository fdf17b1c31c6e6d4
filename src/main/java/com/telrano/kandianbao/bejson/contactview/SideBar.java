/*
 * Callers set the letters with setIndexText, the big-letter TextView with setTextView, and a
 * listener. The height is split into one equal cell per letter. onDraw centres each letter in its
 * cell and highlights the chosen one. dispatchTouchEvent maps the finger's y to a cell, reports
 * each newly reached letter once, and clears the choice on up or cancel.
 */
package com.telrano.kandianbao.bejson.contactview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Letter bar beside the shop list: draws the index letters one under another, and while it is
 * touched reports the letter under the finger and shows it large in the given TextView.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Starts empty, so until setIndexText is called nothing is drawn and touches are ignored.
     */
    private ArrayList<String> indexText = new ArrayList<String>();
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index of the highlighted letter, -1 for none; it also lets a move report a letter only when
     * the finger enters its cell.
     */
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndexText(ArrayList<String> indexText) {
        // The list is kept, not copied; choose is reset so an old index cannot point past the end
        // of a shorter list.
        this.indexText = indexText == null ? new ArrayList<String>() : indexText;
        choose = -1;
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = indexText.size();
        if (size == 0) {
            return;
        }
        int width = getWidth();
        // Equal cells: a height of 540 with 27 letters gives cells of 20.
        float cell = (float) getHeight() / Math.max(size, 1);
        // Letters use 80% of the smaller of cell height and view width: cell 20 and width 40 give
        // 16.
        float textSize = Math.min(cell * 0.8f, width * 0.8f);
        for (int i = 0; i < size; i++) {
            // Reset for each letter because colour and bold differ between the chosen letter and
            // the others.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setColor(i == choose ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            String letter = indexText.get(i);
            float x = (width - paint.measureText(letter)) / 2;
            // Baseline at the cell top plus half of cell plus text size: with cell 20 and text 16,
            // letter 0 sits at 18 and letter 1 at 38.
            float y = cell * i + (cell + textSize) / 2;
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int size = indexText.size();
        if (size == 0) {
            // With no letters, returning false lets the touch go to other views.
            return false;
        }
        // The finger's share of the height picks the cell: y 270 of 540 with 27 letters gives 13;
        // the clamps keep a finger dragged past the top or bottom on the first or last letter.
        int index = (int) (event.getY() / getHeight() * size);
        if (index < 0) {
            index = 0;
        } else if (index >= size) {
            index = size - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling only clears the highlight and hides the big letter; the
                // listener is not told.
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Move events inside the same cell are skipped, so the listener hears each letter
                // once per entry.
                if (index != choose) {
                    choose = index;
                    String letter = indexText.get(index);
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letter);
                    }
                    if (textDialog != null) {
                        textDialog.setText(letter);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }
}
