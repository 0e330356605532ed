package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleFacebookFragment;

/** The Facebook page's tile: its posts. */
public class MadonnaFacebookFragment extends ModuleFacebookFragment implements Madonnable {
}
