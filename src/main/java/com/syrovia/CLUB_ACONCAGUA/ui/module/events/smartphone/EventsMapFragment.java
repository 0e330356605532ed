/*
 * Shows event locations as map markers. Whenever the event data changes it restarts a loader that
 * turns the rows of mData into MapMarker objects; when loading finishes it turns on the map
 * controls, registers itself for marker and info-window taps, and draws the markers. A marker tap
 * on a tablet sends a GOTO call for the matching event, and an info-window tap sends OPEN_DETAIL
 * with that event's row. Each MapMarker carries an index into mData, and both tap handlers check
 * that index against the current size of mData before reading it.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.events.smartphone;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.syrovia.CLUB_ACONCAGUA.loader.EventsLocationLoader;
import com.syrovia.CLUB_ACONCAGUA.model.CalendarEventGroup;
import com.syrovia.CLUB_ACONCAGUA.model.MapMarker;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAMapFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.Navigable;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.CustomInfoWindowAdapter;

import java.util.ArrayList;

public class EventsMapFragment extends OAMapFragment implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, LoaderManager.LoaderCallbacks<ArrayList<MapMarker>>{
	/***************************************************************************
	 * 							STATIC CONSTANTS
	 **************************************************************************/
	public static final int MARKER_LOADER = 2339658;
	/***************************************************************************
	 * 								VARIABLES
	 **************************************************************************/
	private ArrayList<MapMarker> mMarkers;
	/***************************************************************************
	 * 								OVERRIDES
	 **************************************************************************/
	@Override
	public void onDataChanged() {
		// restartLoader drops any earlier result and builds a new EventsLocationLoader, so the
		// markers follow the current mData instead of a cached list.
		getLoaderManager().restartLoader(MARKER_LOADER, null, this);
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// mMarkers is set in onLoadFinished, the same place this listener is registered. Unlike
		// onInfoWindowClick, the loop has no break, so each MapMarker equal to the tapped marker
		// sends its own GOTO call.
		for(MapMarker g : mMarkers){
			// The size check skips markers that point past the data, e.g. a marker with index 5
			// when mData now has 3 rows.
			if(g.equals(marker) && mData.size() > g.index){
				if(mNavigableListener != null && isTablet()){
					Bundle b = new Bundle();
					b.putParcelable(Navigable.Calls.GOTO.key, new CalendarEventGroup.Event(mData.get(g.index), g.index));
					mNavigableListener.notifyCall(Navigable.Calls.GOTO, b);
				}
			}
		}
		// Returning false lets the map run its default marker behaviour, moving the camera and
		// opening the info window.
		return false;
	}
	@Override
	public void onInfoWindowClick(Marker marker){
		for(MapMarker g : mMarkers){
			if(g.equals(marker) && mData.size() > g.index){
				if(mNavigableListener != null)
					mNavigableListener.notifyCall(
						Navigable.Calls.OPEN_DETAIL, 
						mData.get(g.index)
					);
				break;
			}
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroying the loader here stops it from delivering markers to a map whose view is gone.
		getLoaderManager().destroyLoader(MARKER_LOADER);
	}
	/***************************************************************************
	 * 							LOADER METHODS
	 **************************************************************************/
	@Override
	public Loader<ArrayList<MapMarker>> onCreateLoader(int id, Bundle args) {
		return new EventsLocationLoader(getOActivity(), mData, false);
	}
	@Override
	public void onLoadFinished(Loader<ArrayList<MapMarker>> loader, ArrayList<MapMarker> re) {
		// Controls and tap listeners are enabled only once markers exist, so the handlers above do
		// not run before mMarkers is assigned.
		setZoomButtonsVisibility(true);
		setSwitcherVisibility(true);
		setOnInfoWindowClickListener(this);
		setOnMarkerClickListener(this);
		mMarkers = re;
		setMapMarkers(mMarkers, CustomInfoWindowAdapter.Theme.OCTOPUS);
	}
	@Override
	public void onLoaderReset(Loader<ArrayList<MapMarker>> loader) {}
}
