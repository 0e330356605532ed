/*
 * Maps one stored row onto a RowData whose fields the list views read, choosing the column names
 * by tab. getRowData wraps either a Cursor or a Bundle of the same keys in a Row, so a screen can
 * rebuild a row from saved arguments. Each tab fills its own subset of fields and leaves the rest
 * null. performContactAction goes the other way: it takes the contact keys from a Bundle and
 * starts a dial, mail, profile or map intent, sharing join with the CONTACTS address line.
 */
package com.syrovia.CLUB_ACONCAGUA.model.helper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleContactFragment;

/** Reads a module row into the fields its views show. */
public final class DataHelper {

    private DataHelper() {}

    /**
     * One flat holder for every tab, so any field a tab does not set stays null; getRowData never
     * sets imageBmp.
     */
    public static class RowData {
        public String title, text, image, date, name, id, type;
        public String avatar, message, story, likes, comments, shares;
        /**
         * Set only for TWITTER and MYFAVORITETOPIC rows.
         */
        public String name_rt, nickname, nickname_rt, image_rt, date_rt;
        public String altImage, caption, caption_image, caption_link, author, plusoners, reshares, replies;
        public String phone, mail, tw, fb, location, link;
        public Bitmap imageBmp;
    }

    public static RowData getRowData(Cursor c, OATab tab) {
        // A null Bundle means the values come only from the cursor.
        return getRowData(c, tab, null);
    }

    /**
     * @param c the row, or null to read the values from b
     * @return the row's fields for the tab, or null for a tab that shows no rows
     */
    public static RowData getRowData(Cursor c, OATab tab, Bundle b) {
        Row r = new Row(c, b);
        RowData d = new RowData();
        // tab must not be null, because a switch on a null enum throws NullPointerException.
        switch (tab) {
            case RSS:
                d.title = r.get("title");
                d.text = r.get("description");
                d.image = r.get("image");
                d.date = r.get("date");
                d.link = r.get("link");
                break;
            case TWITTER:
            case MYFAVORITETOPIC:
                // A retweet shows the original author and time beside the one who retweeted it.
                d.id = r.get("id");
                d.text = r.get("text");
                d.date = r.get("date");
                d.name = r.get("name");
                d.nickname = r.get("nickname");
                d.image = r.get("image");
                d.name_rt = r.get("name_rt");
                d.nickname_rt = r.get("nickname_rt");
                d.image_rt = r.get("image_rt");
                // The stored column is "rt_date", not "date_rt".
                d.date_rt = r.get("rt_date");
                break;
            case FACEBOOK:
                d.avatar = r.get("author_avatar");
                d.name = r.get("author_name");
                d.date = r.get("created_time");
                d.message = r.get("message");
                d.text = r.get("content");
                d.story = r.get("story");
                d.likes = r.get("likes");
                d.comments = r.get("comments");
                d.shares = r.get("shares");
                d.id = r.get("id");
                // A missing type becomes "", so callers can compare it without a null check.
                d.type = r.get("type") == null ? "" : r.get("type");
                d.image = r.get("picture");
                d.title = r.get("title");
                d.link = r.get("link");
                break;
            case PHOTOS:
                // An album row (PICTURE) or a picture row (PICTURE_DATA).
                d.title = r.has("title") ? r.get("title") : r.get("name");
                d.image = r.get("image");
                // Only picture rows have image_large, so album rows get a null altImage.
                d.altImage = r.get("image_large");
                d.date = r.get("date");
                // Only album rows have url; on a picture row Row.get finds no column and link is
                // null.
                d.link = r.get("url");
                break;
            case VIDEOS:
                // A missing author becomes "" rather than null.
                d.name = r.get("author") == null ? "" : r.get("author");
                d.title = r.get("title");
                d.image = r.get("image");
                d.date = r.get("date");
                d.link = r.get("url");
                break;
            case AUDIO:
                d.title = r.get("title");
                d.image = r.get("image");
                d.altImage = r.get("avatar");
                d.name = r.get("username");
                d.text = r.get("description");
                d.date = r.get("date");
                d.link = r.get("url");
                break;
            case BIOGRAPHY:
                d.title = r.get("title");
                d.text = r.get("value");
                break;
            case CONTACTS:
                d.name = r.get("name");
                d.image = r.get("image");
                d.text = r.get("info");
                d.phone = r.get("mobile");
                d.mail = r.get("mail");
                d.tw = r.get("twitter");
                d.fb = r.get("facebook");
                // For example, address "Main St 5", cp null, city "Town", state "" gives "Main St
                // 5, Town"; if every part is empty, location is null.
                d.location = join(r.get("address"), r.get("cp"), r.get("city"), r.get("state"));
                break;
            case GOOGLE_PLUS:
                d.id = r.get("id");
                d.altImage = r.get("author_image");
                d.author = r.get("author_name");
                // The author name doubles as the title, so the generic title view shows who
                // posted.
                d.title = d.author;
                d.date = r.get("date");
                d.text = r.get("content");
                d.image = r.get("image");
                d.caption = r.get("caption");
                d.caption_image = r.get("caption_image");
                d.caption_link = r.get("caption_link");
                d.plusoners = r.get("plusoners");
                d.reshares = r.get("reshares");
                d.replies = r.get("replies");
                break;
            case EVENTS:
                d.title = r.get("summary");
                d.text = r.get("location");
                d.date = r.get("start");
                d.link = r.get("htmlLink");
                break;
            case LOYALTYCARDS:
            case COUPONS:
                d.title = r.get("name");
                d.text = r.get("description");
                d.image = r.get("image");
                d.link = r.get("url");
                break;
            default:
                // Tabs not listed here, such as those that show no rows, get null, and callers
                // must check for it.
                return null;
        }
        return d;
    }

