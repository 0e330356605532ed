package com.syrovia.CLUB_ACONCAGUA.ui.module;

import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAListModuleFragment;

/** The Facebook page: its posts in the tab's own rows. */
public class ModuleFacebookFragment extends OAListModuleFragment {

    /**
     * Client secret of the Facebook app (R.string.fb_app_id) for Graph tokens. The app's own
     * secret is not part of this source, so it stays empty.
     */
    public static final String APP_SECRET = "";
}
