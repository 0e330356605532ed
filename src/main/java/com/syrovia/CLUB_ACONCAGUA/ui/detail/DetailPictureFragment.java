/*
 * Pages through an album's pictures. The pager's adapter starts with no cursor and gets the
 * album's rows when loader 0 finishes. The loader is keyed by the album URL from the fragment's
 * arguments. The fragment is also the click listener given to the adapter, so clicks the adapter
 * reports reach onClick here.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.detail;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.loader.PicturesDataLoader;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.module.PictureTables;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OAInnerThemeFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.detail.DetailPicturePagerAdapter;

/** An album's pictures in a pager; the arrows and a tap on a picture move through them. */
public class DetailPictureFragment extends OAInnerThemeFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private ViewPager mPager;
    private DetailPicturePagerAdapter mAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.picture_pager, container, false);
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        view.setBackgroundColor(OAConfig.getColor(OAConfig.Color.BG));
        mPager = (ViewPager) view.findViewById(R.id.pager);
        // The adapter is created with a null cursor, so the pager shows nothing until
        // onLoadFinished supplies one.
        mAdapter = new DetailPicturePagerAdapter(getActivity(), null, OATab.PHOTOS, this);
        mPager.setAdapter(mAdapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The album URL argument selects which pictures the loader reads.
        return new PicturesDataLoader(getActivity(), getArguments().getString(PictureTables.Picture.URL.fieldName), OATab.PHOTOS);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // Each finished load swaps the new cursor into the adapter, which replaces the pager's
        // contents.
        mAdapter.changeCursor(c);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    /** A tap on a picture shows the next one. */
    @Override
    public void onClick(View v) {
        // The index wraps around: with 5 pictures, a tap on index 4 goes to (4+1)%5 = 0. The count
        // check avoids a modulo by zero before any cursor arrives.
        if (mAdapter.getCount() > 0) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mAdapter.getCount());
    }
}
