/*
 * A Picasso transformation that strokes a rectangle of one colour and width along the edges of a
 * mutable ARGB_8888 copy of the image, then recycles the source.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.picasso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/** Draws a border of the given colour and width around the image. */
public class BorderTransformation implements Transformation {

    private final int mColor, mWidth;

    public BorderTransformation(int color, int widthPx) {
        mColor = color;
        mWidth = widthPx;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(mColor);
        p.setStrokeWidth(mWidth);
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // bitmap; width 4 puts the line's centre 2 px from each edge.
        float half = mWidth / 2f;
        new Canvas(out).drawRect(half, half, out.getWidth() - half, out.getHeight() - half, p);
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        return "border(" + mColor + "," + mWidth + ")";
    }
}
