package com.syrovia.CLUB_ACONCAGUA.ui.module;

import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAListModuleFragment;

/** The videos page: its items in the page's theme. */
public class ModuleVideoFragment extends OAListModuleFragment {
}
