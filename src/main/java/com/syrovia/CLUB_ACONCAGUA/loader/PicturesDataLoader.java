/*
 * Loads the stored picture or audio rows for a URL key. The tab it is given decides which table is
 * read.
 */
package com.syrovia.CLUB_ACONCAGUA.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;

public class PicturesDataLoader extends CursorLoader {
	private DBManager db;
	private String key;
	private OATab from;
	public PicturesDataLoader(Context context, String key, OATab from){
		super(context);
		db = DBManager.getInstance(context);
		this.key = key;
		this.from = from;
		
	}
	@Override
	public Cursor loadInBackground() {
		Cursor c = null;
		// Tabs other than PHOTOS and AUDIO return a null cursor.
		switch (from) {
		case PHOTOS:
			c = db.getPictureDataFromUrl(key, null);
			break;
		case AUDIO:
			c = db.getAudioDataFromUrl(key, null);
			break;

		}
		return c;
	}

}
