package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleBiographyFragment;

/** The biography page's tile. */
public class MadonnaBiographyFragment extends ModuleBiographyFragment implements Madonnable {
}
