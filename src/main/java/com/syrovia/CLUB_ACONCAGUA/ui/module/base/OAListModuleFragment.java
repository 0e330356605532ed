/*
 * Lays out a module's items in a GridView and fills it from the page's rows. The loader set up in
 * OANavigableBaseFragment calls performQuery, which reads this tab's and page's items from
 * DBManager. onDataLoaded builds an ImageTypeAdapter or ListTypeAdapter once, chosen by the
 * theme's kind, and swaps later cursors in. A loaded cursor and a failed load both end in
 * notifyModuleLoaded. A tap reads the row as a Bundle and either shows the tab's detail or opens
 * the row's "url".
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrofen.utils.EnumUtils;
import com.fenrofen.utils.Misc;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.syrovia.CLUB_ACONCAGUA.loader.MiniHappyLoadableLoader;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna.Madonnable;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable.OANavigableBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.types.ImageTypeAdapter;
import com.syrovia.CLUB_ACONCAGUA.widget.adapter.types.ListTypeAdapter;

/**
 * A page that lists its items (articles, tweets, albums...) in the page's theme; a tap opens the
 * tab's detail with the row, or the row's address when the tab has no detail.
 */
public abstract class OAListModuleFragment extends OANavigableBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set in createView; onDataLoaded and onItemClick both expect it to exist.
     */
    protected GridView mGrid;
    /**
     * Null until the first cursor arrives; onItemClick reads its current cursor.
     */
    protected CursorAdapter mAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_module, container, false);
        mGrid = (GridView) view.findViewById(R.id.module_grid);
        // On tablets a tablet theme that lays its own rows gives the columns.
        OAThemes.TabletTheme tablet = getTabletTheme();
        // The column count comes from a tablet theme with its own row layout if there is one, else
        // from the page theme, else it is 1. On a phone getTabletTheme is null, so a page theme of
        // 2 columns gives 2.
        mGrid.setNumColumns(tablet != null && tablet.getLayout(false) != 0 ? tablet.getNumColumns() : mTheme != null ? mTheme.getNumColumns() : 1);
        mGrid.setOnItemClickListener(this);
        // As a Madonna tile the list is a preview: a tap goes to the tile, which opens the page.
        mGrid.setEnabled(!(this instanceof Madonnable));
        return view;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {}

    @Override
    public String obtainSourceFromBundle(Bundle args) {
        return getPageId();
    }

    @Override
    public Loader<Cursor> getDataLoader(boolean onlineMode, Bundle filter) {
        return new MiniHappyLoadableLoader(getActivity(), this, getSource());
    }

    @Override
    public Cursor performQuery(Context ctx, String sourceId, String userFilter, Integer limit, String... extraArgs) {
        return DBManager.getInstance(ctx).getPageItems(getTab(), sourceId);
    }

    /** The tablet theme of the page, on tablets only. */
    protected OAThemes.TabletTheme getTabletTheme() {
        // On a phone this returns null without reading the arguments.
        return isTablet() ? EnumUtils.safeParse(OAThemes.TabletTheme.class, getArguments().getString(Page.TABLET_THEME.fieldName)) : null;
    }

    @Override
    protected void onDataLoaded(Cursor data) {
        if (mAdapter == null) {
            // Any theme that is not an ImageTheme is cast to ListTheme, so mTheme must be one of
            // the two when the first cursor arrives.
            mAdapter = mTheme instanceof OAThemes.ImageTheme
                    ? new ImageTypeAdapter(getActivity(), getTab(), (OAThemes.ImageTheme) mTheme, getTabletTheme(), data)
                    : new ListTypeAdapter(getActivity(), getTab(), (OAThemes.ListTheme) mTheme, getTabletTheme(), data);
            mGrid.setAdapter(mAdapter);
        } else {
            mAdapter.swapCursor(data);
        }
        notifyModuleLoaded();
    }

    @Override
    protected void onErrorLoadingData() {
        // A failed load still reports the module as loaded, so the activity hears back either way.
        notifyModuleLoaded();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = mAdapter.getCursor();
        // A position the cursor cannot reach is ignored.
        if (!c.moveToPosition(position)) return;
        Bundle row = Misc.getBundleFromCursor(c);
        // A tab with a detail fragment gets the whole row. Otherwise a non-empty "url" opens in a
        // viewer, and a row without one does nothing.
        if (getTab().getDetailFragment() != null) {
            showDetail(getTab(), row, true);
        } else if (!TextUtils.isEmpty(row.getString("url"))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(row.getString("url"))));
        }
    }
}
