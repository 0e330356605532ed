/*
 * Declares the store module's schema as nested Table subclasses. Each subclass's static fields
 * name the table, its typed columns and its primary, unique and foreign keys. The ECommerce row
 * attaches to a page, and its store_key is what the products, categories and purchase history
 * tables point to through source_store. Product images and options refer to a product only by
 * their pid value, with no key declared for it. Several tables also carry JSON key names and a
 * DEFAULT_ORDER sort string alongside their columns.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

import java.util.Locale;

public class ECommerceTables {

	/**
	 * Store configuration row for a page; page is NOT NULL and must match a page id in table PAGE,
	 * while cart and logo are plain text.
	 */
	public static final class ECommerce extends Table {
		public static final String _tablename = "ECOMMERCE";

		@IgnoreField
		public static final Table.Column ID = new Column("_id", ColumnType.INTEGER);

		public static final Table.Column CART = new Column("cart", ColumnType.TEXT);
		/**
		 * store_key is the value that products, categories and purchase history rows reference
		 * through source_store, so renaming it or changing its type affects three foreign keys.
		 */
		public static final Table.Column STOREKEY = new Column("store_key", ColumnType.TEXT);
		public static final Table.Column LOGO = new Column("logo", ColumnType.TEXT);

		@ForeignField
		public static final Table.Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES("PAGE",Page.PAGE_ID);
	}

	/**
	 * Image URLs per product; pid carries the product id by value only, since no foreign key ties
	 * it to the products table here.
	 */
	public static final class ECommerceProductImages extends Table {
		public static final String _tablename = "ECOMMERCE_PRODUCT_IMAGES";

		/**
		 * These constants are response key names, not columns of this table.
		 */
		public static final String JSON_TAG_RET_CODE = "return_code";
		public static final String JSON_TAG_RET_MESSAGE = "return_message";
		public static final String JSON_TAG_LIST = "item";
		public static final String JSON_TAG_RESULT = "images";

		public static final Table.Column ID = new Column("_id", ColumnType.INTEGER);
		public static final Table.Column PID = new Column("pid", ColumnType.INTEGER);
		public static final Table.Column URL = new Column("http_path", ColumnType.TEXT);
		public static final Table.Column TYPE = new Column("type", ColumnType.TEXT);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		/**
		 * The unique set is pid, http_path and type together with the IGNORE policy, so one URL
		 * may appear for a product under two different types, while a repeat of all three falls
		 * under this rule.
		 */
		protected static final Unique uq = new Unique(ConflictPolicy.IGNORE,PID,URL,TYPE);

		public static final String DEFAULT_ORDER = ID.fieldName;
	}

	/**
	 * Product rows use the source's own id (column id, not _id) as the sole primary key, so ids
	 * from different stores share one key space.
	 */
	public static final class ECommerceProductsData extends Table {
		public static final String _tablename = "ECOMMERCE_PRODUCTS";

		/**
		 * SELECTED_OPTIONS and QUANTITY are key names, not columns of this table.
		 */
		public static final String SELECTED_OPTIONS = "options";
		public static final String QUANTITY = "quantity";

		public static final String JSON_TAG_RET_CODE = "return_code";
		public static final String JSON_TAG_RET_MESSAGE = "return_message";
		public static final String JSON_TAG_LIST = "product";
		public static final String JSON_TAG_RESULT = "result";

		public static final Table.Column ID = new Column("id", ColumnType.INTEGER);
		/**
		 * categories_ids holds category ids as text, each shaped by CATEGORIES_FORMAT.
		 */
		public static final Table.Column CATEGORY = new Column("categories_ids", ColumnType.TEXT);
		public static final Table.Column NAME = new Column("name", ColumnType.TEXT);
		public static final Table.Column DESCRIPTION = new Column("description", ColumnType.TEXT);
		/**
		 * Price is kept as TEXT, so any arithmetic needs a conversion first.
		 */
		public static final Table.Column PRICE = new Column("price", ColumnType.TEXT);

		@ForeignField
		public static final Table.Column SOURCE_STORE = new Column("source_store", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_store = new ForeignKey(SOURCE_STORE).REFERENCES(ECommerce._tablename,ECommerce.STOREKEY);

		public static final String DEFAULT_ORDER = NAME.fieldName;

		/**
		 * Wraps one category id in pipes, e.g. String.format(CATEGORIES_FORMAT, 7) gives "|7|";
		 * with a delimiter on both sides, searching for "|7|" cannot match inside "|17|".
		 */
		public static final String CATEGORIES_FORMAT = "|%s|";
	}

	/**
	 * Categories form a tree: parent_id points back at id in this same table, and each category
	 * also points to its store through source_store.
	 */
	public static final class ECommerceCategoriesData extends Table {
		public static final String _tablename = "ECOMMERCE_CATEGORIES";

		public static final String JSON_TAG_RET_CODE = "return_code";
		public static final String JSON_TAG_RET_MESSAGE = "return_message";
		public static final String JSON_TAG_LIST = "category";
		public static final String JSON_TAG_RESULT = "result";

		public static final Table.Column ID = new Column("id",ColumnType.INTEGER);
		public static final Table.Column NAME = new Column("name",ColumnType.TEXT);
		public static final Table.Column DESCRIPTION = new Column("description",ColumnType.TEXT);

		public static final Table.Column PARENT = new Column("parent_id",ColumnType.TEXT);

		@ForeignField
		public static final Table.Column SOURCE_STORE = new Column("source_store", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_id = new ForeignKey(SOURCE_STORE).REFERENCES(ECommerce._tablename,ECommerce.STOREKEY);
		/**
		 * _tablename here resolves to this class's own ECOMMERCE_CATEGORIES, so a parent must be
		 * another category row.
		 */
		protected static final ForeignKey fk_parent = new ForeignKey(PARENT).REFERENCES(_tablename,ID);

		public static final String DEFAULT_ORDER = PARENT+","+NAME;
	}

	/**
	 * Image URLs attached directly to a page; both url and page are NOT NULL.
	 */
	public static final class ECommercePageImages extends Table {
		public static final String _tablename = "ECOMMERCE_PAGE_IMAGES";

		/**
		 * IMAGES_TAG is a key name, separate from the url column.
		 */
		public static final String IMAGES_TAG = "image";

		public static final Table.Column ID = new Column("_id", ColumnType.INTEGER);
		public static final Table.Column URL = new Column("url", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		@ForeignField
		public static final Table.Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES("PAGE",Page.PAGE_ID);
	}

	/**
	 * Options offered for a product, e.g. a size or a colour, identified by a text id that alone
	 * forms the primary key.
	 */
	public static final class ECommerceProductOptions extends Table {
		public static final String _tablename = "ECOMMERCE_PRODUCT_OPTIONS";

		public static final String JSON_TAG_RESULT = "product_options";
		public static final String JSON_TAG_LIST = "option";

		public static enum OptionType {
			RADIO,CHECKBOX, SELECT;

			/**
			 * Case-insensitive lookup: upper-casing uses Locale.ENGLISH so the result does not
			 * depend on the device locale, and null becomes an empty string that matches no
			 * constant; e.g. "checkbox" gives CHECKBOX, while "list" or null give null.
			 */
			public static OptionType byName(String name) {
				name = name == null ? "" : name.toUpperCase(Locale.ENGLISH);
				for (OptionType conf: OptionType.values()) {
					if (conf.name().equals(name)) {
						return conf;
					}
				}

				return null;
			}
		}

		public static final String JSON_TAG_NAME = "name";
		public static final String JSON_TAG_TYPE = "type";

		public static final Table.Column ID = new Column("id", ColumnType.TEXT);
		public static final Table.Column PRODUCT_ID = new Column("pid", ColumnType.INTEGER);
		public static final Table.Column OPTION_ID = new Column("option_id", ColumnType.TEXT);
		public static final Table.Column OPTION_NAME = new Column("option_name", ColumnType.TEXT);
		public static final Table.Column OPTION_TYPE = new Column("option_type", ColumnType.TEXT);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		/**
		 * Conflicts on pid with option_name use REPLACE, unlike the IGNORE used for product
		 * images, so within one product an option name is unique.
		 */
		protected static final Unique uq = new Unique(ConflictPolicy.REPLACE,PRODUCT_ID,OPTION_NAME);

		public static final String DEFAULT_ORDER = ID.fieldName;
	}

	public static final class ECommerceProductOptionsValues extends Table {
		public static final String _tablename = "ECOMMERCE_PRODUCT_OPTIONS_VALUES";

		/**
		 * Price adjustment of an option value: a signed amount plus whether it is an absolute
		 * value or a percentage.
		 */
		public static class ValueType {
			public static enum Type {
				VALUE, PERCENT;

				public int price;

				/**
				 * Same rule as OptionType.byName: case-insensitive, and null or unknown names give
				 * null.
				 */
				public static Type byName(String name) {
					name = name == null ? "" : name.toUpperCase(Locale.ENGLISH);
					for (Type conf: Type.values()) {
						if (conf.name().equals(name)) {
							return conf;
						}
					}

					return null;
				}
			}

			public Type type;
			public int price;

			/**
			 * E.g. PERCENT with price -5 gives " (-5%)", VALUE with 3 gives " (+3)", zero prints
			 * "+0", and a null type prints no percent sign.
			 */
			@Override
			public String toString() {
				// the sign is printed separately, so the amount itself is shown without it
				return String.format(" (%s%d%s)", (price < 0 ? "-" : "+"), Math.abs(price), (type == Type.PERCENT ? "%" : ""));
			}
		}

		public static final String JSON_TAG_RESULT = "option_value";
		public static final String JSON_TAG_LIST = "value";
		public static final String JSON_TAG_NAME = "name";
		public static final String JSON_TAG_PRICE = "price";
		public static final String JSON_TAG_TYPE = "type_price";

		public static final Table.Column ID = new Column("_id", ColumnType.INTEGER);
		public static final Table.Column OPTION_ID = new Column("oid", ColumnType.TEXT);
		public static final Table.Column VALUE_NAME = new Column("value_name", ColumnType.TEXT);
		public static final Table.Column VALUE_ID = new Column("value_id", ColumnType.TEXT);
		/**
		 * Price and its type are both stored as TEXT; the type text is what Type.byName can turn
		 * into VALUE or PERCENT.
		 */
		public static final Table.Column PRICE = new Column("value_price", ColumnType.TEXT);
		public static final Table.Column PRICE_TYPE = new Column("value_type", ColumnType.TEXT);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		/**
		 * REPLACE on oid with value_name, so within one option each value name is held once.
		 */
		protected static final Unique uq = new Unique(ConflictPolicy.REPLACE,OPTION_ID,VALUE_NAME);

		public static final String DEFAULT_ORDER = ID.fieldName;
	}

	/**
	 * Purchase history per store; date, quantity and price are all TEXT, so sorting or summing
	 * them works on strings unless converted.
	 */
	public static final class ECommercePurchaseHistorical extends Table {
		public static final String _tablename = "ECOMMERCE_HISTORICAL";

		public static final Table.Column ID = new Column("id", ColumnType.INTEGER);
		public static final Table.Column NAME = new Column("name", ColumnType.TEXT);
		public static final Table.Column IMAGE = new Column("image", ColumnType.TEXT);
		public static final Table.Column DATE = new Column("date", ColumnType.TEXT);
		public static final Table.Column DESC = new Column("description", ColumnType.TEXT);
		public static final Table.Column QUANTITY = new Column("quantity", ColumnType.TEXT);
		public static final Table.Column PRICE = new Column("price", ColumnType.TEXT);

		@ForeignField
		public static final Table.Column SOURCE_STORE = new Column("source_store", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_store = new ForeignKey(SOURCE_STORE).REFERENCES(ECommerce._tablename,ECommerce.STOREKEY);
	}
}
