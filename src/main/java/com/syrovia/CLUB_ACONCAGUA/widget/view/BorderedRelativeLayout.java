/*
 * A RelativeLayout that paints its own rounded fill and border behind its children and can cap its
 * height. setBorderProperties sets the border and the padding together, setBackgroundColor sets
 * the fill paint instead of the view background, and setMaxHeight rewrites the height spec in
 * onMeasure.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A RelativeLayout with a rounded border and background, and an optional maximum height. */
public class BorderedRelativeLayout extends RelativeLayout {

    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * mMaxHeight of -1 means no cap; mInset only mirrors the padding set with it.
     */
    private int mInset, mRadius, mMaxHeight = -1;

    public BorderedRelativeLayout(Context context) {
        this(context, null);
    }

    public BorderedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStroke.setStyle(Paint.Style.STROKE);
        mFill.setColor(0);
        // ViewGroups skip onDraw unless this is cleared, and without it neither the fill nor the
        // border would appear.
        setWillNotDraw(false);
    }

    /**
     * @param inset        padding in px between the border and the children
     * @param cornerRadius corner radius in px
     */
    public void setBorderProperties(int inset, int color, int strokePx, int cornerRadius) {
        mInset = inset;
        mStroke.setColor(color);
        mStroke.setStrokeWidth(strokePx);
        mRadius = cornerRadius;
        setPadding(inset, inset, inset, inset);
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        mFill.setColor(color);
        invalidate();
    }

    public void setMaxHeight(int px) {
        mMaxHeight = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight >= 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // The result is always AT_MOST: an exact 800 px with a cap of 500 becomes at most 500,
            // and an unspecified height becomes at most the cap.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(size, mMaxHeight), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mStroke.getStrokeWidth() / 2f;
        RectF r = new RectF(half, half, getWidth() - half, getHeight() - half);
        Path clip = new Path();
        clip.addRoundRect(r, mRadius, mRadius, Path.Direction.CW);
        canvas.drawPath(clip, mFill);
        // A stroke width of 0 would still draw a one-pixel hairline, so the border is skipped
        // then. The fill draws first, and children draw after onDraw, on top of both.
        if (mStroke.getStrokeWidth() > 0) canvas.drawPath(clip, mStroke);
        super.onDraw(canvas);
    }
}
