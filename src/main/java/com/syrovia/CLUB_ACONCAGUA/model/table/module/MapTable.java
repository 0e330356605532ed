/*
 * Declares the MAP table of points, each with a title, an address, coordinates and a link, all
 * tied to one page. Latitude and longitude are TEXT columns, so readers get them as strings.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

/**
 * Points of a map page (a group tab); the columns mirror MapMarker.getFieldsMap.
 */
public final class MapTable extends Table {

    public static final String _tablename = "MAP";

    @IgnoreField
    public static final Column ID = new Column("_id", ColumnType.INTEGER);
    public static final Column TITLE = new Column("title", ColumnType.TEXT);
    public static final Column ADDRESS = new Column("address", ColumnType.TEXT);
    /**
     * Stored as text, so a value such as "-32.8" must be parsed before use as a number.
     */
    public static final Column LATITUDE = new Column("latitude", ColumnType.TEXT);
    public static final Column LONGITUDE = new Column("longitude", ColumnType.TEXT);
    public static final Column LINK = new Column("link", ColumnType.TEXT);
    @ForeignField
    public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

    protected static final PrimaryKey pk = new PrimaryKey(ID);
    protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
}
