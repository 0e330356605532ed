package com.syrovia.CLUB_ACONCAGUA.ui.menu.madonna;

import com.syrovia.CLUB_ACONCAGUA.ui.module.coupons.ModuleCouponsFragment;

/** The coupons page's tile: its coupons. */
public class MadonnaCouponsFragment extends ModuleCouponsFragment implements Madonnable {
}
