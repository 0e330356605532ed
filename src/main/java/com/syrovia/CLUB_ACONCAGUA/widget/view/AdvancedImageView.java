/*
 * Extends ImageView with the inner size available for loading images, an optional border drawn
 * over the image, and hiding of a sibling with id loadingPicture once a non-null drawable is set.
 * The border paint persists across images because onDraw reads it on every frame.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syrovia.CLUB_ACONCAGUA.R;

/**
 * An ImageView that knows its target size for image loading and can draw a border; once an image
 * is set it hides the row's loading spinner (a sibling loadingPicture).
 */
public class AdvancedImageView extends ImageView {

    private final Paint mBorder = new Paint();
    private int mBorderWidth;

    public AdvancedImageView(Context context) {
        this(context, null);
    }

    public AdvancedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorder.setStyle(Paint.Style.STROKE);
    }

    /** @return the width to load images at, 0 before the first layout */
    public int getImageWidth() {
        // Width minus horizontal padding, clamped at 0; before layout getWidth() is 0, so the
        // result is 0 rather than negative.
        return getWidth() - getPaddingLeft() - getPaddingRight() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : 0;
    }

    /** @return the height to load images at, 0 before the first layout */
    public int getImageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom() > 0 ? getHeight() - getPaddingTop() - getPaddingBottom() : 0;
    }

    /** Draws a border of widthPx in color around the image (kept across image changes). */
    public void setBorder(int color, int widthPx) {
        mBorder.setColor(color);
        mBorder.setStrokeWidth(widthPx);
        mBorderWidth = widthPx;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The parent check also covers a view not yet attached, so nothing is looked up then; the
        // sibling is only hidden, never shown again here.
        View spinner = drawable != null && getParent() instanceof View ? ((View) getParent()).findViewById(R.id.loadingPicture) : null;
        if (spinner != null) spinner.setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBorderWidth > 0) {
            // The border covers the full view bounds, padding included, inset by half the stroke
            // so it is not clipped.
            float half = mBorderWidth / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorder);
        }
    }
}
