/*
 * A drawable that draws nothing and, whenever its visibility is set, hides each non-null view it
 * was given, so an image that fails to load can take its surrounding views away with it.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.picasso;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/** An empty error drawable: once an image view shows it, the given views are hidden. */
public class RemovableDrawable extends Drawable {

    private final View[] mViews;

    public RemovableDrawable(View[] views) {
        mViews = views;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Hides the views whether visible is true or false.
        for (View v : mViews) if (v != null) v.setVisibility(View.GONE);
        return super.setVisible(visible, restart);
    }

    @Override
    public void draw(Canvas canvas) {}

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter cf) {}

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
