/*
 * Declares the Facebook module's tables and how they link. A Facebook row ties a page to a
 * profile_id, and both the FacebookData posts and the FacebookProfile row reference that
 * profile_id. FacebookComment rows reference a post's id through entry_id, giving a chain from
 * page to profile to posts to comments. Posts, profiles and comments are keyed by their own text
 * ids. The JSON tag constants name response keys such as data, paging and next, and nested profile
 * fields.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

public class FacebookTables {

	/**
	 * One configured profile per row, attached to a page in table PAGE; profile_id is the value
	 * that the posts and profile tables reference.
	 */
	public static final class Facebook extends Table {
		public static final String _tablename = "FACEBOOK";

		public static final String JSON_TAG_PAGING_NEXT = "next";
		public static final String JSON_TAG_PAGING = "paging";
		public static final String JSON_TAG_DATA = "data";

		@IgnoreField
		public static final Table.Column ID = new Column("_id", ColumnType.INTEGER);

		public static final Table.Column NAME = new Column("name", ColumnType.TEXT);
		public static final Table.Column PROFILE_ID = new Column("profile_id", ColumnType.TEXT);

		@ForeignField
		public static final Table.Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES("PAGE",Page.PAGE_ID);
	}

	/**
	 * Posts of a profile; like, comment and share counts and created_time are all stored as TEXT.
	 */
	public static final class FacebookData extends Table {
		public static final String _tablename = "FACEBOOK_DATA";

		public static final Table.Column LIKES = new Column("likes", ColumnType.TEXT);
		public static final Table.Column COMMENTS = new Column("comments", ColumnType.TEXT);
		public static final Table.Column SHARES = new Column("shares", ColumnType.TEXT);

		public static final Table.Column AUTHOR_ID = new Column("author_id", ColumnType.TEXT);
		public static final Table.Column AUTHOR_NAME = new Column("author_name", ColumnType.TEXT);
		public static final Table.Column AUTHOR_AVATAR = new Column("author_avatar", ColumnType.TEXT);
		public static final Table.Column DATE = new Column("created_time", ColumnType.TEXT);

		/**
		 * The post's own text id is the primary key and the target of FacebookComment.entry_id.
		 */
		public static final Table.Column ID = new Column("id", ColumnType.TEXT);
		public static final Table.Column LINK = new Column("link", ColumnType.TEXT);

		public static final Table.Column LINK_PUB = new Column("link_pub", ColumnType.TEXT);
		public static final Table.Column PICTURE = new Column("picture", ColumnType.TEXT);
		public static final Table.Column TYPE = new Column("type", ColumnType.TEXT);
		public static final Table.Column TITLE = new Column("title", ColumnType.TEXT);
		public static final Table.Column CONTENT = new Column("content", ColumnType.TEXT);
		public static final Table.Column STORY = new Column("story", ColumnType.TEXT);
		public static final Table.Column MESSAGE = new Column("message", ColumnType.TEXT);

		@ForeignField
		public static final Table.Column PROFILE_ID = new Column("profile_id", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_user = new ForeignKey(PROFILE_ID).REFERENCES(Facebook._tablename,Facebook.PROFILE_ID);
	}

	/**
	 * Its id is both primary key and foreign key to Facebook.profile_id, so there is at most one
	 * profile row per profile id, and it must name a profile_id that a Facebook row holds.
	 */
	public static final class FacebookProfile extends Table {
		public static final String _tablename = "FACEBOOK_PROFILE";

		/**
		 * category_list, url and data are key names for nested profile fields, not columns.
		 */
		public static final String CATEGORY_LIST_TAG = "category_list";
		public static final String URL_TAG = "url";
		public static final String DATA_TAG = "data";

		public static final Table.Column ID = new Column("id", ColumnType.TEXT);
		public static final Table.Column NAME = new Column("name", ColumnType.TEXT);
		public static final Table.Column PICTURE = new Column("picture", ColumnType.TEXT);
		public static final Table.Column CATEGORY = new Column("category", ColumnType.TEXT);
		public static final Table.Column LIKES = new Column("likes", ColumnType.TEXT);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_user = new ForeignKey(ID).REFERENCES(Facebook._tablename,Facebook.PROFILE_ID);
	}

	/**
	 * Comments on a post, keyed by their own text id, with like_count and created_time stored as
	 * TEXT.
	 */
	public static final class FacebookComment extends Table {
		public static final String _tablename = "FACEBOOK_COMMENT";

		public static final String NAME_TAG = "name";

		public static final Table.Column ID = new Column("id", ColumnType.TEXT);
		public static final Table.Column AUTHOR_NAME = new Column("author_name", ColumnType.TEXT);
		public static final Table.Column AUTHOR_ID = new Column("author_id", ColumnType.TEXT);
		public static final Table.Column AUTHOR_IMAGE = new Column("author_image", ColumnType.TEXT);
		public static final Table.Column MESSAGE = new Column("message", ColumnType.TEXT);
		public static final Table.Column DATE = new Column("created_time", ColumnType.TEXT);
		public static final Table.Column LIKES = new Column("like_count", ColumnType.TEXT);

		/**
		 * entry_id is NOT NULL and references FacebookData.id, so each comment belongs to exactly
		 * one stored post.
		 */
		public static final Table.Column ENTRY_ID = new Column("entry_id", ColumnType.TEXT, ColumnConstraint.NOTNULL);

		protected static final PrimaryKey pk = new PrimaryKey(ID);
		protected static final ForeignKey fk_user = new ForeignKey(ENTRY_ID).REFERENCES(FacebookData._tablename,FacebookData.ID);
	}
}
