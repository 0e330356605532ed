/*
 * Calendar-only events view for tablets. It reuses the events_calendar layout, removes its list,
 * and stretches the calendar to fill the parent. onDataChanged groups the rows of mData by their
 * start day into a TreeMap keyed by day-start time and hands the map to the calendar widget.
 * Tapping a day that has events sends a GOTO call carrying that day's first event. Data can arrive
 * before or after the view exists, so onViewCreated and onDataChanged each push mEventList to the
 * calendar when the other side is already present.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.events.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrofen.utils.date.DateManager;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.CalendarEventGroup;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.EventsTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.view.CalendarViewWidget;

import java.util.Calendar;
import java.util.TreeMap;

public class EventsCalendarTabletFragment extends OANavigableItemBaseFragment{
	/***************************************************************************
	 * 							OVERLAY VIEWS
	 **************************************************************************/
	private CalendarViewWidget mCalendar;
	/***************************************************************************
	 * 							VARIABLES
	 **************************************************************************/
	private TreeMap<Long, CalendarEventGroup> mEventList;
	/***************************************************************************
	 * 							LISTENERS
	 **************************************************************************/
	CalendarViewWidget.OnCalendarClickListener onDayClick = 
		new CalendarViewWidget.OnCalendarClickListener(){
			@Override public void onMonthChanged(int oldMonth, int newMonth) {}
			@Override public void onDayClick(int day, int month, int year) {}
			@Override
			public void onDayClick(CalendarEventGroup group){
				if(group != null){
					Bundle b = new Bundle();
					// Only the first event of the tapped day's group is sent.
					b.putParcelable(Navigable.Calls.GOTO.key, group.group.get(0));
					if (mNavigableListener != null)
						mNavigableListener.notifyCall(Navigable.Calls.GOTO, b);
				}
			}
	};
	/***************************************************************************
	 * 							OVERRIDES
	 **************************************************************************/	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		ViewGroup view =
			(ViewGroup) inflater.inflate(R.layout.events_calendar, container, false);

		// The shared layout also contains a list; it is removed so that only the calendar remains.
		view.removeView(view.findViewById(R.id.events_list));
		CalendarViewWidget calendar = (CalendarViewWidget) view.findViewById(R.id.events_calendar);
		// With the list gone, the calendar takes the full height of its parent.
		calendar.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		calendar.setTheme(CalendarViewWidget.CalendarTheme.RIGHT);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mCalendar = (CalendarViewWidget) view.findViewById(R.id.events_calendar);
		mCalendar.setShowOtherMonthsDayNumbers(true);
		mCalendar.setDayListener(onDayClick);
		// mEventList stays null until onDataChanged has run at least once.
		if(mEventList != null)
			mCalendar.setEvents(mEventList);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDataChanged() {
		// A fresh map on each call keeps days from earlier data from lingering. With empty data
		// the map stays empty, and the calendar is still given it, which clears its events.
		mEventList = new TreeMap<Long, CalendarEventGroup>();
		// Only consecutive rows are merged, so rows must be ordered by start day. If a day's rows
		// are not adjacent, a later put with the same key replaces the earlier group.
		if(mData.size()!=0){
			long
				current,
				tmp;
			// Events are grouped by the start of their day
			CalendarEventGroup events = new CalendarEventGroup();
			// The first row seeds the group with its index 0, which becomes the Event's position
			// in mData.
			events.group.add(new CalendarEventGroup.Event(mData.get(0), 0));
			current = DateManager.getStartingDayDate(mData.get(0).getString(EventsTables.EventsData.START.fieldName));
			for(int i = 1; i < mData.size(); i++){
				tmp = DateManager.getStartingDayDate(mData.get(i).getString(EventsTables.EventsData.START.fieldName));
				// Trace for start days D1, D1, D2: at i=1 the day matches and row 1 joins [0]. At
				// i=2 the day differs, so D1 maps to [0,1] and a new group starts with [2]. The
				// put after the loop then stores D2 mapped to [2].
				if(current != tmp){
					mEventList.put(current, events);
					events = new CalendarEventGroup();
				}
				events.group.add(new CalendarEventGroup.Event(mData.get(i), i));
				current = tmp;
			}
			// The last open group is never stored inside the loop, so it is flushed here.
			mEventList.put(current, events);
		}
		if(mCalendar != null)
			mCalendar.setEvents(mEventList);
	}
	/***************************************************************************
	 * 							OWN METHODS
	 **************************************************************************/
	public void goToCurrentDate(){
		// Jumps the calendar to the current system time. It does nothing if the view has not been
		// created yet.
		if(mCalendar != null)
			mCalendar.setDate(Calendar.getInstance().getTimeInMillis());
	}
}
