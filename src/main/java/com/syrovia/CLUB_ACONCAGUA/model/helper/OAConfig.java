/*
 * Gives typed access to the single app configuration row: colours, push-messaging settings,
 * navigation style, app name and the advert switch. Every getter goes through get, which loads the
 * whole row into a Bundle on first use and serves later reads from that cached copy until
 * clearCache drops it. Colours fall back to built-in values, and the app name falls back to a
 * string resource, whenever the stored value is missing or unreadable.
 */
package com.syrovia.CLUB_ACONCAGUA.model.helper;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrofen.utils.DefaultValue;
import com.fenrofen.utils.EnumUtils;
import com.fenrofen.utils.Misc;
import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.OctopusApplication;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.table.AppConfig;

/**
 * The app configuration (the APPCONFIG row), read once through DBManager and cached.
 */
public final class OAConfig {

    /**
     * Each colour ties a configuration column to the value getColor returns when that column is
     * empty or unparsable.
     */
    public enum Color {
        MAIN(AppConfig.COLOR_MAIN, 0xFF1E5AA8), TEXT(AppConfig.COLOR_TEXT, 0xFF222222), BG(AppConfig.COLOR_BG, 0xFFFFFFFF),
        HEADING(AppConfig.COLOR_HEADING, 0xFF0D2F5C), SECONDARY(AppConfig.COLOR_SECONDARY, 0xFFDDE6F2);

        final Table.Column column;
        /** Used when the configuration has no readable value. */
        final int fallback;

        Color(Table.Column column, int fallback) {
            this.column = column;
            this.fallback = fallback;
        }
    }

    /**
     * Names the push-messaging columns; getGcm returns their stored text unchanged, or null.
     */
    public enum Gcm {
        SENDERID(AppConfig.GCM_SENDER_ID), SERVER_URL(AppConfig.GCM_SERVER_URL), PKEY(AppConfig.GCM_PKEY), APPID(AppConfig.GCM_ID);

        final Table.Column column;

        Gcm(Table.Column column) {
            this.column = column;
        }
    }

    @DefaultValue("NAV_FBSTYLE")
    public enum Navigation { NAV_FBSTYLE, NAV_MADONNA }

    /**
     * Null means not loaded yet; volatile makes a Bundle stored by one thread visible to the
     * others.
     */
    private static volatile Bundle sConfig;

    private OAConfig() {}

    /** Forgets the cached row, so that the next read sees the stored configuration. */
    public static void clearCache() {
        sConfig = null;
    }

    private static String get(Table.Column column) {
        // A local copy keeps a concurrent clearCache from nulling the Bundle partway through this
        // call.
        Bundle config = sConfig;
        if (config == null) {
            // With no configuration row, an empty Bundle is cached, so later reads return null
            // without querying again.
            config = new Bundle();
            Cursor c = DBManager.getInstance(OctopusApplication.getStaticContext()).getAppConfig();
            try {
                if (c.moveToFirst()) config = Misc.getBundleFromCursor(c);
            } finally {
                // The cursor is closed even if building the Bundle throws.
                c.close();
            }
            // Two threads reading first at the same time may each query and assign; each stores a
            // full Bundle.
            sConfig = config;
        }
        // Keys are the columns' fieldName, so a column absent from the row yields null.
        return config.getString(column.fieldName);
    }

    /** @return the configured colour ("#RRGGBB" or "RRGGBB"), or the colour's fallback */
    public static int getColor(Color color) {
        String value = get(color.column);
        if (!TextUtils.isEmpty(value)) {
            try {
                // For example, "1E5AA8" becomes "#1E5AA8" and parses to 0xFF1E5AA8, while "zz"
                // throws and so returns the fallback.
                return android.graphics.Color.parseColor(value.startsWith("#") ? value : "#" + value);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return color.fallback;
    }

    public static String getGcm(Gcm value) {
        return get(value.column);
    }

    public static String getAppId() {
        return get(AppConfig.ID);
    }

    public static Navigation getNavigation() {
        // The stored text goes to EnumUtils.safeParse, which may receive null when the
        // configuration holds no value.
        return EnumUtils.safeParse(Navigation.class, get(AppConfig.NAVIGATION));
    }

    public static String getApplicationName() {
        String name = get(AppConfig.NAME);
        // A missing or empty name uses the app_name resource.
        return TextUtils.isEmpty(name) ? OctopusApplication.getResourceString(R.string.app_name) : name;
    }

    /** @return the app's store address, built from the package name */
    public static String getAppUrl() {
        return "https://play.google.com/store/apps/details?id=" + OctopusApplication.getStaticContext().getPackageName();
    }

    /** @return true when the configuration turns adverts on */
    public static boolean isAdvertising() {
        // The constant is the receiver of equals, so a missing value gives false instead of
        // throwing.
        return AppConfig.JSON_ADVERTISING_ENABLED.equals(get(AppConfig.ADVERTISING));
    }
}
