/*
 * Declares the CONTACT table, whose rows hold address, phone, mail, social and info fields, all as
 * TEXT. Each row is tied to a page through a NOT NULL page column that references PAGE.page, and
 * the integer _id is the primary key.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

public final class ContactTable extends Table {

    public static final String _tablename = "CONTACT";

    @IgnoreField
    public static final Column ID = new Column("_id", ColumnType.INTEGER);

    public static final Column NAME = new Column("name", ColumnType.TEXT);

    public static final Column IMAGE = new Column("image", ColumnType.TEXT);

    public static final Column ADDRESS = new Column("address", ColumnType.TEXT);

    /**
     * cp is TEXT, so postal codes keep their leading zeros.
     */
    public static final Column CP = new Column("cp", ColumnType.TEXT);

    public static final Column CITY = new Column("city", ColumnType.TEXT);

    public static final Column STATE = new Column("state", ColumnType.TEXT);

    /**
     * Stored as TEXT, so symbols such as a leading + survive.
     */
    public static final Column MOBILE = new Column("mobile", ColumnType.TEXT);

    public static final Column MAIL = new Column("mail", ColumnType.TEXT);

    public static final Column TWITTER = new Column("twitter", ColumnType.TEXT);

    public static final Column FACEBOOK = new Column("facebook", ColumnType.TEXT);

    public static final Column INFO = new Column("info", ColumnType.TEXT);

    @ForeignField
    public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);


    protected static final PrimaryKey pk = new PrimaryKey(ID);

    protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);

}
