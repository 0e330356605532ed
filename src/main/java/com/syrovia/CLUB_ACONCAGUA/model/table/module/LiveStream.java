/*
 * Declares the LIVESTREAM table: a named stream address tied to one page by a required foreign
 * key.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

/**
 * One live stream per page. No module reads its rows.
 */
public final class LiveStream extends Table {

    public static final String _tablename = "LIVESTREAM";

    @IgnoreField
    public static final Column ID = new Column("_id", ColumnType.INTEGER);
    public static final Column NAME = new Column("name", ColumnType.TEXT);
    public static final Column URL = new Column("url", ColumnType.TEXT);
    @ForeignField
    public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

    protected static final PrimaryKey pk = new PrimaryKey(ID);
    protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
}
