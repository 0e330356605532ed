package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleWebFragment;

/** The web page's tile. */
public class MadonnaWebFragment extends ModuleWebFragment implements Madonnable {
}
