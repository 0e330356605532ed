/*
 * Shows a Facebook post in the base detail layout and adds its stored comments below the body.
 * viewCreated lets the base fill mData, then starts loader 0, whose CommentsLoader reads the
 * Facebook comments for mData.id. Each time a cursor is delivered, onLoadFinished rebuilds the
 * comments container from it, inflating one row per comment, and hides the section when there are
 * none.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.detail;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrofen.utils.date.DateManager;
import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.FacebookTables;

/** A Facebook post (story, message, picture, link) followed by its comments. */
public class DetailFacebookFragment extends OADetailFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private ViewGroup mComments;

    @Override
    protected CharSequence getBodyText() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{mData.story, mData.message, mData.text})
            if (s != null && s.length() > 0) sb.append(sb.length() > 0 ? "\n\n" : "").append(s);
        return sb.toString();
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);
        mComments = (ViewGroup) view.findViewById(R.id.comments);
        // This must come after super.viewCreated, which sets mData, because onCreateLoader reads
        // mData.id.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CommentsLoader(getActivity(), OATab.FACEBOOK, mData.id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // Rows from an earlier delivery are cleared first, so a cursor delivered again does not
        // duplicate the comments.
        mComments.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // moveToFirst returns false on an empty cursor, so the loop then inflates nothing.
        for (boolean row = c.moveToFirst(); row; row = c.moveToNext()) {
            View v = inflater.inflate(R.layout.comment_row, mComments, false);
            TextView title = (TextView) v.findViewById(R.id.title);
            title.setText(Table.getStringWithNull(c, FacebookTables.FacebookComment.AUTHOR_NAME));
            title.setTextColor(OAConfig.getColor(OAConfig.Color.HEADING));
            ((TextView) v.findViewById(R.id.date)).setText(DateManager.getDateFromTimestamp(Table.getStringWithNull(c, FacebookTables.FacebookComment.DATE)));
            TextView content = (TextView) v.findViewById(R.id.content);
            content.setText(Table.getStringWithNull(c, FacebookTables.FacebookComment.MESSAGE));
            content.setTextColor(OAConfig.getColor(OAConfig.Color.TEXT));
            mComments.addView(v);
        }
        // The section collapses whenever no comment row was added, including for an empty cursor.
        mComments.setVisibility(mComments.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}
}
