package com.syrovia.CLUB_ACONCAGUA.ui.module;

import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAListModuleFragment;

/** The photos (one row per album) page: its items in the page's theme. */
public class ModulePicturesFragment extends OAListModuleFragment {
}
