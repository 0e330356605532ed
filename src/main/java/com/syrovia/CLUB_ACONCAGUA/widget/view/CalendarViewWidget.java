/*
 * Builds a month grid out of plain TextViews and rebuilds all of it whenever the month, theme,
 * events or other-month setting change. mMonth always holds the first day of the shown month.
 * build starts from it, steps back to the locale's first weekday and fills six rows of seven
 * cells, marking cells that have an entry in the events map. Arrow taps shift the month, rebuild
 * and report the old and new month; day taps report the date and then the day's event group.
 */
package com.syrovia.CLUB_ACONCAGUA.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.model.CalendarEventGroup;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeMap;

/**
 * A month calendar: a centred header with the month between its arrows (clear of a box's
 * share button at the top right), then six weeks of days. Days with events
 * are marked; a day tap reports the day and its events.
 */
public class CalendarViewWidget extends LinearLayout {

    public interface OnCalendarClickListener {
        void onMonthChanged(int oldMonth, int newMonth);

        void onDayClick(int day, int month, int year);

        /** @param group the day's events, or null for a day without events */
        void onDayClick(CalendarEventGroup group);
    }

    /** DEFAULT: the phone look; RIGHT: the tablet column beside the list. */
    public enum CalendarTheme { DEFAULT, RIGHT }

    private final Calendar mMonth = Calendar.getInstance();
    private final TextView mTitle;
    private final LinearLayout mWeeks;
    /**
     * build looks days up by their local-midnight millis exactly, so a key at any other time of
     * day never matches.
     */
    private TreeMap<Long, CalendarEventGroup> mEvents = new TreeMap<Long, CalendarEventGroup>();
    private OnCalendarClickListener mListener;
    private boolean mShowOtherMonths;
    private CalendarTheme mTheme = CalendarTheme.DEFAULT;

    public CalendarViewWidget(Context context) {
        this(context, null);
    }

    public CalendarViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // build relies on mMonth being the 1st; setDate restores this too.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.addView(arrow("<", -1));
        mTitle = new TextView(context);
        header.addView(mTitle);
        header.addView(arrow(">", 1));
        addView(header);
        mWeeks = new LinearLayout(context);
        mWeeks.setOrientation(VERTICAL);
        addView(mWeeks, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        build();
    }

    private TextView arrow(String text, final int months) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setPadding(24, 8, 24, 8);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = mMonth.get(Calendar.MONTH);
                mMonth.add(Calendar.MONTH, months);
                build();
                // Months are Calendar's 0-based values, so going from December to January reports
                // 11 then 0.
                if (mListener != null) mListener.onMonthChanged(old, mMonth.get(Calendar.MONTH));
            }
        });
        return t;
    }

    public void setTheme(CalendarTheme theme) {
        mTheme = theme;
        build();
    }

    public void setShowOtherMonthsDayNumbers(boolean show) {
        mShowOtherMonths = show;
        build();
    }

    public void setDayListener(OnCalendarClickListener listener) {
        mListener = listener;
    }

    /** @param events each day's events under the epoch ms of the day's local midnight */
    public void setEvents(TreeMap<Long, CalendarEventGroup> events) {
        mEvents = events;
        build();
    }

    /** Shows the month holding the instant. */
    public void setDate(long millis) {
        mMonth.setTimeInMillis(millis);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    private void build() {
        // Skips calls made before the constructor has created the week container.
        if (mWeeks == null) return;
        int text = OAConfig.getColor(OAConfig.Color.TEXT), main = OAConfig.getColor(OAConfig.Color.MAIN);
        mTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mMonth.getTime()));
        mTitle.setTextColor(mTheme == CalendarTheme.RIGHT ? main : text);
        mWeeks.removeAllViews();
        Calendar day = (Calendar) mMonth.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Steps back to the week's first day: a month starting on a Wednesday (4) with Sunday (1)
        // as first day goes back (4 - 1 + 7) % 7 = 3 days.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        // Six weeks give 42 cells, enough for a 31-day month that begins on the last weekday (6
        // leading days plus 31).
        for (int w = 0; w < 6; w++) {
            LinearLayout week = new LinearLayout(getContext());
            for (int d = 0; d < 7; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                final int dayOfMonth = day.get(Calendar.DAY_OF_MONTH), month = day.get(Calendar.MONTH), year = day.get(Calendar.YEAR);
                final CalendarEventGroup group = mEvents.get(day.getTimeInMillis());
                boolean inMonth = month == mMonth.get(Calendar.MONTH);
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                // With mShowOtherMonths off, other months' cells are blank but still clickable.
                cell.setText(inMonth || mShowOtherMonths ? String.valueOf(dayOfMonth) : "");
                // Days of other months keep the text colour's RGB with its alpha replaced by 0x66;
                // event days override both colours below.
                cell.setTextColor(inMonth ? text : (text & 0x00FFFFFF) | 0x66000000);
                if (group != null) {
                    cell.setBackgroundColor(main);
                    cell.setTextColor(OAConfig.getColor(OAConfig.Color.BG));
                }
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener == null) return;
                        // Both overloads fire on each tap, the date first, with a 0-based month.
                        mListener.onDayClick(dayOfMonth, month, year);
                        mListener.onDayClick(group);
                    }
                });
                week.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            mWeeks.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }
}
