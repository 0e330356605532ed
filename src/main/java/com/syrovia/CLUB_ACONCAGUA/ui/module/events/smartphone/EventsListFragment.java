/*
 * Shows events as a pull-to-refresh grid that has one column by default, or a set number of
 * columns. On tablets, a themed header with the module title and a search box is added above the
 * grid. Each time data changes, the grid's adapter is created or given the new cursor, and tapping
 * a cell sends that row as an OPEN_DETAIL call. scrollToEvent finds an event by its start time and
 * selects its cell. In RTM activities, a timer sends MODULE_LOADED ten seconds after the view is
 * created.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.events.smartphone;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenrofen.utils.Misc;
import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.CalendarEventGroup;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.EventsTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.types.ListTypeAdapter;
import com.syrovia.CLUB_ACONCAGUA.widget.view.twowaygridview.TwoWayAdapterView;
import com.syrovia.CLUB_ACONCAGUA.widget.view.twowaygridview.TwoWayGridView;

import java.util.Timer;
import java.util.TimerTask;

public class EventsListFragment extends OANavigableItemBaseFragment implements TwoWayAdapterView.OnItemClickListener {

    private ListTypeAdapter mAdapter;

    private PullToRefreshBase mList;

    private Timer mRtmTimer;

    /**
     * The column count is stored here so setNumColumns() can be called before the view exists and
     * still take effect in onViewCreated.
     */
    private int mNumColumns = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pullable_grid_layout, container, false);
        if (isTablet()) {
            ViewGroup root = (ViewGroup) view.findViewById(R.id.pullable_root_view);
            // The header is inserted at index 0 so it sits above the pullable grid.
            root.addView(inflater.inflate(R.layout.event_tablet_header, root, false), 0);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (isTablet()) {
            View header = view.findViewById(R.id.event_tablet_header);
            header.setBackgroundColor(OAConfig.getColor(OAConfig.Color.MAIN));
            TextView details = (TextView) view.findViewById(R.id.event_title);
            details.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
            details.setText(getModuleTitle());

            // On tablets, the header's text field is registered as the module's search box.
            mNavigableListener.getInstance().initSearchFilterBox((EditText) view.findViewById(R.id.event_search), true);
        }

        mList = (PullToRefreshBase) view.findViewById(R.id.pullableView);
        // The refresh indicator is shown until onDataChanged calls onRefreshComplete.
        mList.setRefreshing();
        ((TwoWayGridView) mList.getRefreshableView()).setNumColumns(mNumColumns);
        View listView = mList.getRefreshableView();
        if (listView instanceof TwoWayAdapterView) {
            ((TwoWayAdapterView) listView).setOnItemClickListener(this);
        }
        super.onViewCreated(view, savedInstanceState);
        if (isRtmActivity()) {
            mRtmTimer = new Timer();
            mRtmTimer.schedule(new TimerTask() {
                public void run() {
                    // Runs on the Timer's background thread, not on the UI thread.
                    mNavigableListener.notifyCall(Navigable.Calls.MODULE_LOADED, null);
                }
            }, 10000L);
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer stops a MODULE_LOADED call that has not yet run from firing after
        // the view is gone.
        if (mRtmTimer != null) {
            mRtmTimer.cancel();
        }
    }

    @Override
    public void onDataChanged() {
        mList.onRefreshComplete();
        if (mAdapter == null) {
            mAdapter = new ListTypeAdapter(getOActivity(), OATab.EVENTS, OAThemes.ListTheme.EVENT1, OAThemes.TabletTheme.SIMPLE, mCursor);
        } else {
            // Later loads reuse the existing adapter and give it the new cursor.
            mAdapter.changeCursor(mCursor);
        }
        View list = mList.getRefreshableView();
        if (list instanceof TwoWayAdapterView) {
            ((TwoWayAdapterView) list).setAdapter(mAdapter);
        } else {
            ((AdapterView) list).setAdapter(mAdapter);
        }
    }

    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
        // If the position is not a valid cursor row, or no listener is set, the tap does nothing.
        if (mCursor.moveToPosition(position) && mNavigableListener != null) {
            mNavigableListener.notifyCall(Navigable.Calls.OPEN_DETAIL, Misc.getBundleFromCursor(mCursor));
        }
    }

    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
        // Before the view exists, the value is only stored; onViewCreated applies it.
        if (mList != null) {
            ((TwoWayGridView) mList.getRefreshableView()).setNumColumns(mNumColumns);
        }
    }

    public void scrollToEvent(CalendarEventGroup.Event e) {
        // mAdapter is set only once data has arrived, so this method needs onDataChanged to have
        // run first.
        Cursor data = mAdapter.getCursor();
        int lastPosition = data.getPosition();
        int currentPosition = -1;
        data.moveToFirst();
        // A linear scan that stops at the first row whose start time equals the event's start
        // time, parsed from its string. For example, a match on the fourth row gives position 3.
        while (currentPosition == -1 && !data.isAfterLast()) {
            Long startDate = Table.getLongWithNull(data, EventsTables.EventsData.START.fieldName);
            if (startDate == Long.parseLong(e.data.getString(EventsTables.EventsData.START.fieldName))) {
                currentPosition = data.getPosition();
            }
            data.moveToNext();
        }
        // The cursor is moved back to the row it was on, so other code that reads it is not
        // affected by the scan.
        data.moveToPosition(lastPosition);
        // If no row matches, the selection stays as it is.
        if (mList != null && currentPosition != -1) {
            ((TwoWayGridView) mList.getRefreshableView()).setSelection(currentPosition);
        }
    }
}
