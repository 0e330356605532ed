package com.syrovia.CLUB_ACONCAGUA.ui.module;

import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAListModuleFragment;

/** The Twitter and favourite-topic page: its items in the page's theme. */
public class ModuleTwitterFragment extends OAListModuleFragment {
}
