package com.syrovia.CLUB_ACONCAGUA.ui.detail;

/** A tweet (Twitter and favourite-topic pages). */
public class DetailTwitterFragment extends OADetailFragment {
}
