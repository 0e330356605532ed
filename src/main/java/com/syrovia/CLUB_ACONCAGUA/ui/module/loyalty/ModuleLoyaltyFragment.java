package com.syrovia.CLUB_ACONCAGUA.ui.module.loyalty;

import com.syrovia.CLUB_ACONCAGUA.ui.module.base.OAListModuleFragment;

/** The loyalty cards page: its cards; a tap opens the card. */
public class ModuleLoyaltyFragment extends OAListModuleFragment {
}
