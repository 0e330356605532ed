/*
 * Clips the image's drawing to a rectangle whose chosen corners are rounded; with no corners set
 * every radius is 0 and the clip is the plain bounds.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose chosen corners are rounded. */
public class RoundedImageView extends ImageView {

    private final float[] mRadii = new float[8];

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundedCorners(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft, int radiusPx) {
        boolean[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        // Path radii come in x,y pairs clockwise from top-left: topLeft and bottomLeft with 10
        // give {10,10,0,0,0,0,10,10}.
        for (int i = 0; i < 4; i++) mRadii[2 * i] = mRadii[2 * i + 1] = corners[i] ? radiusPx : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clip = new Path();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadii, Path.Direction.CW);
        // The clip is set before super draws the image and undone after, so it does not reach
        // later drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
