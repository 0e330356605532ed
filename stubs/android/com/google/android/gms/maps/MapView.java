// Stand-in for the Maps v2 MapView (a map renderer is not rebuilt here): a plain background
// holding the GoogleMap stand-in.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap mMap = new GoogleMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
    }

    /**
     * Never null; the real getMap gives null until ready.
     */
    public GoogleMap getMap() {
        return mMap;
    }
}
