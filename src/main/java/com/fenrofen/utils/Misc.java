/*
 * Small Android helpers: one copies a cursor row into a Bundle, the other sends text to the system
 * share chooser.
 */
package com.fenrofen.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

public final class Misc {

    private Misc() {}

    /** @return the cursor's current row, one String entry per column (null for SQL NULL) */
    public static Bundle getBundleFromCursor(Cursor c) {
        Bundle b = new Bundle();
        // Reads whatever row the cursor is on, so the caller must move it first. getString turns
        // numbers into text, and a repeated column name keeps the last column's value.
        for (int i = 0; i < c.getColumnCount(); i++)
            b.putString(c.getColumnName(i), c.isNull(i) ? null : c.getString(i));
        return b;
    }

    /** Opens the system chooser to share a text. */
    public static void shareData(Context ctx, String text, String subject) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        Intent chooser = Intent.createChooser(i, subject);
        // A non-Activity context has no task to start the chooser in, so Android refuses
        // startActivity without FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(chooser);
    }
}
