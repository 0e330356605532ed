/*
 * Caches the last result in mData, hands it out again on each start, and loads only when
 * verifyLoad allows.
 */
package com.fenrofen.utils.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * An AsyncTaskLoader that keeps its result and starts loading only while verifyLoad() is true
 * (when there is nothing to load yet, it waits for a later forceLoad).
 */
public abstract class GenericLoader<D> extends AsyncTaskLoader<D> {

    private D mData;

    public GenericLoader(Context ctx) {
        super(ctx);
    }

    protected boolean verifyLoad() {
        return true;
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) deliverResult(mData);
        // Because of short-circuiting, takeContentChanged, which clears the changed flag, is read
        // only when cached data exists. With no data, a load starts whenever verifyLoad is true.
        if ((mData == null || takeContentChanged()) && verifyLoad()) forceLoad();
    }

    @Override
    public void deliverResult(D data) {
        mData = data;
        // The result is cached even while stopped but delivered only while started, so the next
        // onStartLoading hands it over.
        if (isStarted()) super.deliverResult(data);
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        // Cleared after cancelling, so a reset loader starts from nothing on its next start.
        mData = null;
    }
}
