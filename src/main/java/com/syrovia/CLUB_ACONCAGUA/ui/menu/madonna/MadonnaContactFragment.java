package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleContactFragment;

/** The contact page's tile. */
public class MadonnaContactFragment extends ModuleContactFragment implements Madonnable {
}
