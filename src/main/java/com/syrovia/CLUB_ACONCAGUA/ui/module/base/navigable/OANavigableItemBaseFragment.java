/*
 * Lets an item fragment receive the host's cursor at any point in its life. setDataCursor copies
 * every row into mData as Bundles. If the view is not built yet, it marks the data pending, and
 * onViewCreated then runs onDataChanged once and tells the Navigable host the item is ready.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.fenrofen.utils.Misc;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OAFragment;

import java.util.ArrayList;

/**
 * One view of a navigated module (a list, a calendar, a map...). The host hands it the module's
 * cursor; mData holds the same rows as Bundles, one per row in order.
 */
public abstract class OANavigableItemBaseFragment extends OAFragment {

    protected Navigable mNavigableListener;
    protected Cursor mCursor;
    protected ArrayList<Bundle> mData = new ArrayList<Bundle>();
    private boolean mDataPending;

    public void setNavigableListener(Navigable listener) {
        mNavigableListener = listener;
    }

    /** Takes the host's cursor (which the host keeps and closes); delivered once the view exists. */
    public void setDataCursor(Cursor c) {
        mCursor = c;
        // A new list rather than a cleared one, so a list handed out earlier keeps its old rows.
        mData = new ArrayList<Bundle>();
        if (c != null && !c.isClosed()) {
            // The cursor's position is saved and restored around the copy, so the host's own reads
            // are not disturbed. A null or closed cursor leaves mData empty.
            int position = c.getPosition();
            for (boolean row = c.moveToFirst(); row; row = c.moveToNext()) mData.add(Misc.getBundleFromCursor(c));
            c.moveToPosition(position);
        }
        // With a view, the subclass redraws now. Without one, the flag defers the redraw to
        // onViewCreated, which then uses the latest cursor.
        if (getView() != null) onDataChanged();
        else mDataPending = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mDataPending) {
            mDataPending = false;
            onDataChanged();
        }
        // The host is told after any pending data is drawn, so the item it hears about already
        // shows its rows.
        if (mNavigableListener != null) mNavigableListener.onItemLoaded(this);
    }

    public abstract void onDataChanged();

    /** Called when the host has stacked this item above another (Action.ADD). */
    protected void onFrameAdded() {}
}
