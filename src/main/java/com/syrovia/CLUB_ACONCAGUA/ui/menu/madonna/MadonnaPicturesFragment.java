package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModulePicturesFragment;

/** The photos page's tile: its albums. */
public class MadonnaPicturesFragment extends ModulePicturesFragment implements Madonnable {
}
