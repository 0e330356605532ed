/*
 * Drives the app's top level. onCreate starts MENU_LOADER, whose cursor is turned into the mPages
 * items; the activity then shows the side menu or the Madonna tiles and opens page 0. Selecting a
 * page stores its index in mCurrentPage, updates the top bar and restarts PAGE_LOADER for that
 * page's tab. That row is merged with the page's fields by pageArgs and passed to openModule.
 * openModule builds the tab's main fragment, wrapping it in a tablet home on tablets, and hands it
 * to showModule. All fragment work triggered from loader callbacks is posted to mHandler.
 */
package com.syrovia.CLUB_ACONCAGUA.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.fenrofen.utils.EnumUtils;
import com.fenrofen.utils.Misc;
import com.syrovia.CLUB_ACONCAGUA.OctopusApplication;
import com.syrovia.CLUB_ACONCAGUA.R;
import com.fenrofen.utils.db.Table;
import com.syrovia.CLUB_ACONCAGUA.loader.TabCursorLoader;
import com.syrovia.CLUB_ACONCAGUA.model.DBManager;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes;
import com.syrovia.CLUB_ACONCAGUA.model.helper.OAConfig;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OABaseActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.main.tablet.OATabletMainBaseFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.menu.OAMenuFBStyleFragment;
import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: loads the app's pages, shows them in the side menu (or as Madonna tiles) and opens
 * the chosen page's module, first the first page.
 */
public class OAMainActivity extends OABaseActivity implements OAModuleFragment.OnModuleSelectedListener, LoaderManager.LoaderCallbacks<Cursor> {

    private static final int MENU_LOADER = 1;
    private static final int PAGE_LOADER = 2;

