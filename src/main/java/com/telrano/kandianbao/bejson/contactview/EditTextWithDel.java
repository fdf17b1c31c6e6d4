/*
 * The clear mark is the platform's clear-cancel icon set as the right-hand compound drawable. A
 * text watcher adds or removes it after each change, and a touch that ends over the mark's strip
 * empties the box. The left, top and bottom compound drawables are kept as they are whenever the
 * mark changes.
 */
package com.telrano.kandianbao.bejson.contactview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Search box with a clear mark at its right end: the mark shows while there is text, and a tap on
 * it empties the box.
 */
public class EditTextWithDel extends EditText {

    private Drawable delete;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        delete = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The mark is sized from the text: a 14 px text size gives (int)(16.8) = 16, a 16 by 16 px
        // mark.
        int size = (int) (getTextSize() * 1.2f);
        // Bounds are required because setCompoundDrawables draws with the bounds as set, unlike
        // the WithIntrinsicBounds variant.
        delete.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDelete(s.length() > 0);
            }
        });
        showDelete(false);
    }

    private void showDelete(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // Only slot 2, the right drawable, changes; slots 0, 1 and 3 are passed back unchanged.
        setCompoundDrawables(d[0], d[1], show ? delete : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lifting of the finger counts, and only while the mark is shown, which is when
        // slot 2 is not null.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Left edge of the mark: e.g. width 400, right padding 10 and a 16 px mark give 374,
            // so any lift at x of 374 or more clears; the height is not checked.
            int left = getWidth() - getPaddingRight() - delete.getBounds().width();
            if (event.getX() >= left) {
                setText("");
                // Consuming the lift keeps the base class from acting on it, such as moving the
                // cursor.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
