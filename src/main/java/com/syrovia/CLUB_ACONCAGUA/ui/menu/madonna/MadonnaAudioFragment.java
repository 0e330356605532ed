package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.ModuleAudioFragment;

/** The audio page's tile: its tracks. */
public class MadonnaAudioFragment extends ModuleAudioFragment implements Madonnable {
}
