package com.syrovia.CLUB_ACONCAGUA.ui.module;

import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAListModuleFragment;

/** The Google+ page: its items in the page's theme. */
public class ModuleGplusFragment extends OAListModuleFragment {
}