    /**
     * The separator goes only between non-empty parts, and the result is null rather than "" when
     * nothing is kept.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts)
            if (!TextUtils.isEmpty(p)) sb.append(sb.length() > 0 ? ", " : "").append(p);
        return sb.length() > 0 ? sb.toString() : null;
    }

    /** One row read from a cursor or, without one, from a Bundle of the same column keys. */
    private static final class Row {
        /**
         * When both are given the cursor wins, and the Bundle is ignored.
         */
        final Cursor c;
        final Bundle b;

        Row(Cursor c, Bundle b) {
            this.c = c;
            this.b = b;
        }

        boolean has(String column) {
            // With a Bundle, a key that is present but holds null still counts as present.
            return c != null ? c.getColumnIndex(column) >= 0 : b != null && b.containsKey(column);
        }

        String get(String column) {
            // Bundle.getString gives null for a missing key.
            if (c == null) return b != null ? b.getString(column) : null;
            int i = c.getColumnIndex(column);
            // A column missing from the result and a SQL NULL both give null; otherwise SQLite
            // returns numbers as text.
            return i < 0 || c.isNull(i) ? null : c.getString(i);
        }
    }

    /** Starts what a contact button stands for: dial, mail, open the Facebook or Twitter profile, or the map. */
    public static void performContactAction(ModuleContactFragment.Row row, Bundle args, Activity act) {
        Intent i;
        switch (row) {
            case PHONE:
                // ACTION_DIAL only opens the dialer with the number filled in, and places no call.
                i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + args.getString("mobile")));
                break;
            case MAIL:
                // SENDTO with a mailto address limits the choice to mail apps.
                i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + args.getString("mail")));
                break;
            case FACEBOOK:
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(profileUrl("https://www.facebook.com/", args.getString("facebook"))));
                break;
            case TWITTER:
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(profileUrl("https://twitter.com/", args.getString("twitter"))));
                break;
            default:
                String place = join(args.getString("address"), args.getString("cp"), args.getString("city"), args.getString("state"));
                // geo:0,0 with q asks the map app to search the text; Uri.encode turns "Main St 5,
                // Town" into "Main%20St%205%2C%20Town".
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(place)));
                break;
        }
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        act.startActivity(i);
    }

    /** @return the value itself when it is an address, else the profile address of the bare handle */
    private static String profileUrl(String site, String value) {
        if (value.startsWith("http://") || value.startsWith("https://")) return value;
        return site + (value.startsWith("@") ? value.substring(1) : value);
    }
}
