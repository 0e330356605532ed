/*
 * Intercepts every touch, so no child ever receives one. The frame handles the touch itself, and a
 * click on the frame is forwarded to its first child.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A Madonna tile's frame: it takes every touch from the controls inside, so a tap anywhere on the
 * tile clicks its content, which opens the tile's page.
 */
public class TileFrameLayout extends FrameLayout {

    public TileFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Returns the first child's click result. With no children it returns false, even though
        // the frame's own listener has already run.
        return getChildCount() > 0 && getChildAt(0).performClick();
    }
}
