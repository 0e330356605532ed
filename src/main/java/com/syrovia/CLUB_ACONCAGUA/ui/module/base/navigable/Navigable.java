/*
 * Defines how navigable items talk to the page that hosts them: each call is one of Calls, with
 * its data in a Bundle under that call's key.
 */
package com.syrovia.CLUB_ACONCAGUA.ui.module.base.navigable;

import android.os.Bundle;

/** The host of navigable items: the items report to it through notifyCall. */
public interface Navigable {

    enum Calls {
        FILTER("com.syrovia.Navigable.filter"), GOTO("com.syrovia.Navigable.goto"),
        MODULE_LOADED("com.syrovia.Navigable.module_loaded"), OPEN_DETAIL("com.syrovia.Navigable.open_detail");

        /** Bundle key of the call's value. */
        public final String key;

        Calls(String key) {
            this.key = key;
        }
    }

    /**
     * extra carries the call's data: FILTER sends its text under Calls.FILTER.key, and OPEN_DETAIL
     * sends a row.
     */
    void notifyCall(Calls call, Bundle extra);

    OANavigatedFragment getInstance();

    void onItemLoaded(OANavigableItemBaseFragment item);
}
