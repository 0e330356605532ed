/*
 * Lists a radio source's tracks in the inherited grid and toggles their playback. Loading always
 * runs online through RadioTracksLoader, while performQuery reads the source's rows from the radio
 * track table through DBManager. Each loaded cursor goes to onDataLoaded, which builds or updates
 * the adapter and then reports the module loaded. Only the row whose URL equals getPlayingUrl()
 * shows the equalizer mark, and taps and playback stops rebind the rows so the mark follows the
 * playing track.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.radio;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.loader.RadioTracksLoader;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.RadioTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAListModuleFragment;

/**
 * The radio page: its stations resolved into tracks (RadioTracksLoader); a tap plays a track and
 * marks it playing, a second tap stops it.
 */
public class ModuleRadioFragment extends OAListModuleFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoadMode(LoadMode.ONLINE);
    }

    @Override
    public Loader<Cursor> getDataLoader(boolean onlineMode, Bundle filter) {
        return new RadioTracksLoader(getActivity(), getSource(), this, onlineMode);
    }

    @Override
    public Cursor performQuery(Context ctx, String sourceId, String userFilter, Integer limit, String... extraArgs) {
        // userFilter, limit and extraArgs are ignored: every track of the source is returned.
        return DBManager.getInstance(ctx).getRadioData(RadioTables.RadioTrack._tablename, sourceId);
    }

    @Override
    protected void onDataLoaded(Cursor data) {
        if (mAdapter == null) {
            // Built once, on the first load; later loads use swapCursor, which leaves the previous
            // cursor open for its owner.
            mAdapter = new CursorAdapter(getActivity(), data, 0) {
                @Override
                public View newView(Context context, Cursor cursor, ViewGroup parent) {
                    return LayoutInflater.from(context).inflate(R.layout.radio_item_row, parent, false);
                }

                @Override
                public void bindView(View view, Context context, Cursor c) {
                    String url = Table.getStringWithNull(c, RadioTables.RadioTrack.URL);
                    String title = Table.getStringWithNull(c, RadioTables.RadioTrack.TITLE);
                    TextView t = (TextView) view.findViewById(R.id.row_title);
                    t.setText(title != null ? title : url);
                    t.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
                    // INVISIBLE rather than GONE keeps the row's layout the same whether or not
                    // the track plays; url must not be null here.
                    view.findViewById(R.id.custom_eq).setVisibility(url.equals(getPlayingUrl()) ? View.VISIBLE : View.INVISIBLE);
                }
            };
            mGrid.setAdapter(mAdapter);
        } else {
            mAdapter.swapCursor(data);
        }
        notifyModuleLoaded();
    }

    @Override
    public void onPlaybackStopped() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = mAdapter.getCursor();
        // Moves the adapter's cursor to the tapped row before reading its URL.
        c.moveToPosition(position);
        String url = Table.getStringWithNull(c, RadioTables.RadioTrack.URL);
        if (url.equals(getPlayingUrl())) stop();
        else play(url);
        // Rebinds every row so the equalizer mark moves to the new playing URL or disappears.
        mAdapter.notifyDataSetChanged();
    }
}
