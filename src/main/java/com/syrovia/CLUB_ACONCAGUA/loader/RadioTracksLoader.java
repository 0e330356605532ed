/*
 * Resolves the stream addresses of a page's radio entries into RADIO_TRACK rows, and then returns
 * the page's tracks through the `Loadable` query. In online mode one transaction first deletes the
 * page's old tracks. It then downloads each radio URL, parses it as a PLS or M3U-style playlist,
 * and queues one insert per track. The transaction commits after all radios are done, so the
 * deletes and inserts apply together. `mQueryGroup` is shared state: `addTrack` writes into it, so
 * it must be created before `fetchRadioTracks` runs.
 */
package com.syrovia.CLUB_ACONCAGUA.loader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.fenrofen.utils.Objects;
import com.fenrofen.utils.db.SQLiteTransaction;
import com.fenrofen.utils.db.Table;
import com.fenrofen.utils.stream.Net;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.RadioTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.Loadable;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadioTracksLoader extends CursorLoader {

    private static final Pattern PLS_FILE_PATTERN = Pattern.compile("File([1-9][0-9]*)=(.*)");
    private static final Pattern PLS_TITLE_PATTERN = Pattern.compile("Title([1-9][0-9]*)=(.*)");
    private static final Pattern FULL_URL_PATTERN = Pattern.compile("(https?://([-\\w\\.]+)+(:\\d+)?(/([\\w/_\\.]*(\\?\\S+)?)?)?)");
    private static final Pattern NO_PLS_PATTERN = Pattern.compile("#EXTINF:(-1|[1-9][0-9]*),(.*)\n(https?://([-\\w\\.]+)+(:\\d+)?(/([\\w/_\\.]*(\\?\\S+)?)?)?)");
    private final Loadable mLoadable;
    private final String mPageId;
    private final boolean mOnlineMode;
    private SQLiteTransaction mQueryGroup;

    public RadioTracksLoader(Context context, String pageId, Loadable loadable, boolean fetchData) {
        super(context);
        mLoadable = loadable;
        mPageId = pageId;
        mOnlineMode = fetchData;
    }

    @Override
    public Cursor loadInBackground() {
        if (mOnlineMode) {
            mQueryGroup = DBManager.getInstance(getContext()).newSQLiteTransaction();
            // The delete is queued ahead of the inserts, so only this fetch's tracks remain after
            // the commit.
            mQueryGroup.appendDelete("RADIO_TRACK",
                                     RadioTables.RadioTrack.PAGE + "=?", mPageId);
            fetchRadioTracks();
            mQueryGroup.commit();
        }

        Cursor cursor;
        try {
            cursor = mLoadable.performQuery(getContext(), mPageId, null, null);
        } catch (Exception e) {
            error(e);
            cursor = null;
        }
        return cursor;
    }

    private void fetchRadioTracks() {
        DBManager db = DBManager.getInstance(getContext());
        Cursor c = db.getRadioData("RADIO", mPageId);
        // A failure on one radio is logged and the loop moves on to the next one.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            try {
                String source = Table.getStringWithNull(c, RadioTables.Radio.URL);
                String data = "";
                try {
                    // If a .pls or .m3u link fails to download, `data` stays empty. Both parsers
                    // then find nothing, and `lastParseFile` stores the source URL itself as the
                    // track.
                    data = Net.get(source);
                } catch (IOException e) {
                    // Not a playlist link: try the stream's default playlist
                    if (!source.contains(".pls") && !source.contains(".m3u")) {
                        source += "/listen.pls";
                        try {
                            data = Net.get(source);
                        } catch (IOException e1) {
                            // When the fallback playlist also fails, the URL with /listen.pls
                            // added is stored as a track with no title.
                            addTrack(null, source);
                            continue;
                        }
                    }
                }

                // The choice depends on the source URL, which may now end in /listen.pls after the
                // fallback. It does not depend on the content.
                boolean found = source.contains(".pls")
                                ? parsePlsFile(data)
                                : parseFile(data);

                if (!found) {
                    lastParseFile(source, data);
                }

            } catch (Exception e) {
                error("Error while fetching radio track. Skipping...", e);
            }
        }
        c.close();
    }

    private boolean parsePlsFile(String data) {
        SparseArray<String> urlList = new SparseArray<String>();
        SparseArray<String> nameList = new SparseArray<String>();

        Matcher m = PLS_FILE_PATTERN.matcher(data);
        while (m.find()) {
            // FileN lines and TitleN lines are collected under their number N, and a later line
            // with the same N replaces an earlier one.
            urlList.put(Objects.parse(m.group(1), Integer.class), m.group(2));
        }

        Matcher m2 = PLS_TITLE_PATTERN.matcher(data);
        while (m2.find()) {
            nameList.put(Objects.parse(m2.group(1), Integer.class), m2.group(2));
        }

        // Entries are read by number from 1 up to the count of File lines. For example, File1 and
        // File2 give keys 1 and 2. A number with no Title line gives a null title.
        for (int i = 1; i <= urlList.size(); i++) {
            addTrack(nameList.get(i), urlList.get(i));
        }

        return urlList.size() > 0;
    }

    private boolean parseFile(String data) {
        // The map is keyed by URL and keeps first-insertion order. A URL appears only once, and a
        // name from an EXTINF line wins over a bare match.
        LinkedHashMap<String, String> list = new LinkedHashMap<String, String>();
        //Try to get all EXTINFS
        Matcher m = NO_PLS_PATTERN.matcher(data);
        while (m.find()) {
            String name = m.group(2);
            String url = m.group(3);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                list.put(url, name);
            }
        }

        //Now search for all links
        m = FULL_URL_PATTERN.matcher(data);
        while (m.find()) {
            String url = m.group();
            if (!list.containsKey(url)) {
                list.put(url, null);
            }
        }

        for (String key : list.keySet()) {
            addTrack(list.get(key), key);
        }
        return !list.isEmpty();
    }

    /**
     * Every URL found in the text becomes a track with no title. If there is none, the source URL
     * itself is stored.
     */
    private void lastParseFile(String source, String data) {
        Matcher m = FULL_URL_PATTERN.matcher(data);
        boolean found = false;
        while (m.find()) {
            found = true;
            addTrack(null, m.group());
        }

        if (!found) {
            addTrack(null, source);
        }
    }

    /**
     * The insert is only queued, and nothing is written until `loadInBackground` commits.
     */
    private void addTrack(String title, String url) {
        ContentValues values = new ContentValues(3);
        values.put(RadioTables.RadioTrack.TITLE.fieldName, title);
        values.put(RadioTables.RadioTrack.URL.fieldName, url);
        values.put(RadioTables.RadioTrack.PAGE.fieldName, mPageId);
        mQueryGroup.appendInsert("RADIO_TRACK", null, values, true);
    }

    private void error(Exception e) {
        error("Error while retrieving radio data", e);
    }

    private void error(String msg, Exception e) {
        Log.d(RadioTracksLoader.class.getSimpleName(), msg, e);
    }
}
