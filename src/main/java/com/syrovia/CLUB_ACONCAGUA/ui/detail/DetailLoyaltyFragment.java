package com.syrovia.CLUB_ACONCAGUA.ui.detail;

/** A loyalty card. */
public class DetailLoyaltyFragment extends OADetailFragment {
}