    private final Handler mHandler = new Handler();
    private final List<OAMenuFBStyleFragment.MenuItem> mPages = new ArrayList<OAMenuFBStyleFragment.MenuItem>();
    /**
     * The value -1 means no page has been opened yet. The menu callback checks it before
     * auto-opening page 0, and onCreateLoader indexes mPages with it, so PAGE_LOADER must start
     * only after onModuleSelected has set it.
     */
    private int mCurrentPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RTM launches are redirected to OARtmActivity. The instanceof check stops that subclass,
        // which runs this same onCreate, from redirecting to itself forever. The early return
        // skips all setup in the activity being finished.
        if (OctopusApplication.isRtm() && !(this instanceof OARtmActivity)) {
            startActivity(new Intent(this, OARtmActivity.class));
            finish();
            return;
        }
        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLayout) findViewById(R.id.drawer)).openDrawer(Gravity.LEFT);
            }
        });
        findViewById(R.id.menu_frame).setBackgroundColor(OAConfig.getColor(OAConfig.Color.SECONDARY));
        loadAdBanner(true);
        initGCM(this);
        getSupportLoaderManager().initLoader(MENU_LOADER, null, this);
    }

    public List<OAMenuFBStyleFragment.MenuItem> getPages() {
        return mPages;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new TabCursorLoader(this, id == MENU_LOADER ? OATab.MENU : mPages.get(mCurrentPage).tab, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        if (loader.getId() == MENU_LOADER) {
            // A repeated delivery of the menu cursor is ignored once the pages are built, so menu
            // items are never duplicated.
            if (!mPages.isEmpty()) return;
            // Each row's index is its position at the time it is added, so item 0 is the first
            // cursor row; onModuleSelected later looks pages up by this index.
            for (boolean row = c.moveToFirst(); row; row = c.moveToNext()) mPages.add(new OAMenuFBStyleFragment.MenuItem(mPages.size(), Misc.getBundleFromCursor(c)));
            // Fragments may not be committed from inside a loader callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showMenu();
                    // The first page is opened automatically only when nothing has been opened yet
                    // and at least one page exists; an empty menu leaves the module frame empty.
                    if (mCurrentPage < 0 && !mPages.isEmpty()) onModuleSelected(0);
                }
            });
        } else {
            final OAMenuFBStyleFragment.MenuItem page = mPages.get(mCurrentPage);
            // The args are copied out of the cursor here, while it is valid inside the callback,
            // rather than inside the posted runnable.
            final Bundle args = pageArgs(page, c);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // If another page was selected before this runnable ran, the stale result is
                    // dropped, because the identity check compares against whichever page is
                    // current when the runnable runs.
                    if (page == mPages.get(mCurrentPage)) openModule(page, args);
                }
            });
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}

    /** The side menu of pages, or a Madonna tile per page when the navigation is NAV_MADONNA. */
    private void showMenu() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (OAConfig.getNavigation() == OAConfig.Navigation.NAV_MADONNA) {
            DBManager db = DBManager.getInstance(this);
            for (OAMenuFBStyleFragment.MenuItem page : mPages) {
                // Each tile's args come from the page's row in its module table, read through
                // getDataFromPage. A tab whose referenced table has no name gets only the page
                // fields.
                String table = Table.tableName(page.tab.getReferencedTable());
                Cursor row = table != null ? db.getDataFromPage(table, page.pageId, 1) : null;
                Bundle args = pageArgs(page, row);
                if (row != null) row.close();
                OAModuleFragment tile = OATab.getMadonnaInstanceByTab(page.tab, args);
                // Tabs without a Madonna variant produce no tile and are skipped, so there can be
                // fewer tiles than pages.
                if (tile == null) continue;
                tile.setModuleSelection(this, page.index);
                ft.add(R.id.madonna_tiles, tile);
            }
        } else {
            ft.replace(R.id.menu_list, new OAMenuFBStyleFragment());
        }
        ft.commitAllowingStateLoss();
    }

    /** A module's arguments: its module row (when there is one) with the page's id, name, icon and themes. */
    private static Bundle pageArgs(OAMenuFBStyleFragment.MenuItem page, Cursor row) {
        // Module columns are copied first and the page fields are written over them, so a module
        // column with one of these keys is replaced by the page's value. A null or empty cursor
        // gives a bundle holding only the five page entries.
        Bundle args = row != null && row.moveToFirst() ? Misc.getBundleFromCursor(row) : new Bundle();
        args.putString(Page.FK_PAGE, page.pageId);
        args.putString(Page.ALIAS_MODULE_NAME, page.title);
        args.putString(Page.ICON.fieldName, page.icon);
        args.putString(Page.THEME.fieldName, page.theme);
        args.putString(Page.TABLET_THEME.fieldName, page.tabletTheme);
        return args;
    }

    /** Opens the page with that index: its module row is loaded, then its module shown. */
    @Override
    public void onModuleSelected(int index) {
        mCurrentPage = index;
        OAMenuFBStyleFragment.MenuItem page = mPages.get(index);
        setMainModule(page.tab, page.title, page.icon);
        // The loading indicator stays on until the new module reports through onModuleLoaded.
        setRefreshing(true);
        ((DrawerLayout) findViewById(R.id.drawer)).closeDrawers();
        Bundle params = new Bundle();
        params.putString(Page.FK_PAGE, page.pageId);
        // restartLoader, unlike initLoader, discards the previous page's query, so each selection
        // runs a new query for this page id.
        getSupportLoaderManager().restartLoader(PAGE_LOADER, params, this);
    }

    private void openModule(OAMenuFBStyleFragment.MenuItem page, Bundle args) {
        OAModuleFragment module;
        try {
            module = page.tab.getMainFragment().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        module.initModuleData(page.tab, args);
        Fragment content = module;
        if (isTablet()) {
            // On tablets, the page's tablet theme picks a home fragment that embeds the module.
            // showModule still records the module itself, while the tablet home is what goes into
            // the frame.
            OAThemes.TabletTheme home = EnumUtils.safeParse(OAThemes.TabletTheme.class, page.tabletTheme);
            try {
                OATabletMainBaseFragment tabletHome = home.getMainFragment().newInstance();
                tabletHome.setModule(module);
                content = tabletHome;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        showModule(module, content);
        onPageOpened(page.index);
    }

    /** Hook: the page with that index is now shown. */
    protected void onPageOpened(int index) {}
}
