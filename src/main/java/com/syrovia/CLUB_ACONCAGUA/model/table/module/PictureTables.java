/*
 * Declares the two photo tables, albums in PICTURE and their pictures in PICTURE_DATA.
 * DataHelper's PHOTOS tab reads both: it takes an album's name and url, and a picture's title,
 * image_large and date. Any column the row lacks is left null.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

/**
 * Holder for the photos module tables. It declares no table itself.
 */
public class PictureTables {

    /**
     * One album per row; its pictures point back to it by URL.
     */
    public static final class Picture extends Table {

        public static final String _tablename = "PICTURE";

        @IgnoreField
        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        public static final Column NAME = new Column("name", ColumnType.TEXT);
        /**
         * Referenced by PictureData.SOURCE_URL; DataHelper reads it as RowData.link.
         */
        public static final Column URL = new Column("url", ColumnType.TEXT);
        public static final Column SOURCE = new Column("source", ColumnType.TEXT);
        public static final Column IMAGE = new Column("image", ColumnType.TEXT);
        @ForeignField
        public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
    }

    /**
     * Pictures of an album. Dates are epoch-ms text.
     */
    public static final class PictureData extends Table {

        public static final String _tablename = "PICTURE_DATA";

        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        public static final Column TITLE = new Column("title", ColumnType.TEXT);
        public static final Column IMAGE = new Column("image", ColumnType.TEXT);
        /**
         * DataHelper reads it into RowData.altImage; album rows have no such column.
         */
        public static final Column IMAGE_LARGE = new Column("image_large", ColumnType.TEXT);
        public static final Column DATE = new Column("date", ColumnType.TEXT);
        public static final Column SOURCE_URL = new Column("source_url", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        /**
         * Each picture needs an album whose url equals source_url.
         */
        protected static final ForeignKey fk_source = new ForeignKey(SOURCE_URL).REFERENCES(Picture._tablename, Picture.URL);
    }
}
