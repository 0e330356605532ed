package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.radio.ModuleRadioFragment;

/** The radio page's tile: its stations. */
public class MadonnaRadioFragment extends ModuleRadioFragment implements Madonnable {
}
