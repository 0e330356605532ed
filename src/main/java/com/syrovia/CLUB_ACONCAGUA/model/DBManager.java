/*
 * Single SQLiteOpenHelper for the app's content database. On first creation, onCreate builds every
 * table from Tables and imports the bundled app.json. loadContent later replaces all content with
 * a new document through the same importContent path, which queues truncates and inserts on one
 * SQLiteTransaction and commits them at once. The remaining methods build read queries over each
 * page's module tables, and every returned Cursor belongs to the caller, who must close it.
 */
package com.syrovia.CLUB_ACONCAGUA.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.fenrofen.utils.db.SQLiteTransaction;
import com.fenrofen.utils.db.Table;
import com.fenrofen.utils.db.TableManager;
import com.fenrofen.utils.stream.IO;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.AppConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;
import com.syrovia.CLUB_ACONCAGUA.model.table.Tables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.BiographyTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ecommerce.ModuleECommerceFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's database: its schema comes from Tables, and on first start it is filled from the
 * content document assets/app.json.
 */
public class DBManager extends SQLiteOpenHelper {

    public static final String DB_NAME = "octopus.db";
    public static final String CONTENT_ASSET = "app.json";
    private static final int DB_VERSION = 1;
    private static final String TAG = "DBManager";

    /**
     * The shared helper, which holds only the application context.
     */
    private static DBManager sInstance;

    private final Context mContext;
    /**
     * Declares the table classes. It drives creation, the truncates and the table-keyed arrays of
     * the document.
     */
    private final Tables mTables = new Tables();

    private DBManager(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        mContext = appContext;
    }

