/*
 * Declares the two tables of the events module. Events holds a page-linked source with a name, url
 * and source text, and EventsData holds the individual entries, keyed by their text id. Each entry
 * points back through source_url to the url of its Events row, so that url, not the _id, is what
 * joins the two tables. The JSON tag constants name the key of the item list and the two key forms
 * a date can come in.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

public class EventsTables {

	public static final class Events extends Table {
		public static final String _tablename = "EVENTS";

		@IgnoreField
		public static final Table.Column ID = new Column("_id", ColumnType.INTEGER);

		public static final Table.Column NAME = new Column("name", ColumnType.TEXT);
		public static final Table.Column URL = new Column("url", ColumnType.TEXT);
		public static final Table.Column SOURCE = new Column("source", ColumnType.TEXT);

		@ForeignField
		public static final Table.Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES("PAGE",Page.PAGE_ID);
	}

	public static final class EventsData extends Table {
		public static final String _tablename = "EVENTS_DATA";

		public static final String JSON_TAG_ITEMS = "items";
		/**
		 * date and dateTime are alternative keys for a start or end value, one short and one long
		 * form; both end up in the TEXT start and end columns.
		 */
		public static final String JSON_TAG_DATE_SHORT = "date";
		public static final String JSON_TAG_DATE_LONG ="dateTime";

		public static final Table.Column ID = new Column("id", ColumnType.TEXT);
		public static final Table.Column SUMMARY = new Column("summary", ColumnType.TEXT);
		public static final Table.Column DESCRIPTION = new Column("description", ColumnType.TEXT);
		public static final Table.Column LOCATION = new Column("location", ColumnType.TEXT);
		public static final Table.Column START = new Column("start", ColumnType.TEXT);
		public static final Table.Column END = new Column("end", ColumnType.TEXT);
		public static final Table.Column LINK = new Column("htmlLink", ColumnType.TEXT);

		@ForeignField
		public static final Table.Column SOURCE_URL = new Column("source_url", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		/**
		 * source_url must equal an existing Events.url, so changing a source's url orphans its
		 * stored entries.
		 */
		protected static final ForeignKey fk_id = new ForeignKey(SOURCE_URL).REFERENCES(Events._tablename,Events.URL);
	}
}
