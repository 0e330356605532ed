package com.syrovia.CLUB_ACONCAGUA.ui.base;

/**
 * Base fragment for the app screens. The audio player controller bindings come from OAAudioControllerFragment.
 */
public class OAFragment extends OAAudioControllerFragment {
}
