package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleTwitterFragment;

/** The Twitter and favourite-topic pages' tile: their tweets. */
public class MadonnaTwitterFragment extends ModuleTwitterFragment implements Madonnable {
}
