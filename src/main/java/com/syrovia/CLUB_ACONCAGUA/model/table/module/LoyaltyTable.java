/*
 * Declares the LOYALTY table of cards, each tied to one page. DataHelper reads its name,
 * description and image for the LOYALTYCARDS tab; the table has no url column, so RowData.link
 * stays null.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

/**
 * Loyalty cards of a page (a group tab).
 */
public final class LoyaltyTable extends Table {

    public static final String _tablename = "LOYALTY";

    @IgnoreField
    public static final Column ID = new Column("_id", ColumnType.INTEGER);
    public static final Column NAME = new Column("name", ColumnType.TEXT);
    public static final Column DESCRIPTION = new Column("description", ColumnType.TEXT);
    public static final Column IMAGE = new Column("image", ColumnType.TEXT);
    /**
     * code is not one of the columns that getRowData reads.
     */
    public static final Column CODE = new Column("code", ColumnType.TEXT);
    @ForeignField
    public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

    protected static final PrimaryKey pk = new PrimaryKey(ID);
    protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
}
