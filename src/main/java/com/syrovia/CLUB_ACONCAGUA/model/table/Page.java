/*
 * Declares the PAGE table, with one row per page, an integer _id primary key, and a text page
 * identifier that is unique and not null. Module tables point their page column at PAGE_ID, so
 * that identifier, not _id, links module rows to their page.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table;

import com.fenrofen.utils.db.Table;

public final class Page extends Table {

    public static final String _tablename = "PAGE";

    public static final Column ID = new Column("_id", ColumnType.INTEGER);

    /**
     * UNIQUE plus NOTNULL lets this column serve as the parent of the foreign keys in the module
     * tables, such as Audio, Biography, Contact and Coupons.
     */
    public static final Column PAGE_ID = new Column("page", ColumnType.TEXT, ColumnConstraint.UNIQUE, ColumnConstraint.NOTNULL);

    public static final Column NAME = new Column("name", ColumnType.TEXT);

    public static final Column THEME = new Column("tab_style", ColumnType.TEXT);

    public static final Column TABLET_THEME = new Column("tab_style_tablet", ColumnType.TEXT);

    public static final Column ICON = new Column("tab_icon", ColumnType.TEXT);

    public static final Column TYPE = new Column("data_type", ColumnType.TEXT);

    public static final Column TYPE_CLSID = new Column("data_type_clsid", ColumnType.TEXT);


    /**
     * These are plain strings, not columns. ALIAS_NAME has the same text as the name column, while
     * ALIAS_MODULE_NAME and ALIAS_SOURCE_NAME match no column declared here.
     */
    public static final String FK_PAGE = "page";

    public static final String ALIAS_SOURCE_NAME = "source_name";

    public static final String ALIAS_MODULE_NAME = "page_name";

    public static final String ALIAS_NAME = "name";


    public static final String JSON_TAG_PAGES = "pages";

    public static final String JSON_TAG_PAGE = "page";

    public static final String JSON_TAG_DATA = "data";


    protected static final PrimaryKey pk = new PrimaryKey(ID);

}
