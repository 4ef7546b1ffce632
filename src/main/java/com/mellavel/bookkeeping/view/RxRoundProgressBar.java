/*
 * A custom view that draws its own bar in onDraw: first a full-size rounded track, then a fill
 * whose width is the view width times progress/max, clamped to 0..1. The corner radius is half the
 * height, so both ends are semicircles. Each setter calls invalidate, so a change is redrawn on
 * the next frame.
 */
package com.mellavel.bookkeeping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded progress bar: a light grey track with the share progress/max filled in the theme colour.
 */
public class RxRoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100;
    private float progress;

    public RxRoundProgressBar(Context context) {
        this(context, null);
    }

    public RxRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        paint.setColor(Color.parseColor("#EEEEEE"));
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // NaN (0 of 0) draws nothing, Infinity (a share of 0) draws a full bar.
        float ratio = progress / max;
        if (Float.isNaN(ratio)) {
            ratio = 0;
        }
        // Clamped: for example, progress 150 of max 100 fills the whole width, and a negative
        // share draws no fill.
        ratio = Math.max(0, Math.min(ratio, 1));
        if (ratio > 0) {
            paint.setColor(Color.parseColor("#24AD9D"));
            rect.set(0, 0, getWidth() * ratio, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
