/*
 * Sizes an ImageView to the width it is offered and takes the height from the drawable's aspect
 * ratio. It falls back to normal ImageView measuring when there is no drawable or no usable width.
 * Setting a non-null drawable also hides whatever View is held in the tag.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView scaled to its width, keeping the image's aspect ratio. Its tag may hold a progress
 * view, hidden once an image is set.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A null drawable leaves the tag's view as it is, and a tag that is not a View is ignored.
        if (drawable != null && getTag() instanceof View) ((View) getTag()).setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A positive intrinsic width avoids dividing by zero, since a drawable without a size
        // reports -1. A zero size from the spec falls through to the default measure.
        if (d != null && d.getIntrinsicWidth() > 0 && width > 0) {
            // For example, 480 wide with a 1000x500 drawable gives 480*500/1000 = 240. Multiplying
            // first means integer division truncates only once.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
