package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

/** The tile of the events page: the page's name and icon. */
public class MadonnaEventsFragment extends MadonnaTileFragment {
}
