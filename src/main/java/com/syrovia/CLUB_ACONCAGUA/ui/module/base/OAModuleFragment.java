/*
 * Holds what every page module shares: its tab, page id, theme and its index as a Madonna tile.
 * These are set by initModuleData and setModuleSelection before use. initModuleData stores the
 * page's row as the fragment arguments, takes the page id from it and parses the theme enum that
 * the tab allows. notifyModuleLoaded reports the first load to the activity on the UI thread and
 * ignores later calls.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.base;

import android.os.Bundle;

import com.fenrofen.utils.EnumUtils;
import com.syrovia.CLUB_ACONCAGUA.model.OATab;
import com.syrovia.CLUB_ACONCAGUA.model.OAThemes;
import com.syrovia.CLUB_ACONCAGUA.model.table.Page;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OABaseActivity;
import com.syrovia.CLUB_ACONCAGUA.ui.base.OAInnerThemeFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The main fragment of a page: it knows its tab, its page and its theme, and tells the activity
 * once it has loaded.
 */
public abstract class OAModuleFragment extends OAInnerThemeFragment {

    /** Told which page a Madonna tile stands for when it is tapped. */
    public interface OnModuleSelectedListener {
        void onModuleSelected(int index);
    }

    private OATab mTab;
    private String mPageId;
    protected OAThemes.Layoutable mTheme;
    private int mModuleIndex;
    private OnModuleSelectedListener mModuleSelectedListener;
    /**
     * Flips once from false to true and is never reset, so a module reports loaded at most once
     * per instance.
     */
    private final AtomicBoolean mLoaded = new AtomicBoolean();

    public OAModuleFragment() {
        super();
    }

    /**
     * @param args the page's module row; its "tab_style" (the page's theme) picks mTheme
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void initModuleData(OATab tab, Bundle args) {
        mTab = tab;
        // Kept as the arguments, so subclasses read the row through getArguments, for example
        // "url" or "name".
        setArguments(args);
        if (args != null) mPageId = args.getString(Page.FK_PAGE);
        // Without a tab, or for a tab with no theme enum, mTheme is left as it was, which is null
        // on a new fragment.
        Class<? extends Enum> themes = tab != null ? OATab.getThemeByTab(tab) : null;
        if (themes != null)
            mTheme = (OAThemes.Layoutable) EnumUtils.safeParse((Class) themes, args != null ? args.getString(Page.THEME.fieldName) : null);
    }

    public OATab getTab() {
        return mTab;
    }

    public OAThemes.Layoutable getTheme() {
        return mTheme;
    }

    public String getPageId() {
        return mPageId;
    }

    public void setModuleSelection(OnModuleSelectedListener listener, int index) {
        mModuleSelectedListener = listener;
        mModuleIndex = index;
    }

    public OnModuleSelectedListener getModuleSelectedListener() {
        return mModuleSelectedListener;
    }

    public int getModuleIndex() {
        return mModuleIndex;
    }

    /** Tells the activity, once, that the module has loaded; safe from any thread. */
    public void notifyModuleLoaded() {
        final OABaseActivity activity = getOActivity();
        // compareAndSet lets only the first caller that has an activity through. If there is no
        // activity yet, the flag stays false and a later call can still report.
        if (activity != null && mLoaded.compareAndSet(false, true)) {
            // onModuleLoaded always runs on the UI thread, even when a loader thread or a WebView
            // callback calls this method.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onModuleLoaded(OAModuleFragment.this);
                }
            });
        }
    }
}
