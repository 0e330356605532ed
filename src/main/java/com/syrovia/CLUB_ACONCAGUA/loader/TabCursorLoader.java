/*
 * Loads the cursor for a tab. For the MENU tab it returns the tab list, in either the full or the
 * plain form. For other tabs it returns the rows that belong to one page in the table the tab
 * refers to. The bundle supplies the page id and can switch the group filter and the full-query
 * option.
 */
package com.syrovia.CLUB_ACONCAGUA.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;

import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;

public final class TabCursorLoader extends CursorLoader {

	/**
	 * This key is read only when it is present, so a bundle that leaves it out keeps the default
	 * from `OATab.isGroup`.
	 */
	public static final String GROUP_SOURCES_KEY = "com.syrovia.CLUB_ACONCAGUA.TabCursorLoader.group_sources_key";
	public static final String FULL_TAB_QUERY = "com.syrovia.CLUB_ACONCAGUA.TabCursorLoader.full_tab_query_key";
	private DBManager db;
	private OATab mTab;
	private String pageId;
	private boolean mGroupModule;
	private boolean mFullQuery;

	public TabCursorLoader(Context context, OATab tab, Bundle params) {
		super(context);
		db = DBManager.getInstance(context);
		mTab = tab;
		mGroupModule = OATab.isGroup(tab);
		if (params != null) {
			pageId = params.getString("page");
			// `getBoolean` returns false for a missing key. Without `containsKey` a true default
			// would be overwritten.
			if (params.containsKey(GROUP_SOURCES_KEY)) {
				mGroupModule = params.getBoolean(GROUP_SOURCES_KEY);
			}
			mFullQuery = params.getBoolean(FULL_TAB_QUERY);
		}
	}

	@Override
	public Cursor loadInBackground() {
		Cursor c = null;
		if (mTab == OATab.MENU) {
			if (mFullQuery) {
				c = db.getFullTabs();
			} else {
				c = db.getTabs();
			}
		} else {
			String table = Table.tableName(mTab.getReferencedTable());
			// When the tab has no referenced table, the cursor is null.
			if (table != null) {
				c = db.getDataFromPage(table, pageId,
						mGroupModule ? Integer.valueOf(1) : null);
			}
		}

		return c;
	}

	@Override
	protected void onReset() {
		super.onReset();
		// The fields are cleared on reset, so a later load runs without the tab and page it had
		// before.
		mTab = null;
		pageId = null;
		mGroupModule = false;
		mFullQuery = false;
	}

}
