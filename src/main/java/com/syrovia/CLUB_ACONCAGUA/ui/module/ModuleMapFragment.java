/*
 * Shows a page's points as markers on a map. The host loads the page's items from DBManager
 * through MiniHappyLoadableLoader, with the page id as its source, and hands the cursor to its
 * current item, a PointsMapFragment. That item turns each row Bundle into a MapMarker with parsed
 * coordinates and draws the markers. When an info window is tapped, it sends OPEN_DETAIL with the
 * row back to the host, which opens the row's link in a viewer.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.syrovia.CLUB_ACONCAGUA.loader.MiniHappyLoadableLoader;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.MapMarker;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAMapFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableItemBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigatedFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.CustomInfoWindowAdapter;

import java.util.ArrayList;

/** The map page: a marker at each of the page's points; a marker's info window opens its link. */
public class ModuleMapFragment extends OANavigatedFragment {

    @Override
    public Class<? extends OANavigableItemBaseFragment> getInitialFragment() {
        // The navigated host shows this item first.
        return PointsMapFragment.class;
    }

    @Override
    public String obtainSourceFromBundle(Bundle args) {
        return getPageId();
    }

    @Override
    public Loader<Cursor> getDataLoader(boolean onlineMode, Bundle filter) {
        // This fragment is passed as the Loadable whose performQuery supplies the rows.
        return new MiniHappyLoadableLoader(getActivity(), this, getSource());
    }

    @Override
    public Cursor performQuery(Context ctx, String sourceId, String userFilter, Integer limit, String... extraArgs) {
        // userFilter, limit and extraArgs are ignored, so every item of the page's tab and source
        // comes back.
        return DBManager.getInstance(ctx).getPageItems(getTab(), sourceId);
    }

    @Override
    protected void onDataLoaded(Cursor data) {
        // The item copies the rows into mData and redraws its markers, or keeps them pending until
        // its view exists.
        getCurrentFragment().setDataCursor(data);
        notifyModuleLoaded();
    }

    @Override
    public void notifyCall(Navigable.Calls call, Bundle extra) {
        // Only OPEN_DETAIL with a non-empty link opens a viewer; every other call, FILTER
        // included, does nothing here.
        if (call == Navigable.Calls.OPEN_DETAIL && !TextUtils.isEmpty(extra.getString("link")))
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extra.getString("link"))));
    }

    @Override
    public void onItemLoaded(OANavigableItemBaseFragment item) {}

    /** The map of the page's points. */
    public static class PointsMapFragment extends OAMapFragment implements GoogleMap.OnInfoWindowClickListener {

        /**
         * Markers built on the last data change. Each one keeps its row's index in mData, so a tap
         * can find the row again.
         */
        private final ArrayList<MapMarker> mMarkers = new ArrayList<MapMarker>();

        @Override
        public void onDataChanged() {
            // Cleared first, so a new cursor replaces the markers instead of adding to them.
            mMarkers.clear();
            for (int i = 0; i < mData.size(); i++) {
                Bundle row = mData.get(i);
                try {
                    MapMarker m = new MapMarker();
                    // i is the row's index in mData and is kept even when earlier rows were
                    // skipped, so it still matches mData after a skip.
                    m.index = i;
                    m.title = row.getString("title");
                    m.address = row.getString("address", "");
                    m.link = row.getString("link");
                    m.latitude = row.getString("latitude");
                    m.longitude = row.getString("longitude");
                    // parseDouble throws on a null or non-numeric coordinate. The catch below then
                    // drops only this point.
                    m.latLng = new LatLng(Double.parseDouble(m.latitude), Double.parseDouble(m.longitude));
                    mMarkers.add(m);
                } catch (RuntimeException e) {
                    // A point without readable coordinates gets no marker.
                }
            }
            setOnInfoWindowClickListener(this);
            // setMapMarkers clears the map and draws the kept markers with the OCTOPUS info-window
            // look.
            setMapMarkers(mMarkers, CustomInfoWindowAdapter.Theme.OCTOPUS);
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
            // Finds the tapped marker among the kept MapMarkers and hands its row, taken by index
            // from mData, to the host.
            for (MapMarker m : mMarkers) {
                if (m.equals(marker)) {
                    mNavigableListener.notifyCall(Navigable.Calls.OPEN_DETAIL, mData.get(m.index));
                    break;
                }
            }
        }
    }
}
