package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleVideoFragment;

/** The videos page's tile: its videos. */
public class MadonnaVideoFragment extends ModuleVideoFragment implements Madonnable {
}
