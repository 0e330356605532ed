package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModulePdfFragment;

/** The PDF page's tile. */
public class MadonnaPdfFragment extends ModulePdfFragment implements Madonnable {
}
