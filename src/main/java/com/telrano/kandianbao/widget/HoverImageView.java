package com.telrano.kandianbao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telrano.kandianbao.R;

/**
 * Base of RoundImageView, written from its subclass: an ImageView whose picture is clipped to the
 * path of buildBoundPath and, when a border width is set (attribute hoverBorderWidth), outlined
 * along the path of buildBorderPath. The default shape is the whole view.
 */
public class HoverImageView extends ImageView {
    private final Path boundPath = new Path();
    private final Path borderPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    public HoverImageView(Context context) {
        super(context);
        init(null);
    }

    public HoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public HoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HoverImageView);
        borderWidth = a.getDimension(R.styleable.HoverImageView_hoverBorderWidth, 0f);
        borderPaint.setColor(a.getColor(R.styleable.HoverImageView_hoverBorderColor, 0xFFFFFFFF));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /** The clip shape of the picture, in view coordinates. */
    public void buildBoundPath(Path path) {
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
    }

    /** The line the border is drawn along, in view coordinates. */
    public void buildBorderPath(Path path) {
        path.reset();
        float inset = borderWidth * 0.5f;
        path.addRect(inset, inset, getWidth() - inset, getHeight() - inset, Path.Direction.CW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildBoundPath(boundPath);
        buildBorderPath(borderPath);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(boundPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            canvas.drawPath(borderPath, borderPaint);
        }
    }
}
