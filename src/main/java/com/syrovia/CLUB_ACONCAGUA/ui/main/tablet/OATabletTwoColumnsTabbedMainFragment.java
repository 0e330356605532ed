package com.syrovia.CLUB_ACONCAGUA.ui.main.tablet;

/** Tablet home LIST2: the page strip above the module, whose rows the theme lays in two columns. */
public class OATabletTwoColumnsTabbedMainFragment extends OATabletMasterTabbedMainFragment {
}
