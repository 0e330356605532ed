/*
 * Groups the three audio tables: Audio holds a page's audio sources, AudioArtist holds artists,
 * and AudioTrack holds tracks, along with the JSON keys and date formats for iTunes and SoundCloud
 * data. Audio rows link to a page through page. Each track links to its source when source_url
 * matches Audio.url, and to its artist when artist_id matches AudioArtist.id. Tables registers
 * them in the order Audio, AudioArtist, AudioTrack.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import android.annotation.SuppressLint;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

import java.text.SimpleDateFormat;

public class AudioTables {


    public static final class Audio extends Table {

        public static final String _tablename = "AUDIO";

        @IgnoreField
        public static final Column ID = new Column("_id", ColumnType.INTEGER);

        public static final Column NAME = new Column("name", ColumnType.TEXT);

        public static final Column URL = new Column("url", ColumnType.TEXT);

        public static final Column SOURCE = new Column("source", ColumnType.TEXT);

        @ForeignField
        public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        public static final String JSON_TAG_RESULTS = "results";


        protected static final PrimaryKey pk = new PrimaryKey(ID);

        /**
         * Every audio row must carry a page value, which NOTNULL requires, and that value must
         * match PAGE.page.
         */
        protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
    }

    public static final class AudioArtist extends Table {

        public static final String _tablename = "AUDIO_ARTIST";


        /**
         * The id is TEXT, so whatever identifier the source supplies, whether iTunes artistId or
         * SoundCloud user_id, is stored as a string.
         */
        public static final Column ID = new Column("id", ColumnType.TEXT);

        public static final Column USERNAME = new Column("username", ColumnType.TEXT);

        public static final Column AVATAR = new Column("avatar", ColumnType.TEXT);

        public static final Column LINK = new Column("link", ColumnType.TEXT);


        // JSON ITUNES
        public static final String JSON_ITUNES_ARTIST_NAME = "artistName";

        /**
         * The same artist columns are filled from differently named keys depending on the source;
         * for example, the name comes from artistName in iTunes data but from username in
         * SoundCloud data.
         */
        public static final String JSON_ITUNES_ARTIST_URL = "artistViewUrl";

        public static final String JSON_ITUNES_ARTIST_ID = "artistId";

        /**
         * The iTunes artist avatar and AudioTrack's iTunes image read the same key, artworkUrl100.
         */
        public static final String JSON_ITUNES_ARTIST_AVATAR = "artworkUrl100";

        // JSON SOUNDCLOUD
        public static final String JSON_SOUNDCLOUD_ARTIST_NAME = "username";

        public static final String JSON_SOUNDCLOUD_ARTIST_ID = "user_id";

        public static final String JSON_SOUNDCLOUD_ARTIST_AVATAR = "avatar_url";


        public static final String JSON_SOUNDCLOUD_ARTIST_URL = "permalink_url";

        public static final String JSON_SOUNDCLOUD_USER_TAG = "user";


        protected static final PrimaryKey pk = new PrimaryKey(ID);

    }

    public static final class AudioTrack extends Table {

        public static final String _tablename = "AUDIO_TRACK";

        /**
         * Unlike Audio's integer _id, the track key is TEXT, so the iTunes trackId or the
         * SoundCloud id is stored as a string.
         */
        public static final Column ID = new Column("_id", ColumnType.TEXT);

        public static final Column ARTIST_ID = new Column("artist_id", ColumnType.TEXT);

        public static final Column ALBUM_NAME = new Column("album_name", ColumnType.TEXT);

        public static final Column IMAGE = new Column("image", ColumnType.TEXT);

        public static final Column DURATION = new Column("duration", ColumnType.TEXT);

        /**
         * The date is stored as text; it is read from sources with different patterns, given by
         * ITUNES_DATE_FORMAT and SOUNDCLOUD_DATE_FORMAT below.
         */
        public static final Column DATE = new Column("date", ColumnType.TEXT);

        public static final Column TAG_LIST = new Column("tag_list", ColumnType.TEXT);

        public static final Column TITLE = new Column("title", ColumnType.TEXT);

        public static final Column DESCRIPTION = new Column("description", ColumnType.TEXT);

        public static final Column URL = new Column("url", ColumnType.TEXT);

        public static final Column PURCHASE_URL = new Column("purchase_url", ColumnType.TEXT);

        /**
         * NOTNULL means every track must carry the url of its Audio source.
         */
        @ForeignField
        public static final Column SOURCE_URL = new Column("source_url", ColumnType.TEXT, ColumnConstraint.NOTNULL);


        // JSON iTunes
        // Tipo de resultado
        public static final String JSON_ITUNES_WRAPPER = "wrapperType";

        /**
         * Only the wrapperType values "collection" and "track" have constants here; results of any
         * other kind have no named value.
         */
        public static final String JSON_ITUNES_WRAPPER_COLLECTION = "collection";

        public static final String JSON_ITUNES_WRAPPER_TRACK = "track";


        public static final String JSON_ITUNES_TRACK_ID =  "trackId";

        public static final String JSON_ITUNES_TRACK_NAME = "trackName";

        public static final String JSON_ITUNES_TRACK_IMAGE = "artworkUrl100";

        public static final String JSON_ITUNES_ALBUM_NAME = "collectionName";

        public static final String JSON_ITUNES_STREAM_URL = "previewUrl";

        public static final String JSON_ITUNES_TRACK_PURCHASE_URL =  "collectionViewUrl";



        @SuppressLint("SimpleDateFormat")
        public static final SimpleDateFormat ITUNES_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        public static final String JSON_ITUNES_TRACK_DATE = "releaseDate";

        /**
         * The value is in milliseconds, while DURATION is TEXT; for example, 215000 stands for 215
         * seconds.
         */
        public static final String JSON_ITUNES_TRACK_DURATION = "trackTimeMillis";



        // ** JSON SOUNDCLOUD
        public static final String JSON_SOUNDCLOUD_TRACK_ID =  "id";

        public static final String JSON_SOUNDCLOUD_TRACK_NAME = "title";

        public static final String JSON_SOUNDCLOUD_TRACK_IMAGE = "artwork_url";

        public static final String JSON_SOUNDCLOUD_STREAM_URL = "stream_url";

        public static final String JSON_SOUNDCLOUD_TRACK_PURCHASE_URL =  "purchase_url";

        @SuppressLint("SimpleDateFormat")
        public static final SimpleDateFormat SOUNDCLOUD_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z");

        public static final String JSON_SOUNDCLOUD_TRACK_DATE = "created_at";



        protected static final PrimaryKey pk = new PrimaryKey(ID);

        /**
         * A track's source_url must match an Audio url, and its artist_id must match an
         * AudioArtist id.
         */
        protected static final ForeignKey fk_source = new ForeignKey(SOURCE_URL).REFERENCES(Audio._tablename, Audio.URL);

        protected static final ForeignKey fk_user = new ForeignKey(ARTIST_ID).REFERENCES(AudioArtist._tablename, AudioArtist.ID);

    }
}
