/*
 * Lists every table class the database manager knows, and offers one helper that inserts JSON data
 * into a tab's table. The constructor fills the list once, with AppConfig and Page before the
 * module tables, and getDeclaredTables gives that list to the TableManager base.
 * insertValuesFromJson finds the tab's table and skips it when there is none or when it is marked
 * NotAutoInsertable. Otherwise it converts the JSON to column values and queues an insert on the
 * caller's transaction instead of writing at once.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table;

import android.content.ContentValues;

import com.fenrofen.utils.db.SQLiteTransaction;
import com.fenrofen.utils.db.Table;
import com.fenrofen.utils.db.TableManager;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.AudioTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.BiographyTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ContactTable;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.CouponsTable;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.ECommerceTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.EventsTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.FacebookTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.GplusTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.LiveStream;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.LoyaltyTable;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.MapTable;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.PdfTable;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.PictureTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.RadioTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.RssTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.TwitterTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.VideoTables;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.WebTable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class Tables extends TableManager {

    /**
     * Filled only in the constructor; the order of the add calls is the order that
     * getDeclaredTables yields.
     */
    private final ArrayList<Class<? extends Table>> tables = new ArrayList<Class<? extends Table>>();

    public Tables (){

        // Inserting App tables and model
        tables.add(AppConfig.class);
        tables.add(Page.class);


        // inserting modules
        tables.add(AudioTables.Audio.class);
        tables.add(AudioTables.AudioArtist.class);
        tables.add(AudioTables.AudioTrack.class);

        tables.add(BiographyTables.Biography.class);
        tables.add(BiographyTables.BiographyFields.class);

        tables.add(ContactTable.class);

        tables.add(EventsTables.Events.class);
        tables.add(EventsTables.EventsData.class);

        tables.add (FacebookTables.Facebook.class);
        tables.add(FacebookTables.FacebookComment.class);
        tables.add(FacebookTables.FacebookData.class);
        tables.add(FacebookTables.FacebookProfile.class);

        tables.add (GplusTables.Gplus.class);
        tables.add(GplusTables.GplusComment.class);
        tables.add(GplusTables.GplusData.class);
        tables.add(GplusTables.GplusProfile.class);

        tables.add(LiveStream.class);

        tables.add(MapTable.class);

        tables.add(ECommerceTables.ECommerce.class);
        tables.add(ECommerceTables.ECommercePageImages.class);
        tables.add(ECommerceTables.ECommerceCategoriesData.class);
        tables.add(ECommerceTables.ECommerceProductsData.class);
        tables.add(ECommerceTables.ECommerceProductImages.class);
        tables.add(ECommerceTables.ECommerceProductOptions.class);
        tables.add(ECommerceTables.ECommerceProductOptionsValues.class);
        tables.add(ECommerceTables.ECommercePurchaseHistorical.class);

        tables.add(PdfTable.class);

        tables.add(PictureTables.Picture.class);
        tables.add(PictureTables.PictureData.class);

        tables.add(RadioTables.Radio.class);
        tables.add(RadioTables.RadioTrack.class);

        tables.add(RssTables.Rss.class);
        tables.add(RssTables.RssData.class);

        tables.add(TwitterTables.Twitter.class);
        tables.add(TwitterTables.TwitterProfile.class);
        tables.add(TwitterTables.TwitterUser.class);
        tables.add(TwitterTables.Tweet.class);
        tables.add(TwitterTables.FavTopic.class);
        tables.add(TwitterTables.FavTopicData.class);

        tables.add(VideoTables.Video.class);
        tables.add(VideoTables.VideoData.class);

        tables.add(WebTable.class);

        tables.add(LoyaltyTable.class);

        tables.add(CouponsTable.class);

    }

    @Override
    public Iterable<Class<? extends Table>> getDeclaredTables() {
        // Returns the field itself, so every call yields the same list in registration order.
        return tables;
    }


    /**
     * Nothing is written here: the insert is appended to queryGroup and takes effect only when the
     * caller runs that transaction. A JSONException raised while building the values propagates
     * and no insert is queued.
     */
    public static void insertValuesFromJson (OATab tab, JSONObject data, String fk, SQLiteTransaction queryGroup) throws JSONException {
        final Class<?extends Table> table = tab.getReferencedTable();
        // A null table makes the call a no-op. isAssignableFrom is true for a table class that
        // implements the marker, so such a table is skipped and its rows must be inserted
        // elsewhere.
        if (table != null && !NotAutoInsertable.class.isAssignableFrom(table)){
            final ContentValues content = getValuesFromJson(table, data, fk, false, true);
            queryGroup.appendInsert(Table.tableName(table), null, content, true);
        }
    }

}
