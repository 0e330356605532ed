/*
 * Colour-int helpers: one swaps the alpha channel, the other writes hex strings.
 */
package com.fenrofen.utils.graphics;

import android.graphics.Color;

public final class Colors {

    private Colors() {}

    /** @return the colour with its alpha replaced by a percentage (0-100) of full opacity */
    public static int applyAlphaToColor(int color, int alphaPercent) {
        // 50 percent gives 127.5, rounded to 128. Values outside 0-100 are clamped to 0 or 255.
        int a = Math.max(0, Math.min(255, Math.round(alphaPercent * 255 / 100f)));
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** @return "#RRGGBB", or "#AARRGGBB" with alpha */
    public static String colorToHex(boolean withAlpha, int color) {
        // Masking drops alpha, so 0x80336699 prints "#336699"; with alpha it prints "#80336699".
        return withAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}
