/*
 * An ImageView that always starts with CENTER_CROP scaling, whichever constructor builds it.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.view.scrollables;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A header image cropped to the view, shown from its top. */
public class VerticalScrollableImage extends ImageView {

    public VerticalScrollableImage(Context context) {
        this(context, null);
    }

    public VerticalScrollableImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it replaces any scale type read from XML attributes.
        setScaleType(ScaleType.CENTER_CROP);
    }
}
