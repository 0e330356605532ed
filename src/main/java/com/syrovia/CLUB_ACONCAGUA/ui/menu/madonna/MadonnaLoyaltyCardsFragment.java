package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.loyalty.ModuleLoyaltyFragment;

/** The loyalty cards page's tile: its cards. */
public class MadonnaLoyaltyCardsFragment extends ModuleLoyaltyFragment implements Madonnable {
}
