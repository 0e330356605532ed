/*
 * Refreshes the locally stored event list for one source and then returns a cursor over the stored
 * rows. When online mode is on, `loadInBackground` picks the fetcher that matches the data source.
 * For a Facebook source it gets an app access token, lists the event ids and then fetches every
 * event in one batch request. For a Google Calendar source it reads the calendar feed's items.
 * Both fetchers convert each event into an EVENTS_DATA row inside one transaction. The final
 * cursor always comes from the `Loadable` query, whether or not the refresh worked.
 */
package com.syrovia.CLUB_ACONCAGUA.loader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;

import com.fenrofen.utils.date.DateManager;
import com.fenrofen.utils.db.SQLiteTransaction;
import com.fenrofen.utils.stream.Net;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.EventsTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleFacebookFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.Loadable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.events.ModuleEventsFragment;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsLoader extends CursorLoader {

	private static final String FACEBOOK_EVENT_LIST = " https://graph.facebook.com/?ids=%s&%s";
	private static final String FACEBOOK_EVENT_LINK = "https://www.facebook.com/events/%s";
	private final Loadable mLoadable;
	private final String source;
	private final boolean onlineMode;
	private final ModuleEventsFragment.DataSource mDataSource;
	private final String mFilter;
	private String mFacebookAuthToken;
	/**
	 * Each format is built per loader instance. The first pattern reads all-day dates, the second
	 * reads timed values that end in a zone, and the third reads timed values without a zone.
	 */
	SimpleDateFormat[] dateFormats = { new SimpleDateFormat("yyyy-M-dd"),
			new SimpleDateFormat("yyyy-M-dd'T'HH:mm:ssz"),
			new SimpleDateFormat("yyyy-M-dd'T'HH:mm:ss") };

	/**
	 * When `fetchData` is false, no network call is made and only rows that are already stored are
	 * returned. `source` is the feed URL, and it is also written into every row as SOURCE_URL.
	 */
	public EventsLoader(Loadable loadable, Context context, String source,
			ModuleEventsFragment.DataSource dataSource, String filterKey, boolean fetchData) {
		super(context);
		this.source = source;
		mLoadable = loadable;
		onlineMode = fetchData;
		mDataSource = dataSource;
		mFilter = filterKey;
	}

	@Override
	public Cursor loadInBackground() {
		if (onlineMode) {
			try {
				switch (mDataSource) {
				case GOOGLE_CALENDAR:
					getGoogleEvents();
					break;
				case FACEBOOK:
					getFacebookEvents();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Cursor cursor;
		try {
			// The stored rows are queried with the source and the filter key. On failure the
			// result is null, and this method never throws.
			cursor = mLoadable.performQuery(getContext(), source, mFilter, null);
		} catch (Exception e) {
			error(e);
			cursor = null;
		}
		return cursor;
	}

	private void getFacebookEvents() throws IOException, JSONException {
		SQLiteTransaction qg = DBManager.getInstance(getContext()).newSQLiteTransaction();

		// The token is asked for once per loader instance and then kept in the field for later
		// loads. The whole response body is used as is, as the query string of the next requests.
		if (TextUtils.isEmpty(mFacebookAuthToken)) {
			mFacebookAuthToken = Net
					.get(String
							.format("https://graph.facebook.com/oauth/access_token?type=client_cred&client_id=%s&client_secret=%s",
									getContext().getString(R.string.fb_app_id),
									ModuleFacebookFragment.APP_SECRET));
		}

		StringBuilder ids = new StringBuilder();
		JSONArray eventList = new JSONObject(Net.get(source + "?"
				+ mFacebookAuthToken)).getJSONArray("data");
		// The ids are joined with commas and no comma follows the last one, so ids a, b and c give
		// "a,b,c". An empty data array gives an empty id list.
		for (int i = 0; i < eventList.length(); i++) {
			ids.append(eventList.getJSONObject(i).getString("id")).append(
					(i < eventList.length() - 1) ? "," : "");
		}

		JSONObject events = new JSONObject(Net.get(String.format(
				FACEBOOK_EVENT_LIST, ids, mFacebookAuthToken)));
		// The batch response is an object whose keys map to single event objects. A missing name,
		// description, id or start_time makes `getString` throw. That event is then logged and
		// skipped, and the remaining events are still inserted.
		Iterator<?> keys = events.keys();
		while (keys.hasNext()) {
			try {
				JSONObject event = events.getJSONObject((String) keys.next());
				ContentValues values = new ContentValues();
				String id = event.getString("id");

				values.put(EventsTables.EventsData.ID.fieldName,
						event.getString("id"));
				values.put(EventsTables.EventsData.SUMMARY.fieldName,
						event.getString("name"));
				values.put(EventsTables.EventsData.DESCRIPTION.fieldName,
						event.getString("description"));
				// The location is optional, and a missing key stores an empty string.
				values.put(EventsTables.EventsData.LOCATION.fieldName,
						event.optString(EventsTables.EventsData.LOCATION.fieldName));
				values.put(EventsTables.EventsData.LINK.fieldName,
						String.format(FACEBOOK_EVENT_LINK, id));
				values.put(EventsTables.EventsData.START.fieldName, DateManager.parseDate(
						dateFormats,
						event.getString("start_time")));
				values.put(EventsTables.EventsData.END.fieldName, DateManager.parseDate(
						dateFormats,
						event.optString("end_time")));
				values.put(EventsTables.EventsData.SOURCE_URL.fieldName, source);
				qg.appendInsert("EVENTS_DATA", null, values, true);
			} catch (Exception e) {
				error(e);
			}
		}
		// The rows become visible only when the transaction commits, which happens after every key
		// has been tried.
		qg.commit();
	}

	private void getGoogleEvents() throws JSONException, IOException {
		JSONObject data = new JSONObject(Net.get(source));
		// These calendar-level summary and description values fill in for events whose own values
		// are empty.
		String gSummary = data
				.optString(EventsTables.EventsData.SUMMARY.fieldName);
		String gDesc = data
				.optString(EventsTables.EventsData.DESCRIPTION.fieldName);
		SQLiteTransaction qg = DBManager.getInstance(getContext()).newSQLiteTransaction();
		JSONArray events = data.getJSONArray("items");
		for (int i = 0; i < events.length(); i++) {
			try {
				JSONObject event = events.getJSONObject(i);
				ContentValues values = new ContentValues();
				String summary = event.optString(EventsTables.EventsData.SUMMARY.fieldName);
				String desc = event
						.optString(EventsTables.EventsData.DESCRIPTION.fieldName);

				values.put(EventsTables.EventsData.ID.fieldName,
						event.getString(EventsTables.EventsData.ID.fieldName));
				values.put(EventsTables.EventsData.SUMMARY.fieldName,
						(!TextUtils.isEmpty(summary)) ? summary : gSummary);
				values.put(EventsTables.EventsData.DESCRIPTION.fieldName,
						(!TextUtils.isEmpty(desc)) ? desc : gDesc);
				values.put(EventsTables.EventsData.LOCATION.fieldName,
						event.optString(EventsTables.EventsData.LOCATION.fieldName));
				values.put(EventsTables.EventsData.LINK.fieldName,
						event.optString(EventsTables.EventsData.LINK.fieldName));

				// The start object is required, and a missing one skips the event. The end object
				// is optional, and a missing one stores null.
				values.put(EventsTables.EventsData.START.fieldName, processGoogleDate(event
						.getJSONObject(EventsTables.EventsData.START.fieldName)));
				values.put(EventsTables.EventsData.END.fieldName, processGoogleDate(event
						.optJSONObject(EventsTables.EventsData.END.fieldName)));
				values.put(EventsTables.EventsData.SOURCE_URL.fieldName, source);
				// The same checks and puts are repeated here after the values are already set.
				if (TextUtils.isEmpty(EventsTables.EventsData.SUMMARY.fieldName)) {
					values.put(EventsTables.EventsData.SUMMARY.fieldName, summary);
				}

				if (TextUtils.isEmpty(EventsTables.EventsData.DESCRIPTION.fieldName)) {
					values.put(EventsTables.EventsData.DESCRIPTION.fieldName, desc);
				}

				qg.appendInsert("EVENTS_DATA", null, values, true);
			} catch (Exception e) {
				error(e);
			}
		}
		qg.commit();
	}

	/**
	 * Returns epoch milliseconds as a string. It uses "date" when present and otherwise
	 * "dateTime". If both are empty, the empty string is returned. On a parse failure the unparsed
	 * text is returned unchanged. A missing object (an event without an end) gives null.
	 */
	public String processGoogleDate(JSONObject event) {
		String date = null;
		if (event == null)
			return date;
		try {
			date = event.optString("date");
			if (!TextUtils.isEmpty(date)) {
				// The plain date form uses the first pattern.
				date = String.valueOf(dateFormats[0].parse(date).getTime());
			} else {
				date = event.optString("dateTime");
				if (!TextUtils.isEmpty(date)) {
					// The dateTime form uses the second pattern, which needs a zone suffix. Values
					// without a zone fail to parse here.
					date = String
							.valueOf(dateFormats[1].parse(date).getTime());
				}
			}
		} catch (ParseException e) {
			Log.w(getClass().getCanonicalName(), e);
		}
		return date;
	}

	/**
	 * Only the message is logged, at debug level, without the stack trace.
	 */
	public void error(Exception e) {
		Log.d(getClass().getCanonicalName(),
				"Error while retrieving events data: "
						+ e.getLocalizedMessage());
	}
}
