/*
 * Chains the pages together: each time the current module finishes loading, the next index is
 * opened, stopping after the last page. Loads reported by a module that is no longer current are
 * ignored, so each page is advanced past once.
 */
package com.syrovia.CLUB_ACONCAGUA.ui;

import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAModuleFragment;

/**
 * The RTM variant (debug builds with R.bool.rtm): steps through every page once, opening the next
 * one each time the current module reports it has loaded.
 */
public class OARtmActivity extends OAMainActivity {

    @Override
    public void onModuleLoaded(OAModuleFragment module) {
        super.onModuleLoaded(module);
        if (module != getModule()) return;
        int next = getCurrentPage() + 1;
        if (next < getPages().size()) onModuleSelected(next);
    }
}
