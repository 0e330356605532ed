package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

/** The tile of the pages without a module (menu, unknown, live stream): the page's name and icon. */
public class MadonnaEmptyFragment extends MadonnaTileFragment {
}
