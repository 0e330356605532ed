package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleMapFragment;

/** The map page's tile: its points. */
public class MadonnaMapFragment extends ModuleMapFragment implements Madonnable {
}
