/*
 * A Picasso transformation that cuts the centred square out of the image and paints it as an
 * anti-aliased circle on a transparent bitmap of that size.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Crops the image to a centred circle. */
public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // A 200 by 100 image gives size 100, an x offset of 50 and a y offset of 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, p);
        // createBitmap may return the source itself when the square is the whole image, so that
        // bitmap is recycled only once.
        if (square != source) square.recycle();
        source.recycle();
        return out;
    }

    @Override
    public String key() {
        return "circle";
    }
}
