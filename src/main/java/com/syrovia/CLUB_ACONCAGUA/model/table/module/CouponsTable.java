/*
 * Declares the COUPONS table. Its text id is both UNIQUE and the primary key, while an integer _id
 * marked @IgnoreField sits beside it. Each coupon belongs to a page through page, which references
 * PAGE.page.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

public final class CouponsTable extends Table {

    public static final String _tablename = "COUPONS";

    @IgnoreField
    public static final Column INNER_ID = new Column("_id", ColumnType.INTEGER);

    public static final Column ID = new Column("id", ColumnType.TEXT, ColumnConstraint.UNIQUE);

    public static final Column NAME = new Column("name", ColumnType.TEXT);

    public static final Column DESCRIPTION = new Column("description", ColumnType.TEXT);

    public static final Column URL = new Column("url", ColumnType.TEXT);

    public static final Column NOTE = new Column("note", ColumnType.TEXT);

    public static final Column IMAGE = new Column("image", ColumnType.TEXT);

    /**
     * The start and end dates are plain TEXT with no format constant declared here, so a reader
     * must know the pattern the source used.
     */
    public static final Column DATE_START = new Column("date_start", ColumnType.TEXT);

    public static final Column DATE_END = new Column("date_end", ColumnType.TEXT);

    @ForeignField
    public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);


    /**
     * The key is the text id, not _id, so two coupons with the same id cannot both be stored.
     */
    protected static final PrimaryKey pk = new PrimaryKey(ID);

    protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);

}
