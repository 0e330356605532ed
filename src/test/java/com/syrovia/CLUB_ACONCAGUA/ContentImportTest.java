/*
 * Checks the SQLite database that DBManager builds. The content stored at first start must be
 * complete, and loadContent must replace stored content only when a whole document is accepted.
 * count and firstValue each read one value from the first row of a query and always close their
 * cursor. The expected 19 pages are the content present before any test loads its own document.
 */
package com.syrovia.CLUB_ACONCAGUA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: the database is created from the table classes and filled from the content document. */
@RunWith(RobolectricTestRunner.class)
public class ContentImportTest {

    /**
     * count(*) always yields exactly one row, so the result of moveToFirst is not checked.
     */
    private static int count(SQLiteDatabase db, String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void firstStartStoresConfigPagesPageRowsAndChildRows() {
        SQLiteDatabase db = DBManager.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Exactly one config row, with NAV_FBSTYLE navigation and a non-null gcm_url.
        assertEquals(1, count(db, "SELECT count(*) FROM APPCONFIG WHERE navigation_android = 'NAV_FBSTYLE' AND gcm_url IS NOT NULL"));
        assertEquals(19, count(db, "SELECT count(*) FROM PAGE"));
        assertEquals("news", firstValue(db, "SELECT page FROM PAGE ORDER BY _id"));
        // page rows get the page id in their foreign field; @IgnoreField _id is assigned by SQLite
        assertEquals(2, count(db, "SELECT count(*) FROM MAP WHERE page = 'map' AND _id IS NOT NULL"));
        // The contact row carries its page id, which ties it to the contact page.
        assertEquals(1, count(db, "SELECT count(*) FROM CONTACT WHERE page = 'contact' AND mobile = '+5492610000000'"));
        assertEquals(2, count(db, "SELECT count(*) FROM BIOGRAPHY_FIELDS WHERE page = 'bio'"));
        assertEquals(2, count(db, "SELECT count(*) FROM AUDIO_TRACK WHERE _id IN ('tr1', 'tr2')"));
        // OAConfig reads the main colour from the stored config as an ARGB int.
        assertEquals(0xFF1565C0, OAConfig.getColor(OAConfig.Color.MAIN));
    }

    private static String firstValue(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void aBadDocumentLeavesTheStoredContent() throws Exception {
        DBManager dbm = DBManager.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = dbm.getReadableDatabase();
        try {
            // A page without its page id makes loadContent throw JSONException rather than return
            // false. The unchanged count below shows the valid first page p1 was not kept either.
            dbm.loadContent("{\"app\":{\"id\":\"x\"},\"pages\":[{\"page\":{\"page\":\"p1\",\"name\":\"One\",\"data_type\":\"web\"}},{\"page\":{\"name\":\"no id\"}}]}");
            throw new AssertionError("a page without its id must be refused");
        } catch (JSONException expected) {
        }
        assertEquals(19, count(db, "SELECT count(*) FROM PAGE"));
        // a row SQLite refuses (two pages with one id) rolls the whole document back
        assertFalse(dbm.loadContent("{\"pages\":[{\"page\":{\"page\":\"p1\",\"data_type\":\"web\"}},{\"page\":{\"page\":\"p1\",\"data_type\":\"pdf\"}}]}"));
        // Both refused documents leave the 19 original pages and the original config row in place.
        assertEquals(19, count(db, "SELECT count(*) FROM PAGE"));
        assertEquals(1, count(db, "SELECT count(*) FROM APPCONFIG WHERE id = 'club-aconcagua'"));

        // An accepted document replaces all stored content: pages, page rows and tables it does
        // not mention, such as MAP, end up empty.
        assertTrue(dbm.loadContent("{\"app\":{\"id\":\"x\",\"color_main\":\"00FF00\"},\"pages\":[{\"page\":{\"page\":\"p1\",\"data_type\":\"web\"},\"data\":{\"url\":\"http://a.test/\"}}]}"));
        assertEquals(1, count(db, "SELECT count(*) FROM PAGE"));
        assertEquals(1, count(db, "SELECT count(*) FROM WEB WHERE page = 'p1' AND url = 'http://a.test/'"));
        assertEquals(0, count(db, "SELECT count(*) FROM MAP"));
        // A colour without a leading # is still read and made opaque: 00FF00 becomes 0xFF00FF00.
        assertEquals(0xFF00FF00, OAConfig.getColor(OAConfig.Color.MAIN));
    }
}
