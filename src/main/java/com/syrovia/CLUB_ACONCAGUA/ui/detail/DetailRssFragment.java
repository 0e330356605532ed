package com.syrovia.CLUB_ACONCAGUA.ui.detail;

/** An RSS article. */
public class DetailRssFragment extends OADetailFragment {
}
