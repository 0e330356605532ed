package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleRssFragment;

/** The RSS page's tile: its articles. */
public class MadonnaRssFragment extends ModuleRssFragment implements Madonnable {
}
