package com.syrovia.CLUB_ACONCAGUA.ui.detail;

/** A video; its button opens the video. */
public class DetailVideoFragment extends OADetailFragment {
}