    public static synchronized DBManager getInstance(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Holding the application context keeps the singleton from pinning an Activity, and a
        // different application context replaces the instance. The synchronized check keeps two
        // threads from each building a helper.
        if (sInstance == null || sInstance.mContext != app) sInstance = new DBManager(app);
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Tables are created before the import, so its truncates and inserts find them.
        mTables.createTables(db);
        try {
            // Failures are logged rather than thrown. A missing asset, malformed JSON or a failed
            // commit leaves the schema in place with no content.
            if (!importContent(db, IO.readString(mContext.getAssets().open(CONTENT_ASSET))))
                Log.e(TAG, "The content document could not be stored");
        } catch (IOException e) {
            Log.e(TAG, "No content document", e);
        } catch (JSONException e) {
            Log.e(TAG, "Bad content document", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Replaces the whole content with the given document, in one transaction: a bad document
     * changes nothing.
     *
     * @return true when the document was stored
     */
    public boolean loadContent(String document) throws JSONException {
        // Any JSONException is thrown before commit, while the truncates are still only queued, so
        // the stored content stays as it was.
        return importContent(getWritableDatabase(), document);
    }

    /**
     * Content document: {"app":{..}, "navigations":{..}, "admobs":{..}, "notifications":{..},
     * "pages":[{"page":{PAGE row}, "data":[rows of the page's table]}], "TABLE_NAME":[child rows]}.
     * The four configuration objects make the one APPCONFIG row.
     */
    private boolean importContent(SQLiteDatabase db, String document) throws JSONException {
        JSONObject doc = new JSONObject(document);
        SQLiteTransaction tx = new SQLiteTransaction(db);
        // The truncates are queued first, so commit empties every table before any new row goes
        // in. Queued after the inserts, they would delete the new rows.
        for (Class<? extends Table> t : mTables.getDeclaredTables()) tx.appendTruncate(Table.tableName(t));

        JSONObject config = new JSONObject();
        // Keys of the four sections are flattened into one object in this order, so a key repeated
        // in a later section overwrites the earlier value. A missing section is skipped.
        for (String tag : new String[]{AppConfig.JSON_TAG_APP, AppConfig.JSON_TAG_NAVIGATIONS, AppConfig.JSON_TAG_ADMOBS, AppConfig.JSON_TAG_NOTIFICATIONS}) {
            JSONObject part = doc.optJSONObject(tag);
            if (part == null) continue;
            for (Iterator<String> it = part.keys(); it.hasNext(); ) {
                String k = it.next();
                config.put(k, part.get(k));
            }
        }
        // includeIgnored is true, so the document's own values reach every APPCONFIG column. The
        // insert is strict, so a failure rolls back the whole import.
        tx.appendInsert(AppConfig._tablename, null, TableManager.getValuesFromJson(AppConfig.class, config, null, true, false), false);

        JSONArray pages = doc.optJSONArray(Page.JSON_TAG_PAGES);
        for (int i = 0; pages != null && i < pages.length(); i++) {
            // getJSONObject and getString throw JSONException for an entry without a page object
            // or page id, which abandons the whole import.
            JSONObject page = pages.getJSONObject(i).getJSONObject(Page.JSON_TAG_PAGE);
            String pageId = page.getString(Page.PAGE_ID.fieldName);
            // includeIgnored false leaves PAGE's @IgnoreField columns for SQLite to fill.
            tx.appendInsert(Page._tablename, null, TableManager.getValuesFromJson(Page.class, page, null, false, false), false);
            // optString gives "" when the page has no type.
            OATab tab = OATab.byName(page.optString(Page.TYPE.fieldName));
            Object data = pages.getJSONObject(i).opt(Page.JSON_TAG_DATA);
            // data may be an array of rows or a single row object. A single object is wrapped in a
            // one-row array, and anything else gives no rows.
            JSONArray rows = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
            if (data instanceof JSONObject) rows.put(data);
            // Each row is queued on the same transaction together with the page's id.
            for (int r = 0; r < rows.length(); r++) Tables.insertValuesFromJson(tab, rows.getJSONObject(r), pageId, tx);
        }

        // Top-level arrays named after a table hold rows not tied to a page, so "T":[{..}] fills
        // table T. includeIgnored true keeps the document's values for @IgnoreField columns.
        for (Class<? extends Table> t : mTables.getDeclaredTables()) {
            String name = Table.tableName(t);
            JSONArray rows = doc.optJSONArray(name);
            for (int r = 0; rows != null && r < rows.length(); r++)
                tx.appendInsert(name, null, TableManager.getValuesFromJson(t, rows.getJSONObject(r), null, true, false), false);
        }
        boolean stored = tx.commit();
        // Called only after a committed import, so a rolled-back import leaves OAConfig as it was.
        if (stored) OAConfig.clearCache();
        return stored;
    }

    /**
     * The caller appends writes and calls commit; nothing runs before that.
     */
    public SQLiteTransaction newSQLiteTransaction() {
        return new SQLiteTransaction(getWritableDatabase());
    }

    /**
     * The caller must close the returned Cursor.
     */
    private Cursor query(String sql, String... args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    private static String limit(Integer limit) {
        // intValue keeps the clause numeric: a limit of 5 gives " LIMIT 5", and null gives no
        // clause.
        return limit != null ? " LIMIT " + limit.intValue() : "";
    }

    /** @return the single configuration row (APPCONFIG) */
    public Cursor getAppConfig() {
        return query("SELECT * FROM " + AppConfig._tablename + " LIMIT 1");
    }

    /** @return one row per page, in document order */
    public Cursor getTabs() {
        // Page.ID is concatenated through Column.toString, which yields its field name.
        return query("SELECT * FROM " + Page._tablename + " ORDER BY " + Page.ID);
    }

    /** @return the pages with page_name and the name of each page's module row (source_name) */
    public Cursor getFullTabs() {
        // upper() lets a stored type in any letter case match the enum names in the WHEN branches.
        StringBuilder source = new StringBuilder("CASE upper(p." + Page.TYPE + ")");
        for (OATab tab : OATab.values()) {
            String table = Table.tableName(tab.getReferencedTable());
            // Tabs with no referenced table get no branch, so their source_name is NULL. For a tab
            // X whose table is T, the branch reads WHEN 'X' THEN (SELECT name FROM T m WHERE
            // m.page = p.page ORDER BY m.rowid LIMIT 1), the page's first module row.
            if (table != null)
                source.append(" WHEN '").append(tab.name()).append("' THEN (SELECT name FROM ").append(table)
                        .append(" m WHERE m.page = p.page ORDER BY m.rowid LIMIT 1)");
        }
        source.append(" END");
        // p.* keeps every PAGE column, and Page.NAME is repeated under ALIAS_MODULE_NAME.
        return query("SELECT p.*, p." + Page.NAME + " AS " + Page.ALIAS_MODULE_NAME + ", " + source + " AS "
                + Page.ALIAS_SOURCE_NAME + " FROM " + Page._tablename + " p ORDER BY p." + Page.ID);
    }

    /** @return the rows of a page's table, all or the first limit ones */
    public Cursor getDataFromPage(String table, String pageId, Integer limit) {
        // table is concatenated into the SQL, so it must be a table name from the schema, while
        // pageId is bound. rowid order is insertion order, which is document order.
        return query("SELECT * FROM " + table + " WHERE page = ? ORDER BY rowid" + limit(limit), pageId);
    }

    public Cursor getBiographyFields(String pageId) {
        return getDataFromPage(BiographyTables.BiographyFields._tablename, pageId, null);
    }

    /** @return the events of a feed by start time, those whose summary holds the filter when one is given */
    public Cursor getEventsDataFromUrl(String sourceUrl, String userFilter, Integer limit) {
        List<String> args = new ArrayList<String>();
        args.add(sourceUrl);
        String where = "source_url = ?";
        // The filter is bound as a parameter rather than spliced into the SQL, but % and _ in it
        // still act as LIKE wildcards. SQLite's LIKE ignores ASCII case.
        if (!TextUtils.isEmpty(userFilter)) {
            where += " AND summary LIKE '%' || ? || '%'";
            args.add(userFilter);
        }
        // rowid AS _id supplies the _id column that CursorAdapter needs. start is stored as text,
        // so the cast gives numeric order, putting "9" before "10" where text order would reverse
        // them.
        return query("SELECT rowid AS _id, * FROM EVENTS_DATA WHERE " + where + " ORDER BY CAST(start AS INTEGER)" + limit(limit),
                args.toArray(new String[args.size()]));
    }

    public Cursor getPictureDataFromUrl(String sourceUrl, Integer limit) {
        return query("SELECT * FROM PICTURE_DATA WHERE source_url = ? ORDER BY _id" + limit(limit), sourceUrl);
    }

    public Cursor getAudioDataFromUrl(String sourceUrl, Integer limit) {
        // The LEFT JOIN keeps tracks whose artist row is missing, with username and avatar NULL.
        return query("SELECT t.*, a.username, a.avatar FROM AUDIO_TRACK t LEFT JOIN AUDIO_ARTIST a ON t.artist_id = a.id"
                + " WHERE t.source_url = ? ORDER BY t.rowid" + limit(limit), sourceUrl);
    }

    public Cursor getRadioData(String table, String pageId) {
        return getDataFromPage(table, pageId, null);
    }

    /** @return one row per option value of the product, with its option's columns, in stored order */
    public Cursor getProductOptions(int productId) {
        // An option with no values still gives one row, with the value columns and _id NULL, since
        // _id is taken from the value row.
        return query("SELECT o.*, v._id AS _id, v.value_name, v.value_id, v.value_price, v.value_type"
                + " FROM ECOMMERCE_PRODUCT_OPTIONS o LEFT JOIN ECOMMERCE_PRODUCT_OPTIONS_VALUES v ON v.oid = o.id"
                + " WHERE o.pid = ? ORDER BY o.rowid, v.rowid", String.valueOf(productId));
    }

    public Cursor getProductImages(int productId) {
        return query("SELECT * FROM ECOMMERCE_PRODUCT_IMAGES WHERE pid = ? ORDER BY _id", String.valueOf(productId));
    }

    /**
     * @param parent the category whose products are wanted ("-1" or null: all)
     * @return the store's rows of the data type: categories, the products of the category (with
     * their first image as photo), or the purchase history
     */
    public Cursor getECommerceData(String storeKey, ModuleECommerceFragment.DataType type, String parent, String filter) {
        List<String> args = new ArrayList<String>();
        args.add(storeKey);
        String sql;
        switch (type) {
            case PRODUCTS:
            case PRODUCT_DETAIL:
                // photo is the http_path of the product's image with the lowest _id, or NULL when
                // it has none. PRODUCT_DETAIL shares the product listing query.
                sql = "SELECT rowid AS _id, *, (SELECT http_path FROM ECOMMERCE_PRODUCT_IMAGES i WHERE i.pid = p.id ORDER BY i._id LIMIT 1) AS photo"
                        + " FROM ECOMMERCE_PRODUCTS p WHERE source_store = ?";
                if (parent != null && !parent.equals("-1")) {
                    // categories_ids holds ids between pipes, such as "|3|12|". Parent "3" matches
                    // "%|3|%" but not "|13|".
                    sql += " AND categories_ids LIKE '%|' || ? || '|%'";
                    args.add(parent);
                }
                break;
            case HISTORICAL:
                sql = "SELECT rowid AS _id, * FROM ECOMMERCE_HISTORICAL WHERE source_store = ?";
                break;
            // Categories and every type not named above, COVER included, read
            // ECOMMERCE_CATEGORIES.
            default:
                sql = "SELECT rowid AS _id, * FROM ECOMMERCE_CATEGORIES WHERE source_store = ?";
                break;
        }
        // The name filter is added for every type, after the type's own conditions.
        if (!TextUtils.isEmpty(filter)) {
            sql += " AND name LIKE '%' || ? || '%'";
            args.add(filter);
        }
        // History is newest first. Categories and cover use the categories' default order, and
        // every other type the products' default order.
        sql += type == ModuleECommerceFragment.DataType.HISTORICAL ? " ORDER BY rowid DESC"
                : " ORDER BY " + (type == ModuleECommerceFragment.DataType.CATEGORIES || type == ModuleECommerceFragment.DataType.COVER
                ? ECommerceTables.ECommerceCategoriesData.DEFAULT_ORDER : ECommerceTables.ECommerceProductsData.DEFAULT_ORDER);
        return query(sql, args.toArray(new String[args.size()]));
    }

    /** Rows a list page shows, per tab: the items of the page's sources. */
    private static String itemsQuery(OATab tab) {
        // Every query has exactly one parameter, the page id, so getPageItems binds it the same
        // way for all tabs.
        switch (tab) {
            case RSS:
                // RSS items are joined to their feed by source_url, and the date cast keeps the
                // newest-first order numeric.
                return "SELECT d.* FROM RSS_DATA d JOIN RSS s ON d.source_url = s.url WHERE s.page = ? ORDER BY CAST(d.date AS INTEGER) DESC";
            case TWITTER:
            case MYFAVORITETOPIC:
                // TWITTER and MYFAVORITETOPIC share this query and differ only in their data and
                // source tables. Two LEFT JOINs on TWITTER_USER give the author and the retweeted
                // author, the latter aliased with _rt so the columns don't collide. Missing users
                // yield NULLs.
                return "SELECT t.*, u.name, u.nickname, u.image, r.name AS name_rt, r.nickname AS nickname_rt, r.image AS image_rt"
                        + (tab == OATab.TWITTER ? " FROM TWEET t JOIN TWITTER s ON t.source = s.account" : " FROM FAVTOPIC_DATA t JOIN FAVTOPIC s ON t.source = s.query")
                        + " LEFT JOIN TWITTER_USER u ON t.user_id = u.id LEFT JOIN TWITTER_USER r ON t.rt_user_id = r.id"
                        + " WHERE s.page = ? ORDER BY CAST(t.date AS INTEGER) DESC";
            case FACEBOOK:
                return "SELECT d.rowid AS _id, d.* FROM FACEBOOK_DATA d JOIN FACEBOOK s ON d.profile_id = s.profile_id WHERE s.page = ? ORDER BY d.created_time DESC";
            case GOOGLE_PLUS:
                return "SELECT d.* FROM GPLUS_DATA d JOIN GPLUS s ON d.profile_id = s.profile_id WHERE s.page = ? ORDER BY CAST(d.date AS INTEGER) DESC";
            case VIDEOS:
                return "SELECT d.* FROM VIDEO_DATA d JOIN VIDEO s ON d.source_url = s.url WHERE s.page = ? ORDER BY CAST(d.date AS INTEGER) DESC";
            case COUPONS:
                // Lists its columns instead of using *, adding rowid as _id.
                return "SELECT rowid AS _id, id, name, description, url, note, image, date_start, date_end, page FROM COUPONS WHERE page = ? ORDER BY rowid";
            default:
                String table = Table.tableName(tab.getReferencedTable());
                // A tab without a referenced table gets null, which getPageItems passes on instead
                // of running a query.
                return table == null ? null : "SELECT * FROM " + table + " WHERE page = ? ORDER BY rowid";
        }
    }

    /** @return the items a list page shows (its photo albums, articles, tweets...), or null for a tab without items */
    public Cursor getPageItems(OATab tab, String pageId) {
        String sql = itemsQuery(tab);
        // Callers must handle a null Cursor.
        return sql == null ? null : query(sql, pageId);
    }

    /** @return the comments of a Facebook or Google+ post, oldest first */
    public Cursor getComments(OATab tab, String postId) {
        // Any tab other than FACEBOOK reads Google+ comments.
        return query(tab == OATab.FACEBOOK ? "SELECT rowid AS _id, * FROM FACEBOOK_COMMENT WHERE entry_id = ? ORDER BY rowid"
                : "SELECT * FROM GPLUS_COMMENT WHERE entry_id = ? ORDER BY _id", postId);
    }
}
