/*
 * Runs a module's data load through the support LoaderManager. onActivityCreated reads the source
 * from the arguments and starts the loader, and onCreateLoader asks the subclass for getDataLoader
 * in the current LoadMode. onLoadFinished stops the activity's refreshing indicator and hands the
 * cursor to onDataLoaded, or to onErrorLoadingData when it is null. A search box can filter by its
 * text: the text goes to the Navigable host if this fragment is one, or else reloads the data with
 * the text as the filter.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovia.CLUB_ACONCAGUA.loader.MutableCursorLoader;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.Loadable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;

/**
 * A module that owns its data loader: the first load starts once the module's view exists,
 * reloadData loads again with a filter.
 */
public abstract class OANavigableBaseFragment extends OAModuleFragment implements Loadable, LoaderManager.LoaderCallbacks<Cursor> {

    /** OFFLINE reads the stored rows only; ONLINE lets the loader fetch first. */
    public enum LoadMode { OFFLINE, ONLINE }

    /**
     * Id of the single loader this fragment keeps; initLoader, getLoader and restartLoader must
     * all use it to reach the same loader.
     */
    private static final int DATA_LOADER = 0x0DA7A;

    /**
     * Read only when a loader is created, so a new mode applies only to loaders made after the
     * change.
     */
    private LoadMode mLoadMode = LoadMode.OFFLINE;
    private String mSource;

    public void setLoadMode(LoadMode mode) {
        mLoadMode = mode;
    }

    public String getSource() {
        return mSource;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing arguments Bundle becomes an empty one, so obtainSourceFromBundle never gets
        // null.
        mSource = obtainSourceFromBundle(getArguments() != null ? getArguments() : new Bundle());
        // initLoader reuses an existing loader with this id and delivers its last result, instead
        // of creating a new one.
        getLoaderManager().initLoader(DATA_LOADER, null, this);
    }

    /** Loads again, with extra as the filter Bundle. */
    public void reloadData(Bundle extra) {
        Loader<Cursor> loader = getLoaderManager().getLoader(DATA_LOADER);
        // A MutableCursorLoader takes the new filter in place and loads again. Any other loader is
        // restarted, which runs onCreateLoader with extra as the filter.
        if (loader instanceof MutableCursorLoader) {
            ((MutableCursorLoader) loader).setParams(extra);
            loader.forceLoad();
        } else {
            getLoaderManager().restartLoader(DATA_LOADER, extra, this);
        }
    }

    /**
     * Filters the module by the box's text.
     *
     * @param asYouType true to filter on every change, false when the keyboard's action is pressed
     */
    public void initSearchFilterBox(final EditText box, boolean asYouType) {
        if (asYouType) {
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, so each keystroke starts a new filter.
                    filter(s.toString());
                }
            });
        } else {
            box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    filter(v.getText().toString());
                    // Returning true consumes the editor action, whatever the action id.
                    return true;
                }
            });
        }
    }

    private void filter(String text) {
        Bundle b = new Bundle();
        b.putString(Navigable.Calls.FILTER.key, text);
        // A Navigable subclass decides for itself what filtering means; in both paths the text
        // sits under FILTER.key.
        if (this instanceof Navigable) ((Navigable) this).notifyCall(Navigable.Calls.FILTER, b);
        else reloadData(b);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle filter) {
        return getDataLoader(mLoadMode == LoadMode.ONLINE, filter);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Refreshing stops before either outcome is handled.
        setActivityRefreshing(false);
        if (data == null) onErrorLoadingData();
        else onDataLoaded(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    /** @return the module's source id (for example a feed URL) read from its row */
    public abstract String obtainSourceFromBundle(Bundle args);

    public abstract Loader<Cursor> getDataLoader(boolean onlineMode, Bundle filter);

    protected abstract void onDataLoaded(Cursor data);

    /** Called when the loader gave no rows at all. */
    protected void onErrorLoadingData() {}
}
