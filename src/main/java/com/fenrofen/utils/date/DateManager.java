/*
 * Converts between formatted date text and the epoch-millisecond text stored in the database.
 * parseDate turns input into stored text. formatDate and getDateFromTimestamp turn stored text
 * back into display text. toDate is the shared reader: it maps empty or unreadable input to null,
 * so callers can return "" instead. Shared SimpleDateFormat instances are locked while parsing.
 */
package com.fenrofen.utils.date;

import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates are kept as text holding epoch milliseconds. */
public final class DateManager {

    private DateManager() {}

    /**
     * @return the epoch-ms text of the first format that reads the whole text, or null when none
     * does (empty or unparseable text)
     */
    public static String parseDate(SimpleDateFormat[] formats, String text) {
        if (TextUtils.isEmpty(text)) return null;
        for (SimpleDateFormat f : formats) {
            ParsePosition pos = new ParsePosition(0);
            Date d;
            // SimpleDateFormat keeps parse state in its fields, so a format shared between threads
            // is locked while it reads.
            synchronized (f) {
                d = f.parse(text, pos);
            }
            // Requiring the whole text to be consumed rejects partial reads. With dd/MM/yyyy,
            // "05/03/2014 x" stops at index 10 of 12, and the next format is tried.
            if (d != null && pos.getIndex() == text.length()) return String.valueOf(d.getTime());
        }
        return null;
    }

    /**
     * @param in    format of value, or null when value is epoch-ms text
     * @return value formatted with out, or "" for empty or unreadable input
     */
    public static String formatDate(SimpleDateFormat out, SimpleDateFormat in, String value) {
        Date d = toDate(in, value);
        return d == null ? "" : out.format(d);
    }

    /** @return epoch ms of local midnight of the day holding the epoch-ms instant */
    public static long getStartingDayDate(String epochMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(epochMs));
        // Fields are cleared in the default time zone, so an instant at 18:30 local time maps to
        // 00:00 of the same day. Non-numeric text throws NumberFormatException.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** @return the date and time of an epoch-ms timestamp, e.g. "05/03/2014 18:30" ("" for none) */
    public static String getDateFromTimestamp(String ts) {
        // A new format is built per call, so no locking is needed.
        return formatDate(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()), null, ts);
    }

    /**
     * @param full false for the abbreviated form ("5 min. ago")
     * @return the time of an epoch-ms timestamp relative to now ("" for none)
     */
    public static CharSequence getRelativeDateFromTimestamp(String ts, boolean full) {
        Date d = toDate(null, ts);
        if (d == null) return "";
        // Spans shorter than a minute are reported in minutes, not seconds.
        return DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, full ? 0 : DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    private static Date toDate(SimpleDateFormat in, String value) {
        if (TextUtils.isEmpty(value)) return null;
        try {
            // A null format means the value is already epoch ms; the trim lets surrounding spaces
            // through.
            if (in == null) return new Date(Long.parseLong(value.trim()));
            synchronized (in) {
                // Unlike parseDate, DateFormat.parse(String) accepts text that only starts with a
                // readable date.
                return in.parse(value);
            }
        } catch (Exception e) {
            // NumberFormatException and ParseException both end here as null.
            return null;
        }
    }
}
