/*
 * Hosts the events module and routes navigation calls to its child fragments. On phones, the
 * top-bar button cycles through the list, calendar and map views; on tablets, a single combined
 * fragment is used. Data comes from EventsLoader as a Cursor. The cursor is kept here so it can be
 * handed to each new child fragment, and it is closed when this fragment is destroyed.
 * obtainSourceFromBundle must run before getDataLoader, because it sets the data source that the
 * loader receives.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.events;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;

import com.fenrofen.utils.DefaultValue;
import com.fenrofen.utils.EnumUtils;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.loader.EventsLoader;
import com.syrovia.CLUB_ACONCAGUA.model.CalendarEventGroup;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.EventsTables;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OAFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigatedFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.smartphone.EventsCalendarFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.smartphone.EventsListFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.smartphone.EventsMapFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.tablet.EventsTabletFragment;

public class ModuleEventsFragment extends OANavigatedFragment implements View.OnClickListener {

    /**
     * Used both as the log tag and as the key that pairs addTopbarButton with removeTopbarButton.
     */
    private final String className = getClass().getCanonicalName();

    private Cursor mCursor;

    private DataSource mDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the load mode to ONLINE as soon as the fragment is created.
        setLoadMode(OANavigableBaseFragment.LoadMode.ONLINE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor belongs to this fragment, so it is closed here unless it is null or already
        // closed.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
    }

    public void onItemLoaded(OANavigableItemBaseFragment item) {

    }

    public void notifyCall(Navigable.Calls call, Bundle extra) {
        switch (call) {
            case FILTER:
                reloadData(extra);
                break;

            case GOTO:
                // GOTO has an effect only on the tablet layout; on phones the call is ignored.
                if (getCurrentFragment() instanceof EventsTabletFragment) {
                    ((EventsTabletFragment) getCurrentFragment()).doScrollToEvent((CalendarEventGroup.Event) extra.getParcelable(call.key));
                }
                break;

            case MODULE_LOADED:
                notifyModuleLoaded();
                break;

            case OPEN_DETAIL:
                showDetail(getTab(), extra, true);
                break;
        }
    }

    public Class<? extends OANavigableItemBaseFragment> getInitialFragment() {
        // On phones the first child is the first EventFragments entry, which is LIST.
        return isTablet() ? EventsTabletFragment.class : EventFragments.values()[0].clazz;
    }

    protected void onDataLoaded(Cursor data) {
        OANavigableItemBaseFragment currentFragment = getCurrentFragment();
        // The cursor is kept so onClick can pass it on to the next fragment and onDestroy can
        // close it.
        mCursor = data;
        currentFragment.setDataCursor(data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button is added in onResume and removed in onPause under the same key, so only one
        // copy exists while the fragment is visible.
        addTopbarButton(this, className, R.drawable.down_arrow);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeTopbarButton(className);
    }

    @Override
    public void onClick(View v) {
        hideDetail();
        // Moves the shared cursor back to its first row before the new child fragment reads it.
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.moveToFirst();
        }
        try {
            // Any error while creating the next fragment is logged, and the current view stays as
            // it is.
            swap(EventFragments.getNextFragment(getCurrentFragment()).newInstance(), Action.REPLACE, null);
            getCurrentFragment().setDataCursor(mCursor);
        } catch (Exception e) {
            Log.e(className, "", e);
        }
    }

    @Override
    protected void onErrorLoadingData() {

    }

    public Loader<Cursor> getDataLoader(boolean onlineMode, Bundle filter) {
        // The user's filter text is taken from the bundle under the FILTER key; if there is no
        // bundle, null is passed.
        return new EventsLoader(this, getOActivity(), getSource(), mDataSource, filter != null ? filter.getString(Navigable.Calls.FILTER.key) : null, onlineMode);
    }

    public String obtainSourceFromBundle(Bundle args) {
        mDataSource = EnumUtils.safeParse(DataSource.class, args.getString(EventsTables.Events.SOURCE.fieldName));
        // The data source is set as a side effect; the value returned is the URL, which is used as
        // the source id.
        return args.getString(EventsTables.Events.URL.fieldName);
    }

    public Cursor performQuery(Context context, String sourceId, String userFilter, Integer limit, String... extraArgs) {
        // Builds the result from sourceId, userFilter and limit, using the activity's DBManager.
        return DBManager.getInstance(getOActivity()).getEventsDataFromUrl(sourceId, userFilter, limit);
    }

    @DefaultValue("GOOGLE_CALENDAR")
    public static enum DataSource {
        GOOGLE_CALENDAR,

        FACEBOOK
    }

    enum EventFragments {
        LIST(EventsListFragment.class),
        CALENDAR(EventsCalendarFragment.class),
        MAP(EventsMapFragment.class);

        public Class<? extends OANavigableItemBaseFragment> clazz;

        private EventFragments(Class<? extends OANavigableItemBaseFragment> clazz) {
            this.clazz = clazz;
        }

        /**
         * Cycles LIST → CALENDAR → MAP → LIST. The loop stops before the last entry, so MAP, like
         * any class not in the list, leads back to index 0.
         */
        public static Class<? extends OANavigableItemBaseFragment> getNextFragment(OAFragment current) {
            for (int i = 0; i < values().length - 1; i++) {
                if (values()[i].clazz.equals(current.getClass())) {
                    return values()[i + 1].clazz;
                }
            }
            return values()[0].clazz;
        }
    }
}
