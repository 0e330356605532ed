/*
 * Declares the Twitter module's schema in three layers. The first is a page-bound source row:
 * Twitter for an account, FavTopic for a search query. The second is the fetched tweets, in Tweet
 * and FavTopicData. The third is the profiles those tweets point to, in TwitterProfile and
 * TwitterUser. Tweets link to their source by text rather than by row id: Tweet.source references
 * Twitter.account, and FavTopicData.source references FavTopic.query. Each author is stored once
 * in TwitterUser under a text id, which tweets point to through user_id and rt_user_id with no
 * declared foreign key.
 */
package com.syrovia.CLUB_ACONCAGUA.model.table.module;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;

/**
 * Holder for the Twitter and favourite-topic module tables. It declares no table itself.
 */
public class TwitterTables {

    /**
     * One account timeline per page.
     */
    public static final class Twitter extends Table {

        public static final String _tablename = "TWITTER";

        @IgnoreField
        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        public static final Column NAME = new Column("name", ColumnType.TEXT);
        public static final Column ACCOUNT = new Column("account", ColumnType.TEXT);
        @ForeignField
        public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
    }

    /**
     * Header data of an account.
     */
    public static final class TwitterProfile extends Table {

        public static final String _tablename = "TWITTER_PROFILE";

        /**
         * Unlike the page-bound tables, the primary key here is a text id rather than an integer
         * _id, so there is one profile row per distinct id value.
         */
        public static final Column ID = new Column("id", ColumnType.TEXT);
        public static final Column NAME = new Column("name", ColumnType.TEXT);
        public static final Column NICKNAME = new Column("nickname", ColumnType.TEXT);
        public static final Column IMAGE = new Column("image", ColumnType.TEXT);
        public static final Column TWEETS = new Column("tweets", ColumnType.TEXT);
        public static final Column FOLLOWS = new Column("follows", ColumnType.TEXT);
        public static final Column FOLLOWERS = new Column("followers", ColumnType.TEXT);
        public static final Column FAVORITES = new Column("favorites", ColumnType.TEXT);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
    }

    /**
     * Authors of tweets, shared by timelines and topics.
     */
    public static final class TwitterUser extends Table {

        public static final String _tablename = "TWITTER_USER";

        /**
         * The text id is the primary key, so an author who appears in both a timeline and a topic
         * is a single row. No foreign key here ties user_id or rt_user_id to this table, so a
         * tweet can name an id that has no stored user.
         */
        public static final Column ID = new Column("id", ColumnType.TEXT);
        public static final Column NAME = new Column("name", ColumnType.TEXT);
        public static final Column NICKNAME = new Column("nickname", ColumnType.TEXT);
        public static final Column IMAGE = new Column("image", ColumnType.TEXT);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
    }

    /**
     * Tweets of an account timeline. A retweet names the original author in rt_user_id and its time in rt_date; dates are epoch-ms text.
     */
    public static final class Tweet extends Table {

        public static final String _tablename = "TWEET";

        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        /**
         * Two ids coexist: _id is the local integer primary key, while this text column, named
         * "id" in the table, holds the tweet's own identifier and has no uniqueness constraint
         * declared.
         */
        public static final Column TWEET_ID = new Column("id", ColumnType.TEXT);
        public static final Column TEXT = new Column("text", ColumnType.TEXT);
        public static final Column DATE = new Column("date", ColumnType.TEXT);
        public static final Column USER_ID = new Column("user_id", ColumnType.TEXT);
        public static final Column RT_USER_ID = new Column("rt_user_id", ColumnType.TEXT);
        public static final Column RT_DATE = new Column("rt_date", ColumnType.TEXT);
        public static final Column SOURCE = new Column("source", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        /**
         * The source column holds the account text itself, so tweets are found by matching
         * Twitter.account. Two Twitter rows with the same account therefore match the same set of
         * tweets.
         */
        protected static final ForeignKey fk_source = new ForeignKey(SOURCE).REFERENCES(Twitter._tablename, Twitter.ACCOUNT);
    }

    /**
     * One search topic per page.
     */
    public static final class FavTopic extends Table {

        public static final String _tablename = "FAVTOPIC";

        @IgnoreField
        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        public static final Column NAME = new Column("name", ColumnType.TEXT);
        public static final Column QUERY = new Column("query", ColumnType.TEXT);
        @ForeignField
        public static final Column PAGE = new Column("page", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        protected static final ForeignKey fk_module = new ForeignKey(PAGE).REFERENCES(Page._tablename, Page.PAGE_ID);
    }

    /**
     * Tweets found for a topic, in the Tweet shape.
     */
    public static final class FavTopicData extends Table {

        public static final String _tablename = "FAVTOPIC_DATA";

        public static final Column ID = new Column("_id", ColumnType.INTEGER);
        /**
         * Column for column this matches Tweet, so code that reads one shape can read the other;
         * only the table that source refers to differs.
         */
        public static final Column TWEET_ID = new Column("id", ColumnType.TEXT);
        public static final Column TEXT = new Column("text", ColumnType.TEXT);
        public static final Column DATE = new Column("date", ColumnType.TEXT);
        public static final Column USER_ID = new Column("user_id", ColumnType.TEXT);
        public static final Column RT_USER_ID = new Column("rt_user_id", ColumnType.TEXT);
        public static final Column RT_DATE = new Column("rt_date", ColumnType.TEXT);
        public static final Column SOURCE = new Column("source", ColumnType.TEXT, ColumnConstraint.NOTNULL);

        protected static final PrimaryKey pk = new PrimaryKey(ID);
        /**
         * Here source holds the search query string and is matched against FavTopic.query rather
         * than against an account.
         */
        protected static final ForeignKey fk_source = new ForeignKey(SOURCE).REFERENCES(FavTopic._tablename, FavTopic.QUERY);
    }
}
