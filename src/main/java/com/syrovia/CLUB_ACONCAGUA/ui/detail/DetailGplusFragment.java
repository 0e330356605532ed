/*
 * Shows a Google+ post as the first row of a ListView whose adapter later gets the post's
 * comments. It replaces the base's layout and viewCreated entirely: it builds mData itself and
 * still shows the share button, but the base's image, title and link views are never created.
 * Loader 0 reads the stored comments for the post id, and onLoadFinished turns each row into an
 * adapter item.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.detail;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.helper.DataHelper;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.detail.DetailGplusAdapter;

import java.util.ArrayList;
import java.util.List;

/** A Google+ post (DetailGplusAdapter's main row) followed by its comments. */
public class DetailGplusFragment extends OADetailFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private DetailGplusAdapter mAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare ListView replaces the detail layout; the adapter draws the post and its comments
        // as rows.
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        return list;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        // This is needed because the base viewCreated, which normally fills mData, is not called.
        // share and onCreateLoader both read it.
        mData = DataHelper.getRowData(null, OATab.GOOGLE_PLUS, getArguments());
        mAdapter = new DetailGplusAdapter(getActivity(), mData, null);
        ((ListView) getContentView()).setAdapter(mAdapter);
        // The loader starts only after mData is set, since onCreateLoader reads mData.id.
        getLoaderManager().initLoader(0, null, this);
        showShareButton();
    }

    /** A post shares its text: its title is its author's name. */
    @Override
    protected CharSequence getShareText() {
        return getBodyText();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CommentsLoader(getActivity(), OATab.GOOGLE_PLUS, mData.id);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        List<DetailGplusAdapter.GplusItem> items = new ArrayList<DetailGplusAdapter.GplusItem>();
        // Each item is built from the cursor's current row, so it must be created inside the loop
        // while the cursor points at that row.
        for (boolean row = c.moveToFirst(); row; row = c.moveToNext()) items.add(new DetailGplusAdapter.GplusItem(c));
        // The collected comments are handed to the adapter in cursor order.
        mAdapter.addComments(items);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}
}
