/*
 * Turns a list of event bundles into map markers by geocoding each event's location text. It uses
 * a blocking HTTP call to the Google geocoding JSON service for each event. The marker title is
 * the summary, and the address field holds the start time formatted as hours and minutes. In
 * single mode only the first bundle is used. Items that fail are logged and left out of the
 * result.
 */
package com.syrovia.CLUB_ACONCAGUA.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.fenrofen.utils.date.DateManager;
import com.fenrofen.utils.stream.Net;
import com.fenrofen.utils.task.GenericLoader;
import com.syrovia.CLUB_ACONCAGUA.model.MapMarker;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.EventsTables;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsLocationLoader extends GenericLoader<ArrayList<MapMarker>> {

	private static final String GMAP_LOCATOR_URL = "http://maps.google.com/maps/api/geocode/json?sensor=false&address=%s";
	private ArrayList<Bundle> mList;
	private boolean mSingleQuery;
	/**
	 * This format writes hours and minutes followed by a literal 'h'. It is a per-instance field
	 * and is not shared between loaders.
	 */
	private final SimpleDateFormat SIMPLE_FORMAT = new SimpleDateFormat(
			"HH:mm'h'");

	public EventsLocationLoader(Context context, ArrayList<Bundle> data,
			boolean single) {
		super(context);
		mList = data;
		mSingleQuery = single;
	}

	@Override
	public ArrayList<MapMarker> loadInBackground() {
		ArrayList<MapMarker> markerList = new ArrayList<MapMarker>();
		String location_key = EventsTables.EventsData.LOCATION.fieldName;
		String summary_key = EventsTables.EventsData.SUMMARY.fieldName;
		String date_key = EventsTables.EventsData.START.fieldName;

		// In single mode the marker gets index -1. In list mode each marker keeps the position of
		// its bundle in the list. Skipped items therefore leave gaps, and an index stays tied to
		// its source bundle.
		if (mSingleQuery && mList.size() > 0) {
			try {
				Bundle item = mList.get(0);
				String location = item.getString(location_key);
				String summary = item.getString(summary_key);
				String date = DateManager.formatDate(SIMPLE_FORMAT, null,
						item.getString(date_key));
				markerList.add(processMarker(-1, location, summary, date));
			} catch (Exception e) {
				Log.d(getClass().getCanonicalName(),
						"Error while getting map marker location:"
								+ e.getLocalizedMessage());
			}
		} else {
			for (int i = 0; i < mList.size(); i++) {
				try {
					Bundle item = mList.get(i);
					String location = item.getString(location_key);
					String summary = item.getString(summary_key);
					String date = DateManager.formatDate(SIMPLE_FORMAT, null,
							item.getString(date_key));
					markerList.add(processMarker(i, location, summary, date));
				} catch (Exception e) {
					Log.d(getClass().getCanonicalName(),
							"Error while getting map marker location:"
									+ e.getLocalizedMessage());
				}
			}
		}
		return markerList;
	}

	/**
	 * Only the first geocoding result is used. When there are no results, `getJSONObject(0)`
	 * throws and the caller drops the item.
	 */
	private MapMarker processMarker(int index, String location, String summary,
			String date) throws JSONException, IOException {
		String fetch = String.format(GMAP_LOCATOR_URL, Uri.encode(location));
		JSONObject loc = new JSONObject(Net.get(fetch)).getJSONArray("results")
				.getJSONObject(0).getJSONObject("geometry")
				.getJSONObject("location");

		MapMarker mapMarker = new MapMarker();
		mapMarker.index = index;
		mapMarker.title = summary;
		mapMarker.address = date;
		// The coordinates are kept both as the original strings and as a parsed `LatLng`. A value
		// that is not a number throws `NumberFormatException`, and the caller catches it.
		mapMarker.latitude = loc.getString("lat");
		mapMarker.longitude = loc.getString("lng");
		mapMarker.latLng = new LatLng(Double.parseDouble(mapMarker.latitude),
				Double.parseDouble(mapMarker.longitude));
		return mapMarker;
	}

	@Override
	protected boolean verifyLoad() {
		// This is false after `onReset` clears the list.
		return mList != null;
	}

	@Override
	protected void onReset() {
		super.onReset();
		mList = null;
	}

}
