package com.syrovia.CLUB_ACONCAGUA.ui.main.tablet;

/** Tablet home SIMPLE: the module alone. */
public class OATabletSimpleMainFragment extends OATabletMainBaseFragment {
}
