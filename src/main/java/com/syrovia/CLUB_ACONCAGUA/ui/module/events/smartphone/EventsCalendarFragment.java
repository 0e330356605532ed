/*
 * Shows events on a month calendar, with a list below it for the events of the tapped day; the
 * screen is locked to portrait. onDataChanged groups the loaded rows by start day into a sorted
 * map and gives that map to the calendar. When a day is tapped, its group fills the list adapter;
 * changing the month clears the list. Tapping a row sends that event's Bundle up as an OPEN_DETAIL
 * call.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.events.smartphone;

import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrofen.utils.date.DateManager;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.CalendarEventGroup;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.EventsTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.view.CalendarViewWidget;

import java.text.SimpleDateFormat;
import java.util.TreeMap;

public class EventsCalendarFragment extends OANavigableItemBaseFragment implements AdapterView.OnItemClickListener {

    private EventsAdapter mAdapter;

    /**
     * Keyed by the start of each event's day, so the map is sorted by day.
     */
    private TreeMap<Long, CalendarEventGroup> mEventList;

    private ListView mEventsView;

    CalendarViewWidget.OnCalendarClickListener onDayClick = new CalendarViewWidget.OnCalendarClickListener() {
        public void onDayClick(int day, int month, int year) {
        }

        public void onDayClick(CalendarEventGroup events) {
            updateEvents(events);
        }

        // The list is emptied because the day shown in it may no longer be on screen.
        public void onMonthChanged(int oldMonth, int currentMonth) {
            if (mAdapter != null) {
                mAdapter.clearEvents();
            }
        }
    };

    private CalendarViewWidget mCalendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        return inflater.inflate(R.layout.events_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mCalendar = (CalendarViewWidget) view.findViewById(R.id.events_calendar);
        mCalendar.setShowOtherMonthsDayNumbers(true);
        mCalendar.setDayListener(onDayClick);
        mEventsView = (ListView) view.findViewById(R.id.events_list);
        mEventsView.setOnItemClickListener(this);
        // If data was grouped before this view existed, the grouping is applied to the new
        // calendar now.
        if (mEventList != null) {
            mCalendar.setEvents(mEventList);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDataChanged() {
        // Groups rows that follow each other and share a start day. Example: rows whose days are
        // A, A, B give A → events 0 and 1, and B → event 2. Each Event keeps its row index. If a
        // day comes back after a different day, put replaces the earlier group stored for that
        // day.
        mEventList = new TreeMap<>();
        if (mData.size() != 0) {
            CalendarEventGroup events = new CalendarEventGroup();
            events.group.add(new CalendarEventGroup.Event(mData.get(0), 0));
            long current = DateManager.getStartingDayDate(mData.get(0).getString(EventsTables.EventsData.START.fieldName));
            for (int i = 1; i < mData.size(); i++) {
                long nextDay = DateManager.getStartingDayDate(mData.get(i).getString(EventsTables.EventsData.START.fieldName));
                if (current != nextDay) {
                    mEventList.put(current, events);
                    events = new CalendarEventGroup();
                }
                events.group.add(new CalendarEventGroup.Event(mData.get(i), i));
                current = nextDay;
            }
            mEventList.put(current, events);
        }
        // The calendar receives an empty map when there is no data.
        mCalendar.setEvents(mEventList);
    }

    private void updateEvents(CalendarEventGroup events) {
        // The adapter is created on the first tap, and later taps only swap its group.
        if (mAdapter == null) {
            mAdapter = new EventsAdapter(events);
            mEventsView.setAdapter(mAdapter);
        } else {
            mAdapter.setEvents(events);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag holds the EventHolder that getView filled in; its event is the Bundle of the row
        // that was tapped.
        EventsAdapter.EventHolder holder = (EventsAdapter.EventHolder) view.getTag();
        if (mNavigableListener != null) {
            mNavigableListener.notifyCall(Navigable.Calls.OPEN_DETAIL, holder.event);
        }
    }

    private class EventsAdapter extends BaseAdapter {

        CalendarEventGroup mEvents;

        public EventsAdapter(CalendarEventGroup events) {
            this.mEvents = events;
        }

        public void setEvents(CalendarEventGroup events) {
            this.mEvents = events;
            notifyDataSetChanged();
        }

        public void clearEvents() {
            this.mEvents = null;
            notifyDataSetChanged();
        }

        public int getCount() {
            // Returns zero after clearEvents, so the list shows no rows.
            return this.mEvents != null ? this.mEvents.group.size() : 0;
        }

        public Bundle getItem(int position) {
            return this.mEvents.group.get(position).data;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            EventHolder holder;
            if (convertView == null) {
                // Inflation and colouring happen only for new views; recycled views reuse the
                // holder stored in their tag.
                convertView = LayoutInflater.from(parent.getContext()).inflate(OAThemes.ListTheme.EVENT2.getLayout(false), parent, false);
                holder = new EventHolder();
                holder.text = (TextView) convertView.findViewById(R.id.row_title);
                holder.text.setTextColor(OAConfig.getColor(OAConfig.Color.MAIN));
                holder.date = (TextView) convertView.findViewById(R.id.row_text);
                holder.date.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
                ((ImageView) convertView.findViewById(R.id.row_img)).setColorFilter(OAConfig.getColor(OAConfig.Color.BG), PorterDuff.Mode.MULTIPLY);
                convertView.findViewById(R.id.row_separator).setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
                convertView.setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
                convertView.setTag(holder);
            } else {
                holder = (EventHolder) convertView.getTag();
            }
            Bundle item = getItem(position);
            holder.text.setText(item.getString(EventsTables.EventsData.SUMMARY.fieldName));
            // Shows only the start time, for example 18:30h; the date is already given by the
            // selected calendar day.
            holder.date.setText(DateManager.formatDate(new SimpleDateFormat("HH:mm'h'"), null, item.getString(EventsTables.EventsData.START.fieldName)));
            holder.event = item;
            return convertView;
        }

        public class EventHolder {
            public Bundle event;

            public TextView date;

            public TextView text;
        }
    }
}
