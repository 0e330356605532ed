/*
 * Runs the `Loadable` query for one page id in the background, with no filter. Exceptions are not
 * caught here.
 */
package com.syrovia.CLUB_ACONCAGUA.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.syrovia.CLUB_ACONCAGUA.ui.module.base.Loadable;

public class MiniHappyLoadableLoader extends CursorLoader {

	private Loadable mLoadable;
	private String mPageId;

	public MiniHappyLoadableLoader(Context context, Loadable loadable,
			String pageId) {
		super(context);
		mLoadable = loadable;
		mPageId = pageId;
	}

	@Override
	public Cursor loadInBackground() {
		return mLoadable.performQuery(getContext(), mPageId, null, null);
	}

}
