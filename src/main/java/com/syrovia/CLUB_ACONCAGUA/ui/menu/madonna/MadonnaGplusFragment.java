package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleGplusFragment;

/** The Google+ page's tile: its posts. */
public class MadonnaGplusFragment extends ModuleGplusFragment implements Madonnable {
}
