/*
 * Sets a view background through setBackground on API 16 and later, and through
 * setBackgroundDrawable below that, where setBackground does not exist.
 */
package com.fenrofen.utils.graphics;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public final class CustomViewCompat {

    private CustomViewCompat() {}

    @SuppressWarnings("deprecation")
    public static void setBackground(View v, Drawable d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) v.setBackground(d);
        else v.setBackgroundDrawable(d);
    }
}
