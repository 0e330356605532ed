/*
 * Declares the APPCONFIG table as static Column constants, along with the JSON section keys and a
 * date pattern kept beside them. Every column is TEXT, including the dates, colours, version and
 * flags, so any numeric, date or boolean meaning has to be applied by the code that reads the
 * values. The table is keyed on the text id column through pk, and Tables registers it first.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table;

import android.annotation.SuppressLint;

import com.fenrofen.utils.db.Table;

import java.text.SimpleDateFormat;

public final class AppConfig extends Table {

    public static final String _tablename = "APPCONFIG";

    /**
     * SimpleDateFormat is not thread-safe, so threads sharing this static instance must
     * synchronize around it. The constructor has no Locale argument, so it uses the device default
     * locale and time zone, which is the case the lint suppression covers.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * These JSON_TAG_* strings are section keys for JSON input; they are not column names and do
     * not appear in the stored schema.
     */
    public static final String JSON_TAG_APP = "app";

    public static final String JSON_TAG_NAVIGATIONS = "navigations";

    public static final String JSON_TAG_ADMOBS = "admobs";

    public static final String JSON_TAG_NOTIFICATIONS = "notifications";

    public static final Column ID = new Column("id", ColumnType.TEXT);

    public static final Column NAVIGATION = new Column("navigation_android", ColumnType.TEXT);

    public static final Column NAVIGATION_TABLET = new Column("navigation_tablet", ColumnType.TEXT);

    public static final Column BACKGROUND_IMAGE = new Column("background", ColumnType.TEXT);

    public static final Column BACKGROUND_TABLET_IMAGE = new Column("background_tablet", ColumnType.TEXT);

    public static final Column NAVIGATION_IMAGE = new Column("nav_bar_image_url", ColumnType.TEXT);

    /**
     * Declared as a String rather than a Column, so this key is read from JSON but never becomes a
     * table column.
     */
    public static final String JSON_NAV_BAR_IMAGE_TITLE = "nav_bar_image_title";

    /**
     * The flag is the string "1", not an int, so a stored or JSON value must be compared with
     * equals, not numerically.
     */
    public static final String JSON_NAV_BAR_USE_TITLE_INSTEAD = "1";

    public static final Column SPLASH_IMAGE = new Column("splash_image",  ColumnType.TEXT);

    public static final Column COLOR_BG = new Column("color_background", ColumnType.TEXT);

    public static final Column COLOR_HEADING = new Column("color_heading", ColumnType.TEXT);

    public static final Column COLOR_SECONDARY = new Column("color_secondary", ColumnType.TEXT);

    public static final Column COLOR_MAIN = new Column("color_main", ColumnType.TEXT);

    public static final Column COLOR_TEXT = new Column("color_text", ColumnType.TEXT);


    public static final Column CLSID = new Column("clsid" ,ColumnType.TEXT);

    public static final Column NAME = new Column("name" ,ColumnType.TEXT);

    public static final Column CATEGORY = new Column("category" ,ColumnType.TEXT);

    public static final Column DATE_CREATED = new Column("date_created" ,ColumnType.TEXT);

    public static final Column DATE_UPDATED = new Column("date_updated" ,ColumnType.TEXT);

    public static final Column VERSION = new Column("version" ,ColumnType.TEXT);

    public static final Column ADVERTISING = new Column("advertising" ,ColumnType.TEXT);

    /**
     * Like the navigation flag, this is text, so advertising counts as enabled only when the
     * advertising value equals the string "1".
     */
    public static final String JSON_ADVERTISING_ENABLED = "1";

    public static final Column ADMOB_TABLET = new Column("admob_tablet", ColumnType.TEXT);

    public static final Column ADMOB = new Column("admob_android", ColumnType.TEXT);

    public static final Column SERVER_DATE = new Column("date", ColumnType.TEXT);


    /**
     * The Java names use a GCM prefix, but the stored names are app_id, sender_id, publickey and
     * gcm_url, and SQL or JSON lookups must use those strings.
     */
    public static final Column GCM_ID = new Column("app_id", ColumnType.TEXT);

    public static final Column GCM_SENDER_ID = new Column("sender_id", ColumnType.TEXT);

    public static final Column GCM_PKEY = new Column("publickey", ColumnType.TEXT);

    public static final Column GCM_SERVER_URL = new Column("gcm_url", ColumnType.TEXT);


    /**
     * Only the text id column forms the key, so the configuration rows are told apart by a string
     * identifier.
     */
    protected static final PrimaryKey pk = new PrimaryKey(ID);



}
