package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

/** The tile of the e-commerce page: the page's name and icon. */
public class MadonnaECommerceFragment extends MadonnaTileFragment {
}
