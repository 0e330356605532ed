/*
 * Pixel helpers for dp-to-pixel conversion and exact colour replacement in bitmaps.
 */
package com.fenrofen.utils.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;

public final class Graphics {

    private Graphics() {}

    public static float dpToPx(float dp, Context ctx) {
        // 16 dp at density 2.0 gives 32 px.
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

    /** @return a new bitmap in which every pixel equal to a key of the map takes the mapped colour */
    public static Bitmap replaceColors(Bitmap src, Map<Integer, Integer> map) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            // Keys match the full ARGB int, alpha included, so 0xFFFF0000 and 0x80FF0000 are
            // different colours.
            Integer to = map.get(px[i]);
            if (to != null) px[i] = to;
        }
        // The source is left untouched, and the copy is always ARGB_8888 whatever the source's
        // config.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
