/*
 * Declares the Google+ tables as nested Table classes chained by foreign keys. A page owns Gplus
 * sources, posts in GPLUS_DATA point to a source by profile_id, and comments point to a post by
 * its id. The GPLUS_DATA column names match the keys that DataHelper reads for the GOOGLE_PLUS
 * tab.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

/**
 * Holder for the Google+ module tables. It declares no table itself.
 */
public class GplusTables {

    /**
     * One Google+ profile source per page.
     */
    public static final class Gplus extends Table {

        public static final String _tablename = "GPLUS";

        @IgnoreField
        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        public static final Column NAME = new Column("name", ColumnType.TEXT);
        public static final Column PROFILE_ID = new Column("profile_id", ColumnType.TEXT);
        /**
         * Every source must belong to a page, because the column is NOTNULL.
         */
        @ForeignField
        public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        /**
         * page must hold an existing Page.PAGE_ID.
         */
        protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
    }

    /**
     * Comments of a Google+ post, keyed by the post id.
     */
    public static final class GplusComment extends Table {

        public static final String _tablename = "GPLUS_COMMENT";

        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        /**
         * The SQL name is "id", separate from the integer "_id".
         */
        public static final Column COMMENT_ID = new Column("id", ColumnType.TEXT);
        /**
         * Holds the post's text id, not its integer _id, as the foreign key below shows.
         */
        public static final Column ENTRY_ID = new Column("entry_id", ColumnType.TEXT, ColumnConstraint.NOTNULL);
        public static final Column AUTHOR_NAME = new Column("author_name", ColumnType.TEXT);
        public static final Column AUTHOR_IMAGE = new Column("author_image", ColumnType.TEXT);
        public static final Column MESSAGE = new Column("message", ColumnType.TEXT);
        public static final Column DATE = new Column("date", ColumnType.TEXT);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        /**
         * References GPLUS_DATA's "id" column, the one DataHelper exposes as RowData.id.
         */
        protected static final ForeignKey fk = new ForeignKey(ENTRY_ID).REFERENCES(GplusData._tablename, GplusData.POST_ID);
    }

    /**
     * Posts of a Google+ profile. Dates are epoch-ms text.
     */
    public static final class GplusData extends Table {

        public static final String _tablename = "GPLUS_DATA";

        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        /**
         * The post's own text id, which comments reference and DataHelper reads into RowData.id.
         */
        public static final Column POST_ID = new Column("id", ColumnType.TEXT);
        public static final Column AUTHOR_NAME = new Column("author_name", ColumnType.TEXT);
        public static final Column AUTHOR_IMAGE = new Column("author_image", ColumnType.TEXT);
        public static final Column CONTENT = new Column("content", ColumnType.TEXT);
        public static final Column DATE = new Column("date", ColumnType.TEXT);
        public static final Column IMAGE = new Column("image", ColumnType.TEXT);
        public static final Column CAPTION = new Column("caption", ColumnType.TEXT);
        public static final Column CAPTION_IMAGE = new Column("caption_image", ColumnType.TEXT);
        public static final Column CAPTION_LINK = new Column("caption_link", ColumnType.TEXT);
        public static final Column PLUSONERS = new Column("plusoners", ColumnType.TEXT);
        public static final Column RESHARES = new Column("reshares", ColumnType.TEXT);
        public static final Column REPLIES = new Column("replies", ColumnType.TEXT);
        /**
         * Must match a Gplus.PROFILE_ID; NOTNULL means every post needs a source.
         */
        public static final Column PROFILE_ID = new Column("profile_id", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        protected static final ForeignKey fk_source = new ForeignKey(PROFILE_ID).REFERENCES(Gplus._tablename, Gplus.PROFILE_ID);
    }

    /**
     * Google+ profile header data.
     */
    public static final class GplusProfile extends Table {

        public static final String _tablename = "GPLUS_PROFILE";

        /**
         * Keyed by the text id itself; there is no integer _id here.
         */
        public static final Column ID = new Column("id", ColumnType.TEXT);
        public static final Column NAME = new Column("name", ColumnType.TEXT);
        public static final Column IMAGE = new Column("image", ColumnType.TEXT);
        public static final Column COVER = new Column("cover", ColumnType.TEXT);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
    }
}
