/*
 * Runs one post's comment query off the main thread as a CursorLoader, so the Facebook and Google+
 * detail screens receive the comment rows through their LoaderManager callbacks.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.detail;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;

/** Loads the stored comments of a Facebook or Google+ post. */
class CommentsLoader extends CursorLoader {
    private final OATab mTab;
    private final String mPostId;

    CommentsLoader(Context context, OATab tab, String postId) {
        super(context);
        mTab = tab;
        mPostId = postId;
    }

    @Override
    public Cursor loadInBackground() {
        // Runs on the loader's worker thread; the tab and post id fixed at construction go
        // straight to DBManager's comments query.
        return DBManager.getInstance(getContext()).getComments(mTab, mPostId);
    }
}
