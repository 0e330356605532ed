/*
 * Declares the two biography tables: Biography holds profile fields as text columns, and
 * BiographyFields holds free title and value pairs. Both link to PAGE.page through a NOT NULL page
 * column, so their rows exist only under a page. Each has an integer _id primary key.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

public class BiographyTables {


    public static final class Biography extends Table {

        public static final String _tablename = "BIOGRAPHY";

        @IgnoreField
        public static final Column ID = new Column("_id", ColumnType.INTEGER);

        public static final Column NAME = new Column("name", ColumnType.TEXT);

        public static final Column IMAGE = new Column("image", ColumnType.TEXT);

        /**
         * birthday is plain TEXT, and no date format constant is declared for it.
         */
        public static final Column BIRTHDAY = new Column("birthday", ColumnType.TEXT);

        public static final Column CITY = new Column("city", ColumnType.TEXT);

        public static final Column PROF = new Column("prof", ColumnType.TEXT);

        public static final Column PUBS = new Column("pubs", ColumnType.TEXT);

        public static final Column COLLABORATIONS = new Column("collaborations", ColumnType.TEXT);

        /**
         * "like" is an SQL keyword, so any hand-written SQL naming this column has to quote it.
         */
        public static final Column LIKE = new Column("like", ColumnType.TEXT);

        public static final Column PHRASES = new Column("phrases", ColumnType.TEXT);

        @ForeignField
        public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);


        protected static final PrimaryKey pk = new PrimaryKey(ID);

        protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);

    }

    public static final class BiographyFields extends Table {

        public static final String _tablename = "BIOGRAPHY_FIELDS";

        public static final Column ID = new Column("_id", ColumnType.INTEGER);

        public static final Column TITLE = new Column("title", ColumnType.TEXT);

        public static final Column VALUE = new Column("value", ColumnType.TEXT);

        public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        /**
         * TITLE_TAG has the same text as the title column, but TEXT_TAG ("text") differs from the
         * value column's name ("value").
         */
        public static final String TITLE_TAG = "title";

        public static final String TEXT_TAG = "text";

        protected static final PrimaryKey pk = new PrimaryKey(ID);

        protected static final ForeignKey fk = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
    }
}
