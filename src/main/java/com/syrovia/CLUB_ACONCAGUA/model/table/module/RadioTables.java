/*
 * Declares the radio module's schema as static column and key fields of two Table subclasses.
 * Radio rows name a station and tie it to a page through a non-null page column, which is a
 * foreign key onto the Page table's page id. RadioTrack rows hold stream addresses keyed to the
 * same page id. Both use an integer _id primary key, and a track reaches its station only through
 * the shared page value, never through a station key.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

/**
 * Holder for the radio module tables. It declares no table itself.
 */
public class RadioTables {

    /**
     * One station per row (a group tab); RadioTracksLoader resolves its URL into tracks.
     */
    public static final class Radio extends Table {

        public static final String _tablename = "RADIO";

        @IgnoreField
        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        public static final Column NAME = new Column("name", ColumnType.TEXT);
        public static final Column URL = new Column("url", ColumnType.TEXT);
        @ForeignField
        public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
    }

    /**
     * Streams resolved from the stations of a page. Only title, url and page are written.
     */
    public static final class RadioTrack extends Table {

        public static final String _tablename = "RADIO_TRACK";

        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        public static final Column TITLE = new Column("title", ColumnType.TEXT);
        /**
         * Besides page, the url is the only column that must not be null, so a track row cannot be
         * written without a stream address.
         */
        public static final Column URL = new Column("url", ColumnType.TEXT, ColumnConstraint.NOTNULL);
        public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        protected static final ForeignKey fk = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
    }
}
