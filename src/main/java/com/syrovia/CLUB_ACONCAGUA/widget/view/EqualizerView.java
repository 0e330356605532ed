/*
 * Draws three static, bottom-aligned bars of a fixed colour, each as tall as its BARS fraction of
 * the view height.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The "now playing" mark of a track row: three bars. */
public class EqualizerView extends View {

    private static final float[] BARS = {0.5f, 1f, 0.7f};
    private final Paint mPaint = new Paint();

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF1E5AA8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Three bars and two gaps share the width in fifths: a width of 50 puts the bars at 0-10,
        // 20-30 and 40-50.
        float w = getWidth() / (BARS.length * 2f - 1);
        for (int i = 0; i < BARS.length; i++)
            canvas.drawRect(i * 2 * w, getHeight() * (1 - BARS[i]), i * 2 * w + w, getHeight(), mPaint);
    }
}
